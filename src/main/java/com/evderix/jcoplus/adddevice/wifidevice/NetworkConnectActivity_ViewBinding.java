/*
 * Assigns NetworkConnectActivity's six view fields by id and routes clicks on tv_more and btn_next
 * to onclickMore and onclickNext. Each click view is looked up once and serves both as the field
 * and as the listener host. tvMoreView and nextButtonView keep those views, so unbind can detach
 * the listeners after nulling every field.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NetworkConnectActivity_ViewBinding implements Unbinder {
  private NetworkConnectActivity target;

  private View tvMoreView;

  private View nextButtonView;

  public NetworkConnectActivity_ViewBinding(NetworkConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NetworkConnectActivity_ViewBinding(final NetworkConnectActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSSID'", TextView.class);
    View view;
    // The description names both the field and the method, so an error about a missing tv_more
    // view mentions both uses.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onclickMore'");
    // castView checks that the found view is a TextView before storing it in the field.
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickMore();
      }
    });
    // tv_switch_wifi gets no listener here; its clickable part is handled by the ClickableSpan set
    // in initViews.
    target.tvSwitchWifi = Utils.findRequiredViewAsType(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onclickNext'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickNext();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etPwd = null;
    target.tvSSID = null;
    target.tvMore = null;
    target.tvSwitchWifi = null;
    target.nextButton = null;

    // The listeners are removed through the views held in this binding, since the activity's
    // fields are already null at this point.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
