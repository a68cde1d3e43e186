/*
 * Connects NetworkConnectHotActivity to its layout with ButterKnife. The constructor looks up the
 * title bar, the password field, the SSID and switch-Wi-Fi texts, the more text and the next
 * button, and stores them in the activity's fields. Taps on the more text and the next button go
 * to onclickMore and onclickNext. unbind reverses all of this, and calling it a second time
 * throws.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NetworkConnectHotActivity_ViewBinding implements Unbinder {
  private NetworkConnectHotActivity target;

  /**
   * Held only so unbind can remove the listener attached to this view.
   */
  private View tvMoreClickView;

  private View nextClickView;

  public NetworkConnectHotActivity_ViewBinding(NetworkConnectHotActivity target) {
    // Searches the whole window through its decor view when no explicit root is given.
    this(target, target.getWindow().getDecorView());
  }

  public NetworkConnectHotActivity_ViewBinding(final NetworkConnectHotActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSSID'", TextView.class);
    // One lookup serves both the tvMore field and the click listener, since the id is bound to
    // both.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onclickMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreClickView = view;
    // The debouncing listener ignores a quick second tap, so onclickMore doesn't start its screen
    // twice from a double tap.
    tvMoreClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclickMore();
      }
    });
    target.tvSwitchWifi = Utils.findRequiredViewAsType(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onclickNext'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    nextClickView = view;
    // Double taps on next are also filtered, which keeps onclickNext from opening its dialogs or
    // screens twice.
    nextClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclickNext();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkConnectHotActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled first, so a repeated call throws above instead of clearing twice.
    this.target = null;

    target.tlTitle = null;
    target.etPwd = null;
    target.tvSSID = null;
    target.tvMore = null;
    target.tvSwitchWifi = null;
    target.nextButton = null;

    // Detaching the listeners drops their references to the activity from these views.
    tvMoreClickView.setOnClickListener(null);
    tvMoreClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
