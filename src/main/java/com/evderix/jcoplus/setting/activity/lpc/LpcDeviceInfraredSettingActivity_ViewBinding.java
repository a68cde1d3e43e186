/*
 * Connects the three annotated fields of the setting activity to views found by id under a source
 * view, and sets them back to null on unbind.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingLpcInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LpcDeviceInfraredSettingActivity_ViewBinding implements Unbinder {
    private LpcDeviceInfraredSettingActivity target;

    public LpcDeviceInfraredSettingActivity_ViewBinding(LpcDeviceInfraredSettingActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must be set first,
        // as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public LpcDeviceInfraredSettingActivity_ViewBinding(LpcDeviceInfraredSettingActivity target, View source) {
        this.target = target;

        // The description string goes into the error thrown when a required view is missing or has
        // another type.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.viewLpcInfrared = Utils.findRequiredViewAsType(source, R.id.view_lpc_infrared, "field 'viewLpcInfrared'", SettingLpcInfraredView.class);
        target.viewLpcFullColor = Utils.findRequiredViewAsType(source, R.id.view_lpc_full_color, "field 'viewLpcFullColor'", SettingLpcInfraredView.class);
    }

    @Override
    public void unbind() {
        LpcDeviceInfraredSettingActivity target = this.target;
        // Calling unbind a second time throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.viewLpcInfrared = null;
        target.viewLpcFullColor = null;
    }
}
