/*
 * Shows an express ad inside a full-screen popup layout inflated from the app's resources, with a
 * colour set chosen on each call. showInter builds that layout on first use, applies the mode,
 * then either loads a new ad through bindBannerView or reveals the cached one. The load listener
 * renders the ad, and onRenderSuccess places it in the inner container. The state field links the
 * async callbacks to the public calls, so a close that lands during loading keeps the finished
 * popup invisible. A backdrop tap, a dislike pick or closeInter each hide the popup and set state
 * close, so the next showInter loads a fresh ad.
 */
package com.selrevan.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolia.qzxs.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class CSJInter2 {
    public static final String TAG = "CSJInter2";
    private static CSJInter2 instance;
    private Activity mActivity;
    TTNativeExpressAd mAd = null;
    String posId;

    protected AdState state = AdState.normal;
    /**
     * Outer layout attached to the activity; its visibility is what shows or hides the popup.
     */
    private RelativeLayout mContainerLayout = null;
    /**
     * Inner container, found by id, that holds the rendered ad view; initContainerLayout uses its
     * null check to build the layout only once.
     */
    private RelativeLayout mBannerContainerLayout = null;
    private RelativeLayout.LayoutParams adParams = null;
    private TTAdNative mTTAdNative = null;
    private TTNativeExpressAd mTTAd = null;
    View v1 = null;
    View v2 = null;
    TextView tv1 = null;
    TextView tv2 = null;
    ImageView iv_ad2 = null;
    /**
     * The layout is built on the first showInter rather than here, so a closeInter before any show
     * only changes state.
     */
    private CSJInter2(Activity activity) {
        mActivity = activity;
        init();
    }

    private void initContainerLayout() {
        if (mBannerContainerLayout == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // Inflated without a parent, then attached with full-screen params and kept GONE until
            // an ad renders.
            mContainerLayout = (RelativeLayout) inflater.inflate(R.layout.inter, null);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(mContainerLayout, mLayoutParams);
            mContainerLayout.setVisibility(View.GONE);
            mBannerContainerLayout = mContainerLayout.findViewById(R.id.inter_container);

            tv1 = mContainerLayout.findViewById(R.id.tv1);
            tv2 = mContainerLayout.findViewById(R.id.tv2);
            v1 = mContainerLayout.findViewById(R.id.v1);
            v2 = mContainerLayout.findViewById(R.id.v2);
            iv_ad2 = mContainerLayout.findViewById(R.id.iv_ad2);

            // A tap anywhere on the backdrop closes the popup without destroying the ad; the next
            // showInter sees close and loads again.
            mContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    state = AdState.close;
                    mContainerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public static CSJInter2 getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new CSJInter2(activity);
        }
        return instance;
    }//end getInstance

    public TTNativeExpressAd getBannerView(String posId) {
        // A cached ad counts only when it was loaded for the same slot; a null mAd skips the posId
        // check.
        if (mAd == null || (!this.posId.equals(posId)))
            return null;
        return mAd;
    }

    public void bindBannerView(String posId) {
        // Unlike CSJBanner, the outer layout keeps its visibility during loading and only turns
        // visible on render success.
        mBannerContainerLayout.removeAllViews();
        this.posId = posId;

        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(360, 288) //期望个性化模板广告view的size,单位dp
                .setImageAcceptedSize(360, 288)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                state = AdState.loadFail;
                Log.w(TAG, "onError----code：" + code + "---" + message);
                showToast(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    state = AdState.loadFail;
                    showToast("无广告");
                } else {
                    // The previous ad is destroyed only once a new one has arrived, so a failed
                    // load keeps the old mAd.
                    if (mTTAd != null) {
                        mTTAd.destroy();
                    }
                    mTTAd = ads.get(0);
                    mAd = mTTAd;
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
                showToast(msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Wraps both dimensions and centres horizontally in the inner container, which
                // holds the 360 by 288 dp ad requested above.
                adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                mBannerContainerLayout.removeAllViews();
                mBannerContainerLayout.addView(view, adParams);
                // Same rule as the banner: a closeInter during loading leaves the rendered popup
                // invisible with state close.
                if (state == AdState.hide || state == AdState.close) {
                    mContainerLayout.setVisibility(View.INVISIBLE);
                } else {
                    state = AdState.open;
                    mContainerLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        bindDislike(ad, false);
    }


    public void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                state = AdState.close;
                // Hides with GONE but leaves the ad view in the container.
                mContainerLayout.setVisibility(View.GONE);

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {


            }
        });
    }

    public void showInter(int mode) {
        // The layout must exist before setMode writes to its views; both run even while a load is
        // in progress, so the colour set changes mid-load.
        initContainerLayout();
        setMode(mode);
        if (state == AdState.loading) {
            return;
        }
        String posId = CSJConfig.BANNER2_POS;
        TTNativeExpressAd bannerview = getBannerView(posId);
        // No cached ad for BANNER2_POS, or a last attempt that failed or was closed, means a new
        // load; any other state, such as open or hide, just reveals the cached ad.
        if (bannerview == null) {
            state = AdState.loading;
            bindBannerView(posId);
        } else if (state == AdState.loadFail || state == AdState.close) {
            state = AdState.loading;
            bindBannerView(posId);
        } else {
            show();
        }
    }//end showInter

    private void show() {
        if (mBannerContainerLayout != null) {
            state = AdState.open;
            mContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void closeInter() {
        // Nothing to do when the popup is already hidden or closed.
        if (state == AdState.hide || state == AdState.close) {
            return;
        }
        if (instance == null) {
            return;
        }
        hide();

    }
    public void hide() {
        // Sets close rather than hide, so after closeInter the next showInter reloads instead of
        // revealing; the null guard covers calls made before the layout exists.
        state = AdState.close;
        if (mBannerContainerLayout != null) {
            mContainerLayout.setVisibility(View.GONE);
        }
    }

    public void init() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    /**
     * Debug-only, and posted to the UI thread so that listener callbacks can call it from any
     * thread.
     */
    private void showToast(final String msg) {
        if (CSJConfig.isDEBUG) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "穿山甲Banner：" + msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void setMode(int mode) {
        // Mode 0 gives the first colour set with iv_ad2 invisible; every other value, e.g. 1 or
        // -1, gives the #000000 background set with iv_ad2 visible.
        if (mode == 0) {
            mContainerLayout.setBackgroundColor(Color.parseColor("#C5B499"));
            v1.setBackgroundColor(Color.parseColor("#6c4312"));
            v2.setBackgroundColor(Color.parseColor("#6c4312"));
            tv1.setTextColor(Color.parseColor("#6c4312"));
            tv2.setTextColor(Color.parseColor("#a78d66"));
            iv_ad2.setVisibility(View.INVISIBLE);
        } else {
            mContainerLayout.setBackgroundColor(Color.parseColor("#000000"));
            v1.setBackgroundColor(Color.parseColor("#ffffff"));
            v2.setBackgroundColor(Color.parseColor("#ffffff"));
            tv1.setTextColor(Color.parseColor("#ffffff"));
            tv2.setTextColor(Color.parseColor("#909090"));
            iv_ad2.setVisibility(View.VISIBLE);
        }
    }
}
