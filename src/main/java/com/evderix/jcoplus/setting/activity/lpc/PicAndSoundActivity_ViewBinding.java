/*
 * Wires the activity's annotated fields to views in its layout, attaches the volume row's click
 * handler and clears both on unbind. The one-argument constructor searches the window's decor
 * view. The two-argument constructor looks up each id in source, fails if a required view is
 * missing or of the wrong type, and assigns the view to the matching activity field. unbind nulls
 * those fields and removes the click listener.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingLpcInfraredView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class PicAndSoundActivity_ViewBinding implements Unbinder {
    private PicAndSoundActivity target;

    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    private View volumeSelectView;

    public PicAndSoundActivity_ViewBinding(PicAndSoundActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PicAndSoundActivity_ViewBinding(final PicAndSoundActivity target, View source) {
        this.target = target;

        View view;
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.viewPowerSavingMode = Utils.findRequiredViewAsType(source, R.id.view_power_saving_mode, "field 'viewPowerSavingMode'", SettingsItemCheckView.class);
        target.viewLpcInfraredAuto = Utils.findRequiredViewAsType(source, R.id.view_lpc_infrared_auto, "field 'viewLpcInfraredAuto'", SettingLpcInfraredView.class);
        target.viewLpcInfraredDaytime = Utils.findRequiredViewAsType(source, R.id.view_lpc_infrared_daytime, "field 'viewLpcInfraredDaytime'", SettingLpcInfraredView.class);
        target.viewLpcInfraredNightVision = Utils.findRequiredViewAsType(source, R.id.view_lpc_infrared_night_vision, "field 'viewLpcInfraredNightVision'", SettingLpcInfraredView.class);
        view = Utils.findRequiredView(source, R.id.volume_select, "field 'volumeSelect' and method 'selectVolume'");
        target.volumeSelect = Utils.castView(view, R.id.volume_select, "field 'volumeSelect'", SettingsItemView.class);
        volumeSelectView = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before calling
        // selectVolume.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.selectVolume();
            }
        });
    }

    @Override
    public void unbind() {
        PicAndSoundActivity target = this.target;
        // A second unbind throws, because target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.viewPowerSavingMode = null;
        target.viewLpcInfraredAuto = null;
        target.viewLpcInfraredDaytime = null;
        target.viewLpcInfraredNightVision = null;
        target.volumeSelect = null;

        volumeSelectView.setOnClickListener(null);
        volumeSelectView = null;
    }
}
