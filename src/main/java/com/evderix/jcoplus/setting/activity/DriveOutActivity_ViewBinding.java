/*
 * Binds DriveOutActivity's title bar, its two alarm switches and its duration row to views found
 * by id, and routes clicks on the duration row to clickPreset. unbind nulls those fields, detaches
 * the click listener and throws if called twice.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DriveOutActivity_ViewBinding implements Unbinder {
    private DriveOutActivity target;

    /**
     * Kept only so unbind can remove the listener set on it.
     */
    private View alarmDurationClickView;

    public DriveOutActivity_ViewBinding(DriveOutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DriveOutActivity_ViewBinding(final DriveOutActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.viewLightAlarm = Utils.findRequiredViewAsType(source, R.id.view_light_alarm, "field 'viewLightAlarm'", SettingsItemCheckView.class);
        target.viewVoiceAlarm = Utils.findRequiredViewAsType(source, R.id.view_voice_alarm, "field 'viewVoiceAlarm'", SettingsItemCheckView.class);
        View view;
        // One lookup serves both the field and the click handler; the description names both, so a
        // missing view reports which binding failed.
        view = Utils.findRequiredView(source, R.id.view_alarm_duration, "field 'viewAlarmDuration' and method 'clickPreset'");
        target.viewAlarmDuration = Utils.castView(view, R.id.view_alarm_duration, "field 'viewAlarmDuration'", SettingsItemView.class);
        alarmDurationClickView = view;
        // The debouncing listener drops a click that comes right after another, so a quick double
        // tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPreset();
            }
        });
    }

    @Override
    public void unbind() {
        DriveOutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.viewLightAlarm = null;
        target.viewVoiceAlarm = null;
        target.viewAlarmDuration = null;

        // The listener captures target, so removing it breaks the view's link back to the
        // activity.
        alarmDurationClickView.setOnClickListener(null);
        alarmDurationClickView = null;
    }
}
