/*
 * Connects OsdNameActivity's annotated fields to views found by id in a source view, which is the
 * window's decor view when only the activity is given. Clicks on the save button go to clickSave
 * through a DebouncingOnClickListener. unbind clears those fields and the listener and can run
 * only once; a second call throws IllegalStateException because target is already null.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class OsdNameActivity_ViewBinding implements Unbinder {
  private OsdNameActivity target;

  private View btnSaveView;

  public OsdNameActivity_ViewBinding(OsdNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OsdNameActivity_ViewBinding(final OsdNameActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etOsd = Utils.findRequiredViewAsType(source, R.id.et_osd, "field 'etOsd'", ClearEditText.class);
    // The save view is looked up once and then serves both the btnSave field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    // Kept so unbind can still remove the click listener after the activity's btnSave field has
    // been cleared.
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    OsdNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etOsd = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
