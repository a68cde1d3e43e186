/*
 * Checks HouseKeepActivity, the power mode page opened from the hub's view_lpc_power_mode row for
 * a battery camera. Choosing power saving takes effect at once and reads back on a new page.
 * Choosing work mode raises a confirm dialog, and only confirming it changes what the camera
 * stores. The test checks this in the device's power list after each answer.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HouseKeepActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static HouseKeepActivity openFromHub(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_lpc_power_mode, HouseKeepActivity.class, 500);
    }

    @Test
    public void powerSavingReadsBackAndWorkModeIsSentOnlyOnceTheUserConfirms() {
        // The machine-learning battery camera: its live page reads no PIR sensor, so its power mode is the plain page.
        String iotId = SettingDevices.bind("13800000403", "a1LocLPCML1", "BAT0003");
        HouseKeepActivity screen = openFromHub(iotId);
        SettingsItemView mode = screen.findViewById(R.id.view_house_mode);
        assertEquals(screen.getString(R.string.lpc_work_mode), mode.getRightText());
        mode.performClick();
        // Index 1 is power saving. No dialog or save is involved, since the reopened page already
        // shows it.
        SettingDevices.pick(1);
        screen.finish();
        screen = openFromHub(iotId);
        assertEquals(screen.getString(R.string.power_saving_mode), ((SettingsItemView) screen.findViewById(R.id.view_house_mode)).getRightText());
        screen.findViewById(R.id.view_house_mode).performClick();
        SettingDevices.pick(0);
        // Cancelling must leave the device at powersaving=1, which is read from the device after
        // run(500).
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_cancel).performClick();
        SettingDevices.run(500);
        assertTrue(SettingDevices.read(iotId, "power -act list").contains("powersaving=1;alarm_switch=0;"));

        screen.findViewById(R.id.view_house_mode).performClick();
        SettingDevices.pick(0);
        // Confirming sends work mode, so the stored list turns to powersaving=0 while alarm_switch
        // stays 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        SettingDevices.run(500);
        assertTrue(SettingDevices.read(iotId, "power -act list").contains("powersaving=0;alarm_switch=0;"));
    }
}
