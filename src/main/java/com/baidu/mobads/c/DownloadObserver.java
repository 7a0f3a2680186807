package com.baidu.mobads.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * Download observer of ImageLoader.displayImage: once the file is at getDiskCachePath(url) it is
 * decoded for the view, cached in memory and set on the view on the main thread.
 */
class DownloadObserver implements Observer {
    final ImageLoader loader;
    final String url;
    final ImageView imageView;

    DownloadObserver(ImageLoader loader, String url, ImageView imageView) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void update(Observable downloader, Object finished) {
        if (!Boolean.TRUE.equals(finished)) {
            return;
        }
        final Bitmap bitmap = loader.decodeSampledBitmap(ImageLoader.getDiskCachePath(url), imageView, false);
        loader.addToMemoryCache(url, bitmap);
        ImageLoader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
