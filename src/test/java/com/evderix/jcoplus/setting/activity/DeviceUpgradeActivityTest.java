/*
 * Drives the firmware-upgrade flow through Robolectric-built activities, from a bound camera's
 * settings hub to its upgrade page and back. The two tests reach the hub differently: one opens it
 * straight from SettingDevices.settings, the other goes through the camera's live page and its
 * settings button. Both then hand the hub to upgrade(), which checks the offer text, starts the
 * upgrade, leaves and rebuilds the page until the success toast shows, and confirms the camera's
 * version list. The first test then reopens the hub and the upgrade page to see that no newer
 * version is offered.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.ipcview.activity.VideoLpcActivity;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.SettingsItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

/** A fresh camera is offered its product's newer firmware and upgrades to it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpgradeActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so each test's bind starts after the previous
        // account is signed out.
        TestSupport.signOut();
    }

    @Test
    public void aFreshCameraUpgradesToItsProductsNewestFirmwareAndThenRunsTheNewest() {
        // The returned id keys both the settings intent and the later read of the camera's version
        // list inside upgrade().
        String iotId = SettingDevices.bind("13800000603", "a1LocSPC001", "OTA0003");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        // Gives the hub's requests time to be answered before upgrade() asserts that its firmware
        // row is shown.
        SettingDevices.run(500);
        upgrade(hub, iotId, "V2.0.7", "V2.0.9");

        DeviceSettingActivity again = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        // This reopened hub's firmware row must already name the version upgrade() moved to, so
        // the helper has to finish before this point.
        assertEquals("V2.0.9", ((SettingsItemView) again.findViewById(R.id.view_update)).getRightText());
        again.findViewById(R.id.view_update).performClick();
        DeviceUpgradeActivity latest = Robolectric.buildActivity(DeviceUpgradeActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        SettingDevices.run(500);
        // On a camera that is already up to date, the title reads the up-to-date string, and the
        // info line reads the tip followed by the running version.
        assertEquals(latest.getString(R.string.rom_ver_is_lastest), ((TextView) latest.findViewById(R.id.tv_update_info_title)).getText().toString());
        assertEquals(latest.getString(R.string.firmware_device_tip) + "V2.0.9", ((TextView) latest.findViewById(R.id.tv_update_info)).getText().toString());
        latest.findViewById(R.id.btn_update).performClick();
        SettingDevices.run(500);
        // Pressing the button again on an up-to-date page turns its label into the recheck text
        // rather than starting anything.
        assertEquals(latest.getString(R.string.recheck_tip), ((TextView) latest.findViewById(R.id.btn_update)).getText().toString());
    }

    @Test
    public void aFresh4gBatteryCameraWokenByItsLivePageUpgrades() {
        LiveSupport.start("13800000604");
        // Unlike SettingDevices.bind, the account is given earlier to LiveSupport.start, and bind
        // takes only the two remaining strings.
        String iotId = LiveSupport.bind("a1LocLPC4G1", "OTA0004");
        // Its live page wakes it; its settings open from there.
        Activity live = Robolectric.buildActivity(VideoLpcActivity.class, LiveSupport.openCard()).setup().get();
        LiveSupport.waitForPlayer();
        live.findViewById(R.id.iv_full_set).performClick();
        // The hub is built from whatever intent the live page's settings button started, so it
        // carries that page's extras rather than SettingDevices.settings.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        // Waits twice as long as the direct hub opens in this file before upgrade() checks the
        // firmware row.
        SettingDevices.run(1000);
        upgrade(hub, iotId, "V6.1.1", "V6.1.3");
    }

    /** From the hub's firmware row: the offer from one version to the next, taken; the user leaves and comes back until it is done. */
    private static void upgrade(DeviceSettingActivity hub, String iotId, String from, String to) {
        assertTrue(hub.findViewById(R.id.view_update).isShown());
        hub.findViewById(R.id.view_update).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is kept in next and
        // reused below to rebuild the page.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(DeviceUpgradeActivity.class.getName(), next.getComponent().getClassName());
        DeviceUpgradeActivity upgrade = Robolectric.buildActivity(DeviceUpgradeActivity.class, next).setup().get();
        SettingDevices.run(500);
        // The expected text joins the label, the old version, a space, the offer string, a space
        // and the new one, e.g. ...V2.0.7 ...V2.0.9.
        assertEquals(upgrade.getString(R.string.firmware_device) + from + " " + upgrade.getString(R.string.firmware_can_update_to) + " " + to,
                ((TextView) upgrade.findViewById(R.id.tv_update_info)).getText().toString());
        upgrade.findViewById(R.id.btn_update).performClick();
        SettingDevices.run(500);
        // Leaves the page while the upgrade is still under way; the rebuilt page must then report
        // the result by itself.
        upgrade.onBackPressed();
        DeviceUpgradeActivity again = Robolectric.buildActivity(DeviceUpgradeActivity.class, next).setup().get();
        // Polls until the latest toast is the success string, failing the test if idleUntil
        // returns false.
        assertTrue(TestSupport.idleUntil(() -> again.getString(R.string.firmware_update_success).equals(ShadowToast.getTextOfLatestToast()), 30));
        // The camera's own list, not the page, has to name the target version, e.g.
        // version=V2.0.9.
        assertTrue(SettingDevices.read(iotId, "devappopt -act list").contains("version=" + to));
    }
}
