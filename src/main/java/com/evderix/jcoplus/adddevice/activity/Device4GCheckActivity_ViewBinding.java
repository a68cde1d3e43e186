/*
 * Binds the title bar of Device4GCheckActivity on creation and clears it in unbind.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GCheckActivity_ViewBinding implements Unbinder {
    private Device4GCheckActivity target;


    public Device4GCheckActivity_ViewBinding(Device4GCheckActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Device4GCheckActivity_ViewBinding(Device4GCheckActivity target, View source) {
        this.target = target;

        // Throws if the layout has no rl_title view of the expected type.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);

    }


    @Override
    public void unbind() {
        Device4GCheckActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tlTitle = null;
    }


}
