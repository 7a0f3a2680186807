/*
 * Stand-in for the CSJ ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty code id fails and any other slot loads one plain ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
