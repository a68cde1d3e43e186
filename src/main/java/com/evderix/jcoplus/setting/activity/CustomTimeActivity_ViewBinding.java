/*
 * Connects a CustomTimeActivity to its layout. The constructor looks up five views by id into the
 * activity's fields and puts click listeners on three row containers, which forward to
 * onClickStartTime, onClickEndTime and onClickRepeat. The rows are kept here so that unbind can
 * detach their listeners, and unbind may run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CustomTimeActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, and that null marks the bindings as cleared.
     */
    private CustomTimeActivity target;

    private View startTimeView;
    private View endTimeView;
    private View repeatView;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set.
     */
    public CustomTimeActivity_ViewBinding(CustomTimeActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public CustomTimeActivity_ViewBinding(final CustomTimeActivity target, View source)
    {
        this.target = target;

        View view;
        // Throws an exception naming the field if the id is missing or has a different view type,
        // so a bad layout fails at bind time.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
        target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
        target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        view = Utils.findRequiredView(source, R.id.setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
        startTimeView = view;
        // DebouncingOnClickListener drops clicks that come in rapid succession, so a double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_sd_plan_end_time_rl, "method 'onClickEndTime'");
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEndTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_sd_plan_repeat_rl, "method 'onClickRepeat'");
        repeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRepeat();
            }
        });
    }

    @Override
    public void unbind()
    {
        CustomTimeActivity t = this.target;
        // A second call throws here because target was nulled on the first.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        else this.target = null;

        t.tlTitle = null;
        t.startTv = null;
        t.endTv = null;
        t.repeatTv = null;
        t.btnSave = null;

        // Removing the listener first means the view stops referencing the anonymous listener and,
        // through it, the activity.
        this.startTimeView.setOnClickListener(null);
        this.startTimeView = null;
        this.endTimeView.setOnClickListener(null);
        this.endTimeView = null;
        this.repeatView.setOnClickListener(null);
        this.repeatView = null;
    }
}
