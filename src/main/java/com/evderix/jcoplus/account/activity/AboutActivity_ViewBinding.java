/*
 * Binds AboutActivity to its views. The constructor looks up each required view by id under the
 * source view, casts it, and stores it in the activity's field. For the four clickable rows it
 * also keeps the view and attaches a debouncing listener that calls the matching click method.
 * unbind undoes this: it clears the fields and listeners, and it may run once only, because a
 * second call throws IllegalStateException.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View welcomeView;

  private View upgradeView;

  private View shareView;

  private View caseNumView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // The one-argument form searches from the window's decor view, so it needs the content view to
    // be set already, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is the wrong type; the quoted
    // text names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.imgAliAboutEmpower = Utils.findRequiredViewAsType(source, R.id.img_ali_about_empower, "field 'imgAliAboutEmpower'", ImageView.class);
    // The description names both the field and the click method, because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.view_welcome, "field 'itemViewWelcome' and method 'clickWelcome'");
    target.itemViewWelcome = Utils.castView(view, R.id.view_welcome, "field 'itemViewWelcome'", SettingsItemView.class);
    welcomeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // opens the welcome page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWelcome();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_upgrade, "field 'itemViewUpgrade' and method 'clickUpgrade'");
    target.itemViewUpgrade = Utils.castView(view, R.id.view_upgrade, "field 'itemViewUpgrade'", SettingsItemView.class);
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_share, "field 'viewShare' and method 'clickShare'");
    target.viewShare = Utils.castView(view, R.id.view_share, "field 'viewShare'", SettingsItemView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_case_num, "field 'viewCaseNum' and method 'clickCaseNum'");
    target.viewCaseNum = Utils.castView(view, R.id.view_case_num, "field 'viewCaseNum'", SettingsItemView.class);
    caseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCaseNum();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and the field is nulled before clearing, so a second unbind sees null
    // and throws.
    AboutActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tlTitle = null;
    target.tvVersion = null;
    target.imgAliAboutEmpower = null;
    target.itemViewWelcome = null;
    target.itemViewUpgrade = null;
    target.viewShare = null;
    target.viewCaseNum = null;

    // Removing the listeners stops these views from keeping a path back to the activity through
    // the anonymous listener classes.
    welcomeView.setOnClickListener(null);
    welcomeView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    caseNumView.setOnClickListener(null);
    caseNumView = null;
  }
}
