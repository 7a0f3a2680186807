package com.baidu.mobads.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * Download observer of a_2.a(ImageView, url): once the file is at b(url) it is decoded for the
 * view, cached in memory and set on the view on the main thread.
 */
class c implements Observer {
    final a_2 a;
    final String b;
    final ImageView c;

    c(a_2 loader, String url, ImageView imageView) {
        a = loader;
        b = url;
        c = imageView;
    }

    @Override
    public void update(Observable downloader, Object finished) {
        if (!Boolean.TRUE.equals(finished)) {
            return;
        }
        final Bitmap bitmap = a.a(a_2.b(b), c, false);
        a_2.access$3400(a, b, bitmap);
        a_2.b.post(new Runnable() {
            @Override
            public void run() {
                c.setImageBitmap(bitmap);
            }
        });
    }
}
