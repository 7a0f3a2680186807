package com.baidu.mobads.c;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of a_2, measured in bytes.
 */
class b extends LruCache<String, Bitmap> {
    final a_2 a;

    b(a_2 loader, int maxByte) {
        super(maxByte);
        a = loader;
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
