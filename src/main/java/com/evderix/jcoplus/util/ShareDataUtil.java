/*
 * Offers a local file to other apps through the system share chooser, and does nothing for a null
 * context, an empty path or a missing file.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a local file through the system chooser.
 */
public class ShareDataUtil {

    public static void shareFile(Context context, String path) {
        if (context == null || StringUtil.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // The authority is the package name plus .provider, and it must match a FileProvider
        // declared in the manifest or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        String lower = path.toLowerCase();
        intent.setType(lower.endsWith(".mp4") ? "video/*" : (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg")) ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK allows the chooser to start from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
