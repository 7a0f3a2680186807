/*
 * Shows one bottom-aligned express banner ad over the activity's content, loaded through the
 * TTAdSdk ad manager. Each instance adds a full-screen RelativeLayout to its activity in the
 * constructor. showBanner either starts a load through bindBannerView or reveals the ad already
 * there, and the load and render listeners then fill that layout. The state field links the async
 * callbacks to the public calls: hideBanner and closeBanner set it so that a render finishing
 * later stays invisible, and loading blocks a second request.
 */
package com.selrevan.plugin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class CSJBanner {
    public static final String TAG = "CSJBanner";
    private static CSJBanner instance;
    private Activity mActivity;
    /**
     * Last loaded banner, kept together with posId so getBannerView can tell whether it belongs to
     * the requested slot.
     */
    TTNativeExpressAd mAd = null;
    String posId;

    protected AdState state = AdState.normal;
    private RelativeLayout mBannerContainerLayout = null;
    /**
     * Rebuilt on every successful render.
     */
    private RelativeLayout.LayoutParams adParams = null;
    private TTAdNative mTTAdNative = null;
    private TTNativeExpressAd mTTAd = null;

    /**
     * init must run first, because bindBannerView uses the loader it creates.
     */
    private CSJBanner(Activity activity) {
        mActivity = activity;
        init();
        initContainerLayout();
    }
    /**
     * The layout fills the content area and starts GONE, so it takes no space until a banner is
     * bound; the ad view itself is aligned to the bottom inside it at render time.
     */
    private void initContainerLayout() {
        if (mBannerContainerLayout == null) {
            mBannerContainerLayout = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams mLayoutParams = new
                    RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(mBannerContainerLayout, mLayoutParams);
        }
        mBannerContainerLayout.setVisibility(View.GONE);
    }

    /**
     * A call from another activity replaces the instance with one for that activity.
     */
    public static CSJBanner getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new CSJBanner(activity);
        }
        return instance;
    }//end getInstance

    public TTNativeExpressAd getBannerView(String posId) {
        // With mAd null the slot comparison is skipped, so a null posId before the first load is
        // never dereferenced; a cached ad from another slot counts as none.
        if (mAd == null || (!this.posId.equals(posId)))
            return null;

        return mAd;
    }

    public void bindBannerView(String posId) {
        // Clears the old banner and shows the empty layout straight away; the new ad view is only
        // added in onRenderSuccess.
        mBannerContainerLayout.removeAllViews();
        mBannerContainerLayout.setVisibility(View.VISIBLE);

        // The previous ad is destroyed before a new request, so at most one loaded banner is alive
        // per instance.
        if (mAd != null) {
            mAd.destroy();
        }
        this.posId = posId;

        // One ad per request is enough because only ads.get(0) is used.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 60) //期望个性化模板广告view的size,单位dp
                .setImageAcceptedSize(600, 90)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // loadFail makes hideBanner a no-op and sends the next showBanner into one of its
                // reload branches.
                state = AdState.loadFail;
                if (mBannerContainerLayout != null) {
                    mBannerContainerLayout.setVisibility(View.INVISIBLE);
                }
                Log.w(TAG, "onError----code：" + code + "---" + message);
                showToast(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is treated the same as a load error.
                if (ads == null || ads.size() == 0) {
                    state = AdState.loadFail;
                    showToast("无广告");
                } else {
                    mTTAd = ads.get(0);
                    mAd = mTTAd;
                    // 30 * 1000 = 30000 ms, so the SDK rotates the banner every 30 seconds.
                    mTTAd.setSlideIntervalTime(30 * 1000);
                    // Listeners are attached before render so that the render result reaches
                    // handleBindView's callbacks.
                    handleBindView(mTTAd);
                    mTTAd.render();
                }
            }
        });//end mTTAdNative
    }//end bindBannerView

    /**
     * 绑定渲染监听及dislike回调
     */
    private void handleBindView(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

                Log.e(TAG, "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                state = AdState.loadFail;
                if (mBannerContainerLayout != null) {
                    mBannerContainerLayout.setVisibility(View.INVISIBLE);
                }
                showToast(msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The ad view spans the width, wraps its height and sits at the bottom centre of
                // the full-screen layout.
                adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mBannerContainerLayout.removeAllViews();
                mBannerContainerLayout.addView(view, adParams);

                // A hide or close that arrives while loading takes priority. Example: showBanner,
                // then hideBanner before rendering finishes, then render success leaves the view
                // attached but invisible with state hide, and the next showBanner finds the cached
                // ad and only calls show().
                if(state == AdState.hide || state == AdState.close){
                    mBannerContainerLayout.setVisibility(View.INVISIBLE);
                } else  {
                    state = AdState.open;
                    mBannerContainerLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        bindDislike(ad, false);
    }


    public void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Works like closeBanner: the view is removed, so the next showBanner sees state
                // close and loads a fresh ad.
                state = AdState.close;
                if (mBannerContainerLayout != null) {
                    mBannerContainerLayout.removeAllViews();
                    mBannerContainerLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {


            }
        });
    }

    public void showBanner() {
        showToast("请求展示了banner");
        // Repeat requests are ignored while loading; state leaves loading only through a listener
        // callback or through hideBanner or closeBanner.
        if (state == AdState.loading) {
            return;
        }
        String posId = CSJConfig.BANNER_POS;
        // No cached ad for the slot means load; hide means just reveal; open means nothing to do;
        // any other state, such as close or loadFail, destroys the old ad and loads again.
        TTNativeExpressAd bannerview = getBannerView(posId);
        if (bannerview == null) {
            state = AdState.loading;
            bindBannerView(posId);
        } else if (state == AdState.hide) {
            show();
        } else if (state == AdState.open) {

        } else {
            state = AdState.loading;
            bindBannerView(posId);
        }
    }//end showBanner

    private void show() {
        if (mBannerContainerLayout != null) {
            state = AdState.open;
            mBannerContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void closeBanner() {
        // Unlike hideBanner this drops the ad view, so showing again always reloads.
        state = AdState.close;
        if (mBannerContainerLayout != null) {
            mBannerContainerLayout.removeAllViews();
            mBannerContainerLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void hideBanner() {
        // Nothing to hide after a close or a failure; otherwise hiding also works mid-load and
        // marks the pending render to stay invisible.
        if (state == AdState.close || state == AdState.loadFail) {
            return;
        }
        state = AdState.hide;
        if (mBannerContainerLayout != null) {
            mBannerContainerLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void init() {
        // Called from the constructor, before any load.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    private void showToast(final String msg) {
        // Debug-only, and posted to the UI thread so that it also works when a listener calls it
        // from another thread.
        if (CSJConfig.isDEBUG) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "穿山甲Banner：" + msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
