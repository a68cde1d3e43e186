/*
 * Binds the views of a video-playback screen to the fields of a VideoLpcActivity and routes their
 * clicks to its handler methods. The constructor looks up each view by id under a root view,
 * stores it in the activity's matching field, and, for clickable views, keeps its own reference
 * and attaches a debounced click listener that calls one of the activity's click methods. Several
 * handlers are reached from two views, a full-screen control and its normal-layout twin. The
 * constructor must run first, and unbind runs once afterwards; unbind clears every activity field
 * it set, removes each listener and drops the activity reference.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Implements butterknife's Unbinder, so the owner keeps the instance returned from binding and
 * calls unbind when the views are no longer needed. One instance serves exactly one activity and
 * one bind and unbind cycle.
 */
public class VideoLpcActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect, and reject,
   * a second call.
   */
  private VideoLpcActivity target;

  /**
   * These 22 fields each hold a view that received a click listener in the constructor. They exist
   * only so unbind can reach those same views again, remove the listeners and let go of them;
   * views bound only as fields need no entry here.
   */
  private View view7f0903ac;

  private View view7f0903ad;

  private View view7f090356;

  private View view7f090367;

  private View view7f090365;

  private View view7f090361;

  private View view7f090357;

  private View view7f09035b;

  private View view7f090363;

  private View view7f0902e4;

  private View view7f090312;

  private View view7f0902f8;

  private View view7f0907ee;

  private View view7f0907e9;

  private View view7f0907fd;

  private View view7f0907b0;

  private View view7f0907af;

  private View view7f09032b;

  private View view7f090cf3;

  private View view7f09044b;

  private View view7f09044a;

  private View view7f0903d9;

  /**
   * Uses the window's decor view as the lookup root, so ids are searched across the whole window.
   * The layout must already be set on the activity; otherwise the required lookups find nothing
   * and throw.
   */
  public VideoLpcActivity_ViewBinding(VideoLpcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing id, or a view of an unexpected class, throws
   * IllegalStateException, and the quoted description string names the field or method in the
   * message. Binding therefore either finishes completely or fails on the first bad view.
   */
  public VideoLpcActivity_ViewBinding(final VideoLpcActivity target, View source) {
    this.target = target;

    // Reused scratch reference for each clickable view: it carries the view from lookup to the
    // cast, the listener field and the listener registration.
    View view;
    // findRequiredViewAsType looks up the view and checks its class in one step, so the activity
    // field receives the declared type, here ImageView.
    target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.ivWifiSignal, "field 'ivWifiSignal'", ImageView.class);
    target.ll4GSignal = Utils.findRequiredViewAsType(source, R.id.ll4GSignal, "field 'll4GSignal'", LinearLayout.class);
    target.tv4GOperator = Utils.findRequiredViewAsType(source, R.id.tv4GOperator, "field 'tv4GOperator'", TextView.class);
    target.iv4GSignal = Utils.findRequiredViewAsType(source, R.id.iv4GSignal, "field 'iv4GSignal'", ImageView.class);
    // Plain findRequiredView gives back an untyped View; fields bound this way are only shown,
    // hidden or measured, with no widget-specific calls needed at bind time.
    target.view4gVertical = Utils.findRequiredView(source, R.id.view4gVertical, "field 'view4gVertical'");
    target.iv4gElectric = Utils.findRequiredViewAsType(source, R.id.iv4gElectric, "field 'iv4gElectric'", ImageView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.batteryView, "field 'batteryView'", BatteryView.class);
    target.tv4gElectric = Utils.findRequiredViewAsType(source, R.id.tv_4g_electric, "field 'tv4gElectric'", TextView.class);
    target.llSignalShow = Utils.findRequiredViewAsType(source, R.id.llSignalShow, "field 'llSignalShow'", LinearLayout.class);
    target.tv4gFlow = Utils.findRequiredViewAsType(source, R.id.tv4gFlow, "field 'tv4gFlow'", TextView.class);
    target.iv4gSignalShow = Utils.findRequiredViewAsType(source, R.id.iv4gSignalShow, "field 'iv4gSignalShow'", ImageView.class);
    target.playInfoTv = Utils.findRequiredViewAsType(source, R.id.tvPlayerInfo, "field 'playInfoTv'", TextView.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", ConstraintLayout.class);
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.tvException = Utils.findRequiredViewAsType(source, R.id.tvException, "field 'tvException'", TextView.class);
    target.llRecordTime = Utils.findRequiredView(source, R.id.ll_record_time, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.llShowSnap = Utils.findRequiredView(source, R.id.ll_show_snap, "field 'llShowSnap'");
    // Clickable views take three steps: an untyped lookup, a cast into the activity field, and a
    // copy kept in this binder. The description names both the field and the handler, so a failure
    // shows which binding broke.
    view = Utils.findRequiredView(source, R.id.iv_snap_show, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.iv_snap_show, "field 'ivSnapShow'", ImageView.class);
    view7f0903ac = view;
    // butterknife's DebouncingOnClickListener ignores a click that arrives while an earlier click
    // from any debounced listener is still being handled. Two quick taps, even on different
    // controls bound here, therefore run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's target parameter, not the field, so clearing the
        // field in unbind does not stop it; only removing the listener there does.
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snap_show_play, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.iv_snap_show_play, "field 'ivSnapPlay'", ImageView.class);
    view7f0903ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    // The four play-pan arrows, like the other directional and zoom images below, are bound as
    // fields only; this binder attaches no listener to them.
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    // Full-screen back control; it calls clickCancelFullScreen, the counterpart of clickFullScreen
    // bound to ivFullScreen further down.
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    view7f090356 = view;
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
    target.ivFullExpel = Utils.findRequiredViewAsType(source, R.id.iv_full_expel, "field 'ivFullExpel'", ImageView.class);
    target.llFullIcon = Utils.findRequiredViewAsType(source, R.id.ll_full_icon, "field 'llFullIcon'", LinearLayout.class);
    // clickTalk is also reached from tvTalk in the normal layout, so the handler runs the same way
    // whichever control is tapped.
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    view7f090365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    // Shares clickVoice with ivVoice below; the listener field is listed after the talk one in
    // declaration order, but assignment order has no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    view7f090367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // Shares clickRecord with tvRecord below, so record toggling starts from either layout.
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    view7f090361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    // Shares clickCapture with ivCapture below; one debouncing scheme covers both, so a tap on
    // each in quick succession yields a single capture call.
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    view7f090357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    // Flip control; clickFlip has no second entry point in this binder.
    view = Utils.findRequiredView(source, R.id.iv_full_flip_type, "field 'ivFullFlipType' and method 'clickFlip'");
    target.ivFullFlipType = Utils.castView(view, R.id.iv_full_flip_type, "field 'ivFullFlipType'", ImageView.class);
    view7f09035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlip();
      }
    });
    // Opens clickDeviceSetting; only the full-screen layout has a control bound to it here.
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    view7f090363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    // The declared custom class, TitleBarRelativeLayout, is checked at lookup, so a layout that
    // places another view type under this id fails at bind time, not at first use.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    target.layoutMoreFun = Utils.findRequiredView(source, R.id.layoutMoreFun, "field 'layoutMoreFun'");
    target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.moreFunRecyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
    target.layoutPir = Utils.findRequiredView(source, R.id.layoutPir, "field 'layoutPir'");
    // Normal-layout entry into clickCapture, paired with ivFullCapture above.
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'clickCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    view7f090312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.ivQuality, "field 'ivQuality'", ImageView.class);
    // Enters full screen through clickFullScreen; ivFullBack leaves it through
    // clickCancelFullScreen.
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "field 'ivFullScreen' and method 'clickFullScreen'");
    target.ivFullScreen = Utils.castView(view, R.id.ivFullScreen, "field 'ivFullScreen'", ImageView.class);
    view7f0902f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'clickRecord'");
    target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    view7f0907ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    // tvPtz calls clickPtzLayout, which is a different handler from clickPtz bound to
    // layout_tip_ptz further down.
    view = Utils.findRequiredView(source, R.id.tvPtz, "field 'tvPtz' and method 'clickPtzLayout'");
    target.tvPtz = Utils.castView(view, R.id.tvPtz, "field 'tvPtz'", TextView.class);
    view7f0907e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtzLayout();
      }
    });
    // Normal-layout twin of ivFullTalk; both call clickTalk.
    view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'clickTalk'");
    target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    view7f0907fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    // tvCloud is the only view bound to clickCloud.
    view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'clickCloud'");
    target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
    view7f0907b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud();
      }
    });
    target.layoutOpenState = Utils.findRequiredView(source, R.id.layoutOpenState, "field 'layoutOpenState'");
    target.ivStateType = Utils.findRequiredViewAsType(source, R.id.ivStateType, "field 'ivStateType'", ImageView.class);
    // tvClickState calls clickState, while viewCloseState below calls a handler of the same name
    // as its id; the two reach different methods.
    view = Utils.findRequiredView(source, R.id.tvClickState, "field 'tvClickState' and method 'clickState'");
    target.tvClickState = Utils.castView(view, R.id.tvClickState, "field 'tvClickState'", TextView.class);
    view7f0907af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickState();
      }
    });
    target.tvStateTitle = Utils.findRequiredViewAsType(source, R.id.tvStateTitle, "field 'tvStateTitle'", TextView.class);
    target.tvStateMsg = Utils.findRequiredViewAsType(source, R.id.tvStateMsg, "field 'tvStateMsg'", TextView.class);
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
    // ivCuriseSpeed is the one view in the PTZ area here that gets a listener, calling clickSpeed.
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    view7f09032b = view;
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
    // From here on the views are bound for their click method only: no activity field receives
    // them, so the copy kept in this binder is the only reference unbind can use to remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.viewCloseState, "method 'viewCloseState'");
    view7f090cf3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCloseState();
      }
    });
    // Tip row pair: layout_tip_ptz calls clickPtz and layout_tip_psp below calls clickPsp.
    view = Utils.findRequiredView(source, R.id.layout_tip_ptz, "method 'clickPtz'");
    view7f09044b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtz();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tip_psp, "method 'clickPsp'");
    view7f09044a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPsp();
      }
    });
    // Last binding; layoutEvent forwards to the activity method of the same name.
    view = Utils.findRequiredView(source, R.id.layoutEvent, "method 'layoutEvent'");
    view7f0903d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutEvent();
      }
    });
  }

  /**
   * Must be called at most once after construction; afterwards the activity's bound fields are
   * null, so code that still reads them must check for null.
   */
  @Override
  public void unbind() {
    VideoLpcActivity target = this.target;
    // A second call finds the reference already cleared and throws, rather than trying to null
    // fields or detach listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, through a local copy, so the binder
    // drops the activity even though the rest of the method works through that copy.
    this.target = null;

    // Nulls every field that the constructor set, in the same order, so the activity no longer
    // holds views from its old layout. Views bound only for clicks have no field and are not
    // listed.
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
    target.progressView = null;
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
    target.ivFullExpel = null;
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
    target.layoutMoreFun = null;
    target.moreFunRecyclerView = null;
    target.layoutPir = null;
    target.ivCapture = null;
    target.ivVoice = null;
    target.ivQuality = null;
    target.ivFullScreen = null;
    target.tvRecord = null;
    target.tvPtz = null;
    target.tvTalk = null;
    target.tvCloud = null;
    target.layoutOpenState = null;
    target.ivStateType = null;
    target.tvClickState = null;
    target.tvStateTitle = null;
    target.tvStateMsg = null;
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

    // Removes each listener attached in the constructor and drops the binder's reference to its
    // view. Without this, the views would keep listeners that still call handlers on the activity
    // through the captured target, even after its fields were cleared.
    view7f0903ac.setOnClickListener(null);
    view7f0903ac = null;
    view7f0903ad.setOnClickListener(null);
    view7f0903ad = null;
    view7f090356.setOnClickListener(null);
    view7f090356 = null;
    view7f090365.setOnClickListener(null);
    view7f090365 = null;
    view7f090367.setOnClickListener(null);
    view7f090367 = null;
    view7f090361.setOnClickListener(null);
    view7f090361 = null;
    view7f090357.setOnClickListener(null);
    view7f090357 = null;
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
    view7f090363.setOnClickListener(null);
    view7f090363 = null;
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f090312.setOnClickListener(null);
    view7f090312 = null;
    view7f0902f8.setOnClickListener(null);
    view7f0902f8 = null;
    view7f0907ee.setOnClickListener(null);
    view7f0907ee = null;
    view7f0907e9.setOnClickListener(null);
    view7f0907e9 = null;
    view7f0907fd.setOnClickListener(null);
    view7f0907fd = null;
    view7f0907b0.setOnClickListener(null);
    view7f0907b0 = null;
    view7f0907af.setOnClickListener(null);
    view7f0907af = null;
    view7f09032b.setOnClickListener(null);
    view7f09032b = null;
    view7f090cf3.setOnClickListener(null);
    view7f090cf3 = null;
    view7f09044b.setOnClickListener(null);
    view7f09044b = null;
    view7f09044a.setOnClickListener(null);
    view7f09044a = null;
    // The last of the 22 listener fields; after this line the binder holds no reference to any
    // view or to the activity.
    view7f0903d9.setOnClickListener(null);
    view7f0903d9 = null;
  }
}
