/*
 * Wires the record plan screen's views into an LpcRecordPlanActivity. The constructor finds each
 * required view under a root view, casts it into the matching activity field, and attaches click
 * listeners that call clickRecordQuality and clickFormat. The two clickable views are also kept in
 * view7f0902c5 and view7f0902a9, so unbind can null every bound field and then detach those
 * listeners. unbind may run only once after construction.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingLpcInfraredView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LpcRecordPlanActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in here; unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private LpcRecordPlanActivity target;

  private View view7f0902c5;

  private View view7f0902a9;

  public LpcRecordPlanActivity_ViewBinding(LpcRecordPlanActivity target) {
    // With only the activity given, the window's decor view is the root searched, so the
    // activity's content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LpcRecordPlanActivity_ViewBinding(final LpcRecordPlanActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // findRequiredView throws when the id is not found under source, so a layout missing any of
    // these views fails here at bind time rather than later on a null field; the description
    // string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.item_record_quality, "field 'itemRecordQuality' and method 'clickRecordQuality'");
    target.itemRecordQuality = Utils.castView(view, R.id.item_record_quality, "field 'itemRecordQuality'", SettingsItemView.class);
    // Kept so unbind can remove this listener later.
    view7f0902c5 = view;
    // The debouncing listener drops a second tap that arrives before the main thread moves on, so
    // a quick double tap calls clickRecordQuality only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordQuality();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'mEmptyView'", ViewStub.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.vivo.push.R.id.content, "field 'mContent'", ScrollView.class);
    target.rlCapacity = Utils.findRequiredViewAsType(source, R.id.rl_capacity, "field 'rlCapacity'", RelativeLayout.class);
    target.tvTotalCapacity = Utils.findRequiredViewAsType(source, R.id.tv_total_capacity, "field 'tvTotalCapacity'", TextView.class);
    target.tvBeenUsed = Utils.findRequiredViewAsType(source, R.id.tv_been_used, "field 'tvBeenUsed'", TextView.class);
    target.tvRemaining = Utils.findRequiredViewAsType(source, R.id.tv_remaining, "field 'tvRemaining'", TextView.class);
    target.rlUseSd = Utils.findRequiredViewAsType(source, R.id.rl_use_sd, "field 'rlUseSd'", RelativeLayout.class);
    target.rlOver = Utils.findRequiredViewAsType(source, R.id.rl_over, "field 'rlOver'", RelativeLayout.class);
    target.tvItemStats = Utils.findRequiredViewAsType(source, R.id.tv_item_stats, "field 'tvItemStats'", TextView.class);
    target.tvStats = Utils.findRequiredViewAsType(source, R.id.tv_stats, "field 'tvStats'", TextView.class);
    target.tvRecordQualityTip = Utils.findRequiredViewAsType(source, R.id.tv_record_quality_tip, "field 'tvRecordQualityTip'", TextView.class);
    target.viewLpcFhd = Utils.findRequiredViewAsType(source, R.id.view_lpc_fhd, "field 'viewLpcFhd'", SettingLpcInfraredView.class);
    target.viewLpcHd = Utils.findRequiredViewAsType(source, R.id.view_lpc_hd, "field 'viewLpcHd'", SettingLpcInfraredView.class);
    view = Utils.findRequiredView(source, R.id.item_format, "field 'btnFormat' and method 'clickFormat'");
    // castView throws if the view under item_format is not a Button, so the layout and the field
    // type must agree.
    target.btnFormat = Utils.castView(view, R.id.item_format, "field 'btnFormat'", Button.class);
    view7f0902a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFormat();
      }
    });
  }

  @Override
  public void unbind() {
    LpcRecordPlanActivity target = this.target;
    // A null target means the bindings were already released, so calling unbind twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.itemRecordQuality = null;
    target.mEmptyView = null;
    target.mContent = null;
    target.rlCapacity = null;
    target.tvTotalCapacity = null;
    target.tvBeenUsed = null;
    target.tvRemaining = null;
    target.rlUseSd = null;
    target.rlOver = null;
    target.tvItemStats = null;
    target.tvStats = null;
    target.tvRecordQualityTip = null;
    target.viewLpcFhd = null;
    target.viewLpcHd = null;
    target.btnFormat = null;

    // The listeners are removed as well as the fields cleared, because each anonymous listener
    // holds the activity and would keep it reachable for as long as the views live.
    view7f0902c5.setOnClickListener(null);
    view7f0902c5 = null;
    view7f0902a9.setOnClickListener(null);
    view7f0902a9 = null;
  }
}
