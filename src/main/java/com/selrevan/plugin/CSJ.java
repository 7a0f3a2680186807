/*
 * Receives JavaScript calls from Cordova and routes each ad action to a wrapper on the activity's
 * UI thread. Banner and popup actions get their wrapper through its getInstance call, so repeated
 * calls reuse one wrapper per activity, and the plugin keeps the latest one in a field. The reward
 * action stores the caller's callback in a static field before showing the video. Each new
 * showReward call replaces that field, so a result can only reach the most recent caller.
 */
package com.selrevan.plugin;

import android.app.Activity;
import android.content.Context;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin entry point. The ad fields hold the wrappers of the latest banner, popup and
 * reward video actions.
 */
public class CSJ extends CordovaPlugin {

    private Context mContext = null;
    private CSJRewardVideoAd mRewardVideoAd = null;
    private CSJBanner mBanner = null;
    private CSJInter2 mInter = null;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mContext = cordova.getActivity().getApplicationContext();
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });//end runOnUiThread
    }

    public void init() {
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });//end runOnUiThread
    }

    /**
     * 初始化SDK
     */
    private void initSDK(Activity activity) {

    }//end initSDK


    /**
     * Runs a known action on the UI thread and returns true; any other action returns false, which
     * Cordova reports to JavaScript as an unrecognised action.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Captured once per call; each wrapper's getInstance compares it by reference with the
        // activity it was built for and builds a new wrapper when they differ.
        final Activity activity = cordova.getActivity();
        if (action.equals("init")) {
            init();
            return true;
        } else if (action.equals("showBanner") || action.equals("hideBanner") || action.equals("closeBanner")) {
            // The wrappers add views to the activity's content, so their work is posted to the UI
            // thread; execute returns true before that work runs, and no result is sent to the
            // callback for this action.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBanner = CSJBanner.getInstance(activity);
                    if (action.equals("showBanner")) {
                        mBanner.showBanner();
                    } else if (action.equals("hideBanner")) {
                        mBanner.hideBanner();
                    } else {
                        mBanner.closeBanner();
                    }
                }
            });
            return true;
        } else if (action.equals("showInter") || action.equals("closeInter")) {
            // A missing or non-numeric first argument gives 0, which selects CSJInter2's mode 0
            // colour set; any other number, e.g. [1], selects the other set.
            final int mode = args.optInt(0, 0);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInter = CSJInter2.getInstance(activity);
                    if (action.equals("showInter")) {
                        mInter.showInter(mode);
                    } else {
                        mInter.closeInter();
                    }
                }
            });
            return true;
        } else if (action.equals("showReward")) {
            // CSJRewardVideoAd sends the video's result to this call's callback.
            currentCallbackContext = callbackContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardVideoAd = CSJRewardVideoAd.getInstance(activity);
                    mRewardVideoAd.showAd();
                }
            });
            return true;
        }
        return false;
    }

    //for callback
    protected static CallbackContext currentCallbackContext;

    /**
     * callback static method
     */
    public static CallbackContext getCurrentCallbackContext() {
        return currentCallbackContext;
    }
}
