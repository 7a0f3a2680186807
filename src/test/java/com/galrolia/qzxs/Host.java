package com.galrolia.qzxs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.apache.cordova.ExposedJsApi;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test host: serves the ad-config answer on 127.0.0.1, starts MainActivity as Android starts it and
 * reaches its plugins through the page's bridge.
 */
public final class Host {
    public static final String PAGE = "file:///android_asset/www/index.html";
    private final ExposedJsApi bridge;
    private final int secret;
    private int calls;

    /** Starts MainActivity with the ad-config address as the launching intent's extra. */
    public static MainActivity start(String adCtrUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("adCtrUrl", adCtrUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The request has ended once the splash goes over the page.
        for (int i = 0; i < 500 && splash(activity) == null; i++) {
            idle();
            sleep(20);
        }
        idle();
        return activity;
    }

    /** The splash layout over the page, or null before it is added. */
    public static View splash(MainActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    /** Serves body on GET /api/getAdvCtr at 127.0.0.1 and returns its address. */
    public static String serve(String body) throws Exception {
        return serve(body.getBytes(StandardCharsets.UTF_8)) + "api/getAdvCtr";
    }

    /** Serves body under any path at 127.0.0.1 and returns the server's root address. */
    public static String serve(byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ad_splash", Context.MODE_PRIVATE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain ads of the stand-in SDKs that are on screen in the activity's window. */
    public static List<ViewGroup> shownAds(View view) {
        List<ViewGroup> ads = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View first = group.getChildAt(0);
            if (first instanceof TextView && "广告".contentEquals(((TextView) first).getText()) && group.isShown()) {
                ads.add(group);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                ads.addAll(shownAds(group.getChildAt(i)));
            }
        }
        return ads;
    }

    /** The page's side of the bridge, opened as cordova.js opens it. */
    public Host(MainActivity activity) {
        WebView webView = activity.findViewById(100);
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE, "", "gap_init:0", result);
        secret = Integer.parseInt(result.getStringResult());
    }

    /** Calls a plugin action as the page does; returns the messages sent back at once. */
    public String exec(String service, String action, String args) throws Exception {
        String messages = bridge.exec(secret, service, action, "cb" + ++calls, args);
        idle();
        return messages;
    }

    /** Messages sent to the page since the last call. */
    public String messages() throws Exception {
        return bridge.retrieveJsMessages(secret, false);
    }
}
