/*
 * Middle screen of the intro flow: start opens MainActivity4, optionally after an interstitial,
 * and back returns to the previous screen, possibly after an ad. Banner, native and loading ads
 * are placed in onCreate from the screen3 codes in AppConfig, using the same "1" primary, "2"
 * secondary, otherwise none scheme.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalbevo.keyboardforiphone.R;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.core.common.AdHelper;
import app.keyboard.core.common.AppConfig;

public class MainActivity3 extends AppCompatActivity {
    public String backActionMode;
    public String adsEnabled;

    /**
     * Unlike MainActivity2, back starts no new screen. With ads off or an unknown mode it simply
     * finishes; modes "1" and "2" pass only this activity to the ...OnBack helpers.
     */
    @Override
    public void onBackPressed() {
        AdHelper helper = new AdHelper();
        if (adsEnabled.equals("1")) {
            if (backActionMode.equals("1")) {
                helper.showPrimaryInterstitialOnBack(this);
            } else if (backActionMode.equals("2")) {
                helper.showSecondaryInterstitialOnBack(this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        // The codes are read once; adsEnabled and backActionMode are kept in fields because
        // onBackPressed needs them later, while the rest stay local.
        adsEnabled = AppConfig.screen3AdsEnabled;
        String adsTypeStart = AppConfig.screen3StartAdType;
        String adsTypeBanner = AppConfig.screen3BannerType;
        String adsTypeNative = AppConfig.screen3NativeType;
        String adsTypeLoading = AppConfig.screen3LoadingAdType;
        backActionMode = AppConfig.screen3BackAdType;

        Button btnStart = (Button) findViewById(R.id.start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The next screen opens without finishing this one, so this one stays on the back
                // stack.
                Intent intent = new Intent(MainActivity3.this, MainActivity4.class);

                if (adsEnabled.equals("1")) {
                    AdHelper helper = new AdHelper();
                    if (adsTypeStart.equals("1")) {
                        helper.showPrimaryInterstitial(MainActivity3.this, intent);
                    } else if (adsTypeStart.equals("2")) {
                        helper.showSecondaryInterstitial(MainActivity3.this, intent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        });

        // Each slot is handled separately; a code other than "1" or "2" places no ad in it.
        if (adsEnabled.equals("1")) {
            AdHelper helper = new AdHelper();
            if (adsTypeBanner.equals("1")) {
                helper.showPrimaryBanner(MainActivity3.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            } else if (adsTypeBanner.equals("2")) {
                helper.showSecondaryBanner(MainActivity3.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            }

            if (adsTypeNative.equals("1")) {
                helper.showPrimaryNative(MainActivity3.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            } else if (adsTypeNative.equals("2")) {
                helper.showSecondaryNative(MainActivity3.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            }
        }

        // Called even with ads off, since AdHelper gets the raw flag and makes the decision
        // itself.
        AdHelper.showLoadingAd(MainActivity3.this, MainActivity3.this.getWindow().getDecorView().findViewById(android.R.id.content), adsEnabled, adsTypeLoading);
    }

}
