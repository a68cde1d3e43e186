/*
 * Wires DeviceMotionTimeActivity's annotated fields and click handlers to the views under a given
 * root, and undoes that wiring on unbind. The constructor looks up each required view by id and
 * assigns the five fields. It then attaches debounced click listeners to the start-time, end-time
 * and repeat rows, which call onClickStartTime, onClickEndTime and onClickRepeat. unbind clears
 * the same fields and listeners.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * DeviceMotionTimeActivity ViewBinding
 */

public class DeviceMotionTimeActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind. A null value marks the binding as already released, so a second
     * unbind throws.
     */
    private DeviceMotionTimeActivity target;

    /**
     * The row views are kept only so unbind can detach their listeners.
     */
    private View startTimeRl;
    private View endTimeRl;
    private View repeatRl;

    public DeviceMotionTimeActivity_ViewBinding(DeviceMotionTimeActivity target) {
        // Uses the window's decor view as the root, so the required views must already be in the
        // window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceMotionTimeActivity_ViewBinding(final DeviceMotionTimeActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails here with a
        // message naming the field, instead of leaving the field null.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout
                .class);
        target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'",
                TextView.class);
        target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'",
                TextView.class);
        target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'",
                TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);

        View view;
        view = Utils.findRequiredView(source, R.id.setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
        startTimeRl = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap opens one picker rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_sd_plan_end_time_rl, "method 'onClickEndTime'");
        endTimeRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEndTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_sd_plan_repeat_rl, "method 'onClickRepeat'");
        repeatRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRepeat();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceMotionTimeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.startTv = null;
        target.endTv = null;
        target.repeatTv = null;
        target.btnSave = null;

        // Listeners are removed so the row views no longer call into the released activity.
        startTimeRl.setOnClickListener(null);
        startTimeRl = null;
        endTimeRl.setOnClickListener(null);
        endTimeRl = null;
        repeatRl.setOnClickListener(null);
        repeatRl = null;
    }
}
