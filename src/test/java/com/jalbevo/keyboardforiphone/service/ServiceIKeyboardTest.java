/*
 * Robolectric tests that drive ServiceIKeyboard through the calls the system makes and check what
 * reaches a real EditText. start() creates the service, binds it to an EditText through a wrapped
 * InputConnection and opens the input view. The wrapper copies every KeyEvent and committed
 * completion into fields that the assertions read. Keys go in through onKey, while theme, font and
 * preview changes arrive as local broadcasts that broadcast() delivers by idling the main looper.
 * Preferences and ConfigStore entries are written before start() or before a broadcast, so the
 * service reads the new values.
 */
package com.jalbevo.keyboardforiphone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SuggestionsInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalbevo.keyboardforiphone.MediaStoreProvider;
import com.jalbevo.keyboardforiphone.R;
import com.jalbevo.keyboardforiphone.custom.MyKeyboardView;
import com.jalbevo.keyboardforiphone.util.SearchBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import app.keyboard.core.model.KeyboardConfig;
import app.ikeyboard.core.model.KeyboardLayout;
import app.keyboard.lib.util.ConfigStore;
import common.prefs.PrefsHelper;

/** Drives the keyboard service as the system does, typing into an EditText. */
@RunWith(RobolectricTestRunner.class)
public class ServiceIKeyboardTest {
    /**
     * Application context shared by every test for preferences, ConfigStore, broadcasts and
     * resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each call to start(), so a test that calls start() more than once checks only
     * the newest service.
     */
    private ServiceIKeyboard service;
    private EditText editText;
    /**
     * JUnit makes a fresh test instance per method, so this starts empty in each test and fills in
     * the order the service sends events.
     */
    private final List<KeyEvent> keys = new ArrayList<>();
    /**
     * Holds the last completion passed to commitCompletion, so a test can check it is the same
     * instance that was offered.
     */
    private CompletionInfo committed;

    @Before
    public void setUp() {
        MediaStoreProvider.register();
    }

    /** onCreate, bind, start input (onInitializeInterface + onStartInput), input view, start view. */
    private void start() {
        service = Robolectric.buildService(ServiceIKeyboard.class).create().get();
        // Both overrides record the call and then delegate to super, so the EditText still
        // receives the event or completion and text() shows its effect.
        editText = startInput(service, 0, ic -> new InputConnectionWrapper(ic, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                keys.add(event);
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean commitCompletion(CompletionInfo text) {
                committed = text;
                return super.commitCompletion(text);
            }
        });
    }

