package com.evderix.jcoplus.adddevice.activity;

import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.next;
import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalWlanActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotspotAddTest {

    @Before
    public void setUp() {
        // The nanoTime suffix gives every test its own account, so cameras bound in one test are
        // not seen by another.
        Devices.signIn("hot" + System.nanoTime() + "@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Pending main-looper work runs before the flag is reset and the session ends, so nothing
        // queued by the test runs signed out.
        TestSupport.idle();
        JcoApplication.get().setLocalLogin(false);
        TestSupport.signOut();
    }

    /** The camera's own session is a native stand-in that finds no camera, so the page reports it and closes. */
    @Test
    public void addOnTheCameraHotspotAsksForItsAccessPasswordAndReportsNoCamera() {
        WifiAddFlowTest.onWifi("HSIPC-123456");
        MainActivity main = Devices.openList();
        main.findViewById(R.id.btn_add_device).performClick();
        // On an HSIPC- network the add button leads to the access-password page, not to the
        // scanner that the home-Wi-Fi test expects.
        Activity pwd = start(next(main, SetAccessPwdOfAddDeviceActivity.class));
        // One second of main-looper time lets the connection attempt fail and its toast show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(pwd.getString(R.string.local_device_conn_error), ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
    }

    /** A camera on its hotspot (placed on this machine, the gateway 127.0.0.1) whose access password was changed. */
    @Test
    public void addOnTheCameraHotspotRefusesAWrongAccessPasswordAndGoesOnWithTheRightOne() throws Exception {
        // The id is both the placed camera's id and the hotspot's suffix, HSIPC-123458.
        Activity pwd = accessPasswordPage("123458");
        // The default password refused, the page asks for the camera's own, in its heading too.
        assertEquals("Enter the camera's access password", ShadowToast.getTextOfLatestToast());
        android.widget.TextView title = pwd.findViewById(R.id.tv_set_pwd_title);
        assertEquals(pwd.getString(R.string.check_password), title.getText().toString());
        // The field has its row's whole width, so its hint shows whole.
        View field = pwd.findViewById(R.id.et_password);
        assertEquals(((View) field.getParent()).getWidth(), field.getWidth());
        // type resets the toasts first, so the check below sees only this attempt's message.
        type(pwd, "Wrong20261");
        assertEquals(pwd.getString(R.string.check_password), ShadowToast.getTextOfLatestToast());
        // A refused password leaves the page in place: no activity has been started.
        assertEquals(null, shadowOf(pwd).peekNextStartedActivity());
        type(pwd, "Camera2026");
        next(pwd, SelectTypeOfAddDeviceActivity.class);
    }

    /** The add's access-password page, with the phone on the hotspot of a camera placed there (gateway 127.0.0.1). */
    private static Activity accessPasswordPage(String id) throws Exception {
        // The camera is placed with a changed access password, which is why the default one is
        // refused first.
        com.evderix.stubs.camera.LanCamera.place(id, "127.0.0.1", "IPC", "Camera2026");
        WifiAddFlowTest.onWifi("HSIPC-" + id);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        // The phone takes an address in the same 127.0.0.x range as the camera at 127.0.0.1.
        shadowOf(wifi.getConnectionInfo()).setInetAddress(java.net.InetAddress.getByName("127.0.0.5"));
        MainActivity main = Devices.openList();
        main.findViewById(R.id.btn_add_device).performClick();
        Activity pwd = start(next(main, SetAccessPwdOfAddDeviceActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return pwd;
    }

    /** "Connect the camera to Wi-Fi" lists the networks the camera sees and hands it the chosen one. */
    @Test
    public void theCameraOnItsHotspotListsTheNetworksItSeesAndTakesTheChosenOne() throws Exception {
        Activity pwd = accessPasswordPage("123459");
        Activity wlan = wifiPage(pwd);
        android.widget.ListView list = wlan.findViewById(R.id.setting_wlan_lv);
        // Row 0 is tapped, which the expectation below takes to be HomeNet, and the dialog it
        // opens takes the home password.
        list.performItemClick(null, 0, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_local_password)).setText("home-pass");
        dialog.findViewById(R.id.btn_sure_ok).performClick();
        // The camera itself is asked for its Wi-Fi settings until they show mode 1, HomeNet and
        // the password typed in the dialog.
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(com.evderix.stubs.camera.LanCamera.jcp("127.0.0.1", "wificfg -act list"))
                .matches(".*mode=1;ssid=HomeNet;.*weppasswd=home-pass;.*"), 30));
    }

    /** A camera already on the home network and signed in to the cloud: tapping that network says it is connected. */
    @Test
    public void aCameraAlreadyOnTheHomeNetworkSaysItsServiceIsConnected() throws Exception {
        Activity pwd = accessPasswordPage("123460");
        // The camera is set to report HomeNet joined, with status 1 and an address, before the
        // list page reads it.
        com.evderix.stubs.camera.LanCamera.jcp("127.0.0.1", "wificfg -act set -mode 1 -ssid HomeNet -status 1 -ip 192.168.1.20");
        Activity wlan = wifiPage(pwd);
        android.widget.ListView list = wlan.findViewById(R.id.setting_wlan_lv);
        list.performItemClick(null, 0, 0);
        // The dialog's title view carries the connected message that is compared.
        android.widget.TextView content = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_title);
        assertEquals(wlan.getString(R.string.ap_device_connect_service_succ), content.getText().toString());
    }

    /** From the access-password page, the right password and "Connect the camera to Wi-Fi": the page listing the camera's networks. */
    private static Activity wifiPage(Activity pwd) {
        type(pwd, "Camera2026");
        Activity select = start(next(pwd, SelectTypeOfAddDeviceActivity.class));
        button(select, select.getString(R.string.activity_add_device_select_type_wifi)).performClick();
        Activity wlan = start(next(select, LocalWlanActivity.class));
        android.widget.ListView list = wlan.findViewById(R.id.setting_wlan_lv);
        // The list is ready only when the camera's scan has filled all three rows; later taps rely
        // on that.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3, 30));
        return wlan;
    }

    /**
     * Types a password on the access-password page and taps OK, leaving one second for the check
     * to answer.
     */
    private static void type(Activity pwd, String password) {
        ShadowToast.reset();
        ((android.widget.EditText) pwd.findViewById(R.id.et_password)).setText(password);
        // TestSupport.armClicks comes before each btn_ok tap in these tests.
        TestSupport.armClicks();
        pwd.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void addOnHomeWifiOpensTheScanner() {
        // A home network name without the HSIPC- prefix sends the add straight to the scanner.
        WifiAddFlowTest.onWifi("HomeNet");
        MainActivity main = Devices.openList();
        main.findViewById(R.id.btn_add_device).performClick();
        next(main, DeviceCaptureActivity.class);
    }

    @Test
    public void hotspotChoicesOpenCameraWifiOrLocalViewing() {
        WifiAddFlowTest.onWifi("HSIPC-123456");
        // The type page is opened directly, skipping the access-password step.
        Activity select = start(new Intent(RuntimeEnvironment.getApplication(), SelectTypeOfAddDeviceActivity.class));
        button(select, select.getString(R.string.activity_add_device_select_type_wifi)).performClick();
        next(select, LocalWlanActivity.class);
        // Both choices are tapped on the same page, each one's started page checked right after
        // its tap.
        button(select, select.getString(R.string.activity_add_device_select_type_local)).performClick();
        next(select, LocalMainActivity.class);
        // Choosing local viewing sets the application's local-login flag, which tearDown clears.
        assertTrue(JcoApplication.get().isLocalLogin());
    }

    /**
     * Searches only the direct children of the layout root for a Button whose text equals the
     * given string, so a button nested deeper is not found. contentEquals compares the String with
     * the button's CharSequence text. With no match it fails the test with an AssertionError
     * naming the text.
     */
    private static Button button(Activity a, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        }
        throw new AssertionError("no button " + text);
    }
}
