/*
 * Runs the language picker screen: it shows three language names in a grid through
 * LanguageAdapter. Ads follow the lang* flags in AppConfig, read once in onCreate. "1" enables
 * them, and "1" or "2" picks the primary or secondary helper for each slot. The system back key
 * opens MainActivityMain, behind an interstitial if backAdType asks for one. The layout's back
 * view only finishes.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbevo.keyboardforiphone.R;

import app.keyboard.core.common.AdHelper;
import app.keyboard.core.common.AppConfig;
import com.jalbevo.keyboardforiphone.adapter.LanguageAdapter;
import com.jalbevo.keyboardforiphone.util.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Select_lang_Activity extends AppCompatActivity {
    public MyGridView langGrid;
    public LanguageAdapter langAdapter;
    public List<String> langNames;

    public String backAdType;
    public String adsEnabled;

    @Override
    public void onBackPressed() {
        // This starts a fresh MainActivityMain and then finishes; any backAdType other than "1" or
        // "2", or adsEnabled other than "1", skips the interstitial.
        final Intent intent = new Intent(this, MainActivityMain.class);
        final AdHelper adHelper = new AdHelper();

        if(adsEnabled.equals("1")){
            if(backAdType.equals("1")){
                adHelper.showPrimaryInterstitialAndFinish(this, intent);
            }else if(backAdType.equals("2")){
                adHelper.showSecondaryInterstitialAndFinish(this, intent);
            }else {
                startActivity(intent);
                finish();
            }
        }else {
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_lang_);
        // FLAG_FULLSCREEN as both value and mask hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // onBackPressed needs both fields to be non-null, because it calls equals on them.
        adsEnabled = AppConfig.langAdsEnabled;
        String splashAdType = AppConfig.langExtraValue;
        String bannerAdType = AppConfig.langBannerAdType;
        String nativeAdType = AppConfig.langNativeAdType;
        backAdType = AppConfig.langBackAdType;

        if(adsEnabled.equals("1")){
            AdHelper adHelper = new AdHelper();

            // Banner "1" with native "2" shows the primary banner together with the secondary
            // native ad.
            if(bannerAdType.equals("1")){
                adHelper.showPrimaryBanner(this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container,
                        R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            }else if(bannerAdType.equals("2")){
                adHelper.showSecondaryBanner(this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container,
                        R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            }

            if(nativeAdType.equals("1")){
                adHelper.showPrimaryNative(this, getWindow().getDecorView().findViewById(android.R.id.content),
                        R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            }else if(nativeAdType.equals("2")){
                adHelper.showSecondaryNative(this, getWindow().getDecorView().findViewById(android.R.id.content),
                        R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            }
        }

        // List order sets grid positions: 0 is English, 1 is Hindi and 2 is Gujarati.
        this.langNames = new ArrayList<>();
        this.langNames.add("English");
        this.langNames.add("Hindi");
        this.langNames.add("Gujarati");
        this.langGrid = (MyGridView) findViewById(R.id.gridLang);
        // The adapter is built from the same list that this activity holds in langNames.
        LanguageAdapter languageAdapter = new LanguageAdapter(this, this.langNames);
        this.langAdapter = languageAdapter;
        this.langGrid.setAdapter(languageAdapter);
        // Finishing here skips the interstitial and returns to the previous screen in the back
        // stack.
        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Select_lang_Activity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
