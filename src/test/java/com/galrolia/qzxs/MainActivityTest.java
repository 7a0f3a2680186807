/*
 * Starts MainActivity through Host against local or unreachable ad-config addresses. It checks the
 * page load, the list stored in ad_ctr, the rotation of ad_channel and the ways the splash overlay
 * shows and hides. FAILS points at port 1 on the loopback address, where the request fails, so
 * those tests run on whatever list is already stored.
 */
package com.galrolia.qzxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selrevan.plugin.CSJConfig;
import com.selrevan.plugin.CSJSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is a two-entry list, so starting from csj the rotation moves the stored channel to gdt.
     */
    static final String LIST = "[{\"ad_channel\":\"csj\"},{\"ad_channel\":\"gdt\"}]";
    static final String FAILS = "http://127.0.0.1:1/api/getAdvCtr";

    @Test
    public void startLoadsPageStoresListRotatesChannelAndShowsSplashAd() throws Exception {
        // Seeds the last channel shown so that the rotation after start can be checked.
        Host.prefs().edit().putString("ad_channel", "csj").commit();
        MainActivity activity = Host.start(Host.serve("{\"code\":0,\"data\":{\"ad_splash\":" + LIST + "}}"));

        assertEquals(Host.PAGE, shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl());
        // The data.ad_splash array is stored in ad_ctr as its JSON text, exactly as it was served.
        assertEquals(LIST, Host.prefs().getString("ad_ctr", null));
        assertEquals("gdt", Host.prefs().getString("ad_channel", null));
        ViewGroup container = activity.findViewById(R.id.splash_container);
        assertTrue(container.isShown());
        // Comparing the container with the whole window shows that the only plain ad on screen is
        // inside the splash container.
        assertEquals(Host.shownAds(container), Host.shownAds(activity.getWindow().getDecorView()));
        assertEquals(1, Host.shownAds(container).size());
    }

    @Test
    public void nonZeroCodeBadJsonAndFailedRequestKeepStoredListAndStillRotate() throws Exception {
        // Covers three failure cases: a non-zero code, a body that is not JSON, and a connection
        // to port 1 that fails.
        String[] urls = {Host.serve("{\"code\":1,\"data\":{\"ad_splash\":[]}}"), Host.serve("<html>"), FAILS};
        for (String url : urls) {
            // Resets the stored values before each start, so every case begins from the same list
            // and channel.
            Host.prefs().edit().putString("ad_ctr", LIST).putString("ad_channel", "csj").commit();
            Host.start(url);
            // The url is the assertion message, so it names the case that failed.
            assertEquals(url, LIST, Host.prefs().getString("ad_ctr", null));
            assertEquals(url, "gdt", Host.prefs().getString("ad_channel", null));
        }
    }

    @Test
    public void nextSplashWrapsAndFallsBack() {
        MainActivity activity = Host.start(FAILS);
        // With no list, or with an empty one, getNextSplash returns an empty string.
        Host.prefs().edit().remove("ad_ctr").commit();
        assertEquals("", activity.getNextSplash("a"));
        Host.prefs().edit().putString("ad_ctr", "[]").commit();
        assertEquals("", activity.getNextSplash("a"));
        Host.prefs().edit().putString("ad_ctr", "[{\"ad_channel\":\"a\"},{\"ad_channel\":\"b\"},{\"ad_channel\":\"c\"}]").commit();
        // Returns the entry after the given channel, wraps from the last entry to the first, and
        // gives the first entry for an unknown channel.
        assertEquals("c", activity.getNextSplash("b"));
        assertEquals("a", activity.getNextSplash("c"));
        assertEquals("a", activity.getNextSplash("unknown"));
    }

    @Test
    public void splashHidesOnSkipTimerAndLoadError() {
        MainActivity activity = Host.start(FAILS);
        View splash = Host.splash(activity);
        // Child 1 of the shown ad is treated as the skip control, and clicking it hides the splash
        // at once.
        Host.shownAds(splash).get(0).getChildAt(1).performClick();
        assertFalse(splash.isShown());

        activity = Host.start(FAILS);
        splash = Host.splash(activity);
        // Still shown at 4.9 s and hidden by 5.1 s of simulated time, which brackets a 5 s timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(splash.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(splash.isShown());

        String pos = CSJConfig.SPLASH_POS;
        // An empty splash position makes the ad load fail, and the finally restores the static
        // field so later tests see the real value.
        CSJConfig.SPLASH_POS = "";
        try {
            activity = Host.start(FAILS);
        } finally {
            CSJConfig.SPLASH_POS = pos;
        }
        assertFalse(Host.splash(activity).isShown());
    }

    @Test
    public void splashAdShowsAgainOnTheSameContainerAndInALaterActivity() {
        MainActivity activity = Host.start(FAILS);
        View splash = Host.splash(activity);
        // Lets the timer hide the first splash before loading again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertFalse(splash.isShown());
        // A second load puts an ad back into the same splash container.
        CSJSplash.getInstance(activity).loadSplashAd();
        Host.idle();
        assertEquals(1, Host.shownAds(splash).size());

        // Finishing the first activity must not stop the next start from showing its own splash
        // ad.
        activity.finish();
        activity = Host.start(FAILS);
        assertEquals(1, Host.shownAds(Host.splash(activity)).size());
    }
}
