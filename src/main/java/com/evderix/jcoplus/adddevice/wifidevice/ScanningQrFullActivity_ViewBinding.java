/*
 * Butter Knife view binding for ScanningQrFullActivity. The constructor fills the three view
 * fields from the given root and fails if an ID is missing or has the wrong type; unbind nulls
 * them again. No click listener is bound here, because initViews sets the tap-to-close listener.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.warkiz.widget.IndicatorSeekBar;

public class ScanningQrFullActivity_ViewBinding implements Unbinder {
  private ScanningQrFullActivity target;

  public ScanningQrFullActivity_ViewBinding(ScanningQrFullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanningQrFullActivity_ViewBinding(ScanningQrFullActivity target, View source) {
    this.target = target;

    target.codeView = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'codeView'", ImageView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", IndicatorSeekBar.class);
  }

  @Override
  public void unbind() {
    ScanningQrFullActivity target = this.target;
    // A second unbind throws IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeView = null;
    target.rlParent = null;
    target.seekBar = null;
  }
}
