/*
 * Front screen with start, rate and share buttons: start opens MainActivity3, rate opens this
 * app's store listing, and share sends a text link. Back leaves for ExitActivity6. Ad codes come
 * from the screen2 values in AppConfig, where "1" selects the primary AdHelper call, "2" the
 * secondary one, and anything else goes straight to the next screen.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalbevo.keyboardforiphone.R;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.core.common.AdHelper;
import app.keyboard.core.common.AppConfig;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Ad codes for back and for the screen as a whole, set in onCreate; onBackPressed relies on
     * onCreate having run first.
     */
    public String backActionMode;
    public String adsEnabled;

    /**
     * Back does not return to an earlier screen. With ads off or an unknown mode, the exit screen
     * is started and this activity finished here; modes "1" and "2" hand the intent to the
     * matching ...AndFinish helper.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(MainActivity2.this, ExitActivity6.class);
        AdHelper helper = new AdHelper();

        if (adsEnabled.equals("1")) {
            if (backActionMode.equals("1")) {
                helper.showPrimaryInterstitialAndFinish(MainActivity2.this, intent);
            } else if (backActionMode.equals("2")) {
                helper.showSecondaryInterstitialAndFinish(MainActivity2.this, intent);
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
        setContentView(R.layout.activity_main21);

        adsEnabled = AppConfig.screen2AdsEnabled;
        String adsTypeStart = AppConfig.screen2StartAdType;
        String adsTypeBanner = AppConfig.screen2BannerType;
        String adsTypeNative = AppConfig.screen2NativeType;
        String adsTypeLoading = AppConfig.screen2LoadingAdType;
        backActionMode = AppConfig.screen2BackAdType;

        LinearLayout btnStart = (LinearLayout) findViewById(R.id.start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start does not finish this screen, so backing out of MainActivity3 returns here.
                Intent intent = new Intent(MainActivity2.this, MainActivity3.class);
                if (adsEnabled.equals("1")) {
                    AdHelper helper = new AdHelper();
                    if (adsTypeStart.equals("1")) {
                        helper.showPrimaryInterstitial(MainActivity2.this, intent);
                    } else if (adsTypeStart.equals("2")) {
                        helper.showSecondaryInterstitial(MainActivity2.this, intent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        });

        // The banner and native slots each pick their own variant; a code other than "1" or "2"
        // leaves that slot empty.
        if (adsEnabled.equals("1")) {
            AdHelper helper = new AdHelper();
            if (adsTypeBanner.equals("1")) {
                helper.showPrimaryBanner(MainActivity2.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            } else if (adsTypeBanner.equals("2")) {
                helper.showSecondaryBanner(MainActivity2.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);
            }

            if (adsTypeNative.equals("1")) {
                helper.showPrimaryNative(MainActivity2.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            } else if (adsTypeNative.equals("2")) {
                helper.showSecondaryNative(MainActivity2.this, getWindow().getDecorView().findViewById(android.R.id.content), R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            }
        }

        // Receives the raw enabled flag and loading code and runs even when ads are off, so
        // AdHelper itself decides whether to show anything.
        AdHelper.showLoadingAd(MainActivity2.this, MainActivity2.this.getWindow().getDecorView().findViewById(android.R.id.content), adsEnabled, adsTypeLoading);
        LinearLayout btnRate = (LinearLayout) findViewById(R.id.rate);
        LinearLayout btnShare = (LinearLayout) findViewById(R.id.share);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the market: scheme first. If no installed app handles it,
                // ActivityNotFoundException falls back to the web store page for the same package
                // id from getPackageName().
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(rate);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text is the app name, a blank line, then the store link. The
                    // chooser lists apps that accept text/plain, and any failure shows a toast
                    // instead.
                    i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" + "Download from here :\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception e) {
                    Toast.makeText(MainActivity2.this, "Something problem please try again!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
