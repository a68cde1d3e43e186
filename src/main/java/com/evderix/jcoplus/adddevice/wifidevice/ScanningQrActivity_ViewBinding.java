/*
 * Butter Knife view binding for ScanningQrActivity. The constructor looks up each required view by
 * ID in the given root, writes it into the activity's package-private fields and fails if any view
 * is missing or of the wrong type; unbind reverses this. The single-argument form uses the
 * window's decor view as the root, so it needs the content view to be set already.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.warkiz.widget.IndicatorSeekBar;

public class ScanningQrActivity_ViewBinding implements Unbinder {
  private ScanningQrActivity target;

  private View viewBtnInitDevice;

  public ScanningQrActivity_ViewBinding(ScanningQrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanningQrActivity_ViewBinding(final ScanningQrActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", IndicatorSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_init_device, "field 'btnInitDevice' and method 'clickConnect'");
    target.btnInitDevice = Utils.castView(view, R.id.btn_init_device, "field 'btnInitDevice'", Button.class);
    viewBtnInitDevice = view;
    // DebouncingOnClickListener ignores taps that follow one another too closely before it calls
    // clickConnect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConnect();
      }
    });
    target.tvNoVoiceTip = Utils.findRequiredViewAsType(source, R.id.tv_no_voice_tip, "field 'tvNoVoiceTip'", TextView.class);
    target.ivWifiQr = Utils.findRequiredViewAsType(source, R.id.iv_wifi_qr, "field 'ivWifiQr'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScanningQrActivity target = this.target;
    // A second unbind throws; target is cleared first, and the fields are then nulled through the
    // local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.seekBar = null;
    target.btnInitDevice = null;
    target.tvNoVoiceTip = null;
    target.ivWifiQr = null;

    // Removes the click listener so the button no longer refers back to the activity.
    viewBtnInitDevice.setOnClickListener(null);
    viewBtnInitDevice = null;
  }
}
