/*
 * Wires the alarm settings screen's layout into an AlarmSettingActivity. The constructor looks up
 * each required child view by resource id, casts it to the type the activity field expects, and
 * stores it in that field. Most tappable rows also get a debounced click listener that calls a
 * no-argument handler on the activity. All binding happens in the constructor, so the activity's
 * content view must already be in place when it runs. The private View fields keep each view that
 * received a listener so that unbind can later detach it, and unbind may run only once per
 * instance.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Implements ButterKnife's Unbinder, so the activity holds one object whose single unbind call
 * undoes everything the constructor set up.
 */
public class AlarmSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is non-null from construction until the first
     * unbind, and unbind reads its null state to detect a second call.
     */
    private AlarmSettingActivity target;
    /**
     * Each of these fields holds a view that received a click listener, one field per listener set
     * in the constructor. Views bound without a listener, such as the LinearLayout sections and
     * the audio check rows, have no field here because unbind has nothing to detach from them.
     */
    private View multiMotionDetectView;
    private View multiVGRectView;
    private View multiVGLineView;
    private View multiHumanDetectView;
    private View multiCarDetectView;
    private View multiThrowDetectView;
    private View channelSelectView;
    private View itemTimeTypeView;
    private View itemAudioTypeView;
    private View itemMotionDetectSensitivityView;
    private View itemMotionDetectTimeView;
    private View itemMotionDetectZoneView;
    private View itemVGRectSensitivityView;
    private View itemVGRectTimeView;
    private View itemVGRectZoneView;
    private View itemVGLineSensitivityView;
    private View itemVGLineTimeView;
    private View itemVGLineZoneView;
    private View itemHumanDetectSensitivityView;
    private View itemHumanDetectTimeView;
    private View itemHumanDetectZoneView;
    private View itemCarDetectSensitivityView;
    private View itemCarDetectTimeView;
    private View itemCarDetectZoneView;
    private View itemThrowDetectTimeView;
    private View itemThrowDetectZoneView;

    /**
     * Convenience form for an activity: it searches from the window's decor view, which contains
     * the whole window including the content view. The ids therefore resolve only after the layout
     * has been inflated into the window.
     */
    public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up and assigns every view in one pass. A missing id or a mismatched type throws from
     * the ButterKnife Utils call. The activity is then left partly bound, because fields assigned
     * before the failing lookup stay set. The source view can be any ancestor that contains all
     * the listed ids.
     */
    public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target, View source) {
        this.target = target;

        // The title bar is bound without a click handler, so no private field keeps it and unbind
        // only nulls the activity field.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // Reused holder for each view that needs both a field and a listener. Each block looks the
        // view up once, casts it for the field, saves it for unbind, then attaches the listener.
        View view;
        // The description string only feeds the exception message when the id is absent. It names
        // both the field and the handler, so a missing view points at both bindings.
        view = Utils.findRequiredView(source, R.id.multi_view_motion_detect, "field 'multiViewMotionDetect' and method 'clickMultiMotionDetect'");
        // castView checks the view already found against MultiItemCheckView rather than searching
        // again. The id argument here is only used to build the error message if the cast fails.
        target.multiViewMotionDetect = Utils.castView(view, R.id.multi_view_motion_detect, "field 'multiViewMotionDetect'", MultiItemCheckView.class);
        // Saved so unbind can detach this listener. Without it the view would keep the listener
        // and, through it, the activity.
        multiMotionDetectView = view;
        // The anonymous listener captures the constructor's target parameter, not this.target, so
        // clearing this.target in unbind does not stop it; only removing the listener does.
        // ButterKnife's debouncing ignores a click that arrives before the previous click's
        // re-enable post has run on the main thread. That state is shared by all such listeners,
        // so a tap on one row in the same frame also swallows a tap on another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMultiMotionDetect();
            }
        });
        // The remaining section toggles repeat the same pattern, each calling its own handler.
        // Their order only decides which missing id is reported first.
        view = Utils.findRequiredView(source, R.id.multi_view_vg_rect, "field 'multiViewVGRect' and method 'clickMultiVGRect'");
        target.multiViewVGRect = Utils.castView(view, R.id.multi_view_vg_rect, "field 'multiViewVGRect'", MultiItemCheckView.class);
        multiVGRectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMultiVGRect();
            }
        });
        view = Utils.findRequiredView(source, R.id.multi_view_vg_line, "field 'multiViewVGLine' and method 'clickMultiVGLine'");
        target.multiViewVGLine = Utils.castView(view, R.id.multi_view_vg_line, "field 'multiViewVGLine'", MultiItemCheckView.class);
        multiVGLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMultiVGLine();
            }
        });
        view = Utils.findRequiredView(source, R.id.multi_view_human_detect, "field 'multiViewHumanDetect' and method 'clickMultiHumanDetect'");
        target.multiViewHumanDetect = Utils.castView(view, R.id.multi_view_human_detect, "field 'multiViewHumanDetect'", MultiItemCheckView.class);
        multiHumanDetectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMultiHumanDetect();
            }
        });
        view = Utils.findRequiredView(source, R.id.multi_view_car_detect, "field 'multiViewCarDetect' and method 'clickMultiCarDetect'");
        target.multiViewCarDetect = Utils.castView(view, R.id.multi_view_car_detect, "field 'multiViewCarDetect'", MultiItemCheckView.class);
        multiCarDetectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMultiCarDetect();
            }
        });
        view = Utils.findRequiredView(source, R.id.multi_view_throw_detect, "field 'multiViewThrowDetect' and method 'clickMultiThrowDetect'");
        target.multiViewThrowDetect = Utils.castView(view, R.id.multi_view_throw_detect, "field 'multiViewThrowDetect'", MultiItemCheckView.class);
        multiThrowDetectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMultiThrowDetect();
            }
        });
        // The six section containers are bound as plain LinearLayouts. They get no listener and so
        // have no matching private field.
        target.llMotionDetect = Utils.findRequiredViewAsType(source, R.id.ll_motion_detect, "field 'llMotionDetect'", LinearLayout.class);
        target.llVGRect = Utils.findRequiredViewAsType(source, R.id.ll_vg_rect, "field 'llVGRect'", LinearLayout.class);
        target.llVGLine = Utils.findRequiredViewAsType(source, R.id.ll_vg_line, "field 'llVGLine'", LinearLayout.class);
        target.llHumanDetect = Utils.findRequiredViewAsType(source, R.id.ll_human_detect, "field 'llHumanDetect'", LinearLayout.class);
        target.llCarDetect = Utils.findRequiredViewAsType(source, R.id.ll_car_detect, "field 'llCarDetect'", LinearLayout.class);
        target.llThrowDetectRect = Utils.findRequiredViewAsType(source, R.id.ll_throw_detect_rect, "field 'llThrowDetectRect'", LinearLayout.class);
        // Channel row: the field is viewSelect while the handler is selectChannel, so the binding
        // string names both things a missing R.id.channel_select would affect.
        view = Utils.findRequiredView(source, R.id.channel_select, "field 'viewSelect' and method 'selectChannel'");
        target.viewSelect = Utils.castView(view, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
        channelSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectChannel();
            }
        });
        // Time type row, bound as a SettingsItemView with clickTimeType as its handler.
        view = Utils.findRequiredView(source, R.id.item_time_type, "field 'itemTimeType' and method 'clickTimeType'");
        target.itemTimeType = Utils.castView(view, R.id.item_time_type, "field 'itemTimeType'", SettingsItemView.class);
        itemTimeTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTimeType();
            }
        });
        // The shared audio type row calls clickVGLineAudioType. Because the binding names that
        // activity method directly, renaming or removing it breaks this call at compile time.
        view = Utils.findRequiredView(source, R.id.item_audio_type, "field 'itemAudioType' and method 'clickVGLineAudioType'");
        target.itemAudioType = Utils.castView(view, R.id.item_audio_type, "field 'itemAudioType'", SettingsItemView.class);
        itemAudioTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVGLineAudioType();
            }
        });
        // The motion detection rows come in sensitivity, time, zone order, each a SettingsItemView
        // with its own handler. The rectangle, line, human and car sections below repeat that
        // trio.
        view = Utils.findRequiredView(source, R.id.item_motion_detect_sensitivity, "field 'itemMotionDetectSensitivity' and method 'clickMotionDetectSensitivity'");
        target.itemMotionDetectSensitivity = Utils.castView(view, R.id.item_motion_detect_sensitivity, "field 'itemMotionDetectSensitivity'", SettingsItemView.class);
        itemMotionDetectSensitivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMotionDetectSensitivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_motion_detect_time, "field 'itemMotionDetectTime' and method 'clickMotionDetectTime'");
        target.itemMotionDetectTime = Utils.castView(view, R.id.item_motion_detect_time, "field 'itemMotionDetectTime'", SettingsItemView.class);
        itemMotionDetectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMotionDetectTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_motion_detect_zone, "field 'itemMotionDetectZone' and method 'clickMotionDetectZone'");
        target.itemMotionDetectZone = Utils.castView(view, R.id.item_motion_detect_zone, "field 'itemMotionDetectZone'", SettingsItemView.class);
        itemMotionDetectZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMotionDetectZone();
            }
        });
        // The motion audio toggle is bound field-only as a MultiItemCheckView. No listener is
        // attached here, so any reaction to its state has to come from the activity itself.
        target.itemMotionDetectAudio = Utils.findRequiredViewAsType(source, R.id.item_motion_detect_audio, "field 'itemMotionDetectAudio'", MultiItemCheckView.class);
        view = Utils.findRequiredView(source, R.id.item_vg_rect_sensitivity, "field 'itemVGRectSensitivity' and method 'clickVGRectSensitivity'");
        target.itemVGRectSensitivity = Utils.castView(view, R.id.item_vg_rect_sensitivity, "field 'itemVGRectSensitivity'", SettingsItemView.class);
        itemVGRectSensitivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVGRectSensitivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_vg_rect_time, "field 'itemVGRectTime' and method 'clickVGRectTime'");
        target.itemVGRectTime = Utils.castView(view, R.id.item_vg_rect_time, "field 'itemVGRectTime'", SettingsItemView.class);
        itemVGRectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVGRectTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_vg_rect_zone, "field 'itemVGRectZone' and method 'clickVGRectZone'");
        target.itemVGRectZone = Utils.castView(view, R.id.item_vg_rect_zone, "field 'itemVGRectZone'", SettingsItemView.class);
        itemVGRectZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVGRectZone();
            }
        });
        // Field-only audio toggle for the rectangle section, bound the same way as the motion one.
        target.itemVGRectAudio = Utils.findRequiredViewAsType(source, R.id.item_vg_rect_audio, "field 'itemVGRectAudio'", MultiItemCheckView.class);
        view = Utils.findRequiredView(source, R.id.item_vg_line_sensitivity, "field 'itemVGLineSensitivity' and method 'clickVGLineSensitivity'");
        target.itemVGLineSensitivity = Utils.castView(view, R.id.item_vg_line_sensitivity, "field 'itemVGLineSensitivity'", SettingsItemView.class);
        itemVGLineSensitivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVGLineSensitivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_vg_line_time, "field 'itemVGLineTime' and method 'clickVGLineTime'");
        target.itemVGLineTime = Utils.castView(view, R.id.item_vg_line_time, "field 'itemVGLineTime'", SettingsItemView.class);
        itemVGLineTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVGLineTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_vg_line_zone, "field 'itemVGLineZone' and method 'clickVGLineZone'");
        target.itemVGLineZone = Utils.castView(view, R.id.item_vg_line_zone, "field 'itemVGLineZone'", SettingsItemView.class);
        itemVGLineZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVGLineZone();
            }
        });
        // Field-only audio toggle for the line section.
        target.itemVGLineAudio = Utils.findRequiredViewAsType(source, R.id.item_vg_line_audio, "field 'itemVGLineAudio'", MultiItemCheckView.class);
        view = Utils.findRequiredView(source, R.id.item_human_detect_sensitivity, "field 'itemHumanDetectSensitivity' and method 'clickHumanDetectSensitivity'");
        target.itemHumanDetectSensitivity = Utils.castView(view, R.id.item_human_detect_sensitivity, "field 'itemHumanDetectSensitivity'", SettingsItemView.class);
        itemHumanDetectSensitivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHumanDetectSensitivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_human_detect_time, "field 'itemHumanDetectTime' and method 'clickHumanDetectTime'");
        target.itemHumanDetectTime = Utils.castView(view, R.id.item_human_detect_time, "field 'itemHumanDetectTime'", SettingsItemView.class);
        itemHumanDetectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHumanDetectTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_human_detect_zone, "field 'itemHumanDetectZone' and method 'clickHumanDetectZone'");
        target.itemHumanDetectZone = Utils.castView(view, R.id.item_human_detect_zone, "field 'itemHumanDetectZone'", SettingsItemView.class);
        itemHumanDetectZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHumanDetectZone();
            }
        });
        // Field-only audio toggle for the human section.
        target.itemHumanDetectAudio = Utils.findRequiredViewAsType(source, R.id.item_human_detect_audio, "field 'itemHumanDetectAudio'", MultiItemCheckView.class);
        // The car sensitivity handler is clickCarSensitivity, without the Detect part the other
        // car handlers have, so the string here lists that exact name.
        view = Utils.findRequiredView(source, R.id.item_car_detect_sensitivity, "field 'itemCarDetectSensitivity' and method 'clickCarSensitivity'");
        target.itemCarDetectSensitivity = Utils.castView(view, R.id.item_car_detect_sensitivity, "field 'itemCarDetectSensitivity'", SettingsItemView.class);
        itemCarDetectSensitivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCarSensitivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_car_detect_time, "field 'itemCarDetectTime' and method 'clickCarDetectTime'");
        target.itemCarDetectTime = Utils.castView(view, R.id.item_car_detect_time, "field 'itemCarDetectTime'", SettingsItemView.class);
        itemCarDetectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCarDetectTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_car_detect_zone, "field 'itemCarDetectZone' and method 'clickCarDetectZone'");
        target.itemCarDetectZone = Utils.castView(view, R.id.item_car_detect_zone, "field 'itemCarDetectZone'", SettingsItemView.class);
        itemCarDetectZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCarDetectZone();
            }
        });
        // Field-only audio toggle for the car section.
        target.itemCarDetectAudio = Utils.findRequiredViewAsType(source, R.id.item_car_detect_audio, "field 'itemCarDetectAudio'", MultiItemCheckView.class);
        // The throw section has time and zone rows but no sensitivity row, so it adds two
        // listeners instead of three.
        view = Utils.findRequiredView(source, R.id.item_throw_detect_time, "field 'itemThrowDetectTime' and method 'clickThrowDetectTime'");
        target.itemThrowDetectTime = Utils.castView(view, R.id.item_throw_detect_time, "field 'itemThrowDetectTime'", SettingsItemView.class);
        itemThrowDetectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickThrowDetectTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_throw_detect_zone, "field 'itemThrowDetectZone' and method 'clickThrowDetectZone'");
        target.itemThrowDetectZone = Utils.castView(view, R.id.item_throw_detect_zone, "field 'itemThrowDetectZone'", SettingsItemView.class);
        itemThrowDetectZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickThrowDetectZone();
            }
        });
        // The track option is the only SettingsItemCheckView binding, and like the audio toggles
        // it is field-only.
        target.itemThrowDetectTrack = Utils.findRequiredViewAsType(source, R.id.item_throw_detect_track, "field 'itemThrowDetectTrack'", SettingsItemCheckView.class);
        target.itemThrowDetectAudio = Utils.findRequiredViewAsType(source, R.id.item_throw_detect_audio, "field 'itemThrowDetectAudio'", MultiItemCheckView.class);
    }

    /**
     * Reverses the constructor: clears the activity's fields and removes each click listener set
     * there. A second call throws instead of running again, because by then the private view
     * fields are null and calling setOnClickListener on them would fail.
     */
    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the field clearing below still
        // reaches the activity.
        AlarmSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first marks the instance as spent, so a repeated call hits the check above
        // before touching any view.
        this.target = null;

        // Nulling the activity's fields lets the inflated views be released even if the activity
        // object outlives its layout. Any later use of one of these fields then fails with a
        // NullPointerException instead of acting on a stale view.
        target.tlTitle = null;
        target.multiViewMotionDetect = null;
        target.multiViewVGRect = null;
        target.multiViewVGLine = null;
        target.multiViewHumanDetect = null;
        target.multiViewCarDetect = null;
        target.multiViewThrowDetect = null;
        target.llMotionDetect = null;
        target.llVGRect = null;
        target.llVGLine = null;
        target.llHumanDetect = null;
        target.llCarDetect = null;
        target.llThrowDetectRect = null;
        target.viewSelect = null;
        target.itemTimeType = null;
        target.itemAudioType = null;
        target.itemMotionDetectSensitivity = null;
        target.itemMotionDetectTime = null;
        target.itemMotionDetectZone = null;
        target.itemMotionDetectAudio = null;
        target.itemVGRectSensitivity = null;
        target.itemVGRectTime = null;
        target.itemVGRectZone = null;
        target.itemVGRectAudio = null;
        target.itemVGLineSensitivity = null;
        target.itemVGLineTime = null;
        target.itemVGLineZone = null;
        target.itemVGLineAudio = null;
        target.itemHumanDetectSensitivity = null;
        target.itemHumanDetectTime = null;
        target.itemHumanDetectZone = null;
        target.itemHumanDetectAudio = null;
        target.itemCarDetectSensitivity = null;
        target.itemCarDetectTime = null;
        target.itemCarDetectZone = null;
        target.itemCarDetectAudio = null;
        target.itemThrowDetectTime = null;
        target.itemThrowDetectZone = null;
        target.itemThrowDetectTrack = null;
        target.itemThrowDetectAudio = null;

        // Each saved view loses its listener before its reference is dropped. The listener holds
        // the activity, so otherwise the view tree would keep a path back to it.
        multiMotionDetectView.setOnClickListener(null);
        multiMotionDetectView = null;
        multiVGRectView.setOnClickListener(null);
        multiVGRectView = null;
        multiVGLineView.setOnClickListener(null);
        multiVGLineView = null;
        multiHumanDetectView.setOnClickListener(null);
        multiHumanDetectView = null;
        multiCarDetectView.setOnClickListener(null);
        multiCarDetectView = null;
        multiThrowDetectView.setOnClickListener(null);
        multiThrowDetectView = null;
        // The settings rows are cleared the same way, in the order they were bound.
        channelSelectView.setOnClickListener(null);
        channelSelectView = null;
        itemTimeTypeView.setOnClickListener(null);
        itemTimeTypeView = null;
        itemAudioTypeView.setOnClickListener(null);
        itemAudioTypeView = null;
        itemMotionDetectSensitivityView.setOnClickListener(null);
        itemMotionDetectSensitivityView = null;
        itemMotionDetectTimeView.setOnClickListener(null);
        itemMotionDetectTimeView = null;
        itemMotionDetectZoneView.setOnClickListener(null);
        itemMotionDetectZoneView = null;
        itemVGRectSensitivityView.setOnClickListener(null);
        itemVGRectSensitivityView = null;
        itemVGRectTimeView.setOnClickListener(null);
        itemVGRectTimeView = null;
        itemVGRectZoneView.setOnClickListener(null);
        itemVGRectZoneView = null;
        itemVGLineSensitivityView.setOnClickListener(null);
        itemVGLineSensitivityView = null;
        itemVGLineTimeView.setOnClickListener(null);
        itemVGLineTimeView = null;
        itemVGLineZoneView.setOnClickListener(null);
        itemVGLineZoneView = null;
        itemHumanDetectSensitivityView.setOnClickListener(null);
        itemHumanDetectSensitivityView = null;
        itemHumanDetectTimeView.setOnClickListener(null);
        itemHumanDetectTimeView = null;
        itemHumanDetectZoneView.setOnClickListener(null);
        itemHumanDetectZoneView = null;
        itemCarDetectSensitivityView.setOnClickListener(null);
        itemCarDetectSensitivityView = null;
        itemCarDetectTimeView.setOnClickListener(null);
        itemCarDetectTimeView = null;
        itemCarDetectZoneView.setOnClickListener(null);
        itemCarDetectZoneView = null;
        itemThrowDetectTimeView.setOnClickListener(null);
        itemThrowDetectTimeView = null;
        // Last of the listener views. The field-only views, such as the audio toggles and the
        // track option, need no entry here.
        itemThrowDetectZoneView.setOnClickListener(null);
        itemThrowDetectZoneView = null;
    }
}
