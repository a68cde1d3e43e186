/*
 * Binds HumanDetectVideoActivity to its layout. The constructor looks up each required view under
 * a source view, stores it in the activity's field, and attaches debounced click handlers that
 * call the activity's clickSave, clickHumanDistance and clickTargetMark. The three clickable views
 * are also kept in this object's own fields so that unbind can later detach their listeners.
 * unbind clears both the activity's fields and these, and a second call throws.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;

public class HumanDetectVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first thing in unbind; a null value here is what marks the
     * bindings as already cleared.
     */
    private HumanDetectVideoActivity target;

    /**
     * These views are held here only so unbind can remove the click listeners set on them after
     * the activity's own fields have been nulled.
     */
    private View view7f090102;
    private View view7f090d4a;
    private View view7f090da3;

    /**
     * Uses the window's decor view as the search root, so setContentView must already have run or
     * every required lookup fails.
     */
    public HumanDetectVideoActivity_ViewBinding(HumanDetectVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HumanDetectVideoActivity_ViewBinding(final HumanDetectVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error, so a layout mismatch surfaces at bind time
        // rather than as a later null.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
        target.areaView = Utils.findRequiredViewAsType(source, R.id.motionareaview, "field 'areaView'", MotionAreaView.class);
        target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
        // Looked up once as a plain View, then cast for the typed field and reused for the
        // listener; the description names both the field and the handler for error reporting.
        view7f090102 = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
        target.btnSave = Utils.castView(view7f090102, R.id.btn_save, "field 'btnSave'", Button.class);
        // The debouncing listener guards against a rapid second tap firing the handler again
        // before the first has been handled.
        view7f090102.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
        view7f090d4a = Utils.findRequiredView(source, R.id.view_human_distance, "field 'viewHumanDistance' and method 'clickHumanDistance'");
        target.viewHumanDistance = Utils.castView(view7f090d4a, R.id.view_human_distance, "field 'viewHumanDistance'", SettingsItemView.class);
        view7f090d4a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHumanDistance();
            }
        });
        // This check view gets only a field binding, with no click handler.
        target.viewMarkEnable = Utils.findRequiredViewAsType(source, R.id.view_human_mark_enable, "field 'viewMarkEnable'", SettingsItemCheckView.class);
        view7f090da3 = Utils.findRequiredView(source, R.id.view_target_mark, "field 'viewTargetMark' and method 'clickTargetMark'");
        target.viewTargetMark = Utils.castView(view7f090da3, R.id.view_target_mark, "field 'viewTargetMark'", SettingsItemView.class);
        view7f090da3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTargetMark();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled before the activity's fields are cleared;
        // any later unbind then sees null and throws.
        HumanDetectVideoActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tlTitle = null;
        target.playerGLSurfaceView = null;
        target.progressBar = null;
        target.ivRefresh = null;
        target.rlBasic = null;
        target.areaView = null;
        target.btnTip = null;
        target.btnSave = null;
        target.viewHumanDistance = null;
        target.viewMarkEnable = null;
        target.viewTargetMark = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call back into the activity.
        view7f090102.setOnClickListener(null);
        view7f090102 = null;
        view7f090d4a.setOnClickListener(null);
        view7f090d4a = null;
        view7f090da3.setOnClickListener(null);
        view7f090da3 = null;
    }
}
