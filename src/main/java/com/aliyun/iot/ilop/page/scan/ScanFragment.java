/*
 * Runs the back-camera preview and reads codes from it one frame at a time. Once the surface
 * exists and the fragment is resumed, startCamera opens the camera, starts a decode HandlerThread
 * and asks for one preview frame. That frame is posted to the decode thread, rotated, cropped to
 * the scan square and decoded, and the outcome is posted back to the main thread, where a failure
 * requests the next frame and a success ends the loop. The volatile decoding flag is shared by all
 * three threads and is cleared by stopCamera, so late frames and results are dropped. The album
 * path decodes a picked image with the same reader.
 */
package com.aliyun.iot.ilop.page.scan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.iot.aep.sdk.scan.manager.OnDecodeOverListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * The camera part of the scan page: shows the back camera, reads codes inside a centred square
 * (scanRatio of the view's width), draws the given viewfinder over it, and reports each result
 * once to the OnDecodeOverListener. openAlbum() reads a code from a picked picture instead.
 */
public class ScanFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Request code that onActivityResult matches to pick out the album reply.
     */
    private static final int REQUEST_ALBUM = 0x5C;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by preview and album decoding; decode() resets it after every attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private FrameLayout container;
    private SurfaceView surfaceView;
    private ViewfinderView2 viewfinderView;
    private OnDecodeOverListener listener;
    /**
     * Side of the scan square as a fraction of the surface's shorter side.
     */
    private float scanRatio = 0.6f;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume starts the camera only while it
     * is set.
     */
    private boolean surfaceReady;
    /**
     * Read on the main, camera-callback and decode threads, hence volatile; false stops the frame
     * loop.
     */
    private volatile boolean decoding;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The inflated layout is wrapped in a FrameLayout so the viewfinder can be stacked over it
        // at full size.
        container = new FrameLayout(inflater.getContext());
        View content = inflater.inflate(R.layout.scan_frgment, container, false);
        container.addView(content);
        surfaceView = content.findViewById(R.id.scan_preview_surfaceview);
        surfaceView.getHolder().addCallback(this);
        // A viewfinder given before the view existed is attached here.
        if (viewfinderView != null) {
            attachViewfinder();
        }
        // Any resize of the container recomputes the square the viewfinder draws.
        container.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateScanRect());
        return container;
    }

    public void setScanRatio(float ratio) {
        this.scanRatio = ratio;
        updateScanRect();
    }

    public void setViewfinderView(ViewfinderView2 view) {
        // Detaches the previous viewfinder from wherever it was added; the new one is attached at
        // once if the view exists, otherwise later by onCreateView.
        if (viewfinderView != null && viewfinderView.getParent() != null) {
            ((ViewGroup) viewfinderView.getParent()).removeView(viewfinderView);
        }
        this.viewfinderView = view;
        if (container != null) {
            attachViewfinder();
        }
    }

    public void setOnDecodeOverListener(OnDecodeOverListener listener) {
        this.listener = listener;
    }

    /**
     * Picks a picture from the gallery; its code is reported through onDecodeSucessFormPic or
     * onDecodeFailFromPic.
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void attachViewfinder() {
        // addView throws for a child that already has a parent, so an attached viewfinder is not
        // added again.
        if (viewfinderView.getParent() == null) {
            container.addView(viewfinderView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateScanRect();
    }

    /**
     * The scan square in the surface's coordinates.
     */
    private Rect scanRect() {
        // Null before the first layout, while the width is still 0; callers then skip the
        // viewfinder update or crop to the whole frame.
        if (surfaceView == null || surfaceView.getWidth() == 0) {
            return null;
        }
        int w = surfaceView.getWidth();
        int h = surfaceView.getHeight();
        // For a 1080x1920 surface at ratio 0.6 the side is 648, giving the square (216, 636)-(864,
        // 1284).
        int side = (int) (Math.min(w, h) * scanRatio);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    private void updateScanRect() {
        Rect rect = scanRect();
        if (viewfinderView != null && rect != null) {
            // The square is in surface coordinates, so it is shifted by the surface's position in
            // its parent before the viewfinder gets it.
            rect.offset(surfaceView.getLeft(), surfaceView.getTop());
            viewfinderView.setScanRect(rect);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // surfaceCreated may come before or after onResume; whichever happens second starts the
        // camera.
        if (surfaceReady) {
            startCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        // The camera and decode thread are released on every pause and rebuilt on resume.
        stopCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (isResumed()) {
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        updateScanRect();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    private void startCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated can reach here, so a camera that is already open is not
        // opened again.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null if the device has
            // none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            // Turns only the on-screen preview to portrait; frame data stays landscape, which is
            // why decodeFrame rotates it.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
        } catch (Exception e) {
            // A failure while opening or configuring releases whatever was opened and leaves
            // decoding off.
            stopCamera();
            return;
        }
        // The decode thread exists only while the camera runs; decoding is set before the first
        // request so the frame callback accepts it.
        decodeThread = new HandlerThread("ScanDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        decoding = true;
        requestFrame();
    }

    private void stopCamera() {
        // Cleared first so that callbacks and results already in flight are ignored.
        decoding = false;
        if (camera != null) {
            // Removes a pending one-shot callback before the camera is released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeThread != null) {
            // quit drops decode messages not yet run; a decode already running still finishes, but
            // its result is dropped because decoding is false.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    private void requestFrame() {
        if (!decoding || camera == null) {
            return;
        }
        // Only one frame is in flight: the next is requested after this one has been decoded and
        // has failed.
        camera.setOneShotPreviewCallback((data, cam) -> {
            // Copied into a local because stopCamera may null the field between the check and the
            // post.
            Handler handler = decodeHandler;
            if (!decoding || handler == null) {
                return;
            }
            Camera.Size size = cam.getParameters().getPreviewSize();
            // The square is computed here and travels with the frame's size to the decode thread.
            final Rect rect = scanRect();
            handler.post(() -> decodeFrame(data, size.width, size.height, rect));
        });
    }

    /**
     * Turns the landscape frame upright and reads the part under the scan square.
     */
    private void decodeFrame(byte[] data, int width, int height, Rect viewRect) {
        // Only the first width*height bytes, the luminance plane of the NV21 frame, are rotated 90
        // degrees clockwise; PlanarYUVLuminanceSource reads only that plane, so the zeroed tail is
        // not used.
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source pixel (x, y) lands in row x, column height-1-y of the upright frame,
                // which is height pixels wide.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int frameW = height;
        int frameH = width;
        Rect crop = new Rect(0, 0, frameW, frameH);
        if (viewRect != null && surfaceView != null && surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0) {
            // Scales the square from surface to frame size: a 1080x1920 surface with a 1280x720
            // preview gives a 720x1280 frame, and the square (216, 636)-(864, 1284) becomes the
            // crop (144, 424)-(576, 856).
            crop = new Rect(viewRect.left * frameW / surfaceView.getWidth(), viewRect.top * frameH / surfaceView.getHeight(),
                    viewRect.right * frameW / surfaceView.getWidth(), viewRect.bottom * frameH / surfaceView.getHeight());
            // intersect clips the crop to the frame; if the two do not overlap at all, the whole
            // frame is read.
            if (!crop.intersect(0, 0, frameW, frameH)) {
                crop = new Rect(0, 0, frameW, frameH);
            }
        }
        final String text = decode(new PlanarYUVLuminanceSource(rotated, frameW, frameH,
                crop.left, crop.top, crop.width(), crop.height(), false));
        mainHandler.post(() -> {
            // Drops results that arrive after stopCamera.
            if (!decoding) {
                return;
            }
            if (text != null) {
                // Success ends the loop: no new frame is requested, so a scan delivers a single
                // success.
                decoding = false;
                if (listener != null) {
                    listener.onDecodeSucess(text);
                }
            } else {
                if (listener != null) {
                    listener.onDecodeFail();
                }
                // A failed frame is reported and another frame is requested.
                requestFrame();
            }
        });
    }

    private String decode(LuminanceSource source) {
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return null;
        } finally {
            // Reset after every attempt, successful or not, before the reader is used for the next
            // image.
            reader.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a reply without a picture URI.
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = null;
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // Every pixel is read as an ARGB int for RGBLuminanceSource; a large picture can
                // exhaust memory, which is why OutOfMemoryError is caught with the other failures.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
            }
        } catch (Exception | OutOfMemoryError e) {
            text = null;
        }
        // The picture is decoded even with no listener; the outcome is then dropped.
        if (listener == null) {
            return;
        }
        if (text != null) {
            listener.onDecodeSucessFormPic(text);
        } else {
            listener.onDecodeFailFromPic();
        }
    }

    @Override
    public void onDestroyView() {
        // The camera and decode thread never outlive the view.
        stopCamera();
        super.onDestroyView();
    }
}
