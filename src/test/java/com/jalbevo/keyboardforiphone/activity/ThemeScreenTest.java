/*
 * Drives the theme screen the way a user reaches it from home. Each test opens MainActivityMain,
 * clicks a button, and builds ThemeActivity from the intent that home started for result. After
 * each tap or tab click the main looper is idled so posted work runs. AsyncTasks run inline
 * through ShadowPausedAsyncTask, so the grids are full before any assert. Each pick is checked in
 * two ways: saved() turns the stored config entry into one string, and broadcasts counts
 * "custom_name" local broadcasts. The photo path runs through the chooser result, CropActivity and
 * the crop result, and the cropped bitmap passes between them through SharedImage.croppedBitmap.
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalbevo.keyboardforiphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.keyboard.core.model.KeyboardConfig;
import app.keyboard.lib.model.ColorItem;
import app.keyboard.lib.util.ConfigStore;
import app.keyboard.lib.util.SharedImage;

/** The theme screen (and the other version's), from home's buttons, as a user picks a look. */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used to check whether the screen has shown or hidden the soft keyboard as a preview.
     */
    private final ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
    /**
     * JUnit makes a new instance for each test, so the count starts at zero every time.
     */
    private int broadcasts;

    @Before
    public void listen() {
        // Inline execution makes each AsyncTask finish inside execute. One test replaces this with
        // a queue to hold the loading back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("custom_name"));
    }

    /**
     * setup runs create, start and resume, and visible attaches the window; idling afterwards runs
     * whatever those steps posted.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T opened = Robolectric.buildActivity(screen, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** Opens home, taps the button and opens the theme screen it starts (taken off both started lists). */
    private ThemeActivity openFromHome(int button) {
        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        home.findViewById(button).performClick();
        // The for-result start is also recorded in the plain started list, and this call takes it
        // off that list.
        shadowOf(home).getNextStartedActivity();
        return open(ThemeActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
    }

    private void tap(Activity screen, int grid, int position) {
        // Clicks by adapter position, just as a finger would, so the screen's item listener runs.
        shadowOf((GridView) screen.findViewById(grid)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(Activity screen, int tab) {
        screen.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String saved() {
        KeyboardConfig.Entry entry = ConfigStore.getInstance(app).getConfig().entry;
        // Fields go in a fixed order that matches the expected strings, for example "theme_3
        // style_demo/style_bg3.png #ffd1d4da custom false background false style true".
        return entry.themeName + " " + entry.imagePath + " " + entry.color + " custom " + entry.useCustomImage
                + " background " + entry.useBackground + " style " + entry.useStyle;
    }

    private static String items(GridView grid) {
        StringBuilder items = new StringBuilder();
        // Each adapter item's toString is joined with spaces; trim drops the space at the end.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.append(grid.getAdapter().getItem(i)).append(' ');
        }
        return items.toString().trim();
    }

    @Test
    public void styleBackgroundAndColourTabsShowTheirGridsAndEachPickIsSavedAndBroadcast() {
        ThemeActivity theme = openFromHome(R.id.ivSelectTheme);
        GridView pictures = theme.findViewById(R.id.gvBackgroundFromAssets);
        GridView colours = theme.findViewById(R.id.gvColor);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(View.GONE, colours.getVisibility());
        // The style tab is selected on open and lists seven asset pictures.
        assertEquals("style_theme/style_1.png style_theme/style_2.png style_theme/style_3.png style_theme/style_4.png "
                + "style_theme/style_5.png style_theme/style_6.png style_theme/style_7.png", items(pictures));
        // Position n-1 stores theme_n with demo picture n; for example, position 0 gives theme_1
        // and style_demo/style_bg1.png, with style on and custom and background off.
        for (int n = 1; n <= 7; n++) {
            tap(theme, R.id.gvBackgroundFromAssets, n - 1);
            assertEquals("theme_" + n + " style_demo/style_bg" + n + ".png #ffd1d4da custom false background false style true", saved());
        }
        // After style picks the soft keyboard is shown.
        assertTrue(keyboard.isSoftInputVisible());

        click(theme, R.id.chooseBackground);
        // Opening the background tab hides the soft keyboard.
        assertFalse(keyboard.isSoftInputVisible());
        assertEquals("bg_theme/bg_1.png bg_theme/bg_2.png bg_theme/bg_3.png bg_theme/bg_4.png", items(pictures));
        tap(theme, R.id.gvBackgroundFromAssets, 1);
        // A background pick keeps theme_7 from the last style pick, turns background on and turns
        // style off.
        assertEquals("theme_7 bg_theme/bg_2.png #ffd1d4da custom false background true style false", saved());

        click(theme, R.id.chooseColor);
        assertEquals(View.GONE, pictures.getVisibility());
        assertEquals(View.VISIBLE, colours.getVisibility());
        // The colour grid has 36 entries, from theme_default at 0 to color448AFF at 35.
        assertEquals(36, colours.getAdapter().getCount());
        assertEquals(R.color.theme_default, ((ColorItem) colours.getAdapter().getItem(0)).colorRes);
        assertEquals(R.color.color448AFF, ((ColorItem) colours.getAdapter().getItem(35)).colorRes);
        tap(theme, R.id.gvColor, 1);
        // A colour pick turns both background and style off, so only the colour is used.
        assertEquals("theme_7 bg_theme/bg_2.png #ffc0392b custom false background false style false", saved());
        // Nine broadcasts: seven style picks, one background pick and one colour pick. Switching
        // tabs sends none.
        assertEquals(9, broadcasts);

        click(theme, R.id.chooseStyle);
        // Returning to the style tab puts the style list back in the shared grid.
        assertTrue(items(pictures).startsWith("style_theme/style_1.png"));
        theme.onBackPressed();
        assertEquals(MainActivity4.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
        assertTrue(theme.isFinishing());
    }

    /** Writes a 300 x 200 picture, its top half red and its bottom half blue, as the user's photo. */
    private static Uri photo() throws Exception {
        // Pixels are row-major, so the first 300 * 100 entries are the top 100 rows.
        int[] pixels = new int[300 * 200];
        Arrays.fill(pixels, 0, 300 * 100, Color.RED);
        Arrays.fill(pixels, 300 * 100, pixels.length, Color.BLUE);
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the crop can be checked for exact RED and BLUE.
            Bitmap.createBitmap(pixels, 300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void ownPhotoIsPickedCroppedToKeyboardProportionsSavedAsCustomImageAndBroadcast() throws Exception {
        ThemeActivity theme = openFromHome(R.id.layGallery);
        // The gallery entry starts a chooser with request code 1 that wraps an image GET_CONTENT
        // intent as EXTRA_INTENT.
        IntentForResult chooser = shadowOf(theme).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Returning the photo's file Uri makes the screen start the cropper with request code 3.
        shadowOf(theme).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        IntentForResult crop = shadowOf(theme).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        CropActivity cropper = open(CropActivity.class, crop.intent);
        ImageView shown = cropper.findViewById(R.id.cropImage);
        // The cropper shows the photo at its full 300 px width.
        assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        cropper.findViewById(R.id.btnCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
        Keyboard proportions = new Keyboard(app, R.xml.qwerty);
        Bitmap cropped = SharedImage.croppedBitmap;
        assertEquals(300, cropped.getWidth());
        // The expected crop height is round(300 * keyboard height / keyboard min width), with both
        // values taken from the qwerty layout.
        assertEquals(Math.round(300f * proportions.getHeight() / proportions.getMinWidth()), cropped.getHeight());
        // Red just above the middle and blue just below it mean the crop is centred on the photo's
        // red and blue boundary at row 100.
        assertEquals(Color.RED, cropped.getPixel(0, cropped.getHeight() / 2 - 1));
        assertEquals(Color.BLUE, cropped.getPixel(0, cropped.getHeight() / 2 + 1));

        // The crop result carries no data; the screen saves the bitmap left in SharedImage.
        shadowOf(theme).receiveResult(crop.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        KeyboardConfig.Entry entry = ConfigStore.getInstance(app).getConfig().entry;
        File jpeg = new File(entry.imagePath);
        // The file lands in a folder nested under the external files dir, at
        // Android/data/<package>/Files.
        assertEquals(new File(theme.getExternalFilesDir(null), "Android/data/" + app.getPackageName() + "/Files"), jpeg.getParentFile());
        assertTrue(jpeg.getName().startsWith("cropped_"));
        // Decoding the saved JPEG gives the cropped height, so the crop itself was saved and not
        // the original photo.
        assertEquals(cropped.getHeight(), BitmapFactory.decodeFile(jpeg.getPath()).getHeight());
        assertTrue(entry.useCustomImage);
        assertFalse(entry.useBackground);
        assertEquals(1, broadcasts);
        // The soft keyboard appears only after a delayed post, and one second of looper time lets
        // it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(keyboard.isSoftInputVisible());
    }

    @Test
    public void cancelledPickOrCropChangesNothing() throws Exception {
        ThemeActivity theme = openFromHome(R.id.layGallery);
        String before = saved();
        // Cancelling the chooser starts no cropper.
        shadowOf(theme).receiveResult(shadowOf(theme).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(theme).getNextStartedActivityForResult());

        // Starts a pick again with request code 1 so a picked photo can be delivered this time.
        theme.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), 1);
        shadowOf(theme).receiveResult(shadowOf(theme).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo()));
        // The cropper is cancelled after a successful pick.
        shadowOf(theme).receiveResult(shadowOf(theme).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, saved());
        assertEquals(0, broadcasts);
        // Nothing was saved, so the nested output folder was never created.
        assertFalse(new File(theme.getExternalFilesDir(null), "Android/data").exists());
    }

    @Test
    public void otherVersionThemeScreenIsDeclaredOpensAndSavesTheSamePicks() throws Exception {
        Class<com.welsaren.myphotokeyboard.activity.ThemeActivity> other = com.welsaren.myphotokeyboard.activity.ThemeActivity.class;
        // getActivityInfo throws if the manifest does not declare the activity, which fails the
        // test.
        app.getPackageManager().getActivityInfo(new ComponentName(app, other), 0);
        List<Runnable> loading = new ArrayList<>();
        // Queues the loading tasks so the screen can be used before its pictures arrive.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        Activity early = open(other, null);
        click(early, R.id.chooseBackground); // before the pictures have loaded
        // Running the queued loads after the tab switch must leave the background list showing,
        // not the style list that loaded late.
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bg_theme/bg_1.png bg_theme/bg_2.png bg_theme/bg_3.png bg_theme/bg_4.png", items(early.findViewById(R.id.gvBackgroundFromAssets)));
        // Back to inline loading for the second screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity theme = open(other, null);
        // Position 2 stores theme_3, the same as on ThemeActivity.
        tap(theme, R.id.gvBackgroundFromAssets, 2);
        assertEquals("theme_3 style_demo/style_bg3.png #ffd1d4da custom false background false style true", saved());
        click(theme, R.id.chooseBackground);
        tap(theme, R.id.gvBackgroundFromAssets, 1);
        assertEquals("theme_3 bg_theme/bg_2.png #ffd1d4da custom false background true style false", saved());
        click(theme, R.id.chooseColor);
        tap(theme, R.id.gvColor, 1);
        assertEquals("theme_3 bg_theme/bg_2.png #ffc0392b custom false background false style false", saved());
        // Three picks give three broadcasts; the first screen made no picks.
        assertEquals(3, broadcasts);
    }
}
