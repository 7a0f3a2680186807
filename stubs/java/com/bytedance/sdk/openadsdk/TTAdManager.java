/*
 * Stand-in for the CSJ ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty code id fails and any other slot loads one plain ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
