/*
 * Drives the drive-out button of one device through listener callbacks for visibility, enabled
 * state and icon. refresh must come first: it binds the device, creates the JcpHelper, resets the
 * state to unknown and hides the button. Then onLoadedConfig shows the button, if the device
 * supports drive-out and four-screen mode is off, and requests "driveoutcfg -act list". The reply
 * sets time and rest. A positive rest marks drive-out active and schedules a main-thread message
 * that turns it inactive after rest seconds. clickExpel toggles the state by sending enable 0 or
 * 1.
 */
package com.evderix.jcoplus.ipcview.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

/**
 * 控制驱离的按钮
 */
public class ExpelHelper {
    /**
     * Last known drive-out duration in seconds; clickExpel uses it as the countdown when turning
     * drive-out on.
     */
    private int time = 10;//默认的驱离时长

    private boolean fourScreen;//是否为四个分屏，需要直接隐藏
    /**
     * Null means no state is known yet, and clicks are ignored until a config reply or a timer
     * sets it.
     */
    private Boolean isExpel;
    private final int WHAT_EXPEL = 100;
    private JcpHelper jcpHelper;
    private String mIotId;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When the countdown ends, drive-out shows as inactive and the stored duration is
            // kept.
            if (WHAT_EXPEL == msg.what) {
                setExpelConfig(time, 0);
            }
        }
    };
    /**
     * JCP_GET_OUT shares the value 100 with WHAT_EXPEL. One is a JCP command id and the other a
     * Handler message code, so they do not clash.
     */
    private final int JCP_GET_OUT = 100;
    private final int JCP_SET_OUT = 101;

    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {
        @Override
        public void onSetDataResult(String deviceId, int cmd, boolean success) {
            // Replies for a device other than the one last passed to refresh are ignored.
            if (!TextUtils.isEmpty(deviceId) && deviceId.equals(mIotId)) {
                if (cmd == JCP_SET_OUT) {
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                }
            }
        }

        @Override
        public void onGetDataResult(String deviceId, int cmd, boolean success, String data) {
            if (!TextUtils.isEmpty(deviceId) && deviceId.equals(mIotId)) {
                if (cmd == JCP_GET_OUT) {
                    // Defaults are time 10 and rest 0, which leave drive-out inactive when the
                    // read fails, is empty or starts with "[Error]".
                    int[] driveConfig = new int[2];//0:time;1:rest
                    driveConfig[0] = 10;

                    if (success && !TextUtils.isEmpty(data)) {
                        if (!data.startsWith("[Error]")) {
                            Map<String, String> map = StringUtil.strToMap(data, ";");
                            if (map != null) {
                                driveConfig[0] = DataUtil.convertToInt(map.get("time"), 10);
                                // rest is read only when DeviceAlarmUtil.jcpEnable accepts the
                                // map. For example, time 30 and rest 12 with drive-out enabled
                                // show the active icon, which resets after 12 seconds.
                                if (DeviceAlarmUtil.jcpEnable(map)) {
                                    driveConfig[1] = DataUtil.convertToInt(map.get("rest"), 0);
                                }
                            }
                        }
                    }
                    setExpelConfig(driveConfig[0], driveConfig[1]);
                }
            }
        }
    };
    private ExpelListener listener;

    public ExpelHelper(ExpelListener listener) {
        this.listener = listener;
    }

    public void setFourScreen(boolean fourScreen) {
        this.fourScreen = fourScreen;
        // Turning four-screen mode on runs refresh, which hides the button and cancels any pending
        // countdown.
        if (fourScreen) {
            refresh(mIotId);
        }
    }

    public void setEnable(boolean b) {
        listener.setEnable(b);
    }

    public void refresh(String mIotId) {
        this.mIotId = mIotId;
        // Each refresh creates a new JcpHelper, but the one shared jcpListener filters replies by
        // mIotId.
        jcpHelper = new JcpHelper(mIotId, jcpListener);
        isExpel = null;
        listener.setVisibility(false);
        handler.removeMessages(WHAT_EXPEL);
    }

    public void onLoadedConfig() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportDriveout(mIotId) && !fourScreen) {
            listener.setVisibility(true);
            listener.setIconType(false);
            jcpHelper.sendJCPCmd(JCP_GET_OUT, "driveoutcfg -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Does nothing in four-screen mode. Otherwise it cancels any earlier countdown before starting
     * a new one, so only one timer is ever pending; rest_s 12 schedules the reset 12000 ms later.
     */
    private void setExpelConfig(int time, int rest_s) {
        if (fourScreen) {
            return;
        }
        this.time = time;
        handler.removeMessages(WHAT_EXPEL);
        if (rest_s > 0) {
            isExpel = true;
            listener.setIconType(true);
            handler.sendEmptyMessageDelayed(WHAT_EXPEL, rest_s * 1000);
        } else {
            isExpel = false;
            listener.setIconType(false);
        }
    }

    public void clickExpel(View v) {
        // Clicks before refresh, or before any config reply, are ignored.
        if (jcpHelper == null || isExpel == null) return;

        // The icon and timer change at once without waiting for the set reply, whose result only
        // shows a toast. Turning drive-out on with time 30 counts down 30 seconds.
        if (isExpel) {//是，则取消
            jcpHelper.sendJCPCmd(JCP_SET_OUT, "driveoutcfg -act set -enable 0", JcpDataType.SET_DATA);
            setExpelConfig(time, 0);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_OUT, "driveoutcfg -act set -enable 1", JcpDataType.SET_DATA);
            setExpelConfig(time, time);
        }
    }

    /**
     * setIconType(true) marks drive-out as active, and false as inactive.
     */
    public interface ExpelListener {
        void setEnable(boolean b);

        void setVisibility(boolean b);

        void setIconType(boolean b);
    }
}
