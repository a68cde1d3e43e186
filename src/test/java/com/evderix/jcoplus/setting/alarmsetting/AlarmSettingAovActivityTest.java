/*
 * Opens the battery camera's alarm settings screen from the device settings hub, then checks its
 * factory state and what it keeps. One test flips car detection and reopens the screen to see the
 * switch come back on. The other turns car detection off on the device first, then checks the
 * alarm interval row and that no loading spinner is left showing. tearDown signs out so that each
 * test starts without an account.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingAovActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static AlarmSettingAovActivity openFromHub(String iotId) {
        // Battery cameras are reached through their own hub intent, batterySettings.
        return SettingDevices.openFromHub(SettingDevices.batterySettings(iotId), R.id.viewClickAiAlarm, AlarmSettingAovActivity.class, 1000);
    }

    @Test
    public void aNewCameraShowsItsFactoryCarDetectionAndKeepsTheSwitch() {
        String iotId = SettingDevices.bind("13800001003", "a1LocAOV001", "AOV0001");
        AlarmSettingAovActivity alarm = openFromHub(iotId);
        // Nothing was ever set: car detection off at medium sensitivity.
        SettingsItemCheckView car = alarm.findViewById(R.id.multi_view_car_detect);
        assertFalse(car.getRightCheck());
        assertEquals(alarm.getString(R.string.level_medium), ((SettingsItemView) alarm.findViewById(R.id.item_car_detect_sensitivity)).getRightText());
        car.findViewById(R.id.right_check_box).performClick();
        SettingDevices.run(500);
        alarm.finish();

        // A second openFromHub builds a new screen, so its switch state comes from the camera.
        assertTrue(((SettingsItemCheckView) openFromHub(iotId).findViewById(R.id.multi_view_car_detect)).getRightCheck());
    }

    @Test
    public void aCameraWithoutCarDetectionShowsItsAlarmIntervalAndNoSpinner() {
        String iotId = SettingDevices.bind("13800001013", "a1LocAOV001", "AOV0013");
        // Sends a command straight to the device before the screen opens, so the screen loads a
        // camera without car detection.
        SettingDevices.device(iotId, "devappopt -act set -car 0");
        AlarmSettingAovActivity alarm = openFromHub(iotId);
        SettingDevices.run(1000);
        assertEquals("2" + alarm.getString(R.string.minute), ((SettingsItemView) alarm.findViewById(R.id.item_time_type)).getRightText());
        Dialog spinner = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked: the test passes when it is not a LoadingDialog or is
        // no longer showing.
        assertFalse(spinner instanceof LoadingDialog && spinner.isShowing());
    }
}
