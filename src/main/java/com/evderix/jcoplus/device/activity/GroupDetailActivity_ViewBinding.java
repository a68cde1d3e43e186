/*
 * Wires GroupDetailActivity's title bar, device list, name and count labels, and its three plain
 * rename, arrow and delete views from the layout. It also routes clicks on the transfer view to
 * the activity's viewTransfer method. The transfer view has no field in the activity and is held
 * only in viewTransferClick, so unbind can remove its listener. The rename and delete views get no
 * click binding here; the activity attaches those itself. Unbind nulls every bound field, and a
 * second call throws because target is cleared first.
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

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  private View viewTransferClick;

  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tlTitle, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.viewNameArrow = Utils.findRequiredView(source, R.id.viewNameArrow, "field 'viewNameArrow'");
    target.viewEditName = Utils.findRequiredView(source, R.id.viewEditName, "field 'viewEditName'");
    target.viewDelete = Utils.findRequiredView(source, R.id.viewDelete, "field 'viewDelete'");
    // The error message names only the method because this view is bound for its click and stored
    // in no activity field.
    View view = Utils.findRequiredView(source, R.id.viewTransfer, "method 'viewTransfer'");
    viewTransferClick = view;
    // Debouncing drops rapid repeated taps, so a double tap opens the transfer screen only once.
    viewTransferClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTransfer();
      }
    });
  }

  @Override
  public void unbind() {
    GroupDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.recyclerView = null;
    target.tvName = null;
    target.tvNum = null;
    target.viewNameArrow = null;
    target.viewEditName = null;
    target.viewDelete = null;

    // The listener captures target, so removing it prevents the view from calling into an unbound
    // activity.
    viewTransferClick.setOnClickListener(null);
    viewTransferClick = null;
  }
}
