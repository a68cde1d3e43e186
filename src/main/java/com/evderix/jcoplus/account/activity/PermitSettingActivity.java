/*
 * Lists location, camera, audio, storage, Bluetooth and notification settings; each row shows
 * whether it is open and leads to system settings when tapped. Row texts are filled once in
 * initPermit. setPermit re-reads the states on create and on every restart, so returning from
 * settings refreshes them. Holding a finger on the empty area for about four seconds runs a
 * one-second Timer. Its ticks are handled on the main thread through mHandler and finally make
 * multiViewAd visible.
 */
package com.evderix.jcoplus.account.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 权限设置页面
 */

public class PermitSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.multi_view_ad)
    MultiItemCheckView multiViewAd;
    @BindView(R.id.layoutLocation)
    ViewGroup layoutLocation;
    @BindView(R.id.layoutCamera)
    ViewGroup layoutCamera;
    @BindView(R.id.layoutAudio)
    ViewGroup layoutAudio;
    @BindView(R.id.layoutStorage)
    ViewGroup layoutStorage;
    @BindView(R.id.layoutNotify)
    ViewGroup layoutNotify;
    @BindView(R.id.layout_bluetooth)
    ViewGroup layoutBluetooth;
    /**
     * Non-null only while a countdown is running; startTimer and stopTimer both test it.
     */
    private Timer timeTimer;
    /**
     * Count of remaining ticks; it is set to 5 when the timer starts and decremented once per tick
     * on the main thread.
     */
    private int mCurrTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permit_setting);
        ButterKnife.bind(this);
        tlTitle.setTitle(R.string.sys_permission_manage);
        tlTitle.setLeftButtonListener(view -> ActivityStackUtil.remove(this));
        tlTitle.setTitleBackgroundResources(R.color.transparent);
        initPermit();
        setPermit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setPermit();
    }

    private void initPermit() {
        initPermit(layoutLocation, R.string.permit_location_txt1, R.string.permit_location_txt2);
        initPermit(layoutCamera, R.string.permit_camera_txt1, R.string.permit_camera_txt2);
        initPermit(layoutAudio, R.string.permit_audio_txt1, R.string.permit_audio_txt2);
        initPermit(layoutStorage, R.string.permit_storage_txt1, R.string.permit_storage_txt2);
        initPermit(layoutBluetooth, R.string.permit_bluetooth_txt1, R.string.permit_bluetooth_txt2);
        initPermit(layoutNotify, R.string.permit_notify_txt1, R.string.permit_notify_txt2);
        // Only layoutEmpty gets the touch listener, so only it starts the countdown.
        layoutEmpty.setOnTouchListener(mTouchListener);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Ticks start at once with a 1000 ms period, so from 5 the count goes 4, 3, 2, 1,
                // 0 and the view appears on the fifth tick, about 4 seconds after the press.
                mCurrTime--;
                if (mCurrTime == 0) {
                    stopTimer();
                    multiViewAd.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    // ACTION_UP stops the timer before it reaches 0, so a short press leaves
                    // multiViewAd hidden; the next press restarts from 5.
                    if (v == layoutEmpty) startTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    stopTimer();
                    break;
            }
            // Returning true consumes ACTION_DOWN, so the matching ACTION_UP is also delivered to
            // this listener.
            return true;
        }
    };

    private void startTimer() {
        // A second ACTION_DOWN while a timer runs neither resets the count nor starts another
        // timer.
        if (timeTimer == null) {
            mCurrTime = 5;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the count is changed only
                    // in the handler on the main thread.
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            // Nulled so that a later startTimer creates a new Timer, since a cancelled Timer
            // cannot be scheduled again.
            timeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running when the activity is destroyed.
        stopTimer();
    }

    /**
     * Each row layout is expected to contain tvTitle and tvMsg views.
     */
    private void initPermit(ViewGroup viewGroup, int title, int msg) {
        ((TextView) viewGroup.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) viewGroup.findViewById(R.id.tvMsg)).setText(msg);
    }

    private void setPermit() {
        setPermitOpen(layoutLocation, PermitUtil.hasPermissions(this, PermitType.LOCATION.perms));
        setPermitOpen(layoutCamera, PermitUtil.hasPermissions(this, PermitType.CAMERA_PHOTO.perms));
        setPermitOpen(layoutAudio, PermitUtil.hasPermissions(this, PermitType.AUDIO.perms));
        // From Android 10 (Q) on, the storage row is hidden instead of showing a state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setPermitOpen(layoutStorage, PermitUtil.hasPermissions(this, PermitType.STORAGE.perms));
        } else layoutStorage.setVisibility(View.GONE);
        // Notifications count as open only when AppHelper.getNotificationChannelState returns 0
        // for a null channel.
        boolean notificationOpen = AppHelper.getNotificationChannelState(this, null) == 0;
        // The Bluetooth row shows the adapter's on/off state rather than a runtime permission.
        setPermitOpen(layoutBluetooth, isBluetoothEnabled());
        setPermitOpen(layoutNotify, notificationOpen);
    }


    public static boolean isBluetoothEnabled() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false on devices with no Bluetooth adapter, where getDefaultAdapter returns
        // null.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private void setPermitOpen(ViewGroup viewGroup, boolean open) {
        TextView textView = (TextView) viewGroup.findViewById(R.id.tvSetting);
        textView.setText(open ? R.string.permit_has_open : R.string.permit_go_setting);
        // Opaque ARGB colours: grey text for an open item, red for one that still needs setting.
        textView.setTextColor(open ? 0xff666666 : 0xffFE0000);
    }

    @OnClick(R.id.layoutLocation)
    void layoutLocation() {
        checkPermit(PermitType.LOCATION);
    }

    @OnClick(R.id.layoutCamera)
    void layoutCamera() {
        checkPermit(PermitType.CAMERA_PHOTO);
    }

    @OnClick(R.id.layoutAudio)
    void layoutAudio() {
        checkPermit(PermitType.AUDIO);
    }

    @OnClick(R.id.layoutStorage)
    void layoutStorage() {
        checkPermit(PermitType.STORAGE);
    }

    @OnClick(R.id.layout_bluetooth)
    void layoutBluetooth() {
        // The Bluetooth row always goes straight to settings, without a dialog.
        PermitUtil.openSetting(mContext, true);
    }

    @OnClick(R.id.layoutNotify)
    void layoutNotify() {
        AppHelper.startNotificationSetting(this, null);
    }

    private void checkPermit(PermitType type) {
        // When the permission is already granted, a confirmation dialog appears first and settings
        // open only on OK; otherwise settings open at once.
        if (PermitUtil.hasPermissions(this, type.perms)) {
            SureDialog.create(this, getResources().getString(R.string.permit_close_permit)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    PermitUtil.openSetting(mContext, true);
                }
            }).show();
        } else PermitUtil.openSetting(this, true);
    }
}
