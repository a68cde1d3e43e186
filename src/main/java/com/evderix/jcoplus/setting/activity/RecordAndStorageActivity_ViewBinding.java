/*
 * Binds RecordAndStorageActivity's title bar, two multi-item check views, three settings items and
 * the format button. Four of those views get debounced click listeners that call clickStoragePage,
 * clickPlanTimePage, clickRecordQuality and clickFormat; the other three are only assigned. The
 * clickable views are kept in fields so unbind can null the activity's fields, detach each
 * listener and fail on a repeated call.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class RecordAndStorageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which lets a second call be detected.
   */
  private RecordAndStorageActivity target;

  /**
   * This field and the next three hold the storage, plan time, record quality and format views, in
   * that order, for listener removal in unbind.
   */
  private View view2131299301;

  private View view2131299568;

  private View view2131299332;

  private View view2131298747;

  public RecordAndStorageActivity_ViewBinding(RecordAndStorageActivity target) {
    // Uses the decor view as the search root, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RecordAndStorageActivity_ViewBinding(final RecordAndStorageActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.multiViewAlarmRecord = Utils.findRequiredViewAsType(source, R.id.multi_view_alarm_record, "field 'multiViewAlarmRecord'", MultiItemCheckView.class);
    target.multiViewPlanRecord = Utils.findRequiredViewAsType(source, R.id.multi_view_plan_record, "field 'multiViewPlanRecord'", MultiItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.item_storage, "field 'itemStorage' and method 'clickStoragePage'");
    target.itemStorage = Utils.castView(view, R.id.item_storage, "field 'itemStorage'", SettingsItemView.class);
    view2131299301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStoragePage();
      }
    });
    // The layout id item_plan_record_time feeds the field itemPlanTime; because the names differ,
    // renaming the layout id means updating this lookup, not the field.
    view = Utils.findRequiredView(source, R.id.item_plan_record_time, "field 'itemPlanTime' and method 'clickPlanTimePage'");
    target.itemPlanTime = Utils.castView(view, R.id.item_plan_record_time, "field 'itemPlanTime'", SettingsItemView.class);
    view2131299568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlanTimePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_record_quality, "field 'itemRecordQuality' and method 'clickRecordQuality'");
    target.itemRecordQuality = Utils.castView(view, R.id.item_record_quality, "field 'itemRecordQuality'", SettingsItemView.class);
    view2131299332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordQuality();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_format, "field 'btnFormat' and method 'clickFormat'");
    target.btnFormat = Utils.castView(view, R.id.btn_format, "field 'btnFormat'", Button.class);
    view2131298747 = view;
    // Debouncing suppresses rapid repeat taps, so a double tap calls clickFormat once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFormat();
      }
    });
  }

  @Override
  public void unbind() {
    RecordAndStorageActivity target = this.target;
    // Thrown when unbind has already run, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.multiViewAlarmRecord = null;
    target.multiViewPlanRecord = null;
    target.itemStorage = null;
    target.itemPlanTime = null;
    target.itemRecordQuality = null;
    target.btnFormat = null;

    // Listeners are detached after the fields are nulled; each anonymous listener captures the
    // activity, so leaving them attached would keep it reachable from these views.
    view2131299301.setOnClickListener(null);
    view2131299301 = null;
    view2131299568.setOnClickListener(null);
    view2131299568 = null;
    view2131299332.setOnClickListener(null);
    view2131299332 = null;
    view2131298747.setOnClickListener(null);
    view2131298747 = null;
  }
}
