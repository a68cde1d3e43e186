/*
 * Looks up LocalFileActivity's title bar and its two settings entries under a root view, and sends
 * debounced clicks on the entries to Localfile and cloudFile. unbind nulls the fields and removes
 * both listeners. Each clickable view is kept in its own field, view7f090d5a or view7f090d30, so
 * unbind can detach exactly the listener set on it.
 */
package com.evderix.jcoplus.localfile.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalFileActivity_ViewBinding implements Unbinder {
  private LocalFileActivity target;

  private View view7f090d5a;

  private View view7f090d30;

  public LocalFileActivity_ViewBinding(LocalFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalFileActivity_ViewBinding(final LocalFileActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_localfile, "field 'viewLocalfile' and method 'Localfile'");
    target.viewLocalfile = Utils.castView(view, R.id.view_localfile, "field 'viewLocalfile'", SettingsItemView.class);
    view7f090d5a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Localfile();
      }
    });
    // The local variable view is reused for the second entry only after view7f090d5a has stored
    // the first, so each kept field holds a different view.
    view = Utils.findRequiredView(source, R.id.view_cloud_video_file, "field 'viewCloudVideoFile' and method 'cloudFile'");
    target.viewCloudVideoFile = Utils.castView(view, R.id.view_cloud_video_file, "field 'viewCloudVideoFile'", SettingsItemView.class);
    view7f090d30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudFile();
      }
    });
  }

  @Override
  public void unbind() {
    LocalFileActivity target = this.target;
    // unbind works only once: after the first call target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewLocalfile = null;
    target.viewCloudVideoFile = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which the
    // entry views would otherwise keep.
    view7f090d5a.setOnClickListener(null);
    view7f090d5a = null;
    view7f090d30.setOnClickListener(null);
    view7f090d30 = null;
  }
}
