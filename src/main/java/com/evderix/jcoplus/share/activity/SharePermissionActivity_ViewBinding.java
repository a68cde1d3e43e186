/*
 * Looks up SharePermissionActivity's views in a root view, stores them in the activity's fields
 * and routes clicks on three of them to clickShareDevice, selectChannel and setRemark. This object
 * keeps only the three clickable views, so unbind can remove their listeners after nulling every
 * bound field. The target field also marks whether unbind has already run.
 */
package com.evderix.jcoplus.share.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SharePermissionActivity_ViewBinding implements Unbinder {
  private SharePermissionActivity target;

  private View btnOkView;

  private View channelSelectView;

  private View editView;

  public SharePermissionActivity_ViewBinding(SharePermissionActivity target) {
    // Passing the decor view means the layout must already be set; any required id missing there
    // makes the lookup throw, and the message names the field.
    this(target, target.getWindow().getDecorView());
  }

  public SharePermissionActivity_ViewBinding(final SharePermissionActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", ListView.class);
    // The description names both the field and the method, so a missing btn_ok view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickShareDevice'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareDevice();
      }
    });
    // accountLayout is stored as a plain View, so unlike the typed lookups around it, no type
    // check is made.
    target.accountLayout = Utils.findRequiredView(source, R.id.ll_full, "field 'accountLayout'");
    target.accountHead = Utils.findRequiredViewAsType(source, R.id.account_head, "field 'accountHead'", CircleImageView.class);
    target.accountNick = Utils.findRequiredViewAsType(source, R.id.account_nick, "field 'accountNick'", TextView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
    target.deviceHead = Utils.findRequiredViewAsType(source, R.id.device_head, "field 'deviceHead'", CircleImageView.class);
    target.deviceNick = Utils.findRequiredViewAsType(source, R.id.device_nick, "field 'deviceNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.channel_select, "field 'viewSelect' and method 'selectChannel'");
    // castView checks that the found view is a SettingsItemView and fails with the given field
    // name if it is not.
    target.viewSelect = Utils.castView(view, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    channelSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'setRemark'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRemark();
      }
    });
  }

  @Override
  public void unbind() {
    SharePermissionActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.btnOk = null;
    target.accountLayout = null;
    target.accountHead = null;
    target.accountNick = null;
    target.accountName = null;
    target.deviceHead = null;
    target.deviceNick = null;
    target.viewSelect = null;
    target.ivEdit = null;

    // Listeners are detached from the kept views so they no longer call into the released
    // activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    channelSelectView.setOnClickListener(null);
    channelSelectView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
