/*
 * Shows a device's motor direction and, when the device supports linkage, its tracking reverse
 * setting, and sends changes back through a JcpProxy. onCreate resolves the device from the
 * "iotId" extra and only then builds the lists and views and starts the query chain. Request 0
 * reads the motor config; its reply in jcpListener shows the direction and then either sends
 * request 1 for the linkage config or ends the spinner. The request 1 reply is stored in mDataMap
 * and shown through mHandler. Both selection dialogs send request 2, whose reply ends the spinner
 * and shows a result toast through the handler.
 */
package com.evderix.jcoplus.setting.activity.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云台设置
 */
public class PtzSettingActivity extends BaseActivity {
    /**
     * What codes for mHandler; CMD_GET_LENS_INFO is posted once the request 1 reply has been
     * parsed into mDataMap, and the handler then reads the track value from that map.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_LENS_INFO = 3;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * Despite its name, this row shows and edits the tracking reverse value; initViews hides it
     * unless the device supports linkage.
     */
    @BindView(R.id.view_ptz_track_inversion)
    SettingsItemView viewEnable;
    @BindView(R.id.view_ptz_direction)
    SettingsItemView viewPtzDirection;

    /**
     * Every request id passed to sendJCPCmd here (0, 1 or 2) comes back as cmdId in jcpListener,
     * so the ids must match the switch cases there.
     */
    private JcpProxy jcpHelper;
    /**
     * Direction labels in device order: the device value is one more than the list index, so 1 to
     * 4 map to entries 0 to 3.
     */
    private List<String> timeDirection;
    /**
     * Track labels whose index equals the device track value, 0 to 3.
     */
    private List<String> tracReverse;
    /**
     * 1-based motor direction, as sent after "-reverse" in the motorcfg set command.
     */
    private int direction;
    /**
     * 0-based track value, as sent after "-reverse" in the linkagecfg set command.
     */
    private int track;
    private String iotId;
    private String pk;
    private Map<String, String> mMapDirection;
    private Map<String, String> mDataMap;
    private boolean checkedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptz_setting);
        ButterKnife.bind(this);
        // When initData finds no device it has already shown an error and removed the page, so no
        // views are set up and no request is sent.
        if (initData()) {
            initDirectionList();
            initViews();
            queryData();
        }
    }

    private boolean initData() {
        // Falls back to an empty Intent so a missing intent gives a null iotId instead of a call
        // on null.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        Object device = LanDevHelper.getDevice(iotId);
        pk = LanDevHelper.getDevicePk(device);
        // The proxy is bound to jcpListener here, so every reply to a request from this page lands
        // in that lambda.
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
        if (device != null) return true;
        ToastUtil.show(R.string.platform_error_code_0);
        ActivityStackUtil.remove(this);
        return false;
    }

    /**
     * The order of both lists must follow the device values, because replies and selections are
     * turned into list indexes directly.
     */
    private void initDirectionList() {
        timeDirection = new ArrayList<String>();
        timeDirection.add(getString(R.string.normal));
        timeDirection.add(getString(R.string.ptz_invert_up_and_down));
        timeDirection.add(getString(R.string.ptz_invert_left_and_right));
        timeDirection.add(getString(R.string.ptz_reverse_all));

        tracReverse = new ArrayList<String>();
        tracReverse.add(getString(R.string.normal));
        tracReverse.add(getString(R.string.track_reverse));
        tracReverse.add(getString(R.string.track_left_right));
        tracReverse.add(getString(R.string.track_up_down));
    }

    private void initViews() {
        tlTitle.setTitle(R.string.ptz_settings);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        // The track row only makes sense when the device supports linkage; the query chain uses
        // the same check to decide whether to send request 1.
        if(DeviceConfigHelper.getInstance().getDeviceSupportLink(iotId)) {
            viewEnable.setVisibility(View.VISIBLE);
        }else{
            viewEnable.setVisibility(View.GONE);
        }

        viewEnable.setLeftText(R.string.ptz_track_inversion);

        viewPtzDirection.setLeftText(R.string.ptz_direction);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages run
     * on the looper of the thread that built the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case CMD_GET_LENS_INFO:
                    cancelLoading();
                    // Runs only after request 1 succeeded; a missing "reverse" key leaves the row
                    // text and track unchanged.
                    if (mDataMap != null && mDataMap.get("reverse") != null) {
                        // Missing or unparsable values become 0; for example "reverse" of "2"
                        // gives track 2 and the third track label.
                        track = DataUtil.convertToInt(mDataMap.get("reverse"), 0);
                        viewEnable.setRightText(tracReverse.get(track));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private JcpListener jcpListener = (cmdId, isOk, data) -> {
        switch (cmdId) {
            case 0:
                if (isOk && !TextUtils.isEmpty(data)) {
                    // Splits the reply on ";" into a key/value map.
                    mMapDirection = StringUtil.strToMap(data, ";");
                    if (mMapDirection != null) {
                        // Defaults to 1 (the first label) when the key is missing; for example a
                        // value of 3 selects index 2, the left/right invert label.
                        int reverse = DataUtil.convertToInt(mMapDirection.get("reverse"), 1);
                        direction = reverse;
                        viewPtzDirection.setRightText(timeDirection.get(reverse - 1));
                    }
                } else {
                    ToastUtil.show(R.string.get_info_error);
                }

                // Request 1 is sent only after request 0 has answered, so the spinner from
                // queryData stays up until the second reply or until cancelLoading here.
                if (DeviceConfigHelper.getInstance().getDeviceSupportLink(iotId)) {
                    jcpHelper.sendJCPCmd(1, "linkagecfg -act list");
                } else {
                    cancelLoading();
                }
                break;
            case 1:
                // On a failed or empty reply the spinner is closed without a message and the track
                // row keeps its text.
                if (isOk && !TextUtils.isEmpty(data)) {
                    mDataMap = StringUtil.strToMap(data, ";");
                    mHandler.sendEmptyMessage(CMD_GET_LENS_INFO);
                } else {
                    cancelLoading();
                }
                break;
            case 2:
                // Shared by both set commands, since clickPtzDirection and clickPtzTrack both use
                // request id 2.
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                showToast(isOk ? R.string.set_success : R.string.set_fail);
                break;
        }
    };

    @OnClick(R.id.view_ptz_direction)
    void clickPtzDirection() {
        // The dialog preselects direction minus 1 to turn the 1-based device value into a list
        // position.
        CommonSelectDialog.create(mContext, timeDirection, getResources().getString(R.string.ptz_direction),
                direction - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        // Converts the chosen position back to the device value: position 3 sends
                        // "motorcfg -act set -reverse 4".
                        direction = position + 1;
                        // The row shows the new value before the device answers; a failed reply
                        // only shows the failure toast.
                        viewPtzDirection.setRightText(timeDirection.get(position));
                        loading();
                        jcpHelper.sendJCPCmd(2, String.format("motorcfg -act set -reverse %d", direction));
                    }
                }).show();
    }

    @OnClick(R.id.view_ptz_track_inversion)
    void clickPtzTrack() {

        // Track values equal list positions, so track is passed through as the preselected
        // position.
        CommonSelectDialog.create(mContext, tracReverse, getResources().getString(R.string.ptz_track_inversion),
                track)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        track = position;
                        viewEnable.setRightText(tracReverse.get(position));
                        loading();
                        // Position 1 sends "linkagecfg -act set -reverse 1"; the reply comes back
                        // as request 2.
                        jcpHelper.sendJCPCmd(2, String.format("linkagecfg -act set -reverse %d", track));
                    }
                }).show();
    }

    /**
     * Starts the request 0 then request 1 chain that fills both rows.
     */
    private void queryData() {
        loading();
        jcpHelper.sendJCPCmd(0, "motorcfg -act list");
    }

    /**
     * Resolves the string at once and lets mHandler show the toast on its looper.
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }
}
