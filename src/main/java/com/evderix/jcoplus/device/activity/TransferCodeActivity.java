/*
 * Shows a QR code that hands devices over to another account. onCreate reads the recipient name
 * and device list from the intent, and initData sends them as JSON to the server. When a non-empty
 * code comes back, newCode draws the QR and its details into both the visible card and the
 * off-screen share layout. Save and share both go through saveShare, which renders the share
 * layout into the JPEG at qrFile once and reuses that file afterwards. Stopping asks for
 * confirmation, cancels the code on the server and finishes with RESULT_OK. Request failures are
 * posted to handler, which hides the loading indicator and shows a toast.
 */
package com.evderix.jcoplus.device.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.TransferInfoBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.AppUtils;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.ShareDataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.file.FileHelper;
import com.zxing.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备转让的二维码生成界面
 *
 */
public class TransferCodeActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layoutCode)
    View layoutCode;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.ivCode)
    ImageView ivCode;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.shareLayout)
    View shareLayout;
    @BindView(R.id.shareAccount)
    TextView shareAccount;
    @BindView(R.id.shareCode)
    ImageView shareCode;
    @BindView(R.id.shareTime)
    TextView shareTime;

    private String userName;
    private List<DeviceInfoBean> devices;
    /**
     * Server-issued transfer code. It stays null until newCode runs, and it is the value
     * stopTransfer sends to cancel the transfer.
     */
    private String code;
    /**
     * Set only after the QR bitmap is shown; save and share do nothing while it is false.
     */
    private boolean isQrGenerate;
    /**
     * Rendered share image. Its existence alone marks the cache as valid in saveShare, which is
     * why it is deleted on create and on destroy.
     */
    private File qrFile;

    private final int WHAT_MSG = 100;
    /**
     * Runs on the main looper so that network callbacks can report errors safely. Only what 100 is
     * handled; a String obj is shown as a toast, and any other obj just hides the loading
     * indicator.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_MSG) {
                cancelLoading();
                if (msg.obj instanceof String) {
                    ToastUtil.show((String) msg.obj);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_code);
        ButterKnife.bind(this);
        userName = getIntent().getStringExtra("userName");
        // The caller must pass a DeviceInfoBean list under "list", because initData iterates it
        // without a null check.
        devices = (List<DeviceInfoBean>) getIntent().getSerializableExtra("list");
        tlTitle.setTitle(R.string.transfer_code_title);
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(this));
        tlTitle.setRightText(R.string.transfer_stop);
        // newCode makes this stop button visible once a code exists.
        tlTitle.setRightButtonListener(v -> transferDialog());
        // Deletes a leftover file from an earlier screen, so that saveShare renders this
        // transfer's card instead of reusing an old image.
        qrFile = FileHelper.getInstance().getTemporaryFile("qr_", ".jpg");
        if (qrFile.exists()) {
            qrFile.delete();
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrFile != null && qrFile.exists()) {
            qrFile.delete();
        }
    }

    private void initData() {
        loading();
        // Each device is reduced to its nickname, iotId, productKey and deviceName and sent as a
        // JSON array in the deviceInfo parameter, together with the recipient.
        List<TransferInfoBean> props = new ArrayList<>();
        for (DeviceInfoBean device : devices) {
            props.add(new TransferInfoBean(device.getNickName(), device.getIotId(),
                    device.getProductKey(), device.getDeviceName()));
        }
        String params = new Gson().toJson(props);
        ServerRequestUtil.request("/deviceTask/v2/getDeviceTransferCode", new ParamKeyValue[]{
                new ParamKeyValue("deviceInfo", params), new ParamKeyValue("toUserName", userName)},
                new IServerCallback() {
                    @Override
                    public void onCallFailure(LinkExceptionEnum lee) {
                        reqestExceptionCallback(handler, WHAT_MSG, lee);
                    }

                    @Override
                    public void onCallResponse(JSONObject responseData) {
                        // Pulls "code" out of the response data; a missing or empty code counts as
                        // a failure.
                        String code = AppHelper.httpResponse(responseData, data -> data.getString("code"));
                        if (!TextUtils.isEmpty(code)) {
                            // The callback may not be on the UI thread, so the view updates are
                            // posted to it.
                            runOnUiThread(() -> newCode(code));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_MSG, getString(R.string.operation_exception)));
                        }
                    }
                });
    }

    private void newCode(String code) {
        // Records transfer state 0 and sets RESULT_OK, so the calling screen sees success even if
        // the user leaves without stopping.
        TransferDeviceActivity.setTransferState(0);
        setResult(Activity.RESULT_OK);
        cancelLoading();
        this.code = code;
        tlTitle.setRightVisibility(View.VISIBLE);
        layoutCode.setVisibility(View.VISIBLE);
        tvAccount.setText(getString(R.string.transfer_code_hint2, userName));
        // The expiry is computed locally as now plus 1000*60*30 = 1,800,000 ms (30 minutes) and
        // formatted as MM-dd HH:mm, for example 06-01 14:30.
        String validTime = DateUtil.getFormatTime(System.currentTimeMillis() + 1000 * 60 * 30, "MM-dd HH:mm");
        tvTime.setText(getString(R.string.transfer_detail_time0, validTime));
        // The pixel size of 160 dp is clamped to the range 200–800, so 480 stays 480, 120 becomes
        // 200 and 960 becomes 800.
        int size = Math.max(200, DisplayUtil.dip2px(this, 160));
        size = Math.min(size, 800);
        // The QR content combines the code and the recipient name, and the launcher icon bitmap is
        // passed in as well. The same bitmap fills both the visible card and the share card.
        Bitmap qrBitmap = BitmapUtil.createBarcodeBitmap(AppUtils.getTransferCode(this.code, userName), size,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        ivCode.setImageBitmap(qrBitmap);
        isQrGenerate = true;
        // The share card shows the account masked by getAsteriskAccount, while the on-screen card
        // shows the full name.
        shareAccount.setText(getString(R.string.transfer_code_hint3, AppUtils.getAsteriskAccount(userName)));
        shareCode.setImageBitmap(qrBitmap);
        shareTime.setText(getString(R.string.transfer_detail_time0, validTime));
    }

    @OnClick(R.id.viewSave)
    void viewSave() {
        if (!isQrGenerate) {
            return;
        }
        if (!saveShare()) {
            return;
        }
        // Copies the rendered JPEG into the media store; a null result is reported as a failed
        // save.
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
        // Once written, the file is reused for every later save or share during this screen's
        // life.
        if (qrFile.exists()) {
            return true;
        }
        // shareLayout must already have a non-zero size, because Bitmap.createBitmap throws for a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its current bounds before drawing it onto the canvas.
        shareLayout.layout(shareLayout.getLeft(), shareLayout.getTop(), shareLayout.getRight(), shareLayout.getBottom());
        shareLayout.draw(canvas);
        // Success needs the save call to return true and the file to exist with a length above
        // zero. Otherwise a toast is shown and false makes both callers stop.
        if (BitmapUtil.saveBitmapToFile(bitmap, qrFile, Bitmap.CompressFormat.JPEG)
                && qrFile.exists() && qrFile.length() > 0) {
            return true;
        } else {
            ToastUtil.show(R.string.save_file_fail);
            return false;
        }
    }

    private void transferDialog() {
        // Cancel only closes the dialog; OK closes it and then asks the server to cancel.
        SureDialog.create(this, getResources().getString(R.string.transfer_stop_tip),
                getResources().getString(R.string.ok)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                stopTransfer();
            }
        }).show();
    }

    private void stopTransfer() {
        loading();
        ServerRequestUtil.request("/deviceTask/v2/cancelTransferDevice", new ParamKeyValue[]{
                new ParamKeyValue("code", code)}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum lee) {
                reqestExceptionCallback(handler, WHAT_MSG, lee);
            }

            @Override
            public void onCallResponse(JSONObject responseData) {
                // The boolean form of httpResponse decides success; only then does the screen
                // finish, on the UI thread.
                if (AppHelper.httpResponse(responseData)) {
                    runOnUiThread(() -> {
                        // 主动停止,给上面层级返回状态RESULT_OK
                        setResult(Activity.RESULT_OK);
                        finish();
                    });
                } else {
                    handler.sendMessage(handler.obtainMessage(WHAT_MSG, getString(R.string.operation_exception)));
                }
            }
        });
    }

}
