/*
 * Binds the user-center fragment's title bar, three settings rows and logout button from an
 * inflated view, and routes each row's and the button's clicks to the matching fragment method.
 * The constructor must run once the layout holding these ids exists. unbind undoes both steps and
 * may be called only once per binding.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalUserCenterFragment_ViewBinding implements Unbinder {
  private LocalUserCenterFragment target;
  /**
   * Keep the clickable views so unbind can remove their listeners after the fragment fields have
   * been cleared.
   */
  private View localFileClick,aboutClick,helpClick,logoutClick;

  public LocalUserCenterFragment_ViewBinding(LocalUserCenterFragment target, View view) {
    this.target = target;

    // findRequiredView-style lookups throw if the id is missing from the layout, so a layout
    // without any of these views fails here rather than later with a null field.
    target.tlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View localFile = Utils.findRequiredView(view, R.id.view_localfile, "field 'viewLocalFile' and method 'clickLocalFile'");
    target.viewLocalFile =  Utils.castView(localFile, R.id.view_localfile, "field 'viewLocalFile'", SettingsItemView.class);
    localFileClick = localFile;
    // DebouncingOnClickListener ignores a second click arriving right after the first, so a double
    // tap calls clickLocalFile once.
    localFile.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickLocalFile();
      }
    });
    View about = Utils.findRequiredView(view, R.id.view_about, "field 'viewAbout' and method 'clickAbout'");
    target.viewAbout = Utils.castView(about, R.id.view_about, "field 'viewAbout'", SettingsItemView.class);
    aboutClick = about;
    about.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
    View help = Utils.findRequiredView(view, R.id.view_help, "field 'viewHelp' and method 'clickHelp'");
    target.viewHelp = Utils.castView(help, R.id.view_help, "field 'viewHelp'", SettingsItemView.class);
    helpClick = help;
    help.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    View btnLogout = Utils.findRequiredView(view, R.id.btn_logout, "field 'btnLogout' and method 'clickLogout'");
    target.btnLogout = Utils.castView(btnLogout, R.id.btn_logout, "field 'btnLogout'", Button.class);
    logoutClick = btnLogout;
    btnLogout.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
  }

  @Override
  public void unbind() {
    final LocalUserCenterFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewLocalFile = null;
    target.viewAbout = null;
    target.viewHelp = null;
    target.btnLogout = null;

    // Listeners are detached so the views no longer hold anonymous classes that reference the
    // fragment.
    localFileClick.setOnClickListener(null);
    localFileClick = null;
    aboutClick.setOnClickListener(null);
    aboutClick = null;
    helpClick.setOnClickListener(null);
    helpClick = null;
    logoutClick.setOnClickListener(null);
    logoutClick = null;
  }
}
