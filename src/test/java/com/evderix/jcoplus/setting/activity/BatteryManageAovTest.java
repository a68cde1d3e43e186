package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The battery page of an AOV camera also reads the battery level shown on the video (its OSD entry 7). */
@RunWith(RobolectricTestRunner.class)
public class BatteryManageAovTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aNewAovCameraShowsItsBatteryOsdOffAndKeepsTheSwitch() {
        String iotId = SettingDevices.bind("13800001005", "a1LocAOV001", "AOV0002");
        SettingDevices.device(iotId, "devappopt -act set -battery_management 1");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.batterySettings(iotId)).setup().get();
        SettingDevices.run(1000);
        hub.findViewById(R.id.view_battery_management).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(BatteryManageActivity.class.getName(), next.getComponent().getClassName());
        BatteryManageActivity battery = Robolectric.buildActivity(BatteryManageActivity.class, next).setup().get();
        SettingDevices.run(1000);
        CompoundButton osd = battery.findViewById(R.id.view_switch_enable);
        assertFalse(osd.isChecked());
        osd.performClick();
        SettingDevices.run(1000);
        assertTrue(SettingDevices.read(iotId, "osdstrcfg -act list -index 7").contains("enable=1;"));
    }
}
