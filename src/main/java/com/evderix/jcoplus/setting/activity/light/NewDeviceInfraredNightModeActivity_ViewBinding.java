/*
 * Connects the four annotated view fields of NewDeviceInfraredNightModeActivity to views found by
 * id under a root view, and clears them again on unbind.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * 红外灯夜间模式
 */

public class NewDeviceInfraredNightModeActivity_ViewBinding implements Unbinder 
{

    private NewDeviceInfraredNightModeActivity target;

    public NewDeviceInfraredNightModeActivity_ViewBinding(NewDeviceInfraredNightModeActivity target) 
    {
        // Uses the activity window's decor view as root, so the whole content tree is searched.
        this(target, target.getWindow().getDecorView());
    }

    public NewDeviceInfraredNightModeActivity_ViewBinding(NewDeviceInfraredNightModeActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so layout and fields must match.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.viewSwitch = Utils.findRequiredViewAsType(source, R.id.view_switch, "field 'viewSwitch'", SettingsDeviceInfraredView.class);
        target.viewOn = Utils.findRequiredViewAsType(source, R.id.view_on, "field 'viewOn'", SettingsDeviceInfraredView.class);
        target.viewOff = Utils.findRequiredViewAsType(source, R.id.view_off, "field 'viewOff'", SettingsDeviceInfraredView.class);
    }

    @Override
    public void unbind() {
        NewDeviceInfraredNightModeActivity target = this.target;
        // A second unbind throws here because target is cleared below; the fields are then nulled
        // so the activity stops holding the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tlTitle = null;
        target.viewSwitch = null;
        target.viewOn = null;
        target.viewOff = null;
    }
}
