/*
 * Connects `MessageFragment`'s view fields to views in its layout and routes clicks on the
 * `rl_msg` view to `clickSysMsg`. The constructor does all lookups at once, and `unbind` reverses
 * them, clearing every field and the click listener. `unbind` may run only once.
 */
package com.evderix.jcoplus.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View rlMsgClickView;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    // The required lookups throw if the view is missing or of the wrong type. The message string
    // names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.msg_list_lv, "field 'listView'", ListView.class);
    // One lookup serves both the `rlMsg` field and the click binding. The view is kept so `unbind`
    // can remove its listener.
    View view = Utils.findRequiredView(source, R.id.rl_msg, "field 'rlMsg' and method 'clickSysMsg'");
    target.rlMsg = Utils.castView(view, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
    rlMsgClickView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been reset, so
    // one tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSysMsg();
      }
    });
    target.ivMsgType = Utils.findRequiredViewAsType(source, R.id.msg_img_msg, "field 'ivMsgType'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.msg_tip_msg, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.msg_detail_msg, "field 'tvContent'", TextView.class);
    target.tvMsgTime = Utils.findRequiredViewAsType(source, R.id.msg_time_msg, "field 'tvMsgTime'", TextView.class);
    target.ivSysNew = Utils.findRequiredViewAsType(source, R.id.iv_sys_new, "field 'ivSysNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second call fails, because `target` is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.rlMsg = null;
    target.ivMsgType = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvMsgTime = null;
    target.ivSysNew = null;

    // Removing the listener drops the view's reference to the fragment through the click callback.
    rlMsgClickView.setOnClickListener(null);
    rlMsgClickView = null;
  }
}
