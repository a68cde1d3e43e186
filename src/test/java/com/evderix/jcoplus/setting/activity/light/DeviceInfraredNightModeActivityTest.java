/*
 * Checks the infrared night mode screen, opened from the settings hub. It has three cards:
 * automatic switching, always on and always off. ticked finds the selected card by the drawable
 * its tick was created from. The test reads a fresh camera's mode, selects always on, and checks a
 * reopened screen.
 */
package com.evderix.jcoplus.setting.activity.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfraredNightModeActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    private static DeviceInfraredNightModeActivity openFromHub(String iotId) {
        return SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_infrared_mode, DeviceInfraredNightModeActivity.class, 500);
    }

    /** The card whose tick shows, by its view id. */
    private static int ticked(Activity screen) {
        // Each card holds its own iv_select view, and its tick drawable marks the one that is
        // chosen.
        for (int id : new int[] {R.id.view_switch, R.id.view_on, R.id.view_off}) {
            android.view.View tick = screen.findViewById(id).findViewById(R.id.iv_select);
            // The drawable is matched by the resource it was created from, which shows the
            // selected state regardless of how the view draws it.
            if (shadowOf(tick.getBackground()).getCreatedFromResId() == R.drawable.ico_select1_yes) return id;
        }
        // 0 means no card is ticked. It never equals a card id, because Android resource ids are
        // never 0.
        return 0;
    }

    @Test
    public void aNewCameraSwitchesNightVisionByItselfAndKeepsAlwaysOn() {
        String iotId = SettingDevices.bind("13800001007", "a1LocSPC001", "NIT0001");
        DeviceInfraredNightModeActivity night = openFromHub(iotId);
        // Nothing was ever set: the camera answers its factory mode, night vision by the light sensor.
        assertNotEquals(night.getString(R.string.get_info_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.view_switch, ticked(night));
        // The click goes to the card's background view, which is the part that takes the
        // selection.
        night.findViewById(R.id.view_on).findViewById(R.id.rel_settings_item_view_bg).performClick();
        SettingDevices.run(500);
        night.finish();

        // The new screen's tick comes from the camera, so always on was stored.
        assertEquals(R.id.view_on, ticked(openFromHub(iotId)));
    }
}
