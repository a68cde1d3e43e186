/*
 * Binds the views of VGRectDetectVideoActivity's layout to the activity's fields and wires four
 * click handlers to its methods. It uses ButterKnife's Utils helpers for the lookups. The
 * constructor finds each view by id under the given root and stores it in the matching target
 * field. For the four clickable views it also keeps the view in a field of its own, so that unbind
 * can detach the listener later. unbind reverses this once: it nulls the target's fields, removes
 * the listeners and drops the target, and a second call throws.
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
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;

public class VGRectDetectVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, so a null value marks the bindings as already
   * released.
   */
  private VGRectDetectVideoActivity target;

  /**
   * Each of these four fields holds one clickable view: btn_clear, btn_save, view_trigger_mode and
   * view_screen_mode in declaration order. unbind needs them to remove the listeners after the
   * target's own fields have been nulled.
   */
  private View view2131297687;

  private View view2131297676;

  private View view2131298851;

  private View view2131298852;

  /**
   * The activity form searches the whole window, because it uses the decor view as the root for
   * every id lookup.
   */
  public VGRectDetectVideoActivity_ViewBinding(VGRectDetectVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is absent or the view has the wrong type, and the quoted
   * description names the field in that error. Binding therefore fails at once rather than leaving
   * a null field.
   */
  public VGRectDetectVideoActivity_ViewBinding(final VGRectDetectVideoActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", VGRectView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The view is looked up once and used twice: it is cast into the target field, and it receives
    // the listener that calls the target method. ButterKnife's debouncing listener drops rapid
    // repeat clicks.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    view2131297687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131297676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // view_screen_mode is kept in view2131298852, and view_trigger_mode just below is kept in
    // view2131298851. unbind clears both, so the pairing only matters when editing one binding.
    view = Utils.findRequiredView(source, R.id.view_screen_mode, "field 'viewScreenMode' and method 'clickSceneMode'");
    target.viewScreenMode = Utils.castView(view, R.id.view_screen_mode, "field 'viewScreenMode'", SettingsItemView.class);
    view2131298852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSceneMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_trigger_mode, "field 'viewTriggerMode' and method 'clickTriggerMode'");
    target.viewTriggerMode = Utils.castView(view, R.id.view_trigger_mode, "field 'viewTriggerMode'", SettingsItemView.class);
    view2131298851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTriggerMode();
      }
    });
    target.viewBlinkEnable = Utils.findRequiredViewAsType(source, R.id.view_blink_enable, "field 'viewBlinkEnable'", SettingsItemCheckView.class);
  }

  @Override
  public void unbind() {
    VGRectDetectVideoActivity target = this.target;
    // unbind may run only once per binding, and a repeat call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after the layout is torn down.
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

    // Removing the listeners stops a late click from calling into the released target.
    view2131297687.setOnClickListener(null);
    view2131297687 = null;
    view2131297676.setOnClickListener(null);
    view2131297676 = null;
    view2131298852.setOnClickListener(null);
    view2131298852 = null;
    view2131298851.setOnClickListener(null);
    view2131298851 = null;
  }
}
