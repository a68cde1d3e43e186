/*
 * Keeps bitmaps in memory under string tags, evicting the least recently used ones once their
 * total byte count passes a quarter of the heap limit. init must run before any add or get,
 * because the cache object is only created there.
 */
package com.evderix.jcoplus.iotservice.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 */
public class ImageCache {
    private static volatile ImageCache instance;
    private ImageCache(){}
    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    //Lru缓存，大小为最大内存的四分之一
    public void init()
    {
        int maxMemory = (int)Runtime.getRuntime().maxMemory();
        // Both the limit and each entry's size are counted in bytes. For example, a 512 MB heap
        // limit lets the cache hold up to 128 MB of bitmap pixels.
        int cacheSize= maxMemory/4;
        cache=new LruCache<String, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }

        };
    }

    private LruCache<String, Bitmap> cache;//图片缓存对象

    /**
     * 保存图片，已存在时不覆盖
     * @param tag
     * @param newBitmap
     */
    public void addImgIntoCache(String tag, Bitmap newBitmap) {
        // This lookup also counts as a use of an existing entry, which moves it to most recently
        // used.
        if (getImage(tag) == null) {
            cache.put(tag, newBitmap);
        }
    }

    /**
     * 根据tag获取图片，不存在返回null
     * @param tag
     * @return
     */
    public Bitmap  getImage(String tag) {
        return cache.get(tag);
    }

}
