/*
 * Connects the activity's annotated view fields to the views of its layout and routes taps on the
 * channel selector row to selectChannel through a debouncing click listener; unbind clears all of
 * it again.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NvrRecordAndStorageActivity_ViewBinding implements Unbinder {

    private NvrRecordAndStorageActivity target;
    private View channelSelectView;

    public NvrRecordAndStorageActivity_ViewBinding(NvrRecordAndStorageActivity target) {
        // Views are looked up from the window's decor view, so setContentView must have run before
        // this constructor.
        this(target, target.getWindow().getDecorView());
    }

    public NvrRecordAndStorageActivity_ViewBinding(final NvrRecordAndStorageActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted string names the field in that error.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.sdPlanLv = Utils.findRequiredViewAsType(source, R.id.setting_sd_manage_list_lv, "field 'sdPlanLv'", ListView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.sd_manage_empty_layout, "field 'emptyView'");
        target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.setting_sd_manage_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.channel_select, "field 'viewSelect' and method 'selectChannel'");
        target.viewSelect = Utils.castView(view, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
        channelSelectView = view;
        // DebouncingOnClickListener drops taps that follow too quickly after the previous one, so
        // a double tap opens the channel dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectChannel();
            }
        });
        target.lineView = Utils.findRequiredView(source, R.id.setting_view_line, "field 'lineView'");
        target.linePlanView = Utils.findRequiredView(source, R.id.setting_view_plan_line, "field 'linePlanView'");
    }

    @Override
    public void unbind() {
        NvrRecordAndStorageActivity target = this.target;
        // A second unbind throws because target was already cleared; the fields and the click
        // listener are nulled so the activity's views can be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.sdPlanLv = null;
        target.emptyView = null;
        target.refreshSwl = null;
        target.viewSelect = null;
        target.lineView = null;
        target.linePlanView = null;

        channelSelectView.setOnClickListener(null);
        channelSelectView = null;
    }
}
