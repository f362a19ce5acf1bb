/*
 * Last intro screen before keyboard setup: start opens Main2ActivityStart, whose back handler
 * starts a new MainActivity4. Ads follow the screen4 codes in AppConfig with the same "1" primary,
 * "2" secondary, otherwise none scheme as the other intro screens, and back finishes this screen,
 * possibly after an ad.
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

public class MainActivity4 extends AppCompatActivity {
    /**
     * Constant 0, read into a local by the start listener.
     */
    public static final int defaultCode = 0;

    public String backActionMode;
    public String adsEnabled;

    /**
     * With ads off or an unknown mode, back only finishes; modes "1" and "2" give this activity to
     * the matching ...OnBack helper.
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
        setContentView(R.layout.activity_main4);

        // The codes are read once; the two kept in fields are the ones onBackPressed needs after
        // onCreate returns.
        adsEnabled = AppConfig.screen4AdsEnabled;
        String adsTypeStart = AppConfig.screen4StartAdType;
        String adsTypeBanner = AppConfig.screen4BannerType;
        String adsTypeNative = AppConfig.screen4NativeType;
        String adsTypeLoading = AppConfig.screen4LoadingAdType;
        backActionMode = AppConfig.screen4BackAdType;

        Button btnStart = (Button) findViewById(R.id.btn1);
        btnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int act = MainActivity4.defaultCode;
                // This screen is not finished when setup opens, and Main2ActivityStart's back
                // handler starts a new MainActivity4 rather than returning to this instance.
                Intent intent = new Intent(MainActivity4.this, Main2ActivityStart.class);

                if (adsEnabled.equals("1")) {
                    AdHelper helper = new AdHelper();
                    if (adsTypeStart.equals("1")) {
                        helper.showPrimaryInterstitial(MainActivity4.this, intent);
                    } else if (adsTypeStart.equals("2")) {
                        helper.showSecondaryInterstitial(MainActivity4.this, intent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        });

        // Banner and native codes are checked independently; any value other than "1" or "2"
        // leaves that slot empty.
        if (adsEnabled.equals("1")) {
            AdHelper helper = new AdHelper();
            if (adsTypeBanner.equals("1")) {
                helper.showPrimaryBanner(MainActivity4.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            } else if (adsTypeBanner.equals("2")) {
                helper.showSecondaryBanner(MainActivity4.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            }

            if (adsTypeNative.equals("1")) {
                helper.showPrimaryNative(MainActivity4.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            } else if (adsTypeNative.equals("2")) {
                helper.showSecondaryNative(MainActivity4.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            }
        }

        // Runs whatever the flag is, leaving the show-or-skip choice to AdHelper.
        AdHelper.showLoadingAd(MainActivity4.this, MainActivity4.this.getWindow().getDecorView().findViewById(android.R.id.content), adsEnabled, adsTypeLoading);

    }
}
