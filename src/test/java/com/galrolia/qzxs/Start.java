/*
 * Launches MainActivity with the address taken from the adCtrUrl system property, then prints what
 * it got. The output covers the loaded page, each registered Cordova plugin, the stored ad list
 * and channel, and whether the splash overlay is up along with its ad count. It asserts nothing,
 * so it reports the state rather than checking it.
 */
package com.galrolia.qzxs;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The start: MainActivity under Robolectric, the Android host here, with the ad-config address
 * from -DadCtrUrl. Run as mvn test -Dtest=Start (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Host.start(System.getProperty("adCtrUrl"));
        WebView webView = activity.findViewById(100);
        System.out.println("loaded URL: " + shadowOf(webView).getLastLoadedUrl());
        // pluginEntries is a private field of CordovaActivity, so it is read through reflection
        // with setAccessible.
        Field entries = CordovaActivity.class.getDeclaredField("pluginEntries");
        entries.setAccessible(true);
        for (PluginEntry entry : (List<PluginEntry>) entries.get(activity)) {
            System.out.println("plugin: " + entry.service + " -> " + entry.pluginClass);
        }
        System.out.println("ad_ctr: " + Host.prefs().getString("ad_ctr", null));
        System.out.println("ad_channel: " + Host.prefs().getString("ad_channel", null));
        View splash = activity.findViewById(R.id.splash_container);
        // The overlay is the container's parent, and its visibility decides between up and down.
        boolean up = splash != null && ((View) splash.getParent()).isShown();
        System.out.println("splash overlay: " + (up ? "up" : "down") + ", ads in splash_container: "
                + (splash == null ? 0 : ((ViewGroup) splash).getChildCount()));
    }
}
