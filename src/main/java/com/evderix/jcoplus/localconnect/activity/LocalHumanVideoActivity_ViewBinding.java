/*
 * Looks up the detection-area screen's views under a root view, assigns them to the activity's
 * fields, and connects the clear and save buttons to clickClear and clickSave through debouncing
 * listeners. The one-argument constructor searches the activity window's decor view. unbind may be
 * called only once: it clears every field, removes both listeners and drops the held views, and a
 * second call throws IllegalStateException.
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

public class LocalHumanVideoActivity_ViewBinding implements Unbinder {
  private LocalHumanVideoActivity target;

  /**
   * Kept only so unbind can remove the clear button's listener.
   */
  private View view7f0900c3;

  /**
   * Kept only so unbind can remove the save button's listener.
   */
  private View view7f090102;

  public LocalHumanVideoActivity_ViewBinding(LocalHumanVideoActivity target) {
    // Requires the content view to be set already, since every lookup here is a required one.
    this(target, target.getWindow().getDecorView());
  }

  public LocalHumanVideoActivity_ViewBinding(final LocalHumanVideoActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", VGRectView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The clear button is both stored in btnClear and given a debouncing listener that calls
    // clickClear.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clickClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    view7f0900c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // The progress bar and the two mode rows are assigned to fields only and get no listener.
    target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
    target.viewScreenMode = Utils.findRequiredViewAsType(source, R.id.view_screen_mode, "field 'viewScreenMode'", SettingsItemView.class);
    target.viewTriggerMode = Utils.findRequiredViewAsType(source, R.id.view_trigger_mode, "field 'viewTriggerMode'", SettingsItemView.class);
  }

  @Override
  public void unbind() {
    LocalHumanVideoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the cleanup makes a repeated unbind throw instead of clearing again.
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

    // Both held views were set in the constructor, so they are non-null on the first unbind.
    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
