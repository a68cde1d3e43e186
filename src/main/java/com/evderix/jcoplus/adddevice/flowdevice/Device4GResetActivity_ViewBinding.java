/*
 * Fills Device4GResetActivity's title, text and reset-button fields from views found by id under a
 * root, the window's decor view by default, and nulls them in unbind. No click listener is
 * attached here, and a second unbind throws because target was cleared by the first.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GResetActivity_ViewBinding implements Unbinder {
    private Device4GResetActivity target;


    public Device4GResetActivity_ViewBinding(Device4GResetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Device4GResetActivity_ViewBinding(Device4GResetActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.tvResetBlue = Utils.findRequiredViewAsType(source, R.id.tv_reset_blue, "field 'tvResetBlue'", TextView.class);
        target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", Button.class);
    }

    @Override
    public void unbind() {
        Device4GResetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.tvResetBlue = null;
        target.btnReset = null;
    }
}
