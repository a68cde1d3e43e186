/*
 * Checks the receiving side of a QR share. The owner's share flow draws a QR code, the test
 * decodes it back into its link, and the receiver copies that link and opens the app to an add
 * dialog. From the dialog, the tests add and name the camera, close the list while adding, or
 * cancel. setUp attaches the app's lifecycle handler to each test's Application, so that going to
 * the background and back, which leads to the clipboard read, is seen. shareCode runs under the
 * owner and openWithCopiedLink under the receiver, with a sign-out between them.
 */
package com.evderix.jcoplus.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.adddevice.activity.DeviceNameShareActivity;
import com.evderix.jcoplus.app.AppLifecycleHandler;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.share.activity.SharePermissionActivity;
import com.evderix.jcoplus.share.activity.ShareQRCodeActivity;
import com.evderix.jcoplus.share.activity.SingleDeviceSharedActivity;
import com.evderix.jcoplus.ui.dialog.ShareAddDialog;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Native graphics make the QR image's bitmap hold real pixels, which readQr needs in order to
 * decode it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareReceiveTest {

    /**
     * A process has one Application, and the app attaches its lifecycle handler to it once per
     * process; Robolectric makes a new Application for each test, so the handler is attached to
     * this test's one as well.
     */
    @Before
    public void setUp() throws Exception {
        // The handler is kept in a private static field, so it is read by reflection.
        Field field = AppLifecycleHandler.class.getDeclaredField("callback");
        field.setAccessible(true);
        // The field is static, so get takes null; if no handler has been created yet, nothing is
        // attached.
        AppLifecycleHandler handler = (AppLifecycleHandler) field.get(null);
        Application app = RuntimeEnvironment.getApplication();
        // The set allows one registration per Application, so a handler already attached is not
        // added again and its callbacks do not fire twice.
        if (handler != null && !attached.contains(app)) {
            attached.add(app);
            app.registerActivityLifecycleCallbacks(handler);
            // Component callbacks carry onTrimMemory, which signals the background below, while
            // the activity callbacks see the list come to the front.
            app.registerComponentCallbacks(handler);
        }
    }

    /**
     * Shared by all tests in the class, and it grows by one Application for each test that
     * attaches.
     */
    private static final java.util.Set<Application> attached = new java.util.HashSet<>();

    @After
    public void tearDown() {
        Devices.signOut();
    }

    private static String readQr(ImageView view) throws Exception {
        // The ImageView holds a BitmapDrawable of the drawn code, and its ARGB pixels are copied
        // out whole.
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // RGBLuminanceSource turns the pixels into brightness, HybridBinarizer turns that into
        // black and white, and the reader returns the decoded text.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))),
                // the bitmap is the code alone, as drawn: read it as such (the camera-frame search misses ~1 in 50)
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The owner makes a share QR code for the camera from its share list; returns the link it holds. */
    private static String shareCode(String owner, String deviceName, String nick) throws Exception {
        Devices.signIn(owner);
        // A new camera on the owner's account, so it is card 0 on the list.
        Devices.bind("a1LocIPC001", deviceName, nick);
        MainActivity main = Devices.openList();
        Devices.tapCard(main, 0, R.id.rl_device_share);
        SingleDeviceSharedActivity shares = Robolectric.buildActivity(SingleDeviceSharedActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        // The QR route leads to the same permission screen as sharing by account, and its OK then
        // opens the code screen.
        shares.findViewById(R.id.btn_qr).performClick();
        TestSupport.idle();
        Intent toPermit = shadowOf(shares).getNextStartedActivity();
        SharePermissionActivity permit = Robolectric.buildActivity(SharePermissionActivity.class, toPermit).setup().get();
        permit.findViewById(R.id.btn_ok).performClick();
        TestSupport.idle();
        Intent qr = shadowOf(permit).getNextStartedActivity();
        assertEquals(ShareQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        ShareQRCodeActivity code = Robolectric.buildActivity(ShareQRCodeActivity.class, qr).setup().get();
        ImageView image = code.findViewById(R.id.ivQrCode);
        // The code is drawn after the cloud replies, so the test waits for the image to be set.
        assertTrue(TestSupport.idleUntil(() -> image.getDrawable() != null, 30));
        String link = readQr(image);
        Devices.signOut();
        return link;
    }

    /** The receiver has copied the link and opens the app: the add dialog comes up over the list. */
    private static MainActivity openWithCopiedLink(String receiver, String link) {
        Devices.signIn(receiver);
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // A plain-text clip with no label.
        cm.setPrimaryClip(ClipData.newPlainText(null, link));
        // the app was in the background while the link was copied
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        MainActivity main = Devices.openList();
        // the clipboard is read 500 ms after the app comes to the front
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareAddDialog, 30);
        return main;
    }

    @Test
    public void copiedShareLinkAddsTheCameraToTheReceiversList() throws Exception {
        String link = shareCode("13800004901", "IPC4901", "Loft");
        // Only the link's shape is checked: the share page path with a code query, and the app
        // name at the end.
        assertTrue(link, link.contains("/deviceTask/deviceShare/qRCodePage?code=") && link.endsWith("appName=chyview"));

        MainActivity main = openWithCopiedLink("13800004902", link);
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof ShareAddDialog);
        // The dialog names the owner's account, and the camera as its product key and device name
        // joined by @.
        assertTrue(((TextView) add.findViewById(R.id.tvShared)).getText().toString().endsWith("13800004901"));
        assertTrue(((TextView) add.findViewById(R.id.tvDeviceId)).getText().toString().endsWith("a1LocIPC001@IPC4901"));
        add.findViewById(R.id.viewAdd).performClick();
        TestSupport.idle();

        // Add does not add the camera straight away; it starts the naming screen from the list.
        Intent name = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceNameShareActivity.class.getName(), name.getComponent().getClassName());
        DeviceNameShareActivity naming = Robolectric.buildActivity(DeviceNameShareActivity.class, name).setup().get();
        ((EditText) naming.findViewById(R.id.etEditName)).setText("Porch");
        naming.findViewById(R.id.viewSave).performClick();
        TestSupport.idleUntil(naming::isFinishing, 30);
        assertEquals(naming.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
        assertTrue(naming.isFinishing());

        // The list shows once the cloud returns the new camera after the naming screen closes.
        TestSupport.idleUntil(() -> main.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE, 30);
        View card = Devices.card(main, 0);
        assertEquals("Porch", ((TextView) card.findViewById(R.id.tv_device_nick)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_share).getVisibility());

        // Each account keeps its own name for the camera: the owner's stays.
        Devices.signOut();
        Devices.signIn("13800004901");
        MainActivity owner = Devices.openList();
        assertEquals("Loft", ((TextView) Devices.card(owner, 0).findViewById(R.id.tv_device_nick)).getText().toString());
    }

    @Test
    public void addingWhileTheListClosesStillOpensTheNaming() throws Exception {
        String link = shareCode("13800004921", "IPC4921", "Shed");
        MainActivity main = openWithCopiedLink("13800004922", link);
        // The user leaves the list and taps Add on its dialog as it closes: no spinner comes up.
        main.finish();
        ShadowDialog.getLatestDialog().findViewById(R.id.viewAdd).performClick();
        TestSupport.idle();
        Intent name = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceNameShareActivity.class.getName(), name.getComponent().getClassName());
    }

    @Test
    public void cancellingTheAddDialogLeavesTheListEmpty() throws Exception {
        String link = shareCode("13800004911", "IPC4911", "Barn");
        MainActivity main = openWithCopiedLink("13800004912", link);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.viewCancel).performClick();
        TestSupport.idle();
        // Null means that cancelling started no screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_empty).getVisibility());
        // the link was used up: the clipboard is empty
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is replaced with an empty one rather than removed, so the item exists and its
        // text is empty.
        assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
