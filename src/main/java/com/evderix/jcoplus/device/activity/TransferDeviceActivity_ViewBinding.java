/*
 * Assigns the activity's view fields from views found by id, by default in the window's decor
 * view, and routes clicks on the confirm view to the activity's viewOk method through a debouncing
 * listener. unbind nulls those fields and removes the listener, and it works only once.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class TransferDeviceActivity_ViewBinding implements Unbinder {
  private TransferDeviceActivity target;

  /**
   * Kept so that unbind can remove the click listener after the target's fields are cleared.
   */
  private View viewOkView;

  public TransferDeviceActivity_ViewBinding(TransferDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferDeviceActivity_ViewBinding(final TransferDeviceActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvTransferTitle = Utils.findRequiredViewAsType(source, R.id.tvTransferTitle, "field 'tvTransferTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.viewOk, "field 'viewOk' and method 'viewOk'");
    target.viewOk = view;
    viewOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOk();
      }
    });
  }

  @Override
  public void unbind() {
    TransferDeviceActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvTransferTitle = null;
    target.recyclerView = null;
    target.viewOk = null;

    viewOkView.setOnClickListener(null);
    viewOkView = null;
  }
}
