package com.evderix.jcoplus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * QR code drawing and snapshot bitmap edits.
 */
public class BitmapUtil {

    /**
     * A black-on-white QR code of content, size x size px; null when it cannot be encoded.
     */
    public static Bitmap createBarcodeBitmap(String content, int width, int height) {
        if (StringUtil.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A square QR code with the logo drawn at its centre, a fifth of its width.
     */
    public static Bitmap createBarcodeBitmap(String content, int size, Bitmap logo) {
        Bitmap qr = createBarcodeBitmap(content, size, size);
        if (qr == null || logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return qr;
        }
        float scale = size / 5f / logo.getWidth();
        Canvas canvas = new Canvas(qr);
        canvas.save();
        canvas.translate((size - logo.getWidth() * scale) / 2f, (size - logo.getHeight() * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(logo, 0, 0, null);
        canvas.restore();
        return qr;
    }

    /**
     * The part of the bitmap between the two width fractions (0..1), full height.
     */
    public static Bitmap cutBitmapWidth(Bitmap bitmap, float startRatio, float endRatio) {
        if (bitmap == null) {
            return null;
        }
        int start = (int) (bitmap.getWidth() * startRatio);
        int end = (int) (bitmap.getWidth() * endRatio);
        if (end <= start) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, start, 0, end - start, bitmap.getHeight());
    }

    /**
     * Decodes an image file; null when missing or unreadable.
     */
    public static Bitmap getBitmapFromSdByPath(String path) {
        if (StringUtil.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The first bitmap above the second, as wide as the wider one; null if either is null.
     */
    public static Bitmap mergeBitmap(Bitmap top, Bitmap bottom) {
        if (top == null || bottom == null) {
            return null;
        }
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(top, (width - top.getWidth()) / 2f, 0, null);
        canvas.drawBitmap(bottom, (width - bottom.getWidth()) / 2f, top.getHeight(), null);
        return result;
    }

    /**
     * The first bitmap on top, the other two side by side below it; null if any is null.
     */
    public static Bitmap mergeBitmap(Bitmap top, Bitmap left, Bitmap right) {
        if (top == null || left == null || right == null) {
            return null;
        }
        int bottomWidth = left.getWidth() + right.getWidth();
        int width = Math.max(top.getWidth(), bottomWidth);
        int height = top.getHeight() + Math.max(left.getHeight(), right.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(top, (width - top.getWidth()) / 2f, 0, null);
        float x = (width - bottomWidth) / 2f;
        canvas.drawBitmap(left, x, top.getHeight(), null);
        canvas.drawBitmap(right, x + left.getWidth(), top.getHeight(), null);
        return result;
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The snapshot as saved: mirrored left-right when the picture is shown flipped. deviceName
     * names the camera the frame came from.
     */
    public static Bitmap scalePixelChange(Bitmap bitmap, boolean isFlipHorizontal, String deviceName) {
        if (bitmap == null || !isFlipHorizontal) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
