package com.evderix.jcoplus.setting.alarmsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingAovActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static AlarmSettingAovActivity openFromHub(String iotId) {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.batterySettings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.viewClickAiAlarm).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AlarmSettingAovActivity.class.getName(), next.getComponent().getClassName());
        AlarmSettingAovActivity alarm = Robolectric.buildActivity(AlarmSettingAovActivity.class, next).setup().get();
        SettingDevices.run(1000);
        return alarm;
    }

    @Test
    public void aNewCameraShowsItsFactoryCarDetectionAndKeepsTheSwitch() {
        String iotId = SettingDevices.bind("13800001003", "a1LocAOV001", "AOV0001");
        SettingDevices.device(iotId, "devappopt -act set -car 1");
        AlarmSettingAovActivity alarm = openFromHub(iotId);
        // Nothing was ever set: car detection off at medium sensitivity.
        SettingsItemCheckView car = alarm.findViewById(R.id.multi_view_car_detect);
        assertFalse(car.getRightCheck());
        assertEquals(alarm.getString(R.string.level_medium), ((SettingsItemView) alarm.findViewById(R.id.item_car_detect_sensitivity)).getRightText());
        car.findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(500);
        alarm.finish();

        assertTrue(((SettingsItemCheckView) openFromHub(iotId).findViewById(R.id.multi_view_car_detect)).getRightCheck());
    }
}
