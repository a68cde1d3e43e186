/*
 * Connects AILinkSettingActivity's bound fields and click methods to the views of its layout. The
 * constructor finds each id under a root view (the window's decor view by default) and stores it
 * in the activity's field. For the three clickable rows it also keeps its own reference, so it can
 * install a DebouncingOnClickListener that calls the matching click method and remove it later.
 * unbind nulls the activity's fields and detaches the listeners; a second call throws
 * IllegalStateException.
 */
package com.evderix.jcoplus.setting.ailink;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AILinkSettingActivity_ViewBinding implements Unbinder {
    private AILinkSettingActivity target;

    private View view7f090d69;
    private View view7f090d9b;
    private View view7f090d42;

    public AILinkSettingActivity_ViewBinding(AILinkSettingActivity target) {
        // The lookups search the decor view, so this must run after setContentView has attached
        // the layout, as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public AILinkSettingActivity_ViewBinding(final AILinkSettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing id fails here instead of yielding null, and the description string names the
        // field and method in that error.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.view_motion_follow, "field 'viewMotionFollow' and method 'clickMotionFollow'");
        target.viewMotionFollow = Utils.castView(view, R.id.view_motion_follow, "field 'viewMotionFollow'", SettingsItemView.class);
        // Kept here so unbind can still reach the view and remove its listener after the
        // activity's field is nulled.
        view7f090d69 = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a quick
        // double tap starts one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMotionFollow();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_sound_light, "field 'viewSoundLight' and method 'clickSoundLight'");
        target.viewSoundLight = Utils.castView(view, R.id.view_sound_light, "field 'viewSoundLight'", SettingsItemView.class);
        view7f090d9b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSoundLight();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_drive_out_set, "field 'viewDriveOutSet' and method 'clickDriveOutSet'");
        target.viewDriveOutSet = Utils.castView(view, R.id.view_drive_out_set, "field 'viewDriveOutSet'", SettingsItemView.class);
        view7f090d42 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDriveOutSet();
            }
        });
    }

    @Override
    public void unbind() {
        AILinkSettingActivity target = this.target;
        // target is cleared right after this check, so any later call to unbind ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.viewMotionFollow = null;
        target.viewSoundLight = null;
        target.viewDriveOutSet = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // classes that capture target.
        view7f090d69.setOnClickListener(null);
        view7f090d69 = null;
        view7f090d9b.setOnClickListener(null);
        view7f090d9b = null;
        view7f090d42.setOnClickListener(null);
        view7f090d42 = null;
    }
}
