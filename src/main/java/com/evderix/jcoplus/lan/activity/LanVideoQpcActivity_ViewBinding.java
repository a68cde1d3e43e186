/*
 * Binds the views of LanVideoQpcActivity's layout to the activity's fields and sends clicks on
 * some of them to the activity's handler methods, following ButterKnife's Unbinder contract. The
 * two-argument constructor does all the work in one pass. It looks each view up by resource id
 * under a source root, casts it where the field needs a type, and stores it on the target.
 * Clickable views also get a debouncing listener and are kept in this object's own fields.
 * unbind() reverses this: it clears the target's fields, detaches the listeners it set, and drops
 * the target, so a binding can be unbound only once. Every lookup is required, so the layout must
 * already be attached to the root before construction.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcLinkageView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanVideoQpcActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is non-null from construction until unbind() runs
   * and null afterwards, which is how unbind() detects a second call.
   */
  private LanVideoQpcActivity target;

  /**
   * Each of these fields keeps a view that was given a click listener, so unbind() can remove that
   * listener later. They are kept apart from the target's fields because three listened views (ids
   * ivFullScreen, layout_tip_ptz and layout_tip_psp) have no target field at all.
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

  private View viewPtzResetView;

  private View ivCuriseSpeedView;

  /**
   * Holds the view with id ivFullScreen. This is a different view from the one with id
   * iv_full_screen kept in ivFullScreenView, and the two ids lead to different handlers.
   */
  private View ivFullScreenAltView;

  private View layoutTipPtzView;

  private View layoutTipPspView;

  /**
   * Uses the activity's window decor view as the search root, so every id below is looked up
   * across the whole window. If this runs before the activity's layout is in the window, the first
   * required lookup throws.
   */
  public LanVideoQpcActivity_ViewBinding(LanVideoQpcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source parameter lets a caller bind against any root view. Every lookup is required, so a
   * missing id or a view of the wrong class throws during construction and leaves the target with
   * only the fields bound before that point.
   */
  public LanVideoQpcActivity_ViewBinding(final LanVideoQpcActivity target, View source) {
    this.target = target;

    // One scratch reference is reused for each clickable view. The same view is cast into a target
    // field, saved here for unbind(), and then given a listener.
    View view;
    // findRequiredViewAsType looks the id up under source and casts the result to the given class.
    // The quoted text only names the field in the exception message when the view is missing or
    // has another type.
    target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
    target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
    target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
    target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
    target.qpcFrameView0 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView0, "field 'qpcFrameView0'", QpcFrameView.class);
    target.qpcFrameView1 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView1, "field 'qpcFrameView1'", QpcFrameView.class);
    target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
    target.qpcLinkageView = Utils.findRequiredViewAsType(source, R.id.qpcLinkageView, "field 'qpcLinkageView'", QpcLinkageView.class);
    // findRequiredView makes no cast, so the activity fields assigned this way accept a plain View
    // whatever class the layout declares.
    target.playerSpace = Utils.findRequiredView(source, R.id.playerSpace, "field 'playerSpace'");
    target.tvQpcPtz = Utils.findRequiredView(source, R.id.tvQpcPtz, "field 'tvQpcPtz'");
    target.tvQpcFixed = Utils.findRequiredView(source, R.id.tvQpcFixed, "field 'tvQpcFixed'");
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    target.layoutBtmFull = Utils.findRequiredView(source, R.id.layoutBtmFull, "field 'layoutBtmFull'");
    target.layoutPanFull = Utils.findRequiredView(source, R.id.layoutPanFull, "field 'layoutPanFull'");
    // The Wi-Fi and 4G status views are typed to ImageView, LinearLayout or TextView. BatteryView
    // is a project class, so the batteryView id must resolve to that class or a subclass or the
    // cast throws.
    target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.ivWifiSignal, "field 'ivWifiSignal'", ImageView.class);
    target.ll4GSignal = Utils.findRequiredViewAsType(source, R.id.ll4GSignal, "field 'll4GSignal'", LinearLayout.class);
    target.tv4GOperator = Utils.findRequiredViewAsType(source, R.id.tv4GOperator, "field 'tv4GOperator'", TextView.class);
    target.iv4GSignal = Utils.findRequiredViewAsType(source, R.id.iv4GSignal, "field 'iv4GSignal'", ImageView.class);
    target.view4gVertical = Utils.findRequiredView(source, R.id.view4gVertical, "field 'view4gVertical'");
    target.iv4gElectric = Utils.findRequiredViewAsType(source, R.id.iv4gElectric, "field 'iv4gElectric'", ImageView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.batteryView, "field 'batteryView'", BatteryView.class);
    // The resource id tv_4g_electric and the field tv4gElectric are written differently. They are
    // paired only in this line, so renaming either side must be mirrored here.
    target.tv4gElectric = Utils.findRequiredViewAsType(source, R.id.tv_4g_electric, "field 'tv4gElectric'", TextView.class);
    target.llSignalShow = Utils.findRequiredViewAsType(source, R.id.llSignalShow, "field 'llSignalShow'", LinearLayout.class);
    target.tv4gFlow = Utils.findRequiredViewAsType(source, R.id.tv4gFlow, "field 'tv4gFlow'", TextView.class);
    target.iv4gSignalShow = Utils.findRequiredViewAsType(source, R.id.iv4gSignalShow, "field 'iv4gSignalShow'", ImageView.class);
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // Clickable views follow a fixed four-step pattern: look up by id, cast into the target field,
    // keep the raw view here for unbind(), then attach the listener. The message names both the
    // field and the handler, so a failed lookup points at both.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    ivSnapShowView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been re-enabled on the main thread. A quick double tap therefore calls
    // clickPicture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    // ivSnapShow0 and ivSnapShow1 send clicks to the same clickPicture handler as ivSnapShow.
    // Since each doClick ignores v, the handler gets no sign of which of the three views was
    // tapped.
    view = Utils.findRequiredView(source, R.id.ivSnapShow0, "field 'ivSnapShow0' and method 'clickPicture'");
    target.ivSnapShow0 = Utils.castView(view, R.id.ivSnapShow0, "field 'ivSnapShow0'", ImageView.class);
    ivSnapShow0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapShow1, "field 'ivSnapShow1' and method 'clickPicture'");
    target.ivSnapShow1 = Utils.castView(view, R.id.ivSnapShow1, "field 'ivSnapShow1'", ImageView.class);
    ivSnapShow1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    // Unlike the three snapshot views, ivSnapPlay routes to clickRecordPlay.
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    ivSnapPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecordPlay();
      }
    });
    // The four play pan arrows are bound as fields only, and this class attaches no listener to
    // them.
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    // ivBackFull sends its clicks to clickCancelFullScreen.
    view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
    target.ivBackFull = Utils.castView(view, R.id.ivBackFull, "field 'ivBackFull'", ImageView.class);
    ivBackFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelFullScreen();
      }
    });
    // The title text and pan container for full-screen mode are plain lookups with no handler.
    target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
    target.layoutFullPan = Utils.findRequiredView(source, R.id.layoutFullPan, "field 'layoutFullPan'");
    // The view with id iv_full_screen is stored in field ivFullScreen, but its clicks go to
    // clickLinkChange, the same handler as tvScreen below. The view whose id is ivFullScreen is a
    // different one, bound near the end to clickFullScreen.
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'clickLinkChange'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    ivFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLinkChange();
      }
    });
    target.ivFullPan = Utils.findRequiredViewAsType(source, R.id.iv_full_pan, "field 'ivFullPan'", ImageView.class);
    // The full-screen talk, voice, record and capture buttons share handlers with tvTalk, ivVoice,
    // tvRecord and ivCapture in the normal layout. Each handler therefore serves both layouts and
    // cannot tell which button fired.
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    ivFullTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    ivFullVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    // iv_full_record and tvRecord both reach clickRecord through separate listeners.
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    ivFullRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    ivFullCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCapture();
      }
    });
    // ivFullQuality, like ivQuality further down, is bound without a listener in this class.
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    // Among the views bound here, only iv_full_set calls clickDeviceSetting.
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    ivFullSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDeviceSetting();
      }
    });
    // The full-screen PTZ block's direction arrows, cruise icon and zoom views receive no click
    // listener in this class.
    target.rlFullPtz = Utils.findRequiredViewAsType(source, R.id.rl_full_ptz, "field 'rlFullPtz'", RelativeLayout.class);
    target.ivPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_pan_left, "field 'ivPanLeft'", ImageView.class);
    target.ivPanRight = Utils.findRequiredViewAsType(source, R.id.iv_pan_right, "field 'ivPanRight'", ImageView.class);
    target.ivPanTop = Utils.findRequiredViewAsType(source, R.id.iv_pan_top, "field 'ivPanTop'", ImageView.class);
    target.ivPanBottom = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom, "field 'ivPanBottom'", ImageView.class);
    // Field ivFullCruise is read from id iv_full_curise. The spellings differ and must stay paired
    // as written.
    target.ivFullCruise = Utils.findRequiredViewAsType(source, R.id.iv_full_curise, "field 'ivFullCruise'", ImageView.class);
    target.llFullZoom = Utils.findRequiredViewAsType(source, R.id.ll_full_zoom, "field 'llFullZoom'", LinearLayout.class);
    target.ivFullZoomout = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomout, "field 'ivFullZoomout'", ImageView.class);
    target.ivFullZoomin = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomin, "field 'ivFullZoomin'", ImageView.class);
    // The title bar field tlTitle comes from id rl_title and is cast to TitleBarRelativeLayout, so
    // the layout must declare that class for this id.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    // ivCapture shares clickCapture with iv_full_capture.
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'clickCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.ivQuality, "field 'ivQuality'", ImageView.class);
    // tvScreen shares clickLinkChange with iv_full_screen.
    view = Utils.findRequiredView(source, R.id.tvScreen, "field 'tvScreen' and method 'clickLinkChange'");
    target.tvScreen = Utils.castView(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    tvScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLinkChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'clickRecord'");
    target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecord();
      }
    });
    // tvPtz calls clickPtzLayout, while layout_tip_ptz further down calls clickPtz. These are two
    // separate handlers.
    view = Utils.findRequiredView(source, R.id.tvPtz, "field 'tvPtz' and method 'clickPtzLayout'");
    target.tvPtz = Utils.castView(view, R.id.tvPtz, "field 'tvPtz'", TextView.class);
    tvPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPtzLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'clickCloud'");
    target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
    tvCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'clickTalk'");
    target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
    tvTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTalk();
      }
    });
    // The PTZ panel containers, tip area and control and location labels with their lines are
    // plain lookups. Those stored as View accept any view class the layout declares.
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
    // viewPtzReset is assigned without castView, so the target field takes the plain View. The
    // handler method has the same name as the field.
    view = Utils.findRequiredView(source, R.id.viewPtzReset, "field 'viewPtzReset' and method 'viewPtzReset'");
    target.viewPtzReset = view;
    viewPtzResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewPtzReset();
      }
    });
    // The vertical-layout pan arrows, zoom and focus controls are bound as fields only. In this
    // group, only iv_curise_speed gets a listener.
    target.rlPtz = Utils.findRequiredViewAsType(source, R.id.rl_ptz, "field 'rlPtz'", RelativeLayout.class);
    target.ivPanLeftVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_left_vertical, "field 'ivPanLeftVertical'", ImageView.class);
    target.ivPanRightVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_right_vertical, "field 'ivPanRightVertical'", ImageView.class);
    target.ivPanTopVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_top_vertical, "field 'ivPanTopVertical'", ImageView.class);
    target.ivPanBottomVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom_vertical, "field 'ivPanBottomVertical'", ImageView.class);
    // iv_curise_speed is stored as ivCuriseSpeed and calls clickSpeed.
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    ivCuriseSpeedView = view;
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
    // The last three bindings attach handlers without filling any target field. These views can be
    // reached only through the fields kept here, which is what lets unbind() clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "method 'clickFullScreen'");
    ivFullScreenAltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullScreen();
      }
    });
    // layout_tip_ptz and layout_tip_psp call clickPtz and clickPsp. The tv_ptz_control and
    // tv_psp_location labels bound above have no listeners of their own.
    view = Utils.findRequiredView(source, R.id.layout_tip_ptz, "method 'clickPtz'");
    layoutTipPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPtz();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tip_psp, "method 'clickPsp'");
    layoutTipPspView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPsp();
      }
    });
  }

  /**
   * Must run at most once per binding; a second call throws instead of doing nothing.
   */
  @Override
  public void unbind() {
    LanVideoQpcActivity target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later call fail the check above, while the local copy is
    // still used below.
    this.target = null;

    // Nulling the target's fields, in the same order the constructor assigned them, drops the
    // activity's references to its views.
    target.parentPlay0 = null;
    target.parentPlay1 = null;
    target.playerContainer0 = null;
    target.playerContainer1 = null;
    target.qpcFrameView0 = null;
    target.qpcFrameView1 = null;
    target.qpcMoveView = null;
    target.qpcLinkageView = null;
    target.playerSpace = null;
    target.tvQpcPtz = null;
    target.tvQpcFixed = null;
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
    target.layoutBottom = null;
    target.layoutVideoFun = null;
    target.ivCapture = null;
    target.ivVoice = null;
    target.ivQuality = null;
    target.tvScreen = null;
    target.tvRecord = null;
    target.tvPtz = null;
    target.tvCloud = null;
    target.tvTalk = null;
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

    // The anonymous listeners capture the final target, so any listened view that outlived the
    // activity would keep it reachable. Each listener is removed before its saved reference is
    // nulled.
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
    viewPtzResetView.setOnClickListener(null);
    viewPtzResetView = null;
    ivCuriseSpeedView.setOnClickListener(null);
    ivCuriseSpeedView = null;
    // The three views without target fields are released here too. Skipping them would leave their
    // listeners pointing at the activity.
    ivFullScreenAltView.setOnClickListener(null);
    ivFullScreenAltView = null;
    layoutTipPtzView.setOnClickListener(null);
    layoutTipPtzView = null;
    layoutTipPspView.setOnClickListener(null);
    layoutTipPspView = null;
  }
}
