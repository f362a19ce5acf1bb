/*
 * Walks the setup screens as a user does, clicking each screen's button and taking the activity it
 * starts with LaunchFlowTest.follow until Main2ActivityStart is open. The ime helper sets up the
 * system's input-method state: the enabled list through Robolectric's InputMethodManager shadow,
 * and the default through the secure setting. After changing that state, a test calls onResume or
 * onWindowFocusChanged on the open screen so that it reads the state again. shows then checks that
 * exactly one step button is visible and which drawable resource the number image came from.
 */
package com.jalbevo.keyboardforiphone.activity;

import static com.jalbevo.keyboardforiphone.activity.LaunchFlowTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalbevo.keyboardforiphone.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import app.keyboard.core.model.KeyboardConfig;
import app.keyboard.lib.util.ConfigStore;

/** The setup screens between the launcher and the home screen, walked as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {
    static final String PKG = "com.jalbevo.keyboardforiphone";
    /**
     * The screen compares against the id that getId() builds from this package and service class
     * name, so ime must write that exact id as the default.
     */
    static final InputMethodInfo OURS = new InputMethodInfo(PKG, PKG + ".service.ServiceIKeyboard", "Keyboard", null);
    static final InputMethodInfo OTHER = new InputMethodInfo("com.other", "com.other.Ime", "Other", null);
    final Context app = RuntimeEnvironment.getApplication();

    /** The system's state: the default input method and the enabled ones. */
    void ime(InputMethodInfo def, InputMethodInfo... enabled) {
        // Replaces the whole enabled list on each call, so a test's latest call is the full state.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Arrays.asList(enabled));
        // A null default writes a null value instead of leaving an older default in place.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", def == null ? null : def.getId());
    }

    /** From the launcher through MainActivity3 and MainActivity4 to the setup screen; the steps' screens in steps. */
    static Main2ActivityStart walk(Activity[] steps) {
        steps[0] = LaunchFlowTest.launch();
        steps[0].findViewById(R.id.start).performClick();
        steps[1] = follow(steps[0], MainActivity3.class);
        steps[1].findViewById(R.id.start).performClick();
        steps[2] = follow(steps[1], MainActivity4.class);
        steps[2].findViewById(R.id.btn1).performClick();
        return follow(steps[2], Main2ActivityStart.class);
    }

    static Main2ActivityStart walk() {
        return walk(new Activity[3]);
    }

    /** Asserts the one visible step (0 enable, 1 switch, 2 finish) and the number image. */
    static void shows(Main2ActivityStart s, int step, int image) {
        // The array index equals the step number, so the loop expects VISIBLE at that index and
        // GONE at the other two.
        int[] ids = {R.id.btn_enable, R.id.btn_switch, R.id.btn_finish};
        for (int i = 0; i < 3; i++) {
            assertEquals(i == step ? View.VISIBLE : View.GONE, s.findViewById(ids[i]).getVisibility());
        }
        // getCreatedFromResId gives the resource the drawable was inflated from, which tells which
        // step image is showing.
        assertEquals(image, shadowOf(((ImageView) s.findViewById(R.id.img_number)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void introStartsLeadOnAndBacksFinish() {
        Activity[] steps = new Activity[3];
        walk(steps);
        // Back on MainActivity4 first and then on MainActivity3, the reverse of the order they
        // were opened in.
        steps[2].onBackPressed();
        steps[1].onBackPressed();
        assertTrue(steps[1].isFinishing() && steps[2].isFinishing());
    }

    @Test
    public void showsOneStepForEachImeState() {
        Main2ActivityStart s = walk();
        // A fresh environment has no enabled or default input method, so the screen starts on the
        // enable step.
        shows(s, 0, R.drawable.number);
        // Enabled but not default gives the switch step.
        ime(OTHER, OTHER, OURS);
        s.onResume();
        shows(s, 1, R.drawable.number_switch);
        // Enabled and default gives the finish step.
        ime(OURS, OTHER, OURS);
        s.onResume();
        shows(s, 2, R.drawable.number_finish);
    }

    @Test
    public void enableOpensInputMethodSettings() {
        Main2ActivityStart s = walk();
        s.findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
    }

    @Test
    public void switchRefreshesOnceFocusReturnsFromThePicker() {
        // Set before the walk so the screen opens on the switch step and btn_switch is visible to
        // click.
        ime(OTHER, OTHER, OURS);
        Main2ActivityStart s = walk();
        s.findViewById(R.id.btn_switch).performClick();
        ime(OURS, OTHER, OURS);
        // Losing focus, as when the picker opens, must not refresh: the screen stays on step 1
        // even though the state has changed.
        s.onWindowFocusChanged(false);
        shows(s, 1, R.drawable.number_switch);
        // Only regaining focus rereads the state and moves the screen on to step 2.
        s.onWindowFocusChanged(true);
        shows(s, 2, R.drawable.number_finish);
    }

    @Test
    public void finishOpensTheHomeScreen() {
        // Our keyboard is enabled and default, so the finish button is the one shown.
        ime(OURS, OURS);
        Main2ActivityStart s = walk();
        s.findViewById(R.id.btn_finish).performClick();
        assertEquals(MainActivityMain.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialOpensHelpAndBackReturns() {
        Main2ActivityStart s = walk();
        s.findViewById(R.id.btn_tutorial).performClick();
        HelpActivity help = follow(s, HelpActivity.class);
        // The help screen's content view has a TextView as its first child, and that text holds
        // the instructions.
        String text = ((TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("Enable") && text.contains("default") && text.contains("Finish"));
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    @Test
    public void backOpensMainActivity4AndFinishes() {
        Main2ActivityStart s = walk();
        s.onBackPressed();
        // follow takes the activity started by back, which is expected to be MainActivity4.
        follow(s, MainActivity4.class);
        assertTrue(s.isFinishing());
    }

    @Test
    public void firstRunStoresTheDefaultThemeOnceAndInitsTheImageLoader() {
        // Destroying any loader left from an earlier test means only this walk's init can make
        // isInited true.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ConfigStore store = ConfigStore.getInstance(app);
        KeyboardConfig config = store.getConfig();
        // Values that differ from the first-run defaults, so the asserts below show they were
        // overwritten.
        config.entry.themeName = "theme_3";
        config.entry.useStyle = false;
        store.saveConfig(config);
        walk();
        config = store.getConfig();
        assertEquals("theme_1", config.entry.themeName);
        assertTrue(config.entry.useStyle);
        assertEquals("style_demo/style_bg1.png", config.entry.imagePath);
        assertTrue(ImageLoader.getInstance().isInited());

        // After a second walk theme_5 is still there, so the default theme is written only once.
        config.entry.themeName = "theme_5";
        store.saveConfig(config);
        walk();
        assertEquals("theme_5", store.getConfig().entry.themeName);
    }
}
