/*
 * Opens a bound camera's network pages from its settings hub and checks what they read from the
 * camera before anything is set. The wired page is reached through the advanced-settings page and
 * must show the camera's address, gateway and HTTP port. The Wi-Fi page must list three networks
 * and name the current one. Picking the second entry, typing a password in the PasswordDialog and
 * confirming has to finish the page and leave that SSID and password in the camera's Wi-Fi config.
 * The last test repeats this with a password holding a double quote, which must arrive unchanged.
 */
package com.evderix.jcoplus.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.setting.SettingDevices;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A cloud camera's wired-network and Wi-Fi pages, read from the camera before anything is set. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    @Test
    public void theWiredNetworkPageShowsTheCamerasAddressAndPort() {
        // Each test binds under its own first argument and device string, so no two tests share a
        // camera.
        String iotId = SettingDevices.bind("13800000111", "a1LocIPC001", "NET0001");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_advanced_settings).performClick();
        AdvanceSettingActivity advanced = Robolectric.buildActivity(AdvanceSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        SettingDevices.run(500);
        advanced.findViewById(R.id.view_lan_set).performClick();
        // The LAN page is built from the intent the advanced page started, so it gets whatever
        // extras that page passes.
        Intent next = shadowOf(advanced).getNextStartedActivity();
        LanNetworkSettingActivity lan = Robolectric.buildActivity(LanNetworkSettingActivity.class, next).setup().get();
        TextView ip = lan.findViewById(R.id.et_lan_ip);
        // Only the address is waited for; the gateway and port are read at once after it, so they
        // must be filled no later than the address.
        assertTrue(TestSupport.idleUntil(() -> "192.168.1.64".equals(ip.getText().toString()), 30));
        assertEquals("192.168.1.1", ((TextView) lan.findViewById(R.id.et_lan_gateway)).getText().toString());
        assertEquals("80", ((TextView) lan.findViewById(R.id.et_lan_http_port)).getText().toString());
    }

    @Test
    public void theWifiPageListsTheNetworksTheCameraSeesAndSendsTheChosenOne() {
        String iotId = SettingDevices.bind("13800000112", "a1LocIPC001", "NET0002");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_wireless).performClick();
        WlanNetworkSettingActivity wlan = Robolectric.buildActivity(WlanNetworkSettingActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView list = wlan.findViewById(R.id.setting_wlan_lv);
        // Waits until the adapter holds three networks; the click below relies on that to reach
        // the second one.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3, 30));
        assertTrue(TestSupport.idleUntil(() -> "HomeNet".equals(((TextView) wlan.findViewById(R.id.wifi_name)).getText().toString()), 30));
        // Position 1 with id 1 picks the second entry, which the later check expects to be
        // Office-2G.
        list.performItemClick(null, 1, 1);
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_local_password)).setText("office-pass");
        dialog.findViewById(R.id.btn_sure_ok).performClick();
        // The page finishing is taken as the sign that the chosen network has been sent.
        assertTrue(TestSupport.idleUntil(wlan::isFinishing, 30));
        String kept = SettingDevices.read(iotId, "wificfg -act list");
        // Passing kept as the assertion message prints the camera's whole Wi-Fi config if either
        // part is missing.
        assertTrue(kept, kept.contains("ssid=Office-2G;") && kept.contains("weppasswd=office-pass;"));
    }

    @Test
    public void aWifiPasswordWithADoubleQuoteReachesTheCameraWhole() {
        String iotId = SettingDevices.bind("13800000113", "a1LocIPC001", "NET0003");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, SettingDevices.settings(iotId)).setup().get();
        SettingDevices.run(500);
        hub.findViewById(R.id.view_wireless).performClick();
        WlanNetworkSettingActivity wlan = Robolectric.buildActivity(WlanNetworkSettingActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView list = wlan.findViewById(R.id.setting_wlan_lv);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3, 30));
        list.performItemClick(null, 1, 1);
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_local_password)).setText("office\"pass");
        dialog.findViewById(R.id.btn_sure_ok).performClick();
        assertTrue(TestSupport.idleUntil(wlan::isFinishing, 30));
        String kept = SettingDevices.read(iotId, "wificfg -act list");
        // The quote must appear as it was typed, with no escape, and the trailing semicolon shows
        // nothing was added after it.
        assertTrue(kept, kept.contains("ssid=Office-2G;") && kept.contains("weppasswd=office\"pass;"));
    }
}
