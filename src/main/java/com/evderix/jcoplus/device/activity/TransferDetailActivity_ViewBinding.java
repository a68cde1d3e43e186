/*
 * Connects TransferDetailActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by id as required, so a missing view or a wrong type fails with
 * the quoted field description. It stores each view on the target and installs debounced click
 * listeners that call viewStop, viewSave and viewShare. It keeps the three clicked views so unbind
 * can detach their listeners. unbind nulls every bound field and may run only once.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class TransferDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private TransferDetailActivity target;

  /**
   * These click views are kept only so unbind can remove their listeners.
   */
  private View viewStopClick;
  private View viewSaveClick;
  private View viewShareClick;

  @UiThread
  public TransferDetailActivity_ViewBinding(TransferDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before binding; onCreate calls setContentView first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferDetailActivity_ViewBinding(TransferDetailActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    View view;
    // tvStop is both a field and a click target, so it is found once and then cast, and the
    // description names both for error messages.
    view = Utils.findRequiredView(source, R.id.tvStop, "field 'tvStop' and method 'viewStop'");
    target.tvStop = Utils.castView(view, R.id.tvStop, "field 'tvStop'", TextView.class);
    viewStopClick = view;
    // The debouncing listener filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewStop();
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutBtn = Utils.findRequiredView(source, R.id.layoutBtn, "field 'layoutBtn'");
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    target.viewLose = Utils.findRequiredView(source, R.id.viewLose, "field 'viewLose'");
    target.shareLayout = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.shareAccount = Utils.findRequiredViewAsType(source, R.id.shareAccount, "field 'shareAccount'", TextView.class);
    target.shareCode = Utils.findRequiredViewAsType(source, R.id.shareCode, "field 'shareCode'", ImageView.class);
    target.shareTime = Utils.findRequiredViewAsType(source, R.id.shareTime, "field 'shareTime'", TextView.class);
    // viewSave and viewShare have no fields on the activity; they are found only to attach click
    // handlers.
    view = Utils.findRequiredView(source, R.id.viewSave, "method 'viewSave'");
    viewSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewShare, "method 'viewShare'");
    viewShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferDetailActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.tlTitle = null;
    target.tvState = null;
    target.tvStop = null;
    target.tvAccount = null;
    target.tvNum = null;
    target.tvDate = null;
    target.recyclerView = null;
    target.layoutBtn = null;
    target.ivCode = null;
    target.viewLose = null;
    target.shareLayout = null;
    target.shareAccount = null;
    target.shareCode = null;
    target.shareTime = null;

    // Removing the listeners drops their references to the activity through the anonymous classes.
    viewStopClick.setOnClickListener(null);
    viewStopClick = null;
    viewSaveClick.setOnClickListener(null);
    viewSaveClick = null;
    viewShareClick.setOnClickListener(null);
    viewShareClick = null;
  }
}
