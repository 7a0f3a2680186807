/*
 * Stand-in for the GDT ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty position id gets onNoAD and any other loads one plain ad.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import stubs.PlainAd;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** Holds the ad after onADReceive; onADExposure follows when the banner is on screen. */
    public void loadAD() {
        PlainAd.MAIN.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for an empty position id"));
                return;
            }
            removeAllViews();
            View ad = PlainAd.view(getContext(), Color.rgb(0xEF, 0x6C, 0x00), "×", v -> {
                removeAllViews();
                listener.onADClosed();
            });
            ad.setOnClickListener(v -> listener.onADClicked());
            addView(ad);
            listener.onADReceive();
            if (isShown()) {
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
