/*
 * Looks up the device settings screen's views under a root view, stores them in the activity's
 * fields, and sends clicks on nine of them to the activity's click methods through debouncing
 * listeners. The one-argument constructor uses the activity window's decor view as that root.
 * unbind reverses the work: it clears the activity fields, detaches every listener set here and
 * drops the held views. The target field also records whether the views are bound, so unbind may
 * run only once; a second call throws IllegalStateException.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalDeviceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which checks it first to detect a repeated
     * unbind.
     */
    private LocalDeviceSettingActivity target;

    /**
     * Each of these nine fields keeps a view that got a click listener, so unbind can remove
     * exactly those listeners; views bound only as fields, such as textSDFormat or tvDeviceId,
     * have no entry here.
     */
    private View view7f090d8d;
    private View view7f090d68;
    private View view7f090d8f;
    private View view7f090d6b;
    private View view7f090d7d;
    private View view7f09005b;
    private View view7f090d97;
    private View view7f090da5;
    private View view7f09064e;

    public LocalDeviceSettingActivity_ViewBinding(LocalDeviceSettingActivity target) {
        // The decor view is searched, so the activity's content view must already be set;
        // otherwise the required lookups below fail because the ids are not found.
        this(target, target.getWindow().getDecorView());
    }

    public LocalDeviceSettingActivity_ViewBinding(final LocalDeviceSettingActivity target, View source) {
        this.target = target;

        // Scratch variable reused for every view that needs both a field and a click listener.
        View view;
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // The description names both the field and the method, so a lookup failure message shows
        // which binding was missing.
        view = Utils.findRequiredView(source, R.id.view_record_plan, "field 'viewRecordPlan' and method 'clickRecordPlan'");
        target.viewRecordPlan = Utils.castView(view, R.id.view_record_plan, "field 'viewRecordPlan'", SettingsItemView.class);
        view7f090d8d = view;
        // The debouncing listener keeps a rapid second tap from calling clickRecordPlan again
        // while the first click is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecordPlan();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_motion, "field 'viewMotion' and method 'clickMotion'");
        target.viewMotion = Utils.castView(view, R.id.view_motion, "field 'viewMotion'", SettingsItemView.class);
        view7f090d68 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMotion();
            }
        });
        // The view_remote_access row is bound to viewRemoteAccess, but its clicks go to
        // clickWireless.
        view = Utils.findRequiredView(source, R.id.view_remote_access, "field 'viewRemoteAccess' and method 'clickWireless'");
        target.viewRemoteAccess = Utils.castView(view, R.id.view_remote_access, "field 'viewRemoteAccess'", SettingsItemView.class);
        view7f090d8f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWireless();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_networking_lan, "field 'viewNetworkingLan' and method 'clickLan'");
        target.viewNetworkingLan = Utils.castView(view, R.id.view_networking_lan, "field 'viewNetworkingLan'", SettingsItemView.class);
        view7f090d6b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLan();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_password, "field 'viewPassword' and method 'clickAccessPassword'");
        target.viewPassword = Utils.castView(view, R.id.view_password, "field 'viewPassword'", SettingsItemView.class);
        view7f090d7d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAccessPassword();
            }
        });
        // The advance_infrared_setting id fills viewInfraredSetting and routes its clicks to
        // clickInfraredSetting.
        view = Utils.findRequiredView(source, R.id.advance_infrared_setting, "field 'viewInfraredSetting' and method 'clickInfraredSetting'");
        target.viewInfraredSetting = Utils.castView(view, R.id.advance_infrared_setting, "field 'viewInfraredSetting'", SettingsItemView.class);
        view7f09005b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInfraredSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_sdcard, "field 'viewSdCard' and method 'clickSDCard'");
        target.viewSdCard = Utils.castView(view, R.id.view_sdcard, "field 'viewSdCard'", SettingsItemView.class);
        view7f090d97 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSDCard();
            }
        });
        // The format, update, reset and factory-default views are only assigned to fields; this
        // binding gives them no click listener.
        target.textSDFormat = Utils.findRequiredViewAsType(source, R.id.view_sd_format, "field 'textSDFormat'", Button.class);
        target.viewUpdate = Utils.findRequiredViewAsType(source, R.id.view_update, "field 'viewUpdate'", SettingsItemView.class);
        view = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime' and method 'clickParameter'");
        target.viewTime = Utils.castView(view, R.id.view_time, "field 'viewTime'", SettingsItemView.class);
        view7f090da5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickParameter();
            }
        });
        target.textResetDevice = Utils.findRequiredViewAsType(source, R.id.view_reset_device, "field 'textResetDevice'", Button.class);
        target.textDefaultFactory = Utils.findRequiredViewAsType(source, R.id.view_default_factory, "field 'textDefaultFactory'", Button.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
        // The right_arrow_view id is bound to tvDeviceInfo and must be a TextView, or the typed
        // lookup fails.
        target.tvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.right_arrow_view, "field 'tvDeviceInfo'", TextView.class);
        // rl_head gets a click handler but no activity field, so view7f09064e is the only
        // reference to it.
        view = Utils.findRequiredView(source, R.id.rl_head, "method 'clickInfo'");
        view7f09064e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInfo();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is kept so the fields can still be cleared after this.target is nulled.
        LocalDeviceSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means any later unbind call hits the check above and throws.
        this.target = null;

        // Clearing these fields drops the activity's references to the views so they are no longer
        // held through it.
        target.tlTitle = null;
        target.viewRecordPlan = null;
        target.viewMotion = null;
        target.viewRemoteAccess = null;
        target.viewNetworkingLan = null;
        target.viewPassword = null;
        target.viewInfraredSetting = null;
        target.viewSdCard = null;
        target.textSDFormat = null;
        target.viewUpdate = null;
        target.viewTime = null;
        target.textResetDevice = null;
        target.textDefaultFactory = null;
        target.tvDeviceId = null;
        target.tvDeviceInfo = null;

        // Each of these fields was set in the constructor, so none is null on the first unbind;
        // removing the listener also stops it from calling the activity.
        view7f090d8d.setOnClickListener(null);
        view7f090d8d = null;
        view7f090d68.setOnClickListener(null);
        view7f090d68 = null;
        view7f090d8f.setOnClickListener(null);
        view7f090d8f = null;
        view7f090d6b.setOnClickListener(null);
        view7f090d6b = null;
        view7f090d7d.setOnClickListener(null);
        view7f090d7d = null;
        view7f09005b.setOnClickListener(null);
        view7f09005b = null;
        view7f090d97.setOnClickListener(null);
        view7f090d97 = null;
        view7f090da5.setOnClickListener(null);
        view7f090da5 = null;
        view7f09064e.setOnClickListener(null);
        view7f09064e = null;
    }
}
