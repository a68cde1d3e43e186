/*
 * Connects the activity's layout views to its fields and routes clicks on the start time, end
 * time, record type and delete views to its handler methods. unbind reverses both. Each lookup
 * fails with a message naming the field if its id is missing from the layout. For that reason, the
 * one-argument constructor can only work after setContentView has run.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudDeleteManageActivity_ViewBinding implements Unbinder {
  private CloudDeleteManageActivity target;

  /**
   * These four fields hold the clickable views so that unbind can remove their listeners.
   */
  private View view7f0900ca;

  private View view7f09072e;

  private View view7f0901c5;

  private View view7f090605;

  public CloudDeleteManageActivity_ViewBinding(CloudDeleteManageActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CloudDeleteManageActivity_ViewBinding(final CloudDeleteManageActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTimeView' and method 'startTime'");
    target.startTimeView = Utils.castView(view, R.id.start_time, "field 'startTimeView'", SettingsItemView.class);
    view7f09072e = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two pickers
    // or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTimeView' and method 'endTime'");
    target.endTimeView = Utils.castView(view, R.id.end_time, "field 'endTimeView'", SettingsItemView.class);
    view7f0901c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_type, "field 'recordTypeView' and method 'selectRecordType'");
    target.recordTypeView = Utils.castView(view, R.id.record_type, "field 'recordTypeView'", SettingsItemView.class);
    view7f090605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRecordType();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'deleteCloud'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    view7f0900ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteCloud();
      }
    });
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CloudDeleteManageActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.startTimeView = null;
    target.endTimeView = null;
    target.recordTypeView = null;
    target.btnDelete = null;
    target.rlEmpty = null;
    target.listView = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous click handlers.
    view7f09072e.setOnClickListener(null);
    view7f09072e = null;
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    view7f090605.setOnClickListener(null);
    view7f090605 = null;
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
  }
}
