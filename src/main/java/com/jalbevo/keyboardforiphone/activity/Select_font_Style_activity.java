/*
 * Runs the font picker screen: it shows the twelve bundled font names in a grid through
 * FontStyleAdapter. Ads follow the font* flags in AppConfig, read once in onCreate. "1" enables
 * them, and "1" or "2" picks the primary or secondary helper for each banner or native slot. The
 * system back key returns to MainActivityMain, behind an interstitial if backAdType asks for one.
 * The layout's own back view just finishes, with no ad and no new intent.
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
import com.jalbevo.keyboardforiphone.adapter.FontStyleAdapter;
import com.jalbevo.keyboardforiphone.util.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Select_font_Style_activity extends AppCompatActivity {
    public FontStyleAdapter fontAdapter;
    public MyGridView fontGrid;
    public List<String> fontNames;

    public String backAdType;
    public String adsEnabled;

    @Override
    public void onBackPressed() {
        // Unlike the layout's back view, this starts a fresh MainActivityMain and then finishes,
        // so the home screen's onCreate runs again.
        final Intent intent = new Intent(this, MainActivityMain.class);
        final AdHelper adHelper = new AdHelper();

        if(adsEnabled.equals("1")){
            // With adsEnabled "1" and backAdType "1", the primary interstitial helper receives the
            // intent; any value other than "1" or "2" navigates at once.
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
        setContentView(R.layout.activity_select_font__style_activity);
        // FLAG_FULLSCREEN as both value and mask hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both stored fields must be non-null before onBackPressed runs, because it calls equals
        // on them.
        adsEnabled = AppConfig.fontAdsEnabled;
        String splashAdType = AppConfig.fontExtraValue;
        String bannerAdType = AppConfig.fontBannerAdType;
        String nativeAdType = AppConfig.fontNativeAdType;
        backAdType = AppConfig.fontBackAdType;

        if(adsEnabled.equals("1")){
            AdHelper adHelper = new AdHelper();

            // Banner and native slots are decided on their own, so one slot can show an ad while
            // the other stays empty.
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

        // This path only finishes, so the user returns to whatever lies beneath it in the back
        // stack, with no interstitial.
        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Select_font_Style_activity.this.finish();
            }
        });

        // The order here sets grid positions: position 0 is Roboto-Regular.ttf and position 11 is
        // font11.ttf. The names are kept exactly as written, including the upper-case .TTF
        // extensions.
        this.fontNames = new ArrayList<>();
        this.fontNames.add("Roboto-Regular.ttf");
        this.fontNames.add("font1.ttf");
        this.fontNames.add("font2.ttf");
        this.fontNames.add("font3.TTF");
        this.fontNames.add("font4.ttf");
        this.fontNames.add("font5.TTF");
        this.fontNames.add("font6.ttf");
        this.fontNames.add("font7.TTF");
        this.fontNames.add("font8.TTF");
        this.fontNames.add("font9.TTF");
        this.fontNames.add("font10.ttf");
        this.fontNames.add("font11.ttf");
        // The cast requires gridFont in this layout to be a MyGridView.
        this.fontGrid = (MyGridView) findViewById(R.id.gridFont);
        // The adapter is built from the same list that this activity holds in fontNames.
        FontStyleAdapter fontStyleAdapter = new FontStyleAdapter(this, this.fontNames);
        this.fontAdapter = fontStyleAdapter;
        this.fontGrid.setAdapter(fontStyleAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
