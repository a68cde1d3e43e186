/*
 * Connects SingleDeviceSharedActivity's fields to views found by id and routes clicks on the add
 * and QR buttons to clickAdd and clickQr. The btn_add view is looked up once and used both as the
 * btnAdd field and as a click source. The btn_qr view has no field on the activity and is kept
 * only in view7f0900f9 so unbind can detach its listener. unbind nulls all seven fields and clears
 * both listeners, and it may run only once.
 */
package com.evderix.jcoplus.share.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SingleDeviceSharedActivity_ViewBinding implements Unbinder {
  private SingleDeviceSharedActivity target;

  private View view7f0900b5;

  private View view7f0900f9;

  public SingleDeviceSharedActivity_ViewBinding(SingleDeviceSharedActivity target) {
    // Binds against the decor view, so this is only valid after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SingleDeviceSharedActivity_ViewBinding(final SingleDeviceSharedActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.share_list_lv, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.share_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    // The description names both the field and the method, so the error thrown for a missing id
    // mentions both uses.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickAdd'");
    // castView throws IllegalStateException when the view under btn_add is not a Button, instead
    // of letting a raw ClassCastException escape.
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view7f0900b5 = view;
    // Debounced, so a quick double tap calls clickAdd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    target.tvFriendsSelect = Utils.findRequiredViewAsType(source, R.id.tv_friends_select, "field 'tvFriendsSelect'", TextView.class);
    target.tvNoShare = Utils.findRequiredViewAsType(source, R.id.tv_no_share, "field 'tvNoShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_qr, "method 'clickQr'");
    view7f0900f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQr();
      }
    });
  }

  @Override
  public void unbind() {
    SingleDeviceSharedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeat call is rejected by the check
    // above.
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.emptyView = null;
    target.refreshSwl = null;
    target.btnAdd = null;
    target.tvFriendsSelect = null;
    target.tvNoShare = null;

    // Detaching the listeners drops their captured reference to the activity.
    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
    view7f0900f9.setOnClickListener(null);
    view7f0900f9 = null;
  }
}
