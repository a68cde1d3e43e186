/*
 * Wires LanAdvanceSettingActivity's annotated fields and click handlers to the views of its
 * layout. The constructor finds each required view by id under the source view and casts it to the
 * field's type. For each clickable row it keeps the view and installs a debouncing listener that
 * calls the matching handler on the activity. unbind undoes this once: it nulls the activity's
 * fields, detaches each stored listener, and throws on a second call.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanAdvanceSettingActivity_ViewBinding implements Unbinder {

    /**
     * The activity receiving the bindings; set to null by unbind, which also makes a second unbind
     * fail.
     */
    private LanAdvanceSettingActivity target;
    /**
     * These six fields keep the clickable rows so that unbind can detach their listeners; the
     * reset button is not among them because the activity sets its own listener.
     */
    private View view2131299754;
    private View view2131299756;
    private View view2131299704;
    private View view2131299712;
    private View view2131299690;
    private View view2131299720;

    public LanAdvanceSettingActivity_ViewBinding(LanAdvanceSettingActivity target) {
        // Binds against the window's decor view, so the layout must already be set, which is why
        // onCreate calls setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    public LanAdvanceSettingActivity_ViewBinding(LanAdvanceSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing, using the quoted description in
        // its message.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // The description names both the field and the handler, so a lookup failure points to
        // either one.
        view = Utils.findRequiredView(source, R.id.view_update_password, "field 'viewUpdatePassword' and method 'clickPassWord'");
        target.viewUpdatePassword = Utils.castView(view, R.id.view_update_password, "field 'viewUpdatePassword'", SettingsItemView.class);
        view2131299754 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPassWord();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_video_encode, "field 'viewVideoEncode' and method 'clickVideoEncode'");
        target.viewVideoEncode = Utils.castView(view, R.id.view_video_encode, "field 'viewVideoEncode'", SettingsItemView.class);
        view2131299756 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoEncode();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_osd_setting, "field 'viewOsdSetting' and method 'clickOsdSet'");
        target.viewOsdSetting = Utils.castView(view, R.id.view_osd_setting, "field 'viewOsdSetting'", SettingsItemView.class);
        view2131299704 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOsdSet();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_pic_setting, "field 'viewPicSetting' and method 'viewPicSetting'");
        target.viewPicSetting = Utils.castView(view, R.id.view_pic_setting, "field 'viewPicSetting'", SettingsItemView.class);
        view2131299712 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewPicSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_national_standard, "field 'viewNationalStandard' and method 'viewNationalStandard'");
        target.viewNationalStandard = Utils.castView(view, R.id.view_national_standard, "field 'viewNationalStandard'", SettingsItemView.class);
        view2131299690 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewNationalStandard();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_ptz_setting, "field 'viewPtzSetting' and method 'clickPtzSet'");
        target.viewPtzSetting = Utils.castView(view, R.id.view_ptz_setting, "field 'viewPtzSetting'", SettingsItemView.class);
        view2131299720 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPtzSet();
            }
        });
        // Bound as a field only; its click is set by the activity in initViews.
        target.viewReset = Utils.findRequiredViewAsType(source, R.id.viewReset, "field 'viewReset'", Button.class);
    }

    @Override
    public void unbind() {
        LanAdvanceSettingActivity target = this.target;
        // A second unbind fails here because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding on to views after unbinding.
        target.tlTitle = null;
        target.viewUpdatePassword = null;
        target.viewVideoEncode = null;
        target.viewOsdSetting = null;
        target.viewPicSetting = null;
        target.viewNationalStandard = null;
        target.viewPtzSetting = null;
        target.viewReset = null;
        // Removing each listener drops the reference that runs from the view back to the activity
        // through the anonymous listener.
        view2131299754.setOnClickListener(null);
        view2131299754 = null;
        view2131299756.setOnClickListener(null);
        view2131299756 = null;
        view2131299704.setOnClickListener(null);
        view2131299704 = null;
        view2131299712.setOnClickListener(null);
        view2131299712 = null;
        view2131299690.setOnClickListener(null);
        view2131299690 = null;
        view2131299720.setOnClickListener(null);
        view2131299720 = null;
    }
}
