/*
 * Binds the settings screen's title bar, three check rows, their child containers and six settings
 * rows from a root view into the activity's fields. Each clickable view also gets a debounced
 * click listener that forwards to one activity method. The binding keeps its own reference to each
 * clickable view so that unbind can detach the listeners later. The constructor runs the parent
 * binding first, and unbind runs it last. A second unbind throws.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Extends the base settings binding, so the fields declared by the base activity are bound and
 * cleared by the parent class.
 */
public class SoundLightActivity_ViewBinding extends BaseSettingActivity_ViewBinding {
  /**
   * Non-null from construction until unbind. Clearing it to null marks the binding as released,
   * which is what makes a second unbind throw.
   */
  private SoundLightActivity target;

  /**
   * The nine *Bound fields hold only the views that received click listeners, so unbind can remove
   * them. The title bar and the three child containers have no listener, so they have no such
   * field.
   */
  private View lightCheckViewBound;

  private View lightTimeTypeBound;

  private View lightDurationBound;

  private View soundCheckViewBound;

  private View soundTypeBound;

  private View soundTimeTypeBound;

  private View soundDurationBound;

  private View ioCheckViewBound;

  private View ioTimeTypeBound;

  /**
   * Uses the window's decor view as the search root. The activity's layout must already be set, or
   * the required lookups below fail.
   */
  public SoundLightActivity_ViewBinding(SoundLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SoundLightActivity_ViewBinding(final SoundLightActivity target, View source) {
    // The parent binds the base activity's fields before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Throws if no view with this id exists or if it is not a TitleBarRelativeLayout. The quoted
    // text names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Looks the view up once and then casts it, so the same view instance is stored in the
    // activity field and receives the listener.
    view = Utils.findRequiredView(source, R.id.lightCheckView, "field 'lightCheckView' and method 'clickLight'");
    target.lightCheckView = Utils.castView(view, R.id.lightCheckView, "field 'lightCheckView'", MultiItemCheckView.class);
    this.lightCheckViewBound = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap calls clickLight once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLight();
      }
    });
    // Bound as a plain View with no listener. Only its presence in the layout is required.
    target.lightChildView = Utils.findRequiredView(source, R.id.lightChildView, "field 'lightChildView'");
    view = Utils.findRequiredView(source, R.id.lightTimeType, "field 'lightTimeType' and method 'lightTimeType'");
    target.lightTimeType = Utils.castView(view, R.id.lightTimeType, "field 'lightTimeType'", SettingsItemView.class);
    this.lightTimeTypeBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lightTimeType();
      }
    });
    view = Utils.findRequiredView(source, R.id.lightDuration, "field 'lightDuration' and method 'lightDuration'");
    target.lightDuration = Utils.castView(view, R.id.lightDuration, "field 'lightDuration'", SettingsItemView.class);
    this.lightDurationBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lightDuration();
      }
    });
    view = Utils.findRequiredView(source, R.id.soundCheckView, "field 'soundCheckView' and method 'clickSound'");
    target.soundCheckView = Utils.castView(view, R.id.soundCheckView, "field 'soundCheckView'", MultiItemCheckView.class);
    this.soundCheckViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSound();
      }
    });
    target.soundChildView = Utils.findRequiredView(source, R.id.soundChildView, "field 'soundChildView'");
    view = Utils.findRequiredView(source, R.id.soundType, "field 'soundType' and method 'soundType'");
    target.soundType = Utils.castView(view, R.id.soundType, "field 'soundType'", SettingsItemView.class);
    this.soundTypeBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundType();
      }
    });
    view = Utils.findRequiredView(source, R.id.soundTimeType, "field 'soundTimeType' and method 'soundTimeType'");
    target.soundTimeType = Utils.castView(view, R.id.soundTimeType, "field 'soundTimeType'", SettingsItemView.class);
    this.soundTimeTypeBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundTimeType();
      }
    });
    view = Utils.findRequiredView(source, R.id.soundDuration, "field 'soundDuration' and method 'soundDuration'");
    target.soundDuration = Utils.castView(view, R.id.soundDuration, "field 'soundDuration'", SettingsItemView.class);
    this.soundDurationBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundDuration();
      }
    });
    view = Utils.findRequiredView(source, R.id.ioCheckView, "field 'ioCheckView' and method 'clickIo'");
    target.ioCheckView = Utils.castView(view, R.id.ioCheckView, "field 'ioCheckView'", MultiItemCheckView.class);
    this.ioCheckViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIo();
      }
    });
    target.ioChildView = Utils.findRequiredView(source, R.id.ioChildView, "field 'ioChildView'");
    view = Utils.findRequiredView(source, R.id.ioTimeType, "field 'ioTimeType' and method 'ioTimeType'");
    target.ioTimeType = Utils.castView(view, R.id.ioTimeType, "field 'ioTimeType'", SettingsItemView.class);
    this.ioTimeTypeBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ioTimeType();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the activity's fields can still
    // be nulled below.
    SoundLightActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding on to views after
    // unbinding.
    target.tlTitle = null;
    target.lightCheckView = null;
    target.lightChildView = null;
    target.lightTimeType = null;
    target.lightDuration = null;
    target.soundCheckView = null;
    target.soundChildView = null;
    target.soundType = null;
    target.soundTimeType = null;
    target.soundDuration = null;
    target.ioCheckView = null;
    target.ioChildView = null;
    target.ioTimeType = null;

    // Each anonymous listener captures the activity. Removing the listeners stops the views from
    // keeping the activity reachable through them.
    this.lightCheckViewBound.setOnClickListener(null);
    this.lightCheckViewBound = null;
    this.lightTimeTypeBound.setOnClickListener(null);
    this.lightTimeTypeBound = null;
    this.lightDurationBound.setOnClickListener(null);
    this.lightDurationBound = null;
    this.soundCheckViewBound.setOnClickListener(null);
    this.soundCheckViewBound = null;
    this.soundTypeBound.setOnClickListener(null);
    this.soundTypeBound = null;
    this.soundTimeTypeBound.setOnClickListener(null);
    this.soundTimeTypeBound = null;
    this.soundDurationBound.setOnClickListener(null);
    this.soundDurationBound = null;
    this.ioCheckViewBound.setOnClickListener(null);
    this.ioCheckViewBound = null;
    this.ioTimeTypeBound.setOnClickListener(null);
    this.ioTimeTypeBound = null;

    // The parent's bindings are cleared after this class's own.
    super.unbind();
  }
}
