/*
 * Binds CloudDownloadManageActivity's views from its layout and routes clicks on three settings
 * rows to its startTime, endTime and selectRecordType methods, then undoes all of it in unbind.
 * The one-argument constructor searches the window's decor view, and the two-argument one takes
 * any root view. Each required lookup throws, naming the field, if the id is absent or the view
 * has the wrong type. The three clickable views are kept here so that unbind can detach their
 * listeners, and unbind may run only once.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudDownloadManageActivity_ViewBinding implements Unbinder {
  private CloudDownloadManageActivity target;

  /**
   * These are held apart from the target's fields so unbind can still reach them to remove the
   * listeners after the target's references are nulled.
   */
  private View startTimeClickView;
  private View endTimeClickView;
  private View recordTypeClickView;

  public CloudDownloadManageActivity_ViewBinding(CloudDownloadManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudDownloadManageActivity_ViewBinding(final CloudDownloadManageActivity target,
                                                 View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTimeView' and method 'startTime'");
    target.startTimeView = Utils.castView(view, R.id.start_time, "field 'startTimeView'", SettingsItemView.class);
    startTimeClickView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls startTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTimeView' and method 'endTime'");
    target.endTimeView = Utils.castView(view, R.id.end_time, "field 'endTimeView'", SettingsItemView.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_type, "field 'recordTypeView' and method 'selectRecordType'");
    target.recordTypeView = Utils.castView(view, R.id.record_type, "field 'recordTypeView'", SettingsItemView.class);
    recordTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRecordType();
      }
    });
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CloudDownloadManageActivity target = this.target;
    // A second unbind call throws here instead of clearing state that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.startTimeView = null;
    target.endTimeView = null;
    target.recordTypeView = null;
    target.rlEmpty = null;
    target.listView = null;

    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    recordTypeClickView.setOnClickListener(null);
    recordTypeClickView = null;
  }
}
