/*
 * Checks the battery management screen of battery cameras, reached the way a user reaches it:
 * through the settings hub opened with the wake-up intent from SettingDevices.batterySettings.
 * Each test binds its own account and camera, changes one setting on the screen, then proves the
 * camera kept it, either by opening a fresh screen or by reading the camera's configuration over
 * its command channel.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryManageActivityTest {

    @After
    public void tearDown() {
        // Signing out after each test leaves the next test's bind to sign in its own account.
        TestSupport.signOut();
    }

    /**
     * The hub hides the battery row while the camera sleeps, and openFromHub asserts that the row
     * is shown, so the wake-up intent is required; the 1000 ms settle gives the screen's reads
     * time to answer.
     */
    private static BatteryManageActivity openFromHub(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.batterySettings(iotId), R.id.view_battery_management, BatteryManageActivity.class, 1000);
    }

    @Test
    public void lowBatteryAlarmSwitchedOnReadsBackWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000401", "a1LocLPC4G1", "BAT0001");
        BatteryManageActivity battery = openFromHub(iotId);
        assertEquals("76%", ((TextView) battery.findViewById(R.id.tv_mc_level)).getText().toString());
        CompoundButton low = battery.findViewById(R.id.view_low_enable);
        assertFalse(low.isChecked());
        low.performClick();
        SettingDevices.run(1000);
        assertEquals(battery.getString(R.string.set_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        battery.finish();

        // A new activity reads the switch from the camera again, so a checked box here means the
        // set reached the camera.
        BatteryManageActivity again = openFromHub(iotId);
        assertTrue(((CompoundButton) again.findViewById(R.id.view_low_enable)).isChecked());
    }

    /** The battery page of an AOV camera also reads the battery level shown on the video (its OSD entry 7). */
    @Test
    public void aNewAovCameraShowsItsBatteryOsdOffAndKeepsTheSwitch() {
        String iotId = SettingDevices.bind("13800001005", "a1LocAOV001", "AOV0002");
        BatteryManageActivity battery = openFromHub(iotId);
        CompoundButton osd = battery.findViewById(R.id.view_switch_enable);
        assertFalse(osd.isChecked());
        osd.performClick();
        SettingDevices.run(1000);
        assertTrue(SettingDevices.read(iotId, "osdstrcfg -act list -index 7").contains("enable=1;"));
    }
}
