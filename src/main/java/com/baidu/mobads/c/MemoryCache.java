package com.baidu.mobads.c;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of ImageLoader, measured in bytes.
 */
class MemoryCache extends LruCache<String, Bitmap> {
    final ImageLoader loader;

    MemoryCache(ImageLoader loader, int maxByte) {
        super(maxByte);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
