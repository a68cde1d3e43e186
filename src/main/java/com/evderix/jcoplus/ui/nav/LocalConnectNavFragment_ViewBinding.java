/*
 * Connects LocalConnectNavFragment to its inflated layout. The constructor looks up both tab
 * buttons, stores them in the fragment's fields and routes their clicks to the fragment's onClick;
 * unbind reverses all of it. The constructor must run after the layout exists, since a missing or
 * wrongly typed view throws.
 */
package com.evderix.jcoplus.ui.nav;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;

public class LocalConnectNavFragment_ViewBinding implements Unbinder {
  private LocalConnectNavFragment target;

  private View navDeviceView;
  private View navUserView;

  public LocalConnectNavFragment_ViewBinding(final LocalConnectNavFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nav_item_device, "field 'mNavDevice' and method 'onClick'");
    target.mNavDevice = Utils.castView(view, R.id.nav_item_device, "field 'mNavDevice'", NavigationButton.class);
    navDeviceView = view;
    // The debouncing listener drops repeat clicks until the main thread runs its next queued task,
    // so a double tap cannot start two tab switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_user, "field 'mNavUser' and method 'onClick'");
    target.mNavUser = Utils.castView(view, R.id.nav_item_user, "field 'mNavUser'", NavigationButton.class);
    navUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LocalConnectNavFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavDevice = null;
    target.mNavUser = null;

    navDeviceView.setOnClickListener(null);
    navDeviceView = null;
    navUserView.setOnClickListener(null);
    navUserView = null;
  }
}
