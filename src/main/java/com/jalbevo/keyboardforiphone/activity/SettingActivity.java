/*
 * Runs the settings screen: it shows the sound and vibration preferences as switches and hands
 * later changes to listener classes. It also offers a rate action that opens this app's store
 * page. Ads follow the settings* flags in AppConfig, with the same "1"/"2" choice of primary or
 * secondary helper as the other screens. The system back key opens MainActivityMain, behind an
 * interstitial if backAdType asks for one.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.jalbevo.keyboardforiphone.R;

import app.keyboard.core.common.AdHelper;
import app.keyboard.core.common.AppConfig;
import common.prefs.PrefsHelper;

public class SettingActivity extends AppCompatActivity {
    public SwitchCompat soundSwitch;
    public SwitchCompat vibrationSwitch;

    public String backAdType;
    public String adsEnabled;

    @Override
    public void onBackPressed() {
        // Starts a fresh MainActivityMain and then finishes; the interstitial helpers receive the
        // intent only when adsEnabled is "1" and backAdType is "1" or "2".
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
        setContentView(R.layout.activity_setting);

        // onBackPressed needs both fields to be non-null, because it calls equals on them.
        adsEnabled = AppConfig.settingsAdsEnabled;
        String splashAdType = AppConfig.settingsExtraValue;
        String bannerAdType = AppConfig.settingsBannerAdType;
        String nativeAdType = AppConfig.settingsNativeAdType;
        backAdType = AppConfig.settingsBackAdType;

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

        // Fullscreen is set here after the ads are placed, where the other screens set it before;
        // window flags can still change after setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.soundSwitch = (SwitchCompat) findViewById(R.id.switchSound);
        this.vibrationSwitch = (SwitchCompat) findViewById(R.id.switchVibration);
        // The layout's back view gets its own listener class, separate from onBackPressed.
        findViewById(R.id.layBack).setOnClickListener(new BackClickListener(this));
        // Both switches start from the stored values under these exact keys; the listeners
        // presumably write back under the same keys.
        boolean isSound = PrefsHelper.getBoolean(this, "sound_enable");
        boolean isVibration = PrefsHelper.getBoolean(this, "vibration_enable");
        // Each switch is set before its listener is attached, so this first setChecked does not
        // trigger a listener callback.
        if (isSound) {
            this.soundSwitch.setChecked(true);
        } else {
            this.soundSwitch.setChecked(false);
        }
        if (isVibration) {
            this.vibrationSwitch.setChecked(true);
        } else {
            this.vibrationSwitch.setChecked(false);
        }
        // Each listener gets this activity, so it can reach the context it needs when a switch is
        // toggled.
        this.soundSwitch.setOnCheckedChangeListener(new SoundCheckedListener(this));
        this.vibrationSwitch.setOnCheckedChangeListener(new VibrationCheckedListener(this));

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                try {
                    // The market: scheme needs an app that can handle it; with none installed,
                    // startActivity throws ActivityNotFoundException.
                    SettingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SettingActivity.this.getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    // The failure ends in a long toast, and the screen stays open.
                    Toast.makeText(SettingActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
