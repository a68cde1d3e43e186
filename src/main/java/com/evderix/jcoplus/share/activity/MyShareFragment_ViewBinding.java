/*
 * Connects MyShareFragment's annotated fields to views in the inflated layout and routes taps on
 * the add button to clickAdd, as ButterKnife's generated bindings do. The constructor looks up
 * each required view and fails if one is missing or of the wrong type. unbind clears every field
 * and the click listener, and a second call throws IllegalStateException.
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

public class MyShareFragment_ViewBinding implements Unbinder {
  private MyShareFragment target;

  /**
   * Holds the add button so unbind can detach its click listener.
   */
  private View view7f0900b5;

  public MyShareFragment_ViewBinding(final MyShareFragment target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.share_list_lv, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.share_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickAdd'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view7f0900b5 = view;
    // ButterKnife's debouncing listener drops rapid repeated taps, so one quick double tap opens
    // clickAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    target.tvFriendsSelect = Utils.findRequiredViewAsType(source, R.id.tv_friends_select, "field 'tvFriendsSelect'", TextView.class);
    target.tvNoShare = Utils.findRequiredViewAsType(source, R.id.tv_no_share, "field 'tvNoShare'", TextView.class);
  }

  @Override
  public void unbind() {
    MyShareFragment target = this.target;
    // The target is nulled first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.emptyView = null;
    target.refreshSwl = null;
    target.btnAdd = null;
    target.tvFriendsSelect = null;
    target.tvNoShare = null;

    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
  }
}