    /**
     * Binds the service, as the app with uid, to an EditText in a new activity through the
     * connection that wrap makes of the EditText's own, starts input and the input view.
     */
    static EditText startInput(ServiceIKeyboard service, int uid, UnaryOperator<InputConnection> wrap) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        EditorInfo info = new EditorInfo();
        // The service sees only the wrapped connection, which is how the recording overrides in
        // start() intercept its calls.
        InputConnection ic = wrap.apply(editText.onCreateInputConnection(info));
        InputMethod im = (InputMethod) service.onCreateInputMethodInterface();
        // The binding carries the wrapped connection and the given uid; the binder token is null
        // and the pid 0.
        im.bindInput(new InputBinding(ic, null, uid, 0));
        im.startInput(ic, info);
        // The input view is created and set before onStartInputView, so keyboardView and
        // keyboardContainer exist when the tests read them.
        service.setInputView(service.onCreateInputView());
        service.onStartInputView(info, false);
        return editText;
    }

    private void keys(int... codes) {
        for (int code : codes) {
            // Each key is sent with an alternates array holding only its own code.
            service.onKey(code, new int[]{code});
        }
    }

    private String text() {
        return editText.getText().toString();
    }

    private String codes(Keyboard keyboard) {
        StringBuilder sb = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Only the primary code of each key is kept, with a comma after each, so keys coded 97
            // and 98 give "97,98,". Two layouts then compare equal by their key codes even when
            // they are different objects.
            sb.append(key.codes[0]).append(',');
        }
        return sb.toString();
    }

    @Test
    public void keysCommitTextSendEnterAndDelete() {
        start();
        // Each printable code is committed as text at the cursor, so these four give "a5 .".
        keys('a', '5', ' ', '.');
        assertEquals("a5 .", text());
        // Code 10 and KEYCODE_DONE each send an Enter down and an Enter up through the connection,
        // giving four events in down, up, down, up order.
        keys(10, Keyboard.KEYCODE_DONE);
        assertEquals(4, keys.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keys.get(i).getAction());
            assertEquals(KeyEvent.KEYCODE_ENTER, keys.get(i).getKeyCode());
        }
        // With no selection, delete removes one character before the cursor: "a5 ." becomes "a5 ".
        keys(Keyboard.KEYCODE_DELETE);
        assertEquals("a5 ", text());
        editText.setSelection(0, 2);
        // With the first two characters selected, delete removes the whole selection, so "a5 "
        // becomes " ".
        keys(Keyboard.KEYCODE_DELETE);
        assertEquals(" ", text());
        service.onText("ok"); // a key that types a string
        keys('x');
        // The cursor sits at 0 after the selected delete, so "ok" and then "x" go in before the
        // space.
        assertEquals("okx ", text());
    }

    @Test
    public void shiftAndModeKeysSwitchKeySets() {
        start();
        assertSame(service.qwertyKeyboard, service.keyboardView.getKeyboard());
        keys(Keyboard.KEYCODE_SHIFT);
        assertSame(service.qwertyShiftKeyboard, service.keyboardView.getKeyboard());
        // A new request to show input drops the shift state and returns to the plain letter set.
        service.onShowInputRequested(0, false); // a tap into the field
        assertSame(service.qwertyKeyboard, service.keyboardView.getKeyboard());
        keys(Keyboard.KEYCODE_SHIFT);
        assertSame(service.qwertyShiftKeyboard, service.keyboardView.getKeyboard());
        // The first key of the shifted set types an upper-case letter.
        keys(service.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
        assertEquals("Q", text());
        // After typing a letter the shifted set is still showing, so this shift press goes back to
        // lower case. Typing a letter therefore does not clear shift.
        keys(Keyboard.KEYCODE_SHIFT);
        assertSame(service.qwertyKeyboard, service.keyboardView.getKeyboard());
        keys(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(service.symbolsKeyboard, service.keyboardView.getKeyboard());
        keys(Keyboard.KEYCODE_SHIFT);
        assertSame(service.shiftedSymbolsKeyboard, service.keyboardView.getKeyboard());
        keys(Keyboard.KEYCODE_SHIFT);
        assertSame(service.symbolsKeyboard, service.keyboardView.getKeyboard());
        keys(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(service.qwertyKeyboard, service.keyboardView.getKeyboard());
        // Shift, then two mode changes, lands on the shifted letter set, so the shift state
        // survives a round trip through the symbol sets.
        keys(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_MODE_CHANGE, Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(service.qwertyShiftKeyboard, service.keyboardView.getKeyboard());
    }

    @Test
    public void storedLanguagePicksKeySets() {
        // Each row lists the base, shifted and symbol layouts expected for the language at the
        // same index in langs. French has no row of its own, so it expects the default qwerty
        // sets.
        int[][] sets = {{R.xml.hindi, R.xml.hindi_up, R.xml.hindi_symbols}, {R.xml.guj, R.xml.guj_up, R.xml.guj_symbols},
                {R.xml.qwerty, R.xml.qwerty_up, R.xml.symbols}};
        String[] langs = {"Hindi", "Gujarati", "French"};
        for (int i = 0; i < 3; i++) {
            // The language goes into the preferences file named after the package, and it is
            // written before start() builds a new service that reads it.
            app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("selectedLang", langs[i]).commit();
            start();
            assertEquals(codes(new KeyboardLayout(app, sets[i][0])), codes(service.keyboardView.getKeyboard()));
            assertEquals(codes(new KeyboardLayout(app, sets[i][1])), codes(service.qwertyShiftKeyboard));
            assertEquals(codes(new KeyboardLayout(app, sets[i][2])), codes(service.symbolsKeyboard));
            // The shifted symbol set is the same for every language.
            assertEquals(codes(new KeyboardLayout(app, R.xml.symbols_shift)), codes(service.shiftedSymbolsKeyboard));
        }
    }

    @Test
    public void themeFontAndPreviewFollowStoreAndBroadcasts() throws Exception {
        // the system creates the keyboard as soon as it is the default, before any field opens
        Robolectric.buildService(ServiceIKeyboard.class).create();
        // These reach a service that has no input view yet, so the test passes only if handling
        // them does not throw.
        broadcast(new Intent("custom_name"));
        broadcast(new Intent("setFonts").putExtra("setFonts", "font1.ttf"));
        broadcast(new Intent("setup_popup").putExtra("setup_popup", "on"));
        start();
        // fresh install: theme_1 keys over the style picture
        assertEquals(R.drawable.theme1_key, service.keyboardView.keyDrawable);
        assertEquals(Color.BLACK, service.keyboardView.keyTextColor);
        // The container shows a 120-pixel-wide picture by default; the 3-pixel photo below is told
        // apart from it by width.
        assertEquals(120, ((BitmapDrawable) service.keyboardContainer.getBackground()).getBitmap().getWidth());
        // The keyboard view has no background of its own, so the container's picture shows through
        // it.
        assertNull(service.keyboardView.getBackground());

        // A 3×3 PNG is written into the app's files directory so that imagePath points to a
        // decodable image.
        File photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        KeyboardConfig config = new KeyboardConfig();
        config.entry.themeName = "theme_3";
        config.entry.useCustomImage = true;
        config.entry.imagePath = photo.getPath();
        ConfigStore.getInstance(app).saveConfig(config);
        // Saving the config alone changes nothing on screen; this broadcast makes the service
        // reload it, with theme_3 keys and the photo as the background.
        broadcast(new Intent("custom_name"));
        assertEquals(R.drawable.theme3_key, service.keyboardView.keyDrawable);
        assertEquals(R.drawable.bottonspace_click3, service.keyboardView.functionKeyPressedDrawable);
        assertEquals(Color.WHITE, service.keyboardView.keyTextColor);
        assertEquals(3, ((BitmapDrawable) service.keyboardContainer.getBackground()).getBitmap().getWidth());

        config.entry.useCustomImage = false;
        config.entry.useStyle = false;
        // With both the custom image and the style off, the colour string is parsed as ARGB and
        // set as a solid background on both the container and the view.
        config.entry.color = "#ff112233";
        ConfigStore.getInstance(app).saveConfig(config);
        broadcast(new Intent("custom_name"));
        assertEquals(0xff112233, ((ColorDrawable) service.keyboardContainer.getBackground()).getColor());
        assertEquals(0xff112233, ((ColorDrawable) service.keyboardView.getBackground()).getColor());

        Object before = service.keyboardView.typeface;
        broadcast(new Intent("setFonts").putExtra("setFonts", "font1.ttf"));
        // Sending the same font name again still installs a new Typeface object, so the check is
        // on identity, not on the name.
        assertTrue(before != service.keyboardView.typeface);
        // Upper-case "ON" turns the key preview on and "no" turns it off.
        broadcast(new Intent("setup_popup").putExtra("setup_popup", "ON"));
        assertTrue(service.keyboardView.isPreviewEnabled());
        broadcast(new Intent("setup_popup").putExtra("setup_popup", "no"));
        assertFalse(service.keyboardView.isPreviewEnabled());

        // each theme's space label reads clearly on its space key, pressed or not
        for (int n = 1; n <= 7; n++) {
            // The saved config keeps useStyle off and the colour from above; only the theme name
            // changes on each pass, from theme_1 to theme_7.
            config.entry.themeName = "theme_" + n;
            ConfigStore.getInstance(app).saveConfig(config);
            broadcast(new Intent("custom_name"));
            // Each background is sampled at its centre pixel, where the space label is drawn.
            int normal = centre(service.keyboardView.functionKeyDrawable), pressed = centre(service.keyboardView.functionKeyPressedDrawable);
            // The pressed and normal colours must differ so a press is visible. The label needs a
            // contrast of at least 4.5 against both, which is the WCAG minimum for normal text.
            assertTrue("theme_" + n, normal != pressed && contrast(service.keyboardView.textSpaceColor, normal) >= 4.5
                    && contrast(service.keyboardView.textSpaceColor, pressed) >= 4.5);
        }
    }

    private int centre(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), drawable);
        // For a 100×40 bitmap this reads the pixel at (50, 20).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static double contrast(int a, int b) {
        float la = Color.luminance(a), lb = Color.luminance(b);
        // WCAG contrast ratio: with black and white the luminances are 0 and 1, giving (1 + 0.05)
        // / (0 + 0.05) = 21, the maximum.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        // LocalBroadcastManager delivers through a handler on the main looper. Without idling it,
        // receivers would not have run yet and the assertions would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keyboardViewDrawsEveryKeySet() {
        start();
        int[] sets = {R.xml.qwerty, R.xml.qwerty_up, R.xml.symbols, R.xml.symbols_shift, R.xml.number,
                R.xml.hindi, R.xml.hindi_up, R.xml.hindi_symbols, R.xml.hindi_number,
                R.xml.guj, R.xml.guj_up, R.xml.guj_symbols, R.xml.guj_number};
        Canvas canvas = new Canvas(Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888));
        for (int set : sets) {
            KeyboardLayout layout = new KeyboardLayout(app, set);
            for (Keyboard.Key key : layout.getKeys()) {
                // Space and 'a' are marked pressed, so each set is drawn with both pressed and
                // unpressed keys. The test passes as long as no draw throws.
                key.pressed = key.codes[0] == 32 || key.codes[0] == 'a';
            }
            service.keyboardView.setKeyboard(layout);
            service.keyboardView.onDraw(canvas);
        }
        // a view given its key backgrounds in one call
        MyKeyboardView view = new MyKeyboardView(app, null);
        view.setSpecialKeyDrawables(R.drawable.theme2_key, R.drawable.theme2_key, R.drawable.theme2_key, R.drawable.theme2_key,
                R.drawable.theme2_space, R.drawable.bottonspace_click2, R.drawable.button_click2, R.drawable.theme2_key);
        view.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
        view.setKeyboard(service.qwertyKeyboard);
        view.onDraw(canvas);
    }

    @Test
    public void suggestionsShowAndCommit() throws Exception {
        start();
        // the window token the system hands over in attachToken (whose display-area step Robolectric lacks)
        Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(service.getWindow(), new Binder());
        CompletionInfo[] completions = {new CompletionInfo(1, 0, "hello"), new CompletionInfo(2, 1, "world")};
        service.onDisplayCompletions(completions);
        // Each completion becomes a TextView child in order, so index 1 shows the second one.
        assertEquals("world", ((TextView) service.candidatesView.getChildAt(1)).getText().toString());
        service.candidatesView.getChildAt(1).performClick();
        // Clicking the candidate commits the same CompletionInfo object through the connection.
        assertSame(completions[1], committed);

        SuggestionsInfo info = new SuggestionsInfo(0, new String[]{"cat", "car", "cap"});
        // One sentence result holds a single word span at offset 0 with length 3, and its three
        // suggestions replace the two completions.
        service.onGetSentenceSuggestions(new SentenceSuggestionsInfo[]{
                new SentenceSuggestionsInfo(new SuggestionsInfo[]{info}, new int[]{0}, new int[]{3})});
        assertEquals(3, service.candidatesView.getChildCount());
        // The suggestions keep their order, so the third child is "cap".
        assertEquals("cap", ((TextView) service.candidatesView.getChildAt(2)).getText().toString());

        service.onDisplayCompletions(new CompletionInfo[0]);
        assertEquals(0, service.candidatesView.getChildCount());
        service.onDisplayCompletions(completions);
        // Both an empty array and null clear the candidates; the fill before this one makes sure
        // null has something to clear.
        service.onDisplayCompletions(null);
        assertEquals(0, service.candidatesView.getChildCount());
    }

    @Test
    public void voiceKeyTypesRecognisedText() {
        start();
        // This key code is expected to start the SearchBox activity.
        keys(-111);
        Intent open = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(SearchBox.class.getName(), open.getComponent().getClassName());
        SearchBox box = Robolectric.buildActivity(SearchBox.class, open).setup().get();
        // SearchBox starts speech recognition for a result as soon as it is set up.
        Intent ask = shadowOf(box).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello world", "hollow word")));
        // Handing back an OK result with two candidates makes the box finish.
        shadowOf(box).receiveResult(ask, Activity.RESULT_OK, result);
        assertTrue(box.isFinishing());

        // The box passes the recognised text back by starting the service, and this call hands
        // that intent to the service by hand.
        Intent started = shadowOf((Application) app).getNextStartedService();
        service.onStartCommand(started, 0, 1);
        service.onShowInputRequested(0, false);
        // Only the first recognition result, "hello world", is typed, and only once input is shown
        // again.
        assertEquals("hello world", text());
    }

    @Test
    public void voiceWithoutRecogniserSaysSoAndCloses() {
        // With this on, Robolectric fails any activity start that no installed activity can
        // handle, as on a device with no speech recogniser.
        shadowOf((Application) app).checkActivities(true);
        ActivityController<SearchBox> controller = Robolectric.buildActivity(SearchBox.class).setup();
        // The box reports that speech is not supported with a toast and then finishes without a
        // result.
        assertEquals(app.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    /** Gives the service an audio manager that records the sound effects it plays. */
    static List<Integer> recordSounds(ServiceIKeyboard service, Context app) {
        final List<Integer> sounds = new ArrayList<>();
        // The replacement records each effect type instead of playing it, so a test can check
        // which sound a key plays.
        service.audioManager = new AudioManager(app) {
            @Override
            public void playSoundEffect(int effectType, float volume) {
                sounds.add(effectType);
            }
        };
        return sounds;
    }

    @Test
    public void pressFollowsSoundVibrationAndPreviewRules() {
        start();
        List<Integer> sounds = ServiceIKeyboardTest.recordSounds(service, app);
        // With sound and vibration left at their defaults, pressing space plays nothing, does not
        // vibrate and turns off the key preview until release.
        service.onPress(32);
        assertTrue(sounds.isEmpty());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(service.keyboardView.isPreviewEnabled());
        service.onRelease(32);
        assertTrue(service.keyboardView.isPreviewEnabled());

        PrefsHelper.putBoolean(app, "sound_enable", true);
        PrefsHelper.putBoolean(app, "vibration_enable", true);
        // Once both preferences are on, pressing delete plays the delete effect and vibrates for
        // 100 ms.
        service.onPress(Keyboard.KEYCODE_DELETE);
        assertEquals(Arrays.asList(AudioManager.FX_KEYPRESS_DELETE), sounds);
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        service.onRelease(Keyboard.KEYCODE_DELETE);
        // Unlike space, releasing delete leaves the preview off.
        assertFalse(service.keyboardView.isPreviewEnabled());
    }

    @Test
    public void swipeLeftSendsDelete() {
        start();
        service.swipeLeft();
        // A left swipe sends a delete key down and then up, two events in all.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_DEL, keys.get(1).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
    }
}
