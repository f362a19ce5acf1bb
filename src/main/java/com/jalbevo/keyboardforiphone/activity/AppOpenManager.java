package com.jalbevo.keyboardforiphone.activity;

import android.app.Application;

/**
 * Stand-in for the app-open ad manager: ad services are not rebuilt here, so it never loads or
 * shows an ad.
 */
public class AppOpenManager {
    public Application application;

    public AppOpenManager(Application application) {
        this.application = application;
    }
}
