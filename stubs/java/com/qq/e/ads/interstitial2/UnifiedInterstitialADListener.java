/*
 * Stand-in for the GDT ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty position id gets onNoAD and any other loads one plain ad.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
