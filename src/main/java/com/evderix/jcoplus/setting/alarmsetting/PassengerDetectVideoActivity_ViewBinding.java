/*
 * Connects PassengerDetectVideoActivity's view fields to views found by id under a root view, and
 * routes clicks on four of them to the activity's handler methods. All binding happens in the
 * two-argument constructor. The one-argument form uses the activity window's decor view as that
 * root. The four clickable views are also kept in fields here, so unbind can remove their
 * listeners after clearing the activity's fields. unbind is meant to run once; a second call
 * throws.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgline.VGLineView;
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;

/**
 * Holds the bound activity until unbind, and doubles as the marker that bindings are still active.
 */
public class PassengerDetectVideoActivity_ViewBinding implements Unbinder {
  private PassengerDetectVideoActivity target;

  /**
   * Kept only so unbind can detach the clear button's listener; the next three view fields do the
   * same for save, count mode and trigger mode.
   */
  private View view7f0902ca;

  private View view7f090435;

  private View view7f09014d;

  private View view7f090176;

  public PassengerDetectVideoActivity_ViewBinding(PassengerDetectVideoActivity target) {
    // With the decor view as root, the lookups search the whole window content, so this form only
    // finds the ids once the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public PassengerDetectVideoActivity_ViewBinding(final PassengerDetectVideoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under the root or the view has a different
    // class. The quoted text names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.lineAreaview = Utils.findRequiredViewAsType(source, R.id.lineAreaview, "field 'lineAreaview'", VGLineView.class);
    target.rectAreaview = Utils.findRequiredViewAsType(source, R.id.rectAreaview, "field 'rectAreaview'", VGRectView.class);
    target.tvPassengerDescribe = Utils.findRequiredViewAsType(source, R.id.tv_passenger_describe, "field 'tvPassengerDescribe'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // A view that is both a field and a click target is fetched once untyped and then cast, so one
    // lookup serves both. The description names the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    view7f0902ca = view;
    // The debouncing listener drops a repeat tap delivered while a previous one is still pending,
    // so a quick double tap calls onClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f090435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_count_mode, "field 'viewCountMode' and method 'clickCountMode'");
    target.viewCountMode = Utils.castView(view, R.id.view_count_mode, "field 'viewCountMode'", SettingsItemView.class);
    view7f09014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCountMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_trigger_mode, "field 'viewTriggerMode' and method 'clickTriggerDirection'");
    target.viewTriggerMode = Utils.castView(view, R.id.view_trigger_mode, "field 'viewTriggerMode'", SettingsItemView.class);
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTriggerDirection();
      }
    });
  }

  @Override
  public void unbind() {
    PassengerDetectVideoActivity target = this.target;
    // target is nulled before any field is cleared, so a second unbind fails at once instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.playerGLSurfaceView = null;
    target.progressBar = null;
    target.ivRefresh = null;
    target.rlBasic = null;
    target.btnTip = null;
    target.lineAreaview = null;
    target.rectAreaview = null;
    target.tvPassengerDescribe = null;
    target.llBottom = null;
    target.btnClear = null;
    target.btnSave = null;
    target.viewCountMode = null;
    target.viewTriggerMode = null;

    // Listeners come off before the view references are dropped. Each anonymous listener holds the
    // activity, so leaving them set would keep it reachable from the views.
    view7f0902ca.setOnClickListener(null);
    view7f0902ca = null;
    view7f090435.setOnClickListener(null);
    view7f090435 = null;
    view7f09014d.setOnClickListener(null);
    view7f09014d = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
  }
}
