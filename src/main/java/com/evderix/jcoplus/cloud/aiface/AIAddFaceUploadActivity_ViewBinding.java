/*
 * Binds the views of AIAddFaceUploadActivity's layout to its fields and sends clicks on three of
 * them to its handler methods. The constructor looks up each view by id under the source view and
 * assigns it to the matching field. For the avatar placeholder, the remarks row and the finish
 * button, it also keeps the view in a private field and attaches a debouncing click listener.
 * unbind undoes this once: it clears the target's fields, detaches the three listeners and drops
 * the kept views, so a second call fails.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AIAddFaceUploadActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private AIAddFaceUploadActivity target;

  /**
   * The three View fields keep the clickable views only so that unbind can remove their listeners
   * later.
   */
  private View view7f090473;

  private View view7f0900cf;

  private View view7f09031b;

  public AIAddFaceUploadActivity_ViewBinding(AIAddFaceUploadActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have set its
    // content view, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AIAddFaceUploadActivity_ViewBinding(final AIAddFaceUploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so a layout change shows up at bind time rather than as a later null pointer.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar_empty, "field 'ivAvatarEmpty' and method 'clickHeadImg'");
    target.ivAvatarEmpty = Utils.castView(view, R.id.iv_avatar_empty, "field 'ivAvatarEmpty'", ImageView.class);
    view7f09031b = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // debounced, so a quick double tap calls clickHeadImg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeadImg();
      }
    });
    target.ivFaceHead = Utils.findRequiredViewAsType(source, R.id.iv_face_head, "field 'ivFaceHead'", CircleImageView.class);
    target.tvAvatarTip = Utils.findRequiredViewAsType(source, R.id.tv_avatar_tip, "field 'tvAvatarTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_remarks, "field 'linearRemarks' and method 'clickFaceRemarks'");
    target.linearRemarks = Utils.castView(view, R.id.linear_remarks, "field 'linearRemarks'", LinearLayout.class);
    view7f090473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaceRemarks();
      }
    });
    target.tvLeftTxtRemarks = Utils.findRequiredViewAsType(source, R.id.tv_left_txt_remarks, "field 'tvLeftTxtRemarks'", TextView.class);
    target.tvRightTxtRemarks = Utils.findRequiredViewAsType(source, R.id.tv_right_txt_remarks, "field 'tvRightTxtRemarks'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_face_add_finish, "field 'btnFaceAddFinish' and method 'clickFaceFinish'");
    target.btnFaceAddFinish = Utils.castView(view, R.id.btn_face_add_finish, "field 'btnFaceAddFinish'", Button.class);
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaceFinish();
      }
    });
  }

  @Override
  public void unbind() {
    AIAddFaceUploadActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.ivAvatarEmpty = null;
    target.ivFaceHead = null;
    target.tvAvatarTip = null;
    target.linearRemarks = null;
    target.tvLeftTxtRemarks = null;
    target.tvRightTxtRemarks = null;
    target.rv = null;
    target.btnFaceAddFinish = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping a
    // reference to it after unbind.
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
    view7f090473.setOnClickListener(null);
    view7f090473 = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
  }
}
