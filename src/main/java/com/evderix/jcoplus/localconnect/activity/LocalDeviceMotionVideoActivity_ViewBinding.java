/*
 * Binds an activity's views by resource id from a root view, assigns them to the activity's fields
 * and sends save-button clicks to the activity's clickSave method. The constructor must run before
 * unbind. unbind clears every bound field and the click listener, and can run only once per
 * binding.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;

public class LocalDeviceMotionVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats a null value as a sign that the bindings were already
   * cleared.
   */
  private LocalDeviceMotionVideoActivity target;

  /**
   * Held separately so unbind can remove the click listener after clearing the activity's btnSave
   * field.
   */
  private View btnSaveView;

  public LocalDeviceMotionVideoActivity_ViewBinding(LocalDeviceMotionVideoActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LocalDeviceMotionVideoActivity_ViewBinding(final LocalDeviceMotionVideoActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the message names the field.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.motionAreaView = Utils.findRequiredViewAsType(source, R.id.motionareaview, "field 'motionAreaView'", MotionAreaView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    // Looked up as a plain View so it can both be cast for the field and be given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LocalDeviceMotionVideoActivity target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.mGlSurfaceView = null;
    target.rlBasic = null;
    target.motionAreaView = null;
    target.btnTip = null;
    target.btnSave = null;
    target.pbPlay = null;

    // Detaching the listener stops the button from keeping a reference to the activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
