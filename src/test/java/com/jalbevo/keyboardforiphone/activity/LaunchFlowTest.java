/*
 * Drives MainActivity2 and the screens around it under Robolectric, where started activities are
 * only recorded. follow checks the next recorded intent and builds the screen it names, so chains
 * such as home, exit, home can be walked. The rate test registers a browser for the web store
 * intent and then turns on activity checking, so only that fallback can start. adFlagBranches
 * changes static AppConfig ad flags and restores them in a finally block.
 */
package com.jalbevo.keyboardforiphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalbevo.keyboardforiphone.R;

import app.keyboard.core.common.AppConfig;

/**
 * The application's start, the launcher screen MainActivity2 and the exit screen it leads to, as a
 * user taps them, and the two-tab screen MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /**
     * Web store address the rate fallback and the share text are expected to use.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=com.jalbevo.keyboardforiphone";

    /** Asserts that from asked for cls next, and opens it as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the next recorded intent off the queue, so consecutive calls walk the chain in
        // order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static MainActivity2 launch() {
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    @Test
    public void applicationStartsBeforeAnyScreenWithItsAppOpenManager() {
        Application app = RuntimeEnvironment.getApplication();
        // The application object exists before any screen, and its static appOpenManager must
        // point back at it.
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.appOpenManager.application);
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two pages, tab 1 titled XYZ, both starting at position 0.
        assertEquals(2, main.viewPager.getAdapter().getCount());
        assertEquals("XYZ", main.tabLayout.getTabAt(1).getText());
        assertEquals(0, main.tabLayout.getSelectedTabPosition());
        assertEquals(0, main.viewPager.getCurrentItem());
        // Checks both directions: selecting tab 1 moves the pager, and moving the pager reselects
        // tab 0.
        main.tabLayout.getTabAt(1).select();
        assertEquals(1, main.viewPager.getCurrentItem());
        main.viewPager.setCurrentItem(0);
        assertEquals(0, main.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void startOpensMainActivity3() {
        MainActivity2 home = launch();
        home.findViewById(R.id.start).performClick();
        follow(home, MainActivity3.class);
        // Start leaves the launcher running under MainActivity3.
        assertFalse(home.isFinishing());
    }

    @Test
    public void rateOpensTheMarketElseTheStoreWebPage() {
        MainActivity2 home = launch();
        home.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.jalbevo.keyboardforiphone", market.getDataString());

        // No market app: only a browser takes the store's web address.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        // A ResolveInfo registered for exactly this intent makes a browser its only handler.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checking on, the market intent has no handler, so the second tap must fall back to
        // the web store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.rate).performClick();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOpensAChooserWithNameAndStoreLink() {
        MainActivity2 home = launch();
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; the text is read from that
        // inner intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Keyboard\n") && text.contains(STORE));
    }

    @Test
    public void backOpensExitAndItsAnswersDoWhatTheySay() {
        MainActivity2 home = launch();
        // Back finishes home before the exit screen is asked for.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        ExitActivity6 exit = follow(home, ExitActivity6.class);
        exit.findViewById(R.id.btnNo).performClick();
        // No asks for a fresh MainActivity2 and finishes the exit screen.
        home = follow(exit, MainActivity2.class);
        assertTrue(exit.isFinishing());

        home.onBackPressed();
        exit = follow(home, ExitActivity6.class);
        // Yes finishes without asking for any activity.
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    /** Back's three ad branches ("1" AdMob, "2" Facebook, other none) all reach the exit screen
     * with the never-filling stand-ins; the banner flags fill their own containers; the loading
     * ad, with none loaded, shows and starts nothing. */
    @Test
    public void adFlagBranches() {
        // Saves the three static flags so the finally block can restore them for other tests.
        String banner = AppConfig.screen2BannerType, back = AppConfig.screen2BackAdType, loading = AppConfig.screen2LoadingAdType;
        try {
            // "0" covers any value other than "1" and "2", the branch that shows no ad.
            for (String flag : new String[] {"1", "2", "0"}) {
                AppConfig.screen2BannerType = AppConfig.screen2BackAdType = AppConfig.screen2LoadingAdType = flag;
                MainActivity2 home = launch();
                // Nothing started at launch means the loading ad showed nothing in any branch.
                assertNull(shadowOf(home).getNextStartedActivity());
                assertFalse(home.isFinishing());
                // Each banner container holds one child only when its own flag is set.
                assertEquals(flag.equals("1") ? 1 : 0, ((android.view.ViewGroup) home.findViewById(R.id.admobad)).getChildCount());
                assertEquals(flag.equals("2") ? 1 : 0, ((android.view.ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());
                // Whatever the back-ad flag, back must finish home and lead to the exit screen.
                home.onBackPressed();
                assertTrue(home.isFinishing());
                follow(home, ExitActivity6.class);
            }
        } finally {
            AppConfig.screen2BannerType = banner;
            AppConfig.screen2BackAdType = back;
            AppConfig.screen2LoadingAdType = loading;
        }
    }
}
