/*
 * Holds static, changeable settings shared by the GDT ad classes; GDTBanner reads isDEBUG to
 * decide whether to show debug toasts.
 */
package com.velvolor.plugin;

//广告的各种配置在这里
public class GDTConfig {
  public static boolean isDEBUG;
  //app_id
  public static String APP_ID = "";
  //开屏广告位id
  public static String SPLASH_POS = "";

  //激励广告位id
  public static String REWARD_POS = "";

  //banner广告位id
  public static String BANNER_POS = "";

  //插屏广告位id
  public static String INTER_POS = "";

}
