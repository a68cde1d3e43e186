/*
 * Runs a bound camera's light pages through Robolectric. Each test binds a camera with
 * SettingDevices, opens a light page, changes one choice, then finishes that page and opens a
 * fresh one to show the choice was stored rather than only displayed. The first two tests reach
 * LightSettingActivity from the settings hub's infrared row. The third builds the hub first and
 * then starts NewDeviceInfraredSettingActivity directly with the camera's iotId. The JUnit @After
 * method signs out after every test.
 */
package com.evderix.jcoplus.setting.activity.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LightSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /**
     * Builds the hub from the camera's settings intent, goes through its view_infrared_mode row
     * and returns the page that opened as a LightSettingActivity.
     */
    private static LightSettingActivity openFromHub(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_infrared_mode, LightSettingActivity.class, 1000);
    }

    @Test
    public void lightModeSavedReadsBackWhenTheScreenOpensAgain() {
        String iotId = SettingDevices.bind("13800000301", "a1LocIPC001", "LGT0001");
        // A model without a warning light: its light page is the plain camera's, at its factory soft light sensing.
        LightSettingActivity light = openFromHub(iotId);
        SettingsItemView openMode = light.findViewById(R.id.light_open_mode);
        assertEquals(light.getString(R.string.light_soft_photosensitive_mode), openMode.getRightText());
        // The click opens a chooser. Index 0 turns the row from soft to hard light sensing, and
        // the row shows the new mode before anything is saved.
        openMode.performClick();
        SettingDevices.pick(0);
        assertEquals(light.getString(R.string.light_hard_photosensitive_mode), openMode.getRightText());
        // On this page the change goes out only through Save. The success toast is checked after
        // run(1000), so the save's reply has been handled first.
        light.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(1000);
        assertEquals(light.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        light.finish();

        // A new page instance has to read the mode back from the camera, so this checks the stored
        // value and not the first page's view state.
        LightSettingActivity again = openFromHub(iotId);
        SettingsItemView openMode2 = again.findViewById(R.id.light_open_mode);
        assertEquals(again.getString(R.string.light_hard_photosensitive_mode), openMode2.getRightText());
    }

    @Test
    public void aCameraThatSeesFacesAtNightOffersItsFaceLevelAndKeepsTheOneChosen() {
        String iotId = SettingDevices.bind("13800000302", "a1LocIPC001", "LGT0002");
        // The face option is set on the device before the page opens, and the next assert expects
        // the see_face row to be shown.
        SettingDevices.device(iotId, "devappopt -act set -face 1");
        LightSettingActivity light = openFromHub(iotId);
        assertTrue(light.findViewById(R.id.see_face).isShown());
        light.findViewById(R.id.see_face).performClick();
        // Choice 3 is read back below as the high level. No Save is pressed, so the pick itself
        // has to store it.
        SettingDevices.pick(3);
        SettingDevices.run(1000);
        light.finish();

        LightSettingActivity again = openFromHub(iotId);
        assertEquals(again.getString(R.string.level_high), ((SettingsItemView) again.findViewById(R.id.see_face)).getRightText());
    }

    @Test
    public void theNewLightControlPageOffersTheFaceLevelOfACameraThatEnhancesFacesAndKeepsTheOneChosen() {
        String iotId = SettingDevices.bind("13800000303", "a1LocQPC001", "LGT0003");
        SettingDevices.device(iotId, "devappopt -act set -face 1");
        // The hub reads what the camera can do.
        Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup();
        // The wait lets the hub's reading finish before the light page is opened.
        SettingDevices.run(1000);
        NewDeviceInfraredSettingActivity light = openNewInfrared(iotId);
        assertTrue(light.findViewById(R.id.see_face).isShown());
        light.findViewById(R.id.see_face).performClick();
        SettingDevices.pick(3);
        SettingDevices.run(1000);
        light.finish();

        NewDeviceInfraredSettingActivity again = openNewInfrared(iotId);
        assertEquals(again.getString(R.string.level_high), ((SettingsItemView) again.findViewById(R.id.see_face)).getRightText());
    }

    /** Opens the page as DeviceUtil.openLight starts it, with the camera's iotId. */
    private static NewDeviceInfraredSettingActivity openNewInfrared(String iotId) {
        // The iotId extra is all the page is given. run(1000) follows the build so the page has
        // handled the camera's reply before its rows are checked.
        Intent intent = new Intent(JcoApplication.get(), NewDeviceInfraredSettingActivity.class);
        intent.putExtra("iotId", iotId);
        NewDeviceInfraredSettingActivity page = Robolectric.buildActivity(NewDeviceInfraredSettingActivity.class, intent).setup().get();
        SettingDevices.run(1000);
        return page;
    }
}
