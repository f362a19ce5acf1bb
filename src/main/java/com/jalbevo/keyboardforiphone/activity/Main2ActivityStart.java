/*
 * Guides the user through turning on this app's keyboard: the enable button opens the system
 * input-method settings, the switch button opens the input-method picker, and the finish button
 * moves on to MainActivityMain. updateButtonState decides which one step is shown, from the
 * enabled input methods and the default set in Settings.Secure, and it runs again from onCreate,
 * onResume and after the picker closes. Ad codes come from AppConfig, where "1" picks the primary
 * AdHelper call, "2" the secondary one, and any other value skips the ad.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbevo.keyboardforiphone.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.core.common.AdHelper;
import app.keyboard.core.common.AppConfig;
import app.keyboard.lib.util.ConfigStore;
import app.keyboard.core.model.KeyboardConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class Main2ActivityStart extends AppCompatActivity {
    /**
     * Copied from AppConfig in onCreate and read later by onBackPressed and the finish listener,
     * so onBackPressed relies on onCreate having run first.
     */
    public String adsFlag, adCloseMode;
    public ImageLoader loader;
    public TextView enableButton;
    public TextView switchButton;
    public TextView finishButton;
    public ImageView tutorialButton;
    public ImageView numberImage;
    /**
     * Tracks the input-method picker: 0 is idle, 1 means the picker was just requested, and 2
     * means focus has changed once since then; onWindowFocusChanged moves it back to 0.
     */
    public int pickerState;
    /**
     * Set in onCreate and cleared in onDestroy; the finish and tutorial listeners build their
     * intents from it, so it must be non-null while this screen is shown.
     */
    public static Activity currentActivity;
    /**
     * Rewritten on each updateButtonState pass; it is true when any enabled input method comes
     * from this package.
     */
    public static boolean imeEnabled;
    /**
     * True only when the enabled input method whose id equals the system default belongs to this
     * package.
     */
    public static boolean imeIsDefault;
    /**
     * Set when the user is sent to input-method settings, and cleared in onResume when they come
     * back.
     */
    public static boolean settingsOpened;

    /**
     * Back leaves for MainActivity4 rather than the previous screen. With ads on and mode "1" or
     * "2", the intent goes to the matching AdHelper ...AndFinish call; in every other case this
     * activity starts the intent and finishes itself.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Main2ActivityStart.this, MainActivity4.class);
        AdHelper helper = new AdHelper();

        if (adsFlag.equals("1")) {
            if (adCloseMode.equals("1")) {
                helper.showPrimaryInterstitialAndFinish(Main2ActivityStart.this, intent);
            } else if (adCloseMode.equals("2")) {
                helper.showSecondaryInterstitialAndFinish(Main2ActivityStart.this, intent);
            } else {
                startActivity(intent);
                finish();
            }
        } else {
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // The ad codes are read once here; the finish listener captures adsTypeFinishButton from
        // this point, so later AppConfig changes do not reach it.
        adsFlag = AppConfig.setupAdsEnabled;
        String adsTypeFinishButton = AppConfig.setupFinishAdType;
        String adsTypeBanner = AppConfig.setupBannerType;
        String adsTypeNative = AppConfig.setupNativeType;
        String adsTypeLoading = AppConfig.setupLoadingAdType;
        adCloseMode = AppConfig.setupBackAdType;

        // The banner and native slots are chosen independently. A code other than "1" or "2"
        // leaves that slot without an ad, and each call gets the content root and the container
        // ids it may fill.
        if (adsFlag.equals("1")) {
            AdHelper helper = new AdHelper();
            if (adsTypeBanner.equals("1")) {
                helper.showPrimaryBanner(Main2ActivityStart.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            } else if (adsTypeBanner.equals("2")) {
                helper.showSecondaryBanner(Main2ActivityStart.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            }

            if (adsTypeNative.equals("1")) {
                helper.showPrimaryNative(Main2ActivityStart.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            } else if (adsTypeNative.equals("2")) {
                helper.showSecondaryNative(Main2ActivityStart.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            }
        }

        // FLAG_FULLSCREEN hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set before any listener can run, since the listeners build intents from it.
        Main2ActivityStart.currentActivity = this;


        // Asks for both storage permissions through Dexter; both listener callbacks are empty, so
        // the result does not change the rest of onCreate.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {}

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                }).check();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // The flag defaults to true, so a fresh install takes the branch below, and the stored
        // false keeps it from running again.
        Boolean isFirstRun = prefs.getBoolean("isFirstTime", true);

        // Apply the default theme on first launch
        if (isFirstRun) {
            // Seeds the keyboard config with the first built-in theme and a bundled style image,
            // and saves it before the flag is written, so the flag flips only after the theme is
            // stored.
            KeyboardConfig config = ConfigStore.getInstance(this).getConfig();
            config.entry.themeName = "theme_1";
            config.entry.useBackground = false;
            config.entry.useCustomImage = false;
            config.entry.useStyle = true;
            config.entry.imagePath = "style_demo/" + "style_bg1.png";

            ConfigStore.getInstance(this).saveConfig(config);

            editor.putBoolean("isFirstTime", false);
            editor.commit();

        }

        Main2ActivityStart.imeEnabled = false;
        Main2ActivityStart.imeIsDefault = false;
        this.pickerState = 0;
        this.numberImage = (ImageView) this.findViewById(R.id.img_number);
        this.enableButton = (TextView) this.findViewById(R.id.btn_enable);
        this.switchButton = (TextView) this.findViewById(R.id.btn_switch);
        this.finishButton = (TextView) this.findViewById(R.id.btn_finish);
        this.tutorialButton = (ImageView) this.findViewById(R.id.btn_tutorial);
        RelativeLayout mainBg = (RelativeLayout) this.findViewById(R.id.mainbg);


        // Must come after the findViewById calls above, because it sets the visibility of those
        // views.
        this.updateButtonState();
        this.enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main2ActivityStart.settingsOpened = true;
                Main2ActivityStart.this.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        this.switchButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            @Override
            public void onClick(View v) {
                // Opening the picker moves focus away, so setting pickerState to 1 lets
                // onWindowFocusChanged refresh the buttons once the picker is dismissed. The
                // immediate refresh below runs before the user has picked anything.
                InputMethodManager inputMethodManager = (InputMethodManager) Main2ActivityStart.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showInputMethodPicker();
                    Main2ActivityStart.this.pickerState = 1;
                } else {
                    Toast.makeText(Main2ActivityStart.this.getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
                Main2ActivityStart.this.updateButtonState();
            }
        });


        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen without finishing this one, so backing out of it returns
                // here.
                Intent intent = new Intent(currentActivity, MainActivityMain.class);

                if (adsFlag.equals("1")) {
                    AdHelper helper = new AdHelper();
                    if (adsTypeFinishButton.equals("1")) {
                        helper.showPrimaryInterstitial(Main2ActivityStart.currentActivity, intent);
                    } else if (adsTypeFinishButton.equals("2")) {
                        helper.showSecondaryInterstitial(Main2ActivityStart.currentActivity, intent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        });


        this.tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other actions, the tutorial's ad codes are read from AppConfig on
                // each click.
                String adsShowSetting = AppConfig.tutorialAdsEnabled;
                String adsTypeTutorial = AppConfig.tutorialAdType;

                Class toOpenClass = HelpActivity.class;
                Intent intent = new Intent(currentActivity, toOpenClass);
                if (adsShowSetting.equals("1")) {
                    AdHelper helper = new AdHelper();
                    if (adsTypeTutorial.equals("1")) {
                        helper.showPrimaryInterstitial(currentActivity, intent);
                    } else if (adsTypeTutorial.equals("2")) {
                        helper.showSecondaryInterstitial(currentActivity, intent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        });

        // The image loader is one shared instance, set up once. Any exception is swallowed, and
        // setup continues.
        try {
            loader = ImageLoader.getInstance();
            loader.init(ImageLoaderConfiguration.createDefault(Main2ActivityStart.this));
        } catch (Exception e) {
        }
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        if (height >= 2030) {
            Log.e("Tags", "MI");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference to this destroyed activity.
        currentActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return, which covers coming back from input-method settings after
        // enabling the keyboard.
        this.updateButtonState();
        if (Main2ActivityStart.settingsOpened) {
            Main2ActivityStart.settingsOpened = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runtime permission checks exist only from API 23 (M); the storage permissions not yet
        // granted are gathered into a local list.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int permissionStorageWriteCode = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionStorageReadCode = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            List permissions = new ArrayList();

            if (permissionStorageWriteCode != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionStorageReadCode != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    // The picker takes focus first; refresh once focus comes back after it closes
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus is not checked. The first change after a picker request moves 1 to 2, and the
        // next one refreshes the buttons and resets to 0. Example: tap switch gives 1, the picker
        // opening gives 2, the picker closing gives a refresh and 0.
        super.onWindowFocusChanged(hasFocus);
        if (this.pickerState == 1) {
            this.pickerState = 2;
        } else if (this.pickerState == 2) {
            this.updateButtonState();
            this.pickerState = 0;
        }
    }

    /**
     * Both static flags are recomputed from scratch, so a keyboard disabled elsewhere shows up
     * here too. Exactly one step is then shown: enable if the keyboard is not enabled, switch if
     * it is enabled but not the default, finish if it is the default. numberImage follows the same
     * step.
     */
    public void updateButtonState() {
        InputMethodManager inMethodMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = inMethodMgr.getEnabledInputMethodList();
        Main2ActivityStart.imeEnabled = false;
        Main2ActivityStart.imeIsDefault = false;
        int N = mInputMethodProperties.size();
        int i = 0;
        while (i < N) {
            InputMethodInfo imi = mInputMethodProperties.get(i);
            if (imi.getPackageName().equals(this.getPackageName())) {
                Main2ActivityStart.imeEnabled = true;
            }
            // The default id is read again from Settings.Secure for each entry, and the entry
            // matching it decides imeIsDefault.
            if (imi.getId().equals(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                if (imi.getPackageName().equals(this.getPackageName())) {
                    Main2ActivityStart.imeIsDefault = true;
                } else {
                    Main2ActivityStart.imeIsDefault = false;
                }
            }
            ++i;
        }
        if (Main2ActivityStart.imeEnabled) {
            this.enableButton.setVisibility(View.GONE);
            if (Main2ActivityStart.imeIsDefault) {
                this.switchButton.setVisibility(View.GONE);
                this.finishButton.setVisibility(View.VISIBLE);
                this.numberImage.setImageResource(R.drawable.number_finish);
            } else {
                this.switchButton.setVisibility(View.VISIBLE);
                this.numberImage.setImageResource(R.drawable.number_switch);
                this.finishButton.setVisibility(View.GONE);
            }
        } else {
            this.enableButton.setVisibility(View.VISIBLE);
            this.numberImage.setImageResource(R.drawable.number);
            this.switchButton.setVisibility(View.GONE);
            this.finishButton.setVisibility(View.GONE);
        }
    }
}
