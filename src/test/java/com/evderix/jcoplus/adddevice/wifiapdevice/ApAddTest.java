package com.evderix.jcoplus.adddevice.wifiapdevice;

import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.next;
import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.activity.LocalDeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.Devices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApAddTest {

    @Before
    public void setUp() {
        // A new account each test, so earlier bindings do not carry over.
        Devices.signIn("ap" + System.nanoTime() + "@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Queued work runs first, then the stack is emptied before the session ends.
        TestSupport.idle();
        // No page stays on top for a later test's own copy of it.
        com.evderix.jcoplus.util.ActivityStackUtil.clearAll();
        TestSupport.signOut();
    }

    /** The camera's session is a native stand-in that finds no camera: the page says so and stays for a retry. */
    @Test
    public void onTheCameraHotspotTheSessionFindsNoCamera() {
        WifiAddFlowTest.onWifi("HSIPC-123456");
        // No camera is placed for this hotspot, so the connection finds nothing.
        Activity connect = start(new Intent(RuntimeEnvironment.getApplication(), ApDeviceConnectActivity.class)
                .putExtra("wifi_ssid", "HomeNet").putExtra("wifi_pwd", "home-pass"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(connect.getString(R.string.local_device_conn_error), ShadowToast.getTextOfLatestToast());
        // Unlike the access-password page of the hotspot add, this page stays open for a retry.
        assertFalse(connect.isFinishing());
    }

    /** A camera on its hotspot (placed on this machine, the gateway 127.0.0.1), its access password changed, takes the home Wi-Fi; the add goes on with its identity. */
    @Test
    public void theCameraOnItsHotspotTakesTheHomeWifi() throws Exception {
        // The camera is placed with a changed access password, so the default password is refused.
        com.evderix.stubs.camera.LanCamera.place("123457", "127.0.0.1", "APC", "Camera2026");
        // No page of an earlier test stays on top (the app finishes a second copy of the top page at once).
        com.evderix.jcoplus.util.ActivityStackUtil.clearAll();
        WifiAddFlowTest.onWifi("HSIPC-123457");
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        // The phone takes an address in the camera's 127.0.0.x range.
        shadowOf(wifi.getConnectionInfo()).setInetAddress(java.net.InetAddress.getByName("127.0.0.5"));
        Activity connectPage = start(new Intent(RuntimeEnvironment.getApplication(), ApDeviceConnectActivity.class)
                .putExtra("wifi_ssid", "HomeNet").putExtra("wifi_pwd", "home-pass"));
        // The page connects 20 ms after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The default password is refused: the page asks for the camera's own.
        assertTrue(TestSupport.idleUntil(() -> "Enter the camera's access password".equals(ShadowToast.getTextOfLatestToast()), 30));
        ((android.widget.EditText) connectPage.findViewById(R.id.et_password)).setText("Camera2026");
        // Clicks are armed before the OK tap, as in the other access-password taps.
        TestSupport.armClicks();
        connectPage.findViewById(R.id.btn_ok).performClick();
        // The camera's own list must show HomeNet and home-pass before the network is switched.
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(com.evderix.stubs.camera.LanCamera.jcp("127.0.0.1",
                "wificfg -act list")).matches(".*ssid=HomeNet;.*weppasswd=home-pass;.*"), 30));
        // The phone leaves the hotspot (on mobile data now): the add goes on to sign-in with the camera's identity.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo.newInstance takes the detailed state, type, subtype, availability and
        // state.
        android.net.NetworkInfo mobile = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED);
        // Mobile connected, Wi-Fi disconnected, and mobile made the active network: the change the
        // page waits for.
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // Up to 300 rounds, each with a real 100 ms sleep for threads outside the main looper and
        // 500 ms of looper time, stopping once a page starts.
        for (int i = 0; i < 300 && shadowOf(connectPage).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        next(connectPage, com.evderix.jcoplus.account.activity.login.OALoginActivity.class);
        // The hand-over names the camera by the id it was placed with, under product key
        // a1LocAPC001.
        assertEquals("a1LocAPC001", JcoApplication.get().getRemoteDeviceKey());
        assertEquals("123457", JcoApplication.get().getRemoteDeviceName());
    }

    @Test
    public void aHomeWifiPasswordWithADoubleQuoteReachesTheCameraWhole() throws Exception {
        // The camera keeps the password admin, and none is typed here; the page gets through on
        // the password it tries itself.
        com.evderix.stubs.camera.LanCamera.place("123458", "127.0.0.1", "APC", "admin");
        WifiAddFlowTest.onWifi("HSIPC-123458");
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(java.net.InetAddress.getByName("127.0.0.5"));
        // The home password holds a double quote; the camera's list must show it intact.
        start(new Intent(RuntimeEnvironment.getApplication(), ApDeviceConnectActivity.class)
                .putExtra("wifi_ssid", "HomeNet").putExtra("wifi_pwd", "home\"pass"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(com.evderix.stubs.camera.LanCamera.jcp("127.0.0.1",
                "wificfg -act list")).matches(".*ssid=HomeNet;.*weppasswd=home\"pass;.*"), 30));
    }

    @Test
    public void aShortHomeWifiPasswordIsRefused() {
        // A five-character password ends the page at once with the password-digits toast.
        Activity connect = start(new Intent(RuntimeEnvironment.getApplication(), ApDeviceConnectActivity.class)
                .putExtra("wifi_ssid", "HomeNet").putExtra("wifi_pwd", "short"));
        assertTrue(ShadowToast.showedToast(connect.getString(R.string.password_digits)));
        assertTrue(connect.isFinishing());
    }

    /** After the camera took the Wi-Fi and the user signed in, the search binds the camera the hotspot named. */
    @Test
    public void signedInAfterTheHotspotTheSearchBindsTheCamera() {
        String dn = "APC" + System.nanoTime();
        // as ApDeviceConnectActivity leaves them for the sign-in and the search
        JcoApplication.get().setRemoteDeviceKey("a1LocAPC001");
        JcoApplication.get().setRemoteDeviceName(dn);
        JcoApplication.get().setRemoteDeviceSecret("secret");
        JcoApplication.get().setApAddDevice(true);
        Activity searching = start(new Intent(RuntimeEnvironment.getApplication(), DeviceSearchingActivity.class));
        TestSupport.idleUntil(() -> shadowOf(searching).peekNextStartedActivity() != null, 30);
        Intent naming = next(searching, LocalDeviceNameActivity.class);
        assertEquals(dn, naming.getStringExtra("deviceName"));
        // The default passed is true, so false means the search set mIsQrAdd to false explicitly.
        assertFalse(naming.getBooleanExtra("mIsQrAdd", true));
        // one search only: the hand-over is cleared
        assertEquals(null, JcoApplication.get().getRemoteDeviceKey());
    }

    @Test
    public void noWifiPromptHeardAfterTheHotspotGoesBackToIt() {
        JcoApplication.get().setRemoteDeviceKey("a1LocAPC001");
        JcoApplication.get().setRemoteDeviceName("APCH" + System.nanoTime());
        JcoApplication.get().setRemoteDeviceSecret("secret");
        JcoApplication.get().setApAddDevice(true);
        Activity searching = start(new Intent(RuntimeEnvironment.getApplication(), DeviceSearchingActivity.class));
        searching.findViewById(R.id.tv_listen_wifi_error).performClick();
        // The default passed is false, so the hotspot page must have been asked for with
        // mIsPassword true.
        assertTrue(next(searching, ApNetworkConnectActivity.class).getBooleanExtra("mIsPassword", false));
    }
}
