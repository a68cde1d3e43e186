/*
 * Connects AlarmSettingAovActivity to its layout. It finds the title bar, the car-detection
 * container and six settings rows by id, and stores each one in the activity's fields. Five of the
 * rows are wired to click methods on the activity, and each of those views is also kept in a field
 * here so unbind can detach its listener. The activity's layout must be set before construction,
 * and unbind may run only once.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AlarmSettingAovActivity_ViewBinding implements Unbinder {
    private AlarmSettingAovActivity target;

    /**
     * Each holds a row that received a click listener. Unbind uses them to detach the listeners,
     * which otherwise keep a reference to the target activity.
     */
    private View view7f0902cd;
    private View view7f090531;
    private View view7f0902a1;
    private View view7f0902a2;
    private View view7f0902a3;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required lookups fail.
     */
    public AlarmSettingAovActivity_ViewBinding(AlarmSettingAovActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlarmSettingAovActivity_ViewBinding(final AlarmSettingAovActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and its typed variants throw an IllegalStateException naming the quoted
        // field when the id is absent from source. castView throws when the view has another type,
        // so a layout missing any of these rows fails here rather than later with a null.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.item_time_type, "field 'itemTimeType' and method 'clickTimeType'");
        target.itemTimeType = Utils.castView(view, R.id.item_time_type, "field 'itemTimeType'", SettingsItemView.class);
        view7f0902cd = view;
        // The debouncing listener drops clicks that arrive before the main thread runs the
        // re-enable step it posts after each handled click, so a quick double tap runs
        // clickTimeType once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTimeType();
            }
        });
        view = Utils.findRequiredView(source, R.id.multi_view_car_detect, "field 'carCheckView' and method 'clickMultiCarDetect'");
        target.carCheckView = Utils.castView(view, R.id.multi_view_car_detect, "field 'carCheckView'", SettingsItemCheckView.class);
        view7f090531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMultiCarDetect();
            }
        });
        // llCarDetect and itemCarFrame get no listener, so they need no view field for cleanup.
        target.llCarDetect = Utils.findRequiredViewAsType(source, R.id.ll_car_detect, "field 'llCarDetect'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.item_car_detect_sensitivity, "field 'itemCarDetectSensitivity' and method 'clickCarSensitivity'");
        target.itemCarDetectSensitivity = Utils.castView(view, R.id.item_car_detect_sensitivity, "field 'itemCarDetectSensitivity'", SettingsItemView.class);
        view7f0902a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCarSensitivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_car_detect_time, "field 'itemCarDetectTime' and method 'clickCarDetectTime'");
        target.itemCarDetectTime = Utils.castView(view, R.id.item_car_detect_time, "field 'itemCarDetectTime'", SettingsItemView.class);
        view7f0902a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCarDetectTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_car_detect_zone, "field 'itemCarDetectZone' and method 'clickCarDetectZone'");
        target.itemCarDetectZone = Utils.castView(view, R.id.item_car_detect_zone, "field 'itemCarDetectZone'", SettingsItemView.class);
        view7f0902a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCarDetectZone();
            }
        });
        target.itemCarFrame = Utils.findRequiredViewAsType(source, R.id.item_car_frame, "field 'itemCarFrame'", SettingsItemCheckView.class);
    }

    @Override
    public void unbind() {
        AlarmSettingAovActivity target = this.target;
        // A second call throws instead of doing nothing, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.itemTimeType = null;
        target.carCheckView = null;
        target.llCarDetect = null;
        target.itemCarDetectSensitivity = null;
        target.itemCarDetectTime = null;
        target.itemCarDetectZone = null;
        target.itemCarFrame = null;

        // Removing the listeners releases the anonymous classes' hold on the activity. These
        // fields were all set in the constructor, so they are non-null whenever target was.
        view7f0902cd.setOnClickListener(null);
        view7f0902cd = null;
        view7f090531.setOnClickListener(null);
        view7f090531 = null;
        view7f0902a1.setOnClickListener(null);
        view7f0902a1 = null;
        view7f0902a2.setOnClickListener(null);
        view7f0902a2 = null;
        view7f0902a3.setOnClickListener(null);
        view7f0902a3 = null;
    }
}
