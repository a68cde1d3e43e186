package com.alibaba.idst.nui;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the NUI speech SDK's CommonUtils (com.alibaba.idst.nui): the engine's workspace
 * directory under the app's files, and copying the model assets (the "nui" assets folder, if the
 * app has one) into it.
 */
public class CommonUtils {

    private static final String ASSETS_DIR = "nui";

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), ASSETS_DIR).getAbsolutePath();
    }

    /**
     * Returns false when the workspace cannot be made or a file cannot be copied.
     */
    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(ASSETS_DIR);
            if (names == null) {
                return true;
            }
            byte[] buf = new byte[8192];
            for (String name : names) {
                try (InputStream in = assets.open(ASSETS_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
