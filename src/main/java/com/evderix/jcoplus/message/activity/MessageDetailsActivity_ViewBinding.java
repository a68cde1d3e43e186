/*
 * Connects MessageDetailsActivity's annotated fields and click methods to views in its layout, in
 * the form ButterKnife.bind expects for that class. The constructor finds each view by id under
 * the source view, casts it and stores it on the activity. A missing id or a wrong type makes the
 * lookup throw, with the quoted field description in the message. The three buttons get debouncing
 * click listeners that call the activity's delete, download and playback methods, and unbind
 * reverses all of this.
 */
package com.evderix.jcoplus.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. unbind sets it to null, which makes a second unbind call
   * throw.
   */
  private MessageDetailsActivity target;

  /**
   * The button views are kept so unbind can detach their listeners after the activity's fields are
   * cleared.
   */
  private View viewDelete;
  private View viewDownload;
  private View viewFullVideo;

  public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
    // With only the activity given, the window's decor view is the search root, so ids anywhere in
    // the window are found.
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.alarmmsg_iv_type, "field 'ivType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.layoutPicFailed = Utils.findRequiredViewAsType(source, R.id.layout_pic_failed, "field 'layoutPicFailed'", LinearLayout.class);
    target.layoutOpenTip = Utils.findRequiredViewAsType(source, R.id.layout_open_tip, "field 'layoutOpenTip'", LinearLayout.class);
    target.tvGoCloud = Utils.findRequiredViewAsType(source, R.id.tv_go_cloud, "field 'tvGoCloud'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'ivDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewDelete = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap normally calls ivDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'clickDownload'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_full_video, "field 'btnFullVideo' and method 'ivFullVideo'");
    target.btnFullVideo = Utils.castView(view, R.id.btn_full_video, "field 'btnFullVideo'", Button.class);
    viewFullVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivFullVideo();
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailsActivity target = this.target;
    // The guard fails fast on a repeated unbind instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.layoutPlayer = null;
    target.ivType = null;
    target.tvType = null;
    target.tvTime = null;
    target.ivPic = null;
    target.layoutPicFailed = null;
    target.layoutOpenTip = null;
    target.tvGoCloud = null;
    target.btnDelete = null;
    target.btnDownload = null;
    target.btnFullVideo = null;

    // Removing the listeners stops the buttons from keeping references to handlers that call into
    // the activity.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewFullVideo.setOnClickListener(null);
    viewFullVideo = null;
  }
}
