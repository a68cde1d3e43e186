/*
 * Wires GroupAddActivity's title bar, name field, preset list and save view from its layout, and
 * routes clicks on the save view to the activity's viewSave method. The save view is kept both in
 * the activity's field and in viewSaveClick. This lets unbind detach the listener after the
 * activity's reference has been cleared. Calling unbind twice throws.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class GroupAddActivity_ViewBinding implements Unbinder {
  private GroupAddActivity target;

  private View viewSaveClick;

  public GroupAddActivity_ViewBinding(GroupAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupAddActivity_ViewBinding(final GroupAddActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tlTitle, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etEditName = Utils.findRequiredViewAsType(source, R.id.etEditName, "field 'etEditName'", ClearEditText.class);
    target.nameRecyclerView = Utils.findRequiredViewAsType(source, R.id.nameRecyclerView, "field 'nameRecyclerView'", RecyclerView.class);
    // One lookup serves both the field binding and the click binding, which is why the error text
    // names both.
    View view = Utils.findRequiredView(source, R.id.viewSave, "field 'viewSave' and method 'viewSave'");
    target.viewSave = view;
    viewSaveClick = view;
    // The debouncing listener drops rapid repeated taps, which limits duplicate saves from a
    // double tap.
    viewSaveClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSave();
      }
    });
  }

  @Override
  public void unbind() {
    GroupAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etEditName = null;
    target.nameRecyclerView = null;
    target.viewSave = null;

    // Uses the separately held view because target.viewSave was nulled just above.
    viewSaveClick.setOnClickListener(null);
    viewSaveClick = null;
  }
}
