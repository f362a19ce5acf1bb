/*
 * Runs the screens' ads, with AdMob as primary and Facebook as secondary. Each network's
 * interstitial is created and asked to load on first request, then kept in a static field, so all
 * screens share one instance per network. showInterstitial either shows a loaded ad and defers
 * afterClose to its close callback, or runs afterClose at once. start builds that callback, which
 * launches an intent and/or finishes the activity. The instance methods only choose the network
 * and the callback, and the banner and native methods each place a banner in one of the container
 * ids they are given.
 */
package app.keyboard.core.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the screens' ads: "primary" is AdMob, "secondary" Facebook. An interstitial is shown when
 * one is loaded and the intent starts when it closes; with none loaded the intent starts at once.
 */
public class AdHelper {
    /**
     * Built from the application context, not the activity, and kept across screens.
     */
    public static InterstitialAd primaryInterstitial;
    public static com.facebook.ads.InterstitialAd secondaryInterstitial;

    /**
     * The first call only starts loading, so a request made before the load finishes sees isLoaded
     * false.
     */
    public static InterstitialAd primaryInterstitial(Activity activity) {
        if (primaryInterstitial == null) {
            primaryInterstitial = new InterstitialAd(activity.getApplicationContext());
            primaryInterstitial.loadAd(new AdRequest.Builder().build());
        }
        return primaryInterstitial;
    }

    public static com.facebook.ads.InterstitialAd secondaryInterstitial(Activity activity) {
        if (secondaryInterstitial == null) {
            // Uses the same placement id as the Facebook banner.
            secondaryInterstitial = new com.facebook.ads.InterstitialAd(activity.getApplicationContext(), AppConfig.fbanner);
            secondaryInterstitial.loadAd();
        }
        return secondaryInterstitial;
    }

    /** Shows the loaded interstitial and runs afterClose when it closes, or at once when none is loaded. */
    public static void showInterstitial(Activity activity, boolean primary, final Runnable afterClose) {
        // Calling the getter here also triggers the first load, so a network's first request may
        // find nothing loaded and run afterClose directly.
        if (primary && primaryInterstitial(activity).isLoaded()) {
            // The listener is replaced on each call, so only the latest afterClose runs when the
            // ad closes.
            primaryInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    afterClose.run();
                }
            });
            primaryInterstitial.show();
        } else if (!primary && secondaryInterstitial(activity).isAdLoaded()) {
            secondaryInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed() {
                    afterClose.run();
                }
            });
            secondaryInterstitial.show();
        } else {
            afterClose.run();
        }
    }

    /**
     * Example: start(a, null, true) only finishes a, as a back press would; start(a, i, false)
     * starts i and keeps a open.
     */
    public static Runnable start(final Activity activity, final Intent intent, final boolean finish) {
        return new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    activity.startActivity(intent);
                }
                if (finish) {
                    activity.finish();
                }
            }
        };
    }

    public void showPrimaryInterstitial(Activity activity, Intent intent) {
        showInterstitial(activity, true, start(activity, intent, false));
    }

    public void showSecondaryInterstitial(Activity activity, Intent intent) {
        showInterstitial(activity, false, start(activity, intent, false));
    }

    public void showPrimaryInterstitialAndFinish(Activity activity, Intent intent) {
        showInterstitial(activity, true, start(activity, intent, true));
    }

    public void showSecondaryInterstitialAndFinish(Activity activity, Intent intent) {
        showInterstitial(activity, false, start(activity, intent, true));
    }

    public void showPrimaryInterstitialOnBack(Activity activity) {
        showInterstitial(activity, true, start(activity, null, true));
    }

    public void showSecondaryInterstitialOnBack(Activity activity) {
        showInterstitial(activity, false, start(activity, null, true));
    }

    /** Shows the screen's loading interstitial when the screen's ads are on and one is loaded. */
    public static void showLoadingAd(Activity activity, View root, String adsEnabled, String loadingType) {
        // Example: adsEnabled "1" with loadingType "2" shows the Facebook interstitial;
        // loadingType "3" or adsEnabled "0" shows nothing. The callback neither starts nor
        // finishes anything, and root is not read.
        if (adsEnabled.equals("1") && (loadingType.equals("1") || loadingType.equals("2"))) {
            showInterstitial(activity, loadingType.equals("1"), start(activity, null, false));
        }
    }

    /** Puts an AdMob ad view into the container and loads it. */
    public static void addPrimaryAd(Activity activity, View root, int container) {
        // Each call adds a new ad view, so calling twice for one container stacks two banners.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.gbanner);
        ((ViewGroup) root.findViewById(container)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Puts a Facebook ad view into the container and loads it. */
    public static void addSecondaryAd(Activity activity, View root, int container) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, AppConfig.fbanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        ((ViewGroup) root.findViewById(container)).addView(adView);
        adView.loadAd();
    }

    /**
     * Of the container ids, only admobad is used.
     */
    public void showPrimaryBanner(Activity activity, View root, int bannerContainer, int adViewContainer, int admobad, int startappbannerlayout) {
        addPrimaryAd(activity, root, admobad);
    }

    /**
     * Only bannerContainer is used.
     */
    public void showSecondaryBanner(Activity activity, View root, int bannerContainer, int adViewContainer, int admobad, int startappbannerlayout) {
        addSecondaryAd(activity, root, bannerContainer);
    }

    /**
     * Only admobNativeContainer is used; the native slot gets an AdMob banner, not a native ad.
     */
    public void showPrimaryNative(Activity activity, View root, int fbNativeContainer, int admobNativeContainer, int startappNative) {
        addPrimaryAd(activity, root, admobNativeContainer);
    }

    /**
     * Only fbNativeContainer is used, and it gets a Facebook banner.
     */
    public void showSecondaryNative(Activity activity, View root, int fbNativeContainer, int admobNativeContainer, int startappNative) {
        addSecondaryAd(activity, root, fbNativeContainer);
    }
}
