/*
 * Connects ThrowDetectVideoActivity's @BindView fields to views found by id under a root view, and
 * routes clicks on the clear and save buttons to onClear and clickSave. All lookups happen in the
 * two-argument constructor. The one-argument form uses the window's decor view as root. The two
 * clickable views are kept here so unbind can remove their listeners, and unbind throws if it is
 * called a second time.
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
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.thorw.ThrowView;

/**
 * Non-null exactly while the bindings are active.
 */
public class ThrowDetectVideoActivity_ViewBinding implements Unbinder {
  private ThrowDetectVideoActivity target;

  /**
   * Kept only for unbind: this field holds the clear button, and the next one holds the save
   * button.
   */
  private View view7f0902ca;

  private View view7f090435;

  public ThrowDetectVideoActivity_ViewBinding(ThrowDetectVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThrowDetectVideoActivity_ViewBinding(final ThrowDetectVideoActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    // Required lookups throw when the id is absent or the view has another class, so a layout
    // without throw_view fails at bind time rather than in initViews.
    target.throwView = Utils.findRequiredViewAsType(source, R.id.throw_view, "field 'throwView'", ThrowView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // One untyped lookup serves both the field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    view7f0902ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f090435 = view;
    // The debouncing listener drops a tap delivered while a previous one is still pending, so a
    // quick double tap runs clickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    ThrowDetectVideoActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.playerGLSurfaceView = null;
    target.progressBar = null;
    target.ivRefresh = null;
    target.rlBasic = null;
    target.throwView = null;
    target.btnTip = null;
    target.llBottom = null;
    target.btnClear = null;
    target.btnSave = null;

    // Listeners come off before the references are dropped, since each listener holds the
    // activity.
    view7f0902ca.setOnClickListener(null);
    view7f0902ca = null;
    view7f090435.setOnClickListener(null);
    view7f090435 = null;
  }
}
