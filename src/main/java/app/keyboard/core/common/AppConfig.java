/*
 * Holds process-wide ad settings as plain static fields that any code can read or change at run
 * time. Each flag is a string compared with equals, as AdHelper.showLoadingAd compares the loading
 * type with "1" and "2". Most screen groups pair an enable flag with one type per placement: start
 * or finish, banner, native, loading and back. The last group holds the ad unit ids, the theme
 * screen's tap counter and two interstitial slots.
 */
package app.keyboard.core.common;

import com.facebook.ads.InterstitialAd;

/**
 * Ad settings of every screen. "1" shows the primary (AdMob) ad, "2" the secondary (Facebook)
 * one, and any other value none; an *AdsEnabled flag other than "1" turns the screen's ads off.
 */
public class AppConfig {
    /**
     * No field is final, so an assignment takes effect on the next read. The values are compared
     * as exact strings, so "01" or " 1" count as other values.
     */
    public static String screen2AdsEnabled = "1";
    public static String screen2StartAdType = "1";
    public static String screen2BannerType = "1";
    public static String screen2NativeType = "1";
    public static String screen2LoadingAdType = "1";
    public static String screen2BackAdType = "1";

    public static String screen3AdsEnabled = "1";
    public static String screen3StartAdType = "1";
    public static String screen3BannerType = "1";
    public static String screen3NativeType = "1";
    public static String screen3LoadingAdType = "1";
    public static String screen3BackAdType = "1";

    public static String screen4AdsEnabled = "1";
    public static String screen4StartAdType = "1";
    public static String screen4BannerType = "1";
    public static String screen4NativeType = "1";
    public static String screen4LoadingAdType = "1";
    public static String screen4BackAdType = "1";

    public static String setupAdsEnabled = "1";
    public static String setupFinishAdType = "1";
    public static String setupBannerType = "1";
    public static String setupNativeType = "1";
    public static String setupLoadingAdType = "1";
    public static String setupBackAdType = "1";

    public static String tutorialAdsEnabled = "1";
    public static String tutorialAdType = "1";

    public static String mainAdsEnabled = "1";
    public static String mainSplashAdType = "1";
    public static String mainBannerAdType = "1";
    public static String mainNativeAdType = "1";
    public static String mainBackAdType = "1";

    public static String settingsAdsEnabled = "1";
    public static String settingsExtraValue = "1";
    public static String settingsBannerAdType = "1";
    public static String settingsNativeAdType = "1";
    public static String settingsBackAdType = "1";

    public static String langAdsEnabled = "1";
    public static String langExtraValue = "1";
    public static String langBannerAdType = "1";
    public static String langNativeAdType = "1";
    public static String langBackAdType = "1";

    public static String fontAdsEnabled = "1";
    public static String fontExtraValue = "1";
    public static String fontBannerAdType = "1";
    public static String fontNativeAdType = "1";
    public static String fontBackAdType = "1";

    public static String themeAdsEnabled = "1";
    public static String themeBannerAdType = "1";
    public static String themeBackAdType = "1";

    /** The other version's theme screen: "admob" or "facebook" banner, and every counter-th tap an interstitial. */
    public static String adtype = "admob";
    /**
     * Facebook placement id, used by both the Facebook banner and the Facebook interstitial in
     * AdHelper.
     */
    public static String fbanner = "";
    /**
     * AdMob banner unit id, set on each AdMob ad view that AdHelper adds.
     */
    public static String gbanner = "";
    public static boolean ads = false;
    public static int counter = 3;
    public static int increment = 1;
    /**
     * One interstitial slot per network, separate from AdHelper's own static instances.
     */
    public static InterstitialAd interstitialAd;
    public static com.google.android.gms.ads.InterstitialAd interstitialAd1;
}
