/*
 * Copies an app-private picture or video into the phone's shared gallery. The one-argument
 * overload first checks the signed-in user's save-to-gallery setting, then passes the application
 * object to the context overload. From Android 10, the copy goes through MediaStore: a row is
 * inserted and its output stream is filled, and the row is deleted if copying throws. Earlier
 * versions write the file into the public Pictures or Movies directory and then ask the media
 * scanner to index it.
 */
package com.evderix.jcoplus.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an app file into the phone's shared gallery.
 */
public class MediaUtils {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * The automatic save after snapshots, recordings and clips: only when the signed-in user's
     * save-to-gallery switch is on; returns null otherwise.
     */
    public static String saveFileToMedia(String filePath, int type) {
        // Returns before touching storage when the setting stored for the current user name is
        // off.
        if (!SharedPreferencesUtil.getUserSettingPic(UserUtil.getInstance().getUserName())) {
            return null;
        }
        return saveFileToMedia(JcoApplication.get(), filePath, type);
    }

    /**
     * type 0 saves a picture, 1 a video. Returns where the copy now is (a content URI from Android
     * 10, a file path before), or null when saving failed.
     */
    public static String saveFileToMedia(Context context, String filePath, int type) {
        if (context == null || StringUtil.isEmpty(filePath)) {
            return null;
        }
        File src = new File(filePath);
        // A missing or zero-length source is rejected before any gallery entry is created.
        if (!src.exists() || src.length() == 0) {
            return null;
        }
        boolean video = type == TYPE_VIDEO;
        String dirName = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        // Any type other than 1 counts as a picture. A picture whose name ends in .png in any case
        // is image/png, and anything else is image/jpeg, so shot.PNG gives image/png and clip.jpg
        // gives image/jpeg.
        String mime = video ? "video/mp4" : (filePath.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            // RELATIVE_PATH places the entry in the Pictures or Movies folder of shared storage,
            // under the source file's own name.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dirName);
            Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // insert returns null when the provider refuses the row, and nothing has been written
            // at that point.
            Uri uri = resolver.insert(collection, values);
            if (uri == null) {
                return null;
            }
            // Both streams are closed when the block ends, on success and on error alike.
            try (InputStream in = new FileInputStream(src); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at the end of the stream, which stops the loop. Copying in 8 KB
                // chunks keeps memory use flat for large videos.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                return uri.toString();
            } catch (Exception e) {
                // Deletes the partly written row so the gallery is not left with a broken item.
                resolver.delete(uri, null, null);
                return null;
            }
        }
        try {
            File dir = Environment.getExternalStoragePublicDirectory(dirName);
            // Fails only when the directory does not exist and cannot be created.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File dest = new File(dir, src.getName());
            FileUtil.copyFile(src, dest);
            // The scan runs asynchronously with no callback, so the path is returned before
            // indexing finishes.
            MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, new String[]{mime}, null);
            return dest.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
