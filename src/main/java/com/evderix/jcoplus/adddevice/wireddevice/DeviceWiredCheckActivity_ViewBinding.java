/*
 * Links the wired check screen's title bar field and its reconnect button to the activity; the
 * button calls clickConnect through a debouncing listener. unbind clears both links.
 */
package com.evderix.jcoplus.adddevice.wireddevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceWiredCheckActivity_ViewBinding implements Unbinder {
  private DeviceWiredCheckActivity target;

  private View view7f090602;

  public DeviceWiredCheckActivity_ViewBinding(DeviceWiredCheckActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceWiredCheckActivity_ViewBinding(final DeviceWiredCheckActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.reconnection, "method 'clickConnect'");
    view7f090602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConnect();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceWiredCheckActivity target = this.target;
    // This throws if unbind already ran, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;

    // The listener is removed before the reference is dropped, so later clicks on this view no
    // longer reach the released activity.
    view7f090602.setOnClickListener(null);
    view7f090602 = null;
  }
}
