/*
 * Binds fifteen GunBallLinkActivity fields to views found by id in a source view, among them a
 * title bar, a multi-item check view, a TextureView, a motion area view, buttons and settings
 * rows. Five of those views also get debounced click listeners that call onClear, clickSave,
 * clickItemAlarmime, clickGuardPosition and clickTimeInterval on the activity. unbind undoes both
 * steps: it nulls every bound field, removes the five listeners and refuses a second call.
 */
package com.evderix.jcoplus.setting.activity;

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
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;

public class GunBallLinkActivity_ViewBinding implements Unbinder {
    private GunBallLinkActivity target;

    /**
     * The five clickable views are held here only so unbind can detach their listeners.
     */
    private View clearClickView;
    private View saveClickView;
    private View itemAlarmTimeClickView;
    private View guardPositionClickView;
    private View timeIntervalClickView;

    public GunBallLinkActivity_ViewBinding(GunBallLinkActivity target) {
        // Uses the activity's window decor view as the source, so binding must happen after the
        // layout is set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners below capture it.
     */
    public GunBallLinkActivity_ViewBinding(final GunBallLinkActivity target, View source) {
        this.target = target;

        // Plain fields use findRequiredViewAsType, which fails when the layout lacks the id or the
        // view has another type, and names the field in its message.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.multiViewGunBallLink = Utils.findRequiredViewAsType(source, R.id.multi_view_gun_ball_link, "field 'multiViewGunBallLink'", MultiItemCheckView.class);
        target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic_rect, "field 'rlBasic'", RelativeLayout.class);
        target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main_rect, "field 'playerGLSurfaceView'", TextureView.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh_rect, "field 'ivRefresh'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_rect, "field 'progressBar'", ProgressBar.class);
        target.areaview = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaview'", MotionAreaView.class);
        target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip_rect, "field 'btnTip'", TextView.class);
        View view;
        // Clickable views are found once with findRequiredView and then cast, so the same View
        // both fills the field and receives the listener.
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
        target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
        clearClickView = view;
        // Each tap is forwarded through a DebouncingOnClickListener, which ignores a click that
        // arrives right after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        saveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSave();
            }
        });
        // Bound as a field only; no click handler is attached to this view here.
        target.viewBlinkEnable = Utils.findRequiredViewAsType(source, R.id.view_blink_enable, "field 'viewBlinkEnable'", SettingsItemCheckView.class);
        // The description names both the field and clickItemAlarmime, so a failed lookup shows
        // which binding broke.
        view = Utils.findRequiredView(source, R.id.item_alarm_time, "field 'itemAlarmTime' and method 'clickItemAlarmime'");
        target.itemAlarmTime = Utils.castView(view, R.id.item_alarm_time, "field 'itemAlarmTime'", SettingsItemView.class);
        itemAlarmTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickItemAlarmime();
            }
        });
        target.viewTargetTag = Utils.findRequiredViewAsType(source, R.id.view_target_tag, "field 'viewTargetTag'", SettingsItemCheckView.class);
        view = Utils.findRequiredView(source, R.id.content_view_guard_position, "field 'contentViewGuardPosition' and method 'clickGuardPosition'");
        target.contentViewGuardPosition = Utils.castView(view, R.id.content_view_guard_position, "field 'contentViewGuardPosition'", SettingsContentView.class);
        guardPositionClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGuardPosition();
            }
        });
        // Last clickable view; its taps go to clickTimeInterval.
        view = Utils.findRequiredView(source, R.id.content_view_time_interval, "field 'contentViewTimeInterval' and method 'clickTimeInterval'");
        target.contentViewTimeInterval = Utils.castView(view, R.id.content_view_time_interval, "field 'contentViewTimeInterval'", SettingsContentView.class);
        timeIntervalClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTimeInterval();
            }
        });
    }

    @Override
    public void unbind() {
        GunBallLinkActivity target = this.target;
        // target is nulled first, so a second unbind throws instead of touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these leaves the activity holding no references to the bound views.
        target.tlTitle = null;
        target.multiViewGunBallLink = null;
        target.rlBasic = null;
        target.playerGLSurfaceView = null;
        target.ivRefresh = null;
        target.progressBar = null;
        target.areaview = null;
        target.btnTip = null;
        target.btnClear = null;
        target.btnSave = null;
        target.viewBlinkEnable = null;
        target.itemAlarmTime = null;
        target.viewTargetTag = null;
        target.contentViewGuardPosition = null;
        target.contentViewTimeInterval = null;

        // Each listener captures target, so removing it breaks the view's link back to the
        // activity.
        clearClickView.setOnClickListener(null);
        clearClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
        itemAlarmTimeClickView.setOnClickListener(null);
        itemAlarmTimeClickView = null;
        guardPositionClickView.setOnClickListener(null);
        guardPositionClickView = null;
        timeIntervalClickView.setOnClickListener(null);
        timeIntervalClickView = null;
    }
}
