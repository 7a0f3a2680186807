/*
 * Runs ImageLoader against a real HTTP server on the loopback address under Robolectric. The first
 * test drives displayImage through the download path and checks the view's bitmap, the disk file
 * and the cache state. The second checks that an observer given to download sees the file already
 * written. The third checks the main-thread guard.
 */
package com.baidu.mobads.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrolia.qzxs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

// Real decoding: a missing file gives no bitmap.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** Serves an 8x8 PNG on 127.0.0.1 under any path. */
    private static String servePng() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A plain 8x8 image is enough, because its width of 8 is what the first test checks after
        // the download.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        return Host.serve(png.toByteArray());
    }

    @Test
    public void viewGetsTheDownloadedImage() throws Exception {
        String url = servePng() + "cover.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        ImageLoader loader = ImageLoader.getInstance();
        // A fresh url has neither a memory nor a disk entry, so a download is needed, and the
        // empty url takes the early false.
        assertTrue(loader.needsDownload(url));
        assertFalse(loader.needsDownload(""));

        // A miss in both caches starts the download, and DownloadObserver posts the bitmap to the
        // main looper, so the loop below must idle that looper.
        loader.displayImage(view, url);
        // Polls up to 250 times at 20 ms, about 5 s, idling the main looper on each round so that
        // the posted setImageBitmap runs.
        for (int i = 0; i < 250 && ((BitmapDrawable) view.getDrawable()).getBitmap() == null; i++) {
            Host.sleep(20);
            Host.idle();
        }
        // The layout size of 100x100 is larger than 8x8, so calculateInSampleSize keeps 1 and the
        // full width of 8 survives.
        assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // The download writes to the same md5-named path that getDiskCachePath returns.
        assertTrue(new File(ImageLoader.getDiskCachePath(url)).isFile());
        // The bitmap is now in the memory cache, so no download is needed.
        assertFalse(loader.needsDownload(url));
    }

    @Test
    public void observerIsToldOnceTheFileIsThere() throws Exception {
        String url = servePng() + "icon.png";
        CountDownLatch told = new CountDownLatch(1);
        // If the file check fails, it throws before countDown, so the await below times out and
        // the test fails.
        ImageLoader.getInstance().download(url, (downloader, finished) -> {
            assertTrue(new File(ImageLoader.getDiskCachePath(url)).isFile());
            told.countDown();
        });
        assertTrue(told.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void viewCallOffTheMainThreadThrows() throws Exception {
        // An exception on the worker thread never reaches JUnit, so it is caught and stored for
        // the assertion after join.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                // Port 1 is never contacted, because the thread check is the first step of
                // displayImage.
                ImageLoader.getInstance().displayImage(new ImageView(RuntimeEnvironment.getApplication()), "http://127.0.0.1:1/x.png");
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        thread.start();
        thread.join();
        assertEquals(IllegalThreadStateException.class, thrown.get().getClass());
    }
}
