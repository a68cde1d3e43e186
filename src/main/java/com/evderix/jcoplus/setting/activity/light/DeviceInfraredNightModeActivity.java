/*
 * Shows three mutually exclusive night-mode options for an infrared device and reads and writes
 * the setting through JCP command strings. onCreate binds the views and runs initViews. initViews
 * first calls initData, which reads iotId and callJcp from the intent and resolves the device, its
 * type and a JcpProxy wired to jcpListener. It then sets up the three options, indexed 0 to 2, and
 * sends the "ircfg -act list" query. jcpListener handles code 0 (query) and code 1 (set): it turns
 * turnonlux and irswitchmode into mCurrSelect and posts messages that mHandler uses to show or
 * hide loading, toast and redraw the selection. A tap builds a set command, which is either
 * returned to the caller as the result or sent to the device.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.Map;

public class DeviceInfraredNightModeActivity extends BaseActivity {
    /**
     * Created in initData with jcpListener attached. Both the query and the set commands go
     * through it.
     */
    private JcpProxy jcpHelper;
    private String iotId;
    private DeviceType deviceType;
    /**
     * When true, saving does not talk to the device and instead returns the command string to the
     * calling activity as its result.
     */
    private boolean callJcp = false;
    /**
     * Index of the selected option in viewArray: 0 is auto switch, 1 is always on, 2 is always
     * off. It is written both by taps and by query replies.
     */
    private int mCurrSelect = 0;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_switch)
    SettingsDeviceInfraredView viewSwitch;
    @BindView(R.id.view_on)
    SettingsDeviceInfraredView viewOn;
    @BindView(R.id.view_off)
    SettingsDeviceInfraredView viewOff;

    /**
     * Its order matches the tags set in initViews and the values of mCurrSelect, so an index
     * selects an option directly.
     */
    private SettingsDeviceInfraredView[] viewArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_infrared_night_mode);
        // Binding has to happen before initViews, because initViews reads the bound option views
        // at once.
        ButterKnife.bind(this);
        initViews();
    }

    private void initData() {
        // Falls back to an empty Intent so the extras lookups below still run, giving a null iotId
        // and a false callJcp.
        Intent intent = null;
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }
        iotId = intent.getStringExtra("iotId");
        callJcp = intent.getBooleanExtra("callJcp", false);
        Object deviceInfo = LanDevHelper.getDevice(iotId);
        deviceType = DeviceUtil.getDeviceType(LanDevHelper.getDevicePk(deviceInfo));
        jcpHelper = LanDevHelper.getJcpHelper(deviceInfo, jcpListener);
        if (deviceInfo == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        initData();
        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceInfraredNightModeActivity.this);
            }
        });

        viewSwitch.setTitleText(R.string.auto_switch_night_mode);
        viewSwitch.setContentText(R.string.auto_switch_night_mode_detail);
        // Each tag equals the option's index in viewArray.
        viewSwitch.setTag(0);

        viewOn.setTitleText(R.string.always_on_night_mode);
        viewOn.setContentText(R.string.always_on_night_mode_detail);
        viewOn.setTag(1);


        viewOff.setTitleText(R.string.always_off_night_mode);
        viewOff.setContentText(R.string.always_off_night_mode_detail);
        viewOff.setTag(2);

        viewArray = new SettingsDeviceInfraredView[3];
        viewArray[0] = viewSwitch;
        viewArray[1] = viewOn;
        viewArray[2] = viewOff;
        // Marks option 0 until the query reply sets the real selection.
        setSelectedView(mCurrSelect);
        for (int pos = 0; pos < viewArray.length; pos++) {
            // Copies the loop index into a final local so each listener keeps the position of its
            // own option.
            final int position = pos;
            viewArray[pos].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int checkedPosition) {
                    mCurrSelect = checkedPosition;
                    setSelectedView(mCurrSelect);
                    // For SPC devices the first option sends irswitchmode 1 and the others send 2.
                    // Other device types always send 2, so only turnonlux tells their options
                    // apart. For example, tapping "always on" on an SPC device sends irswitchmode
                    // 2 with turnonlux 100.
                    if (deviceType == DeviceType.SPC) {
                        if (position == 0) {
                            saveDeviceInfo(1);
                        } else {
                            saveDeviceInfo(2);
                        }
                    } else {
                        saveDeviceInfo(2);
                    }
                }
            });
        }
        // The query is sent only after the listeners are in place.
        queryDeviceInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void queryDeviceInfo() {
        // Shows loading before the command goes out. jcpListener posts the cancel when a reply
        // with code 0 or 1 arrives.
        mHandler.sendEmptyMessage(MSG_CODE_GET_DATA);
        // Code 0 tags this as the query, so jcpListener handles the reply as settings data.
        jcpHelper.sendJCPCmd(0, "ircfg -act list");
    }

    private static final int MSG_CODE_GET_DATA = 0;
    private static final int MSG_CODE_CANCEL_LOADING = 1;
    private static final int MSG_CODE_SHOW_TOAST = 2;
    private static final int MSG_CODE_REFRESH_VIEW = 3;
    /**
     * Bound to the looper of the thread that creates the activity, so the UI work that jcpListener
     * posts runs on that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_GET_DATA:
                    loading();
                    break;
                case MSG_CODE_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case MSG_CODE_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case MSG_CODE_REFRESH_VIEW:
                    setSelectedView(mCurrSelect);
                    break;
                default:
                    break;
            }
        }
    };
    private JcpListener jcpListener = (int code, boolean isSuccess, String resp) -> {
        if (code == 0) {
            mHandler.sendEmptyMessage(MSG_CODE_CANCEL_LOADING);
            // An empty or failed reply shows an error toast, and the selection stays as it was.
            if (isSuccess && !TextUtils.isEmpty(resp)) {
                // Splits the reply into a map using ";" as the separator.
                Map<String, String> info = StringUtil.strToMap(resp, ";");
                // A reply without turnonlux leaves mCurrSelect unchanged, but the view is still
                // redrawn below.
                if (info != null && info.get("turnonlux") != null) {
                    // A missing or unparsable value falls back to -1. getLevelByValue then treats
                    // it like any other value it does not recognise.
                    int level = DataUtil.convertToInt(info.get("turnonlux"),-1);
                    int mode = DataUtil.convertToInt(info.get("irswitchmode"),-1);
                    mCurrSelect = getLevelByValue(mode,level);
                }
                mHandler.sendEmptyMessage(MSG_CODE_REFRESH_VIEW);
            } else {
                showToast(R.string.get_info_error);
            }
        } else if (code == 1) {
            mHandler.sendEmptyMessage(MSG_CODE_CANCEL_LOADING);
            // Code 1 is the reply to a set command, and only success or failure is reported.
            showToast(isSuccess?R.string.set_success: R.string.set_fail);
        }
    };

    /**
     * Turns device values into an option index. SPC: mode 1 gives 0, mode 2 with lux 100 gives 1,
     * and every other case gives 2. Other devices: lux 100 gives 1, lux 1 gives 2, and anything
     * else gives 0. For example, a non-SPC device with turnonlux 50 shows option 0.
     */
    private int getLevelByValue(int mode,int value){
        if (deviceType == DeviceType.SPC){
            if (mode == 1){
                return 0;
            }
            else if (mode == 2){
                if (value == 100){
                    return 1;
                }
                else {
                    return 2;
                }
            }
            else {
                return 2;
            }
        }
        else {
            if (value == 100){
                return 1;
            }
            else if(value == 1){
                return 2;
            }
            else {
                return 0;
            }
        }
    }

    /**
     * The inverse for turnonlux: 0 gives 50, 1 gives 100, 2 gives 1, and any other index also
     * gives 50. For non-SPC devices, 50, 100 and 1 map back to 0, 1 and 2.
     */
    private int getValueByLevel(int level){
        if (level == 0){
            return 50;
        }
        else if (level == 1){
            return 100;
        }
        else if (level == 2){
            return 1;
        }
        else {
            return 50;
        }
    }

    private void saveDeviceInfo(int autoMode) {
        // For example, mCurrSelect 2 with autoMode 2 produces "ircfg -act set -irswitchmode 2
        // -turnonlux 1".
        String jcp =String.format("ircfg -act set -irswitchmode %d -turnonlux %d",autoMode, getValueByLevel(mCurrSelect));
        if (callJcp){
            Intent data = new Intent();
            data.putExtra("jcp", jcp);
            setResult(Activity.RESULT_OK, data);
            // The caller receives the command under the "jcp" extra and is left to send it. This
            // screen closes at once.
            finish();
        }else {
            mHandler.sendEmptyMessage(MSG_CODE_GET_DATA);
            // Code 1 marks this as a set, so jcpListener reports success or failure instead of
            // parsing settings.
            jcpHelper.sendJCPCmd(1, jcp);
        }
    }

    /**
     * Exactly one option is marked when position is 0 to 2. A position outside that range marks
     * none.
     */
    private void setSelectedView(int position) {
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i].setSelectedView(i == position);
        }
    }

    private void showToast(int resId){
        // Resolves the string now and posts it, so the toast itself is shown on mHandler's thread.
        Message message = new Message();
        message.what = MSG_CODE_SHOW_TOAST;
        message.obj = getString(resId);
        mHandler.sendMessage(message);
    }
}
