/*
 * Wires PassengerCountActivity to its layout with ButterKnife. The constructor looks up each view
 * by resource id and stores it in the activity's field. Three of them, the detect time item, the
 * detect zone item and the clear-data button, also get a debouncing click listener that calls the
 * matching activity method. Those three views are kept so unbind can detach their listeners.
 * Lookups run against the view tree as it is at construction, so the content view must already be
 * set, and unbind may run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class PassengerCountActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private PassengerCountActivity target;

  /**
   * This field and the two below hold the three views that receive click listeners, so unbind can
   * remove those listeners later.
   */
  private View view2131299592;

  private View view2131299995;

  private View view2131298927;

  public PassengerCountActivity_ViewBinding(PassengerCountActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content
    // hierarchy can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  public PassengerCountActivity_ViewBinding(final PassengerCountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when the id is absent or the view has
    // another type. A layout change therefore fails at bind time instead of leaving a null field
    // to be hit later.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.multiViewPassengerDetect = Utils.findRequiredViewAsType(source, R.id.multi_view_passenger_detect, "field 'multiViewPassengerDetect'", MultiItemCheckView.class);
    target.llPassengerDetectRect = Utils.findRequiredViewAsType(source, R.id.ll_passenger_detect_rect, "field 'llPassengerDetectRect'", LinearLayout.class);
    // Finds the view once and reuses it for both the field and the click listener; the description
    // names both, so a missing view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.item_passenger_detect_time, "field 'itemPassengerDetectTime' and method 'mPassengerDetectMap'");
    target.itemPassengerDetectTime = Utils.castView(view, R.id.item_passenger_detect_time, "field 'itemPassengerDetectTime'", SettingsItemView.class);
    view2131299592 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap calls
    // mPassengerDetectMap once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mPassengerDetectMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_passenger_detect_zone, "field 'itemPassengerDetectZone' and method 'clickVGLineZone'");
    target.itemPassengerDetectZone = Utils.castView(view, R.id.item_passenger_detect_zone, "field 'itemPassengerDetectZone'", SettingsItemView.class);
    view2131299995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGLineZone();
      }
    });
    target.itemPassengerHumanSize = Utils.findRequiredViewAsType(source, R.id.item_passenger_human_size, "field 'itemPassengerHumanSize'", SettingsItemCheckView.class);
    target.itemPassengerCountShow = Utils.findRequiredViewAsType(source, R.id.item_passenger_count_show, "field 'itemPassengerCountShow'", SettingsItemCheckView.class);
    target.itemPassengerZeroClear = Utils.findRequiredViewAsType(source, R.id.item_passenger_zero_clear, "field 'itemPassengerZeroClear'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_data, "field 'btnClearData' and method 'clickClearData'");
    target.btnClearData = Utils.castView(view, R.id.btn_clear_data, "field 'btnClearData'", Button.class);
    view2131298927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClearData();
      }
    });
  }

  @Override
  public void unbind() {
    PassengerCountActivity target = this.target;
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.multiViewPassengerDetect = null;
    target.llPassengerDetectRect = null;
    target.itemPassengerDetectTime = null;
    target.itemPassengerDetectZone = null;
    target.itemPassengerHumanSize = null;
    target.itemPassengerCountShow = null;
    target.itemPassengerZeroClear = null;
    target.btnClearData = null;

    // Each anonymous listener captures target, so detaching them stops these views from keeping
    // the activity reachable.
    view2131299592.setOnClickListener(null);
    view2131299592 = null;
    view2131299995.setOnClickListener(null);
    view2131299995 = null;
    view2131298927.setOnClickListener(null);
    view2131298927 = null;
  }
}
