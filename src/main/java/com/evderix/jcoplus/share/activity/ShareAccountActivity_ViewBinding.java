/*
 * Finds ShareAccountActivity's views by id under a root view, stores them in its fields and routes
 * clicks on the QR image and the confirm button to clickQrCode and clickShare. The constructor
 * keeps the two clickable views in this object so unbind can detach their listeners. unbind then
 * nulls every bound field and may run only once.
 */
package com.evderix.jcoplus.share.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.NormalEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ShareAccountActivity_ViewBinding implements Unbinder {
  private ShareAccountActivity target;

  private View qrCodeView;

  private View inputOkView;

  public ShareAccountActivity_ViewBinding(ShareAccountActivity target) {
    // The one-argument form searches the whole window decor view, so setContentView must have run
    // first or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ShareAccountActivity_ViewBinding(final ShareAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etScanInput = Utils.findRequiredViewAsType(source, R.id.et_scan_input, "field 'etScanInput'", NormalEditText.class);
    view = Utils.findRequiredView(source, R.id.et_qr_code, "field 'etQrCode' and method 'clickQrCode'");
    target.etQrCode = Utils.castView(view, R.id.et_qr_code, "field 'etQrCode'", ImageView.class);
    qrCodeView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickQrCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_input_ok, "field 'viewInputOk' and method 'clickShare'");
    target.viewInputOk = Utils.castView(view, R.id.view_input_ok, "field 'viewInputOk'", Button.class);
    inputOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
  }

  @Override
  public void unbind() {
    ShareAccountActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of reaching the already-nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etScanInput = null;
    target.etQrCode = null;
    target.viewInputOk = null;

    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    inputOkView.setOnClickListener(null);
    inputOkView = null;
  }
}
