/*
 * Drives the camera-hotspot add screen under Robolectric. A signed-in user on the home network
 * types its password. The phone is then taken off Wi-Fi while the camera's hotspot shows in a
 * scan. The test checks that the screen opens the device-connect screen only once the connection
 * info reports the hotspot. The WifiManager shadow is the state the test and the activity share,
 * so each onWifi call changes what the activity reads next.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApNetworkConnectActivityTest {

    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /** Off Wi-Fi, the page joins the camera's hotspot through WifiManager and goes on once the phone is on it. */
    @Test
    public void joinsTheCameraHotspotAndGoesOn() {
        TestSupport.agree();
        TestSupport.signIn("13900000703");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        onWifi(wifi, "HomeNet");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApNetworkConnectActivity.class);
        intent.putExtra("hot_ssid", "HSIPC1234567");
        ApNetworkConnectActivity a = Robolectric.buildActivity(ApNetworkConnectActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_pwd)).setText("home-pass");
        // Clearing the connection before the tap leaves the screen on no network, with the hotspot
        // named by the "hot_ssid" extra visible in the scan result set next.
        onWifi(wifi, null);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("HSIPC1234567", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK]", -40, 2437)));
        a.findViewById(R.id.btn_next).performClick();
        TestSupport.idle();
        // peek leaves the queue as it is; nothing has started yet because the phone is not on the
        // hotspot, so the screen must still be waiting.
        assertNull(shadowOf(a).peekNextStartedActivity());
        onWifi(wifi, "HSIPC1234567");
        // Two seconds of main-looper time let any delayed work the screen posted run and see the
        // new connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ApDeviceConnectActivity.class.getName(), next.getComponent().getClassName());
        // The extra names HomeNet, the network the phone was on when the screen was set up, not
        // the hotspot it joined afterwards.
        assertEquals("HomeNet", next.getStringExtra("wifi_ssid"));
        assertEquals("home-pass", next.getStringExtra("wifi_pwd"));
    }

    /**
     * A null ssid leaves the new WifiInfo's SSID unset, so the phone reads as being on no network.
     */
    private static void onWifi(WifiManager wifi, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wifi).setConnectionInfo(info);
    }
}
