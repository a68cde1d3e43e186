/*
 * Connects TransferAccountActivity to its layout: it finds the title bar, input field, scan icon
 * and confirm view by id under the given root and stores them in the activity's fields. Debounced
 * clicks on the confirm view are routed to target.viewOk(). unbind reverses the binding: it nulls
 * the fields and detaches the listener, and it may run only once.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class TransferAccountActivity_ViewBinding implements Unbinder {
  private TransferAccountActivity target;

  private View viewOkView;

  public TransferAccountActivity_ViewBinding(TransferAccountActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TransferAccountActivity_ViewBinding(final TransferAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.ivScan, "field 'ivScan'", ImageView.class);
    // The view is also kept in viewOkView so that unbind can still remove its listener after the
    // activity's field has been nulled.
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
    TransferAccountActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etInput = null;
    target.ivScan = null;
    target.viewOk = null;

    viewOkView.setOnClickListener(null);
    viewOkView = null;
  }
}
