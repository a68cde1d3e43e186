/*
 * Robolectric tests of the QR scanner. Each test builds a frame that shows a QR code and hands it
 * to the shadow camera as a preview frame, then checks which activity, dialog, toast or server
 * request follows. The cases are known and unknown device codes, malformed codes, a device bound
 * by another account, transfer and share codes, a typed id, and album images with no code, for
 * both DeviceCaptureActivity and the library's ScanActivity. Tests call openScanner first, so the
 * camera is open, then showToCamera, and then read the result with nextStarted. setUp signs in a
 * unique account; tearDown drops the cached user and signs out.
 */
package com.evderix.jcoplus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.iot.ilop.page.scan.ScanActivity;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedOtherActivity;
import com.evderix.jcoplus.adddevice.activity.MultiDeviceNameActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceCaptureActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.agree();
        // System.nanoTime makes the address unique, so devices bound in earlier tests don't count
        // as this account's.
        TestSupport.signIn("scan" + System.nanoTime() + "@example.com");
    }

    @After
    public void tearDown() {
        // Pending work runs before the cached user is released.
        TestSupport.idle();
        // as the app's logout does: the cached user goes
        com.evderix.jcoplus.account.util.UserUtil.getInstance().release();
        TestSupport.signOut();
    }

    @Test
    public void scannedDeviceCodesAreLookedUpBoundAndOpenNaming() {
        // a factory code, a plain SPC, the AI IPC and a three-lens camera
        String[][] codes = {{"HC20000001", "a1LocIPC001", "IPC200001"}, {"SN10000004", "a1LocSPC001", "SPC100004"},
                {"SN30000001", "a1LocKAI001", "KAI300001"}, {"SN40000003", "a1LocVTRI01", "TRI400003"}};
        // Each row holds the scanned text, the expected productKey and the expected deviceName;
        // every code gets a fresh scanner.
        for (String[] c : codes) {
            DeviceCaptureActivity a = openScanner();
            showToCamera(a, c[0]);
            Intent next = nextStarted(a);
            assertEquals(MultiDeviceNameActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], next.getStringExtra("productKey"));
            assertEquals(c[2], next.getStringExtra("deviceName"));
            assertNotNull(next.getStringExtra("iotId"));
        }
        // a code the vendor doesn't know binds nothing
        DeviceCaptureActivity a = openScanner();
        showToCamera(a, "SN99999999");
        // The failed lookup leaves no activity started.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // one not of ten letters or digits is refused before the vendor is asked
        int asked = TestSupport.server().received("/deviceTask/v2/getDeviceInfoByCode").size();
        a = openScanner();
        showToCamera(a, "SN300001");
        assertEquals(a.getString(R.string.device_id_illegal_tip),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_info)).getText().toString());
        assertEquals(asked, TestSupport.server().received("/deviceTask/v2/getDeviceInfoByCode").size());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void codeTheVendorDoesNotKnowIsToldAndScanningGoesOn() {
        DeviceCaptureActivity a = openScanner();
        showToCamera(a, "SN99999998");
        // Waits for the tip dialog, up to the limit of 30 given to idleUntil.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30));
        assertEquals(a.getString(R.string.device_id_illegal_tip),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_info)).getText().toString());
        // its OK takes the scan up again: a known code then opens the naming
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_ok).performClick();
        // The same scanner reads again once OK is clicked.
        showToCamera(a, "HC20000002");
        assertEquals(MultiDeviceNameActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void deviceOfAnotherAccountOpensAddedByOther() {
        // The first account's scan binds this id; the nanoTime suffix keeps it unused by other
        // runs.
        String id = "a1LocIPC001@OTHER" + System.nanoTime();
        showToCamera(openScanner(), id);
        TestSupport.signOut();
        TestSupport.signIn("second" + System.nanoTime() + "@example.com");
        DeviceCaptureActivity a = openScanner();
        // The second account scans the same id and gets DeviceAddedOtherActivity, with the scanned
        // text as device_id.
        showToCamera(a, id);
        Intent next = nextStarted(a);
        assertEquals(DeviceAddedOtherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("device_id"));
    }

    @Test
    public void transferCodeGoesToTheTransferAndItsAnswerShows() {
        String me = com.evderix.jcoplus.account.util.UserUtil.getInstance().getUserName();
        String code = "0123456789abcdef0123456789abcdef";
        DeviceCaptureActivity a = openScanner();
        // The scanned text is "transfer", then the code, then the signed-in user name.
        showToCamera(a, "transfer" + code + me);
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30));
        List<Map<String, String>> sent = TestSupport.server().received("/deviceTask/v2/transferDevice");
        // The last transferDevice request carries just the code part of the scanned text.
        assertEquals(code, sent.get(sent.size() - 1).get("code"));
        // no transfer was offered with this code
        assertEquals(a.getString(R.string.transfer_result_code4),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_info)).getText().toString());
        // The refused transfer only shows its dialog and starts nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareCodeOfAChinaAccountGoesToTheShare() {
        // The country is set to CHN for this test only, and the finally block clears it so other
        // tests don't inherit it.
        com.aliyun.iot.aep.sdk.IoTSmart.Country china = new com.aliyun.iot.aep.sdk.IoTSmart.Country();
        china.isoCode = "CHN";
        com.aliyun.iot.aep.sdk.IoTSmart.setCountry(china, null);
        try {
            // the home screen has loaded the list
            com.evderix.jcoplus.device.Devices.openList();
            DeviceCaptureActivity a = openScanner();
            showToCamera(a, "https://share.example/deviceTask/deviceShare/qRCodePage?appName=chyview&code=SHARE42");
            // Waits until the share-info request reaches the server, then checks that its code is
            // the code query parameter of the URL.
            assertTrue(TestSupport.idleUntil(() ->
                    !TestSupport.server().received("/deviceTask/deviceShare/getQRCodeShareInfoByCode").isEmpty(), 30));
            List<Map<String, String>> sent = TestSupport.server().received("/deviceTask/deviceShare/getQRCodeShareInfoByCode");
            assertEquals("SHARE42", sent.get(sent.size() - 1).get("code"));
        } finally {
            com.aliyun.iot.aep.sdk.IoTSmart.setCountry(null, null);
        }
    }

    @Test
    public void typedIdWithoutAtSignIsRejected() {
        // Typed text with no '@' is refused with a toast, and nothing starts.
        DeviceCaptureActivity a = openScanner();
        ((android.widget.EditText) a.findViewById(R.id.et_scan_input)).setText("abcdefgh");
        a.findViewById(R.id.tv_scan_next).performClick();
        TestSupport.idle();
        assertEquals(a.getString(R.string.device_id_illegal_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pickedPictureWithoutCodeShowsRecognitionFailed() {
        DeviceCaptureActivity a = openScanner();
        // The album button asks for an image with ACTION_GET_CONTENT; receiveResult returns a
        // content URI as the picked image.
        a.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Robolectric's media store hands back a blank picture for any picked image
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        TestSupport.idle();
        assertEquals(a.getString(R.string.image_recognition_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanPagePictureWithoutCodeAnswersItsCallerWithTheFailureCode() {
        // The library's ScanActivity picks with ACTION_PICK instead, and on a failed read it
        // finishes with result code 200 and no "result" extra.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(com.aliyun.iot.ilop.page.scan.R.id.scanactivity_album_textview).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Robolectric's media store hands back a blank picture for any picked image
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        TestSupport.idle();
        assertTrue(scan.isFinishing());
        assertEquals(200, shadowOf(scan).getResultCode());
        assertEquals(null, shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    /** Opens the scanner as the device list does and lets its preview surface appear. */
    public static DeviceCaptureActivity openScanner() {
        // the phone is on silent: the scanner plays no beep (its sound file needs a real media player)
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // A silent ringer means the scanner plays no beep.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Camera permission is granted before setup, so the activity can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceCaptureActivity a = Robolectric.buildActivity(DeviceCaptureActivity.class).setup().get();
        SurfaceView preview = a.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied first, so the loop stays valid if surfaceCreated adds or
        // removes callbacks; calling them here stands in for the surface appearing.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
        }
        TestSupport.idle();
        return a;
    }

    /** Holds a QR code of text in the scan square: the camera delivers one preview frame of it. */
    public static void showToCamera(Activity a, String text) {
        // The camera is opened once the surface exists; a null here means openScanner didn't get
        // that far.
        Camera camera = CameraManager.getCamera();
        assertNotNull("camera not opened", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // the frame is landscape (w x h); the scanner turns it upright (h wide, w tall) and reads
        // the part under the scan square, scaled from the screen
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        // The scan square is side wide, centred across the screen and placed a third of the way
        // down, then scaled to frame pixels. For example, with a 1080x1920 screen and a 1920x1080
        // preview: side=675, left=(405/2)*1080/1080=202, top=(1245/3)*1920/1920=415,
        // qr=min(675,675)=675.
        int side = dm.widthPixels * 5 / 8;
        int left = (dm.widthPixels - side) / 2 * h / dm.widthPixels;
        int top = (dm.heightPixels - side) / 3 * w / dm.heightPixels;
        int qr = Math.min(side * h / dm.widthPixels, side * w / dm.heightPixels);
        BitMatrix m;
        try {
            // Encodes the text as a qr-by-qr module matrix; encoder errors fail the test.
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, qr, qr);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A YUV 4:2:0 frame holds w*h luminance bytes plus half as many chroma bytes; filling it
        // with 0xFF starts from white.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // upright pixel (px, py) of the frame pixel (x, y)
                int px = h - y - 1 - left;
                int py = x - top;
                if (px >= 0 && py >= 0 && px < m.getWidth() && py < m.getHeight() && m.get(px, py)) {
                    // A dark module sets luminance 0 at row-major index x + y*w in the Y plane.
                    frame[x + y * w] = 0;
                }
            }
        }
        // Delivers the frame to the preview callback the scanner registered.
        shadowOf(camera).invokePreviewCallback(frame);
        // The condition is never true, so this just runs the looper up to the limit of 2 while
        // decoding and any follow-up requests finish.
        TestSupport.idleUntil(() -> false, 2);
    }

    /**
     * Returns the next started intent, or fails with the latest toast text to show why nothing
     * started.
     */
    public static Intent nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started; toast: " + ShadowToast.getTextOfLatestToast(), next);
        return next;
    }
}
