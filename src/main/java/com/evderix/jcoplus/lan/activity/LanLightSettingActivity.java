/*
 * Activity that lets the user pick a light mode and a light switch mode, edits one LightExtBean in
 * place, and returns it to the caller on save. onCreate binds the views, then initData sets
 * defaults, labels and check listeners. Each listener and the time dialog change ircfgBean or the
 * selection fields and then call showUIInfo, which redraws both selection groups and the
 * night-time row from that state. currSelect and currSelectTime hold positions in viewArray and
 * viewArrayTime.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.LightExtBean;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.StringUtil;

public class LanLightSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.view_infrared_mode)
    SettingsDeviceInfraredView viewInfraredMode;
    @BindView(R.id.view_full_color_mode)
    SettingsDeviceInfraredView viewFullColorMode;
    @BindView(R.id.view_smart_dual_light)
    SettingsDeviceInfraredView viewSmartDualLight;
    @BindView(R.id.view_auto_on_light)
    SettingsDeviceInfraredView viewAutoOnLight;
    @BindView(R.id.view_definite_open_light)
    SettingsDeviceInfraredView viewDefiniteOpenLight;
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;
    @BindView(R.id.btn_save)
    Button btnSave;



    /**
     * Mode views in tag order, so a view's position equals the tag it gets in initData.
     */
    private SettingsDeviceInfraredView[] viewArray;
    /**
     * Switch-mode views, ordered to match their tags.
     */
    private SettingsDeviceInfraredView[] viewArrayTime;


    /**
     * The one settings object every edit writes into; clickSave returns this same instance.
     */
    private final LightExtBean ircfgBean = new LightExtBean();
    /**
     * Position in viewArray of the chosen mode, kept equal to ircfgBean.devtype by the listeners.
     */
    private int currSelect = 0;
    /**
     * Position in viewArrayTime; the default 1 (auto on) matches the default irswitchmode of 2.
     */
    private int currSelectTime = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated fields in
        // it, and initData needs those fields filled.
        setContentView(R.layout.activity_lan_light_setting);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        tlTitle.setTitle(R.string.light_setting);
        // Leaving by the title button skips setResult, so the caller gets RESULT_CANCELED and no
        // data.
        tlTitle.setLeftButtonListener(v -> finish());

        currSelect = 0;
        currSelectTime = 1;

        // Defaults give a night window from hour 18 to hour 6, crossing midnight, with automatic
        // switching.
        ircfgBean.beginhour = 18;
        ircfgBean.beginmin = 0;
        ircfgBean.endhour = 6;
        ircfgBean.endmin = 0;
        ircfgBean.devtype = 0;
        ircfgBean.irswitchmode = 2;
        ircfgBean.lightcontrol = 1;

        viewInfraredMode.setTitleText(R.string.Infrared_mode);
        viewInfraredMode.setContentText(R.string.infrared_mode_desc);
        // Tags 0, 1 and 2 match positions in viewArray, because the tag handed to the listener
        // becomes currSelect and is used as the index in setSelectedView.
        viewInfraredMode.setTag(0);

        viewFullColorMode.setTitleText(R.string.full_color_mode);
        viewFullColorMode.setContentText(R.string.full_color_mode_desc);
        viewFullColorMode.setTag(1);

        viewSmartDualLight.setTitleText(R.string.smart_dual_light);
        viewSmartDualLight.setContentText(R.string.ai_two_light_desc);
        viewSmartDualLight.setTag(2);


        viewArray = new SettingsDeviceInfraredView[]{viewInfraredMode,viewFullColorMode, viewSmartDualLight};

        setSelectedView(currSelect);
        for (SettingsDeviceInfraredView v : viewArray) {
            // The tag becomes both the selected position and devtype, then showUIInfo leaves only
            // the tapped view selected.
            v.setOnCheckedChangeListener((checkView, tag) -> {
                currSelect = tag;
                ircfgBean.devtype = tag;
                showUIInfo();
            });
        }



        viewDefiniteOpenLight.setTitleText(R.string.definite_open);
        viewDefiniteOpenLight.setContentText(R.string.definite_open_content);
        viewDefiniteOpenLight.setTag(0);

        viewAutoOnLight.setTitleText(R.string.auto_on_lights);
        viewAutoOnLight.setContentText(R.string.auto_on_lights_content);
        viewAutoOnLight.setTag(1);

        viewArrayTime = new SettingsDeviceInfraredView[]{viewDefiniteOpenLight, viewAutoOnLight};

        for (SettingsDeviceInfraredView v : viewArrayTime) {
            v.setOnCheckedChangeListener((checkView, tag) -> {
                currSelectTime = tag;
                // tag 0 = timed light (switch mode 3), otherwise automatic (switch mode 2)
                if (tag == 0) {
                    // This branch leaves lightcontrol as it was; only the automatic branch resets
                    // it to 1.
                    ircfgBean.irswitchmode = 3;
                } else {
                    ircfgBean.irswitchmode = 2;
                    ircfgBean.lightcontrol = 1;
                }
                showUIInfo();
            });
        }


        itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
        showUIInfo();

    }



    /**
     * Marks the view at position as selected and clears the rest; a position outside the array
     * clears them all.
     */
    private void setSelectedView(int position) {
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i].setSelectedView(i == position);
        }
    }

    private void setSelectedTimeView(int position) {
        for (int i = 0; i < viewArrayTime.length; i++) {
            viewArrayTime[i].setSelectedView(i == position);
        }
    }


    /**
     * Rebuilds the whole screen from state, so a handler only has to change fields and call this.
     */
    private void showUIInfo() {
        setSelectedView(currSelect);
        setSelectedTimeView(currSelectTime);
        String beginHour = StringUtil.getZeroStr(ircfgBean.beginhour);
        String beginMin = StringUtil.getZeroStr(ircfgBean.beginmin);
        String endHour = StringUtil.getZeroStr(ircfgBean.endhour);
        String endMin = StringUtil.getZeroStr(ircfgBean.endmin);
        // No check that the end is after the start, so the default 18 to 6 window spans midnight.
        itemNightTime.setRightText(beginHour + ":" + beginMin + "-" + endHour + ":" + endMin);
        // Picking the timed view (tag 0) sets mode 3 and shows the row; picking auto on sets mode
        // 2 and hides it. Values other than 1 to 3 leave its visibility unchanged.
        switch (ircfgBean.irswitchmode) {
            case 1:
                itemNightTime.setVisibility(View.GONE);
                break;
            case 2:
                itemNightTime.setVisibility(View.GONE);
                break;
            case 3:
                itemNightTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        Intent intent = new Intent();
        // The caller reads the edited bean from the "data" extra when the result is RESULT_OK.
        intent.putExtra("data", ircfgBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        // The dialog opens on the current window. Cancel leaves the bean untouched, while OK
        // writes all four values back and redraws the row text.
        DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin, ircfgBean.endhour, ircfgBean.endmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int beginHour, int beginMinute, int endHour, int endMinute) {
                        dialog.dismiss();
                        ircfgBean.beginhour = beginHour;
                        ircfgBean.beginmin = beginMinute;
                        ircfgBean.endhour = endHour;
                        ircfgBean.endmin = endMinute;
                        showUIInfo();
                    }
                }).show();
    }
}
