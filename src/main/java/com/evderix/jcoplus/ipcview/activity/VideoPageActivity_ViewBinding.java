/*
 * Connects VideoPageActivity's view fields to the views in its layout and routes clicks on 24
 * views to the activity's handler methods, then undoes all of it in unbind. The constructor looks
 * up each id under a root view, casts the view to the field's declared type and stores it in the
 * activity. For each clickable view it also keeps the view in a private field so the listener can
 * be removed later. Calls must come in order: build the binding once the layout is in place, then
 * call unbind exactly once, because a second call throws. Several handlers are shared between the
 * portrait controls and the full-screen controls, so the same activity method can run from two
 * different views.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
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
 * Implements ButterKnife's Unbinder, so the activity can keep a single handle and release every
 * binding through one unbind call.
 */
public class VideoPageActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared at the start of unbind, so
   * a null value here means the binding has already been released.
   */
  private VideoPageActivity target;

  /**
   * Each ...ViewRef field keeps one clickable view only so that unbind can detach its listener.
   * The activity's own field for the same view is nulled separately, and four of these views have
   * no activity field at all.
   */
  private View snapShowViewRef;

  private View snapShowPlayViewRef;

  private View fullBackViewRef;

  private View fullMoreViewRef;

  private View fullScreenViewRef;

  private View fullTalkViewRef;

  private View fullVoiceViewRef;

  private View fullRecordViewRef;

  private View fullCaptureViewRef;

  private View fullFlipTypeViewRef;

  private View fullSetViewRef;

  private View captureViewRef;

  private View voiceViewRef;

  private View recordViewRef;

  private View ptzViewRef;

  private View cloudViewRef;

  private View talkViewRef;

  private View screenViewRef;

  private View clickStateViewRef;

  private View curiseSpeedViewRef;

  /**
   * Holds the view with id ivFullScreen, which is a different id from iv_full_screen kept in
   * fullScreenViewRef. The first routes to clickFullScreen and the second to clickScreen.
   */
  private View ivFullScreenViewRef;

  private View viewCloseStateViewRef;

  /**
   * This field and the next hold views that are bound only for their clicks (clickPtz and
   * clickPsp); the activity gets no field for either.
   */
  private View layoutTipPtzViewRef;

  private View layoutTipPspViewRef;

  /**
   * Binds against the window's decor view, so every id is searched across the whole window. The
   * content view must already be set, or the first required lookup throws an exception instead of
   * leaving a field null.
   */
  public VideoPageActivity_ViewBinding(VideoPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so these bindings also work against another hierarchy as long as it
   * contains every id listed here. target is final because each anonymous listener below captures
   * it and calls back into the activity.
   */
  public VideoPageActivity_ViewBinding(final VideoPageActivity target, View source) {
    this.target = target;

    // Scratch variable that is reused for every clickable view: it holds the found view while the
    // field is cast, the reference is saved and the listener is attached.
    View view;
    // findRequiredViewAsType finds the id and casts the view. A missing id or a view of an
    // incompatible class throws, and the quoted description names the field in that error message.
    target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.ivWifiSignal, "field 'ivWifiSignal'", ImageView.class);
    target.ll4GSignal = Utils.findRequiredViewAsType(source, R.id.ll4GSignal, "field 'll4GSignal'", LinearLayout.class);
    target.tv4GOperator = Utils.findRequiredViewAsType(source, R.id.tv4GOperator, "field 'tv4GOperator'", TextView.class);
    target.iv4GSignal = Utils.findRequiredViewAsType(source, R.id.iv4GSignal, "field 'iv4GSignal'", ImageView.class);
    // Plain findRequiredView lookups skip the cast, so fields such as this one accept whatever
    // widget class the layout uses for that id.
    target.view4gVertical = Utils.findRequiredView(source, R.id.view4gVertical, "field 'view4gVertical'");
    target.iv4gElectric = Utils.findRequiredViewAsType(source, R.id.iv4gElectric, "field 'iv4gElectric'", ImageView.class);
    // The field name and the resource id differ here (tv4gElectric and tv_4g_electric), so
    // renaming one in the activity or the layout does not carry over to the other.
    target.tv4gElectric = Utils.findRequiredViewAsType(source, R.id.tv_4g_electric, "field 'tv4gElectric'", TextView.class);
    target.llSignalShow = Utils.findRequiredViewAsType(source, R.id.llSignalShow, "field 'llSignalShow'", LinearLayout.class);
    target.tv4gFlow = Utils.findRequiredViewAsType(source, R.id.tv4gFlow, "field 'tv4gFlow'", TextView.class);
    target.iv4gSignalShow = Utils.findRequiredViewAsType(source, R.id.iv4gSignalShow, "field 'iv4gSignalShow'", ImageView.class);
    target.playInfoTv = Utils.findRequiredViewAsType(source, R.id.tvPlayerInfo, "field 'playInfoTv'", TextView.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", FixedViewPager.class);
    target.tvException = Utils.findRequiredViewAsType(source, R.id.tvException, "field 'tvException'", TextView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.llRecordTime = Utils.findRequiredView(source, R.id.ll_record_time, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.llShowSnap = Utils.findRequiredView(source, R.id.ll_show_snap, "field 'llShowSnap'");
    // Clickable views follow three steps: find the view once, cast it into the activity field,
    // then store the same view in a private ref and attach a listener. The description names both
    // the field and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.iv_snap_show, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.iv_snap_show, "field 'ivSnapShow'", ImageView.class);
    snapShowViewRef = view;
    // DebouncingOnClickListener ignores a quick second click that arrives before the first one has
    // finished being dispatched, so a double tap does not run clickPicture twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, because the handler takes no arguments. The
        // activity cannot tell from the call alone which view triggered it.
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snap_show_play, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.iv_snap_show_play, "field 'ivSnapPlay'", ImageView.class);
    snapShowPlayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    // The pan arrows and the zoom and focus images are bound as fields only. No click listener is
    // attached to any of them in this binding.
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    fullBackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelFullScreen();
      }
    });
    // The field name starts with tv but the id is iv_full_title. Because the cast is to TextView,
    // the widget in the layout must be a TextView or a subclass of it, whatever the id suggests.
    target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.iv_full_title, "field 'tvFullTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_more, "field 'ivFullMore' and method 'clickFullScreenChannel'");
    target.ivFullMore = Utils.castView(view, R.id.iv_full_more, "field 'ivFullMore'", ImageView.class);
    fullMoreViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreenChannel();
      }
    });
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
    // This view calls clickScreen. The view with the similar id ivFullScreen, bound further down,
    // calls clickFullScreen instead, so the two ids must not be swapped in the layout.
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'clickScreen'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    fullScreenViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreen();
      }
    });
    target.ivFullPan = Utils.findRequiredViewAsType(source, R.id.iv_full_pan, "field 'ivFullPan'", ImageView.class);
    target.ivFullExpel = Utils.findRequiredViewAsType(source, R.id.iv_full_expel, "field 'ivFullExpel'", ImageView.class);
    target.llFullIcon = Utils.findRequiredViewAsType(source, R.id.ll_full_icon, "field 'llFullIcon'", LinearLayout.class);
    // The full-screen talk, voice, record and capture buttons call the same handlers as tvTalk,
    // ivVoice, tvRecord and ivCapture below. For each pair, both views must exist in the layout,
    // and a change to the shared handler affects both.
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    fullTalkViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    fullVoiceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    fullRecordViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    fullCaptureViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    // ivFullPtz and ivFullQuality get fields but no listener in this binding, unlike their
    // neighbours in the full-screen bar.
    target.ivFullPtz = Utils.findRequiredViewAsType(source, R.id.iv_full_ptz, "field 'ivFullPtz'", ImageView.class);
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    // The flip and settings buttons exist only in the full-screen set here. No portrait view in
    // this binding calls clickFlip or clickDeviceSetting.
    view = Utils.findRequiredView(source, R.id.iv_full_flip_type, "field 'ivFullFlipType' and method 'clickFlip'");
    target.ivFullFlipType = Utils.castView(view, R.id.iv_full_flip_type, "field 'ivFullFlipType'", ImageView.class);
    fullFlipTypeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    fullSetViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    target.deviceListView = Utils.findRequiredViewAsType(source, R.id.deviceListView, "field 'deviceListView'", ListView.class);
    // The field is named tlTitle but the id is rl_title. The cast requires the project's
    // TitleBarRelativeLayout class, so a plain RelativeLayout at that id would throw here.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutTop = Utils.findRequiredView(source, R.id.layoutTop, "field 'layoutTop'");
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    target.layoutMoreFun = Utils.findRequiredView(source, R.id.layoutMoreFun, "field 'layoutMoreFun'");
    target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.moreFunRecyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
    // This is the second binding of clickCapture, after iv_full_capture. With the debouncing
    // listener, a press on either view counts toward the same quick-repeat suppression.
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'clickCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    captureViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    voiceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // ivQuality is a field only; quality changes are not wired to a click handler in this binding.
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.ivQuality, "field 'ivQuality'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'clickRecord'");
    target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    recordViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    // The portrait tvPtz calls clickPtzLayout, while layout_tip_ptz further down calls clickPtz.
    // These are two different handlers, even though the names are close.
    view = Utils.findRequiredView(source, R.id.tvPtz, "field 'tvPtz' and method 'clickPtzLayout'");
    target.tvPtz = Utils.castView(view, R.id.tvPtz, "field 'tvPtz'", TextView.class);
    ptzViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtzLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'clickCloud'");
    target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
    cloudViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'clickTalk'");
    target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    talkViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    // tvScreen shares clickScreen with iv_full_screen, so the portrait and full-screen toggles run
    // the same code.
    view = Utils.findRequiredView(source, R.id.tvScreen, "field 'tvScreen' and method 'clickScreen'");
    target.tvScreen = Utils.castView(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    screenViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreen();
      }
    });
    target.layoutOpenState = Utils.findRequiredView(source, R.id.layoutOpenState, "field 'layoutOpenState'");
    target.ivStateType = Utils.findRequiredViewAsType(source, R.id.ivStateType, "field 'ivStateType'", ImageView.class);
    // The field and the handler share this one view. The separate viewCloseState id, bound near
    // the end, has its own handler.
    view = Utils.findRequiredView(source, R.id.tvClickState, "field 'tvClickState' and method 'clickState'");
    target.tvClickState = Utils.castView(view, R.id.tvClickState, "field 'tvClickState'", TextView.class);
    clickStateViewRef = view;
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
    target.layoutPanoramic = Utils.findRequiredView(source, R.id.layoutPanoramic, "field 'layoutPanoramic'");
    target.layoutLocation = Utils.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
    target.ivCruise = Utils.findRequiredViewAsType(source, R.id.iv_cruise, "field 'ivCruise'", ImageView.class);
    target.layoutPan = Utils.findRequiredView(source, R.id.layoutPan, "field 'layoutPan'");
    target.rlPtz = Utils.findRequiredViewAsType(source, R.id.rl_ptz, "field 'rlPtz'", RelativeLayout.class);
    // The vertical pan arrows get fields separate from the full-screen ivPanLeft family above.
    // Since every lookup is required, both sets of ids must be present in the layout at the same
    // time.
    target.ivPanLeftVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_left_vertical, "field 'ivPanLeftVertical'", ImageView.class);
    target.ivPanRightVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_right_vertical, "field 'ivPanRightVertical'", ImageView.class);
    target.ivPanTopVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_top_vertical, "field 'ivPanTopVertical'", ImageView.class);
    target.ivPanBottomVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom_vertical, "field 'ivPanBottomVertical'", ImageView.class);
    // The id and the field both use the spelling curise, matching iv_full_curise above, so
    // searches for this speed button have to use that spelling.
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    curiseSpeedViewRef = view;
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
    // From here on, views are bound only for clicks. The description names just the method, no
    // activity field receives the view, and only the private ref keeps it reachable so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "method 'clickFullScreen'");
    ivFullScreenViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    // The handler viewCloseState has the same name as its view id. It is a method on the activity,
    // not a field.
    view = Utils.findRequiredView(source, R.id.viewCloseState, "method 'viewCloseState'");
    viewCloseStateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCloseState();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tip_ptz, "method 'clickPtz'");
    layoutTipPtzViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtz();
      }
    });
    // The last listener. After this, all 24 refs hold a view, which is what unbind relies on when
    // it calls setOnClickListener on each ref without a null check.
    view = Utils.findRequiredView(source, R.id.layout_tip_psp, "method 'clickPsp'");
    layoutTipPspViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPsp();
      }
    });
  }

  /**
   * Releases everything the constructor set up, in one pass: first the activity's view fields,
   * then every listener.
   */
  @Override
  public void unbind() {
    // Copied to a local before the guard, so the nulling below still reaches the activity after
    // this.target has been cleared.
    VideoPageActivity target = this.target;
    // Guards against a second call. The first call nulls this.target, so calling unbind again
    // throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so the null check above catches any later call, even
    // one made during the nulling.
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity stops referencing its
    // views. Code in the activity that reads these fields after unbind gets null and must check
    // for it.
    target.ivWifiSignal = null;
    target.ll4GSignal = null;
    target.tv4GOperator = null;
    target.iv4GSignal = null;
    target.view4gVertical = null;
    target.iv4gElectric = null;
    target.tv4gElectric = null;
    target.llSignalShow = null;
    target.tv4gFlow = null;
    target.iv4gSignalShow = null;
    target.playInfoTv = null;
    target.playerContainer = null;
    target.viewPager = null;
    target.tvException = null;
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
    target.ivFullExpel = null;
    target.llFullIcon = null;
    target.ivFullTalk = null;
    target.ivFullVoice = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullPtz = null;
    target.ivFullQuality = null;
    target.ivFullFlipType = null;
    target.ivFullSet = null;
    target.deviceListView = null;
    target.tlTitle = null;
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
    target.layoutPanoramic = null;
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

    // Each listener is an anonymous class that captures the activity, so removing it stops the
    // view from keeping the activity reachable. The ref is then nulled. The order within each pair
    // matters, because nulling the ref first would leave no way to detach its listener.
    snapShowViewRef.setOnClickListener(null);
    snapShowViewRef = null;
    snapShowPlayViewRef.setOnClickListener(null);
    snapShowPlayViewRef = null;
    fullBackViewRef.setOnClickListener(null);
    fullBackViewRef = null;
    fullMoreViewRef.setOnClickListener(null);
    fullMoreViewRef = null;
    fullScreenViewRef.setOnClickListener(null);
    fullScreenViewRef = null;
    fullTalkViewRef.setOnClickListener(null);
    fullTalkViewRef = null;
    fullVoiceViewRef.setOnClickListener(null);
    fullVoiceViewRef = null;
    fullRecordViewRef.setOnClickListener(null);
    fullRecordViewRef = null;
    fullCaptureViewRef.setOnClickListener(null);
    fullCaptureViewRef = null;
    fullFlipTypeViewRef.setOnClickListener(null);
    fullFlipTypeViewRef = null;
    fullSetViewRef.setOnClickListener(null);
    fullSetViewRef = null;
    captureViewRef.setOnClickListener(null);
    captureViewRef = null;
    voiceViewRef.setOnClickListener(null);
    voiceViewRef = null;
    recordViewRef.setOnClickListener(null);
    recordViewRef = null;
    ptzViewRef.setOnClickListener(null);
    ptzViewRef = null;
    cloudViewRef.setOnClickListener(null);
    cloudViewRef = null;
    talkViewRef.setOnClickListener(null);
    talkViewRef = null;
    screenViewRef.setOnClickListener(null);
    screenViewRef = null;
    clickStateViewRef.setOnClickListener(null);
    clickStateViewRef = null;
    curiseSpeedViewRef.setOnClickListener(null);
    curiseSpeedViewRef = null;
    // The four click-only views are released the same way as the others, even though the activity
    // never had fields for them.
    ivFullScreenViewRef.setOnClickListener(null);
    ivFullScreenViewRef = null;
    viewCloseStateViewRef.setOnClickListener(null);
    viewCloseStateViewRef = null;
    layoutTipPtzViewRef.setOnClickListener(null);
    layoutTipPtzViewRef = null;
    layoutTipPspViewRef.setOnClickListener(null);
    layoutTipPspViewRef = null;
  }
}
