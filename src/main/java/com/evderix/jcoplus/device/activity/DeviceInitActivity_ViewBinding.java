/*
 * Binds DeviceInitActivity's title bar and two text views by id, and sends init-button clicks to
 * clickInitDevice. The button view has no field in the activity, so btnInitDeviceView holds its
 * only reference. unbind uses that reference to remove the listener after nulling the activity's
 * fields.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceInitActivity_ViewBinding implements Unbinder {
    private DeviceInitActivity target;

    private View btnInitDeviceView;

    public DeviceInitActivity_ViewBinding(DeviceInitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceInitActivity_ViewBinding(final DeviceInitActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.tvNoVoice = Utils.findRequiredViewAsType(source, R.id.tv_no_voice, "field 'tvNoVoice'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_init_info, "field 'tvTip'", TextView.class);
        View view;
        // The button must still exist. If the id is missing, the lookup throws with a message
        // naming the method clickInitDevice.
        view = Utils.findRequiredView(source, R.id.btn_init_device, "method 'clickInitDevice'");
        btnInitDeviceView = view;
        // Debounced, so a quick double tap calls clickInitDevice only once and the next screen is
        // not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickInitDevice();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceInitActivity target = this.target;
        // Throws if unbind has already run, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.tvNoVoice = null;
        target.tvTip = null;

        // Detaching the listener drops its reference to the activity, which it captured through
        // the final target parameter.
        btnInitDeviceView.setOnClickListener(null);
        btnInitDeviceView = null;
    }
}
