/*
 * Binds the views of a VideoNvrActivity layout to the activity's fields and routes their clicks to
 * the activity's handler methods, then undoes both in unbind. The two-argument constructor looks
 * up each view by id under a root view. It assigns the view to the matching target field and, for
 * clickable views, attaches a DebouncingOnClickListener that calls one handler. Every view that
 * gets a listener is also kept in a private field here, because unbind must detach those
 * listeners. The intended order is one construction followed by at most one unbind; a second
 * unbind throws.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.view.FixedViewPager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Holds the bound activity and the listener-bearing views, so one instance serves exactly one
 * bind/unbind cycle.
 */
public class VideoNvrActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and then uses that null as its
   * "already cleared" marker.
   */
  private VideoNvrActivity target;

  /**
   * Each view7f... field keeps one view that received a click listener in the constructor, so
   * unbind can remove it; these are kept separately because some of those views are never stored
   * on the activity.
   */
  private View view7f090307;

  private View view7f0903ac;

  private View view7f0903ad;

  private View view7f090356;

  private View view7f09035c;

  private View view7f090362;

  private View view7f090365;

  private View view7f090367;

  private View view7f090361;

  private View view7f090357;

  private View view7f09035b;

  private View view7f090363;

  private View view7f0902e4;

  private View view7f090312;

  private View view7f0907ee;

  private View view7f0907e9;

  private View view7f0907b0;

  private View view7f0907fd;

  private View view7f0907f2;

  private View view7f0907af;

  private View view7f09032b;

  /**
   * This field and the three after it hold views bound only for their click handler; the activity
   * has no field for them, so these references are the only way unbind can reach them.
   */
  private View view7f0902f8;

  private View view7f090cf3;

  private View view7f09044b;

  private View view7f09044a;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise each required lookup fails and the constructor throws before any binding
   * finishes.
   */
  public VideoNvrActivity_ViewBinding(VideoNvrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs all lookups eagerly; the first missing or wrongly typed view aborts construction,
   * leaving the earlier target fields assigned and their listeners attached.
   */
  public VideoNvrActivity_ViewBinding(final VideoNvrActivity target, View source) {
    this.target = target;

    // Scratch slot reused for every view that needs both a field assignment and a listener, or a
    // listener alone.
    View view;
    // findRequiredViewAsType finds the id under source and casts it. The quoted description is
    // used only in the exception text when the view is absent or of another type.
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", FixedViewPager.class);
    // Two-step form (find, then castView) is used when the same view feeds both a field and a
    // listener: the untyped View is needed for setOnClickListener and for the view7f... field, the
    // typed one for the activity.
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'getChannel'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    // Stored so unbind can detach this listener; without it the view would keep calling getChannel
    // after unbind.
    view7f090307 = view;
    // The listener captures the final target parameter rather than this.target, so clearing
    // this.target in unbind does not stop it; only removing the listener in unbind does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getChannel();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Plain findRequiredView returns an uncast View, so llRecordTime and the other View-typed
    // fields bound this way receive no type check.
    target.llRecordTime = Utils.findRequiredView(source, R.id.ll_record_time, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.llShowSnap = Utils.findRequiredView(source, R.id.ll_show_snap, "field 'llShowSnap'");
    // Tapping the snapshot thumbnail calls clickPicture, while its overlaid play icon bound next
    // calls clickRecordPlay; each view has its own listener.
    view = Utils.findRequiredView(source, R.id.iv_snap_show, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.iv_snap_show, "field 'ivSnapShow'", ImageView.class);
    view7f0903ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // These pan arrows are only assigned to fields; no click listener is attached here, so any
    // touch handling for them must be set up by the activity.
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    // The full-screen top bar's back icon calls clickCancelFullScreen, and the "more" icon bound
    // below calls clickFullScreenChannel.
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
    view = Utils.findRequiredView(source, R.id.iv_full_more, "field 'ivFullMore' and method 'clickFullScreenChannel'");
    target.ivFullMore = Utils.castView(view, R.id.iv_full_more, "field 'ivFullMore'", ImageView.class);
    view7f09035c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreenChannel();
      }
    });
    // The pan, cruise and zoom views in this run are bound as fields only, with no listeners from
    // this class.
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
    // iv_full_screen calls clickScreen, the same handler as tvScreen further down; it is a
    // different id and handler from ivFullScreen, which calls clickFullScreen.
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'clickScreen'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreen();
      }
    });
    target.ivFullPan = Utils.findRequiredViewAsType(source, R.id.iv_full_pan, "field 'ivFullPan'", ImageView.class);
    target.llFullIcon = Utils.findRequiredViewAsType(source, R.id.ll_full_icon, "field 'llFullIcon'", LinearLayout.class);
    // The full-screen talk, voice, record and capture icons share handlers with the normal-layout
    // controls bound later (clickTalk, clickVoice, clickRecord, clickCapture). Each doClick
    // ignores its View argument, so a handler cannot tell which of the two views was tapped.
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    view7f090365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    view7f090367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    view7f090361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    view7f090357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    // ivFullPtz and ivFullQuality are fields only; like ivQuality later, no listener is attached
    // here.
    target.ivFullPtz = Utils.findRequiredViewAsType(source, R.id.iv_full_ptz, "field 'ivFullPtz'", ImageView.class);
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    // The flip icon calls clickFlip and the settings icon bound next calls clickDeviceSetting;
    // both listeners are removed in unbind like the rest.
    view = Utils.findRequiredView(source, R.id.iv_full_flip_type, "field 'ivFullFlipType' and method 'clickFlip'");
    target.ivFullFlipType = Utils.castView(view, R.id.iv_full_flip_type, "field 'ivFullFlipType'", ImageView.class);
    view7f09035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    view7f090363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    // The channel panels, lists and buttons in this run are bound as fields only; their item or
    // click handling is not set up by this class.
    target.viewChannelFull = Utils.findRequiredViewAsType(source, R.id.viewChannelFull, "field 'viewChannelFull'", LinearLayout.class);
    target.channelListView = Utils.findRequiredViewAsType(source, R.id.channelListView, "field 'channelListView'", ListView.class);
    target.btnChannelFull = Utils.findRequiredViewAsType(source, R.id.btn_channel_full, "field 'btnChannelFull'", Button.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.btnChannel = Utils.findRequiredViewAsType(source, R.id.btn_channel, "field 'btnChannel'", Button.class);
    target.channelRecyclerView = Utils.findRequiredViewAsType(source, R.id.channelRecyclerView, "field 'channelRecyclerView'", RecyclerView.class);
    // The four layout* containers are bound as plain View, so the activity can toggle them as
    // views but not call layout-specific methods without a cast.
    target.layoutTop = Utils.findRequiredView(source, R.id.layoutTop, "field 'layoutTop'");
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    target.layoutMoreFun = Utils.findRequiredView(source, R.id.layoutMoreFun, "field 'layoutMoreFun'");
    target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.moreFunRecyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
    // Second view wired to clickCapture, after ivFullCapture; both must stay attached for capture
    // to work in either layout.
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
    // tvRecord, tvPtz, tvCloud, tvTalk and tvScreen are TextViews acting as buttons; each one's
    // listener calls a different handler, with tvRecord, tvTalk and tvScreen sharing theirs with
    // full-screen icons.
    view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'clickRecord'");
    target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    view7f0907ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPtz, "field 'tvPtz' and method 'clickPtzLayout'");
    target.tvPtz = Utils.castView(view, R.id.tvPtz, "field 'tvPtz'", TextView.class);
    view7f0907e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtzLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'clickCloud'");
    target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
    view7f0907b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'clickTalk'");
    target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    view7f0907fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvScreen, "field 'tvScreen' and method 'clickScreen'");
    target.tvScreen = Utils.castView(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    view7f0907f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreen();
      }
    });
    // The open-state overlay: only tvClickState gets a listener (clickState); the image and the
    // two texts are display fields.
    target.layoutOpenState = Utils.findRequiredView(source, R.id.layoutOpenState, "field 'layoutOpenState'");
    target.ivStateType = Utils.findRequiredViewAsType(source, R.id.ivStateType, "field 'ivStateType'", ImageView.class);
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
    // The PTZ panel, tab texts and their underline views in this run are fields only; tab
    // switching is wired below through layout_tip_ptz and layout_tip_psp.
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
    // The cruise speed icon is the only view in the PTZ pan group with a listener here, calling
    // clickSpeed.
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    view7f09032b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeed();
      }
    });
    // Zoom and focus controls are bound without listeners, so their press behaviour depends on
    // handlers the activity installs itself.
    target.llZoom = Utils.findRequiredViewAsType(source, R.id.ll_zoom, "field 'llZoom'", LinearLayout.class);
    target.ivZoomIn = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'ivZoomIn'", ImageView.class);
    target.ivZoomOut = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'ivZoomOut'", ImageView.class);
    target.llZoomTip = Utils.findRequiredViewAsType(source, R.id.ll_zoom_tip, "field 'llZoomTip'", LinearLayout.class);
    target.ivFocusAdd = Utils.findRequiredViewAsType(source, R.id.iv_focus_add, "field 'ivFocusAdd'", ImageView.class);
    target.ivFocusReduce = Utils.findRequiredViewAsType(source, R.id.iv_focus_reduce, "field 'ivFocusReduce'", ImageView.class);
    // Listener-only binding: the view is never assigned to the activity, and its description names
    // only the method. It is a separate id from iv_full_screen and calls clickFullScreen rather
    // than clickScreen.
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "method 'clickFullScreen'");
    view7f0902f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    // Tapping viewCloseState calls the activity's viewCloseState method; the view itself is kept
    // only in view7f090cf3.
    view = Utils.findRequiredView(source, R.id.viewCloseState, "method 'viewCloseState'");
    view7f090cf3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCloseState();
      }
    });
    // The two tip tabs call clickPtz and clickPsp respectively; neither view is stored on the
    // activity.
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
  }

  /**
   * Reverses the constructor: clears every activity field it set, then detaches and drops each
   * listener view. The activity must not touch these fields afterwards, since they will all be
   * null.
   */
  @Override
  public void unbind() {
    // Copied to a local because this.target is cleared before the field resets below still need
    // the activity.
    VideoNvrActivity target = this.target;
    // A second call finds target null and throws, which also guards against a binding that was
    // never completed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front so any later call to unbind fails at the guard even if something below
    // throws partway.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree; any activity code that
    // reads one of these after unbind will get a NullPointerException.
    target.playerContainer = null;
    target.viewPager = null;
    target.ivRefresh = null;
    target.progressBar = null;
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
    target.ivFullMore = null;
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
    target.ivFullScreen = null;
    target.ivFullPan = null;
    target.llFullIcon = null;
    target.ivFullTalk = null;
    target.ivFullVoice = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullPtz = null;
    target.ivFullQuality = null;
    target.ivFullFlipType = null;
    target.ivFullSet = null;
    target.viewChannelFull = null;
    target.channelListView = null;
    target.btnChannelFull = null;
    target.tlTitle = null;
    target.btnChannel = null;
    target.channelRecyclerView = null;
    target.layoutTop = null;
    target.layoutBottom = null;
    target.layoutVideoFun = null;
    target.layoutMoreFun = null;
    target.moreFunRecyclerView = null;
    target.ivCapture = null;
    target.ivVoice = null;
    target.ivQuality = null;
    target.tvRecord = null;
    target.tvPtz = null;
    target.tvCloud = null;
    target.tvTalk = null;
    target.tvScreen = null;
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

    // Each of the 25 listener views has its listener removed before the reference is dropped. This
    // is what stops a late click from reaching the activity, since the listeners hold the target
    // directly.
    view7f090307.setOnClickListener(null);
    view7f090307 = null;
    view7f0903ac.setOnClickListener(null);
    view7f0903ac = null;
    view7f0903ad.setOnClickListener(null);
    view7f0903ad = null;
    view7f090356.setOnClickListener(null);
    view7f090356 = null;
    view7f09035c.setOnClickListener(null);
    view7f09035c = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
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
    view7f0907ee.setOnClickListener(null);
    view7f0907ee = null;
    view7f0907e9.setOnClickListener(null);
    view7f0907e9 = null;
    view7f0907b0.setOnClickListener(null);
    view7f0907b0 = null;
    view7f0907fd.setOnClickListener(null);
    view7f0907fd = null;
    view7f0907f2.setOnClickListener(null);
    view7f0907f2 = null;
    view7f0907af.setOnClickListener(null);
    view7f0907af = null;
    view7f09032b.setOnClickListener(null);
    view7f09032b = null;
    // These last four are the listener-only views; they were never on the activity, so this is the
    // only place their listeners get removed.
    view7f0902f8.setOnClickListener(null);
    view7f0902f8 = null;
    view7f090cf3.setOnClickListener(null);
    view7f090cf3 = null;
    view7f09044b.setOnClickListener(null);
    view7f09044b = null;
    view7f09044a.setOnClickListener(null);
    view7f09044a = null;
  }
}
