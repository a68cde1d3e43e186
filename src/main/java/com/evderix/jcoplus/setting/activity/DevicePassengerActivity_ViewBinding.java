/*
 * Butter Knife binding for DevicePassengerActivity. The constructor looks up the title bar, four
 * settings items, a total text view and a line chart and bar chart, and stores them in the
 * activity's fields. It attaches debounced click listeners to the four settings items, which
 * forward to the activity's matching methods. It keeps those four views in its own fields so that
 * unbind() can later detach the listeners and null every field it set.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DevicePassengerActivity_ViewBinding implements Unbinder {
  private DevicePassengerActivity target;

  /**
   * Holds the count-type item so unbind() can remove its click listener. The other three view
   * fields below do the same for their items.
   */
  private View view7f090d7c;

  private View view7f0902bd;

  private View view7f0902be;

  private View view7f0902b8;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, or
   * the required lookups fail.
   */
  public DevicePassengerActivity_ViewBinding(DevicePassengerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type. The quoted
   * description names the field and method in that error.
   */
  public DevicePassengerActivity_ViewBinding(final DevicePassengerActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Looked up once as a plain View because it serves both as the field value and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.view_passenger_count_type, "field 'viewPassengerCountType' and method 'clickCountType'");
    target.viewPassengerCountType = Utils.castView(view, R.id.view_passenger_count_type, "field 'viewPassengerCountType'", SettingsItemView.class);
    view7f090d7c = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one is
    // processed, so rapid taps call clickCountType() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCountType();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_passenger_report_type, "field 'itemPassengerReportType' and method 'mPassengerReportType'");
    target.itemPassengerReportType = Utils.castView(view, R.id.item_passenger_report_type, "field 'itemPassengerReportType'", SettingsItemView.class);
    view7f0902bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mPassengerReportType();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_passenger_time, "field 'itemPassengerTime' and method 'mPassengerTime'");
    target.itemPassengerTime = Utils.castView(view, R.id.item_passenger_time, "field 'itemPassengerTime'", SettingsItemView.class);
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mPassengerTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_passenger_chart, "field 'itemPassengerChart' and method 'mPassengerReportChart'");
    target.itemPassengerChart = Utils.castView(view, R.id.item_passenger_chart, "field 'itemPassengerChart'", SettingsItemView.class);
    view7f0902b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mPassengerReportChart();
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
  }

  /**
   * Runs once per binding. A second call finds target already null and throws.
   */
  @Override
  public void unbind() {
    DevicePassengerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call, including a repeated one, hits the null check above.
    this.target = null;

    target.tlTitle = null;
    target.viewPassengerCountType = null;
    target.itemPassengerReportType = null;
    target.itemPassengerTime = null;
    target.itemPassengerChart = null;
    target.tvTotal = null;
    target.lineChart = null;
    target.barChart = null;

    // The anonymous listeners capture the activity, so detaching them keeps the views from holding
    // it after unbind.
    view7f090d7c.setOnClickListener(null);
    view7f090d7c = null;
    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
    view7f0902b8.setOnClickListener(null);
    view7f0902b8 = null;
  }
}
