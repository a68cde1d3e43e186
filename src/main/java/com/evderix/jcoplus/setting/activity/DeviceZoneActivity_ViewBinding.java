/*
 * Binds DeviceZoneActivity's title bar and time-zone list fields to views found by id, and unbind
 * clears them again.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceZoneActivity_ViewBinding implements Unbinder {
    private DeviceZoneActivity target;

    public DeviceZoneActivity_ViewBinding(DeviceZoneActivity target) {
        // With only the activity given, lookups run against its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceZoneActivity_ViewBinding(DeviceZoneActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.timeZoneLv = Utils.findRequiredViewAsType(source, R.id.setting_device_time_zone_lv, "field 'timeZoneLv'", ListView.class);
    }

    @Override
    public void unbind() {
        DeviceZoneActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.timeZoneLv = null;
    }
}
