/*
 * Stand-in for the GDT ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty position id gets onNoAD and any other loads one plain ad.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
