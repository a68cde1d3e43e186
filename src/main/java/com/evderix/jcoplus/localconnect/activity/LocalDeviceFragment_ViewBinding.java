/*
 * Binds LocalDeviceFragment's view fields to views in its inflated layout by id, and clears them
 * again on unbind.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalDeviceFragment_ViewBinding implements Unbinder {
  private LocalDeviceFragment target;

  /**
   * Each lookup finds the id under source and casts it to the given class; the text names the
   * field in the error raised when the view is missing or of another type.
   */
  public LocalDeviceFragment_ViewBinding(LocalDeviceFragment target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvLocalIp = Utils.findRequiredViewAsType(source, R.id.tv_local_ip, "field 'tvLocalIp'", TextView.class);
    target.tvLocalType = Utils.findRequiredViewAsType(source, R.id.tv_local_type, "field 'tvLocalType'", TextView.class);
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", ImageView.class);
    target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalDeviceFragment target = this.target;
    // unbind works only once: target is nulled, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.tlTitle = null;
    target.tvLocalIp = null;
    target.tvLocalType = null;
    target.mGlSurfaceView = null;
    target.viewBg = null;
    target.pbPlay = null;
    target.ivRefresh = null;
    target.rlPlay = null;
  }
}
