/*
 * Wires a device-detail activity's layout to its fields and click handlers, and later undoes that
 * wiring. The constructor looks up each view by id under a root view and stores it into the
 * activity's fields. It then attaches debounced click listeners that call the activity's methods,
 * and keeps its own reference to every view that got a listener. unbind may be called only once
 * after construction: it clears the activity's fields and removes those listeners.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceDetailInfoActivity_ViewBinding implements Unbinder {

    /**
     * Activity receiving the bindings; unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private DeviceDetailInfoActivity target;

    /**
     * Views that carry click listeners, kept here so unbind can still remove the listeners after
     * the activity's own fields are cleared.
     */
    private View rlNickView;
    private View ivEditView;
    private View ivDeviceIdCopyView;
    private View relativeQrView;
    private View layoutGroupView;

    public DeviceDetailInfoActivity_ViewBinding(DeviceDetailInfoActivity target) {
        // Uses the window's decor view as the search root, so every id below must exist somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceDetailInfoActivity_ViewBinding(final DeviceDetailInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);

        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);

        View view;
        // The nickname row here and the edit icon further down both run clickNickEdit, so tapping
        // either one starts the same flow.
        view = Utils.findRequiredView(source, R.id.rl_nick, "field 'rlNick' and method 'clickNickEdit'");
        target.rlNick = Utils.castView(view, R.id.rl_nick, "field 'rlNick'", RelativeLayout.class);
        rlNickView = view;
        // The debouncing listener ignores a rapid repeat tap, so the handler is not started twice
        // by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.clickNickEdit(); }
        });

        target.tvDeviceOwner = Utils.findRequiredViewAsType(source, R.id.setting_device_owner,
                "field 'tvDeviceOwner'", TextView.class);

        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.setting_device_id,
                "field 'tvDeviceId'", TextView.class);

        target.tvProductType = Utils.findRequiredViewAsType(source, R.id.setting_product_type,
                "field 'tvProductType'", TextView.class);

        target.tvNick = Utils.findRequiredViewAsType(source, R.id.setting_device_nick,
                "field 'tvNick'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_device_nick_edit, "field 'ivEdit' and method 'clickNickEdit'");
        target.ivEdit = Utils.castView(view, R.id.iv_device_nick_edit, "field 'ivEdit'", ImageView.class);
        ivEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.clickNickEdit(); }
        });

        view = Utils.findRequiredView(source, R.id.iv_device_id_copy, "field 'ivDeviceIdCopy' and method 'clickCopy'");
        target.ivDeviceIdCopy = Utils.castView(view, R.id.iv_device_id_copy, "field 'ivDeviceIdCopy'", ImageView.class);
        ivDeviceIdCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.clickCopy(); }
        });

        view = Utils.findRequiredView(source, R.id.relative_qr, "field 'relativeQr' and method 'clickDeviceId'");
        target.relativeQr = Utils.castView(view, R.id.relative_qr, "field 'relativeQr'", RelativeLayout.class);
        relativeQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.clickDeviceId(); }
        });

        target.ivDeviceIdQr = Utils.findRequiredViewAsType(source, R.id.iv_device_id_qr, "field 'ivDeviceIdQr'", ImageView.class);

        target.textDeleteDevice = Utils.findRequiredViewAsType(source, R.id.view_delete_device,
                "field 'textDeleteDevice'", Button.class);

        // This view only gets a click handler and the activity has no field for it, so unbind
        // clears just its listener.
        view = Utils.findRequiredView(source, R.id.layoutGroup, "method 'transDevice'");
        layoutGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.transDevice(); }
        });
    }

    @Override
    public void unbind() {
        DeviceDetailInfoActivity target = this.target;
        // A second unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released even if a later step
        // throws.
        this.target = null;

        target.tlTitle = null;
        target.tvGroupName = null;
        target.rlNick = null;
        target.tvDeviceOwner = null;
        target.tvDeviceId = null;
        target.tvProductType = null;
        target.tvNick = null;
        target.ivEdit = null;
        target.ivDeviceIdCopy = null;
        target.relativeQr = null;
        target.ivDeviceIdQr = null;
        target.textDeleteDevice = null;

        // Listeners are removed through the saved views because the activity's fields were already
        // set to null above.
        rlNickView.setOnClickListener(null);
        rlNickView = null;
        ivEditView.setOnClickListener(null);
        ivEditView = null;
        ivDeviceIdCopyView.setOnClickListener(null);
        ivDeviceIdCopyView = null;
        relativeQrView.setOnClickListener(null);
        relativeQrView = null;
        layoutGroupView.setOnClickListener(null);
        layoutGroupView = null;
    }
}
