package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Qiyu customer-service SDK's image loader hook (com.qiyukf): the app's loader
 * that Unicorn.init takes, used for images such as the avatar.
 */
public interface UnicornImageLoader {

    /**
     * Returns the image if it is already at hand, else null.
     */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);

    interface ImageLoaderListener {

        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed(Throwable e);
    }
}
