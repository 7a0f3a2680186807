/*
 * Stand-in for the CSJ ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty code id fails and any other slot loads one plain ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.PlainAd;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final ViewGroup view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private Dialog dialog;

    TTNativeExpressAd(Context context, int color) {
        // The close mark reports a dislike and takes down the dialog, if any.
        view = PlainAd.view(context, color, "×", v -> {
            if (dislike != null) {
                dislike.onSelected(0, "不感兴趣");
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        view.getChildAt(0).setOnClickListener(v -> listener.onAdClicked(view, 2));
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void render() {
        PlainAd.MAIN.post(() -> listener.onRenderSuccess(view, view.getWidth(), view.getHeight()));
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = PlainAd.dialog(activity, view, () -> {
            dialog = null;
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        listener.onAdShow(view, 2);
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
