/*
 * Binds the views of PermitSettingActivity's layout to its fields and wires click handlers on six
 * layouts: location, camera, audio, storage, Bluetooth and notification. Each click calls the
 * activity method of the same name. The constructor looks up every view once and keeps each
 * clickable one in a private field, so that unbind can later detach its listener. unbind clears
 * the activity's fields and those listeners, and it may run only once per binding.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class PermitSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private PermitSettingActivity target;

  private View view7f0903e5;

  private View view7f0903cf;

  private View view7f0903c9;

  private View view7f090408;

  private View view7f090416;

  private View view7f0903ed;

  /**
   * Searches the window's decor view, so it must run after the activity has set its content view,
   * or the required lookups below fail.
   */
  public PermitSettingActivity_ViewBinding(PermitSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermitSettingActivity_ViewBinding(final PermitSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and the
    // quoted description names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    // The clickable view is looked up as a plain View once. The same reference is then cast into
    // the activity's field, stored in view7f0903e5 for unbinding, and given the listener.
    view = Utils.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation' and method 'layoutLocation'");
    target.layoutLocation = Utils.castView(view, R.id.layoutLocation, "field 'layoutLocation'", ViewGroup.class);
    view7f0903e5 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a quick double tap runs layoutLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCamera, "field 'layoutCamera' and method 'layoutCamera'");
    target.layoutCamera = Utils.castView(view, R.id.layoutCamera, "field 'layoutCamera'", ViewGroup.class);
    view7f0903cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutAudio, "field 'layoutAudio' and method 'layoutAudio'");
    target.layoutAudio = Utils.castView(view, R.id.layoutAudio, "field 'layoutAudio'", ViewGroup.class);
    view7f0903c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutStorage, "field 'layoutStorage' and method 'layoutStorage'");
    target.layoutStorage = Utils.castView(view, R.id.layoutStorage, "field 'layoutStorage'", ViewGroup.class);
    view7f090408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutStorage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bluetooth, "field 'layoutBluetooth' and method 'layoutBluetooth'");
    target.layoutBluetooth = Utils.castView(view, R.id.layout_bluetooth, "field 'layoutBluetooth'", ViewGroup.class);
    view7f090416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutBluetooth();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutNotify, "field 'layoutNotify' and method 'layoutNotify'");
    target.layoutNotify = Utils.castView(view, R.id.layoutNotify, "field 'layoutNotify'", ViewGroup.class);
    view7f0903ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutNotify();
      }
    });
    // multiViewAd is bound as a field only, with no listener, so unbind has nothing to detach for
    // it.
    target.multiViewAd = Utils.findRequiredViewAsType(source, R.id.multi_view_ad, "field 'multiViewAd'", MultiItemCheckView.class);
  }

  @Override
  public void unbind() {
    PermitSettingActivity target = this.target;
    // The target is read into a local and then cleared before the views are released, so a
    // repeated call fails here instead of running into the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.layoutEmpty = null;
    target.layoutLocation = null;
    target.layoutCamera = null;
    target.layoutAudio = null;
    target.layoutStorage = null;
    target.layoutBluetooth = null;
    target.layoutNotify = null;
    target.multiViewAd = null;

    // Detaching the listeners drops the anonymous classes that hold the activity. This keeps the
    // views from pinning it after unbind.
    view7f0903e5.setOnClickListener(null);
    view7f0903e5 = null;
    view7f0903cf.setOnClickListener(null);
    view7f0903cf = null;
    view7f0903c9.setOnClickListener(null);
    view7f0903c9 = null;
    view7f090408.setOnClickListener(null);
    view7f090408 = null;
    view7f090416.setOnClickListener(null);
    view7f090416 = null;
    view7f0903ed.setOnClickListener(null);
    view7f0903ed = null;
  }
}
