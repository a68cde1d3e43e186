/*
 * Covers NewLightSettingActivity, the light page the settings hub opens for lamp cameras. One test
 * follows the hub's infrared row to the page, checks its factory values, turns on timed lighting,
 * saves, and reads the device's stored light config. The other test turns power saving on from the
 * live page, then opens the light page from the hub and checks that it shows the saving ratio.
 * Both rely on SettingDevices to bind, wait on and read the simulated device.
 */
package com.evderix.jcoplus.setting.activity.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.VideoPageActivity;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewLightSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void aNewLampCameraShowsItsFactoryLightAndKeepsTimedLighting() {
        String iotId = SettingDevices.bind("13800001004", "a1LocAPC001", "LMP0001");
        SettingDevices.device(iotId, "devappopt -act set -face 1");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        // The hub must route this model to NewLightSettingActivity. Checking the started intent's
        // class catches a wrong route before the page is built from that intent.
        hub.findViewById(R.id.view_infrared_mode).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewLightSettingActivity.class.getName(), next.getComponent().getClassName());
        NewLightSettingActivity light = Robolectric.buildActivity(NewLightSettingActivity.class, next).setup().get();
        SettingDevices.run(500);
        // Nothing was ever set: an infrared board, lit by the light sensor, night from 18:00 to 06:00.
        assertEquals(View.VISIBLE, light.findViewById(R.id.view_infrared_mode).getVisibility());
        assertEquals("18:00-06:00", ((SettingsItemView) light.findViewById(R.id.color_setting_night_time)).getRightText());
        assertTrue(light.findViewById(R.id.see_face).isShown());
        // The tap goes to the row's inner rel_settings_item_view_bg view, as in the other row
        // clicks here. Timed lighting then goes out with Save.
        light.findViewById(R.id.view_definite_open_light).findViewById(R.id.rel_settings_item_view_bg).performClick();
        SettingDevices.run(300);
        light.findViewById(R.id.btn_save).performClick();
        SettingDevices.run(500);
        // Reading the device's lightextcfg list checks what the camera stored (irswitchmode=3)
        // instead of relying on the page's own display.
        assertTrue(SettingDevices.read(iotId, "lightextcfg -act list").contains("irswitchmode=3;"));
    }

    @Test
    public void aSolarLampCameraSavingPowerShowsItsSavingRatio() {
        String iotId = SettingDevices.bind("13800001005", "a1LocLSL001", "LSL500003");
        // The user turns power saving on from the live page's functions.
        VideoPageActivity live = Robolectric.buildActivity(VideoPageActivity.class, SettingDevices.settings(iotId).setClass(JcoApplication.get(), VideoPageActivity.class)).setup().get();
        SettingDevices.run(1000);
        LiveSupport.clickFun(live, R.string.saving_mode);
        SettingDevices.run(300);
        NewLightSettingActivity light = SettingDevices.openFromHub(SettingDevices.settings(iotId), R.id.view_infrared_mode, NewLightSettingActivity.class, 1000);
        SettingsContentView saving = light.findViewById(R.id.view_saving);
        assertTrue(saving.isShown());
        // After power saving is turned on, the saving row is both shown and carries 50% as its
        // right text.
        assertEquals("50%", saving.getRightText());
    }
}
