/*
 * Fills Device4GResetNextActivity's title field and sends clicks on btn_click to clickInitDevice,
 * using the window's decor view as the root unless another is given. The button has no field on
 * the activity, so this class alone holds the view, which unbind needs to remove the listener.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GResetNextActivity_ViewBinding implements Unbinder {
    private Device4GResetNextActivity target;

    private View viewBtnClick;

    public Device4GResetNextActivity_ViewBinding(Device4GResetNextActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Device4GResetNextActivity_ViewBinding(Device4GResetNextActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_click, "method 'clickInitDevice'");
        viewBtnClick = view;
        // Debounced so a quick double tap opens the QR cues screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickInitDevice();
            }
        });
    }

    @Override
    public void unbind() {
        Device4GResetNextActivity target = this.target;
        // A second unbind throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;

        viewBtnClick.setOnClickListener(null);
        viewBtnClick = null;
    }
}
