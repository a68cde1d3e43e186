package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUpgradeActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void cloudUpgradeShowsTheCameraFirmwareAsLatestWhenItRunsTheNewest() {
        String iotId = SettingDevices.bind("13800000602", "a1LocSPC001", "OTA0002");
        SettingDevices.device(iotId, "devappopt -act set -version V2.0.9 -ota 2");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        assertEquals("V2.0.9", ((SettingsItemView) hub.findViewById(R.id.view_update)).getRightText());
        hub.findViewById(R.id.view_update).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(DeviceUpgradeActivity.class.getName(), next.getComponent().getClassName());
        DeviceUpgradeActivity upgrade = Robolectric.buildActivity(DeviceUpgradeActivity.class, next).setup().get();
        SettingDevices.run(500);
        assertEquals(upgrade.getString(R.string.rom_ver_is_lastest), ((TextView) upgrade.findViewById(R.id.tv_update_info_title)).getText().toString());
        assertEquals(upgrade.getString(R.string.firmware_device_tip) + "V2.0.9", ((TextView) upgrade.findViewById(R.id.tv_update_info)).getText().toString());

        upgrade.findViewById(R.id.btn_update).performClick();
        SettingDevices.run(500);
        assertEquals(upgrade.getString(R.string.recheck_tip), ((TextView) upgrade.findViewById(R.id.btn_update)).getText().toString());
    }

    @Test
    public void anOlderCameraUpgradesToTheProductsNewestFirmware() {
        String iotId = SettingDevices.bind("13800000603", "a1LocSPC001", "OTA0003");
        SettingDevices.device(iotId, "devappopt -act set -version V2.0.7 -ota 2");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_update).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        DeviceUpgradeActivity upgrade = Robolectric.buildActivity(DeviceUpgradeActivity.class, next).setup().get();
        SettingDevices.run(500);
        assertEquals(upgrade.getString(R.string.firmware_device) + "V2.0.7 " + upgrade.getString(R.string.firmware_can_update_to) + " V2.0.9",
                ((TextView) upgrade.findViewById(R.id.tv_update_info)).getText().toString());
        upgrade.findViewById(R.id.btn_update).performClick();
        SettingDevices.run(500);
        // The user leaves while the camera upgrades, and comes back to the upgrade page.
        upgrade.onBackPressed();
        DeviceUpgradeActivity again = Robolectric.buildActivity(DeviceUpgradeActivity.class, next).setup().get();
        assertTrue(TestSupport.idleUntil(() -> again.getString(R.string.firmware_update_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        assertTrue(SettingDevices.read(iotId, "devappopt -act list").contains("version=V2.0.9"));
    }
}
