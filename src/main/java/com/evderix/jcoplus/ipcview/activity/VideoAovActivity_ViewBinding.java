/*
 * Binds the views of a VideoAovActivity screen to that activity's fields and sends taps on some of
 * those views to its handler methods, then undoes both. The constructor walks a root view and
 * looks up each child by id. Where the field has a narrower type it casts the view, then stores it
 * straight into the activity, so those fields are ready as soon as construction returns. For each
 * clickable view it also keeps its own reference, which unbind later uses to detach the listener.
 * Calls must come in order: construct once, unbind at most once, since a second unbind throws.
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
 * Holds the one activity it filled and the views it put listeners on; one instance serves one bind
 * and one unbind.
 */
public class VideoAovActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It is set at the start of the constructor and set to null by
   * unbind, so a null here is how unbind tells that the bindings were already cleared.
   */
  private VideoAovActivity target;

  /**
   * Each view field of this kind keeps a view that got a click listener in the constructor, so
   * unbind can remove that listener later. Views that only fill activity fields are not kept here.
   */
  private View view7f0903ac;

  private View view7f0903ad;

  private View view7f090356;

  private View view7f090365;

  private View view7f090367;

  private View view7f090361;

  private View view7f090357;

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

  /**
   * This field and the three after it hold views that have no matching activity field, so these
   * are the only references unbind has for detaching their listeners.
   */
  private View view7f090cf3;

  private View view7f09044b;

  private View view7f09044a;

  private View view7f0903d9;

  /**
   * Uses the window's decor view as the search root, so any view in the window's content can be
   * found. The content must already be in place, because a required id that is missing makes the
   * lookup throw.
   */
  public VideoAovActivity_ViewBinding(VideoAovActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills fields and listeners in one pass over the ids, reusing the local view for each clickable
   * lookup. The first id that cannot be found or cast stops construction with an exception, and
   * the activity fields assigned before it stay set.
   */
  public VideoAovActivity_ViewBinding(final VideoAovActivity target, View source) {
    // Kept on the instance only for unbind; the listeners below call the final parameter instead.
    this.target = target;

    View view;
    // Looks up the id under source and casts it to the given class in one step. The quoted text
    // names the field, so a failed lookup or cast reports which one broke.
    target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.ivWifiSignal, "field 'ivWifiSignal'", ImageView.class);
    target.ll4GSignal = Utils.findRequiredViewAsType(source, R.id.ll4GSignal, "field 'll4GSignal'", LinearLayout.class);
    target.tv4GOperator = Utils.findRequiredViewAsType(source, R.id.tv4GOperator, "field 'tv4GOperator'", TextView.class);
    target.iv4GSignal = Utils.findRequiredViewAsType(source, R.id.iv4GSignal, "field 'iv4GSignal'", ImageView.class);
    // A plain lookup with no cast, used where the activity field is declared as a general View.
    target.view4gVertical = Utils.findRequiredView(source, R.id.view4gVertical, "field 'view4gVertical'");
    target.iv4gElectric = Utils.findRequiredViewAsType(source, R.id.iv4gElectric, "field 'iv4gElectric'", ImageView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.batteryView, "field 'batteryView'", BatteryView.class);
    target.tv4gElectric = Utils.findRequiredViewAsType(source, R.id.tv_4g_electric, "field 'tv4gElectric'", TextView.class);
    target.llSignalShow = Utils.findRequiredViewAsType(source, R.id.llSignalShow, "field 'llSignalShow'", LinearLayout.class);
    target.tv4gFlow = Utils.findRequiredViewAsType(source, R.id.tv4gFlow, "field 'tv4gFlow'", TextView.class);
    target.iv4gSignalShow = Utils.findRequiredViewAsType(source, R.id.iv4gSignalShow, "field 'iv4gSignalShow'", ImageView.class);
    // The field name and the id differ here; the id decides which view is found, and the quoted
    // text only feeds the error message.
    target.playInfoTv = Utils.findRequiredViewAsType(source, R.id.tvPlayerInfo, "field 'playInfoTv'", TextView.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", ConstraintLayout.class);
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.tvException = Utils.findRequiredViewAsType(source, R.id.tvException, "field 'tvException'", TextView.class);
    target.llRecordTime = Utils.findRequiredView(source, R.id.ll_record_time, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.llShowSnap = Utils.findRequiredView(source, R.id.ll_show_snap, "field 'llShowSnap'");
    // Clickable views take three steps: look up as a plain view, cast it into the field, then keep
    // the uncast view in a holder field for unbind. The quoted text names both the field and the
    // method, so an error points at either use.
    view = Utils.findRequiredView(source, R.id.iv_snap_show, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.iv_snap_show, "field 'ivSnapShow'", ImageView.class);
    view7f0903ac = view;
    // The debouncing listener ignores further clicks until the one it just passed on has been
    // handled on the main thread, so a fast double tap reaches the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not this.target, so this listener
        // would still reach the activity after unbind; unbind prevents that by removing the
        // listener from the view.
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snap_show_play, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.iv_snap_show_play, "field 'ivSnapPlay'", ImageView.class);
    view7f0903ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecordPlay();
      }
    });
    // The four play-pan images are filled as fields with no listener; any touch handling for them
    // is set up outside this class.
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    // ivFullBack is the only view here wired to clickCancelFullScreen, the counterpart of
    // ivFullScreen further down, which calls clickFullScreen.
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    view7f090356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelFullScreen();
      }
    });
    // The field is a TextView although its id is prefixed like an image; only the cast to TextView
    // has to hold for the lookup to succeed.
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
    // clickTalk is wired twice, here and from tvTalk further down. The handler takes no arguments,
    // so it runs the same way for both and cannot tell which view was tapped.
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    view7f090365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTalk();
      }
    });
    // clickVoice likewise serves both this full-screen view and ivVoice below.
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    view7f090367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    // clickRecord serves both this full-screen view and tvRecord below.
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    view7f090361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    // clickCapture serves both this full-screen view and ivCapture below.
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    view7f090357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCapture();
      }
    });
    // ivFullQuality and ivFullFlipType get no listener from this class, unlike the talk, voice,
    // record, capture and settings views around them.
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    target.ivFullFlipType = Utils.findRequiredViewAsType(source, R.id.iv_full_flip_type, "field 'ivFullFlipType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    view7f090363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDeviceSetting();
      }
    });
    // The view under rl_title must be a TitleBarRelativeLayout or a subclass of it, otherwise the
    // cast throws and construction stops here.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    target.layoutMoreFun = Utils.findRequiredView(source, R.id.layoutMoreFun, "field 'layoutMoreFun'");
    target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.moreFunRecyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
    target.layoutPir = Utils.findRequiredView(source, R.id.layoutPir, "field 'layoutPir'");
    // Second source of clickCapture, paired with ivFullCapture above; both reach the same handler.
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'clickCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    view7f090312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.ivQuality, "field 'ivQuality'", ImageView.class);
    // Opens full screen; ivFullBack above leads back out through a different handler.
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "field 'ivFullScreen' and method 'clickFullScreen'");
    target.ivFullScreen = Utils.castView(view, R.id.ivFullScreen, "field 'ivFullScreen'", ImageView.class);
    view7f0902f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'clickRecord'");
    target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    view7f0907ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    // tvPtz calls clickPtzLayout, a different handler from clickPtz, which the layout_tip_ptz view
    // calls near the end.
    view = Utils.findRequiredView(source, R.id.tvPtz, "field 'tvPtz' and method 'clickPtzLayout'");
    target.tvPtz = Utils.castView(view, R.id.tvPtz, "field 'tvPtz'", TextView.class);
    view7f0907e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPtzLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'clickTalk'");
    target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    view7f0907fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'clickCloud'");
    target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
    view7f0907b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCloud();
      }
    });
    // layoutOpenState, ivStateType and the two state text views are plain fields; in this group
    // only tvClickState calls back, to clickState.
    target.layoutOpenState = Utils.findRequiredView(source, R.id.layoutOpenState, "field 'layoutOpenState'");
    target.ivStateType = Utils.findRequiredViewAsType(source, R.id.ivStateType, "field 'ivStateType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvClickState, "field 'tvClickState' and method 'clickState'");
    target.tvClickState = Utils.castView(view, R.id.tvClickState, "field 'tvClickState'", TextView.class);
    view7f0907af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // The only listener among the vertical pan, zoom and focus views; the rest are filled as
    // fields without one.
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    view7f09032b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSpeed();
      }
    });
    target.llZoom = Utils.findRequiredViewAsType(source, R.id.ll_zoom, "field 'llZoom'", LinearLayout.class);
    target.ivZoomIn = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'ivZoomIn'", ImageView.class);
    target.ivZoomOut = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'ivZoomOut'", ImageView.class);
    target.llZoomTip = Utils.findRequiredViewAsType(source, R.id.ll_zoom_tip, "field 'llZoomTip'", LinearLayout.class);
    target.ivFocusAdd = Utils.findRequiredViewAsType(source, R.id.iv_focus_add, "field 'ivFocusAdd'", ImageView.class);
    target.ivFocusReduce = Utils.findRequiredViewAsType(source, R.id.iv_focus_reduce, "field 'ivFocusReduce'", ImageView.class);
    // From here on, views are looked up only to attach a click. No activity field receives them,
    // so the quoted text names just the method and the holder field is their only reference.
    view = Utils.findRequiredView(source, R.id.viewCloseState, "method 'viewCloseState'");
    view7f090cf3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewCloseState();
      }
    });
    // clickPtz and clickPsp are reached only from these two tip layouts.
    view = Utils.findRequiredView(source, R.id.layout_tip_ptz, "method 'clickPtz'");
    view7f09044b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPtz();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tip_psp, "method 'clickPsp'");
    view7f09044a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPsp();
      }
    });
    // The last binding; once this listener is set, construction is complete.
    view = Utils.findRequiredView(source, R.id.layoutEvent, "method 'layoutEvent'");
    view7f0903d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutEvent();
      }
    });
  }

  /**
   * Undoes the constructor: it checks and drops the target, clears every activity field it set,
   * then detaches each click listener and forgets its view. For example, the first call sets
   * this.target to null, so a second call reads null at the guard and throws.
   */
  @Override
  public void unbind() {
    VideoAovActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before any field work, so any later unbind on this instance fails the guard above.
    this.target = null;

    // Sets each field the constructor filled back to null so the activity no longer holds these
    // views. The four method-only views have no field here and are handled in the listener section
    // below.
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

    // Each listener captured the activity, so a view that outlives this call would otherwise keep
    // calling the activity's handlers. The holder is then nulled so this instance keeps no view.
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
    // These last four are the views with no activity field, so this is the only place their
    // listeners are removed.
    view7f090cf3.setOnClickListener(null);
    view7f090cf3 = null;
    view7f09044b.setOnClickListener(null);
    view7f09044b = null;
    view7f09044a.setOnClickListener(null);
    view7f09044a = null;
    view7f0903d9.setOnClickListener(null);
    view7f0903d9 = null;
  }
}
