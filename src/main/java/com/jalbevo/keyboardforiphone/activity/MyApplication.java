/*
 * Sets up the whole process once, before any activity starts: it installs MultiDex, starts the
 * Mobile Ads SDK with an empty completion callback, and creates the AppOpenManager. That manager
 * is kept in a static field so other classes can reach it.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);
        MobileAds.initialize(MyApplication.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(MyApplication.this);
    }
}
