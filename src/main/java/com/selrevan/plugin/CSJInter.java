/*
 * Loads and shows an interaction express ad with an inflated backdrop layout behind it while it is
 * on screen. Each instance serves one activity, and its state field links the async load to show
 * requests. showInter starts a load, marks a pending load to render when it arrives, or renders an
 * ad preloaded by loadInter. After a successful render the backdrop becomes visible and the SDK
 * shows the popup; dismissing it hides the backdrop again.
 */
package com.selrevan.plugin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrolia.qzxs.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class CSJInter {
    private static CSJInter instance;
    public static final String TAG = CSJBanner.class.getSimpleName();
    private Activity mActivity;
    protected AdState state = AdState.normal;
    private RelativeLayout mContainerLayout = null;
    private TTAdNative mTTAdNative = null;
    private TTNativeExpressAd mTTAd = null;

    private CSJInter(Activity activity) {
        mActivity = activity;
        init();
    }


    public static CSJInter getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new CSJInter(activity);
        }
        return instance;
    }//end getInstance

    /**
     * loadSucess renders the preloaded ad now, and mTTAd is set in that state because loadSucess
     * is only assigned after ads.get(0) is stored. loading switches to show so the load listener
     * renders the ad on arrival. normal marks show and loads. Every other state passes through
     * with no action.
     */
    public void showInter(){
        if (state==AdState.loadSucess){
            state=AdState.open;
            bindAdListener(mTTAd);
            mTTAd.render();
        }  else   if (state==AdState.loading ){
            state=AdState.show;
        } else if (state==AdState.normal){
            state=AdState.show;
            loadAd();
        }

    }

    private void loadAd() {
        String posid = CSJConfig.INTER_POS;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 320)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Nothing here calls the load again; a later loadInter is needed, since showInter
                // does not act on loadFail.
                state = AdState.loadFail;
                showToast(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                if (ads == null || ads.size() == 0) {
                    showToast("无广告");
                    state = AdState.loadFail;
                } else {
                    mTTAd = ads.get(0);
                    // show means a request arrived during the load, so the ad renders at once;
                    // otherwise it waits as loadSucess for showInter.
                    if (state==AdState.show){
                        state=AdState.open;
                        bindAdListener(mTTAd);
                        mTTAd.render();
                    } else {
                        state=AdState.loadSucess;
                    }

                }
            }
        });//end mTTAdNative

    }
    public void  loadInter(){
        // Any state other than loading, show or loadSucess starts a new load; in those three a
        // load is in flight or an ad is already waiting.
        if ( state==AdState.loading || state==AdState.show || state==AdState.loadSucess) {

        }  else {
            state=AdState.loading;
            loadAd();
        }
    }

    /**
     * 插屏广告展示监听
     */
    private void bindAdListener(TTNativeExpressAd ad ) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                showToast("onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                state=AdState.open;
                showToast("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                showToast("onRenderFail" + msg);
                state = AdState.loadFail;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showToast("onRenderSuccess");
                // The backdrop is added before the SDK shows the popup, so it sits underneath.
                addContentView();
                mTTAd.showInteractionExpressAd(mActivity);
            }

            @Override
            public void onAdDismiss() {

                // Only the backdrop is hidden here; state is left unchanged.
                removeContent();
                showToast("onAdDismiss");
            }
        });

    }
    public void removeContent() {
        if (mContainerLayout!=null){
            mContainerLayout.setVisibility(View.GONE);
        }
    }
    public void addContentView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated and attached once per instance; later calls only make it visible again.
        if (mContainerLayout == null) {
            mContainerLayout = (RelativeLayout) inflater.inflate(R.layout.inter, null);
            mActivity.addContentView(mContainerLayout, mLayoutParams);
        }
        mContainerLayout.setVisibility(View.VISIBLE);

    }
    public void init() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }
    private void showToast(String msg) {
        if(CSJConfig.isDEBUG){
            Toast.makeText(mActivity, "穿山甲插屏："+msg, Toast.LENGTH_SHORT).show();
        }
    }
}
