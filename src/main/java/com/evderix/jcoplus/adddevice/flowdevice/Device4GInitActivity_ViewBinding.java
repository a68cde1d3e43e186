/*
 * Connects Device4GInitActivity to its layout. The title bar, the no-voice hint and the tip text
 * are assigned to the activity's fields. Taps on the hint go to clickVoiceTip with the tapped
 * view, and taps on the init button go to clickInitDevice(). unbind clears the fields and
 * listeners and throws IllegalStateException if called again.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GInitActivity_ViewBinding implements Unbinder {
  private Device4GInitActivity target;

  private View tvNoVoiceView;

  private View btnInitDeviceView;

  public Device4GInitActivity_ViewBinding(Device4GInitActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public Device4GInitActivity_ViewBinding(final Device4GInitActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The quoted description names the field and method in the error raised if this id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_no_voice, "field 'tvNoVoice' and method 'clickVoiceTip'");
    target.tvNoVoice = Utils.castView(view, R.id.tv_no_voice, "field 'tvNoVoice'", TextView.class);
    tvNoVoiceView = view;
    // The debouncing listener ignores repeated quick taps and passes the tapped view on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoiceTip(p0);
      }
    });
    // The tip only receives text, so no click listener is attached to it.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_init_info, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_init_device, "method 'clickInitDevice'");
    btnInitDeviceView = view;
    // Debounced like the hint, so a double tap starts only one QR screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInitDevice();
      }
    });
  }

  @Override
  public void unbind() {
    Device4GInitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.tlTitle = null;
    target.tvNoVoice = null;
    target.tvTip = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    tvNoVoiceView.setOnClickListener(null);
    tvNoVoiceView = null;
    btnInitDeviceView.setOnClickListener(null);
    btnInitDeviceView = null;
  }
}
