/*
 * Requests a rewarded video through the bytedance openadsdk (穿山甲) and plays it as soon as it
 * loads, then reports the outcome to the page through the Cordova callback that
 * CSJ.getCurrentCallbackContext returns. showAd uses state to turn away a second request while one
 * is loading, then loadAd builds the ad slot and registers a load listener. When the ad arrives,
 * that listener attaches an interaction listener and shows the ad on the owning Activity.
 * result_code is reset to 1 on each load and set to 0 only by onVideoComplete, so the close
 * callback sends 0 for a fully watched video and 1 otherwise. Load and playback errors go to
 * callbackContext.error as err_code and err_msg.
 */
package com.selrevan.plugin;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * 穿山甲激励视屏 广告
 */
public class CSJRewardVideoAd {

    //回传给前端的结果码：0 表示视频播放完成，1 表示未播放完成
    int result_code = 1;
    //用于请求广告的对象
    private TTAdNative mTTAdNative = null;
    //加载成功的激励视频广告
    private TTRewardVideoAd mttRewardVideoAd = null;
    //当前广告处于什么状态
    protected AdState state = AdState.close;

    /**
     * Single shared instance, replaced when getInstance is called from another Activity.
     */
    private static CSJRewardVideoAd instance;
    /**
     * The Activity this instance was built for: getInstance compares it by reference, and it hosts
     * the ad, the toasts and the UI-thread callback.
     */
    private Activity mActivity;

    /**
     * mActivity is assigned first because init passes it to createAdNative.
     */
    private CSJRewardVideoAd(Activity activity){
        mActivity = activity;
        init();
    }

    /**
     * Returns the cached instance only for the same Activity object; any other Activity gets a new
     * instance with its own TTAdNative.
     */
    public static CSJRewardVideoAd getInstance(Activity activity){
        if(instance == null || instance.mActivity != activity){
            instance = new CSJRewardVideoAd(activity);
        }
        return instance;
    }

    /**
     * 展示激励视屏
     */
    public void showAd() {
        // While a request is pending, later calls are dropped; state leaves loading through
        // onError (loadFail), onRewardVideoAdLoad (loadSucess) or onAdShow (open), and from any of
        // these showAd loads again.
        if (state == AdState.loading) {
            return;
        }
        state = AdState.loading;
        loadAd();
    }

    /**
     * 加载广告
     */
    public void loadAd() {

        // The load callback hands over a single TTRewardVideoAd, which is shown right away, so
        // nothing is kept for a later show.
        AdSlot adSlot = new AdSlot.Builder()
                                             //广告位id
                                    .setCodeId(CSJConfig.REWARD_POS)
                                    .setSupportDeepLink(true)
                                    .setAdCount(2)
                                    //期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                                    .setExpressViewAcceptedSize(500, 500)
                                    //设置广告图片的分辨率
                                    .setImageAcceptedSize(1080, 1920)
                                    //奖励的名称
                                    .setRewardName("道具")
                                    //奖励数量
                                    .setRewardAmount(1)
                                    //用户的id
                                    .setUserID("")
                                    //广告的方向
                                    .setOrientation(1)
                                    .setMediaExtra("media_extra")
                                    .build();

        //进行广告加载
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            // Setting loadFail lets the next showAd retry; with no current callback context the
            // failure is only toasted in debug builds, and if building the JSON throws, no error
            // is sent.
            @Override
            public void onError(int code, String message) {
                showToast("onError" + message);
                state =AdState.loadFail;
                CallbackContext callbackContext = CSJ.getCurrentCallbackContext();
                if (callbackContext == null) {
                    return;
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("err_code", code);
                    object.put("err_msg", message);
                    callbackContext.error(object);
                } catch (Exception e) {

                }
            }

            // result_code goes back to 1 before the listener is attached, so a completion from an
            // earlier video cannot carry over: a first video watched to the end leaves 0, the next
            // load resets it to 1, and closing that video early sends {"code":1}.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                showToast("onRewardVideoAdLoad");
                mttRewardVideoAd = ad;
                state =AdState.loadSucess;
                result_code = 1;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        state = AdState.open;
                    }


                    @Override
                    public void onAdVideoBarClick() {
                        showToast("onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭时的回调
                        final CallbackContext callbackContext = CSJ.getCurrentCallbackContext();
                        if(callbackContext == null){
                            return ;
                        }
                        // The success result is posted to the UI thread and reads result_code only
                        // when it runs, so a completion recorded before the close is included.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("code", result_code);
                                    callbackContext.success(object);
                                }catch (Exception e){

                                }
                            }
                        });


                    }

                    @Override
                    public void onVideoComplete() {
                        // The only place result_code becomes 0, which marks the video as watched
                        // to the end.
                        result_code = 0;
                    }

                    @Override
                    public void onVideoError() {
                        showToast("播放错误");
                        final CallbackContext callbackContext = CSJ.getCurrentCallbackContext();
                        if(callbackContext == null){
                            return ;
                        }

                        // Playback errors always carry err_code -1, which tells them apart from
                        // the SDK codes that onError passes through.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("err_code", -1);
                            object.put("err_msg", "播放失败");
                            callbackContext.error(object);
                        }catch (Exception e){

                        }

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Loading and showing are one step: the ad is played on mActivity as soon as it is
                // delivered.
                mttRewardVideoAd.showRewardVideoAd(mActivity);
            }

            @Override
            public void onRewardVideoCached() {
                showToast("onRewardVideoCached");
            }
        });
    }


    /**
     * Gets the SDK ad manager and binds a TTAdNative to mActivity; the SDK itself is initialised
     * with TTAdSdk.init in CSJSplash.initSDK.
     */
    private void init() {
        //step1:获取sdk的广告管理对象
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //step2:创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(mActivity);
    }

    /**
     * Toasts appear only when CSJConfig.isDEBUG is set, so release builds stay silent.
     */
    private void showToast(String toastText) {
        if (CSJConfig.isDEBUG) {
            Toast.makeText(mActivity, "穿山甲激励视屏：" + toastText, Toast.LENGTH_SHORT).show();
        }
    }
}
