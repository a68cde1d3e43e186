/*
 * Binds a VGLineDetectVideoActivity to its inflated layout. The constructor looks up each required
 * view by id, stores it in the activity's package-visible fields, and wires four clickable views
 * to activity methods. unbind reverses all of this. The four click targets are also kept in this
 * object's own fields, so unbind can detach their listeners after the activity's references are
 * cleared. Binding must happen after the layout is set, and unbind may run only once per instance.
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
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgline.VGLineView;

public class VGLineDetectVideoActivity_ViewBinding implements Unbinder {
  private VGLineDetectVideoActivity target;

  /**
   * These are held only so unbind can remove the click listeners. Each is the same view that is
   * also stored in the matching target field.
   */
  private View clearButtonView;
  private View saveButtonView;
  private View screenModeView;
  private View triggerModeView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * every required lookup fails.
   */
  public VGLineDetectVideoActivity_ViewBinding(VGLineDetectVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VGLineDetectVideoActivity_ViewBinding(final VGLineDetectVideoActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the quoted field if the id is absent or the
    // view has another type. A layout change therefore fails at bind time instead of leaving a
    // null field.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", VGLineView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    View view;
    // A click-bound view is first found as a plain View, so one lookup serves both the typed field
    // and the listener. The debouncing listener suppresses rapid repeated clicks before it calls
    // the activity.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_screen_mode, "field 'viewScreenMode' and method 'clickSceneMode'");
    target.viewScreenMode = Utils.castView(view, R.id.view_screen_mode, "field 'viewScreenMode'", SettingsItemView.class);
    screenModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSceneMode();
      }
    });
    // The trigger-mode row calls clickTriggerDirection on the target, so that method name and this
    // call must change together.
    view = Utils.findRequiredView(source, R.id.view_trigger_mode, "field 'viewTriggerMode' and method 'clickTriggerDirection'");
    target.viewTriggerMode = Utils.castView(view, R.id.view_trigger_mode, "field 'viewTriggerMode'", SettingsItemView.class);
    triggerModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTriggerDirection();
      }
    });
    target.viewBlinkEnable = Utils.findRequiredViewAsType(source, R.id.view_blink_enable, "field 'viewBlinkEnable'", SettingsItemCheckView.class);
  }

  @Override
  public void unbind() {
    // Reading the target and clearing this.target first makes a second unbind hit the exception
    // instead of clearing fields again.
    VGLineDetectVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.playerGLSurfaceView = null;
    target.progressBar = null;
    target.ivRefresh = null;
    target.rlBasic = null;
    target.areaView = null;
    target.btnTip = null;
    target.llBottom = null;
    target.btnClear = null;
    target.btnSave = null;
    target.viewScreenMode = null;
    target.viewTriggerMode = null;
    target.viewBlinkEnable = null;

    // The anonymous listeners capture target, so removing them from the kept views stops the views
    // from holding the activity reachable.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    screenModeView.setOnClickListener(null);
    screenModeView = null;
    triggerModeView.setOnClickListener(null);
    triggerModeView = null;
  }
}
