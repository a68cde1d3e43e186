/*
 * Tests handing a camera from one account to another by QR code. offer() plays the sender: it
 * binds a camera, picks it and a target account on the transfer pages, opens the code page,
 * decodes its QR bitmap with ZXing and returns the text. It ends signed out so the test can sign
 * in as the receiver, open the scanner with openScanner() and feed the text to handleDecode. tip()
 * then reads the scanner's answer from its TipDialog. knownAccount has to run for a receiver
 * before offer, since the account page refuses numbers the cloud has not seen. GraphicsMode NATIVE
 * lets Robolectric draw real bitmaps, which readQr needs.
 */
package com.evderix.jcoplus.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.device.Devices;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.AppUtils;
import com.evderix.jcoplus.util.IotRequestManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferTest {

    @After
    public void tearDown() {
        Devices.signOut();
    }

    /** The account has used the app once, so the cloud knows it. */
    private static void knownAccount(String account) {
        // Signs in, sends one listBindingByAccount request with an empty map and callbacks that
        // ignore the answer, idles so it completes, then signs out; only the server-side record of
        // the account matters.
        Devices.signIn(account);
        new IotRequestManager().sendRequest("/uc/listBindingByAccount", new HashMap<>(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
            }
        });
        TestSupport.idle();
        Devices.signOut();
    }

    private static String readQr(ImageView view) throws Exception {
        // Copies the bitmap's ARGB pixels row by row (stride equals width) into one int array,
        // e.g. 90000 ints for a 300x300 image, and decodes them as a single QR code. Throws
        // ZXing's NotFoundException if no code is found, or ClassCastException if the drawable is
        // not a BitmapDrawable.
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))),
                // the bitmap is the code alone, as drawn: read it as such (the camera-frame search misses ~1 in 50)
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Opens the scanner as the device list's add button does and lets its preview start. */
    private static DeviceCaptureActivity openScanner() {
        // the phone is on silent: the scanner plays no beep (its sound file needs a real media player)
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The shadow holder does not call its callbacks itself, so surfaceCreated is called by
        // hand to start the preview. The callbacks are copied to a new list first so one that
        // registers or unregisters during the call does not break the loop.
        DeviceCaptureActivity a = Robolectric.buildActivity(DeviceCaptureActivity.class).setup().get();
        SurfaceView preview = a.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
        }
        TestSupport.idle();
        return a;
    }

    private static String tip() {
        // the scanner's tip; a loading dialog may have been made after it
        String text = "";
        // Walks all shown dialogs in show order and keeps the text of the last TipDialog still
        // showing. When none shows, the initial value is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TipDialog && d.isShowing()) {
                text = ((TextView) d.findViewById(R.id.tv_tip_info)).getText().toString();
            }
        }
        return text;
    }

    /** The sender picks the camera and the account and shows the code; returns the code's text. */
    private static String offer(String account, String deviceName, String nick, String to) throws Exception {
        Devices.signIn(account);
        Devices.bind("a1LocIPC001", deviceName, nick);
        MainActivity main = Devices.openList();
        main.findViewById(R.id.nav_item_user).performClick();
        TestSupport.idle();
        main.findViewById(R.id.view_transfer).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        TransferDeviceActivity pick = Robolectric.buildActivity(TransferDeviceActivity.class, open).setup().get();
        RecyclerView rows = pick.findViewById(R.id.recyclerView);
        // Waits until the picker's device list has loaded at least one row before reading row 0.
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() > 0, 30);
        View row = Devices.row(rows, 0);
        assertEquals(nick, ((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString());
        // Clicking layoutItem selects the camera; viewOk then starts the account page for a
        // result.
        row.findViewById(R.id.layoutItem).performClick();
        pick.findViewById(R.id.viewOk).performClick();
        TestSupport.idle();

        // Robolectric does not pass results between activities by itself. So the account page's
        // result code and intent are handed to the picker with receiveResult, after which the
        // picker starts the code page for a result.
        ShadowActivity.IntentForResult forAccount = shadowOf(pick).getNextStartedActivityForResult();
        TransferAccountActivity who = Robolectric.buildActivity(TransferAccountActivity.class, forAccount.intent).setup().get();
        ((EditText) who.findViewById(R.id.etInput)).setText(to);
        who.findViewById(R.id.viewOk).performClick();
        TestSupport.idle();
        assertTrue(who.isFinishing());
        shadowOf(pick).receiveResult(forAccount.intent, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());

        ShadowActivity.IntentForResult forCode = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(TransferCodeActivity.class.getName(), forCode.intent.getComponent().getClassName());
        TransferCodeActivity code = Robolectric.buildActivity(TransferCodeActivity.class, forCode.intent).setup().get();
        // The failure message carries the latest toast, so a refused code request shows its
        // reason.
        assertTrue("no code: " + ShadowToast.getTextOfLatestToast(),
                TestSupport.idleUntil(() -> ((ImageView) code.findViewById(R.id.ivCode)).getDrawable() != null, 30));
        assertEquals(View.VISIBLE, code.findViewById(R.id.layoutCode).getVisibility());
        String text = readQr(code.findViewById(R.id.ivCode));

        // back on the picker, the camera is marked as being transferred
        shadowOf(pick).receiveResult(forCode.intent, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() > 0
                && Devices.row(rows, 0).findViewById(R.id.tvTransferIng).getVisibility() == View.VISIBLE, 30);
        assertEquals(pick.getString(R.string.transfer_ing2),
                ((TextView) pick.findViewById(R.id.tvTransferTitle)).getText().toString());
        // Signing out lets the caller sign in as the receiver.
        Devices.signOut();
        return text;
    }

    @Test
    public void receiverScansTheCodeAndTheCameraMovesToTheirList() throws Exception {
        knownAccount("13800001812");
        String text = offer("13800001811", "IPC1811", "Attic", "13800001812");
        // Only the prefix is checked; the full text goes unchanged to the scanner.
        assertTrue(text.startsWith("transfer"));

        Devices.signIn("13800001812");
        DeviceCaptureActivity scanner = openScanner();
        // handleDecode gets the decoded text directly, without a camera frame; the Result carries
        // no raw bytes or points.
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        TestSupport.idleUntil(() -> tip().equals(scanner.getString(R.string.transfer_result_code0)), 30);
        assertEquals(scanner.getString(R.string.transfer_result_code0), tip());

        MainActivity main = Devices.openList();
        // The receiver's first card is the moved camera with its nickname kept, and ll_self shows.
        View card = Devices.card(main, 0);
        assertEquals("Attic", ((TextView) card.findViewById(R.id.tv_device_nick)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_self).getVisibility());

        // the same code scanned again (the tip closed with OK first, which resumes the camera): already finished
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TipDialog && d.isShowing()) d.findViewById(R.id.btn_tip_ok).performClick();
        }
        TestSupport.idle();
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        TestSupport.idleUntil(() -> tip().equals(scanner.getString(R.string.transfer_result_code1)), 30);
        assertEquals(scanner.getString(R.string.transfer_result_code1), tip());
    }

    @Test
    public void aCodeForAnotherAccountOrAnUnknownAccountIsRefused() throws Exception {
        knownAccount("13800001822");
        knownAccount("13800001823");
        // The code names 13800001822 but is scanned by 13800001823. The tip therefore shows the
        // intended account in the masked form from AppUtils.getAsteriskAccount.
        String text = offer("13800001821", "IPC1821", "Cellar", "13800001822");

        Devices.signIn("13800001823");
        DeviceCaptureActivity scanner = openScanner();
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        TestSupport.idle();
        assertEquals(scanner.getString(R.string.transfer_result_self, AppUtils.getAsteriskAccount("13800001822")), tip());
        Devices.signOut();

        // an account the cloud does not know can't be chosen
        Devices.signIn("13800001821");
        // Built without an intent, unlike the account page reached through offer().
        TransferAccountActivity who = Robolectric.buildActivity(TransferAccountActivity.class).setup().get();
        ((EditText) who.findViewById(R.id.etInput)).setText("13899999999");
        who.findViewById(R.id.viewOk).performClick();
        TestSupport.idle();
        // This refusal is read after idling, since it depends on the server's answer.
        assertEquals(who.getString(R.string.transfer_account_not), ShadowToast.getTextOfLatestToast());
        // nor the own account
        ((EditText) who.findViewById(R.id.etInput)).setText("13800001821");
        who.findViewById(R.id.viewOk).performClick();
        // No idle here: the own-account refusal toast is already shown by the click, without
        // waiting on the server.
        assertEquals(who.getString(R.string.transfer_self), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedAccountCheckShowsTheCloudsMessageAndEndsTheLoading() {
        Devices.signIn("13800001841");
        TransferAccountActivity who = Robolectric.buildActivity(TransferAccountActivity.class).setup().get();
        // the session ends while the page is open: the cloud answers the check 401 with no data
        TestSupport.signOut();
        ((EditText) who.findViewById(R.id.etInput)).setText("13800001842");
        who.findViewById(R.id.viewOk).performClick();
        TestSupport.idle();
        // The toast shows the message text of the 401 answer.
        assertEquals("not signed in", ShadowToast.getTextOfLatestToast());
        // Neither condition may hold together: a showing LoadingDialog as the latest dialog would
        // mean the loading never ended.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(who.isFinishing());
    }

    @Test
    public void anEmptyRecordListCanStillBePulledToRefresh() {
        Devices.signIn("13800001831");
        TransferRecordActivity records = Robolectric.buildActivity(TransferRecordActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> records.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE, 30));
        // With no records, the empty view shows and refreshLayout stays enabled, so the list can
        // still be pulled.
        assertTrue(records.findViewById(R.id.refreshLayout).isEnabled());
    }
}
