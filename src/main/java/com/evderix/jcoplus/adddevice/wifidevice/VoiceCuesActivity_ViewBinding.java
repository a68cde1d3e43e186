/*
 * Butter Knife view binding for VoiceCuesActivity. The constructor finds the title bar and button
 * in the given root, fails if either is missing or has the wrong type, and routes button taps to
 * clickConnect; unbind nulls both fields and removes the listener. The single-argument form binds
 * against the window's decor view.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class VoiceCuesActivity_ViewBinding implements Unbinder {
  private VoiceCuesActivity target;

  private View viewBtnInitDevice;

  public VoiceCuesActivity_ViewBinding(VoiceCuesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceCuesActivity_ViewBinding(final VoiceCuesActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_init_device, "field 'btnInitDevice' and method 'clickConnect'");
    target.btnInitDevice = Utils.castView(view, R.id.btn_init_device, "field 'btnInitDevice'", Button.class);
    viewBtnInitDevice = view;
    // Closely spaced taps are ignored before clickConnect runs, and clickConnect's own mIsJump
    // check also blocks a second navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConnect();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceCuesActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.btnInitDevice = null;

    viewBtnInitDevice.setOnClickListener(null);
    viewBtnInitDevice = null;
  }
}
