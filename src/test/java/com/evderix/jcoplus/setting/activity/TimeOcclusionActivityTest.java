package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeOcclusionActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void privacyMaskSwitchedOnShowsOnTheHubAndReadsBackOnTheScreen() {
        String iotId = SettingDevices.bind("13800000901", "a1LocSPC001", "OCC0001");
        // The camera's mask plan as it stands: off, 08:00 to 18:00 on weekdays.
        IPCManager.getInstance().getDevice(iotId).dataOcclusionSet(false, false, "08:00:00", "18:00:00", "0111110", (ok, data) -> { });
        TestSupport.idle();
        Intent next = switchMaskOnFromTheHub(iotId);
        TimeOcclusionActivity mask2 = Robolectric.buildActivity(TimeOcclusionActivity.class, next).setup().get();
        SettingDevices.run(500);
        assertTrue(((CheckBox) mask2.findViewById(R.id.view_enable).findViewById(R.id.right_check_box)).isChecked());
    }

    @Test
    public void aNewCameraAnswersItsFactoryMaskPlanAndTakesTheSwitch() {
        String iotId = SettingDevices.bind("13800000902", "a1LocSPC001", "OCC0002");
        // Nothing was ever set: the camera answers its factory plan, off.
        switchMaskOnFromTheHub(iotId);
    }

    /**
     * Opens the mask screen from the hub, where it reads off, switches it on, and checks that a new hub
     * reads on; returns the intent that opened the screen.
     */
    private static Intent switchMaskOnFromTheHub(String iotId) {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        SettingsItemView row = hub.findViewById(R.id.view_privace_occlusion);
        assertEquals(hub.getString(R.string.off), row.getRightText());
        row.performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        TimeOcclusionActivity mask = Robolectric.buildActivity(TimeOcclusionActivity.class, next).setup().get();
        SettingDevices.run(500);
        CheckBox enable = mask.findViewById(R.id.view_enable).findViewById(R.id.right_check_box);
        assertFalse(enable.isChecked());
        enable.performClick();
        SettingDevices.run(500);
        mask.finish();
        hub.finish();

        DeviceSettingActivity hub2 = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        assertEquals(hub2.getString(R.string.on), ((SettingsItemView) hub2.findViewById(R.id.view_privace_occlusion)).getRightText());
        return next;
    }
}
