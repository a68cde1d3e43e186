/*
 * ButterKnife view binding for GroupManageActivity. The constructor finds the title bar, list and
 * add view under the source view, assigns them to the activity's fields, and sends the add view's
 * clicks through a DebouncingOnClickListener to viewAdd(). unbind clears those fields and the
 * click listener, and throws if it is called a second time.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;

  /**
   * Kept so that unbind can detach the click listener from the add view.
   */
  private View view7f090cd7;

  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public GroupManageActivity_ViewBinding(final GroupManageActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tlTitle, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.viewAdd, "field 'viewAdd' and method 'viewAdd'");
    target.viewAdd = view;
    view7f090cd7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewAdd();
      }
    });
  }

  @Override
  public void unbind() {
    GroupManageActivity target = this.target;
    // target is cleared once on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.recyclerView = null;
    target.viewAdd = null;

    view7f090cd7.setOnClickListener(null);
    view7f090cd7 = null;
  }
}
