/*
 * Connects TransferCodeActivity to its layout: it looks up the title bar, code card, share card
 * and their text and image views by id under the given root and stores them in the activity's
 * fields. Debounced clicks on the save and share views are wired to viewSave and viewShare. Those
 * two views are kept only here, not on the activity, so that unbind can detach their listeners
 * after nulling the nine fields. A second unbind throws.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class TransferCodeActivity_ViewBinding implements Unbinder {
  private TransferCodeActivity target;

  private View viewSaveView;

  private View viewShareView;

  public TransferCodeActivity_ViewBinding(TransferCodeActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public TransferCodeActivity_ViewBinding(final TransferCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutCode = Utils.findRequiredView(source, R.id.layoutCode, "field 'layoutCode'");
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.shareLayout = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.shareAccount = Utils.findRequiredViewAsType(source, R.id.shareAccount, "field 'shareAccount'", TextView.class);
    target.shareCode = Utils.findRequiredViewAsType(source, R.id.shareCode, "field 'shareCode'", ImageView.class);
    target.shareTime = Utils.findRequiredViewAsType(source, R.id.shareTime, "field 'shareTime'", TextView.class);
    // Only the method is named in the error text, because this view has no matching activity
    // field.
    view = Utils.findRequiredView(source, R.id.viewSave, "method 'viewSave'");
    viewSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewShare, "method 'viewShare'");
    viewShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewShare();
      }
    });
  }

  @Override
  public void unbind() {
    TransferCodeActivity target = this.target;
    // target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.layoutCode = null;
    target.tvAccount = null;
    target.ivCode = null;
    target.tvTime = null;
    target.shareLayout = null;
    target.shareAccount = null;
    target.shareCode = null;
    target.shareTime = null;

    viewSaveView.setOnClickListener(null);
    viewSaveView = null;
    viewShareView.setOnClickListener(null);
    viewShareView = null;
  }
}
