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

public class a_2 {
    private static a_2 c = null;
    final static Handler b = new Handler(Looper.getMainLooper());
    private LruCache<String, Bitmap> a;

    /**
     * Lets other classes put into the memory cache through the private method.
     */
    static void access$3400(a_2 loader, String url, Bitmap bitmap) {
        loader.a(url, bitmap);
    }

    public static a_2 a() {
        if (c == null) {
            //采用双重校验机制来保证单例模式
            synchronized (a_2.class) {
                if (c == null) {
                    c = new a_2();
                }
            }
        }
        return c;
    }

    private a_2() {
        // The cache limit is a 32nd of the heap ceiling; for example, a 256 MB heap gives 8 MB.
        final int maxByte = (int) Runtime.getRuntime().maxMemory() / 32;
        a = new b(this, maxByte);
    }

    public void a(final ImageView imageView, String url) {
        // Must be called on the main thread because it sets bitmaps on the view directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("please invoke in main thread!");
        }
        if (null == imageView || null == url) {
            return;
        }
        // 先尝试读缓存
        Bitmap bitmap = a.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // 读目录缓存
        bitmap = a(b(url), imageView, true);
        if (bitmap != null) {
            a(url, bitmap);
            return;
        }
        // 无缓存，开始下载
        Observer observer = new c(this, url,
                imageView);
        b(url, observer);
    }

    public void a(String url, Observer observer) {
        if (null == url || null == observer) {
            return;
        }
        try {
            b(url, observer);
        } catch (Throwable t) {

        }
    }

    /**
     * Returns true only when the image is in neither the memory nor the disk cache, meaning a
     * download is needed. A disk hit is promoted to memory, and an empty url returns false.
     */
    public boolean a(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 读取内存缓存
        Bitmap resultBmp = a.get(url);
        if (resultBmp != null) {
            return false;
        }
        // 读取磁盘缓存
        resultBmp = c(b(url));
        if (resultBmp == null) {
            return true;
        } else {
            a(url, resultBmp);
        }
        return false;
    }

    private void a(String url, Bitmap bitmap) {
        // The first bitmap cached for a url stays; later ones are ignored.
        if (null != a.get(url)) {
            return;
        }
        if (null != url && null != bitmap) {
            a.put(url, bitmap);
        }
    }

    // 根据URL异步下载对应图片
    private void b(String url, Observer observer) {
        final Context mContext = XAdSDKFoundationFacade.getInstance().getApplicationContext();
        try {
            URL iconURL = new URL(url);
            String dirName = d(url);
            // The directory and name match b(url), so the downloaded file is the one read back
            // from disk later.
            String fileName = e(url) + ".temp";
            boolean override = true;  // 覆盖老文件，使用temp临时名字
            com.baidu.mobads.openad.a.b downloader = new com.baidu.mobads.openad.a.b(
                    mContext, iconURL, dirName, fileName, override);
            downloader.addObserver(observer);
            downloader.start();
        } catch (MalformedURLException e1) {
            observer.update(null, false);
        }
    }

    final Bitmap a(String path, ImageView imageView,
                   boolean setBitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the image size; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        a(imageView);
        // 设置inJustDecodeBounds为false，必须
        options.inSampleSize = a(options, imageView);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (setBitmap) {
            imageView.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    private Bitmap c(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales down by the larger size ratio. For example, 1000x500 into 300x300 gives round(3.33)=3
     * and round(1.67)=2, so 3. The decoder may round this down to a power of two.
     */
    private static int a(BitmapFactory.Options options,
                         ImageView iv) {
        a_3 viewSize = a(iv);
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > viewSize.a || height > viewSize.b) {
            final int halfWidth = Math.round(1.0f * width / viewSize.a);
            final int halfHeight = Math.round(1.0f * height / viewSize.b);
            inSampleSize = Math.max(halfWidth, halfHeight);
        }
        return inSampleSize;
    }

    /*
        * Measures the view: if the width or height is not specified in the
        * layout constraints, it will try to measure and decide with these
        * factors: maxWidth, maxHeight, screenWidth, screenHeight
        */
    private static a_3 a(ImageView iv) {
        a_3 ret = new a_3();
        DisplayMetrics dm = iv.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        int view_width = iv.getWidth();
        // may not be measured yet
        if (view_width <= 0)
            view_width = lp.width;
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
        ret.a = view_width;
        ret.b = view_height;
        return ret;
    }

    private static class a_3 {
        int a;
        int b;
    }

    /**
     * The disk cache path is the storage path plus the md5 of the url plus ".temp".
     */
    public static String b(String url) {
        return XAdSDKFoundationFacade.getInstance().getIoUtils().getStoreagePath(XAdSDKFoundationFacade.getInstance().getApplicationContext())
                + XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(url) + ".temp";
    }

    private static String d(String url) {
        return XAdSDKFoundationFacade.getInstance().getIoUtils().getStoreagePath(XAdSDKFoundationFacade.getInstance().getApplicationContext());
    }

    private static String e(String url) {
        return XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(url);
    }
}
