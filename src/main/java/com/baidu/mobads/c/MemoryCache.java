/*
 * Caps ImageLoader's bitmaps by their total pixel bytes, evicting the least recently used once the
 * byte limit is passed.
 */
package com.baidu.mobads.c;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of ImageLoader, measured in bytes.
 */
class MemoryCache extends LruCache<String, Bitmap> {
    MemoryCache(ImageLoader loader, int maxByte) {
        super(maxByte);
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
