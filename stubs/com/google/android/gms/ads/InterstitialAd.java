package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK's full-screen ad: there is no ad network here, so it never loads. */
public class InterstitialAd {
    public AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
    }
}
