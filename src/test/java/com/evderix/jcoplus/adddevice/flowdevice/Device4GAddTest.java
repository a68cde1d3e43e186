/*
 * Robolectric tests of the 4G camera add: the guided steps up to a QR screen, the code that screen
 * shows, and the cloud bind that follows. openQr walks the add-type list's 4G row through the init
 * and cue pages to Device4GQrActivity. The code is decoded to JSON (b, t, p), and the tests either
 * let its timer run out or report the token a camera would derive through
 * IoTCloudStore.reportToken. The scanned-label and offline paths check the card-link requests that
 * TestSupport.server records, read through last. setUp gives every spoken prompt a fixed length so
 * timed steps go on.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.next;
import static com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.activity.LocalDeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.MultiDeviceNameActivity;
import com.evderix.jcoplus.adddevice.wifidevice.WifiAddFlowTest;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.device4g.activity.Device4GSearchingActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Device4GAddTest {

    @Before
    public void setUp() {
        Devices.signIn("fourg" + System.nanoTime() + "@example.com");
        // the spoken prompt lasts one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        TestSupport.idle();
        TestSupport.signOut();
    }

    /** From the add-type list (rows: Wi-Fi, 4G, wired, LAN search) through the 4G steps to the QR page. */
    private static Device4GQrActivity openQr() {
        // An empty device_id opens the list with no camera already chosen.
        Activity type = start(new Intent(RuntimeEnvironment.getApplication(), DeviceAddTypeActivity.class)
                .putExtra("device_id", ""));
        // Devices.row gives the view of row 1; the tap goes to its viewClick child.
        Devices.row((RecyclerView) type.findViewById(R.id.recyclerView), 1).findViewById(R.id.viewClick).performClick();
        Activity a = start(next(type, Device4GInitActivity.class));
        // The init and cue pages share the btn_init_device id for their go-on button.
        a.findViewById(R.id.btn_init_device).performClick();
        a = start(next(a, Device4GQrCuesActivity.class));
        a.findViewById(R.id.btn_init_device).performClick();
        return (Device4GQrActivity) start(next(a, Device4GQrActivity.class));
    }

    /** No 4G camera reports the shown code to the IoT stand-in, so the wait ends on the connect error. */
    @Test
    public void qrForThe4GCameraWaitsThenShowsConnectErrorAndReAddStartsOver() throws Exception {
        Device4GQrActivity qr = openQr();

        // the code holds the camera's password, a MAC and a six-digit random number
        JSONObject code = new JSONObject(WifiAddFlowTest.decode(
                ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQr)).getDrawable()).getBitmap()));
        // b is twelve upper-case hex characters, t six digits, and p is not empty.
        assertTrue(code.getString("b").matches("[0-9A-F]{12}"));
        assertTrue(code.getString("t").matches("[0-9]{6}"));
        assertTrue(code.getString("p").length() > 0);

        // 121 one-second steps carry the screen past its wait; with no token reported it opens the
        // connect error page.
        for (int s = 0; s < 121; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Activity error = start(next(qr, Device4GConnectErrorActivity.class));
        // Re-add goes back to the 4G init page to start over.
        error.findViewById(R.id.btnReAdd).performClick();
        next(error, Device4GInitActivity.class);
    }

    /** The camera reads the shown code and announces its token to the cloud; the screen then binds it. */
    @Test
    public void theCameraThatReadTheQrIsBoundAndNamed() throws Exception {
        Device4GQrActivity qr = openQr();
        JSONObject code = new JSONObject(WifiAddFlowTest.decode(
                ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQr)).getDrawable()).getBitmap()));
        // What the camera works out from the code it read (MAC, random number, password), as a test's own call.
        String token = com.evderix.jcoplus.util.StringEncrypt.SHA256(com.evderix.jcoplus.util.StringUtil.getSharOriginData(
                code.getString("b"), code.getString("t"), code.getString("p"))).substring(0, 32).toUpperCase();
        String dn = "LPCQ" + System.nanoTime();
        // Reporting under product key a1LocLPC4G1 and a fresh name makes that name the one the
        // screen binds.
        com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.reportToken("a1LocLPC4G1", dn, token);

        // Up to 15 one-second steps, stopping as soon as a page is started.
        for (int s = 0; s < 15 && shadowOf(qr).peekNextStartedActivity() == null; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Intent naming = next(qr, MultiDeviceNameActivity.class);
        assertEquals(dn, naming.getStringExtra("deviceName"));
        // A non-empty iotId shows the bind returned the cloud's id for the camera.
        assertFalse(naming.getStringExtra("iotId").isEmpty());
    }

    /** The user leaves the code screen while the bind of the camera that read the code runs, and the bind fails. */
    @Test
    public void leavingWhileTheBindRunsOpensNoErrorScreenWhenTheBindFails() throws Exception {
        Device4GQrActivity qr = openQr();
        JSONObject code = new JSONObject(WifiAddFlowTest.decode(
                ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQr)).getDrawable()).getBitmap()));
        String token = com.evderix.jcoplus.util.StringEncrypt.SHA256(com.evderix.jcoplus.util.StringUtil.getSharOriginData(
                code.getString("b"), code.getString("t"), code.getString("p"))).substring(0, 32).toUpperCase();
        com.aliyun.iot.aep.sdk.apiclient.IoTCloudStore.reportToken("a1LocLPC4G1", "LPCL" + System.nanoTime(), token);

        // up to the first token check, at 110 s
        TextView time = qr.findViewById(R.id.tvTime);
        // Tasks run one at a time so the test stops exactly when the timer reads 110s, the first
        // token check.
        while (!"110s".equals(time.getText().toString())) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the session ends meanwhile, so the cloud refuses the bind
        TestSupport.signOut();
        // The private isBinding field shows when the bind has begun; the page is left only then.
        while (!(Boolean) ReflectionHelpers.getField(qr, "isBinding")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        qr.onBackPressed();
        // Idling lets the failed bind answer arrive after the page was left; the page finishes and
        // starts no error screen.
        TestSupport.idle();
        assertTrue(qr.isFinishing());
        assertEquals(null, shadowOf(qr).peekNextStartedActivity());
    }

    @Test
    public void scanned4GCodeBindsLinksItsCardAndOpensNaming() {
        String dn = "LPC" + System.nanoTime();
        DeviceCaptureActivity scanner = DeviceCaptureActivityTest.openScanner();
        // a 4G camera's label: productKey@deviceName@iccid
        DeviceCaptureActivityTest.showToCamera(scanner, "a1LocLPC4G1@" + dn + "@89860000000000000001");
        // A 4G label goes straight to multi-device naming, carrying the iccid and the bound iotId.
        Intent naming = DeviceCaptureActivityTest.nextStarted(scanner);
        assertEquals(MultiDeviceNameActivity.class.getName(), naming.getComponent().getClassName());
        assertEquals("89860000000000000001", naming.getStringExtra("iccid"));
        String iotId = naming.getStringExtra("iotId");
        // Waits until a card-link request has been recorded whose deviceId is the iotId given to
        // naming.
        assertTrue(TestSupport.idleUntil(() -> !TestSupport.server().received("/simController/v2/deviceBindCard").isEmpty()
                && iotId.equals(last("/simController/v2/deviceBindCard").get("deviceId")), 30));
        assertEquals("89860000000000000001", last("/simController/v2/deviceBindCard").get("iccid"));
    }

    /** The offline add (after the card's web page) searches and binds the camera, then names it. */
    @Test
    public void offlineAddSearchBindsLinksTheCardAndNamingStays() {
        String dn = "LPCO" + System.nanoTime();
        // The offline search receives the camera's ids and card number directly as extras.
        Activity searching = start(new Intent(RuntimeEnvironment.getApplication(), Device4GSearchingActivity.class)
                .putExtra("productKey", "a1LocLPC4G1").putExtra("deviceName", dn)
                .putExtra("iccid", "89860000000000000002"));
        TestSupport.idleUntil(() -> shadowOf(searching).peekNextStartedActivity() != null, 30);
        Activity naming = start(next(searching, LocalDeviceNameActivity.class));
        // the naming screen gets the camera's ids under the names it reads
        assertFalse(naming.isFinishing());
        // The card-link request must carry this test's iccid, not one left by another test.
        assertTrue(TestSupport.idleUntil(() -> !TestSupport.server().received("/simController/v2/deviceBindCard").isEmpty()
                && "89860000000000000002".equals(last("/simController/v2/deviceBindCard").get("iccid")), 30));
    }

    /**
     * Returns the latest request recorded for a path; the list must not be empty, so callers check
     * isEmpty first.
     */
    private static java.util.Map<String, String> last(String path) {
        java.util.List<java.util.Map<String, String>> all = TestSupport.server().received(path);
        return all.get(all.size() - 1);
    }

    @Test
    public void resetStepsLeadBackToTheCodeScreen() {
        // Opens the init page alone, with no camera chosen, for the reset detour.
        Activity init = start(new Intent(RuntimeEnvironment.getApplication(), Device4GInitActivity.class)
                .putExtra("device_id", ""));
        // tv_no_voice leads to the reset steps, which end back on the QR cue page.
        init.findViewById(R.id.tv_no_voice).performClick();
        Activity reset = start(next(init, Device4GResetActivity.class));
        reset.findViewById(R.id.btn_reset).performClick();
        Activity resetNext = start(next(reset, Device4GResetNextActivity.class));
        resetNext.findViewById(R.id.btn_click).performClick();
        next(resetNext, Device4GQrCuesActivity.class);
    }
}
