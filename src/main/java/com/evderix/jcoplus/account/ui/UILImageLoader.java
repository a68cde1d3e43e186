/*
 * Adapts the customer-service SDK's image requests to the shared Universal Image Loader instance.
 * The synchronous call only looks in the memory cache and never loads anything; the asynchronous
 * call loads through ImageLoader and forwards the bitmap or the failure cause to the SDK's
 * listener. Until ImageLoader is initialised, the first returns null and the second reports a
 * failure.
 */
package com.evderix.jcoplus.account.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.List;

/**
 * The customer-service SDK's image loader, served by Universal Image Loader (set up in
 * AppInitialize).
 */
public class UILImageLoader implements UnicornImageLoader {

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited() || uri == null) {
            return null;
        }
        // Returns the first bitmap cached for this URI, whatever its size; width and height are
        // not used here.
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache());
        return cached == null || cached.isEmpty() ? null : cached.get(0);
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            if (listener != null) {
                listener.onLoadFailed(new IllegalStateException("ImageLoader not initialised"));
            }
            return;
        }
        // A width or height of 0 or less passes no target size to ImageLoader.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        loader.loadImage(uri, size, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadComplete(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    // The cause handed on may be null, and always is when no FailReason comes.
                    listener.onLoadFailed(failReason == null ? null : failReason.getCause());
                }
            }
        });
    }
}
