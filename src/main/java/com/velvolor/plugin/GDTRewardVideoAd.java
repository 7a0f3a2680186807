package com.velvolor.plugin;

/**
 * The type of GDT's reward video field. GDT reward videos are not enabled yet: GDT.showReward only
 * toasts 暂无广告, so nothing is loaded or shown here.
 */
public class GDTRewardVideoAd {
}
