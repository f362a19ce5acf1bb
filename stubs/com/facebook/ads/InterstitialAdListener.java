package com.facebook.ads;

/** Stand-in for the Facebook Audience Network full-screen ad callback. */
public interface InterstitialAdListener {
    void onInterstitialDismissed();
}
