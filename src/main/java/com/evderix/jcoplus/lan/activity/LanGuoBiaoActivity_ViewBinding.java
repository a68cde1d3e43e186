/*
 * Connects LanGuoBiaoActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each view by id under source, which defaults to the window's decor view,
 * and assigns it to the matching activity field. For each clickable view it also stores the view
 * and sets a debouncing listener that calls the activity method of the same name. unbind reverses
 * this: it nulls the activity fields, removes every listener it set and drops the stored views,
 * and it may run only once.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanGuoBiaoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  private LanGuoBiaoActivity target;

  /**
   * Views that were given a click listener, kept so that unbind can remove exactly those
   * listeners. The title, layoutContent and itemState get none.
   */
  private View refreshClickView;
  private View saveClickView;
  private View switchClickView;
  private View civilcodeClickView;
  private View srvidClickView;
  private View srvipClickView;
  private View portClickView;
  private View authnameClickView;
  private View devidClickView;
  private View passwordClickView;
  private View videochannelClickView;
  private View regintervalClickView;
  private View hbintervalClickView;
  private View localportClickView;
  private View usernameClickView;
  private View alarmidClickView;
  private View devsysnameClickView;

  /**
   * Looks up views in the whole window, so setContentView must already have run; the activity
   * calls ButterKnife.bind right after it.
   */
  public LanGuoBiaoActivity_ViewBinding(LanGuoBiaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws when its id is missing under source, and the quoted text
   * names the field and method in that error.
   */
  public LanGuoBiaoActivity_ViewBinding(final LanGuoBiaoActivity target, View source) {
    this.target = target;

    // Reused for every clickable view in turn; each one's reference is copied into its own field
    // before the next lookup.
    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    // Clickable views are first fetched as a plain View so that the same reference can take the
    // listener, then cast to the field type. castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.viewRefresh, "field 'viewRefresh' and method 'viewRefresh'");
    target.viewRefresh = Utils.castView(view, R.id.viewRefresh, "field 'viewRefresh'", Button.class);
    refreshClickView = view;
    // The debouncing listener drops a rapid repeat click, so a quick double tap on Save sends the
    // command once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSave, "field 'viewSave' and method 'viewSave'");
    target.viewSave = Utils.castView(view, R.id.viewSave, "field 'viewSave'", Button.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewSave();
      }
    });
    // Every clickable row follows the same four steps: look the view up, cast it to
    // SettingsItemView, remember it, and route its clicks to the activity method of the same name.
    view = Utils.findRequiredView(source, R.id.itemSwitch, "field 'itemSwitch' and method 'itemSwitch'");
    target.itemSwitch = Utils.castView(view, R.id.itemSwitch, "field 'itemSwitch'", SettingsItemView.class);
    switchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemCivilcode, "field 'itemCivilcode' and method 'itemCivilcode'");
    target.itemCivilcode = Utils.castView(view, R.id.itemCivilcode, "field 'itemCivilcode'", SettingsItemView.class);
    civilcodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemCivilcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemSrvid, "field 'itemSrvid' and method 'itemSrvid'");
    target.itemSrvid = Utils.castView(view, R.id.itemSrvid, "field 'itemSrvid'", SettingsItemView.class);
    srvidClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemSrvid();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemSrvip, "field 'itemSrvip' and method 'itemSrvip'");
    target.itemSrvip = Utils.castView(view, R.id.itemSrvip, "field 'itemSrvip'", SettingsItemView.class);
    srvipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemSrvip();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemPort, "field 'itemPort' and method 'itemPort'");
    target.itemPort = Utils.castView(view, R.id.itemPort, "field 'itemPort'", SettingsItemView.class);
    portClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemPort();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemAuthname, "field 'itemAuthname' and method 'itemAuthname'");
    target.itemAuthname = Utils.castView(view, R.id.itemAuthname, "field 'itemAuthname'", SettingsItemView.class);
    authnameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemAuthname();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemDevid, "field 'itemDevid' and method 'itemDevid'");
    target.itemDevid = Utils.castView(view, R.id.itemDevid, "field 'itemDevid'", SettingsItemView.class);
    devidClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemDevid();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemPassword, "field 'itemPassword' and method 'itemPassword'");
    target.itemPassword = Utils.castView(view, R.id.itemPassword, "field 'itemPassword'", SettingsItemView.class);
    passwordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemPassword();
      }
    });
    // The status row is only looked up and typed. It gets no listener and is not stored, matching
    // the activity, which has no click method for it.
    target.itemState = Utils.findRequiredViewAsType(source, R.id.itemState, "field 'itemState'", SettingsItemView.class);
    view = Utils.findRequiredView(source, R.id.itemVideochannel, "field 'itemVideochannel' and method 'itemVideochannel'");
    target.itemVideochannel = Utils.castView(view, R.id.itemVideochannel, "field 'itemVideochannel'", SettingsItemView.class);
    videochannelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemVideochannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemReginterval, "field 'itemReginterval' and method 'itemReginterval'");
    target.itemReginterval = Utils.castView(view, R.id.itemReginterval, "field 'itemReginterval'", SettingsItemView.class);
    regintervalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemReginterval();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemHbinterval, "field 'itemHbinterval' and method 'itemHbinterval'");
    target.itemHbinterval = Utils.castView(view, R.id.itemHbinterval, "field 'itemHbinterval'", SettingsItemView.class);
    hbintervalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemHbinterval();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemLocalport, "field 'itemLocalport' and method 'itemLocalport'");
    target.itemLocalport = Utils.castView(view, R.id.itemLocalport, "field 'itemLocalport'", SettingsItemView.class);
    localportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemLocalport();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemUsername, "field 'itemUsername' and method 'itemUsername'");
    target.itemUsername = Utils.castView(view, R.id.itemUsername, "field 'itemUsername'", SettingsItemView.class);
    usernameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemUsername();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemAlarmid, "field 'itemAlarmid' and method 'itemAlarmid'");
    target.itemAlarmid = Utils.castView(view, R.id.itemAlarmid, "field 'itemAlarmid'", SettingsItemView.class);
    alarmidClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemAlarmid();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemDevsysname, "field 'itemDevsysname' and method 'itemDevsysname'");
    target.itemDevsysname = Utils.castView(view, R.id.itemDevsysname, "field 'itemDevsysname'", SettingsItemView.class);
    devsysnameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemDevsysname();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because target is already null then.
   */
  @Override
  public void unbind() {
    LanGuoBiaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before any field is touched.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tlTitle = null;
    target.layoutContent = null;
    target.viewRefresh = null;
    target.viewSave = null;
    target.itemSwitch = null;
    target.itemCivilcode = null;
    target.itemSrvid = null;
    target.itemSrvip = null;
    target.itemPort = null;
    target.itemAuthname = null;
    target.itemDevid = null;
    target.itemPassword = null;
    target.itemState = null;
    target.itemVideochannel = null;
    target.itemReginterval = null;
    target.itemHbinterval = null;
    target.itemLocalport = null;
    target.itemUsername = null;
    target.itemAlarmid = null;
    target.itemDevsysname = null;

    // Listeners are removed through the stored views, not the activity fields, because those
    // fields were just set to null.
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    switchClickView.setOnClickListener(null);
    switchClickView = null;
    civilcodeClickView.setOnClickListener(null);
    civilcodeClickView = null;
    srvidClickView.setOnClickListener(null);
    srvidClickView = null;
    srvipClickView.setOnClickListener(null);
    srvipClickView = null;
    portClickView.setOnClickListener(null);
    portClickView = null;
    authnameClickView.setOnClickListener(null);
    authnameClickView = null;
    devidClickView.setOnClickListener(null);
    devidClickView = null;
    passwordClickView.setOnClickListener(null);
    passwordClickView = null;
    videochannelClickView.setOnClickListener(null);
    videochannelClickView = null;
    regintervalClickView.setOnClickListener(null);
    regintervalClickView = null;
    hbintervalClickView.setOnClickListener(null);
    hbintervalClickView = null;
    localportClickView.setOnClickListener(null);
    localportClickView = null;
    usernameClickView.setOnClickListener(null);
    usernameClickView = null;
    alarmidClickView.setOnClickListener(null);
    alarmidClickView = null;
    devsysnameClickView.setOnClickListener(null);
    devsysnameClickView = null;
  }
}
