/*
 * Runs the decode loop. The constructor sets the reader hints, starts a decode thread, starts the
 * preview and asks for the first frame. Each frame is rotated and decoded on that thread, and
 * success or failure is posted back to this main-thread handler. A failure asks for another frame
 * while the state is PREVIEW. A success moves the state to SUCCESS and hands the result to the
 * activity, which must call restartPreviewAndDecode to scan again. quitSynchronously moves the
 * state to DONE and stops the camera and the thread.
 */
package com.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evderix.jcoplus.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan loop of CaptureActivity on the main thread: it asks the camera for a frame,
 * decodes it on a worker thread, and either passes the result to the activity or asks for the
 * next frame. Focusing repeats while scanning.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * MSG_DECODE goes to decodeHandler on the decode thread; the other three come back to this
     * handler.
     */
    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;
    private static final int MSG_DECODE = 10;

    /**
     * PREVIEW means scanning; SUCCESS means a result was handed over and the loop waits for a
     * restart; DONE means quitting. Focus and failure messages act only in PREVIEW.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty list falls back to these five formats.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                    BarcodeFormat.EAN_13, BarcodeFormat.CODE_39, BarcodeFormat.DATA_MATRIX));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // SUCCESS lets the check in restartPreviewAndDecode pass, so the loop begins. Starting in
        // PREVIEW would make that call do nothing.
        state = State.SUCCESS;
        // CameraManager ignores frame and focus requests unless the preview is running, so it
        // starts first.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // Focus again only while still scanning.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                // Leaving PREVIEW stops the loop; no frame is requested until
                // restartPreviewAndDecode.
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, null);
                break;
            case MSG_DECODE_FAILED:
                // Try the next frame.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
                }
                break;
        }
    }

    /**
     * Decodes a landscape preview frame, turned upright first; runs on the decode thread.
     */
    private void decode(byte[] data, int width, int height) {
        // Turns the luminance plane a quarter turn: pixel (x, y) of the width by height frame
        // lands at row x, column height-1-y. With width 4 and height 2, pixel (3, 1) goes to index
        // 3*2+2-1-1 = 6.
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result rawResult = null;
        try {
            // Width and height are swapped because the upright image is height pixels wide.
            PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // no code in this frame
        } finally {
            // The reader is cleared after every frame, whether decoding worked or not.
            reader.reset();
        }
        if (rawResult != null) {
            // These messages go to this handler, so the result is handled on the main thread.
            obtainMessage(MSG_DECODE_SUCCEEDED, rawResult).sendToTarget();
        } else {
            sendEmptyMessage(MSG_DECODE_FAILED);
        }
    }

    public void quitSynchronously() {
        // DONE is set first so that a focus or failure message that is already queued does
        // nothing.
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to finish its current frame.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Removed after the thread has stopped, so a result posted late does not reach the
        // activity.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    /**
     * Starts reading frames again after a result was handled, and redraws the scan frame.
     */
    public void restartPreviewAndDecode() {
        // Acts only in SUCCESS, so calling it while scanning does not double the frame and focus
        // requests.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
