/*
 * Connects a VideoQpcActivity to its inflated layout through ButterKnife. The constructor looks up
 * each view by resource id and writes it straight into a same-named field of the activity. For
 * clickable views it also installs a DebouncingOnClickListener that forwards the tap to an
 * activity method. Every view given a listener is also kept in a private field here, so unbind can
 * later detach exactly those listeners and null the activity's view fields. Because the activity's
 * fields are assigned directly, they must stay visible to this package, and unbind may run only
 * once after construction.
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
import com.evderix.jcoplus.ipcview.view.QpcLinkageView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.QpcTextView;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Holds the bound activity plus one reference per view that received a listener; all of these are
 * valid only between construction and unbind.
 */
public class VideoQpcActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled in; set by the constructor and cleared by unbind, where
     * a null value marks a binding that has already been released.
     */
    private VideoQpcActivity target;

    /**
     * Kept only so unbind can remove the clickPicture listener from this exact view; every other
     * *Click field below follows the same pattern for its own handler.
     */
    private View ivSnapShowClick;

    private View ivSnapShow0Click;

    private View ivSnapShow1Click;

    private View ivSnapPlayClick;

    private View ivBackFullClick;

    /**
     * Holds the view with id iv_full_screen, which calls clickLinkChange. It is not the view with
     * id ivFullScreen; that one sits in ivFullScreenClick and calls clickFullScreen. The two ids
     * are distinct despite the similar names.
     */
    private View ivFullScreenChangeClick;

    private View ivFullTalkClick;

    private View ivFullVoiceClick;

    private View ivFullRecordClick;

    private View ivFullCaptureClick;

    private View ivFullSetClick;

    private View ivCaptureClick;

    private View ivVoiceClick;

    private View tvScreenClick;

    private View tvRecordClick;

    private View tvPtzClick;

    private View tvCloudClick;

    private View tvTalkClick;

    private View tvClickStateClick;

    private View viewPtzResetClick;

    private View ivCuriseSpeedClick;

    private View layoutEventClick;

    /**
     * Holds the view with id ivFullScreen, bound only to clickFullScreen; the activity gets no
     * field for it.
     */
    private View ivFullScreenClick;

    /**
     * Like the three fields after it, this holds a view bound only to a method, so unbind clears
     * its listener and touches no activity field.
     */
    private View viewCloseStateClick;

    private View layoutTipPtzClick;

    private View layoutTipPspClick;

    /**
     * Uses the activity's window decor view as the search root, so the content view must already
     * be set. Otherwise none of the ids are found and the first required lookup throws.
     */
    public VideoQpcActivity_ViewBinding(VideoQpcActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in the order written. If an id is absent or its view has the wrong class,
     * ButterKnife throws at that point. Fields assigned before the failure stay set on the target,
     * and no binding object is returned, so unbind can never run for that attempt.
     */
    public VideoQpcActivity_ViewBinding(final VideoQpcActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType checks both that the id exists and that the view is a
        // RelativeLayout. The quoted text only feeds the error message, so it should be kept in
        // step with the field name when a field is renamed.
        target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
        target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
        target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
        target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
        target.qpcFrameView0 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView0, "field 'qpcFrameView0'", QpcFrameView.class);
        target.qpcFrameView1 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView1, "field 'qpcFrameView1'", QpcFrameView.class);
        target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
        target.qpcLinkageView = Utils.findRequiredViewAsType(source, R.id.qpcLinkageView, "field 'qpcLinkageView'", QpcLinkageView.class);
        // Plain findRequiredView with no class argument, because the activity field is typed as
        // View and needs no narrowing or class check.
        target.playerSpace = Utils.findRequiredView(source, R.id.playerSpace, "field 'playerSpace'");
        target.tvQpcPtz = Utils.findRequiredViewAsType(source, R.id.tvQpcPtz, "field 'tvQpcPtz'", QpcTextView.class);
        target.tvQpcFixed = Utils.findRequiredViewAsType(source, R.id.tvQpcFixed, "field 'tvQpcFixed'", QpcTextView.class);
        target.tvException = Utils.findRequiredViewAsType(source, R.id.tvException, "field 'tvException'", TextView.class);
        target.tvException2 = Utils.findRequiredViewAsType(source, R.id.tvException2, "field 'tvException2'", TextView.class);
        // layoutTopFull, layoutBtmFull and layoutPanFull are likewise taken as plain View, so any
        // layout class is accepted for these ids.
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
        // The resource id (tv_4g_electric) and the field name (tv4gElectric) differ. The id must
        // match the layout XML and the field name must match the activity.
        target.tv4gElectric = Utils.findRequiredViewAsType(source, R.id.tv_4g_electric, "field 'tv4gElectric'", TextView.class);
        target.llSignalShow = Utils.findRequiredViewAsType(source, R.id.llSignalShow, "field 'llSignalShow'", LinearLayout.class);
        target.tv4gFlow = Utils.findRequiredViewAsType(source, R.id.tv4gFlow, "field 'tv4gFlow'", TextView.class);
        target.iv4gSignalShow = Utils.findRequiredViewAsType(source, R.id.iv4gSignalShow, "field 'iv4gSignalShow'", ImageView.class);
        target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
        target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
        target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
        // One local reused for every view that gets both a field and a listener. It carries the
        // raw View from lookup to the typed field, to the saved Click field and to
        // setOnClickListener.
        View view;
        // Fetched first as a plain View so the same reference can be cast for the activity field
        // and also stored uncast for unbind. The description names both the field and the method
        // for the error message.
        view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
        target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
        ivSnapShowClick = view;
        // DebouncingOnClickListener drops a click arriving before the previous debounced click has
        // been handled. Quick double taps therefore call clickPicture once. The View argument is
        // not passed on to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPicture();
            }
        });
        // ivSnapShow, ivSnapShow0 and ivSnapShow1 all route to the same clickPicture. That handler
        // cannot tell which of the three was tapped, so any per-view behaviour would need separate
        // methods here.
        view = Utils.findRequiredView(source, R.id.ivSnapShow0, "field 'ivSnapShow0' and method 'clickPicture'");
        target.ivSnapShow0 = Utils.castView(view, R.id.ivSnapShow0, "field 'ivSnapShow0'", ImageView.class);
        ivSnapShow0Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPicture();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSnapShow1, "field 'ivSnapShow1' and method 'clickPicture'");
        target.ivSnapShow1 = Utils.castView(view, R.id.ivSnapShow1, "field 'ivSnapShow1'", ImageView.class);
        ivSnapShow1Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPicture();
            }
        });
        // The play icon over the snapshot goes to clickRecordPlay rather than clickPicture, so
        // tapping the snapshot and tapping its play icon do different things.
        view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
        target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
        ivSnapPlayClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRecordPlay();
            }
        });
        // The four play-area pan arrows are bound as fields only. This binding attaches no
        // listener to them, so any reaction to touches on them has to be installed by the
        // activity.
        target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
        target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
        target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
        target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
        // ivBackFull is the only view here bound to clickCancelFullScreen.
        view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
        target.ivBackFull = Utils.castView(view, R.id.ivBackFull, "field 'ivBackFull'", ImageView.class);
        ivBackFullClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancelFullScreen();
            }
        });
        target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
        target.layoutFullPan = Utils.findRequiredView(source, R.id.layoutFullPan, "field 'layoutFullPan'");
        // Field ivFullScreen is filled from id iv_full_screen and routes to clickLinkChange, the
        // same handler tvScreen uses further down. Renaming either id silently swaps which view
        // the field receives.
        view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'clickLinkChange'");
        target.ivFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
        ivFullScreenChangeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLinkChange();
            }
        });
        target.ivFullPan = Utils.findRequiredViewAsType(source, R.id.iv_full_pan, "field 'ivFullPan'", ImageView.class);
        target.ivFullExpel = Utils.findRequiredViewAsType(source, R.id.iv_full_expel, "field 'ivFullExpel'", ImageView.class);
        // clickTalk, clickVoice, clickRecord and clickCapture are each reached from a full-screen
        // icon in this block and from a normal-layout view later on. A change to one of these
        // handlers affects both layouts.
        view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
        target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
        ivFullTalkClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTalk();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
        target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
        ivFullVoiceClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
        target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
        ivFullRecordClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
        target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
        ivFullCaptureClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCapture();
            }
        });
        // ivFullQuality gets a field but no listener from this binding, unlike its full-screen
        // neighbours.
        target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
        // Device settings are reachable only through ivFullSet in this binding, via
        // clickDeviceSetting.
        view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
        target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
        ivFullSetClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDeviceSetting();
            }
        });
        // The full-screen PTZ group (rlFullPtz, the four arrows, cruise and zoom) is bound as
        // fields without listeners. Their vertical-layout counterparts appear later with a
        // Vertical suffix or under different ids.
        target.rlFullPtz = Utils.findRequiredViewAsType(source, R.id.rl_full_ptz, "field 'rlFullPtz'", RelativeLayout.class);
        target.ivPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_pan_left, "field 'ivPanLeft'", ImageView.class);
        target.ivPanRight = Utils.findRequiredViewAsType(source, R.id.iv_pan_right, "field 'ivPanRight'", ImageView.class);
        target.ivPanTop = Utils.findRequiredViewAsType(source, R.id.iv_pan_top, "field 'ivPanTop'", ImageView.class);
        target.ivPanBottom = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom, "field 'ivPanBottom'", ImageView.class);
        target.ivFullCruise = Utils.findRequiredViewAsType(source, R.id.iv_full_curise, "field 'ivFullCruise'", ImageView.class);
        target.llFullZoom = Utils.findRequiredViewAsType(source, R.id.ll_full_zoom, "field 'llFullZoom'", LinearLayout.class);
        target.ivFullZoomout = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomout, "field 'ivFullZoomout'", ImageView.class);
        target.ivFullZoomin = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomin, "field 'ivFullZoomin'", ImageView.class);
        // Id rl_title fills a field named tlTitle and must be cast to TitleBarRelativeLayout, so
        // the layout must declare that class for this id.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.layoutTop = Utils.findRequiredView(source, R.id.layoutTop, "field 'layoutTop'");
        target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
        target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
        target.layoutMoreFun = Utils.findRequiredView(source, R.id.layoutMoreFun, "field 'layoutMoreFun'");
        // moreFunRecyclerView is only bound here; its adapter and layout manager are not set by
        // this binding.
        target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.moreFunRecyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
        // Second entry point to clickCapture, alongside ivFullCapture above.
        view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'clickCapture'");
        target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
        ivCaptureClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCapture();
            }
        });
        // Second entry point to clickVoice, alongside ivFullVoice.
        view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
        target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
        ivVoiceClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVoice();
            }
        });
        // ivQuality, like ivFullQuality, receives a field but no listener.
        target.ivQuality = Utils.findRequiredViewAsType(source, R.id.ivQuality, "field 'ivQuality'", ImageView.class);
        // tvScreen shares clickLinkChange with the iv_full_screen view, so both the text button
        // and the full-screen icon trigger the same action.
        view = Utils.findRequiredView(source, R.id.tvScreen, "field 'tvScreen' and method 'clickLinkChange'");
        target.tvScreen = Utils.castView(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
        tvScreenClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLinkChange();
            }
        });
        // Second entry point to clickRecord, alongside ivFullRecord.
        view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'clickRecord'");
        target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
        tvRecordClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRecord();
            }
        });
        // tvPtz calls clickPtzLayout, which is a different method from clickPtz. clickPtz is bound
        // to layout_tip_ptz near the end.
        view = Utils.findRequiredView(source, R.id.tvPtz, "field 'tvPtz' and method 'clickPtzLayout'");
        target.tvPtz = Utils.castView(view, R.id.tvPtz, "field 'tvPtz'", TextView.class);
        tvPtzClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPtzLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCloud, "field 'tvCloud' and method 'clickCloud'");
        target.tvCloud = Utils.castView(view, R.id.tvCloud, "field 'tvCloud'", TextView.class);
        tvCloudClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCloud();
            }
        });
        // Second entry point to clickTalk, alongside ivFullTalk.
        view = Utils.findRequiredView(source, R.id.tvTalk, "field 'tvTalk' and method 'clickTalk'");
        target.tvTalk = Utils.castView(view, R.id.tvTalk, "field 'tvTalk'", TextView.class);
        tvTalkClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTalk();
            }
        });
        // layoutOpenState, its icon and texts are bound as fields. Only tvClickState inside this
        // group gets a handler (clickState); closing goes through viewCloseState, bound later.
        target.layoutOpenState = Utils.findRequiredView(source, R.id.layoutOpenState, "field 'layoutOpenState'");
        target.ivStateType = Utils.findRequiredViewAsType(source, R.id.ivStateType, "field 'ivStateType'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvClickState, "field 'tvClickState' and method 'clickState'");
        target.tvClickState = Utils.castView(view, R.id.tvClickState, "field 'tvClickState'", TextView.class);
        tvClickStateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickState();
            }
        });
        target.tvStateTitle = Utils.findRequiredViewAsType(source, R.id.tvStateTitle, "field 'tvStateTitle'", TextView.class);
        target.tvStateMsg = Utils.findRequiredViewAsType(source, R.id.tvStateMsg, "field 'tvStateMsg'", TextView.class);
        // The PTZ panel views from layoutPtz to layoutPan are fields only. Taps on the two tip
        // rows inside llTip are bound at the end, to clickPtz and clickPsp.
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
        // The view is stored without castView because the activity field is a plain View. The
        // method has the same name as the field, viewPtzReset.
        view = Utils.findRequiredView(source, R.id.viewPtzReset, "field 'viewPtzReset' and method 'viewPtzReset'");
        target.viewPtzReset = view;
        viewPtzResetClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewPtzReset();
            }
        });
        target.rlPtz = Utils.findRequiredViewAsType(source, R.id.rl_ptz, "field 'rlPtz'", RelativeLayout.class);
        target.ivPanLeftVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_left_vertical, "field 'ivPanLeftVertical'", ImageView.class);
        target.ivPanRightVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_right_vertical, "field 'ivPanRightVertical'", ImageView.class);
        target.ivPanTopVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_top_vertical, "field 'ivPanTopVertical'", ImageView.class);
        target.ivPanBottomVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom_vertical, "field 'ivPanBottomVertical'", ImageView.class);
        // Id iv_curise_speed fills field ivCuriseSpeed and calls clickSpeed. The id spelling must
        // match the layout exactly.
        view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
        target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
        ivCuriseSpeedClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSpeed();
            }
        });
        // Zoom and focus controls in the vertical layout get fields only; this binding adds no
        // listener to them.
        target.llZoom = Utils.findRequiredViewAsType(source, R.id.ll_zoom, "field 'llZoom'", LinearLayout.class);
        target.ivZoomIn = Utils.findRequiredViewAsType(source, R.id.iv_zoom_in, "field 'ivZoomIn'", ImageView.class);
        target.ivZoomOut = Utils.findRequiredViewAsType(source, R.id.iv_zoom_out, "field 'ivZoomOut'", ImageView.class);
        target.llZoomTip = Utils.findRequiredViewAsType(source, R.id.ll_zoom_tip, "field 'llZoomTip'", LinearLayout.class);
        target.ivFocusAdd = Utils.findRequiredViewAsType(source, R.id.iv_focus_add, "field 'ivFocusAdd'", ImageView.class);
        target.ivFocusReduce = Utils.findRequiredViewAsType(source, R.id.iv_focus_reduce, "field 'ivFocusReduce'", ImageView.class);
        target.layoutPir = Utils.findRequiredView(source, R.id.layoutPir, "field 'layoutPir'");
        // layoutEvent must be a LinearLayout in the layout, or castView throws. Tapping it calls
        // viewEvent.
        view = Utils.findRequiredView(source, R.id.layoutEvent, "field 'layoutEvent' and method 'viewEvent'");
        target.layoutEvent = Utils.castView(view, R.id.layoutEvent, "field 'layoutEvent'", LinearLayout.class);
        layoutEventClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewEvent();
            }
        });
        // From here on, views are bound only to a method. No activity field is written, and the
        // description text names just the method, which is what a missing-id error reports.
        view = Utils.findRequiredView(source, R.id.ivFullScreen, "method 'clickFullScreen'");
        ivFullScreenClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFullScreen();
            }
        });
        // viewCloseState is reachable only through this listener; the activity keeps no field for
        // the view.
        view = Utils.findRequiredView(source, R.id.viewCloseState, "method 'viewCloseState'");
        viewCloseStateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewCloseState();
            }
        });
        // Id layout_tip_ptz calls clickPtz, which is distinct from tvPtz's clickPtzLayout above.
        view = Utils.findRequiredView(source, R.id.layout_tip_ptz, "method 'clickPtz'");
        layoutTipPtzClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPtz();
            }
        });
        // Id layout_tip_psp calls clickPsp; like the three views before it, it has a listener here
        // but no activity field.
        view = Utils.findRequiredView(source, R.id.layout_tip_psp, "method 'clickPsp'");
        layoutTipPspClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPsp();
            }
        });
    }

    /**
     * Releases the binding in three steps: refuse a second release, null every view field the
     * constructor set on the activity, then detach each listener installed in the constructor.
     */
    @Override
    public void unbind() {
        VideoQpcActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field and listener work, so even a failure further down leaves the
        // binding marked as released.
        this.target = null;

        // After this, any activity code that reads these view fields gets null, so such reads must
        // not happen after unbind. The list mirrors the constructor's field assignments;
        // method-only views have no entry.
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

        // Each anonymous listener captures the final target, so removing them breaks the link from
        // the views back to the activity. This block covers all 26 Click fields set in the
        // constructor, including the four method-only views, and a field added there needs a
        // matching pair here.
        ivSnapShowClick.setOnClickListener(null);
        ivSnapShowClick = null;
        ivSnapShow0Click.setOnClickListener(null);
        ivSnapShow0Click = null;
        ivSnapShow1Click.setOnClickListener(null);
        ivSnapShow1Click = null;
        ivSnapPlayClick.setOnClickListener(null);
        ivSnapPlayClick = null;
        ivBackFullClick.setOnClickListener(null);
        ivBackFullClick = null;
        // ivFullScreenChangeClick is the iv_full_screen view (clickLinkChange); ivFullScreenClick
        // further down is the separate ivFullScreen view (clickFullScreen).
        ivFullScreenChangeClick.setOnClickListener(null);
        ivFullScreenChangeClick = null;
        ivFullTalkClick.setOnClickListener(null);
        ivFullTalkClick = null;
        ivFullVoiceClick.setOnClickListener(null);
        ivFullVoiceClick = null;
        ivFullRecordClick.setOnClickListener(null);
        ivFullRecordClick = null;
        ivFullCaptureClick.setOnClickListener(null);
        ivFullCaptureClick = null;
        ivFullSetClick.setOnClickListener(null);
        ivFullSetClick = null;
        ivCaptureClick.setOnClickListener(null);
        ivCaptureClick = null;
        ivVoiceClick.setOnClickListener(null);
        ivVoiceClick = null;
        tvScreenClick.setOnClickListener(null);
        tvScreenClick = null;
        tvRecordClick.setOnClickListener(null);
        tvRecordClick = null;
        tvPtzClick.setOnClickListener(null);
        tvPtzClick = null;
        tvCloudClick.setOnClickListener(null);
        tvCloudClick = null;
        tvTalkClick.setOnClickListener(null);
        tvTalkClick = null;
        tvClickStateClick.setOnClickListener(null);
        tvClickStateClick = null;
        viewPtzResetClick.setOnClickListener(null);
        viewPtzResetClick = null;
        ivCuriseSpeedClick.setOnClickListener(null);
        ivCuriseSpeedClick = null;
        layoutEventClick.setOnClickListener(null);
        layoutEventClick = null;
        // The ivFullScreen view's listener is cleared here, separately from
        // ivFullScreenChangeClick above, because the two are different views.
        ivFullScreenClick.setOnClickListener(null);
        ivFullScreenClick = null;
        viewCloseStateClick.setOnClickListener(null);
        viewCloseStateClick = null;
        layoutTipPtzClick.setOnClickListener(null);
        layoutTipPtzClick = null;
        // Last of the method-only views; after this line no listener installed by the constructor
        // remains attached.
        layoutTipPspClick.setOnClickListener(null);
        layoutTipPspClick = null;
    }

}
