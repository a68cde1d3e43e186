/*
 * Builds a share QR code for one cached device and lets the user save it to the media store or
 * share it as an image. onCreate reads the device id and permission from the launching intent.
 * queryData then collects the device's iotId plus any NVR channel or panoramic sub-device ids,
 * generateShareQrCode exchanges them for a qrKey, and generateCode trades that key for a share
 * code. Results reach the UI through handler, whose WHAT_QR_CODE message draws the QR bitmap and
 * sets isQrGenerate. Save and share both need that flag and need saveShare to render layoutShare
 * into qrFile.
 */
package com.evderix.jcoplus.share.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.NvrChannelHelper;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.ShareDataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.file.FileHelper;
import com.zxing.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareQRCodeActivity extends BaseActivity {


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.layoutShare)
    View layoutShare;

    /**
     * WHAT_MSG carries an optional String to toast and ends loading. WHAT_QR_CODE carries the
     * share code to render.
     */
    private final int WHAT_MSG = 100;
    private final int WHAT_QR_CODE = 101;
    private String permission;
    private String deviceId;
    private DeviceInfoBean device;

    private File qrFile;
    /**
     * Set only after the QR bitmap is shown; until then the save and share clicks do nothing.
     */
    private boolean isQrGenerate;

    /**
     * Both extras are required. initData closes the screen if the device id is not in DeviceCache
     * or the permission is empty.
     */
    public static void start(Context context, String deviceId, String permission) {
        Intent intent = new Intent(context, ShareQRCodeActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("permission", permission);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qr_code);
        ButterKnife.bind(this);
        // queryData runs only after initData succeeds, because it reads device and deviceId.
        if (initData()) {
            initViews();
            queryData();
        }
    }

    private boolean initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        deviceId = getIntent().getStringExtra("deviceId");
        permission = getIntent().getStringExtra("permission");
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null || TextUtils.isEmpty(permission)) {
            ActivityStackUtil.remove(this);
            ToastUtil.show(R.string.get_info_error);
            return false;
        }
        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.share_qr_code);
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(ShareQRCodeActivity.this));

        // Any file left at this temporary path is deleted, so saveShare renders the current layout
        // rather than reusing an old image.
        qrFile = FileHelper.s().getTemporaryFile("qr_", ".jpg");
        if (qrFile.exists()) {
            qrFile.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages keeps late network results from reaching views after destroy;
        // the temporary image is deleted as well.
        handler.removeCallbacksAndMessages(null);
        if (qrFile != null && qrFile.exists()) {
            qrFile.delete();
        }
    }

    private void queryData() {
        loading();

        // The device's own id is always the first entry, and sub-device ids follow it.
        List<String> iotIdList = new ArrayList<>();
        iotIdList.add(deviceId);
        if (DeviceUtil.deviceIsNVR(device)) { //NVR设备需要获取通道ID
            NvrChannelHelper channelHelper = new NvrChannelHelper(device.getIotId());
            // A null channelList aborts with an error toast. Channels without an iotId are
            // skipped, so an NVR with no usable channels still shares just its own id.
            channelHelper.getChannel((msg, channelList, success) -> {
                if (channelList == null) {
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    return;
                }
                for (ChannelBean channelBean : channelList) {
                    if (channelBean.getIotId() != null) {
                        iotIdList.add(channelBean.getIotId());
                    }
                }
                generateShareQrCode(iotIdList);
            });
        } else if (DeviceUtil.deviceIsQPC(device)) { //全景添加两个子iotId
            QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(device);
            // Exactly two ids are added, the PTZ and fixed sub-devices, and only when the
            // sub-device lookup succeeded.
            if (!qpcDeviceInfo.succeed()) {
                cancelLoading();
                ToastUtil.show(R.string.get_info_error);
                return;
            }
            iotIdList.add(qpcDeviceInfo.ptzDeviceInfo.getIotId());
            iotIdList.add(qpcDeviceInfo.fixedDeviceInfo.getIotId());
            generateShareQrCode(iotIdList);
        } else {
            generateShareQrCode(iotIdList);
        }
    }

    /**
     * 获取qrKey
     */
    private void generateShareQrCode(List<String> iotIdList) {
        Map<String, Object> args = new HashMap<>();
        args.put("iotIdList", iotIdList);
        // An empty scene list is sent, so the key covers devices only.
        args.put("sceneIdList", new ArrayList<String>());
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/uc/generateShareQrCode", "1.0.6", args, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                String msg = AppHelper.iotFailureMessage(ShareQRCodeActivity.this, request, e);
                handler.sendMessage(handler.obtainMessage(WHAT_MSG, msg));
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // An empty or missing qrKey counts as a failure. Otherwise generateCode is called
                // straight from this callback, not through handler.
                String qrKey = AppHelper.iotResponse(request, response, object -> object.getString("qrKey"));
                if (TextUtils.isEmpty(qrKey)) {
                    handler.sendMessage(handler.obtainMessage(WHAT_MSG, getString(R.string.operation_exception)));
                } else {
                    //生成二维码
                    generateCode(qrKey);
                }
            }
        });
    }

    private void generateCode(String qrKey) {
        ParamKeyValue[] params = new ParamKeyValue[]{
                new ParamKeyValue("permission", permission),
                new ParamKeyValue("deviceId", device.getProductKey() + "@" + device.getDeviceName() + "@" + deviceId),
                new ParamKeyValue("qrKey", qrKey),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        };
        String url = "/deviceTask/deviceShare/getDeviceQRShareCode";
        ServerRequestUtil.request(url, params, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum errorEnum) {
                reqestExceptionCallback(handler, WHAT_MSG, errorEnum);
            }

            @Override
            public void onCallResponse(com.alibaba.fastjson.JSONObject response) {
                // Success needs AppHelper.httpResponse to accept the reply and the data field to
                // be non-null; the string form of data becomes the share code.
                if (AppHelper.httpResponse(response) && response.get("data") != null) {
                    handler.sendMessage(handler.obtainMessage(WHAT_QR_CODE, response.get("data").toString()));
                } else {
                    handler.sendMessage(handler.obtainMessage(WHAT_MSG, getString(R.string.operation_exception)));
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_MSG) {
                cancelLoading();
                // A message without a String obj still ends loading but shows nothing.
                if (msg.obj instanceof String) {
                    ToastUtil.show((String) msg.obj);
                }
            } else if (msg.what == WHAT_QR_CODE) {
                String qrCode = (String) msg.obj;
                showQRCode(qrCode);
            }
        }
    };

    private void showQRCode(String qrCode) {
        cancelLoading();
        int size = 160;
        // Whatever dip2px returns for 160 is clamped to the range 200 to 800 pixels: for example,
        // 150 becomes 200, 480 stays 480, and 960 becomes 800.
        size = Math.max(200, DisplayUtil.dip2px(this, size));
        //最大800
        size = Math.min(size, 800);

        // The QR encodes a URL to the app server's share page, with the share code as the code
        // parameter, rather than the bare code.
        String content = CountryUtils.getAppServerUrl() + "/deviceTask/deviceShare/qRCodePage?code=" + qrCode + "&appName=chyview";

        Bitmap launcherBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap qrCodeBitmap = BitmapUtil.createBarcodeBitmap(content, size, launcherBitmap);
        ivQrCode.setImageBitmap(qrCodeBitmap);
        isQrGenerate = true;
    }

    @OnClick(R.id.viewSave)
    void viewSave() {
        // Both actions need the QR shown first, and saveShare must produce qrFile before it can be
        // exported.
        if (!isQrGenerate) {
            return;
        }

        if (!saveShare()) {
            return;
        }

        // A null return from MediaUtils.saveFileToMedia counts as a failure.
        if (MediaUtils.saveFileToMedia(getApplicationContext(), qrFile.getAbsolutePath(), 0) != null) {
            ToastUtil.show(getString(R.string.file_save_success));
        } else {
            ToastUtil.show(R.string.save_file_fail);
        }
    }

    @OnClick(R.id.viewShare)
    void viewShare() {
        if (!isQrGenerate) {
            return;
        }

        if (!saveShare()) {
            return;
        }

        ShareDataUtil.shareFile(this, qrFile.getAbsolutePath());
    }

    private boolean saveShare() {
        // An existing qrFile is reused, so the layout is rendered at most once per screen;
        // initViews removed any older file.
        if (qrFile.exists()) {
            return true;
        }

        //保存layoutShare到qrFile
        Bitmap bitmap = Bitmap.createBitmap(layoutShare.getWidth(), layoutShare.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layoutShare.layout(layoutShare.getLeft(), layoutShare.getTop(), layoutShare.getRight(), layoutShare.getBottom());
        layoutShare.draw(canvas);

        boolean ret = BitmapUtil.saveBitmapToFile(bitmap, qrFile, Bitmap.CompressFormat.JPEG);
        // A false return, a missing file or an empty file all count as failure, so save and share
        // stop after the toast.
        if (!ret || !qrFile.exists() || qrFile.length() <= 0) {
            ToastUtil.show(R.string.save_file_fail);
            return false;
        }
        return true;
    }
}
