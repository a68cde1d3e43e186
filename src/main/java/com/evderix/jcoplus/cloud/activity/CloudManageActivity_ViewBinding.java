/*
 * Wires a cloud-management screen's views into fields of a CloudManageActivity and routes clicks
 * on five of those views to methods on that activity, using Butter Knife's binding helpers. The
 * constructor looks up every view under a root, casts each to its field type, and attaches a
 * debouncing click listener to those that have a handler. It keeps the target and the clickable
 * views so that a single later unbind() call can null the activity's fields and detach the
 * listeners. A second unbind() fails rather than silently doing nothing.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudManageActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); a null value marks the bindings as already
     * released.
     */
    private CloudManageActivity target;
    /**
     * This and the next four fields keep the clicked views only so that unbind() can remove their
     * listeners; views without handlers are not stored.
     */
    private View view7f09018e;
    private View view7f0901aa;
    private View view7f090153;
    private View view7f090122;
    private View view7f09005c;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * activity window; the window must already hold the content view when this runs.
     */
    public CloudManageActivity_ViewBinding(CloudManageActivity cloudManageActivity) {
        this(cloudManageActivity, cloudManageActivity.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException if the id is absent or the view has the
     * wrong type, and the quoted description names the field and method in that error.
     */
    public CloudManageActivity_ViewBinding(final CloudManageActivity cloudManageActivity, View view) {
        this.target = cloudManageActivity;
        cloudManageActivity.tlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // The view is found once and then cast, so the same instance is both assigned to the field
        // and given the listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.delete_cloud_video, "field 'deleteCloudVideo' and method 'deleteCloud'");
        cloudManageActivity.deleteCloudVideo = Utils.castView(findRequiredView, R.id.delete_cloud_video, "field 'deleteCloudVideo'", SettingsItemView.class);
        this.view7f09018e = findRequiredView;
        // Butter Knife's debouncing listener drops a click that arrives while another debounced
        // click is still being handled, so a quick double tap triggers deleteCloud() once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                cloudManageActivity.deleteCloud();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.download_cloud_video, "field 'downloadCloudVideo' and method 'downloadCloud'");
        cloudManageActivity.downloadCloudVideo = Utils.castView(findRequiredView2, R.id.download_cloud_video, "field 'downloadCloudVideo'", SettingsItemView.class);
        this.view7f0901aa = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                cloudManageActivity.downloadCloud();
            }
        });
        // These two check views get a field but no click handler here, so nothing needs undoing
        // for them beyond nulling the field.
        cloudManageActivity.recordPlanCheckView = Utils.findRequiredViewAsType(view, R.id.cloud_record_plan, "field 'recordPlanCheckView'", SettingsItemCheckView.class);
        cloudManageActivity.eventPlanCheckView = Utils.findRequiredViewAsType(view, R.id.event_record_plan, "field 'eventPlanCheckView'", SettingsItemCheckView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.cloud_commodity, "field 'cloudCommodityView' and method 'cloudCommodityList'");
        cloudManageActivity.cloudCommodityView = Utils.castView(findRequiredView3, R.id.cloud_commodity, "field 'cloudCommodityView'", SettingsItemView.class);
        this.view7f090153 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                cloudManageActivity.cloudCommodityList();
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.buy_commodity, "field 'buyCommodityView' and method 'buyCloudCommodity'");
        cloudManageActivity.buyCommodityView = Utils.castView(findRequiredView4, R.id.buy_commodity, "field 'buyCommodityView'", SettingsItemView.class);
        this.view7f090122 = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                cloudManageActivity.buyCloudCommodity();
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.ai_cloud_alarm, "field 'aiCloudAlarm' and method 'aiCloudAlarm'");
        cloudManageActivity.aiCloudAlarm = Utils.castView(findRequiredView5, R.id.ai_cloud_alarm, "field 'aiCloudAlarm'", SettingsItemView.class);
        this.view7f09005c = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                cloudManageActivity.aiCloudAlarm();
            }
        });
        cloudManageActivity.tvCloudTip = Utils.findRequiredViewAsType(view, R.id.tv_cloud_tip, "field 'tvCloudTip'", TextView.class);
        cloudManageActivity.layoutCloudManage = Utils.findRequiredViewAsType(view, R.id.layout_cloud_manage, "field 'layoutCloudManage'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CloudManageActivity cloudManageActivity = this.target;
        // Guards against a second unbind(), which would otherwise reach the already-nulled view
        // fields below and fail with a NullPointerException.
        if (cloudManageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the guard above trips on any later call.
        this.target = null;
        cloudManageActivity.tlTitle = null;
        cloudManageActivity.deleteCloudVideo = null;
        cloudManageActivity.downloadCloudVideo = null;
        cloudManageActivity.recordPlanCheckView = null;
        cloudManageActivity.eventPlanCheckView = null;
        cloudManageActivity.cloudCommodityView = null;
        cloudManageActivity.buyCommodityView = null;
        cloudManageActivity.aiCloudAlarm = null;
        cloudManageActivity.tvCloudTip = null;
        cloudManageActivity.layoutCloudManage = null;
        // Each anonymous listener captures the activity, so removing it stops the view from
        // keeping the activity reachable after unbinding.
        this.view7f09018e.setOnClickListener(null);
        this.view7f09018e = null;
        this.view7f0901aa.setOnClickListener(null);
        this.view7f0901aa = null;
        this.view7f090153.setOnClickListener(null);
        this.view7f090153 = null;
        this.view7f090122.setOnClickListener(null);
        this.view7f090122 = null;
        this.view7f09005c.setOnClickListener(null);
        this.view7f09005c = null;
    }
}
