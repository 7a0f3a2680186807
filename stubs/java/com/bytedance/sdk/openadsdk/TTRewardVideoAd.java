/*
 * Stand-in for the CSJ ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty code id fails and any other slot loads one plain ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import stubs.PlainAd;

public class TTRewardVideoAd {
    /** How long the plain video plays before it counts as complete. */
    public static final long PLAY_TIME_MS = 3000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean complete;
    private Dialog dialog;
    private final Runnable end = this::end;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    private void end() {
        complete = true;
        listener.onVideoComplete();
        listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
    }

    public void showRewardVideoAd(Activity activity) {
        dialog = PlainAd.dialog(activity, PlainAd.view(activity, Color.rgb(0xC6, 0x28, 0x28), "×", v -> dialog.dismiss()), () -> {
            PlainAd.MAIN.removeCallbacks(end);
            if (!complete) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        });
        listener.onAdShow();
        PlainAd.MAIN.postDelayed(end, PLAY_TIME_MS);
    }
}
