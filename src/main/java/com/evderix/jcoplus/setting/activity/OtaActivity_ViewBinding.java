/*
 * Ties an OtaActivity's title bar, text views and update button to its fields, and routes taps on
 * the update button to clickUpdate. The one-argument constructor searches the window's decor view,
 * so the activity's layout must be set before binding. unbind clears every field and the listener,
 * and it may run only once per binding.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class OtaActivity_ViewBinding implements Unbinder {
  private OtaActivity target;

  /**
   * Kept so unbind can detach the click listener from this view after the activity's own field has
   * been cleared.
   */
  private View btnUpdateView;

  public OtaActivity_ViewBinding(OtaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtaActivity_ViewBinding(final OtaActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'clickUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not call
    // clickUpdate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'tvContent'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tvInfo'", TextView.class);
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_content_title, "field 'tvContentTitle'", TextView.class);
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_info_title, "field 'tvInfoTitle'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    OtaActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.btnUpdate = null;
    target.tvContent = null;
    target.tvInfo = null;
    target.tvContentTitle = null;
    target.tvInfoTitle = null;
    target.tvCurrentVersion = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
