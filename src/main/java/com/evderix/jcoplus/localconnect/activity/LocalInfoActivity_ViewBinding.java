/*
 * Binds five views of LocalInfoActivity's layout into its fields and clears them again in unbind.
 * The one-argument constructor looks them up under the window's decor view, so the activity's
 * content must already be set. Each lookup is required: it fails when an id is missing or its view
 * has another type, and the quoted field name appears in the message.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.InfoItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalInfoActivity_ViewBinding implements Unbinder {
  private LocalInfoActivity target;

  public LocalInfoActivity_ViewBinding(LocalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalInfoActivity_ViewBinding(LocalInfoActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.infoItemDeviceNo = Utils.findRequiredViewAsType(source, R.id.view_device_no, "field 'infoItemDeviceNo'", InfoItemView.class);
    target.infoItemServiceVersion = Utils.findRequiredViewAsType(source, R.id.view_service_version, "field 'infoItemServiceVersion'", InfoItemView.class);
    target.leftTxtView = Utils.findRequiredViewAsType(source, R.id.left_txt_view, "field 'leftTxtView'", TextView.class);
    target.infoItemDeviceId = Utils.findRequiredViewAsType(source, R.id.view_device_id, "field 'infoItemDeviceId'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading and nulling target first makes a second unbind call throw instead of clearing the
    // fields twice.
    LocalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.infoItemDeviceNo = null;
    target.infoItemServiceVersion = null;
    target.leftTxtView = null;
    target.infoItemDeviceId = null;
  }
}
