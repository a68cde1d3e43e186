/*
 * Runs the naming step after a device is bound. It reads the device identity from the launching
 * Intent and shows it along with quick-pick location names. It also lists device groups for
 * selection, kept in sync through the DeviceGroupHelper listener registered in onCreate and
 * removed in onDestroy. Unless the device arrived as a share, it renders a QR code of
 * productKey@deviceName, can save that panel as a JPEG to the media store, and asks the device for
 * its IMEI or Wi-Fi MAC. Subclasses set up their own part in init() and call setNickName, which
 * joins the group update and the nickname request into one callback.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.listener.DeviceZoneAndTimeHelper;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.GroupAddActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.listener.STextWatcher;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.GroupBean;
import com.evderix.jcoplus.util.group.GroupUpdateBean;
import com.evderix.jcoplus.util.group.OnGroupListener;
import com.zxing.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDeviceNameActivity extends BaseActivity implements OnGroupListener {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.etEditName)
    ClearEditText etEditName;
    @BindView(R.id.nameRecyclerView)
    RecyclerView nameRecyclerView;
    @BindView(R.id.viewSave)
    View viewSave;
    @BindView(R.id.layoutShare)
    View layoutShare;

    @BindView(R.id.layoutQrCode)
    View layoutQrCode;
    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;
    @BindView(R.id.tvDeviceId)
    TextView tvDeviceId;
    @BindView(R.id.tvDeviceInfo)
    TextView tvDeviceInfo;
    @BindView(R.id.viewSaveQr)
    View viewSaveQr;
    @BindView(R.id.viewAddGroup)
    View viewAddGroup;
    @BindView(R.id.groupRecyclerView)
    RecyclerView groupRecyclerView;


    /**
     * Identity of the device being named, copied from the Intent extras of the same names in
     * onCreate.
     */
    protected String productKey;
    protected String deviceName;
    protected String iotId;
    /**
     * When true, the QR panel is hidden and the new-bind and time-zone steps are skipped.
     */
    private boolean isShare = false;

    /**
     * Backing list for the group adapter, refilled in place by onGroupChange so the adapter keeps
     * the same reference.
     */
    private final List<GroupBean> list = new ArrayList<>();
    private SimpleAdapter<GroupBean> adapter;
    /**
     * Integer.MIN_VALUE means no group picked yet; setNickName turns that into group id 0.
     */
    private int selectGroupId = Integer.MIN_VALUE;

    /**
     * Temporary JPEG of the rendered share panel, deleted at start and in onDestroy so each screen
     * renders it afresh.
     */
    private File qrFile;
    /**
     * Copied from DeviceCache on each group refresh; decides whether the per-group device counts
     * are shown.
     */
    private boolean loadDevice;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_device_name);
        ButterKnife.bind(this);
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        productKey = intent.getStringExtra("productKey");
        deviceName = intent.getStringExtra("deviceName");
        iotId = intent.getStringExtra("iotId");
        isShare = intent.getBooleanExtra("isShare", false);
        // An empty productKey is allowed and only drops the prefix from the shown id, but a null
        // one closes the screen like an empty iotId or deviceName.
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(deviceName) || productKey == null) {
            finish();
            return;
        }
        tlTitle.setTitle(R.string.device_naming);
        tlTitle.setLeftVisibility(View.GONE);
        etEditName.setInputType(InputType.TYPE_CLASS_TEXT);

        etEditName.addTextChangedListener(new STextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 只有输入一个以上字符才能点击完成按钮
                viewSave.setEnabled(s.length() >= 1);
            }
        });

        // 根据EditText当前的字符串长度设置初始状态
        viewSave.setEnabled(etEditName.getText().length() >= 1);
        // productKey不为空时,id形式为productKey@deviceName
        if (TextUtils.isEmpty(productKey)) {
            tvId.setText(getResources().getString(R.string.iot_setting_product_deviceid) + ":" + deviceName);
        } else {
            tvId.setText(getResources().getString(R.string.iot_setting_product_deviceid) + ":" + productKey + "@" + deviceName);
        }

        nameRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        List<Integer> nameList = Arrays.asList(
                R.string.location_kitchen,
                R.string.location_living_room,
                R.string.location_bedroom,
                R.string.location_lounge,
                R.string.location_courtyard,
                R.string.door_tip);
        // Tapping a preset writes its text into the name field and moves the cursor to the end;
        // the text watcher then enables the save button.
        nameRecyclerView.setAdapter(new SimpleAdapter<Integer>(mContext, nameList, R.layout.item_device_name) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, Integer item) {
                TextView textView = (TextView) holder.getView(R.id.tvName);
                textView.setText(item);
                textView.setOnClickListener(view -> {
                    etEditName.setText(item);
                    etEditName.setSelection(etEditName.getText().length());
                });
            }
        });

        // Starts from a missing file so saveShare renders the panel on the first save instead of
        // reusing an earlier image.
        qrFile = FileHelper.s().getTemporaryFile("qr_", ".jpg");
        if (qrFile.exists()) {
            qrFile.delete();
        }
        if (isShare) {
            layoutQrCode.setVisibility(View.GONE);
        } else {
            initQrCode();
            // Only a fresh bind (not a share) marks the device as newly bound and pushes the
            // user's current time zone to it.
            SharedPreferencesUtil.setNewBindDevice(iotId);
            DeviceZoneAndTimeHelper.getInstance().userTimeZone(iotId, LanguageUtil.getCurrentTimeZone());
        }

        adapter = new SimpleAdapter<GroupBean>(this, list, R.layout.item_group_device_name) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, GroupBean item) {
                ImageView ivSelect = (ImageView) holder.getView(R.id.ivSelect);
                holder.setText(R.id.tvName, item.groupName);
                holder.setText(R.id.tvNum, getString(R.string.group_manage_num, item.getDeviceNum()));
                holder.setVisibility(R.id.tvNum, loadDevice ? View.VISIBLE : View.GONE);

                // Single selection: a tap stores that group's id and redraws every row so only the
                // matching row shows as activated.
                ivSelect.setActivated(selectGroupId == item.groupId);
                holder.itemView.setOnClickListener(view -> {
                    selectGroupId = item.groupId;
                    adapter.notifyDataSetChanged();
                });
            }
        };
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupRecyclerView.setAdapter(adapter);
        DeviceGroupHelper.s().addListener(this);
        // If group data is already loaded it is shown at once; otherwise a query runs, and when it
        // fails the list is still filled from whatever the helper holds.
        if (DeviceGroupHelper.s().isDataSucceed()) {
            onGroupChange(true);
        } else {
            DeviceGroupHelper.s().query(succeed -> {
                if (!succeed) {
                    onGroupChange(true);
                }
            });
        }
        init();
        runOnUiThread(() -> etEditName.requestFocus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceGroupHelper.s().removeListener(this);
        if (qrFile != null && qrFile.exists()) {
            qrFile.delete();
        }
    }

    @Override
    public void onGroupChange(boolean force) {
        loadDevice = DeviceCache.getInstance().isLoadDevice();
        List<GroupBean> data = DeviceGroupHelper.s().getGroupList();
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
        ViewGroup.LayoutParams layoutParams = groupRecyclerView.getLayoutParams();
        if (list.size() >= 3) {
            layoutParams.height = DisplayUtil.dip2px(this, 120);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        groupRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (10010 == requestCode && RESULT_OK == resultCode && data != null) {
            int groupId = data.getIntExtra("groupId", 0);
            if (groupId != 0) {
                for (GroupBean bean : DeviceGroupHelper.s().getGroupList()) {
                    if (bean.groupId == groupId) {
                        selectGroupId = groupId;
                        adapter.notifyDataSetChanged();
                        groupRecyclerView.scrollToPosition(list.size() - 1);
                        break;
                    }
                }
            }
        }
    }

    @OnClick(R.id.viewAddGroup)
    void viewAddGroup() {
        Intent intent = new Intent(this, GroupAddActivity.class);
        startActivityForResult(intent, 10010);
    }

    protected abstract void init();

    /**
     * Sends two requests at once, the group assignment and the /uc/setDeviceNickName call. Each
     * sets its flag in complete and, for the nickname call, its outcome in result; checkRequest
     * reports to the listener once both flags are set. A failed group update still counts as done,
     * so only the nickname call decides between onFailure and onResponse.
     */
    protected void setNickName(String iotId, String deviceName, IoTCallback listener) {
        final boolean[] complete = new boolean[]{false, false};
        final Object[] result = new Object[]{null, null};
        List<GroupUpdateBean> groupUpdateList = new ArrayList<>();
        // No selection sends group id 0 for this device.
        int groupId = (selectGroupId != Integer.MIN_VALUE) ? selectGroupId : 0;
        groupUpdateList.add(new GroupUpdateBean(groupId, iotId));
        DeviceGroupHelper.s().updateDevice(groupUpdateList, ok -> {
            if (ok) {
                // After a successful update the group list is queried again before the step counts
                // as done.
                DeviceGroupHelper.s().query(succeed -> {
                    complete[0] = true;
                    checkRequest(complete, result, listener);
                });
            } else {
                complete[0] = true;
                checkRequest(complete, result, listener);
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("nickName", deviceName);
        IotRequestManager request = new IotRequestManager();
        request.sendRequest("/uc/setDeviceNickName", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                result[0] = e;
                complete[1] = true;
                checkRequest(complete, result, listener);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                result[1] = response;
                complete[1] = true;
                checkRequest(complete, result, listener);
            }
        });
    }

    /**
     * Does nothing until both flags are true. Then a stored exception wins over a stored response,
     * and the listener gets null as its request argument.
     */
    private void checkRequest(boolean[] complete, Object[] result, IoTCallback listener) {
        if (complete[0] && complete[1]) {
            if (result[0] instanceof Exception) {
                listener.onFailure(null, (Exception) result[0]);
            } else if (result[1] instanceof IoTResponse) {
                listener.onResponse(null, (IoTResponse) result[1]);
            }
        }
    }

    /**
     * The QR text is productKey@deviceName. Size is 160dp in pixels, kept within 200 to 800: at
     * density 1 that is 160, raised to 200; at 3 it is 480; at 6 it is 960, cut to 800.
     */
    private void initQrCode() {
        String qrCodeContent = productKey + "@" + deviceName;
        int windowsWidth = 200;
        int imageHalfWidth = 80;
        int imageWidth = DisplayUtil.dip2px(this, 2 * imageHalfWidth);
        int imageMaxWidth = 800;
        int qrImgSize = Math.min(Math.max(windowsWidth, imageWidth), imageMaxWidth);
        Bitmap logoImage = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap bitmap = BitmapUtil.createBarcodeBitmap(qrCodeContent, qrImgSize, logoImage);
        ivQrCode.setImageBitmap(bitmap);

        tvDeviceId.setText(getString(R.string.qr_device_id) + qrCodeContent);
        // Saving first renders the share panel to qrFile, then copies it to the media store; the
        // toast waits one second before the loading state ends.
        viewSaveQr.setOnClickListener(v -> {
            loading();
            if (!saveShare()) {
                cancelLoading();
                return;
            }
            String path = MediaUtils.saveFileToMedia(mContext, qrFile.getAbsolutePath(), 0);
            // 延迟1000ms
            new Handler().postDelayed(() -> {
                cancelLoading();
                if (path != null) {
                    ToastUtil.show(R.string.file_save_success);
                } else {
                    ToastUtil.show(R.string.save_file_fail);
                }
            }, 1000);
        });

        // 4G devices are asked for their SIM list and show the IMEI; others are asked for their
        // Wi-Fi config and show a hotspot name built from the MAC. Both replies are parsed as
        // ';'-separated key=value text, and both callbacks end the loading state.
        if (DeviceUtil.deviceIs4G(productKey)) {
            JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String testSign, int msgIndex, boolean success, String param) {
                    cancelLoading();
                    Map<String, String> data = success ? StringUtil.strToMap(param, ";") : null;
                    if (data != null && data.containsKey("imei")) {
                        String info = "IMEI：" + data.get("imei");
                        tvDeviceInfo.setText(info);
                    }
                }
            });
            jcpHelper.sendJCPCmd(0, "sim4g -act list", JcpDataType.GET_DATA);
        } else {
            JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String testSign, int msgIndex, boolean success, String param) {
                    cancelLoading();
                    Map<String, String> data = success ? StringUtil.strToMap(param, ";") : null;
                    if (data != null && data.containsKey("mac")) {
                        // Colons are removed, and only a 12-character MAC is used:
                        // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF, giving HSIPC-DDEEFF from its
                        // last six characters; any other length shows an empty line.
                        String wifiMac = data.get("mac").replace(":", "");
                        String info = wifiMac.length() == 12 ?
                                getString(R.string.qr_device_ssid) + "HSIPC-" + wifiMac.substring(6) : "";
                        tvDeviceInfo.setText(info);
                    }
                }
            });
            jcpHelper.sendJCPCmd(0, "wificfg -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Reuses qrFile if it already exists. Otherwise it draws layoutShare into an ARGB bitmap of
     * its current size and writes it as JPEG. The view must already be laid out, since
     * Bitmap.createBitmap rejects a zero width or height. A missing or empty file after writing
     * shows a failure toast and returns false.
     */
    private boolean saveShare() {
        if (qrFile.exists()) {
            return true;
        }
        Bitmap bitmap = Bitmap.createBitmap(layoutShare.getWidth(),
                layoutShare.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layoutShare.layout(layoutShare.getLeft(),
                layoutShare.getTop(),
                layoutShare.getRight(),
                layoutShare.getBottom());

        //把layoutShare下所有子控件的内容绘制进Canvas中
        layoutShare.draw(canvas);

        boolean ok = BitmapUtil.saveBitmapToFile(bitmap, qrFile, Bitmap.CompressFormat.JPEG);
        if (!ok || !qrFile.exists() || qrFile.length() <= 0) {
            ToastUtil.show(R.string.save_file_fail);
            return false;
        }
        return true;
    }
}
