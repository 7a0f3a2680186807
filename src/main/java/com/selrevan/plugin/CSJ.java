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
 * Cordova plugin entry point. It keeps no ad objects alive itself; the ad fields stay null here.
 */
public class CSJ extends CordovaPlugin {

    private Context mContext = null;
    private CSJRewardVideoAd mRewardVideoAd = null;
    private CSJBanner mBanner = null;
    private CSJInter2 mInter = null;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Keeps the application context, not the activity, so holding it does not keep an activity
        // alive.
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
     * Always returns false, which Cordova reports to JavaScript as an unrecognised action.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    //for callback
    protected static CallbackContext currentCallbackContext;

    /**
     * callback static method
     */
    public static CallbackContext getCurrentCallbackContext() {
        // Static so ad classes can reach it without a plugin reference; returns null until
        // something assigns it.
        return currentCallbackContext;
    }
}
