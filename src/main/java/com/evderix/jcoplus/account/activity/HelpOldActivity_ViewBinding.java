/*
 * Binds HelpOldActivity's title bar and three menu items to its layout, and sends clicks on the
 * items to clickNvrReset, clickHelp and clickFeedback. Each clickable view is also kept in its own
 * field so unbind() can remove its listener. unbind() then clears everything and may run only
 * once.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class HelpOldActivity_ViewBinding implements Unbinder {
  private HelpOldActivity target;
  private View view7f090d6c;

  private View view7f090d48;

  private View view7f090d45;

  public HelpOldActivity_ViewBinding(HelpOldActivity target) {
    // Defaults the search root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HelpOldActivity_ViewBinding(final HelpOldActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // One lookup serves both the field and the click handler, and the description names both, so a
    // missing view is reported against each.
    view = Utils.findRequiredView(source, R.id.view_nvr_reset, "field 'viewNvrReset' and method 'clickNvrReset'");
    target.viewNvrReset = Utils.castView(view, R.id.view_nvr_reset, "field 'viewNvrReset'", SettingsItemView.class);
    view7f090d6c = view;
    // The debouncing listener ignores taps that come in quick succession, so a double tap does not
    // start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNvrReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_help, "field 'viewHelp' and method 'clickHelp'");
    target.viewHelp = Utils.castView(view, R.id.view_help, "field 'viewHelp'", SettingsItemView.class);
    view7f090d48 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_feedback, "field 'viewFeedback' and method 'clickFeedback'");
    target.viewFeedback = Utils.castView(view, R.id.view_feedback, "field 'viewFeedback'", SettingsItemView.class);
    view7f090d45 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    HelpOldActivity target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewNvrReset = null;
    target.viewHelp = null;
    target.viewFeedback = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the released activity.
    view7f090d6c.setOnClickListener(null);
    view7f090d6c = null;
    view7f090d48.setOnClickListener(null);
    view7f090d48 = null;
    view7f090d45.setOnClickListener(null);
    view7f090d45 = null;
  }
}
