/*
 * Robolectric tests of adding a camera over Bluetooth: handing it the home Wi-Fi, and the search
 * that binds it from ids read over Bluetooth. The search page is driven by the extras isBluetooth,
 * blue_pk and blue_dn, and either opens naming, shows a refusal dialog, or goes back to the
 * Bluetooth scan. setUp signs in a new account, grants location and puts the phone on HomeNet
 * before any page opens. Waits are made with main-looper idling, except where the search's ticks
 * run in real time.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.next;
import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.activity.AddBluetoothActivity;
import com.evderix.jcoplus.adddevice.activity.LocalDeviceNameActivity;
import com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.ui.dialog.TipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothAddTest {

    @Before
    public void setUp() {
        // A new account each test, so a camera bound earlier does not count as this account's.
        Devices.signIn("ble" + System.nanoTime() + "@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiAddFlowTest.onWifi("HomeNet");
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        TestSupport.signOut();
    }

    /** No camera answers over Bluetooth here, so handing it the Wi-Fi ends on the Bluetooth failure. */
    @Test
    public void wifiForACameraThatNeverConnectedIsRefused() {
        // The BleDevice carries a MAC and an HDIPC- name, but no camera answers at that address.
        Activity connect = start(new Intent(RuntimeEnvironment.getApplication(), NetworkConnectBluetoothActivity.class)
                .putExtra("ble_device", new BleDevice("00:11:22:33:44:55", "HDIPC-445566")));
        // Two seconds of looper time for the Bluetooth connection to be tried and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) connect.findViewById(R.id.et_pwd)).setText("home-pass");
        connect.findViewById(R.id.btn_next).performClick();
        // With no Bluetooth link, tapping next ends on the failure toast and the page closes.
        assertEquals(connect.getString(R.string.bluetooth_fail_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(connect.isFinishing());
    }

    /** The camera's ids, read over Bluetooth, go to the search, which binds it and opens the naming. */
    @Test
    public void searchBindsTheCameraBluetoothNamed() {
        // A fresh device name, so no account already owns it.
        String dn = "BLE" + System.nanoTime();
        Activity searching = start(new Intent(RuntimeEnvironment.getApplication(), DeviceSearchingActivity.class)
                .putExtra("isBluetooth", true).putExtra("blue_pk", "a1LocIPC001").putExtra("blue_dn", dn));
        // Waits until the search has started a page; the page's kind is checked by next.
        TestSupport.idleUntil(() -> shadowOf(searching).peekNextStartedActivity() != null, 30);
        Intent naming = next(searching, LocalDeviceNameActivity.class);
        // The naming page receives the Bluetooth device name unchanged.
        assertEquals(dn, naming.getStringExtra("deviceName"));
    }

    /** A camera another account has added is refused in a sentence that names it. */
    @Test
    public void searchForACameraAddedByAnotherAccountSaysSo() {
        String dn = "BLE" + System.nanoTime();
        // Another account signs in and binds this camera, then the test signs in anew, so the
        // search runs for a non-owner.
        Devices.signOut();
        Devices.signIn("ble-owner" + System.nanoTime() + "@example.com");
        Devices.bind("a1LocIPC001", dn, "Shed");
        Devices.signOut();
        Devices.signIn("ble" + System.nanoTime() + "@example.com");
        start(new Intent(RuntimeEnvironment.getApplication(), DeviceSearchingActivity.class)
                .putExtra("isBluetooth", true).putExtra("blue_pk", "a1LocIPC001").putExtra("blue_dn", dn));
        // the dialog comes 100 ms after the cloud's answer
        TestSupport.idleUntil(() -> {
            // Each check advances 100 ms, giving the delayed dialog time to appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof TipDialog;
        }, 30);
        // The message names the camera as productKey@deviceName.
        assertEquals("This camera has already been added by another account(a1LocIPC001@" + dn + ")",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_info)).getText().toString());
    }

    @Test
    public void noWifiPromptHeardGoesBackToTheBluetoothScan() {
        Activity searching = start(new Intent(RuntimeEnvironment.getApplication(), DeviceSearchingActivity.class)
                .putExtra("isBluetooth", true).putExtra("blue_pk", "a1LocIPC001").putExtra("blue_dn", "BLEH"));
        // Tapping the no-Wi-Fi-prompt link leaves the search for the Bluetooth scan page.
        searching.findViewById(R.id.tv_listen_wifi_error).performClick();
        next(searching, AddBluetoothActivity.class);
    }

    /** Left for the Bluetooth scan with search ticks still queued, the search binds nothing and opens no naming after. */
    @Test
    public void searchLeftWithTicksQueuedOpensNothingAfter() throws Exception {
        // A controller is kept so the page can be paused, stopped and destroyed after it is left.
        ActivityController<DeviceSearchingActivity> c = Robolectric.buildActivity(DeviceSearchingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceSearchingActivity.class)
                        .putExtra("isBluetooth", true).putExtra("blue_pk", "a1LocIPC001").putExtra("blue_dn", "BLE" + System.nanoTime())).setup();
        // ticks come every 1.2 s in real time; the fourth would bind
        Thread.sleep(6000);
        // The page is left only after ticks have piled up during the real-time sleep.
        c.get().findViewById(R.id.tv_listen_wifi_error).performClick();
        next(c.get(), AddBluetoothActivity.class);
        // Destroying the page first means the queued ticks run only after the page is gone.
        c.pause().stop().destroy();
        // The wait's result is not used; it only gives queued ticks up to 5 to run. assertNull
        // then requires that none of them started a page.
        TestSupport.idleUntil(() -> shadowOf(c.get()).peekNextStartedActivity() != null, 5);
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
    }
}
