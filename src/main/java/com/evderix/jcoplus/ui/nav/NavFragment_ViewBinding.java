/*
 * Binds NavFragment to its inflated layout. The constructor finds the five tab buttons by id,
 * assigns them to the fragment's fields and sends every click to the fragment's onClick. unbind
 * clears both the fields and the listeners. Each view is also kept in a private field here,
 * because unbind needs it to remove the listener after the fragment's field has been set to null.
 */
package com.evderix.jcoplus.ui.nav;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;

public class NavFragment_ViewBinding implements Unbinder {
  private NavFragment target;

  private View navDeviceView;
  private View navMessageView;
  private View navShareView;
  private View navCloudView;
  private View navUserView;

  public NavFragment_ViewBinding(final NavFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent from the layout, and castView throws if the view is not a NavigationButton. A layout
    // mismatch therefore fails here rather than at the first tap.
    view = Utils.findRequiredView(source, R.id.nav_item_device, "field 'mNavDevice' and method 'onClick'");
    target.mNavDevice = Utils.castView(view, R.id.nav_item_device, "field 'mNavDevice'", NavigationButton.class);
    navDeviceView = view;
    // The debouncing listener drops repeat clicks until the main thread runs its next queued task,
    // which keeps a quick double tap from starting two tab switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same lookup, cast and click routing as the device button; all five buttons share the single
    // onClick, which receives the tapped view itself.
    view = Utils.findRequiredView(source, R.id.nav_item_message, "field 'mNavMessage' and method 'onClick'");
    target.mNavMessage = Utils.castView(view, R.id.nav_item_message, "field 'mNavMessage'", NavigationButton.class);
    navMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_share, "field 'mNavShare' and method 'onClick'");
    target.mNavShare = Utils.castView(view, R.id.nav_item_share, "field 'mNavShare'", NavigationButton.class);
    navShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_cloud, "field 'mNavCloud' and method 'onClick'");
    target.mNavCloud = Utils.castView(view, R.id.nav_item_cloud, "field 'mNavCloud'", NavigationButton.class);
    navCloudView = view;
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
    NavFragment target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavDevice = null;
    target.mNavMessage = null;
    target.mNavShare = null;
    target.mNavCloud = null;
    target.mNavUser = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the fragment.
    navDeviceView.setOnClickListener(null);
    navDeviceView = null;
    navMessageView.setOnClickListener(null);
    navMessageView = null;
    navShareView.setOnClickListener(null);
    navShareView = null;
    navCloudView.setOnClickListener(null);
    navCloudView = null;
    navUserView.setOnClickListener(null);
    navUserView = null;
  }
}
