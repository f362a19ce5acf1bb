/*
 * Each test builds MainActivityMain under Robolectric, clicks its buttons and checks the intents
 * it starts; these are only recorded, and openFromHome turns one into a live screen. Picks are
 * read back from the package-named preferences (selectedLang, selectedFont), from the default
 * preferences through PrefsHelper, or from ConfigStore. A screen counts as left when it has asked
 * for the next activity and is finishing. The first test clears Dexter's static instance and turns
 * on activity checking, so the permission screen the home starts can be checked.
 */
package com.jalbevo.keyboardforiphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalbevo.keyboardforiphone.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.keyboard.core.model.KeyboardConfig;
import app.keyboard.lib.util.ConfigStore;
import common.prefs.PrefsHelper;

/** The home screen and the settings, language and font screens it opens, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The package-named preferences file, where the language and font grids store their picks.
     */
    private final SharedPreferences appPrefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    /** Opens home, taps the button and opens the screen it starts. */
    private <T extends Activity> T openFromHome(int button, Class<T> screen) {
        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        home.findViewById(button).performClick();
        // The recorded intent is passed in so the new screen sees the same extras; visible()
        // attaches it to a window so the grid lays out cells that getChildAt and cells() can
        // reach.
        T opened = Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        // Runs pending main-looper work, such as posted layout passes, before the test touches the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    private static void assertLeftFor(Activity screen, Class<?> next) {
        // Each shadow call takes the next recorded intent off the queue, so this checks the
        // earliest one not read yet.
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static String cells(GridView grid) {
        // Joins the texts of the cells the grid has created, separated by spaces, e.g. three cells
        // give "English Hindi Gujarati".
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.append(((TextView) grid.getChildAt(i)).getText()).append(' ');
        }
        return texts.toString().trim();
    }

    @Test
    public void homeStoresDefaultThemeOnceOpensEachScreenAndBackAsksForMainActivity4() throws Exception {
        ConfigStore store = ConfigStore.getInstance(app);
        // Dexter as in a new process (earlier tests leave its request open), asking through its
        // activity, which must be declared
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        // A null static instance makes the next Dexter call build a fresh one.
        dexter.set(null, null);
        // With checking on, an intent no declared activity resolves fails to start, so the
        // assertion below also proves DexterActivity is in the manifest.
        shadowOf(app).checkActivities(true);
        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        assertEquals(DexterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The first home start writes the default theme, style flag and background image into
        // ConfigStore's preferences.
        assertEquals("theme_1", store.prefs.getString("themeName", null));
        assertTrue(store.prefs.getBoolean("useStyle", false));
        assertEquals("style_demo/style_bg1.png", store.prefs.getString("imagePath", null));
        KeyboardConfig picked = store.getConfig();
        picked.entry.themeName = "theme_4";
        store.saveConfig(picked);
        // A second home start must leave the saved theme_4 alone, so the default is written once,
        // not on every start.
        Robolectric.buildActivity(MainActivityMain.class).setup();
        assertEquals("theme_4", store.getConfig().entry.themeName);

        // Parallel arrays: button i must start screens[i]. The theme and gallery buttons both open
        // ThemeActivity and differ only in the EXTRA_OPEN_GALLERY flag checked below.
        int[] buttons = {R.id.ivSelectTheme, R.id.laySetting, R.id.change_lang, R.id.select_font, R.id.layGallery};
        Class<?>[] screens = {ThemeActivity.class, SettingActivity.class, Select_lang_Activity.class,
                Select_font_Style_activity.class, ThemeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // The same home can be clicked again because started activities are only recorded, not
            // launched.
            home.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(buttons[i] == R.id.layGallery, next.getBooleanExtra(ThemeActivity.EXTRA_OPEN_GALLERY, false));
        }
        // System back on home asks for MainActivity4 and finishes.
        home.onBackPressed();
        assertLeftFor(home, MainActivity4.class);
    }

    @Test
    public void settingsSwitchesShowAndStoreFlagsRateOpensStoreOrToastsAndBackGoesHome() {
        // Sound preset on and vibration left at its false default, so the switches' first states
        // prove they read the stored flags.
        PrefsHelper.putBoolean(app, "sound_enable", true);
        SettingActivity settings = openFromHome(R.id.laySetting, SettingActivity.class);
        SwitchCompat sound = settings.findViewById(R.id.switchSound);
        SwitchCompat vibration = settings.findViewById(R.id.switchVibration);
        assertTrue(sound.isChecked());
        assertFalse(vibration.isChecked());
        // performClick toggles each switch, and its listener writes the flipped flag.
        sound.performClick();
        vibration.performClick();
        assertFalse(PrefsHelper.getBoolean(app, "sound_enable"));
        assertTrue(PrefsHelper.getBoolean(app, "vibration_enable"));

        // The first tap starts a market intent; with activity checking on, the second tap finds no
        // handler and the screen falls back to a toast, whose text is checked exactly, leading
        // space included.
        settings.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rate).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.layBack).performClick();
        assertLeftFor(settings, MainActivityMain.class);
    }

    @Test
    public void languageGridStoresTappedLanguageLayBackFinishesAndBackGoesHome() {
        Select_lang_Activity languages = openFromHome(R.id.change_lang, Select_lang_Activity.class);
        GridView grid = languages.findViewById(R.id.gridLang);
        // Cells follow the adapter's list order, so index 1 is Hindi.
        assertEquals("English Hindi Gujarati", cells(grid));
        grid.getChildAt(1).performClick();
        assertEquals("Hindi", appPrefs.getString("selectedLang", null));

        // layBack only finishes and starts nothing, while system back asks for home explicitly and
        // finishes.
        languages.findViewById(R.id.layBack).performClick();
        assertTrue(languages.isFinishing());
        assertNull(shadowOf(languages).getNextStartedActivity());
        languages.onBackPressed();
        assertLeftFor(languages, MainActivityMain.class);
    }

    @Test
    public void fontGridDrawsEachNameInItsFontStoresAndBroadcastsTappedOneAndBackGoesHome() {
        final List<String> sent = new ArrayList<>();
        // Registered before the screen opens so no broadcast is missed; it records each setFonts
        // extra in order.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("setFonts"));
            }
        }, new IntentFilter("setFonts"));
        Select_font_Style_activity fonts = openFromHome(R.id.select_font, Select_font_Style_activity.class);
        GridView grid = fonts.findViewById(R.id.gridFont);
        // File names as listed, extension case included, since each cell loads its font from
        // assets/fonts by that exact name.
        assertEquals("Roboto-Regular.ttf font1.ttf font2.ttf font3.TTF font4.ttf font5.TTF font6.ttf font7.TTF "
                + "font8.TTF font9.TTF font10.ttf font11.ttf", cells(grid));
        Set<Typeface> faces = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            faces.add(((TextView) grid.getChildAt(i)).getTypeface());
        }
        // Twelve distinct typefaces, none of them the default, prove each cell got its own font.
        assertEquals(12, faces.size());
        assertFalse(faces.contains(Typeface.DEFAULT));

        grid.getChildAt(3).performClick();
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before sent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("font3.TTF", appPrefs.getString("selectedFont", null));
        assertEquals("[font3.TTF]", sent.toString());

        fonts.findViewById(R.id.layBack).performClick();
        assertTrue(fonts.isFinishing());
        assertNull(shadowOf(fonts).getNextStartedActivity());
        fonts.onBackPressed();
        assertLeftFor(fonts, MainActivityMain.class);
    }
}
