/*
 * Acts as the Cordova plugin entry for the GDT ad classes; execute dispatches on the action name,
 * but each handled branch either does nothing or posts a "暂无广告" toast on the UI thread. showReward
 * stores its callback in the static currentCallbackContext, which getCurrentCallbackContext
 * returns. execute returns true for init, showBanner, closeBanner and showReward, and false for
 * loadInter, showInter and any other name, which Cordova treats as an invalid action.
 */
package com.velvolor.plugin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class GDT extends CordovaPlugin {
  private Context mContext = null;

  private GDTBanner mBanner = null;
  private GDTRewardVideoAd mRewardVideoAd = null;
  private GDTInter mInter = null;

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);
    // Keeps the application context rather than the Activity, so the stored reference does not tie
    // up the Activity.
    mContext = cordova.getActivity().getApplicationContext();
    cordova.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  //广点通广告暂未启用，以下操作均为空实现
  public void initSDK(Activity activity) {
  }



  public void init(){
    cordova.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  /**
   * Static, so it is shared by every plugin instance; each showReward overwrites it with that
   * call's callback.
   */
  protected static CallbackContext currentCallbackContext = null;

  @Override
  public boolean execute(String action, JSONArray data, final CallbackContext callbackContext) throws JSONException {

    if (action.equals("init")) {
      init();
      return true;
    } else if (action.equals("showBanner")) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
      return true;
    } else if (action.equals("closeBanner")) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
      return true;
    } else if (action.equals("showReward")) {
      // The callback is stored before the toast is posted, so getCurrentCallbackContext returns it
      // as soon as execute returns.
      currentCallbackContext = callbackContext;

      cordova.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(cordova.getActivity(),"暂无广告",Toast.LENGTH_SHORT).show();
        }
      });

      return true;
    } else if (action.equals("loadInter")) {

    } else if (action.equals("showInter")) {

    }

    return false;
  }

  public static CallbackContext getCurrentCallbackContext() {
    return currentCallbackContext;
  }
}
