/*
 * Shows an openadsdk splash (open-screen) ad inside a RelativeLayout supplied by the caller, and
 * hides that layout when loading fails, when the timeout passes before an ad arrives, when the
 * user skips, or 5 seconds after the ad is shown. Building an instance initialises the SDK and
 * creates the TTAdNative used for requests, so the order of calls is getInstance, then
 * initContentView, then loadSplashAd. loadSplashAd picks the slot type and, once an ad is
 * delivered, places its view in the splash_container child. After that, the interaction callbacks
 * and a main-looper Handler message with what 0 call hideSplash. isShow is static, so all
 * instances share it.
 */
package com.selrevan.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolia.qzxs.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

//穿山甲开屏广告
public class CSJSplash {
    /**
     * Shared instance, replaced whenever getInstance is called with a different Activity object.
     */
    private static CSJSplash instance;
    /**
     * Every construction also initialises the SDK. Through getInstance that happens once per
     * Activity.
     */
    private CSJSplash(Activity activity) {
        // mActivity is set before initSDK and init, because init passes it to createAdNative.
        this.mActivity = activity;
        initSDK(activity);
        init();
    }
    /**
     * A call from another Activity replaces the instance with one for that Activity.
     */
    public static CSJSplash getInstance(Activity activity){
        if(instance == null || instance.mActivity != activity){
            instance = new CSJSplash(activity);
        }

        return instance;
    }

    private static final String TAG = CSJSplash.class.getSimpleName();
    /**
     * Passed as the timeout argument of loadSplashAd; when it fires, onTimeout hides the container
     * unless an ad has already arrived.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Private and never reassigned, so loadSplashAd always takes the image-size branch.
     */
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Read once when the instance is built and used as the code id of every request this instance
     * makes.
     */
    private String mCodeId = CSJConfig.SPLASH_POS;
    private TTAdNative mTTAdNative;

    /**
     * Cleared by each loadSplashAd and set once its ad arrives; then onTimeout no longer hides the
     * container.
     */
    private static boolean isShow = false ;

    private Activity mActivity;
    private RelativeLayout mSplashContainer; //开屏广告加载后容器。可自定义宽高等
    private TextView mSplashHolder; //开屏广告占位控件
    //开屏展示 5s 后收到消息，隐藏开屏容器
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                 hideSplash();
            }
        }
    };

    /**
     * Calling this again replaces mTTAdNative with a new one bound to mActivity.
     */
    public void init() {
        //step1:获取sdk的广告管理对象
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //step2:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(mActivity);
    }

    /**
     * Must be called before loadSplashAd, because onSplashAdLoad and hideSplash both use
     * this container.
     */
    public void initContentView(RelativeLayout mSplashContainer) {
        this.mSplashContainer = mSplashContainer;
    }

    public void initContentView(RelativeLayout mSplashContainer, TextView mSplashHolder) {
        this.mSplashContainer = mSplashContainer;
        this.mSplashHolder = mSplashHolder;
    }

    /**
     * 加载开屏广告
     * 加载失败或无法展示时直接隐藏开屏容器
     * 展示成功后 isShow 设置为 true
     */
    public void loadSplashAd() {
        // isShow is cleared before each request so that onTimeout can hide the container again
        // until this request's ad arrives.
        isShow = false;
        AdSlot adSlot = null;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp
                    .setExpressViewAcceptedSize(1080, 1920) //期望模板广告view的size,单位dp
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            // A failed request hides the container straight away, with no retry.
            @MainThread
            @Override
            public void onError(int code, String message) {
                showToast("开屏广告错误" + message);
                hideSplash();  //隐藏开屏容器
            }

            @MainThread
            @Override
            public void onTimeout() {
                showToast("开屏广告加载超时");
                // Once an ad has been delivered (isShow true), a timeout leaves the container
                // alone, because the ad now owns it.
                if(!isShow){
                    hideSplash();
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                showToast("开屏广告请求成功");
                // A null ad returns before isShow is set, so a later onTimeout still hides the
                // container.
                if (ad == null) {
                    return;
                }
                // isShow is set before the view checks, so even when the else branch below hides
                // the container, onTimeout will not hide it again.
                isShow = true;
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view goes into the child with id splash_container, while hideSplash
                // hides the outer container.
                RelativeLayout adContainer = mSplashContainer.findViewById(R.id.splash_container);
                // The ad is shown only when there is a view, a container and a live Activity; in
                // any other case the splash is skipped by hiding the container.
                if (view != null && mSplashContainer != null && !mActivity.isFinishing()) {
                    //移除载体里面的所有的布局
                    adContainer.removeAllViews();
                    // The outer container is made visible here, because an earlier hideSplash may
                    // have set it to GONE.
                    mSplashContainer.setVisibility(View.VISIBLE);
                    //把SplashView 添加到ViewGroup中,
                    adContainer.addView(view);
                } else {
                    //直接跳过
                    hideSplash();
                    return;
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("开屏广告展示");
                        //最后展示5s后隐藏开屏
                        mHandler.sendEmptyMessageDelayed(0, 5000);

                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        // The pending hide is removed so that, if a new loadSplashAd runs within 5
                        // seconds of a skip, the old message cannot hide the new ad.
                        mHandler.removeMessages(0);
                        hideSplash();

                    }

                    @Override
                    public void onAdTimeOver() {
                        // Only logs: when the countdown ends, the splash stays up until the
                        // 5-second message from onAdShow hides it.
                        Log.d(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                    }
                });

                //下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    //隐藏并清空开屏容器
    private void hideSplash() {
        // The ad is removed from splash_container and the container stays hidden; only a new
        // loadSplashAd refills and shows it.
        mSplashContainer.setVisibility(View.GONE);
        ((RelativeLayout) mSplashContainer.findViewById(R.id.splash_container)).removeAllViews();
    }


    /**
     * Shows long toasts only when CSJConfig.isDEBUG is set.
     */
    private void showToast(String toastText) {
        if(CSJConfig.isDEBUG){
            Toast.makeText(mActivity, "穿山甲开屏：" + toastText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from every constructor, so each new Activity passed to getInstance runs TTAdSdk.init
     * again, with asynchronous init, multi-process support and TextureView playback enabled and
     * SDK debug output off.
     */
    private void initSDK(Activity activity){
        //构造客户需要配置的配置信息
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")//appId
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("全真小说")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4) //允许直接下载的网络状态
                .supportMultiProcess(true)//是否支持多进程，true支持
                .asyncInit(true)   //是否异步初始化sdk
                .build();
        //初始化sdk
        TTAdSdk.init(activity,config);
    }


}
