/*
 * Static, non-final settings read by the ad wrappers: the slot code ids each one loads from and
 * the isDEBUG flag that turns on their toast messages.
 */
package com.selrevan.plugin;

public class CSJConfig {

    public static String APP_ID = "";

    public static String BANNER_POS = "YOUR_BANNER_POS_ID";
    public static String BANNER2_POS = "YOUR_BANNER2_POS_ID";
    public static String INTER_POS = "YOUR_INTER_POS_ID";
    public static String SPLASH_POS = "YOUR_SPLASH_POS_ID";
    public static String REWARD_POS = "YOUR_REWARD_POS_ID";

    public static int BannerIndex=1;
    public static int InterIndex=3;

    public static boolean isDEBUG = false;
}
