/*
 * Hosts the Cordova web app and, each time the activity is created, rotates the splash ad among
 * channels listed in a remote config. onCreate loads the start page, initializes analytics and
 * fetches the config asynchronously with OkHttp; the splash is shown afterwards whether the
 * request succeeds or fails. A good response stores the ad_splash array in SharedPreferences.
 * handleStartSplashAd then advances the stored channel with getNextSplash, overlays the splash
 * layout and asks CSJSplash to load the ad.
 */
package com.galrolia.qzxs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrevan.plugin.CSJSplash;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity
{

    /***
     * 获取splash广告配置文件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Cordova's start-in-background flag sends the task behind other apps while the page still
        // loads.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        loadUrl(launchUrl);

        initUM(this);
        // The request is asynchronous, so nothing above waits on it; the splash appears only once
        // it completes or fails.
        getAdvCtr();
    }

    //显示splash广告
    public void testSplashAd() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.splash, null);
        addContentView(contentView, lp);

        CSJSplash.getInstance(this).init();
        CSJSplash.getInstance(this).initContentView(contentView);
        CSJSplash.getInstance(this).loadSplashAd();
    }
    /**
     * 获取广告配置文件
     */
    public void getAdvCtr(){
        OkHttpClient client = new OkHttpClient();
        // The launching intent may point the request elsewhere; the given address is the default.
        String url = getIntent().getStringExtra("adCtrUrl");
        Request request = new Request.Builder()
                .url(url != null ? url : "http://203.0.113.10:7001/api/getAdvCtr")
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                // A failed request still shows a splash, using whatever config an earlier launch
                // saved.
                handleStartSplashAd();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if(json != null){
                    try {
                        JSONObject body = new JSONObject(json);
                        // Only code 0 replaces the saved config; another code, a missing key or a
                        // malformed body keeps the previous array, and the catch stops a bad body
                        // from skipping the splash.
                        if(body.getInt("code") == 0){
                            JSONArray adSplash = body.getJSONObject("data").getJSONArray("ad_splash");
                            saveAdCtr(adSplash);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // OkHttp runs this callback on a background thread, which is why
                // handleStartSplashAd posts its work to the UI thread.
                handleStartSplashAd();
            }
        });
    }

    /**
     * 保存 ad_ctr广告策略文件
     */
    public void saveAdCtr(JSONArray adSplash) {
        SharedPreferences pref = getSharedPreferences("ad_splash",MODE_PRIVATE);
        // commit writes synchronously, so the array is stored before handleStartSplashAd reads it
        // right after.
        pref.edit().putString("ad_ctr",adSplash.toString()).commit(); //存贮广告配置
    }

    /**
     * 初始化 友盟
     */
    public void initUM(Context c){
        UMConfigure.init(c, 1, null);
    }
    @Override
    public void onResume(){
        super.onResume();
        // Pairs with onPause so MobclickAgent can track session time for this activity.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns the channel after current_key, wrapping to the first. With channels [a, b, c]: b
     * gives c, c gives a, and an unknown or empty key gives a; with duplicates the last match
     * decides. No config, an empty array or a parse error all give an empty string.
     */
    public String getNextSplash(String current_key){
        SharedPreferences pref = getSharedPreferences("ad_splash",MODE_PRIVATE);
        String ad_ctr = pref.getString("ad_ctr",null);
        if(ad_ctr == null) return "";
        try{
            JSONArray ad_arr = new JSONArray(ad_ctr);
            if(ad_arr.length() == 0) return "";
            int idx = 0;
            for(int i=0;i<ad_arr.length();i++){
                if(ad_arr.getJSONObject(i).get("ad_channel").equals(current_key)){
                    idx = i+1;
                }
            }
            if(idx < ad_arr.length())
                return ad_arr.getJSONObject(idx).getString("ad_channel");
            else
                return ad_arr.getJSONObject(0).getString("ad_channel");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 轮换开屏广告渠道
     */
    private void handleStartSplashAd() {
        final MainActivity that = this;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = that.getSharedPreferences("ad_splash", Context.MODE_PRIVATE);
                // Empty on first run, which getNextSplash maps to the first channel.
                String current_channel = pref.getString("ad_channel","");
                String next_channel = that.getNextSplash(current_channel);
                // The advanced channel is saved before the ad loads, so each creation moves the
                // rotation one step even if the ad then fails.
                pref.edit().putString("ad_channel",next_channel).commit();//更新下次广告显示渠道

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(that).inflate(R.layout.splash, null);

                // Setting a click listener makes the overlay clickable, so taps on the splash are
                // consumed instead of reaching the web view beneath.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                that.addContentView(contentView, lp);
                CSJSplash.getInstance(that).initContentView(contentView);
                CSJSplash.getInstance(that).loadSplashAd();
            }
        });

    }

}
