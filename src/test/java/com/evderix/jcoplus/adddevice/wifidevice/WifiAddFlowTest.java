/*
 * Walks the Wi-Fi camera add flow under Robolectric, one screen at a time. Each step taps a button
 * and takes the intent the activity started, via next. It checks that intent's target class and
 * builds that activity from it with start. The QR way runs to the end: password, voice prompt,
 * drawn QR code, device search, naming and the main list. The no-code way runs until it hands the
 * Wi-Fi name and password to the unnamed-camera search. setUp gives both tests a fresh account,
 * location permission, a phone on "HomeNet" and a one-second prompt.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.activity.AddBluetoothActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceNoCodeSearchActivity;
import com.evderix.jcoplus.adddevice.activity.LocalDeviceNameActivity;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.device.activity.DeviceInitActivity;
import com.evderix.jcoplus.device.activity.DeviceWifiAddActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivityTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;


@RunWith(RobolectricTestRunner.class)
public class WifiAddFlowTest {

    @Before
    public void setUp() {
        // System.nanoTime gives each test a new account name, so the list checked at the end holds
        // only what this test bound.
        Devices.signIn("wifi" + System.nanoTime() + "@example.com");
        // the phone is on the home Wi-Fi and may read its name
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        onWifi("HomeNet");
        // the spoken prompt lasts one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // lets ButterKnife's click debounce re-arm before the looper is reset
        TestSupport.idle();
        TestSupport.signOut();
    }

    @Test
    public void qrWayHandsWifiToCameraBindsNamesAndListsIt() throws Exception {
        // A unique device name lets the naming screen's extra be matched exactly later on.
        String dn = "IPCW" + System.nanoTime();
        // the scanner opens this screen when the scanned camera is not yet in the cloud
        Intent init = new Intent(RuntimeEnvironment.getApplication(), DeviceInitActivity.class)
                .putExtra("mProductKey", "a1LocIPC001").putExtra("mDeviceName", dn)
                .putExtra("hot_ssid", "").putExtra("qr_way", true);
        Activity a = start(init);
        a.findViewById(R.id.btn_init_device).performClick();

        a = start(next(a, NetworkConnectActivity.class));
        // The SSID field is filled from the connection info setUp gave the WifiManager shadow, not
        // typed by the test.
        assertEquals("HomeNet", ((TextView) a.findViewById(R.id.tv_ssid)).getText().toString());
        ((EditText) a.findViewById(R.id.et_pwd)).setText("secret123");
        a.findViewById(R.id.btn_next).performClick();

        a = start(next(a, VoiceCuesActivity.class));
        a.findViewById(R.id.btn_init_device).performClick();

        a = start(next(a, ScanningQrActivity.class));
        // the code the camera reads holds the Wi-Fi name and password
        assertEquals("{\"s\":\"HomeNet\",\"p\":\"secret123\"}", decode(ScanningQrActivity.bitmap));
        a.findViewById(R.id.btn_init_device).performClick();

        a = start(next(a, DeviceSearchingActivity.class));
        // the search tries to bind every fifth tick of its 1.2 s timer
        Activity searching = a;
        TestSupport.idleUntil(() -> shadowOf(searching).peekNextStartedActivity() != null, 30);

        Intent naming = next(a, LocalDeviceNameActivity.class);
        // The naming screen gets the same device name the init intent carried, so it has passed
        // through every screen in between.
        assertEquals(dn, naming.getStringExtra("deviceName"));
        a = start(naming);
        ((EditText) a.findViewById(R.id.etEditName)).setText("Hall");
        a.findViewById(R.id.viewSave).performClick();
        // the name goes to the IoT cloud and the group to the vendor server
        Activity naming2 = a;
        // As with the search, the wait ends once the naming screen has started anything, and the
        // check below says what.
        TestSupport.idleUntil(() -> shadowOf(naming2).peekNextStartedActivity() != null, 30);
        // Only the target class is checked here; the list is then opened afresh by
        // Devices.openList rather than from this intent.
        next(a, MainActivity.class);

        MainActivity main = Devices.openList();
        // Card 0 shows the nickname typed on the naming screen, so the save reached the list.
        assertEquals("Hall", ((TextView) Devices.card(main, 0).findViewById(R.id.tv_device_nick)).getText().toString());
    }

    @Test
    public void withoutACodeTheWifiWayEndsInTheSearchForUnnamedCameras() {
        DeviceCaptureActivity scanner = DeviceCaptureActivityTest.openScanner();
        scanner.findViewById(R.id.btn_no_code).performClick();
        Activity type = start(next(scanner, DeviceAddTypeActivity.class));
        // Row 0 of the add-type list is taken as the Wi-Fi way, which must lead to
        // DeviceWifiAddActivity.
        Devices.row((RecyclerView) type.findViewById(R.id.recyclerView), 0).findViewById(R.id.viewClick).performClick();
        Activity wifiAdd = start(next(type, DeviceWifiAddActivity.class));
        RecyclerView ways = wifiAdd.findViewById(R.id.recyclerView);
        // rows: QR, camera hotspot, Bluetooth
        Devices.row(ways, 1).findViewById(R.id.viewClick).performClick();
        // next consumes the started intent, and idle lets the click debounce noted in tearDown
        // re-arm, so the next row's tap is taken and checked on its own.
        next(wifiAdd, ApNetworkConnectActivity.class);
        TestSupport.idle();
        Devices.row(ways, 2).findViewById(R.id.viewClick).performClick();
        next(wifiAdd, AddBluetoothActivity.class);
        TestSupport.idle();
        // After trying the other two ways, the QR row is tapped last to carry on through the same
        // screens as the first test.
        Devices.row(ways, 0).findViewById(R.id.viewClick).performClick();

        Activity a = start(next(wifiAdd, DeviceInitActivity.class));
        a.findViewById(R.id.btn_init_device).performClick();
        a = start(next(a, NetworkConnectActivity.class));
        ((EditText) a.findViewById(R.id.et_pwd)).setText("secret123");
        a.findViewById(R.id.btn_next).performClick();
        a = start(next(a, VoiceCuesActivity.class));
        a.findViewById(R.id.btn_init_device).performClick();
        a = start(next(a, ScanningQrActivity.class));
        a.findViewById(R.id.btn_init_device).performClick();
        // Without a code the flow ends at the unnamed-camera search instead of the device search.
        // It carries the network name from setUp and the typed password.
        Intent search = next(a, DeviceNoCodeSearchActivity.class);
        assertEquals("HomeNet", search.getStringExtra("wifi_ssid"));
        assertEquals("secret123", search.getStringExtra("wifi_pwd"));
    }

    /**
     * Replaces the WifiManager shadow's connection info with a fresh WifiInfo whose SSID is the
     * given name.
     */
    public static void onWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    public static Activity start(Intent intent) {
        // The intent is passed to buildActivity, so its extras reach the new activity when setup
        // runs.
        return (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class named in the intent's component by reflection. An unknown name
            // becomes an IllegalStateException, so callers need not declare
            // ClassNotFoundException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen a started, which must be of the class. */
    public static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so another call on
        // the same activity returns the following start, or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        // The failure message adds the latest toast, which shows any error the screen toasted
        // instead of moving on.
        assertNotNull("nothing started from " + a.getClass().getSimpleName() + "; toast: "
                + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    public static String decode(Bitmap b) throws Exception {
        // Pixels are copied row by row with a stride of the width; a 300 by 300 bitmap would fill
        // 90000 ints. HybridBinarizer turns them black and white and MultiFormatReader returns the
        // decoded text.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                // the bitmap is the code alone, as drawn: read it as such (the camera-frame search misses ~1 in 50)
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
