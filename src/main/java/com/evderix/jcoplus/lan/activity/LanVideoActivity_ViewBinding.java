/*
 * Connects a LanVideoActivity to the views of its already-inflated layout and sends their clicks
 * back to it. The constructor looks up each required view under a root view, checks its type, and
 * writes it into a field of the activity. For nineteen of those views it also sets a debounced
 * click listener that calls a click method on the activity, and keeps the view in a field of this
 * binder. unbind() undoes this once: it nulls every activity field, detaches all nineteen
 * listeners and drops the binder's reference to the activity. The constructor must run before the
 * activity reads any bound field, and unbind() may run at most once afterwards.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Implements Unbinder, so whoever holds this object can release every binding with one call to
 * unbind(). One binder serves one activity instance and cannot be reused after unbind().
 */
public class LanVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind() sets it to null, and
   * that null is what unbind() uses to detect a second call.
   */
  private LanVideoActivity target;

  /**
   * Each view field of this kind holds a view that got a click listener in the constructor, so
   * unbind() can detach that listener later; views that only fill an activity field are not kept
   * in the binder.
   */
  private View view2131296937;

  private View view2131296935;

  private View view2131296426;

  private View view2131297067;

  private View view2131296646;

  private View view2131296641;

  private View view2131296640;

  private View view2131296639;

  private View view2131296643;

  private View view2131296433;

  private View view2131296449;

  private View view2131296434;

  private View view2131296740;

  private View view2131296739;

  private View view2131296738;

  private View view2131296737;

  private View view2131296448;

  private View view2131297025;

  private View view2131297023;

  /**
   * Binds against the window's decor view, so every lookup searches the whole window hierarchy.
   * The content view must already be set; otherwise the first required lookup throws and no binder
   * is returned.
   */
  public LanVideoActivity_ViewBinding(LanVideoActivity target) {
    // Delegates so that both constructors share one body: the activity is the target and its
    // window supplies the root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds using any root view as the lookup scope, which lets a caller limit the search to a
   * subtree. The lookups run in a fixed order and each one throws if its view is absent or of the
   * wrong type. A failure part-way therefore leaves the earlier activity fields set and the
   * earlier listeners installed.
   */
  public LanVideoActivity_ViewBinding(LanVideoActivity target, View source) {
    this.target = target;

    // Reused reference for each clickable view: the view is found once, cast into the activity
    // field, saved in a binder field and then given its listener.
    View view;
    // findRequiredViewAsType finds the view and casts it to the given class in one step; the
    // quoted text only names the member in the exception message when the view is missing or has
    // another type.
    target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.ivWifiSignal, "field 'ivWifiSignal'", ImageView.class);
    target.ll4GSignal = Utils.findRequiredViewAsType(source, R.id.ll4GSignal, "field 'll4GSignal'", LinearLayout.class);
    target.tv4GOperator = Utils.findRequiredViewAsType(source, R.id.tv4GOperator, "field 'tv4GOperator'", TextView.class);
    target.iv4GSignal = Utils.findRequiredViewAsType(source, R.id.iv4GSignal, "field 'iv4GSignal'", ImageView.class);
    // Views stored without a class argument are kept as plain View, so no type check is made for
    // them.
    target.view4gVertical = Utils.findRequiredView(source, R.id.view4gVertical, "field 'view4gVertical'");
    target.iv4gElectric = Utils.findRequiredViewAsType(source, R.id.iv4gElectric, "field 'iv4gElectric'", ImageView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.batteryView, "field 'batteryView'", BatteryView.class);
    // The layout id and the activity field name need not match: the id tv_4g_electric fills
    // tv4gElectric, and the quoted text names the field so that a failure points at the field
    // rather than the id. Similar pairs follow, such as tvPlayerInfo into playInfoTv and rl_title
    // into tlTitle.
    target.tv4gElectric = Utils.findRequiredViewAsType(source, R.id.tv_4g_electric, "field 'tv4gElectric'", TextView.class);
    target.llSignalShow = Utils.findRequiredViewAsType(source, R.id.llSignalShow, "field 'llSignalShow'", LinearLayout.class);
    target.tv4gFlow = Utils.findRequiredViewAsType(source, R.id.tv4gFlow, "field 'tv4gFlow'", TextView.class);
    target.iv4gSignalShow = Utils.findRequiredViewAsType(source, R.id.iv4gSignalShow, "field 'iv4gSignalShow'", ImageView.class);
    target.playInfoTv = Utils.findRequiredViewAsType(source, R.id.tvPlayerInfo, "field 'playInfoTv'", TextView.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", ConstraintLayout.class);
    target.tvException = Utils.findRequiredViewAsType(source, R.id.tvException, "field 'tvException'", TextView.class);
    target.llRecordTime = Utils.findRequiredView(source, R.id.ll_record_time, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.llShowSnap = Utils.findRequiredView(source, R.id.ll_show_snap, "field 'llShowSnap'");
    // Clickable views are first looked up as a plain View, because the same reference is needed
    // both for the typed activity field and for the listener. The message names the field and the
    // method, so either one can be traced from a failure.
    view = Utils.findRequiredView(source, R.id.iv_snap_show, "field 'ivSnapShow' and method 'clickPicture'");
    // castView checks the found view against ImageView and throws if it is not one; the untyped
    // reference in view stays usable for the listener.
    target.ivSnapShow = Utils.castView(view, R.id.iv_snap_show, "field 'ivSnapShow'", ImageView.class);
    // Saved so that unbind() can still reach this view after the activity field has been cleared.
    view2131296937 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so two quick taps call clickPicture once. The debounce flag is shared
    // by all such listeners, so a tap on another bound view at the same moment is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener reads the constructor's target parameter, not the binder field. It keeps
        // calling the activity even after unbind() nulls that field; only removing the listener
        // stops it.
        target.clickPicture();
      }
    });
    // Second clickable view of the snapshot area, handled the same way but calling
    // clickRecordPlay.
    view = Utils.findRequiredView(source, R.id.iv_snap_show_play, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.iv_snap_show_play, "field 'ivSnapPlay'", ImageView.class);
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    // The four pan arrows in the player area, and most direction and zoom views after them, are
    // bound as fields only and get no listener from this binder.
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    // The back arrow in the full-screen top bar calls clickCancelFullScreen. It is the counterpart
    // of ivFullScreen further down, which calls clickFullScreen.
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelFullScreen();
      }
    });
    target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.iv_full_title, "field 'tvFullTitle'", TextView.class);
    target.llVideoPanAll = Utils.findRequiredViewAsType(source, R.id.ll_video_pan_all, "field 'llVideoPanAll'", LinearLayout.class);
    target.rlFullPtz = Utils.findRequiredViewAsType(source, R.id.rl_full_ptz, "field 'rlFullPtz'", RelativeLayout.class);
    target.ivPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_pan_left, "field 'ivPanLeft'", ImageView.class);
    target.ivPanRight = Utils.findRequiredViewAsType(source, R.id.iv_pan_right, "field 'ivPanRight'", ImageView.class);
    target.ivPanTop = Utils.findRequiredViewAsType(source, R.id.iv_pan_top, "field 'ivPanTop'", ImageView.class);
    target.ivPanBottom = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom, "field 'ivPanBottom'", ImageView.class);
    target.ivFullCruise = Utils.findRequiredViewAsType(source, R.id.iv_full_curise, "field 'ivFullCruise'", ImageView.class);
    target.llFullZoom = Utils.findRequiredViewAsType(source, R.id.ll_full_zoom, "field 'llFullZoom'", LinearLayout.class);
    target.ivFullZoomout = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomout, "field 'ivFullZoomout'", ImageView.class);
    target.ivFullZoomin = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomin, "field 'ivFullZoomin'", ImageView.class);
    target.rlFullBottom = Utils.findRequiredViewAsType(source, R.id.rl_full_bottom, "field 'rlFullBottom'", RelativeLayout.class);
    target.ivFullPan = Utils.findRequiredViewAsType(source, R.id.iv_full_pan, "field 'ivFullPan'", ImageView.class);
    target.llFullIcon = Utils.findRequiredViewAsType(source, R.id.ll_full_icon, "field 'llFullIcon'", LinearLayout.class);
    // Four actions have two entry points. clickTalk, clickVoice, clickRecord and clickCapture are
    // each bound to one full-screen icon here and to one control in the normal layout below, so
    // both views of a pair call the same activity method.
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    // Unlike the full-screen icons around it, the quality icon gets no listener here; ivQuality
    // below is bound the same way.
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_flip_type, "field 'ivFullFlipType' and method 'clickFlip'");
    target.ivFullFlipType = Utils.castView(view, R.id.iv_full_flip_type, "field 'ivFullFlipType'", ImageView.class);
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    view2131296433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    // tlTitle is checked against TitleBarRelativeLayout, a class from this app's ui package, so
    // the layout must declare that class or a subclass of it.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    // Second binding of clickCapture, this time from the normal layout. The activity method cannot
    // tell which of the two views was tapped, because the listener does not pass the clicked view
    // on.
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'clickCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.ivQuality, "field 'ivQuality'", ImageView.class);
    // Enters full screen through clickFullScreen; together with ivFullBack above, these are the
    // only bindings that switch between the two layouts' controls.
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "field 'ivFullScreen' and method 'clickFullScreen'");
    target.ivFullScreen = Utils.castView(view, R.id.ivFullScreen, "field 'ivFullScreen'", ImageView.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    // tvRecord is cast to TextView while its full-screen partner ivFullRecord is an ImageView, so
    // the two controls of a pair may differ in class.
    view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'clickRecord'");
    target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    // tvPtz calls clickPtzLayout, which is a different method from clickPtz, bound near the end to
    // layout_tip_ptz.
    view = Utils.findRequiredView(source, R.id.tvPtz, "field 'tvPtz' and method 'clickPtzLayout'");
    target.tvPtz = Utils.castView(view, R.id.tvPtz, "field 'tvPtz'", TextView.class);
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtzLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'clickTalk'");
    target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'clickCloud'");
    target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud();
      }
    });
    // From here to ivFocusReduce the panel containers, tab labels, underline views, arrows and
    // zoom and focus icons are field-only, with the single exception of ivCuriseSpeed.
    target.layoutPtz = Utils.findRequiredView(source, R.id.layoutPtz, "field 'layoutPtz'");
    target.llTip = Utils.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
    target.layoutPtzAll = Utils.findRequiredView(source, R.id.layoutPtzAll, "field 'layoutPtzAll'");
    target.tvPtzControl = Utils.findRequiredViewAsType(source, R.id.tv_ptz_control, "field 'tvPtzControl'", TextView.class);
    target.vPtzControlLine = Utils.findRequiredView(source, R.id.v_ptz_control_line, "field 'vPtzControlLine'");
    target.tvPspLocation = Utils.findRequiredViewAsType(source, R.id.tv_psp_location, "field 'tvPspLocation'", TextView.class);
    target.vPspPositionLine = Utils.findRequiredView(source, R.id.v_psp_position_line, "field 'vPspPositionLine'");
    target.layoutPosition = Utils.findRequiredView(source, R.id.layoutPosition, "field 'layoutPosition'");
    target.layoutLocation = Utils.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
    target.ivCruise = Utils.findRequiredViewAsType(source, R.id.iv_cruise, "field 'ivCruise'", ImageView.class);
    target.layoutPan = Utils.findRequiredView(source, R.id.layoutPan, "field 'layoutPan'");
    target.rlPtz = Utils.findRequiredViewAsType(source, R.id.rl_ptz, "field 'rlPtz'", RelativeLayout.class);
    target.ivPanLeftVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_left_vertical, "field 'ivPanLeftVertical'", ImageView.class);
    target.ivPanRightVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_right_vertical, "field 'ivPanRightVertical'", ImageView.class);
    target.ivPanTopVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_top_vertical, "field 'ivPanTopVertical'", ImageView.class);
    target.ivPanBottomVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom_vertical, "field 'ivPanBottomVertical'", ImageView.class);
    // The cruise speed icon is the only view in this group with a listener, calling clickSpeed;
    // ivCruise just above gets none.
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    view2131297067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeed();
      }
    });
    target.llZoom = Utils.findRequiredViewAsType(source, R.id.ll_zoom, "field 'llZoom'", LinearLayout.class);
    target.ivZoomIn = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'ivZoomIn'", ImageView.class);
    target.ivZoomOut = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'ivZoomOut'", ImageView.class);
    target.llZoomTip = Utils.findRequiredViewAsType(source, R.id.ll_zoom_tip, "field 'llZoomTip'", LinearLayout.class);
    target.ivFocusAdd = Utils.findRequiredViewAsType(source, R.id.iv_focus_add, "field 'ivFocusAdd'", ImageView.class);
    target.ivFocusReduce = Utils.findRequiredViewAsType(source, R.id.iv_focus_reduce, "field 'ivFocusReduce'", ImageView.class);
    // Bound only for its click. The message names just a method, and no activity field receives
    // this view, so the binder field assigned next is the only reference kept for the later
    // cleanup.
    view = Utils.findRequiredView(source, R.id.layout_tip_ptz, "method 'clickPtz'");
    view2131297025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtz();
      }
    });
    // Same as the view above, but for the psp tip layout and calling clickPsp. These two are the
    // last listeners set, after every activity field has been assigned.
    view = Utils.findRequiredView(source, R.id.layout_tip_psp, "method 'clickPsp'");
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPsp();
      }
    });
  }

  /**
   * Releases everything the constructor set up. Calling it a second time throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    // Read into a local first, so the field can be cleared before the views are released.
    LanVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest of the work means any later unbind() call hits the check
    // above, even if this call stopped part-way.
    this.target = null;

    // Every view field the constructor filled on the activity is set back to null, including those
    // of clickable views, so the activity must not read these fields after unbind().
    target.ivWifiSignal = null;
    target.ll4GSignal = null;
    target.tv4GOperator = null;
    target.iv4GSignal = null;
    target.view4gVertical = null;
    target.iv4gElectric = null;
    target.batteryView = null;
    target.tv4gElectric = null;
    target.llSignalShow = null;
    target.tv4gFlow = null;
    target.iv4gSignalShow = null;
    target.playInfoTv = null;
    target.playerContainer = null;
    target.tvException = null;
    target.llRecordTime = null;
    target.tvRecordTime = null;
    target.llShowSnap = null;
    target.ivSnapShow = null;
    target.ivSnapPlay = null;
    target.ivPlayPanLeft = null;
    target.ivPlayPanUp = null;
    target.ivPlayPanRight = null;
    target.ivPlayPanDown = null;
    target.rlFullTop = null;
    target.ivFullBack = null;
    target.tvFullTitle = null;
    target.llVideoPanAll = null;
    target.rlFullPtz = null;
    target.ivPanLeft = null;
    target.ivPanRight = null;
    target.ivPanTop = null;
    target.ivPanBottom = null;
    target.ivFullCruise = null;
    target.llFullZoom = null;
    target.ivFullZoomout = null;
    target.ivFullZoomin = null;
    target.rlFullBottom = null;
    target.ivFullPan = null;
    target.llFullIcon = null;
    target.ivFullTalk = null;
    target.ivFullVoice = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullQuality = null;
    target.ivFullFlipType = null;
    target.ivFullSet = null;
    target.tlTitle = null;
    target.layoutBottom = null;
    target.layoutVideoFun = null;
    target.ivCapture = null;
    target.ivVoice = null;
    target.ivQuality = null;
    target.ivFullScreen = null;
    target.tvRecord = null;
    target.tvPtz = null;
    target.tvTalk = null;
    target.tvCloud = null;
    target.layoutPtz = null;
    target.llTip = null;
    target.layoutPtzAll = null;
    target.tvPtzControl = null;
    target.vPtzControlLine = null;
    target.tvPspLocation = null;
    target.vPspPositionLine = null;
    target.layoutPosition = null;
    target.layoutLocation = null;
    target.ivCruise = null;
    target.layoutPan = null;
    target.rlPtz = null;
    target.ivPanLeftVertical = null;
    target.ivPanRightVertical = null;
    target.ivPanTopVertical = null;
    target.ivPanBottomVertical = null;
    target.ivCuriseSpeed = null;
    target.llZoom = null;
    target.ivZoomIn = null;
    target.ivZoomOut = null;
    target.llZoomTip = null;
    target.ivFocusAdd = null;
    target.ivFocusReduce = null;

    // Each listener is detached before its binder field is nulled. Detaching is what breaks the
    // link from the view to the activity held by the anonymous listener; nulling the field alone
    // would leave the listener in place. The order differs from the order of binding, which has no
    // effect because each pair is independent.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131297067.setOnClickListener(null);
    view2131297067 = null;
    // The two tip layouts are cleared here even though no activity field ever pointed at them;
    // these binder fields were the only references the binder held to them.
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
  }
}
