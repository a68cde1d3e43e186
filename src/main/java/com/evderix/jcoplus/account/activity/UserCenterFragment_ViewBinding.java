/*
 * Binds the views of a user-center layout to fields of a UserCenterFragment and routes taps on
 * fifteen of those views to the fragment's handler methods. The constructor looks up each view in
 * the given root, stores it in the fragment, and sets a debouncing click listener that calls one
 * fragment method. It also keeps its own reference to every clickable view. unbind reverses all of
 * this once: it nulls the fragment's view fields and removes each listener, after which the
 * instance is spent.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Implements Unbinder so the fragment can release every view and listener bound here with a single
 * unbind call, normally when its view is torn down.
 */
public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null value means the bindings are gone and a second unbind must
   * fail.
   */
  private UserCenterFragment target;

  /**
   * Each of the fifteen click-view fields exists only so unbind can reach the same view again and
   * detach its listener, including the four views the fragment itself never stores.
   */
  private View localFileClickView;

  private View aboutClickView;

  private View helpClickView;

  private View cloudVideoFileClickView;

  private View transferClickView;

  private View lanClickView;

  private View permitClickView;

  private View taobaoEmpowerClickView;

  private View onlineServiceClickView;

  private View logoutClickView;

  private View qrCodeClickView;

  private View userTopClickView;

  private View rechargeClickView;

  private View cloudClickView;

  private View orderClickView;

  /**
   * Every view must exist in source with the expected type, because the required-view lookups
   * throw IllegalStateException otherwise and the quoted description names the missing field or
   * method in that error.
   */
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    // Views that only need a field and no click handler are fetched and cast in one step; seven
    // are bound this way, including viewMessage and the avatar and text views further down.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewPush = Utils.findRequiredViewAsType(source, R.id.view_push, "field 'viewPush'", SettingsItemCheckView.class);
    // A view that has both a field and a handler is fetched once as a plain View so the same
    // reference can be cast for the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.view_localfile, "field 'viewLocalFile' and method 'clickLocalFile'");
    target.viewLocalFile = Utils.castView(view, R.id.view_localfile, "field 'viewLocalFile'", SettingsItemView.class);
    localFileClickView = view;
    // The debouncing listener drops a second tap that arrives before it re-enables itself, so a
    // quick double tap normally calls clickLocalFile once; the other listeners below behave the
    // same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the target captured from the constructor parameter, not this.target, so clearing
        // this.target alone would leave the fragment reachable from the listener.
        target.clickLocalFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_about, "field 'viewAbout' and method 'clickAbout'");
    target.viewAbout = Utils.castView(view, R.id.view_about, "field 'viewAbout'", SettingsItemView.class);
    aboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_help, "field 'viewHelp' and method 'clickHelp'");
    target.viewHelp = Utils.castView(view, R.id.view_help, "field 'viewHelp'", SettingsItemView.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    target.viewMessage = Utils.findRequiredViewAsType(source, R.id.view_message, "field 'viewMessage'", SettingsItemView.class);
    view = Utils.findRequiredView(source, R.id.view_cloud_video_file, "field 'viewCloudVideoFile' and method 'cloudFile'");
    target.viewCloudVideoFile = Utils.castView(view, R.id.view_cloud_video_file, "field 'viewCloudVideoFile'", SettingsItemView.class);
    cloudVideoFileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_transfer, "field 'viewTransfer' and method 'viewTransfer'");
    target.viewTransfer = Utils.castView(view, R.id.view_transfer, "field 'viewTransfer'", SettingsItemView.class);
    transferClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTransfer();
      }
    });
    // The listener calls the fragment method exactly as it is named, vieLan, and a rename on the
    // fragment side has to be matched here.
    view = Utils.findRequiredView(source, R.id.view_lan, "field 'viewLan' and method 'vieLan'");
    target.viewLan = Utils.castView(view, R.id.view_lan, "field 'viewLan'", SettingsItemView.class);
    lanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vieLan();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_permit, "field 'viewPermit' and method 'viewPermit'");
    target.viewPermit = Utils.castView(view, R.id.view_permit, "field 'viewPermit'", SettingsItemView.class);
    permitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPermit();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_taobao_empower, "field 'viewTaobaoEmpower' and method 'clickEmpower'");
    target.viewTaobaoEmpower = Utils.castView(view, R.id.view_taobao_empower, "field 'viewTaobaoEmpower'", SettingsItemView.class);
    taobaoEmpowerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmpower();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_online_service, "field 'viewOnlineService' and method 'clickService'");
    target.viewOnlineService = Utils.castView(view, R.id.view_online_service, "field 'viewOnlineService'", SettingsItemView.class);
    onlineServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService();
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_acount, "field 'tvAccount'", TextView.class);
    target.myHead = Utils.findRequiredViewAsType(source, R.id.my_head, "field 'myHead'", CircleImageView.class);
    // The logout control is a Button rather than a SettingsItemView, and layoutQrCode below is a
    // LinearLayout; castView checks against whichever class is passed.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'clickLogout'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_qr_code, "field 'layoutQrCode' and method 'clickQrCode'");
    target.layoutQrCode = Utils.castView(view, R.id.layout_qr_code, "field 'layoutQrCode'", LinearLayout.class);
    qrCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQrCode();
      }
    });
    // The last four clickable views have only a handler and no fragment field, so the click-view
    // field is the sole reference this class keeps to them.
    view = Utils.findRequiredView(source, R.id.rl_user_top, "method 'clickUserInfo'");
    userTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_4g, "method 'clickRecharge'");
    rechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cloud, "method 'clickCloud'");
    cloudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order, "method 'clickMyOrder'");
    orderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyOrder();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before it is cleared, so the field assignments below still
    // have a fragment to write to.
    UserCenterFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because this.target is already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means that if any later step throws, a retry still fails fast
    // rather than running the teardown twice.
    this.target = null;

    // All eighteen fragment view fields set in the constructor are nulled, so the fragment stops
    // holding views from a layout that is being discarded.
    target.tlTitle = null;
    target.viewPush = null;
    target.viewLocalFile = null;
    target.viewAbout = null;
    target.viewHelp = null;
    target.viewMessage = null;
    target.viewCloudVideoFile = null;
    target.viewTransfer = null;
    target.viewLan = null;
    target.viewPermit = null;
    target.viewTaobaoEmpower = null;
    target.viewOnlineService = null;
    target.tvNick = null;
    target.tvAccount = null;
    target.myHead = null;
    target.btnLogout = null;
    target.ivEdit = null;
    target.layoutQrCode = null;

    // Removing each listener breaks the link from the view to the anonymous listener and from
    // there to the captured fragment. Nulling the field afterwards drops this binding's own
    // reference to the view.
    localFileClickView.setOnClickListener(null);
    localFileClickView = null;
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    cloudVideoFileClickView.setOnClickListener(null);
    cloudVideoFileClickView = null;
    transferClickView.setOnClickListener(null);
    transferClickView = null;
    lanClickView.setOnClickListener(null);
    lanClickView = null;
    permitClickView.setOnClickListener(null);
    permitClickView = null;
    taobaoEmpowerClickView.setOnClickListener(null);
    taobaoEmpowerClickView = null;
    onlineServiceClickView.setOnClickListener(null);
    onlineServiceClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    qrCodeClickView.setOnClickListener(null);
    qrCodeClickView = null;
    userTopClickView.setOnClickListener(null);
    userTopClickView = null;
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
    cloudClickView.setOnClickListener(null);
    cloudClickView = null;
    // After the last listener is removed, this object holds no views and no target; using it again
    // would need a new binding built from a fresh source view.
    orderClickView.setOnClickListener(null);
    orderClickView = null;
  }
}
