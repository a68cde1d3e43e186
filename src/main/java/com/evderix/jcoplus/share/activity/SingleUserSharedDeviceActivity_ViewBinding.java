/*
 * Attaches SingleUserSharedDeviceActivity's annotated view fields to views found in a given root,
 * which is the window's decor view when only the activity is passed. It also routes add-button
 * clicks through a DebouncingOnClickListener to clickShareDevice. unbind reverses this once.
 */
package com.evderix.jcoplus.share.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SingleUserSharedDeviceActivity_ViewBinding implements Unbinder {
  private SingleUserSharedDeviceActivity target;

  /**
   * Keeps the add button so unbind can remove its click listener after the fields are cleared.
   */
  private View view7f0900b5;

  public SingleUserSharedDeviceActivity_ViewBinding(SingleUserSharedDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleUserSharedDeviceActivity_ViewBinding(final SingleUserSharedDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.share_list_lv, "field 'listView'", ListView.class);
    // Found as a plain View first, because the same view becomes the btnAdd field and also hosts
    // the click listener; the description string names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickShareDevice'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view7f0900b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareDevice();
      }
    });
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.llDeviceTip = Utils.findRequiredViewAsType(source, R.id.ll_friends_device_tip, "field 'llDeviceTip'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SingleUserSharedDeviceActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.btnAdd = null;
    target.tvFriend = null;
    target.llDeviceTip = null;

    // Removing the listener drops the button's reference to the activity through target.
    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
  }
}
