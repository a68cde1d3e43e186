/*
 * Fills Device4GQrCuesActivity's title and init-device button fields from views under a root, the
 * window's decor view by default, and sends button clicks to clickConnect. The button view is also
 * kept here so unbind can detach its listener; a second unbind throws because target is already
 * null.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GQrCuesActivity_ViewBinding implements Unbinder {
    private Device4GQrCuesActivity target;

    private View viewBtnInitDevice;

    public Device4GQrCuesActivity_ViewBinding(Device4GQrCuesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Device4GQrCuesActivity_ViewBinding(Device4GQrCuesActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_init_device, "field 'btnInitDevice' and method 'clickConnect'");
        target.btnInitDevice = Utils.castView(view, R.id.btn_init_device, "field 'btnInitDevice'", Button.class);
        viewBtnInitDevice = view;
        // ButterKnife's debouncing listener drops clicks that follow too closely, so a double tap
        // runs clickConnect once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickConnect();
            }
        });
    }

    @Override
    public void unbind() {
        Device4GQrCuesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.btnInitDevice = null;

        viewBtnInitDevice.setOnClickListener(null);
        viewBtnInitDevice = null;
    }
}
