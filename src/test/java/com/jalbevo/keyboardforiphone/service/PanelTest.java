/*
 * Tests the keyboard service's panel by typing into an EditText. start builds ServiceIKeyboard,
 * binds it to an editor whose uid is mapped to the package com.chat, presses the panel key and
 * attaches the service window. The panel's pager shows emoji, text or image lists. page() lays the
 * input view out at 1080 px so the pager builds a child, then returns it. tap finds an item whose
 * content ends with a given suffix and clicks it. Pictures are shared as ACTION_SEND intents aimed
 * at the editor's package, and shared() checks and takes each one. Device photos come from
 * MediaStoreProvider.rows, which is cleared before each test.
 */
package com.jalbevo.keyboardforiphone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbevo.keyboardforiphone.MediaStoreProvider;
import com.jalbevo.keyboardforiphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ikeyboard.core.adapter.ImageAdapter;
import app.ikeyboard.core.model.EmojiItem;
import common.prefs.PrefsHelper;

/** The emoji, text and image panel of the keyboard service, typing into an EditText. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    /**
     * The code point is above 0xFFFF, so this string is a surrogate pair of two chars; the delete
     * test relies on that.
     */
    private static final String SMILE = new String(Character.toChars(0x1f60a));
    private final Context app = RuntimeEnvironment.getApplication();
    private ServiceIKeyboard service;
    private EditText editText;

    @Before
    public void setUp() {
        // rows is static, so clearing it keeps one test's device photos out of the next.
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.register();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Maps the editor's uid to com.chat so the service can work out which package to share to.
        shadowOf(app.getPackageManager()).setPackagesForUid(10123, "com.chat");
    }

    /** Binds and starts input in an EditText of the app "com.chat", then presses the panel key. */
    private void start() {
        // create only: startInput binds an editor for uid 10123 and passes the InputConnection
        // through unchanged.
        service = Robolectric.buildService(ServiceIKeyboard.class).create().get();
        editText = ServiceIKeyboardTest.startInput(service, 10123, ic -> ic);
        // onPress before onKey follows the order the keyboard view uses.
        service.onPress(-10); // a touch on the emoji key
        service.onKey(-10, new int[]{-10});
        // the system shows the keyboard's window
        app.getSystemService(WindowManager.class).addView(service.getWindow().getWindow().getDecorView(), new WindowManager.LayoutParams());
        // Idling runs the work posted while the window attached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text() {
        return editText.getText().toString();
    }

    /** Lays the keyboard out as on a 1080 px wide screen. */
    private void layout() {
        View root = service.inputView;
        // Width is exactly 1080; a height spec of 0 means UNSPECIFIED with size 0, so the view
        // chooses its own height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // Laying out at the measured height lets the pager add page views.
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** The shown pager page; every built page shows the current list. */
    private AdapterView<?> page() {
        layout();
        return (AdapterView<?>) service.emojiPager.getChildAt(0);
    }

    private List<String> shown(AdapterView<?> page) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < page.getCount(); i++) {
            items.add(((EmojiItem) page.getItemAtPosition(i)).content);
        }
        return items;
    }

    /**
     * Clicks the first item whose content ends with the suffix, using that position and id; if
     * none matches, it fails and lists what is shown.
     */
    private void tap(AdapterView<?> page, String end) {
        List<String> items = shown(page);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).endsWith(end)) {
                page.performItemClick(null, i, i);
                return;
            }
        }
        fail(end + " not in " + items);
    }

    private View tab(int i) {
        // The indicator's first child is the group that holds one tab view per page.
        return ((ViewGroup) service.pageIndicator.getChildAt(0)).getChildAt(i);
    }

    private Intent shared() {
        // Takes the next activity started through the application, so each share is seen only
        // once.
        Intent sent = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.chat", sent.getPackage());
        return sent;
    }

    @Test
    public void panelKeyShowsPanelAndAbcBringsKeysBack() {
        start();
        assertEquals("", text());
        // After start the keys are hidden and the panel is shown.
        assertEquals(View.GONE, service.keyboardView.getVisibility());
        assertEquals(View.VISIBLE, service.imageLayout.getVisibility());
        service.mBackButton.performClick();
        assertEquals(View.VISIBLE, service.keyboardView.getVisibility());
        assertEquals(View.GONE, service.imageLayout.getVisibility());
        // Key code -1306 also opens the panel from the keys.
        service.onKey(-1306, new int[]{-1306});
        assertEquals(View.GONE, service.keyboardView.getVisibility());
        assertEquals(View.VISIBLE, service.imageLayout.getVisibility());
    }

    @Test
    public void emojiPagesShowTheirFoldersAndCommitCodePoints() throws Exception {
        start();
        service.charKeyboardButton.performClick();
        service.emojiButton.performClick();
        // tabViews holds only the current view's tabs: five here.
        assertEquals(5, service.tabViews.size()); // the tabs of the shown view only
        // The selected button gets a colour background and the other has none.
        assertEquals(0xaf000000, ((ColorDrawable) service.emojiButton.getBackground()).getColor());
        assertNull(service.charKeyboardButton.getBackground());
        assertEquals(View.VISIBLE, service.emojiPanel.getVisibility());
        assertEquals(9, service.emojiPager.getAdapter().getCount());
        assertEquals(9, ((ViewGroup) service.pageIndicator.getChildAt(0)).getChildCount());
        String[] folders = {"people", "couple", "body", "nature", "sport", "flag", "house", "objects", "symbols"};
        // Goes from the last page back to the first, using tab clicks on even pages and pager
        // moves on odd ones, so both paths must move the page and the highlight.
        for (int i = 8; i >= 0; i--) {
            if (i % 2 == 0) {
                tab(i).performClick();
            } else {
                service.emojiPager.setCurrentItem(i);
            }
            List<String> expected = new ArrayList<>();
            // Expected items are the folder's asset names, sorted, each with the folder's path in
            // front.
            for (String name : app.getAssets().list("emoji/" + folders[i])) {
                expected.add("emoji/" + folders[i] + "/" + name);
            }
            Collections.sort(expected);
            assertEquals(expected, shown(page()));
            // (i + 1) % 9 checks a neighbouring tab, wrapping from 8 to 0, so only the current tab
            // is selected.
            assertTrue(tab(i).isSelected() && !tab((i + 1) % 9).isSelected());
        }
        tap(page(), "/emoji_1f60a.png");
        assertEquals(SMILE, text());
        // Tab 4 is the sport folder.
        tab(4).performClick();
        tap(page(), "/emoji_1f6b5_1f3ff.png");
        // A name with two hex parts commits both code points in order.
        assertEquals(SMILE + new String(Character.toChars(0x1f6b5)) + new String(Character.toChars(0x1f3ff)), text());
    }

    @Test
    public void emojiTapClicksWhenTheSettingsTurnSoundOn() {
        start();
        List<Integer> sounds = ServiceIKeyboardTest.recordSounds(service, app);
        // Sound is turned on after start, so the setting is read when the tap happens.
        PrefsHelper.putBoolean(app, "sound_enable", true);
        tap(page(), "/emoji_1f60a.png");
        assertEquals(Arrays.asList(AudioManager.FX_KEYPRESS_STANDARD), sounds);
    }

    @Test
    public void emoticonPictureIsCopiedAndSharedOrItsPathTyped() throws Exception {
        start();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File copy = new File(downloads, "temp.png");
        copy.mkdirs(); // a folder where the copy goes: it can't be written, so nothing is shared
        service.emojiButton.performClick();
        // Replaces the page's list with the emoticon pictures.
        service.emojiAdapter.updateData(service.emoticonEmojis, false);
        tap(page(), "/emoticon_2.png");
        // The copy failed, so nothing was shared and nothing was typed.
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        assertEquals("", text());
        copy.delete();
        tap(page(), "/emoticon_2.png");
        // After the folder is removed the copy is written, with a length equal to the asset
        // stream's available() count.
        assertEquals(app.getAssets().open("emoji/emoticons/emoticon_2.png").available(), copy.length());
        assertEquals(Uri.fromFile(copy), shared().getParcelableExtra(Intent.EXTRA_STREAM));

        // Starts that resolve to no activity now throw, so sharing fails. The service then types
        // the file path and shows a toast.
        shadowOf((Application) app).checkActivities(true);
        tap(page(), "/emoticon_2.png");
        assertEquals(copy.getAbsolutePath(), text());
        assertEquals(app.getString(R.string.share_image_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textPagesAreTitledAndCommitTheirEntries() {
        start();
        // The character button switches to the four text lists.
        service.charKeyboardButton.performClick();
        List<?>[] lists = {service.emoticonTexts, service.decoratedEmoticons, service.asciiArtEmojis, service.statusMessages};
        assertEquals(4, ((ViewGroup) service.pageIndicator.getChildAt(0)).getChildCount());
        for (int i = 3; i >= 0; i--) {
            tab(i).performClick();
            AdapterView<?> page = page();
            // Each tab is titled with the matching emoticonStrings entry.
            assertEquals(service.emoticonStrings[i], ((TextView) tab(i)).getText().toString());
            assertEquals(lists[i].size(), page.getCount());
            assertEquals(lists[i].get(1), page.getItemAtPosition(1));
        }
        // The loop ends with page 0 selected, so the tap searches the first list.
        tap(page(), "(^_^)");
        service.emojiPager.setCurrentItem(2);
        page().performItemClick(null, 0, 0);
        // Text is committed in tap order: the emoticon, then the first ascii art entry.
        assertEquals("(^_^)" + service.asciiArtEmojis.get(0).content, text());
    }

    @Test
    public void imagesShowSavedPhotosOrAddButtonAndGallerySharesPictures() throws Exception {
        // One device photo row: the path and then the bucket.
        MediaStoreProvider.rows.add(new String[]{"/sdcard/DCIM/cat.jpg", "Camera"});
        start();
        service.makeEmojiButton.performClick();
        // With no saved photos, the add button is shown and the grid is hidden.
        assertEquals(View.VISIBLE, service.getGallery.getVisibility());
        assertEquals(View.GONE, service.imageGrid.getVisibility());
        assertEquals(View.GONE, service.emojiPanel.getVisibility());
        // Clicking the add button shows the grid with the device-photo adapter.
        service.getGallery.performClick();
        assertEquals(View.GONE, service.getGallery.getVisibility());
        assertEquals(View.VISIBLE, service.imageGrid.getVisibility());
        assertSame(service.galleryImageAdapter, service.imageGrid.getAdapter());
        service.imageGrid.performItemClick(null, 0, 0);
        // Tapping a device photo shares its file Uri with com.chat.
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/cat.jpg")), shared().getParcelableExtra(Intent.EXTRA_STREAM));

        File photo = savedPhoto();
        service.makeEmojiButton.performClick();
        layout();
        assertEquals(View.GONE, service.getGallery.getVisibility());
        assertEquals(View.VISIBLE, service.imageGrid.getVisibility());
        // A saved photo makes the grid show saved photos alone, with one item and no add button.
        assertEquals(photo.getPath(), service.imageGrid.getItemAtPosition(0));
        assertEquals(1, service.imageGrid.getCount());
    }

    /** A photo as the theme screen saves it after cropping. */
    private File savedPhoto() throws Exception {
        // Uses the same nested folder the theme screen saves crops to. An empty file is enough,
        // because only the path is listed.
        File dir = new File(app.getExternalFilesDir(null) + "/Android/data/" + app.getPackageName() + "/Files");
        dir.mkdirs();
        File photo = new File(dir, "crop.png");
        photo.createNewFile();
        return photo;
    }

    @Test
    public void savedPhotosShowWithoutDevicePictures() throws Exception {
        start();
        File photo = savedPhoto();
        service.makeEmojiButton.performClick();
        // The provider rows are empty after setUp, so the adapter's list holds only the saved
        // photo.
        assertEquals(Arrays.asList(photo.getPath()), ((ImageAdapter) service.imageGrid.getAdapter()).imagePaths);
    }

    @Test
    public void panelDeleteRemovesCharacterPairOrSelection() {
        start();
        service.onKey('a', new int[]{'a'});
        service.onKey('b', new int[]{'b'});
        service.onKey('?', new int[]{'?'});
        service.emojiButton.performClick();
        tap(page(), "/emoji_1f60a.png");
        // The first delete removes both chars of the surrogate pair, leaving "ab?".
        service.deleteButton.performClick();
        assertEquals("ab?", text());
        service.deleteButton.performClick();
        assertEquals("ab", text());
        editText.setText("xyz");
        editText.setSelection(0, 2);
        // With "xy" selected, delete removes the selection and not one more char.
        service.deleteButton.performClick();
        assertEquals("z", text());
    }

    @Test
    public void holdingDeleteRepeatsUntilTheFingerLifts() {
        start();
        // new char[100] is all '\0', so replacing it gives 100 'a's.
        editText.setText(new String(new char[100]).replace('\0', 'a'));
        editText.setSelection(100);
        service.deleteButton.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int left = editText.length();
        // In 1.5 s of held delete, more than 25 chars are removed.
        assertTrue("left " + left, left < 75);
        // Lifting the finger stops the repeat, so two more seconds remove nothing.
        service.deleteButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, editText.length());
    }
}
