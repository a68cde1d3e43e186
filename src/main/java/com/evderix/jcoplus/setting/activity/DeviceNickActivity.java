/*
 * Lets the user rename a device chosen by the iotId intent extra. onCreate reads the device from
 * DeviceCache and, when it is found, attaches a watcher that enables Save only for non-empty text,
 * then fills the field with the current nickname. clickSave sends the new name to the
 * /uc/setDeviceNickName API, and for QPC devices also to the sub-device camera handed back by
 * useSubDevice. The main request's callback posts a code to mHandler, which either updates the
 * cache and broadcasts a list refresh, shows a toast, or shows an error built from the response
 * saved in mIoTResponse.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceNickActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_nick_name)
    ClearEditText etNick;
    @BindView(R.id.btn_nick_save)
    Button btnSave;
    private String iotId;
    private DeviceInfoBean deviceInfoBean;
    private IoTResponse mIoTResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_nick);
        ButterKnife.bind(this);
        initData();
        // Without a cached device the screen has nothing to show or save, so it hands itself to
        // ActivityStackUtil.remove right away.
        if (deviceInfoBean != null) {
            // The watcher is added before initViews so that setting the existing nickname fires it
            // and enables Save when that name is non-empty.
            addTextWatcher();
            initViews();
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    private void initData() {
        iotId = getIntent().getStringExtra("iotId");
        deviceInfoBean = DeviceCache.getInstance().getDevice(iotId);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.rename);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceNickActivity.this);
            }
        });
        if (deviceInfoBean != null && deviceInfoBean.getNickName() != null) {
            etNick.setText(DeviceCache.getInstance().getDevice(iotId).getNickName());
        }
        // Puts the cursor after the last character; for example, a 7-character nickname leaves it
        // at index 7.
        etNick.setSelection(etNick.getText().toString().length());
        etNick.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void addTextWatcher() {
        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Save is enabled only while the field holds at least one character; clearing the
                // field disables the button.
                if (editable.length() >= 1) {
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });
    }

    /**
     * Runs only after the server accepted the rename. It broadcasts so the device list reloads,
     * writes the field's text into the cache so other screens see the new name, and then removes
     * this screen.
     */
    private void finishCallback() {
        sendBroadcast(new Intent("LOCAL_REFRESH_DEVICELIST_ACTION"));
        DeviceCache.getInstance().updateDeviceNickName(iotId, etNick.getText().toString());
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void showError(Throwable error, IoTResponse ioTResponse) {
        cancelLoading();
        super.showError(error, ioTResponse);
    }

    @OnClick(R.id.btn_nick_save)
    void clickSave() {
        final String name = etNick.getText().toString();
        // Rejects an empty name with a prompt before any loading indicator or request starts.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show(R.string.input_device_alias);
            return;
        }
        loading();
        Map<String, Object> map = new HashMap<>();
        // Body parameters for the rename API: the device's id and the new nickname.
        map.put("iotId", iotId);
        map.put("nickName", name);
        // The callback only posts codes to mHandler instead of touching views, so all UI work
        // happens on the handler's thread.
        new IotRequestManager().sendRequest("/uc/setDeviceNickName", "1.0.2", map, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = mContext.getString(R.string.set_alias_error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int status = response.getCode();
                String errorMessage = response.getLocalizedMsg();

                // Saved so that case 2 of the handler can pass the full response to showError.
                mIoTResponse = response;
                if (status == 200) {
                    mHandler.sendEmptyMessage(0);
                } else if (401 == status || 29003 == status) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = errorMessage;
                    mHandler.sendMessage(msg);
                }

            }
        });

        // For QPC devices the sub-device camera gets the same name. This request is sent right
        // after the main one without waiting for it, and its result is ignored.
        if (DeviceUtil.deviceIsQPC(deviceInfoBean)){
            AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfoBean).useSubDevice(cameraBean -> {
                Map<String, Object> qpcMap = new HashMap<>();
                qpcMap.put("iotId", cameraBean.getIotId());
                qpcMap.put("nickName", name);
                new IotRequestManager().sendRequest("/uc/setDeviceNickName", "1.0.2", qpcMap, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest request, Exception e) {

                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {

                    }
                });
            });
        }
    }

    /**
     * Created with the activity, so it handles messages on the thread that built the activity.
     * Code 0 means success, code 1 toasts the String in obj, and code 2 shows an error from
     * mIoTResponse; every case first hides the loading indicator.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.set_alias_succ);
                    //成功回调
                    finishCallback();
                    break;
                case 1:
                    cancelLoading();
                    // obj is a String from both senders: either the server's localized message or
                    // the set_alias_error text.
                    ToastUtil.show((String) msg.obj);
                    break;
                case 2:
                    cancelLoading();
                    showError(null, mIoTResponse);
                    break;
            }
        }
    };

}
