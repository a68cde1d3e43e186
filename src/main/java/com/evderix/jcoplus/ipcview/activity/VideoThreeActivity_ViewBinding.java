/*
 * Looks up the video screen's views by resource id, stores them in the activity's fields, and
 * attaches click handlers that call activity methods. The second constructor does all the work:
 * for each id it finds the view under the given root and casts it to the field's type. Views that
 * also trigger a method get a DebouncingOnClickListener, and a reference to each of those views is
 * kept in this object. unbind() reverses the binding once: it clears the activity's fields,
 * detaches every listener set here, and drops its own view references.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.QpcTextView;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Each lookup in the constructor is required, so the layout must contain every id used here or
 * construction throws. Each instance binds exactly one activity and can be unbound exactly once.
 */
public class VideoThreeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, and that null is how a second
   * unbind() call is detected.
   */
  private VideoThreeActivity target;

  /**
   * This field and the other view fields below hold only views that received a click listener, so
   * unbind() can detach it. They are kept apart from the activity's own fields because four of
   * these views (ivFullScreenFunView, viewCloseStateView, layoutTipPtzView, layoutTipPspView) have
   * no activity field at all.
   */
  private View ivSnapShowView;

  private View ivSnapShow0View;

  private View ivSnapShow1View;

  private View ivSnapPlayView;

  private View ivBackFullView;

  private View ivFullScreenView;

  private View ivFullTalkView;

  private View ivFullVoiceView;

  private View ivFullRecordView;

  private View ivFullCaptureView;

  private View ivFullSetView;

  private View ivCaptureView;

  private View ivVoiceView;

  private View tvScreenView;

  private View tvRecordView;

  private View tvPtzView;

  private View tvCloudView;

  private View tvTalkView;

  private View tvClickStateView;

  private View viewPtzResetView;

  private View ivCuriseSpeedView;

  private View layoutEventView;

  private View ivFullScreenFunView;

  /**
   * Holds the view with id ivFullScreen. This is a different id from iv_full_screen, whose view is
   * stored in ivFullScreenView and the activity's ivFullScreen field; the two ids call different
   * methods.
   */
  private View viewCloseStateView;

  private View layoutTipPtzView;

  private View layoutTipPspView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole window. Call it only
   * after the activity's content view is set, or the required lookups fail on the first missing
   * id.
   */
  public VideoThreeActivity_ViewBinding(VideoThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order; if any id is missing or has the wrong type, the exception leaves the
   * fields assigned so far already set on the target. The root passed in only needs to contain
   * every id below.
   */
  public VideoThreeActivity_ViewBinding(final VideoThreeActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a listener: it is found as a plain View, cast for the field,
    // saved in this object, and then given its listener.
    View view;
    // If the id is absent from source, findRequiredViewAsType throws, and the quoted text names
    // the field in the message. It also casts the found view to the given class, so a layout
    // element of another type fails here rather than later in the activity.
    target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
    target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
    target.parentPlay2 = Utils.findRequiredViewAsType(source, R.id.parentPlay2, "field 'parentPlay2'", RelativeLayout.class);
    target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
    target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
    target.playerContainer2 = Utils.findRequiredViewAsType(source, R.id.playerContainer2, "field 'playerContainer2'", RelativeLayout.class);
    target.qpcFrameView0 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView0, "field 'qpcFrameView0'", QpcFrameView.class);
    target.qpcFrameView1 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView1, "field 'qpcFrameView1'", QpcFrameView.class);
    target.qpcFrameView2 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView2, "field 'qpcFrameView2'", QpcFrameView.class);
    target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
    // Bound as a plain View with no cast, so any kind of layout element under this id satisfies
    // the binding.
    target.playerSpace = Utils.findRequiredView(source, R.id.playerSpace, "field 'playerSpace'");
    target.playerSpace2 = Utils.findRequiredView(source, R.id.playerSpace2, "field 'playerSpace2'");
    target.tvQpcPtz = Utils.findRequiredViewAsType(source, R.id.tvQpcPtz, "field 'tvQpcPtz'", QpcTextView.class);
    target.tvQpcFixed = Utils.findRequiredViewAsType(source, R.id.tvQpcFixed, "field 'tvQpcFixed'", QpcTextView.class);
    target.tvQpcFixed2 = Utils.findRequiredViewAsType(source, R.id.tvQpcFixed2, "field 'tvQpcFixed2'", QpcTextView.class);
    target.tvException = Utils.findRequiredViewAsType(source, R.id.tvException, "field 'tvException'", TextView.class);
    target.tvException2 = Utils.findRequiredViewAsType(source, R.id.tvException2, "field 'tvException2'", TextView.class);
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    target.layoutBtmFull = Utils.findRequiredView(source, R.id.layoutBtmFull, "field 'layoutBtmFull'");
    target.layoutPanFull = Utils.findRequiredView(source, R.id.layoutPanFull, "field 'layoutPanFull'");
    target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.ivWifiSignal, "field 'ivWifiSignal'", ImageView.class);
    target.ll4GSignal = Utils.findRequiredViewAsType(source, R.id.ll4GSignal, "field 'll4GSignal'", LinearLayout.class);
    target.tv4GOperator = Utils.findRequiredViewAsType(source, R.id.tv4GOperator, "field 'tv4GOperator'", TextView.class);
    target.iv4GSignal = Utils.findRequiredViewAsType(source, R.id.iv4GSignal, "field 'iv4GSignal'", ImageView.class);
    target.view4gVertical = Utils.findRequiredView(source, R.id.view4gVertical, "field 'view4gVertical'");
    target.iv4gElectric = Utils.findRequiredViewAsType(source, R.id.iv4gElectric, "field 'iv4gElectric'", ImageView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.batteryView, "field 'batteryView'", BatteryView.class);
    // The resource id (tv_4g_electric) and the field name (tv4gElectric) are spelled differently.
    // Renaming either one means updating this line.
    target.tv4gElectric = Utils.findRequiredViewAsType(source, R.id.tv_4g_electric, "field 'tv4gElectric'", TextView.class);
    target.llSignalShow = Utils.findRequiredViewAsType(source, R.id.llSignalShow, "field 'llSignalShow'", LinearLayout.class);
    target.tv4gFlow = Utils.findRequiredViewAsType(source, R.id.tv4gFlow, "field 'tv4gFlow'", TextView.class);
    target.iv4gSignalShow = Utils.findRequiredViewAsType(source, R.id.iv4gSignalShow, "field 'iv4gSignalShow'", ImageView.class);
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // The description mentions both the field and the method, so a missing id reports both. The
    // view is looked up once and reused for the cast, the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    ivSnapShowView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before it has re-enabled
    // itself on the main thread. Its flag is shared, so a quick second tap on this or any other
    // debounced view here is dropped. The clicked view passed to doClick is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    // ivSnapShow, ivSnapShow0 and ivSnapShow1 all call clickPicture(), and the clicked view is not
    // passed on. The activity therefore cannot tell from the call which of the three was tapped.
    view = Utils.findRequiredView(source, R.id.ivSnapShow0, "field 'ivSnapShow0' and method 'clickPicture'");
    target.ivSnapShow0 = Utils.castView(view, R.id.ivSnapShow0, "field 'ivSnapShow0'", ImageView.class);
    ivSnapShow0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapShow1, "field 'ivSnapShow1' and method 'clickPicture'");
    target.ivSnapShow1 = Utils.castView(view, R.id.ivSnapShow1, "field 'ivSnapShow1'", ImageView.class);
    ivSnapShow1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    // Wires the snapshot overlay's play icon to clickRecordPlay(). It is kept in ivSnapPlayView so
    // the listener can be removed on unbind.
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    ivSnapPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    // The four direction arrows are only assigned to fields. No listener is attached here, so
    // unbind() only nulls these fields.
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    // The back arrow in the full-screen bar calls clickCancelFullScreen(). Entering full screen is
    // wired separately at the ivFullScreen id further down.
    view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
    target.ivBackFull = Utils.castView(view, R.id.ivBackFull, "field 'ivBackFull'", ImageView.class);
    ivBackFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelFullScreen();
      }
    });
    target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
    target.layoutFullPan = Utils.findRequiredView(source, R.id.layoutFullPan, "field 'layoutFullPan'");
    // Note the id here is iv_full_screen but the handler is clickLinkChange(), the same one used
    // by tvScreen. The similarly named id ivFullScreen is the one that calls clickFullScreen().
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'clickLinkChange'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    ivFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLinkChange();
      }
    });
    // Bound without listeners, so any taps on these views are not handled in this class.
    target.ivFullPan = Utils.findRequiredViewAsType(source, R.id.iv_full_pan, "field 'ivFullPan'", ImageView.class);
    target.ivFullExpel = Utils.findRequiredViewAsType(source, R.id.iv_full_expel, "field 'ivFullExpel'", ImageView.class);
    // The full-screen talk button and the portrait tvTalk both call clickTalk(). Likewise the
    // full-screen voice, record and capture buttons below share handlers with ivVoice, tvRecord
    // and ivCapture. A change to one handler affects both layouts.
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    ivFullTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    ivFullVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    ivFullRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    ivFullCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    // The full-screen quality icon is only bound to a field. The portrait ivQuality at the same
    // point in the other bar is treated the same way.
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    // The settings button in the full-screen bar calls clickDeviceSetting(). It is the only
    // binding here that calls that method.
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    ivFullSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    // Full-screen pan, cruise and zoom controls are bound as fields only. They have no listeners
    // and are only nulled on unbind.
    target.rlFullPtz = Utils.findRequiredViewAsType(source, R.id.rl_full_ptz, "field 'rlFullPtz'", RelativeLayout.class);
    target.ivPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_pan_left, "field 'ivPanLeft'", ImageView.class);
    target.ivPanRight = Utils.findRequiredViewAsType(source, R.id.iv_pan_right, "field 'ivPanRight'", ImageView.class);
    target.ivPanTop = Utils.findRequiredViewAsType(source, R.id.iv_pan_top, "field 'ivPanTop'", ImageView.class);
    target.ivPanBottom = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom, "field 'ivPanBottom'", ImageView.class);
    target.ivFullCruise = Utils.findRequiredViewAsType(source, R.id.iv_full_curise, "field 'ivFullCruise'", ImageView.class);
    target.llFullZoom = Utils.findRequiredViewAsType(source, R.id.ll_full_zoom, "field 'llFullZoom'", LinearLayout.class);
    target.ivFullZoomout = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomout, "field 'ivFullZoomout'", ImageView.class);
    target.ivFullZoomin = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomin, "field 'ivFullZoomin'", ImageView.class);
    // The field tlTitle is bound to id rl_title, and the view must be a TitleBarRelativeLayout or
    // the cast throws.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutTop = Utils.findRequiredView(source, R.id.layoutTop, "field 'layoutTop'");
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    target.layoutMoreFun = Utils.findRequiredView(source, R.id.layoutMoreFun, "field 'layoutMoreFun'");
    target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.moreFunRecyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
    // Calls clickCapture(), the same method as iv_full_capture. Both views are kept separately, so
    // each listener is detached on unbind.
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'clickCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.ivQuality, "field 'ivQuality'", ImageView.class);
    // Shares clickLinkChange() with the iv_full_screen button. The field is cast to TextView
    // because the view is a text label in the portrait bar.
    view = Utils.findRequiredView(source, R.id.tvScreen, "field 'tvScreen' and method 'clickLinkChange'");
    target.tvScreen = Utils.castView(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    tvScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLinkChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'clickRecord'");
    target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    // tvPtz calls clickPtzLayout(). The tip row layout_tip_ptz further down calls the different
    // method clickPtz(), so the two are not interchangeable.
    view = Utils.findRequiredView(source, R.id.tvPtz, "field 'tvPtz' and method 'clickPtzLayout'");
    target.tvPtz = Utils.castView(view, R.id.tvPtz, "field 'tvPtz'", TextView.class);
    tvPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtzLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'clickCloud'");
    target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
    tvCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'clickTalk'");
    target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    tvTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    target.layoutOpenState = Utils.findRequiredView(source, R.id.layoutOpenState, "field 'layoutOpenState'");
    target.ivStateType = Utils.findRequiredViewAsType(source, R.id.ivStateType, "field 'ivStateType'", ImageView.class);
    // The state panel's action text calls clickState(). The close control of the same panel
    // (viewCloseState) is wired near the end, with no field.
    view = Utils.findRequiredView(source, R.id.tvClickState, "field 'tvClickState' and method 'clickState'");
    target.tvClickState = Utils.castView(view, R.id.tvClickState, "field 'tvClickState'", TextView.class);
    tvClickStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickState();
      }
    });
    target.tvStateTitle = Utils.findRequiredViewAsType(source, R.id.tvStateTitle, "field 'tvStateTitle'", TextView.class);
    target.tvStateMsg = Utils.findRequiredViewAsType(source, R.id.tvStateMsg, "field 'tvStateMsg'", TextView.class);
    // The PTZ panel's containers, tabs and underline views are bound without listeners. Tab
    // switching is wired through the layout_tip_ptz and layout_tip_psp ids at the end.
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
    // The field viewPtzReset is a plain View, so no castView is needed. The listener calls the
    // activity method of the same name, viewPtzReset().
    view = Utils.findRequiredView(source, R.id.viewPtzReset, "field 'viewPtzReset' and method 'viewPtzReset'");
    target.viewPtzReset = view;
    viewPtzResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPtzReset();
      }
    });
    // The portrait pan arrows (the *_vertical ids) are bound as fields only, separate from the
    // full-screen arrows bound above.
    target.rlPtz = Utils.findRequiredViewAsType(source, R.id.rl_ptz, "field 'rlPtz'", RelativeLayout.class);
    target.ivPanLeftVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_left_vertical, "field 'ivPanLeftVertical'", ImageView.class);
    target.ivPanRightVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_right_vertical, "field 'ivPanRightVertical'", ImageView.class);
    target.ivPanTopVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_top_vertical, "field 'ivPanTopVertical'", ImageView.class);
    target.ivPanBottomVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom_vertical, "field 'ivPanBottomVertical'", ImageView.class);
    // The id iv_curise_speed and the field name keep the same spelling, "curise", and must match
    // the layout. Clicking it calls clickSpeed().
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    ivCuriseSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeed();
      }
    });
    // Zoom and focus controls are field bindings with no listeners here.
    target.llZoom = Utils.findRequiredViewAsType(source, R.id.ll_zoom, "field 'llZoom'", LinearLayout.class);
    target.ivZoomIn = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'ivZoomIn'", ImageView.class);
    target.ivZoomOut = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'ivZoomOut'", ImageView.class);
    target.llZoomTip = Utils.findRequiredViewAsType(source, R.id.ll_zoom_tip, "field 'llZoomTip'", LinearLayout.class);
    target.ivFocusAdd = Utils.findRequiredViewAsType(source, R.id.iv_focus_add, "field 'ivFocusAdd'", ImageView.class);
    target.ivFocusReduce = Utils.findRequiredViewAsType(source, R.id.iv_focus_reduce, "field 'ivFocusReduce'", ImageView.class);
    target.layoutPir = Utils.findRequiredView(source, R.id.layoutPir, "field 'layoutPir'");
    // The event layout must be a LinearLayout, since the view found here is cast to that type for
    // the field. Clicking it calls viewEvent().
    view = Utils.findRequiredView(source, R.id.layoutEvent, "field 'layoutEvent' and method 'viewEvent'");
    target.layoutEvent = Utils.castView(view, R.id.layoutEvent, "field 'layoutEvent'", LinearLayout.class);
    layoutEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewEvent();
      }
    });
    // This and the next three views are bound only for a method. The description names just the
    // method, no activity field is set, and the view is kept only in this object so unbind() can
    // detach it.
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "method 'clickFullScreen'");
    ivFullScreenFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    // viewCloseState() is called from the close control. No field in the activity refers to this
    // view.
    view = Utils.findRequiredView(source, R.id.viewCloseState, "method 'viewCloseState'");
    viewCloseStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCloseState();
      }
    });
    // The PTZ tip row calls clickPtz(). The PSP tip row below calls clickPsp(), so each tab has
    // its own handler.
    view = Utils.findRequiredView(source, R.id.layout_tip_ptz, "method 'clickPtz'");
    layoutTipPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtz();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tip_psp, "method 'clickPsp'");
    layoutTipPspView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPsp();
      }
    });
  }

  /**
   * Clearing target before anything else means a second call fails at the null check instead of
   * running twice. The activity's fields are cleared first, then the listeners stored here.
   */
  @Override
  public void unbind() {
    VideoThreeActivity target = this.target;
    // Thrown on any call after the first, because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are cleared. The views stay in their hierarchy, and code that
    // still reads these fields afterwards sees null.
    target.parentPlay0 = null;
    target.parentPlay1 = null;
    target.parentPlay2 = null;
    target.playerContainer0 = null;
    target.playerContainer1 = null;
    target.playerContainer2 = null;
    target.qpcFrameView0 = null;
    target.qpcFrameView1 = null;
    target.qpcFrameView2 = null;
    target.qpcMoveView = null;
    target.playerSpace = null;
    target.playerSpace2 = null;
    target.tvQpcPtz = null;
    target.tvQpcFixed = null;
    target.tvQpcFixed2 = null;
    target.tvException = null;
    target.tvException2 = null;
    target.layoutTopFull = null;
    target.layoutBtmFull = null;
    target.layoutPanFull = null;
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
    target.layoutRecord = null;
    target.llRecordTime = null;
    target.tvRecordTime = null;
    target.layoutShowSnap = null;
    target.ivSnapShow = null;
    target.ivSnapShow0 = null;
    target.ivSnapShow1 = null;
    target.ivSnapPlay = null;
    target.ivPlayPanLeft = null;
    target.ivPlayPanUp = null;
    target.ivPlayPanRight = null;
    target.ivPlayPanDown = null;
    target.ivBackFull = null;
    target.tvTitleFull = null;
    target.layoutFullPan = null;
    target.ivFullScreen = null;
    target.ivFullPan = null;
    target.ivFullExpel = null;
    target.ivFullTalk = null;
    target.ivFullVoice = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullQuality = null;
    target.ivFullSet = null;
    target.rlFullPtz = null;
    target.ivPanLeft = null;
    target.ivPanRight = null;
    target.ivPanTop = null;
    target.ivPanBottom = null;
    target.ivFullCruise = null;
    target.llFullZoom = null;
    target.ivFullZoomout = null;
    target.ivFullZoomin = null;
    target.tlTitle = null;
    target.layoutTop = null;
    target.layoutBottom = null;
    target.layoutVideoFun = null;
    target.layoutMoreFun = null;
    target.moreFunRecyclerView = null;
    target.ivCapture = null;
    target.ivVoice = null;
    target.ivQuality = null;
    target.tvScreen = null;
    target.tvRecord = null;
    target.tvPtz = null;
    target.tvCloud = null;
    target.tvTalk = null;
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
    target.viewPtzReset = null;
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
    target.layoutPir = null;
    target.layoutEvent = null;

    // Each listener is an anonymous class that captured target, so leaving it on the view would
    // keep the activity reachable from the view. Detaching then nulling each saved view drops both
    // links.
    ivSnapShowView.setOnClickListener(null);
    ivSnapShowView = null;
    ivSnapShow0View.setOnClickListener(null);
    ivSnapShow0View = null;
    ivSnapShow1View.setOnClickListener(null);
    ivSnapShow1View = null;
    ivSnapPlayView.setOnClickListener(null);
    ivSnapPlayView = null;
    ivBackFullView.setOnClickListener(null);
    ivBackFullView = null;
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
    ivFullTalkView.setOnClickListener(null);
    ivFullTalkView = null;
    ivFullVoiceView.setOnClickListener(null);
    ivFullVoiceView = null;
    ivFullRecordView.setOnClickListener(null);
    ivFullRecordView = null;
    ivFullCaptureView.setOnClickListener(null);
    ivFullCaptureView = null;
    ivFullSetView.setOnClickListener(null);
    ivFullSetView = null;
    ivCaptureView.setOnClickListener(null);
    ivCaptureView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    tvScreenView.setOnClickListener(null);
    tvScreenView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvPtzView.setOnClickListener(null);
    tvPtzView = null;
    tvCloudView.setOnClickListener(null);
    tvCloudView = null;
    tvTalkView.setOnClickListener(null);
    tvTalkView = null;
    tvClickStateView.setOnClickListener(null);
    tvClickStateView = null;
    viewPtzResetView.setOnClickListener(null);
    viewPtzResetView = null;
    ivCuriseSpeedView.setOnClickListener(null);
    ivCuriseSpeedView = null;
    layoutEventView.setOnClickListener(null);
    layoutEventView = null;
    // The listener on the ivFullScreen id calls clickFullScreen(). It is detached here even though
    // the activity has no field for this view.
    ivFullScreenFunView.setOnClickListener(null);
    ivFullScreenFunView = null;
    viewCloseStateView.setOnClickListener(null);
    viewCloseStateView = null;
    layoutTipPtzView.setOnClickListener(null);
    layoutTipPtzView = null;
    // The last listener removed is the one on the PSP tip row. After this, none of the views bound
    // here calls back into the activity.
    layoutTipPspView.setOnClickListener(null);
    layoutTipPspView = null;
  }
}
