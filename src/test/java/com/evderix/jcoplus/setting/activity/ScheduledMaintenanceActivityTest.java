/*
 * Checks the scheduled maintenance screen, opened from the settings hub. It reads a fresh camera's
 * factory reboot plan, turns automatic reboot on, and then opens a new screen to see that the
 * camera kept the switch. tearDown signs out after the test.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduledMaintenanceActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static ScheduledMaintenanceActivity openFromHub(String iotId) {
        // The hub is given 500 to load before its maintenance row is clicked.
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_scheduled_maintenance, ScheduledMaintenanceActivity.class, 500);
    }

    @Test
    public void automaticRebootSwitchedOnReadsBackWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000701", "a1LocIPC001", "MNT0001");
        ScheduledMaintenanceActivity screen = openFromHub(iotId);
        // Nothing was ever set: automatic reboot off, every day at 03:00.
        assertEquals("03:00", ((SettingsItemView) screen.findViewById(R.id.view_take_effect_time)).getRightText());
        assertEquals(screen.getString(R.string.everyday), ((SettingsItemView) screen.findViewById(R.id.view_take_effect_date)).getRightText());
        CheckBox enable = screen.findViewById(R.id.view_enable).findViewById(R.id.right_check_box);
        assertFalse(enable.isChecked());
        enable.performClick();
        // The toast is read after run, so the camera's answer to the click has arrived first.
        SettingDevices.run(500);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        screen.finish();

        ScheduledMaintenanceActivity again = openFromHub(iotId);
        // A new screen reads from the camera, so this ticked box proves the switch was kept.
        assertTrue(((CheckBox) again.findViewById(R.id.view_enable).findViewById(R.id.right_check_box)).isChecked());
    }
}
