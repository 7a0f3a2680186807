/*
 * Stand-in for the GDT ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty position id gets onNoAD and any other loads one plain ad.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import stubs.PlainAd;

public class UnifiedInterstitialAD {
    /** A picture ad: the plain ad has no video. */
    public static final int PATTERN_TYPE_IMAGE = 1;
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        PlainAd.MAIN.post(() -> {
            loaded = !TextUtils.isEmpty(posId);
            if (loaded) {
                listener.onADReceive();
            } else {
                listener.onNoAD(new AdError(5004, "no ad for an empty position id"));
            }
        });
    }

    public int getAdPatternType() {
        return PATTERN_TYPE_IMAGE;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        dialog = PlainAd.dialog(activity, PlainAd.view(activity, Color.rgb(0x00, 0x83, 0x8F), "×", v -> close()),
                () -> {
                    dialog = null;
                    listener.onADClosed();
                });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        close();
        loaded = false;
    }
}
