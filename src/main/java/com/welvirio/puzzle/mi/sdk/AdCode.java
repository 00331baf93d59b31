/*
 * Holds shared advertising constants as static, non-final fields: consecutive integer codes for ad
 * kinds, plus string identifiers for the app and each ad slot.
 */
package com.welvirio.puzzle.mi.sdk;

public class AdCode {

    public static int OPENADSDK = 100;
    /**
     * Each code is one above the previous, so SplashAd is 101 and InteractionAd is 105. They are
     * set once at class load, so later changing OPENADSDK does not shift them.
     */
    public static int SplashAd = OPENADSDK + 1;
    public static int RewardVideoAd = SplashAd + 1;
    public static int FullScreenVideoAd = RewardVideoAd + 1;
    public static int BannerExpressAd = FullScreenVideoAd + 1;
    public static int InteractionAd = BannerExpressAd + 1;

    public static  String app_id = "YOUR_APP_ID";

    public static  String banner_code = "YOUR_BANNER_CODE";
    public static  String interstitial_code1 = "YOUR_INTERSTITIAL_CODE_1";
    public static  String interstitial_code2 = "YOUR_INTERSTITIAL_CODE_2";
    public static  String interstitial_code3 = "YOUR_INTERSTITIAL_CODE_3";


    public static  String reward_code = "YOUR_REWARD_CODE";

}
