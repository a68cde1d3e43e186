/*
 * Binds each view field of LocalVGRectVideoActivity from its layout and connects the clear and
 * save buttons to clickClear and clickSave. Binding must happen after setContentView, because each
 * lookup is required and throws when an id is missing or has the wrong type. unbind clears the
 * fields and detaches the two listeners, and it fails if called twice.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;

public class LocalVGRectVideoActivity_ViewBinding implements Unbinder {
  private LocalVGRectVideoActivity target;

  /**
   * Only the two clickable buttons are kept, since unbind needs them to remove their listeners.
   * The other views are only assigned.
   */
  private View clearClick,saveClick;

  public LocalVGRectVideoActivity_ViewBinding(LocalVGRectVideoActivity target) {
    // With no explicit source, the window's decor view is used as the root, so all ids are
    // searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public LocalVGRectVideoActivity_ViewBinding(final LocalVGRectVideoActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", VGRectView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // One lookup serves both the field and the click binding, and castView checks that the view
    // found is a Button before it is assigned.
    View btnClear = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clickClear'");
    target.btnClear = Utils.castView(btnClear, R.id.btn_clear, "field 'btnClear'", Button.class);
    clearClick = btnClear;
    // The debouncing listener lets a rapid double tap on clear reach clickClear only once.
    btnClear.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    View btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(btnSave, R.id.btn_save, "field 'btnSave'", Button.class);
    saveClick = btnSave;
    btnSave.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
    target.viewScreenMode = Utils.findRequiredViewAsType(source, R.id.view_screen_mode, "field 'viewScreenMode'", SettingsItemView.class);
    target.viewTriggerMode = Utils.findRequiredViewAsType(source, R.id.view_trigger_mode, "field 'viewTriggerMode'", SettingsItemView.class);
  }

  @Override
  public void unbind() {
    LocalVGRectVideoActivity target = this.target;
    // Reusing a cleared binding throws IllegalStateException instead of nulling fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.mGlSurfaceView = null;
    target.rlBasic = null;
    target.areaView = null;
    target.btnTip = null;
    target.llBottom = null;
    target.btnClear = null;
    target.btnSave = null;
    target.pbPlay = null;
    target.viewScreenMode = null;
    target.viewTriggerMode = null;

    // Listeners are removed after the fields are nulled, and each held view reference is dropped
    // so the binding no longer holds on to the window's views.
    clearClick.setOnClickListener(null);
    clearClick = null;
    saveClick.setOnClickListener(null);
    saveClick = null;
  }
}
