/*
 * Loads and shows a GDT unified interstitial ad, and while it is open keeps an overlay inflated
 * from R.layout.inter visible over the Activity. The class is its own ad listener, so SDK
 * callbacks drive state. loadInter preloads the ad; showInter either shows a loaded ad at once or
 * sets state to show, so that onADReceive displays the ad when it arrives. getIAD reuses the ad
 * object while the position id stays the same, and otherwise closes and destroys the old one
 * first. onADClosed hides the overlay but leaves state unchanged.
 */
package com.velvolor.plugin;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrolia.qzxs.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDTInter implements com.qq.e.ads.interstitial2.UnifiedInterstitialADListener {
  public static final String TAG = GDTInter.class.getSimpleName();
  /**
   * Private and never reassigned, so every showToast call in this class shows a toast.
   */
  private static boolean DEBUG = true;
  private static  GDTInter instance;

  private GDTInter(Activity activity) {
    mActivity = activity;
  }
  /**
   * A call from another Activity replaces the instance with one for that Activity.
   */
  public static GDTInter getInstance(Activity activity){
    if(instance == null || instance.mActivity != activity){
      instance = new GDTInter(activity);
    }
    return instance;
  }
  private com.qq.e.ads.interstitial2.UnifiedInterstitialAD iad;
  private Activity mActivity;
  private String posId = "";
  protected AdState state = AdState.normal;

  public void showInter(){
    // From loadSucess the ad is shown now; from loading or normal, show is recorded so that
    // onADReceive displays it. Any other state, such as loadFail or the open left behind after a
    // close, does nothing until loadInter moves state on.
    if(state == AdState.loadSucess){
      state = AdState.open;
      iad.show();
      addContentView();
    }else if (state == AdState.loading){
      state = AdState.show;
    }else if(state == AdState.normal){
      state = AdState.show;
      loadAd();
    }
  }

  /**
   * getIAD must run first, because setVideoOption and loadAD both use the iad it assigns.
   */
  private void loadAd(){
    getIAD("YOUR_GDT_INTER_POS_ID");
    setVideoOption();
    iad.loadAD();
  }
  //预加载插屏广告，正在加载或已加载成功时不重复加载
  public void loadInter(){
    // From any state not listed here (normal, loadFail, open, and so on), loadInter starts a new
    // load.
    if (state == AdState.loading || state == AdState.show || state == AdState.loadSucess) {
      return;
    }
    state = AdState.loading;
    loadAd();

  }

  //广告位变化时，先关闭并销毁之前的广告对象再重新创建
  private UnifiedInterstitialAD getIAD(String cposId) {
    if(iad != null && posId.equals(cposId)){
      return iad;
    }
    // posId is updated before the new ad object is built, so the next call with the same id reuses
    // it.
    posId = cposId;
    if(iad != null){
      // The previous ad is closed and destroyed before a new one replaces it.
      iad.close();
      iad.destroy();
      iad = null;
    }
    if (iad == null) {
      //这里的mActivity是上下文
        iad = new UnifiedInterstitialAD(mActivity, posId, this);
    }
    return iad;
  }

  /**
   * With loadVideoOnlyOnWifi false and showDetailPageWhenComplete true, the first branch is
   * skipped and the second sets autoPlayPolicy to ALWAYS; autoPlayMuted is false, so videos play
   * with sound.
   */
  private void setVideoOption() {
    boolean loadVideoOnlyOnWifi = false;
    boolean showDetailPageWhenComplete = true;

    com.qq.e.ads.cfg.VideoOption.Builder builder = new com.qq.e.ads.cfg.VideoOption.Builder();
    builder.build();
    int autoPlayPolicy = com.qq.e.ads.cfg.VideoOption.AutoPlayPolicy.WIFI;
    if (loadVideoOnlyOnWifi) {
      autoPlayPolicy = com.qq.e.ads.cfg.VideoOption.AutoPlayPolicy.WIFI;
    } else if (showDetailPageWhenComplete) {
      autoPlayPolicy = com.qq.e.ads.cfg.VideoOption.AutoPlayPolicy.ALWAYS;
    }
    boolean autoPlayMuted = false;
    com.qq.e.ads.cfg.VideoOption videoOption = builder
            .setAutoPlayPolicy(autoPlayPolicy)
            .setAutoPlayMuted(autoPlayMuted).build();
    iad.setVideoOption(videoOption);
    // The chosen policy is applied twice: once through the VideoOption and once directly as the
    // play policy.
    iad.setVideoPlayPolicy(videoOption.getAutoPlayPolicy());
  }


  @Override
  public void onADReceive() {
    Log.i(TAG, "onADReceive");
    int adPatternType = iad.getAdPatternType();
    // A show requested while loading is carried out here; otherwise the ad is only marked as
    // loaded for a later showInter.
    if (state == AdState.show) {
      state = AdState.open;
      iad.show();
      addContentView();
    }else{
      state = AdState.loadSucess;
    }
  }

  @Override
  public void onVideoCached() {

  }

  @Override
  public void onNoAD(AdError adError) {
    Log.i(TAG, "adError:" + adError.getErrorMsg());
    // A pending show is dropped; after loadFail, showInter does nothing and loadInter starts a new
    // load.
    state = AdState.loadFail;
    showToast("广告错误" + adError.getErrorMsg());
  }

  @Override
  public void onADOpened() {

  }

  @Override
  public void onADExposure() {

  }

  @Override
  public void onADClicked() {

  }

  @Override
  public void onADLeftApplication() {

  }

  @Override
  public void onADClosed() {
    // Only the overlay is hidden, so state remains open.
    removeContent();
  }

  private void showToast(String str){
    if(DEBUG){
      Toast.makeText(mActivity, str,Toast.LENGTH_LONG).show();
    }
  }

  private RelativeLayout mContainerLayout = null;

  public void removeContent() {
    if(mContainerLayout != null){
      mContainerLayout.setVisibility(View.GONE);
    }

  }

  /**
   * The overlay is inflated and attached only the first time; later calls just make it visible
   * again, as happens right after each iad.show().
   */
  public void addContentView() {
    LayoutInflater inflater = LayoutInflater.from(mActivity);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    if(mContainerLayout == null){
      mContainerLayout = (RelativeLayout)inflater.inflate(R.layout.inter,null);
      mActivity.addContentView(mContainerLayout,adParams);
    }
    mContainerLayout.setVisibility(View.VISIBLE);
  }
}
