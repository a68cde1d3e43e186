// Stand-in for the stream a camera on the LAN or on its own hotspot (LanCamera) sends to the native
// decoder (a device: plain); the decoder's stand-in (stubs/native/videoplayer.c) hands its calls
// here. A stream opens only on a placed camera with user "admin" and its password; it then plays one
// frame of one solid colour (no real video), of WIDTH x HEIGHT. A snapshot writes a plain picture of
// that size to the path the app names; a recording writes a file at the app's path until it is
// stopped. Any other stream ends with the error LanCamera.stream gives, and its snapshots and
// recordings fail.
package com.evderix.stubs.camera;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LanStream {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    /** The picture's one colour (also the LinkVisual player stand-in's), and the same in YUV. */
    public static final int COLOR = 0xFF3F6FA0;
    private static final byte[] COLOR_YUV = {102, (byte) 161, 100};
    private static final int FAILED = -1;

    private static final Set<Integer> playing = new HashSet<>();
    private static final Map<Integer, OutputStream> recordings = new HashMap<>();

    private LanStream() {
    }

    /** Starts the decoder's stream num to host as user/pwd: 0 when it plays, else the error it ends with. */
    public static synchronized int start(int num, String host, String user, String pwd) {
        stop(num);
        int error = LanCamera.stream(num, host, user, pwd);
        if (error == 0) playing.add(num);
        return error;
    }

    /** The frame the stream shows, in YUV420p. */
    public static byte[] frame() {
        return frame(WIDTH, HEIGHT);
    }

    /** A frame of the one colour in YUV420p, of the given size. */
    public static byte[] frame(int width, int height) {
        int luma = width * height;
        byte[] data = new byte[luma * 3 / 2];
        Arrays.fill(data, 0, luma, COLOR_YUV[0]);
        Arrays.fill(data, luma, luma * 5 / 4, COLOR_YUV[1]);
        Arrays.fill(data, luma * 5 / 4, data.length, COLOR_YUV[2]);
        return data;
    }

    public static synchronized void stop(int num) {
        stopRecord(num);
        playing.remove(num);
    }

    /** Writes the frame to path (PNG for a .png path, else JPEG): 0, or -1 with no stream playing. */
    public static synchronized int snapshot(int num, String path) {
        if (!playing.contains(num) || path == null) return FAILED;
        try (OutputStream out = new FileOutputStream(path)) {
            picture(WIDTH, HEIGHT).compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            return FAILED;
        }
    }

    /** A plain picture of the one colour, of the given size. */
    public static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOR);
        return bitmap;
    }

    /** Writes a file at path until stopRecord: 0, or -1 with no stream playing. */
    public static synchronized int record(int num, String path) {
        if (!playing.contains(num) || path == null || recordings.containsKey(num)) return FAILED;
        try {
            OutputStream out = new FileOutputStream(path);
            out.write(("stand-in recording of stream " + num + "\n").getBytes(StandardCharsets.UTF_8));
            recordings.put(num, out);
            return 0;
        } catch (IOException e) {
            return FAILED;
        }
    }

    public static synchronized int stopRecord(int num) {
        OutputStream out = recordings.remove(num);
        if (out == null) return FAILED;
        try {
            out.close();
        } catch (IOException ignored) {
        }
        return 0;
    }
}
