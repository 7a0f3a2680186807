/*
 * Loads bitmaps for ImageViews through three tiers: an in-memory LruCache keyed by URL, a file on
 * disk named from the URL's md5, and finally an asynchronous download reported to a
 * java.util.Observer. Both displayImage and needsDownload check memory first, then decode the disk
 * file and put the result in memory. A miss in displayImage starts a download whose directory and
 * file name match getDiskCachePath, so a later call finds the file. One process-wide instance,
 * created lazily by getInstance, holds the cache.
 */
package com.baidu.mobads.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observer;

public class ImageLoader {
    private static ImageLoader instance = null;
    final static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * addToMemoryCache keeps the first bitmap stored for each URL, so whichever call caches a URL
     * first decides the resolution every later hit gets: displayImage stores a sampled bitmap and
     * needsDownload a full-size one.
     */
    private LruCache<String, Bitmap> memoryCache;

    public static ImageLoader getInstance() {
        if (instance == null) {
            //采用双重校验机制来保证单例模式
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private ImageLoader() {
        // The cast binds before the division, so the heap limit becomes an int and is then
        // divided: a 268,435,456 heap limit gives a cache limit of 8,388,608.
        final int maxByte = (int) Runtime.getRuntime().maxMemory() / 32;
        memoryCache = new MemoryCache(this, maxByte);
    }

    public void displayImage(final ImageView imageView, String url) {
        // Decoding happens synchronously here and the view is touched directly, so callers on
        // other threads get an exception instead of a silent no-op.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("please invoke in main thread!");
        }
        if (null == imageView || null == url) {
            return;
        }
        // 先尝试读缓存
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // 读目录缓存
        bitmap = decodeSampledBitmap(getDiskCachePath(url), imageView, true);
        if (bitmap != null) {
            addToMemoryCache(url, bitmap);
            return;
        }
        // 无缓存，开始下载
        Observer observer = new DownloadObserver(this, url,
                imageView);
        startDownload(url, observer);
    }

    public void download(String url, Observer observer) {
        if (null == url || null == observer) {
            return;
        }
        // Any failure while starting the download is swallowed and the observer hears nothing; a
        // malformed URL is reported to the observer inside startDownload.
        try {
            startDownload(url, observer);
        } catch (Throwable t) {

        }
    }

    /**
     * Returns true only for a non-empty URL that neither memory nor the disk file can supply; a
     * disk hit is decoded at full size and cached as a side effect, so the next lookup is served
     * from memory.
     */
    public boolean needsDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 读取内存缓存
        Bitmap resultBmp = memoryCache.get(url);
        if (resultBmp != null) {
            return false;
        }
        // 读取磁盘缓存
        resultBmp = decodeFile(getDiskCachePath(url));
        if (resultBmp == null) {
            return true;
        } else {
            addToMemoryCache(url, resultBmp);
        }
        return false;
    }

    void addToMemoryCache(String url, Bitmap bitmap) {
        // First writer wins: an existing entry is never replaced, even by a bitmap of a different
        // size.
        if (null != memoryCache.get(url)) {
            return;
        }
        if (null != url && null != bitmap) {
            memoryCache.put(url, bitmap);
        }
    }

    // 根据URL异步下载对应图片
    private void startDownload(String url, Observer observer) {
        final Context mContext = XAdSDKFoundationFacade.getInstance().getApplicationContext();
        try {
            URL iconURL = new URL(url);
            String dirName = getCacheDir(url);
            // The directory and name match getDiskCachePath(url), so the downloaded file is the
            // one read back from disk later.
            String fileName = getCacheFileName(url) + ".temp";
            boolean override = true;  // 覆盖老文件，使用temp临时名字
            com.baidu.mobads.openad.a.b downloader = new com.baidu.mobads.openad.a.b(
                    mContext, iconURL, dirName, fileName, override);
            downloader.addObserver(observer);
            downloader.start();
        } catch (MalformedURLException e1) {
            // The observer is told synchronously, with null and false, before startDownload
            // returns, so it runs on the caller's thread.
            observer.update(null, false);
        }
    }

    final Bitmap decodeSampledBitmap(String path, ImageView imageView,
                                     boolean setBitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options without allocating pixels,
        // so the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        getImageViewSize(imageView);
        // 设置inJustDecodeBounds为false，必须
        options.inSampleSize = calculateInSampleSize(options, imageView);
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels, shrunk by inSampleSize in each dimension.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (setBitmap) {
            imageView.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    private Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Takes the larger rounded image-to-view ratio, or 1 when the image fits both ways. Example:
     * 1000x500 into 300x300 gives round(3.33)=3 and round(1.67)=2, so 3; 600x200 into 500x500
     * gives round(1.2)=1 and round(0.4)=0, so 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             ImageView iv) {
        ImageSize viewSize = getImageViewSize(iv);
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > viewSize.width || height > viewSize.height) {
            final int halfWidth = Math.round(1.0f * width / viewSize.width);
            final int halfHeight = Math.round(1.0f * height / viewSize.height);
            inSampleSize = Math.max(halfWidth, halfHeight);
        }
        return inSampleSize;
    }

    /*
        * Measures the view: if the width or height is not specified in the
        * layout constraints, it will try to measure and decide with these
        * factors: maxWidth, maxHeight, screenWidth, screenHeight
        */
    private static ImageSize getImageViewSize(ImageView iv) {
        ImageSize ret = new ImageSize();
        DisplayMetrics dm = iv.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        int view_width = iv.getWidth();
        // may not be measured yet
        if (view_width <= 0)
            view_width = lp.width;
        // Layout params MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so they fall through
        // to the next fallback just like an unmeasured width.
        if (view_width <= 0)
            view_width = iv.getMaxWidth();
        if (view_width <= 0)
            view_width = dm.widthPixels;
        int view_height = iv.getHeight();
        // may not be measured yet
        if (view_height <= 0)
            view_height = lp.height;
        if (view_height <= 0)
            view_height = iv.getMaxHeight();
        if (view_height <= 0)
            view_height = dm.heightPixels;
        ret.width = view_width;
        ret.height = view_height;
        return ret;
    }

    private static class ImageSize {
        int width;
        int height;
    }

    /**
     * A pure function of the URL, so the same URL maps to the same file across calls and restarts
     * as long as the storage path stays the same.
     */
    public static String getDiskCachePath(String url) {
        return XAdSDKFoundationFacade.getInstance().getIoUtils().getStoreagePath(XAdSDKFoundationFacade.getInstance().getApplicationContext())
                + XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(url) + ".temp";
    }

    private static String getCacheDir(String url) {
        return XAdSDKFoundationFacade.getInstance().getIoUtils().getStoreagePath(XAdSDKFoundationFacade.getInstance().getApplicationContext());
    }

    private static String getCacheFileName(String url) {
        return XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(url);
    }
}
