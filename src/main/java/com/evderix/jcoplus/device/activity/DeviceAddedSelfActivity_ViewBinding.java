/*
 * Binds DeviceAddedSelfActivity's title bar, two text views and return button by id, and routes
 * return-button clicks to clickBack. The return button view is also kept in btnBackView. This lets
 * unbind detach its listener after the activity's fields have been nulled.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceAddedSelfActivity_ViewBinding implements Unbinder {
    private DeviceAddedSelfActivity target;

    /**
     * Kept separately from target.btnBack so the listener can still be removed after that field is
     * cleared.
     */
    private View btnBackView;

    public DeviceAddedSelfActivity_ViewBinding(DeviceAddedSelfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceAddedSelfActivity_ViewBinding(final DeviceAddedSelfActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvStatus'", TextView.class);
        View view;
        // One lookup serves both the btnBack field and the click handler. castView then checks
        // that the view is a Button and throws otherwise.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnBack' and method 'clickBack'");
        target.btnBack = Utils.castView(view, R.id.btn_return, "field 'btnBack'", Button.class);
        btnBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap calls clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddedSelfActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.tvDeviceId = null;
        target.tvStatus = null;
        target.btnBack = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
