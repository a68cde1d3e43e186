/*
 * Binds `CloudTransferActivity`'s view fields by resource ID and wires the OK button's clicks to
 * `clickSaveDevice` through a debouncing listener. `unbind` clears every field and the listener,
 * and may be called once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudTransferActivity_ViewBinding implements Unbinder {
  private CloudTransferActivity target;

  private View btnOkView;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public CloudTransferActivity_ViewBinding(CloudTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudTransferActivity_ViewBinding(final CloudTransferActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", ListView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
    target.viewTransfer = Utils.findRequiredViewAsType(source, R.id.view_transfer, "field 'viewTransfer'", LinearLayout.class);
    target.tvCloudNumber = Utils.findRequiredViewAsType(source, R.id.tv_cloud_number, "field 'tvCloudNumber'", TextView.class);
    // Looked up as a plain `View` first so the same reference can be kept for clearing its
    // listener in `unbind`.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickSaveDevice'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // The debouncing listener ignores further clicks that arrive before the next frame, so one
    // fast double tap sends a single save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveDevice();
      }
    });
  }

  @Override
  public void unbind() {
    CloudTransferActivity target = this.target;
    // A second call finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.rlEmpty = null;
    target.tvNoMsg = null;
    target.viewTransfer = null;
    target.tvCloudNumber = null;
    target.btnOk = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
