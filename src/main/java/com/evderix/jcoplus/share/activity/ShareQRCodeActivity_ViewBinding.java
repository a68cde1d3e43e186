/*
 * Connects ShareQRCodeActivity's fields to views found by id under a root view, wires clicks on
 * the save and share views to viewSave and viewShare, and reverses all of this in unbind. Each
 * lookup is required, so Butter Knife throws IllegalStateException when an id is missing from the
 * layout. The two clickable views are kept in fields so unbind can detach their listeners later.
 */
package com.evderix.jcoplus.share.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ShareQRCodeActivity_ViewBinding implements Unbinder {
  private ShareQRCodeActivity target;

  /**
   * Holds the save view so unbind can remove its listener; the share view sits in the field below
   * for the same reason.
   */
  private View view7f090d0e;

  private View view7f090d12;

  public ShareQRCodeActivity_ViewBinding(ShareQRCodeActivity target) {
    // Uses the window's decor view as the search root, so it only works after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  public ShareQRCodeActivity_ViewBinding(final ShareQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutShare = Utils.findRequiredView(source, R.id.layoutShare, "field 'layoutShare'");
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.viewSave, "method 'viewSave'");
    view7f090d0e = view;
    // A debouncing listener ignores a second click that arrives before the first has been handled,
    // so a double tap does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewShare, "method 'viewShare'");
    view7f090d12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewShare();
      }
    });
  }

  @Override
  public void unbind() {
    ShareQRCodeActivity target = this.target;
    // A second unbind call fails here because target was already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.layoutShare = null;
    target.ivQrCode = null;
    target.viewLine = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    view7f090d0e.setOnClickListener(null);
    view7f090d0e = null;
    view7f090d12.setOnClickListener(null);
    view7f090d12 = null;
  }
}
