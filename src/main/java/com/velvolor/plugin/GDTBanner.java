/*
 * Shows a GDT UnifiedBannerView pinned to the bottom of a full-screen overlay layout added to the
 * Activity, and hides or reveals that overlay. showBanner uses state and the cached mAd to decide
 * whether to load a new banner or only reveal the overlay. bindBannerView builds the overlay once,
 * destroys any previous banner and creates a new one, whose listener moves state to loadSucess,
 * loadFail or close. closeBanner and hide set state to hide and make the overlay GONE, so a later
 * showBanner reveals it through show() without loading again. These methods add and change views,
 * so they belong on the UI thread.
 */
package com.velvolor.plugin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

//广点通 banner 广告
public class GDTBanner {
  public static final String TAG = GDTBanner.class.getSimpleName();
  UnifiedBannerView mAd = null;
  /**
   * Position id of the current mAd; getBannerView reuses mAd only when the requested id matches
   * it.
   */
  String posId = "";
  protected AdState state = AdState.normal;
  private Activity mActivity;
  private static  GDTBanner instance;

  private GDTBanner(Activity activity) {
    mActivity = activity;
  }
  /**
   * A call from another Activity replaces the instance with one for that Activity.
   */
  public static GDTBanner getInstance(Activity activity){
    if(instance == null || instance.mActivity != activity){
      instance = new GDTBanner(activity);
    }
    return instance;
  }

  /**
   * Returns null when there is no banner yet or it was made for another position, which sends
   * showBanner down the loading path.
   */
  private UnifiedBannerView getBannerView(String cposId) {
    if (mAd != null && posId.equals(cposId)) {
      return mAd;
    }
    return null;
  }

  //显示广告
  public void showBanner() {
    showToast("请求展示banner");
    // A load already in progress is not restarted.
    if (state == AdState.loading) {
      return;
    }
    UnifiedBannerView unifiedBannerView = getBannerView("YOUR_GDT_BANNER_POS_ID");
    if (unifiedBannerView == null) {
      // 初次加载使用loadad显示
      state = AdState.loading;
      bindBannerView("YOUR_GDT_BANNER_POS_ID");
      // loadAD follows bindBannerView, because bindBannerView is what assigns mAd.
      mAd.loadAD();
    } else {
      // 加载失败或已被关闭时重新加载
      if(state == AdState.loadFail || state == AdState.close){
        state = AdState.loading;
        bindBannerView("YOUR_GDT_BANNER_POS_ID");
        mAd.loadAD();
      }else{
        // 其余情况直接显示广告容器
        show();
      }
    }
  }


  private RelativeLayout mBannerContainerLayout = null;

  private RelativeLayout.LayoutParams adParams = null;

  //绑定banner区域，并创建该广告位的广告对象
  public void bindBannerView(String cposId) {

    // The overlay and the bottom-centred adParams are created only on the first call; later calls
    // reuse both.
    if (mBannerContainerLayout == null) {
      mBannerContainerLayout = new RelativeLayout(mActivity);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT);
      // The overlay is laid over the existing content at full size, so the banner can sit at the
      // bottom of the screen.
      mActivity.addContentView(mBannerContainerLayout, params);

      adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    mBannerContainerLayout.setVisibility(View.VISIBLE);


    // The old view is detached and destroyed before mAd is replaced, so only one banner is ever in
    // the overlay.
    if (mAd != null) {
      mBannerContainerLayout.removeAllViews();
      mAd.destroy();
    }
    posId = cposId;
    mAd = new UnifiedBannerView(mActivity, cposId,
            new UnifiedBannerADListener() {
              @Override
              public void onNoAD(AdError error) {
                Log.i(TAG, "onNoAD" + error.getErrorMsg());
                showToast(error.getErrorMsg());
                // loadFail lets the next showBanner rebuild the banner and load again.
                state = AdState.loadFail;
              }

              @Override
              public void onADReceive() {
                Log.i(TAG, "onADReceive");
                state = AdState.loadSucess;
                showToast("onADReceive");
              }

              @Override
              public void onADExposure() {
                showToast("onADExposure");

              }

              @Override
              public void onADClosed() {
                // A banner closed by the user is reloaded by the next showBanner, unlike one
                // hidden by closeBanner.
                state = AdState.close;
                showToast("onADClosed");
              }

              @Override
              public void onADClicked() {
                showToast("onADClicked");
              }

              @Override
              public void onADLeftApplication() {
                showToast("onADLeftApplication");
              }

              @Override
              public void onADOpenOverlay() {
                showToast( "onADOpenOverlay");
              }

              @Override
              public void onADCloseOverlay() {
                showToast( "onADCloseOverlay");
              }
            });

    // Added with adParams, which put the banner at the bottom, centred horizontally, at its own
    // height.
    mBannerContainerLayout.addView(mAd, adParams);

  }

  //显示 banner 容器
  private void show() {
    // If the overlay was never built, neither state nor visibility changes.
    if(mBannerContainerLayout != null){
      state = AdState.open;
      mBannerContainerLayout.setVisibility(View.VISIBLE);
    }
  }

  //关闭banner
  public void closeBanner(){
      // Calling closeBanner while a load is still running sets state to hide; when onADReceive
      // then sets loadSucess, the overlay stays GONE until showBanner calls show().
      if(state == AdState.hide || state ==AdState.close){
        return ;
      }
    hide();
  }

  public void hide() {
    if(mBannerContainerLayout != null){
      state = AdState.hide;
      mBannerContainerLayout.setVisibility(View.GONE);
    }
  }
  /**
   * The toast is posted to the UI thread, so SDK callbacks can call this from any thread; it is
   * shown only when GDTConfig.isDEBUG is set.
   */
  private void showToast(final String toastText) {
    if(GDTConfig.isDEBUG){
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(mActivity, "广点通banner：" + toastText, Toast.LENGTH_LONG).show();
        }
      });
    }
  }
}
