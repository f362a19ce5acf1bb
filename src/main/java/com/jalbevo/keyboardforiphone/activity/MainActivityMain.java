/*
 * Runs the app's home screen: it shows banner and native ads based on the main* flags in
 * AppConfig, asks for storage access through Dexter, and routes five tappable views to their own
 * listener classes. On the first launch only, it writes a default keyboard theme through
 * ConfigStore. The ad flags it stores in onCreate are read again in onBackPressed, which leaves
 * for MainActivity4, with or without an interstitial in between. A static field points at the live
 * instance from onCreate until onDestroy.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbevo.keyboardforiphone.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.keyboard.core.common.AdHelper;
import app.keyboard.core.common.AppConfig;
import app.keyboard.core.model.KeyboardConfig;
import app.keyboard.lib.util.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class MainActivityMain extends AppCompatActivity implements View.OnClickListener {

    /**
     * Points at the most recently created instance. It is set in onCreate and cleared in
     * onDestroy.
     */
    public static Activity currentActivity;

    public boolean isActive = false;

    /**
     * "1" turns on every ad placement on this screen, and any other value turns them all off;
     * onBackPressed reads it again after onCreate has copied it from AppConfig.
     */
    public String adsEnabled;
    public String splashAdType;
    /**
     * "1" picks the primary interstitial and "2" the secondary one; any other value leaves the
     * screen with no ad.
     */
    public String backAdType;

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // Both fields must be non-null here, because equals is called on them; onCreate fills them
        // before the user can press back. For example, adsEnabled "1" with backAdType "2" hands
        // the intent to the secondary interstitial helper instead of starting it here. Adsenabled
        // "0", or backAdType "0", starts MainActivity4 at once and finishes.
        final Intent intent = new Intent(this, MainActivity4.class);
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

    /**
     * Does nothing; each clickable view in onCreate gets its own listener object instead of this
     * one.
     */
    @Override
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below, including the ones that
        // locate the ad containers.
        setContentView(R.layout.activity_main);
        // FLAG_FULLSCREEN as both value and mask hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The flags are read once for each creation, so a change in AppConfig shows up only when
        // the activity is created again.
        adsEnabled = AppConfig.mainAdsEnabled;
        splashAdType = AppConfig.mainSplashAdType;
        String bannerAdType = AppConfig.mainBannerAdType;
        String nativeAdType = AppConfig.mainNativeAdType;
        backAdType = AppConfig.mainBackAdType;

        // Banner and native ads are picked on their own, so banner "2" with native "0" shows just
        // the secondary banner.
        if(adsEnabled.equals("1")){
            AdHelper adHelper = new AdHelper();

            if(bannerAdType.equals("1")){
                // The helper gets the content root view plus the container ids, so it can find its
                // target views inside this layout.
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

        // Assigned before the permission request and listeners, and cleared again in onDestroy.
        currentActivity = this;
        // check() starts the request for read and write storage; both callbacks are empty, so the
        // outcome changes nothing on this screen.
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
            }
        }).check();

        // Each listener gets this activity so it can start screens from it.
        findViewById(R.id.ivSelectTheme).setOnClickListener(new SelectThemeClickListener(this));
        findViewById(R.id.laySetting).setOnClickListener(new SettingClickListener(this));
        findViewById(R.id.layGallery).setOnClickListener(new GalleryClickListener(this));
        findViewById(R.id.change_lang).setOnClickListener(new LanguageClickListener(this));
        findViewById(R.id.select_font).setOnClickListener(new FontClickListener(this));

        final SharedPreferences options = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = options.edit();
        // A missing key yields true, so a fresh install, or one whose data was cleared, takes the
        // branch below.
        Boolean isFirstTime = options.getBoolean("isFirstTime", true);
        // On first launch, store the default keyboard theme
        if (isFirstTime){
            // Loads the current config, changes only the entry fields below, and saves the whole
            // object back.
            KeyboardConfig config = ConfigStore.getInstance(this).getConfig();
            config.entry.themeName = "theme_1";
            config.entry.useBackground = false;
            config.entry.useCustomImage = false;
            config.entry.useStyle = true;
            config.entry.imagePath = "style_demo/style_bg1.png";

            // The config is saved before the flag is written; if the process stops between the
            // two, the defaults are applied again on the next launch.
            ConfigStore.getInstance(this).saveConfig(config);

            editor.putBoolean("isFirstTime", false);
            // commit writes synchronously, so the flag is stored before onCreate returns.
            editor.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from keeping a destroyed activity reachable.
        currentActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runtime permission checks exist only from API 23; checkSelfPermission returns 0
        // (PERMISSION_GRANTED) when granted, so only a permission that is not granted is added to
        // the list.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            int checkSelfPermission2 = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            ArrayList arrayList = new ArrayList();
            if (checkSelfPermission != 0) {
                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (checkSelfPermission2 != 0) {
                arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Checks whether this keyboard is among the enabled input methods; the result is not used
        String inputMethodInfo = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
        // The match is a substring search in the string form of the enabled list, not a comparison
        // of each entry.
        String packageName = getApplicationContext().getPackageName();
        inputMethodInfo.contains(packageName);
    }
}
