/*
 * Links the activity's annotated fields to views in its layout by id, and sets clickSave as the
 * save button's click handler. The constructor looks each view up under the given root. It fails
 * with an error naming the field when a view is missing or has the wrong type. unbind nulls every
 * bound field, removes the click listener, and may run only once.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;

public class CarDetectVideoActivity_ViewBinding implements Unbinder {
  private CarDetectVideoActivity target;

  private View btnSaveView;

  public CarDetectVideoActivity_ViewBinding(CarDetectVideoActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public CarDetectVideoActivity_ViewBinding(final CarDetectVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", MotionAreaView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    // The button view is kept so unbind can remove its listener after the activity fields are
    // cleared.
    btnSaveView = view;
    // The debouncing listener ignores further clicks that come in right after one is handled, so a
    // quick double tap calls clickSave only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    target.viewMarkEnable = Utils.findRequiredViewAsType(source, R.id.view_car_mark_enable, "field 'viewMarkEnable'", SettingsItemCheckView.class);
  }

  @Override
  public void unbind() {
    CarDetectVideoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.playerGLSurfaceView = null;
    target.progressBar = null;
    target.ivRefresh = null;
    target.rlBasic = null;
    target.areaView = null;
    target.btnTip = null;
    target.btnSave = null;
    target.viewMarkEnable = null;

    // Removing the listener keeps the button from holding on to this binding, and through it the
    // activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
