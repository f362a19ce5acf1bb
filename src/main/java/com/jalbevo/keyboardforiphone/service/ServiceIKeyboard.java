/*
 * An Android input method that draws its own key view, commits typed characters to the focused
 * editor, and switches between letter, shifted and symbol layouts picked by a saved language
 * preference. It also has a panel for emoji, text emoticons and images, and images from it can be
 * sent to the app being typed in. onCreate sets up audio, the MediaStore gallery list, three local
 * broadcast receivers and a spell checker session. onInitializeInterface starts LoadEmojiTask to
 * fill the emoji lists in the background. Every onStartInputView rebuilds the whole view through
 * onCreateInputView, which wires the buttons and applies the theme. Keys arrive through onPress,
 * onKey and onRelease; the panel buttons arrive through onClick, and composingText, suggestionList
 * and completions connect typing with the candidate view.
 */
package com.jalbevo.keyboardforiphone.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.jalbevo.keyboardforiphone.R;
import com.jalbevo.keyboardforiphone.custom.MyKeyboardView;
import com.jalbevo.keyboardforiphone.util.SearchBox;
import com.jalbevo.keyboardforiphone.views.IconPageIndicator;

import app.ikeyboard.core.adapter.EmojiAdapter;
import app.ikeyboard.core.adapter.ImageAdapter;
import app.ikeyboard.core.adapter.TextPagerAdapter;
import app.ikeyboard.core.listener.EmptyEmojiListener;
import app.ikeyboard.core.listener.EmojiClickListener;
import app.ikeyboard.core.model.EmojiItem;
import app.ikeyboard.core.model.KeyboardLayout;
import app.ikeyboard.core.ui.CandidatesView;
import app.ikeyboard.core.ui.EmoticonProvider;
import app.keyboard.lib.util.ConfigStore;
import app.keyboard.lib.util.ThemeLoader;
import common.prefs.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ServiceIKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener, View.OnClickListener, SpellCheckerSession.SpellCheckerSessionListener {
    /**
     * Set in onCreate. playKeySound uses it for every click, and onKey also calls stopBluetoothSco
     * on it when the speakerphone is on.
     */
    public AudioManager audioManager;
    /**
     * Created in onCreate, before onInitializeInterface starts LoadEmojiTask. It supplies the
     * emoji lists, the saved image paths and the dpToPx value used to size the image panel.
     */
    public ThemeLoader resourceHelper;
    /**
     * The RepeatTimer of the current long press on the delete button. Each long press replaces it,
     * and deleteTouchListener cancels it when the finger lifts.
     */
    public CountDownTimer deleteRepeatTimer;
    public EmoticonProvider emoticonProvider;
    /**
     * Snapshot of up to 99999 characters before the cursor. It is refreshed before and after each
     * key and each delete, and the delete logic reads its last character.
     */
    public String textBeforeCursor;
    /**
     * Shift state of the letter layouts. onKey flips it to choose between qwertyShiftKeyboard and
     * qwertyKeyboard, onClick uses it to upper-case letter tags, and onShowInputRequested resets
     * it to false.
     */
    public boolean isShifted = false;
    /**
     * Incremented once at the start of every onKey call, whatever the key is. Only the shift
     * branch reads it, as a parity test.
     */
    public int keyPressCount = 0;
    public MyKeyboardView keyboardView;
    public LinearLayout inputView;
    public ImageView emojiButton;
    /**
     * Adapter over savedImagePaths. It is rebuilt in onCreateInputView and on each makeEmojiButton
     * tap.
     */
    public ImageAdapter storedImageAdapter;
    /**
     * Adapter over galleryImagePaths. onCreateInputView creates it only when the MediaStore query
     * returned at least one path, so it stays null when the query returned none.
     */
    public ImageAdapter galleryImageAdapter;
    public EmojiAdapter emojiAdapter;
    public TextPagerAdapter textPagerAdapter;
    public IconPageIndicator pageIndicator;
    public Drawable backgroundDrawable;
    /**
     * The letter layout with shift off, loaded by loadKeyboardLayouts from the XML of the chosen
     * language.
     */
    public KeyboardLayout qwertyKeyboard;
    public KeyboardLayout qwertyShiftKeyboard;
    public KeyboardLayout symbolsKeyboard;
    /**
     * The letter layout that was last chosen for display. It is reset to qwertyKeyboard on each
     * input start and on each show request.
     */
    public KeyboardLayout defaultKeyboard;
    /**
     * Shift is pressed on symbolsKeyboard to reach this layout and pressed on it again to return.
     * Every language branch uses the same R.xml.symbols_shift for it.
     */
    public KeyboardLayout shiftedSymbolsKeyboard;
    public ViewPager emojiPager;
    public GridView imageGrid;
    public GridView emojiGrid;
    public LinearLayout keyboardContainer;
    public RelativeLayout emojiPanel;
    public RelativeLayout imageLayout;
    /**
     * Set by deleteLongClickListener and cleared on ACTION_UP in deleteTouchListener. The touch
     * listener reads it so that it cancels the timer only after a long press started one.
     */
    public boolean isLongPressing;
    /**
     * The emoji category lists are filled by LoadEmojiTask and stay null until it has assigned
     * them. onPageSelected hands them to emojiAdapter according to the page position.
     */
    public List<EmojiItem> flagEmojis;
    public List<EmojiItem> houseEmojis;
    public List<EmojiItem> peopleEmojis;
    public List<EmojiItem> objectsEmojis;
    public List<EmojiItem> natureEmojis;
    public List<EmojiItem> symbolEmojis;
    public List<EmojiItem> sportEmojis;
    public List<EmojiItem> bodyEmojis;
    public List<EmojiItem> coupleEmojis;
    /**
     * The four text lists back pages 0 to 3 of the text pager, in this order: emoticonTexts,
     * decoratedEmoticons, asciiArtEmojis, statusMessages.
     */
    public List<EmojiItem> emoticonTexts;
    public List<EmojiItem> decoratedEmoticons;
    public List<EmojiItem> asciiArtEmojis;
    public List<EmojiItem> statusMessages;
    public List<EmojiItem> emoticonEmojis;
    /**
     * Filesystem paths of every image row that the MediaStore query in onCreate returned, in
     * cursor order.
     */
    public List<String> galleryImagePaths;
    /**
     * onCreate compares getMaxWidth against this value, and only when qwertyKeyboard is already
     * set. An equal width ends onCreate early.
     */
    public int lastMaxWidth;
    /**
     * Paths returned by resourceHelper.getSavedImages. They are loaded in LoadEmojiTask and loaded
     * again on every makeEmojiButton tap.
     */
    public List<String> savedImagePaths;
    public InputConnection inputConnection;
    public ImageView deleteButton;
    public TextView charKeyboardButton;
    public TextView mBackButton;
    public ImageView makeEmojiButton;
    public ImageView getGallery;
    /**
     * True while the pager shows text pages through TextPagerAdapter, and false for emoji pages.
     * onPageSelected uses it to choose the list for positions 0 to 3, and it is also passed to
     * pageIndicator.
     */
    public boolean useTextMode;
    /**
     * Passed to TextPagerAdapter as its listener. This anonymous class overrides nothing.
     */
    public EmptyEmojiListener emptyEmojiListener = new EmptyEmojiListener() {
    };
    public CandidatesView candidatesView;
    /**
     * Set together with pendingText by onStartCommand. onShowInputRequested commits the text once
     * and clears this flag, so one start command gives at most one commit.
     */
    public boolean pendingCommit = false;
    public String pendingText;
    /**
     * The word being composed. commitComposing sends it to the editor and empties it. It is also
     * emptied by onFinishInput, onStartInputView and onUpdateSelection when the cursor leaves the
     * composing region.
     */
    public StringBuilder composingText = new StringBuilder();
    /**
     * Completions the editor offered through onDisplayCompletions. onStartInput sets it to null,
     * and pickCompletion uses it before suggestionList whenever the index falls inside it.
     */
    public CompletionInfo[] completions;
    /**
     * Created in onCreate with this service as listener, so the results come back in
     * onGetSuggestions and onGetSentenceSuggestions. It can be null, which is why
     * updateSuggestions and onDestroy check for null.
     */
    public SpellCheckerSession spellCheckerSession;
    /**
     * The last list passed to showSuggestions, possibly null or empty. When no completion matches,
     * pickCompletion takes the word at the chosen index from this list.
     */
    public List<String> suggestionList;
    /**
     * The private "ikeyboard" preferences, loaded in onCreateInputView. onKey reads "enable_sound"
     * from them, while onPress, the emoji listener and the repeat timer read "sound_enable"
     * through PrefsHelper.
     */
    public SharedPreferences prefs;

    /**
     * Registered in onCreate for the "setFonts" action. The extra of the same name is a file name
     * under the assets "fonts/" folder: an extra "A.ttf" loads "fonts/A.ttf". Until the view
     * exists the broadcast does nothing.
     */
    public BroadcastReceiver fontReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (keyboardView != null) {
                // A missing extra is concatenated as the text "null", giving "fonts/null".
                Typeface mType = Typeface.createFromAsset(ServiceIKeyboard.this.getAssets(), "fonts/" + intent.getStringExtra("setFonts"));
                ServiceIKeyboard.this.keyboardView.setTypeface(mType);
            }
        }
    };

    /**
     * Registered for "custom_name". It runs applyTheme again on the current views, so
     * configuration changes in ConfigStore appear without rebuilding the view.
     */
    public BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (keyboardView != null) {
                applyTheme();
            }
        }
    };

    /**
     * Registered for "setup_popup". The value "on", in any letter case, turns key previews on, and
     * any other value turns them off. onPress and onRelease also set the preview flag on every
     * key, so this value holds only until the next key.
     */
    public BroadcastReceiver popupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String response = intent.getStringExtra("setup_popup");
            if (keyboardView != null) {
                if (response.equalsIgnoreCase("on")) {
                    keyboardView.setPreviewEnabled(true);
                } else {
                    keyboardView.setPreviewEnabled(false);
                }
            }
        }
    };
    /**
     * Views that highlightTab walks through. onCreate creates the list, and onCreateInputView
     * clears and refills it in a fixed order each time the view is rebuilt.
     */
    public List<View> tabViews;

    /**
     * Fills every emoji and emoticon list and savedImagePaths off the UI thread.
     * onInitializeInterface starts it. Nothing is pushed to the pager when it finishes; the lists
     * are read when an adapter is built or a page is selected.
     */
    public class LoadEmojiTask extends AsyncTask<Void, Void, Void> {
        /**
         * Each list is first set to an empty ArrayList and then replaced by a loadEmojis result or
         * by one of the literal lists below. A list stays empty only while it has not yet been
         * reassigned.
         */
        @Override
        public Void doInBackground(Void... params) {
            flagEmojis = new ArrayList<>();
            houseEmojis = new ArrayList<>();
            peopleEmojis = new ArrayList<>();
            objectsEmojis = new ArrayList<>();
            natureEmojis = new ArrayList<>();
            symbolEmojis = new ArrayList<>();
            sportEmojis = new ArrayList<>();
            bodyEmojis = new ArrayList<>();
            coupleEmojis = new ArrayList<>();
            emoticonTexts = new ArrayList<>();
            decoratedEmoticons = new ArrayList<>();
            asciiArtEmojis = new ArrayList<>();
            statusMessages = new ArrayList<>();
            emoticonEmojis = new ArrayList<>();
            savedImagePaths = new ArrayList<>();

            // Each category is loaded from the asset folder named in its path. The folder for each
            // field matches the page that onPageSelected shows it on.
            peopleEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/people");
            flagEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/flag");
            houseEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/house");
            objectsEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/objects");
            natureEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/nature");
            symbolEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/symbols");
            sportEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/sport");
            bodyEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/body");
            coupleEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/couple");
            emoticonEmojis = resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/emoticons");
            resourceHelper.loadEmojis(ServiceIKeyboard.this, "emoji/pack");

            // 48 plain emoticons in the order shown. They back text page 0, which
            // charKeyboardButton opens first.
            ArrayList<EmojiItem> simpleEmoticons = new ArrayList<>();
            simpleEmoticons.add(new EmojiItem("(n_n)"));
            simpleEmoticons.add(new EmojiItem("(._.)"));
            simpleEmoticons.add(new EmojiItem("(-__-)"));
            simpleEmoticons.add(new EmojiItem("(T_T)"));
            simpleEmoticons.add(new EmojiItem("(@_@)"));
            simpleEmoticons.add(new EmojiItem("(O_O)"));
            simpleEmoticons.add(new EmojiItem("(*^*)"));
            simpleEmoticons.add(new EmojiItem("(>_<)"));
            simpleEmoticons.add(new EmojiItem("(^_^)"));
            simpleEmoticons.add(new EmojiItem("(^O^)"));
            simpleEmoticons.add(new EmojiItem("(\u00ac_\u00ac)"));
            simpleEmoticons.add(new EmojiItem("(\u00ac_\u00ac\")"));
            simpleEmoticons.add(new EmojiItem("(=_=)"));
            simpleEmoticons.add(new EmojiItem("(!__!)"));
            simpleEmoticons.add(new EmojiItem("(o_O)"));
            simpleEmoticons.add(new EmojiItem("(p_q)"));
            simpleEmoticons.add(new EmojiItem("(o_o)"));
            simpleEmoticons.add(new EmojiItem("w(^o^)W"));
            simpleEmoticons.add(new EmojiItem("(=^_^=)"));
            simpleEmoticons.add(new EmojiItem("(u_u)"));
            simpleEmoticons.add(new EmojiItem("(\u00fa_\u00fa)"));
            simpleEmoticons.add(new EmojiItem("(Y_Y)"));
            simpleEmoticons.add(new EmojiItem("($_$)"));
            simpleEmoticons.add(new EmojiItem("(\u00f2_\u00f3)"));
            simpleEmoticons.add(new EmojiItem("(\u2665_\u2665)"));
            simpleEmoticons.add(new EmojiItem("(xOx)"));
            simpleEmoticons.add(new EmojiItem("(\u00f4_\u00f4)"));
            simpleEmoticons.add(new EmojiItem("(z_z)"));
            simpleEmoticons.add(new EmojiItem("(9_9)"));
            simpleEmoticons.add(new EmojiItem("(ToT)"));
            simpleEmoticons.add(new EmojiItem("(;_/~~~"));
            simpleEmoticons.add(new EmojiItem("(^-^)V"));
            simpleEmoticons.add(new EmojiItem("(#_#)"));
            simpleEmoticons.add(new EmojiItem("(U_U)"));
            simpleEmoticons.add(new EmojiItem("(.-.)"));
            simpleEmoticons.add(new EmojiItem("(>*-*>)"));
            simpleEmoticons.add(new EmojiItem("^(*-*)^"));
            simpleEmoticons.add(new EmojiItem("(^-^)b"));
            simpleEmoticons.add(new EmojiItem(" \\(*O*)/"));
            simpleEmoticons.add(new EmojiItem("($v$)"));
            simpleEmoticons.add(new EmojiItem("(-.-)zzzzz"));
            simpleEmoticons.add(new EmojiItem("(~_^)"));
            simpleEmoticons.add(new EmojiItem(" ( )( O . O )( )"));
            simpleEmoticons.add(new EmojiItem("( L_____L ) ~zzz"));
            simpleEmoticons.add(new EmojiItem("(>w<)"));
            simpleEmoticons.add(new EmojiItem("(^;_;^)"));
            simpleEmoticons.add(new EmojiItem("(\u00f2_\u00f4)"));
            simpleEmoticons.add(new EmojiItem("(\u00f5_\u00f3)"));
            emoticonTexts = simpleEmoticons;

            // 58 decorated emoticons, shown on text page 1.
            ArrayList<EmojiItem> decorated = new ArrayList<>();
            decorated.add(new EmojiItem("\u273f\u25d5 \u203f \u25d5\u273f"));
            decorated.add(new EmojiItem("\u2740\u25d5 \u203f \u25d5\u2740"));
            decorated.add(new EmojiItem("\u2741\u25d5 \u203f \u25d5\u2741"));
            decorated.add(new EmojiItem(" (\u25e1\u203f\u25e1\u273f) "));
            decorated.add(new EmojiItem(" (\u273f\u25e0\u203f\u25e0) "));
            decorated.add(new EmojiItem("\u2265^.^\u2264"));
            decorated.add(new EmojiItem("(>\u203f\u25e0)\u270c"));
            decorated.add(new EmojiItem(" \u2267\u272f\u25e1\u272f\u2266\u270c"));
            decorated.add(new EmojiItem("\u2267\u25e0\u25e1\u25e0\u2266\u270c"));
            decorated.add(new EmojiItem(" \u2267'\u25e1'\u2266"));
            decorated.add(new EmojiItem("=\u263d"));
            decorated.add(new EmojiItem("\u2267\u25d4\u25e1\u25d4\u2266"));
            decorated.add(new EmojiItem("\u2267\u25c9\u25e1\u25c9\u2266"));
            decorated.add(new EmojiItem("\u2267\u272f\u25e1\u272f\u2266 "));
            decorated.add(new EmojiItem(" \u2267\u2742\u25e1\u2742\u2266"));
            decorated.add(new EmojiItem("\u2267^\u25e1^\u2266"));
            decorated.add(new EmojiItem(" \u2267\u00b0\u25e1\u00b0\u2266"));
            decorated.add(new EmojiItem("^o^^.^\u1d54\u1d25\u1d54^^"));
            decorated.add(new EmojiItem(" (\u00b0\u2323\u00b0)"));
            decorated.add(new EmojiItem("\u0669(^\u203f^)\u06f6"));
            decorated.add(new EmojiItem("\u0669(\u0361\u0e4f\u032e\u0361\u0e4f)\u06f6"));
            decorated.add(new EmojiItem("=^.^="));
            decorated.add(new EmojiItem("(\u2022\u203f\u2022)"));
            decorated.add(new EmojiItem("(^L^)"));
            decorated.add(new EmojiItem("(>\u203f\u2665)"));
            decorated.add(new EmojiItem("\u2665\u203f\u2665\u25d9\u203f\u25d9"));
            decorated.add(new EmojiItem("^( \u2018\u203f\u2019 )^^\u203f^\u4e42\u25dc\u25ec\u25dd\u4e42"));
            decorated.add(new EmojiItem("(\u25b0\u02d8\u25e1\u02d8\u25b0)"));
            decorated.add(new EmojiItem("< (^^,) >\u00bb.\u00ab\u0ca0_\u0c43"));
            decorated.add(new EmojiItem("\u0ca5_\u0ca5"));
            decorated.add(new EmojiItem("v_v\u25ba_\u25c4\u25ba.\u25c4"));
            decorated.add(new EmojiItem(" \u0953_\u0954"));
            decorated.add(new EmojiItem("(-\u201d-)"));
            decorated.add(new EmojiItem("(>.._\u2018o\u2019)>^( \u2018-\u2019 )^_"));
            decorated.add(new EmojiItem("\u1d54\u1d25\u1d54"));
            decorated.add(new EmojiItem("\u53e5_\u53e5"));
            decorated.add(new EmojiItem("\u2299\ufe4f\u2299"));
            decorated.add(new EmojiItem("\u2299\ufe3f\u2299"));
            decorated.add(new EmojiItem("(\u2716\u256d\u256e\u2716)"));
            decorated.add(new EmojiItem("\u25cf\ufe3f\u25cf"));
            decorated.add(new EmojiItem("\u25cf\ufe4f\u25cf"));
            decorated.add(new EmojiItem("o(\u2565\ufe4f\u2565)o"));
            decorated.add(new EmojiItem("(\u2500\u203f\u203f\u2500)"));
            decorated.add(new EmojiItem(" \u51f8(\u00ac\u203f\u00ac)\u51f8"));
            decorated.add(new EmojiItem("\u25e4(\u00ac\u203f\u00ac)\u25e5"));
            decorated.add(new EmojiItem("(\u222a \u25e1 \u222a)"));
            decorated.add(new EmojiItem("(*^ -^*)"));
            decorated.add(new EmojiItem("(\u25cf*\u2229_\u2229*\u25cf)"));
            decorated.add(new EmojiItem("\u25d6\u266a_\u266a|\u25d7"));
            decorated.add(new EmojiItem("\u2022(\u231a_\u231a)\u2022"));
            decorated.add(new EmojiItem("\u255a(\u2022\u2302\u2022)\u255d"));
            decorated.add(new EmojiItem("(-\u2019\u0e4f_\u0e4f\u2019-)"));
            decorated.add(new EmojiItem("\u3145.\u3145"));
            decorated.add(new EmojiItem("\u30c5"));
            decorated.add(new EmojiItem("\u0ca0\u256d\u256e\u0ca0"));
            decorated.add(new EmojiItem("\u4e42\u25dc\u25ec\u25dd\u4e42"));
            decorated.add(new EmojiItem("\u00f4\u30ee\u00f4"));
            decorated.add(new EmojiItem("\u2665\u256d\u256e\u2665"));
            decoratedEmoticons = decorated;

            // 23 multi-line pieces. The embedded \n characters are committed as they are, so each
            // piece spans several lines in the editor. They are shown on text page 2.
            ArrayList<EmojiItem> asciiArt = new ArrayList<>();
            asciiArt.add(new EmojiItem(".-**+_+**-.**-.\n( I L0VE Y0U.)\n\u2018\u201d*,._;\u201d;_,._;\u201d;_,.*\u201d\u2018"));
            asciiArt.add(new EmojiItem(".:!iii!:., ,.:!iii!:.\n*. \u00a3\u00f8 / / Ve .*\n\u201d \u2013 .\\ , \\. \u2013 \u201d"));
            asciiArt.add(new EmojiItem(":!iii!:., ,.:!iii!:.\n*. \u00a3\u00f8 / / Ve .*\n\u201d \u2013 .\\ , \\. \u2013 \u201d"));
            asciiArt.add(new EmojiItem(".:!iii!:.,.:!iii!:.\n*. \u00a3\u00f8Ve .*\n\u201d \u2013 .,. \u2013 \u201d"));
            asciiArt.add(new EmojiItem(", ___! !__ ,*\u201d*..*\u201d*,\n/\\_______\\\u201d+ ._. +\u201d\n|_|_[]____|-|-|-|-|-|-"));
            asciiArt.add(new EmojiItem(",+\u2019+._.+\u2019+,+\u2019+._.+\u2019+,\n\u2018, I l0ve he0 ,\u2019\n\u201c+._.+\u201d\u201d\u201d\u201d\u201d\u201d+._.+\u201d"));
            asciiArt.add(new EmojiItem("-+-._.-+-.\n\u201c. E .\u201d\n.-+-._.-+-. ._.-+-.\n\u201c. Yeu .\u201d a .\u201d\n\u201c+. _.+\u2019 +._.+\u201d"));
            asciiArt.add(new EmojiItem("___::__ .-+-._.-+-.\n/\\_______\\ \u201c. T&N .\u201d\n|_|___::___| \u2018+.__.+"));
            asciiArt.add(new EmojiItem("\u2026\u2026*.*.*\u2026\u2026*.*.*\u2026..\n.*.*\u2026\u2026*.*..*.*\u2026.*.*.\n*.*\u2026\u2026\u2026\u2026*\u2026\u2026\u2026..*.\n\u2026*.*\u2026\u2026love\u2026..*.*..\n\u2026\u2026*..*\u2026\u2026\u2026..*.*\u2026.\n\u2026\u2026\u2026.*.* .* .*.*\u2026\u2026.\n\u2026\u2026\u2026\u2026..*.*\u2026\u2026\u2026\u2026..\n\u2026\u2026*.*.*\u2026\u2026*.*.*\u2026..\n.*.*\u2026\u2026*.*..*.*\u2026.*.*.\n*.*\u2026\u2026\u2026\u2026*\u2026\u2026\u2026..*.\n\u2026*.*\u2026\u2026you\u2026\u2026*.*..\n\u2026\u2026*..*\u2026\u2026\u2026..*.*\u2026.\n\u2026\u2026\u2026.*.* .* .*.*\u2026\u2026.\n\u2026\u2026\u2026\u2026..*.*\u2026\u2026\u2026\u2026.."));
            asciiArt.add(new EmojiItem("____\u2665\u2665\u2665_____\u2665\u2665\u2665_____\n__\u2665_____\u2665_\u2665_____\u2665___\n__\u2665______\u2665______\u2665___\n___\u2665___ LOVE ___\u2665____\n_____\u2665_ YOU _\u2665__ ___\n_______\u2665___\u2665________\n_________\u2665__________"));
            asciiArt.add(new EmojiItem("_\u2026\u2026\u2026._,s$$$$$$s.\n.$$$$$$$s$$ss$$$$,\n$$$sss$$$$s$$$$$$$\n$$ss$$$$$$$$$$$$$$\n\u2018$$$s$$$$$$$$$$$$\u2019\n\u2018$$$$$$$$$$$$$$\u2019\nS$$$$$$$$$$$\u2019\n\u2018$$$$$$$$$\u2019\n\u2018$$$$$\u2019\n\u2018$$$\u2019"));
            asciiArt.add(new EmojiItem("_.+*****+__+*****+._\n.+\u2026._.+**+__+**+._\u2026.+.\n..*+\u2026.+.__kiss__.+\u2026.+*..\n__*+.*+\u2026love..+*.+*__\n_____..*+..*+*..+*..____"));
            asciiArt.add(new EmojiItem("*(\u00a8`\u2022.\u2022\u00b4\u00a8)(\u00a8`\u2022.\u2022\u00b4\u00a8)*\n. **`\u2022.(\u00a8`\u2022.\u2022\u00b4\u00a8)..\u2022\u00b4**\n. . . ***`\u2022.\u00b8.\u2022\u00b4*** . . .\nI___LOVE___YOU"));
            asciiArt.add(new EmojiItem("\u2606(\u201d\u2019*.*\u201d\u2019)\u2606\n(\u201d\u2019*.*\u201d\u2019). ,.(\u201d\u2019*.*\u201d\u2019)\n\u2018*., I love you.\u201d\n\u2606 (\u201d\u2019*.*\u201d\u2019)\u2606\n\u2018* \u2606*\u2019\n.*\u201d\u201d+._.+\u201d\u201d*._.+\u201d\u201d*.\n\u201c. \u2606F\u00f6r\u2606ever\u2606 .\u201d\n\u201c+._.+\u201d\u201d+._.+\u201d"));
            asciiArt.add(new EmojiItem("*\u201d\u201d+._.+\u201d\u201d*. . . . . . .\n..*. . . I . . .* . . . . . . .\n. . .\u201d+._.+\u201d . . . . . . . . .\n. . . .*\u201d\u201d+._.+\u201d\u201d* . . .\n. . . ..*. Love .* . . . .\n. . . . . . \u201c+._.+\u201d. . . . . .\n. . . . . ..*\u201d\u201d+._.+\u201d\u201d*.\n. . . . . . .*. .You. .*. .\n. . . . . . . . .\u201d+._.+\u201d ."));
            asciiArt.add(new EmojiItem("____\u2665\u2665\u2665_____\u2665\u2665\u2665_____\n__\u2665_____\u2665_\u2665_____\u2665___\n__\u2665______\u2665______\u2665__\n___\u2665___ONE___\u2665___\n_____\u2665_LOVE _\u2665__ __\n_______\u2665___\u2665______\n_________\u2665_______\n"));
            asciiArt.add(new EmojiItem("GOOD \u2665\n(\u00af`\u2665\u00b4\u00af).N\u0130GHT.\u2665\n.`\u2022.\u00b8.\u2022\u00b4(\u00af`\u2665\u00b4\u00af)..SWEET \u2665\n*****.`\u2022.\u00b8.\u2022\u00b4(\u00af`\u2665\u00b4\u00af)..DREAMS \u2665\n***********.`\u2022.\u00b8.\u2022\u00b4(\u00af`\u2665\u00b4\u00af)..\u2665\n...***************.`\u2022.\u00b8.\u2022\u00b4\u2026\u2026\u2665 \u2665"));
            asciiArt.add(new EmojiItem("..... (\u00af`v\u00b4\u00af)\u2665\n.......\u2022.\u00b8.\u2022\u00b4\n....\u00b8.\u2022\u00b4\n... (\n\u263b/\n/\u258c\u2665\u2665\n/ \\ \u2665Type your status message\u2665"));
            asciiArt.add(new EmojiItem("``````````` \u272c '\u2727 '\u272c\n````````` __\u265c_\u265c_\u265c__\n``````` `{,,,,,,,,,,,,,,,,,,,,,}\n'``` \u2729`{\u272b/\\/\\\u2730/\\/\u2730/\\/\\\u272b}` \u2729\n'``` \u2656_{\u2656___\u2656__\u2656___.\u2656}_\u2656\n``` {/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\}\n```{,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,}\n``{/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/}\n``{_\u273f_\u2764_\u2740_\u2665_\u273f_\u2665_\u2740_\u2764_\u273f_}"));
            asciiArt.add(new EmojiItem("```````` * ` ` * ` ` *\n'```````` 0 ` ` 0 ` ` 0\n```````` ||___||___||\n```` * ` {,,,,,,,,,,,,,,,,,,,} ` *\n```` 0 ` {/\\/\\/\\/\\/\\/\\/\\/\\} ` 0\n'```_||_{_______\u201d_____}_||_\n```{/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\}\n```{,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,}\n```{/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\}\n```{_____________\u201d________}"));
            asciiArt.add(new EmojiItem("\u2605 \u3002\u2605 \u3002\u2605 \u3002\u2605 \u3002\u2605 \u3002\u2605 \u3002\u2605 \u3002\u2605\n\u2605\u02db\u02da\u02db*\u02db\u00b0.\u02db*.\u02db\u00b0\u02db.*\u2605\u02da\u02db*\u02db\u00b0.\u02db*.\u02db\u00b0\u02db.*\u2605Merry*\u2605* \u3002*\u02db.\n\u02db\u00b0_\u2588\u2588_*.\u3002*./ \u2665 \\ .\u02db* .\u02db\u3002.\u02db.*.\u2605* Christmas*\u2605 \u3002*\n\u02db. (\u2022 ..\u2022)*.\u3002*/\u266b.\u266b\\*\u02db.* \u02db_\u03a0_____.\u2665 \u2665 \u02db* \u02db*\n.\u00b0( . \u2022 . ) \u02db\u00b0./\u2022 '\u266b ' \u2022\\.\u02db*./______/~\uff3c*. \u02db*.\u3002\u02db* \u02db.*\u3002\n*(...'\u2022'.. ) *\u02db\u256c\u256c\u256c\u256c\u256c\u02db\u00b0.\uff5c\u7530\u7530 \uff5c\u9580\uff5c\u256c\u256c\u256c\u256c\u256c*\u02da .\u02db ...\n>>>>>>>..&\u2026\u2026Happy New Year 2012\u2026"));
            asciiArt.add(new EmojiItem(" Merry\u2605* \u3002 \u2022 \u02da \u02da \u2022\u3002\u2605Christmas\u2605 \u3002* \u3002*\n\u00b0 \u3002 \u00b0 \u02da* _\u03a0_____*\u3002*\u02da\u2605 \u3002* \u3002*\u3002 \u2022 \u02da \u02da \u2022\u3002\u2605\n\u02da \u02db \u2022\u02db\u2022*/______/~\uff3c\u3002\u02da \u02da \u02db\u2605 \u3002* \u3002*\u2605 \u3002* \u3002*\n\u02da \u02db \u2022\u02db\u2022 \uff5c \u7530\u7530\uff5c\u9580\uff5c \u02daAnd a happy new year... to all my facebook family & friends"));
            asciiArt.add(new EmojiItem("\u2554\u2550\u2550\u2557\n\u255a\u2557\u2554\u255d\n\u2554\u255d\u255a\u2557\n\u255a\u2550\u2550\u255d\n\u2554\u2557\u2665\u10e6\n\u2551\u2551\u2554\u2550\u2566\u2566\u2566\u2554\u2557\n\u2551\u255a\u2563\u2551\u2551\u2551\u2551\u2554\u2563\n\u255a\u2550\u2569\u2550\u2569\u2550\u2569\u2550\u255d\n\u2554\u2557\u2554\u2557\n\u2551\u2551\u2551\u2551\n\u2551\u255a\u255d\u2551\n\u255a\u2550\u2550\u255d "));
            asciiArtEmojis = asciiArt;

            // 14 status templates, shown on text page 3. Some of them hold placeholder wording
            // meant for the user to edit after inserting.
            ArrayList<EmojiItem> statusTexts = new ArrayList<>();
            statusTexts.add(new EmojiItem("\u2554\u2550\u2550\u2557\n\u255a\u2557\u2554\u255d\n\u2554\u255d(\u00af`v\u00b4\u00af)\n\u255a\u2550\u2550`.\u00b8.Your lover's name"));
            statusTexts.add(new EmojiItem("\u2582 \u2583 \u2585 \u2586 \u2588 Type your status message \u2588 \u2586 \u2585 \u2583 \u2582"));
            statusTexts.add(new EmojiItem("\u2605\u2022.\u2022\u00b4\u00af`\u2022.\u2022\u2605  Type your status message  \u2605\u2022.\u2022\u00b4\u00af`\u2022.\u2022\u2605"));
            statusTexts.add(new EmojiItem("..\u2669.\u00b8\u00b8\u266c\u00b4\u00af`\u266c.\u00b8\u00b8\u00a4 Type your status message o \u00a4\u00b8\u00b8.\u266c\u00b4\u00af`\u266c\u00b8\u00b8.\u2669.."));
            statusTexts.add(new EmojiItem("\u266c \u2022\u2669 \u2022.\u2022\u00b4\u00af`\u2022.\u2022\u266d\u2022\u266a Type your status message e \u266a \u2022\u266d\u2022.\u2022\u00b4\u00af`\u2022.\u2022\u2669 \u2022\u266c"));
            statusTexts.add(new EmojiItem("\u00bb------(\u00af`  Type your status message  \u00b4\u00af)------\u00bb"));
            statusTexts.add(new EmojiItem("\u00b8.\u2022'\u2605\u00b8.\u2022'\u2605*\u2022~-.\u00b8-(\u2605  Type your status message  \u2605)-,.-~*\u00b8.\u2022'\u2605\u00b8.\u2022'\u2605"));
            statusTexts.add(new EmojiItem("\u2022(\u2665).\u2022*\u00b4\u00a8`*\u2022\u2665\u2022(\u2605)  Type your status message  (\u2605)\u2022\u2665\u2022*\u00b4\u00a8`*\u2022.(\u2665)\u2022"));
            statusTexts.add(new EmojiItem("\n\u2665\u24db\u24de\u24e5\u24d4\u2665\u261c facebook emoticons \u261e\u2665\u24db\u24de\u24e5\u24d4\u2665"));
            statusTexts.add(new EmojiItem("\u25e2\u2642\u25e3\u25e5\u2640\u25e4 facebook emoticons \u25e2\u2642\u25e3\u25e5\u2640\u25e4"));
            statusTexts.add(new EmojiItem(".\u2022\u2665\u2022.\u00b8\u00b8.\u2022\u2665\u2022 Type your status message \u2022\u2665\u2022.\u00b8\u00b8.\u2022\u2665\u2022.\u00b8"));
            statusTexts.add(new EmojiItem("\u261c\u2665\u261e \u00ba\u00b0\u201d\u02dc`\u201d\u00b0\u00ba\u261c( Type your status message )\u261e \u00ba\u00b0\u201d\u02dc`\u201d\u00b0\u261c\u2665\u261e"));
            statusTexts.add(new EmojiItem("\u250a\u3000\u3000\u250a\u3000\u3000\u250a\u3000\u3000\u250a\n\u250a\u3000\u3000\u250a\u3000\u3000\u250a\u3000\u3000\u2605\n\u250a\u3000\u3000\u250a\u3000\u3000\u2606\n\u250a\u3000\u3000\u2605\n\u2606"));
            statusTexts.add(new EmojiItem("*(`'\u2022.\u00b8(`'\u2022.\u00b8*\u00a4*\u00b8.\u2022'\u00b4)\u00b8.\u2022'\u00b4)*\n\u00bb~:\u00a4.\u2022\u00ba`\u2022. 2017 .\u2022\u00b4\u00ba\u2022.\u00a4:~\u00ab\n*(\u00b8.\u2022'\u00b4(\u00b8.\u2022'\u00b4*\u00a4*`'\u2022.\u00b8)`'\u2022.\u00b8)*"));
            statusMessages = statusTexts;

            // Saved image paths are loaded here as well, so onCreateInputView can fill emojiGrid
            // if the task has finished before the view is built.
            savedImagePaths = resourceHelper.getSavedImages();
            return null;
        }

        /**
         * Calls only the superclass. The lists are already assigned by the time this runs on the
         * UI thread.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Nine tab icons, one per emoji page. Its length, 9, is given to pageIndicator and matches
     * positions 0 to 8 in onPageSelected.
     */
    public Object[] emojiResourceIds = new Object[]{
            R.drawable.emoji_1f60a, R.drawable.emoji_1f46e, R.drawable.emoji_1f44d,
            R.drawable.emoji_1f31e, R.drawable.emoji_1f6b5_1f3ff, R.drawable.emoji_1f1fb_1f1f3,
            R.drawable.emoji_1f492, R.drawable.emoji_1f696, R.drawable.emoji_2648
    };
    /**
     * Four tab labels for the text pages. Its length, 4, matches the four text lists at positions
     * 0 to 3.
     */
    public Object[] emoticonStrings = new Object[]{"(^_^)", "(>‿◠)✌", "♥LOVE♥", "✌Enter✌"};

    /**
     * Builds an ACTION_SEND intent for an image and points it at the app that owns the current
     * input binding's uid, so the image goes to the app being typed in. When that uid maps to
     * several packages, the first one returned is used. The file path becomes a file Uri in
     * EXTRA_STREAM.
     */
    @SuppressLint("WrongConstant")
    public Intent createShareIntent(Context context, InputBinding inputBinding, String str) {
        String[] packagesForUid = context.getPackageManager().getPackagesForUid(inputBinding.getUid());
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An activity start from a service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Used together with NEW_TASK, this clears any existing task of the target app before the
        // share activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setType("image/*");
        intent.setPackage(packagesForUid[0]);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(str)));
        return intent;
    }

    /**
     * Appends the suggestions of one SuggestionsInfo to list in index order, without removing
     * duplicates. A count of zero leaves list unchanged.
     */
    public final void addSuggestions(List<String> list, SuggestionsInfo suggestionsInfo) {
        int suggestionsCount = suggestionsInfo.getSuggestionsCount();
        for (int i = 0; i < suggestionsCount; i++) {
            list.add(suggestionsInfo.getSuggestionAt(i));
        }
    }

    /**
     * Commits one character for a key code. When the input view is shown and the key view is
     * shifted, the code is upper-cased first: 97 becomes 65 and "A" is committed.
     */
    public final void commitChar(int primaryCode) {
        if (isInputViewShown()) {
            if (keyboardView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
    }


    /**
     * Sends the whole composing buffer as committed text, with newCursorPosition equal to the
     * buffer length, then empties the buffer and refreshes the suggestions. An empty buffer does
     * nothing.
     */
    public final void commitComposing() {
        InputConnection ic = getCurrentInputConnection();

        if (composingText.length() > 0) {
            ic.commitText(composingText, composingText.length());

            composingText.setLength(0);
            updateSuggestions();
        }
    }

    /**
     * Loads the four layouts for the language stored under "selectedLang" in preferences named
     * after the package. Only exact, case-sensitive matches of "Hindi" and "Gujarati" choose those
     * layouts; the default value and any other value give the qwerty set.
     */
    public final void loadKeyboardLayouts() {
        String selectedLang = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("selectedLang", "Roboto-Regular.ttf");

        if (selectedLang.equals("Hindi")) {
            qwertyKeyboard = new KeyboardLayout(this, R.xml.hindi);
            qwertyShiftKeyboard = new KeyboardLayout(this, R.xml.hindi_up);
            symbolsKeyboard = new KeyboardLayout(this, R.xml.hindi_symbols);
            shiftedSymbolsKeyboard = new KeyboardLayout(this, R.xml.symbols_shift);
            // Built in each branch but kept only in a local variable, so no field refers to it
            // afterwards.
            KeyboardLayout numberKeyboard = new KeyboardLayout(this, R.xml.hindi_number);
        } else if (selectedLang.equals("Gujarati")) {
            qwertyKeyboard = new KeyboardLayout(this, R.xml.guj);
            qwertyShiftKeyboard = new KeyboardLayout(this, R.xml.guj_up);
            symbolsKeyboard = new KeyboardLayout(this, R.xml.guj_symbols);
            shiftedSymbolsKeyboard = new KeyboardLayout(this, R.xml.symbols_shift);
            KeyboardLayout numberKeyboard = new KeyboardLayout(this, R.xml.guj_number);
        } else {
            qwertyKeyboard = new KeyboardLayout(this, R.xml.qwerty);
            qwertyShiftKeyboard = new KeyboardLayout(this, R.xml.qwerty_up);
            symbolsKeyboard = new KeyboardLayout(this, R.xml.symbols);
            shiftedSymbolsKeyboard = new KeyboardLayout(this, R.xml.symbols_shift);
            KeyboardLayout numberKeyboard = new KeyboardLayout(this, R.xml.number);
        }
    }

    public final void sendKeyCode(int keyCode) {
        // A down event, then an up event: the target sees a complete press
        // only when both are sent.
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Starts the share intent from the application context. If no activity can take it, a centred
     * short toast is shown, offset 10 pixels down, and the file path itself is committed as text:
     * "/a/b.png" is typed into the editor.
     */
    public void shareImage(String filePath) {
        try {
            getApplicationContext().startActivity(createShareIntent(getApplicationContext(), getCurrentInputBinding(), filePath));
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.share_image_fail), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 10);
            getCurrentInputConnection().commitText(String.valueOf(filePath), 1);
            toast.show();
            e.printStackTrace();
        }
    }

    /**
     * Commits choice number index. Editor completions come first when index is inside that array,
     * and caps mode is updated afterwards. Otherwise, if a word is being composed and index is not
     * negative, that word is replaced by suggestionList at index before commitComposing. A
     * negative index commits the typed word unchanged.
     */
    public void pickCompletion(int index) {
        if (completions != null && index >= 0 && index < completions.length) {
            getCurrentInputConnection().commitCompletion(completions[index]);
            updateCapsMode(getCurrentInputEditorInfo());
        } else if (composingText.length() > 0) {
            if (suggestionList != null && index >= 0) {
                composingText.replace(0, composingText.length(), suggestionList.get(index));
            }
            commitComposing();
        }
    }

    /**
     * Chooses the sound by checking delete first, then return, then any code that is not space,
     * and space last. Callers also pass 13 from the emoji listener, which plays the standard
     * click, and 32 from the space repeat.
     */
    public void playKeySound(int primaryCode) {
        // 10 is newline and 32 is space. Each click is played at volume 0.8.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, 0.8f);
        } else if (primaryCode == 10) {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN, 0.8f);
        } else if (primaryCode != 32) {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.8f);
        } else {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR, 0.8f);
        }
    }

    /**
     * Matches tabs by reference. The chosen tab gets the colour #af000000, black with alpha 0xaf,
     * and every other tab has its background removed. If selectedTab is not in tabViews, every tab
     * is cleared.
     */
    public final void highlightTab(View selectedTab) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (selectedTab == tabViews.get(i)) {
                selectedTab.setBackgroundColor(Color.parseColor("#af000000"));
            } else {
                View v = tabViews.get(i);
                v.setBackground(null);
            }
        }
    }

    /**
     * Shows the candidate view when the list has items or the extract view is showing, and never
     * hides it; only onFinishInput hides it. The list is stored for pickCompletion and passed on
     * when the candidate view exists.
     */
    public void showSuggestions(List<String> suggestions, boolean typedWordValid, boolean haveMinimalSuggestion) {
        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }
        suggestionList = suggestions;
        if (candidatesView != null) {
            candidatesView.setSuggestions(suggestions, haveMinimalSuggestion);
        }
    }

    /**
     * Works in two independent steps. First the background: a custom image file, an asset
     * background, an asset style, or a plain colour, with the first flag that is set winning. Then
     * the key drawables, icons and text colours, chosen by theme name. Both keyboardContainer and
     * keyboardView must already be set, so it is called only from the end of onCreateInputView and
     * from themeReceiver when the view exists.
     */
    public void applyTheme() {
        String selectedTheme = ConfigStore.getInstance(ServiceIKeyboard.this).getConfig().entry.themeName;
        Log.d("loglog", "setThemeForKeyboard: style " + selectedTheme);
        BitmapDrawable bitmapDrawable;
        if (ConfigStore.getInstance(this).getConfig().entry.useCustomImage) {
            String filePath = ConfigStore.getInstance(this).getConfig().entry.imagePath;
            // For the custom image, entry.imagePath is a filesystem path. The key view's own
            // background is cleared so the container image shows through.
            bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeFile(filePath));
            try {
                keyboardContainer.setBackground(bitmapDrawable);
                keyboardView.setBackground(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ConfigStore.getInstance(this).getConfig().entry.useBackground) {
            try {
                // For the two asset options, the same imagePath field is read as a path inside the
                // app's assets instead.
                InputStream ims = getAssets().open(ConfigStore.getInstance(this).getConfig().entry.imagePath);
                backgroundDrawable = Drawable.createFromStream(ims, null);
                ims.close();
                keyboardContainer.setBackground(backgroundDrawable);
                keyboardView.setBackground(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (ConfigStore.getInstance(this).getConfig().entry.useStyle) {
            try {
                InputStream ims = getAssets().open(ConfigStore.getInstance(this).getConfig().entry.imagePath);
                backgroundDrawable = Drawable.createFromStream(ims, null);
                ims.close();
                keyboardContainer.setBackground(backgroundDrawable);
                keyboardView.setBackground(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // entry.color must be a string Color.parseColor accepts, such as "#RRGGBB". With a
            // colour background, both the container and the keyboard view get it.
            int bgColor = Color.parseColor(ConfigStore.getInstance(this).getConfig().entry.color);
            keyboardContainer.setBackgroundColor(bgColor);
            keyboardView.setBackgroundColor(bgColor);
        }
        // Theme names match case-insensitively. A name that is not listed leaves the key
        // drawables, icons and colours as they were before.
        if (selectedTheme.equalsIgnoreCase("theme_7")) {
            // setSpecialKeyDrawables takes eight drawable ids, and every theme passes its single
            // key drawable for all eight.
            keyboardView.setSpecialKeyDrawables(R.drawable.theme7_key, R.drawable.theme7_key, R.drawable.theme7_key, R.drawable.theme7_key, R.drawable.theme7_key, R.drawable.theme7_key, R.drawable.theme7_key, R.drawable.theme7_key);
            // The normal key drawable, followed by the drawable shown while a key is pressed.
            keyboardView.setKeyBackgrounds(R.drawable.theme7_key, R.drawable.button_click7);
            keyboardView.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
            // The function key drawables are set directly on public fields, not through setters.
            keyboardView.functionKeyDrawable = R.drawable.theme7_space;
            keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click7;
            keyboardView.setColorTextSpace(Color.BLACK);
            keyboardView.setTextColors(Color.WHITE, Color.WHITE);
        } else if (selectedTheme.equalsIgnoreCase("theme_1")) {
            // theme_1 differs from the other numbered themes in using black icons, black key text
            // and white space-bar text.
            keyboardView.setSpecialKeyDrawables(R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key);
            keyboardView.setKeyBackgrounds(R.drawable.theme1_key, R.drawable.button_click1);
            keyboardView.setIconResources(R.drawable.delete_black, R.drawable.emoji_black, R.drawable.microphone_black, R.drawable.enter_black);
            keyboardView.functionKeyDrawable = R.drawable.theme1_space;
            keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click1;
            keyboardView.setColorTextSpace(Color.WHITE);
            keyboardView.setTextColors(Color.BLACK, Color.BLACK);
        } else if (selectedTheme.equalsIgnoreCase("theme_2")) {
            keyboardView.setSpecialKeyDrawables(R.drawable.theme2_key, R.drawable.theme2_key, R.drawable.theme2_key, R.drawable.theme2_key, R.drawable.theme2_key, R.drawable.theme2_key, R.drawable.theme2_key, R.drawable.theme2_key);
            keyboardView.setKeyBackgrounds(R.drawable.theme2_key, R.drawable.button_click2);
            keyboardView.functionKeyDrawable = R.drawable.theme2_space;
            keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click2;
            keyboardView.setColorTextSpace(Color.BLACK);
            keyboardView.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
            keyboardView.setTextColors(Color.WHITE, Color.WHITE);
        } else if (selectedTheme.equalsIgnoreCase("theme_3")) {
            keyboardView.setSpecialKeyDrawables(R.drawable.theme3_key, R.drawable.theme3_key, R.drawable.theme3_key, R.drawable.theme3_key, R.drawable.theme3_key, R.drawable.theme3_key, R.drawable.theme3_key, R.drawable.theme3_key);
            keyboardView.setKeyBackgrounds(R.drawable.theme3_key, R.drawable.button_click3);
            keyboardView.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
            keyboardView.functionKeyDrawable = R.drawable.theme3_space;
            keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click3;
            keyboardView.setColorTextSpace(Color.BLACK);
            keyboardView.setTextColors(Color.WHITE, Color.WHITE);
        } else if (selectedTheme.equalsIgnoreCase("theme_4")) {
            keyboardView.setSpecialKeyDrawables(R.drawable.theme4_key, R.drawable.theme4_key, R.drawable.theme4_key, R.drawable.theme4_key, R.drawable.theme4_key, R.drawable.theme4_key, R.drawable.theme4_key, R.drawable.theme4_key);
            keyboardView.setKeyBackgrounds(R.drawable.theme4_key, R.drawable.button_click4);
            keyboardView.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
            keyboardView.functionKeyDrawable = R.drawable.theme4_space;
            keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click4;
            keyboardView.setColorTextSpace(Color.BLACK);
            keyboardView.setTextColors(Color.WHITE, Color.WHITE);
        } else if (selectedTheme.equalsIgnoreCase("theme_5")) {
            keyboardView.setSpecialKeyDrawables(R.drawable.theme5_key, R.drawable.theme5_key, R.drawable.theme5_key, R.drawable.theme5_key, R.drawable.theme5_key, R.drawable.theme5_key, R.drawable.theme5_key, R.drawable.theme5_key);
            keyboardView.setKeyBackgrounds(R.drawable.theme5_key, R.drawable.button_click5);
            keyboardView.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
            keyboardView.functionKeyDrawable = R.drawable.theme5_space;
            keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click5;
            keyboardView.setColorTextSpace(Color.BLACK);
            keyboardView.setTextColors(Color.WHITE, Color.WHITE);
        } else if (selectedTheme.equalsIgnoreCase("theme_6")) {
            keyboardView.setSpecialKeyDrawables(R.drawable.theme6_key, R.drawable.theme6_key, R.drawable.theme6_key, R.drawable.theme6_key, R.drawable.theme6_key, R.drawable.theme6_key, R.drawable.theme6_key, R.drawable.theme6_key);
            keyboardView.setKeyBackgrounds(R.drawable.theme6_key, R.drawable.button_click6);
            keyboardView.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
            keyboardView.functionKeyDrawable = R.drawable.theme6_space;
            keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click6;
            keyboardView.setColorTextSpace(Color.BLACK);
            keyboardView.setTextColors(Color.WHITE, Color.WHITE);
        } else if (selectedTheme.equalsIgnoreCase("theme_ios_default")) {
            try {
                keyboardView.setSpecialKeyDrawables(R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key);
                keyboardView.setKeyBackgrounds(R.drawable.theme1_key, R.drawable.button_click1);
                keyboardView.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
                keyboardView.functionKeyDrawable = R.drawable.theme1_space;
                keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click1;
                keyboardView.setColorTextSpace(Color.BLACK);
                keyboardView.setTextColors(Color.BLACK, Color.BLACK);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (selectedTheme.equalsIgnoreCase("theme_green_medium")) {
            keyboardView.setSpecialKeyDrawables(R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key, R.drawable.theme1_key);
            keyboardView.setKeyBackgrounds(R.drawable.theme1_key, R.drawable.button_click1);
            keyboardView.setIconResources(R.drawable.delete_white, R.drawable.emoji_white, R.drawable.microphone_white, R.drawable.enter_white);
            keyboardView.functionKeyDrawable = R.drawable.theme1_space;
            keyboardView.functionKeyPressedDrawable = R.drawable.bottonspace_click1;
            keyboardView.setColorTextSpace(Color.BLACK);
            keyboardView.setTextColors(Color.BLACK, Color.BLACK);
        }
    }

    /**
     * When a word is being composed and a spell checker session exists, it asks for up to 9
     * suggestions for the word and at once shows an empty list; the real list arrives later in
     * onGetSentenceSuggestions. Without a session it changes nothing. With no word being composed,
     * the candidate view gets null.
     */
    public final void updateSuggestions() {
        if (composingText.length() > 0) {
            ArrayList<String> stringList = new ArrayList<>();
            if (spellCheckerSession != null) {
                spellCheckerSession.getSentenceSuggestions(new TextInfo[]{new TextInfo(composingText.toString())}, 9);
                showSuggestions(stringList, true, true);
            }
            return;
        }
        showSuggestions(null, false, false);
    }

    /**
     * Acts only when an EditorInfo is given, the key view exists and is showing the unshifted
     * letter layout, and the current editor has a non-zero inputType.
     */
    public final void updateCapsMode(EditorInfo attribute) {
        if (attribute != null) {
            if (keyboardView != null && qwertyKeyboard == keyboardView.getKeyboard()) {
                EditorInfo ei = getCurrentInputEditorInfo();
                if (!(ei == null || ei.inputType == 0)) {
                    getCurrentInputConnection().getCursorCapsMode(attribute.inputType);
                }
            }
        }
    }

    /**
     * Handles the panel buttons by matching view references. Any view that is not a known button
     * is treated as a character key, and the first character of its tag is committed. Each branch
     * except makeEmojiButton and getGallery hides getGallery first.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        if (view == makeEmojiButton) {
            // Saved images are reloaded on every tap. With none, the grid is hidden and getGallery
            // is shown; otherwise the grid shows them through storedImageAdapter.
            savedImagePaths = new ArrayList<>();
            savedImagePaths = resourceHelper.getSavedImages();
            if (savedImagePaths == null || savedImagePaths.size() <= 0) {
                highlightTab(makeEmojiButton);
                imageGrid.setVisibility(View.GONE);
                emojiPanel.setVisibility(View.GONE);
                getGallery.setVisibility(View.VISIBLE);
            } else {
                highlightTab(makeEmojiButton);
                imageGrid.setVisibility(View.VISIBLE);
                emojiPanel.setVisibility(View.GONE);
                getGallery.setVisibility(View.GONE);
                storedImageAdapter = new ImageAdapter(this, savedImagePaths);
                imageGrid.setAdapter(storedImageAdapter);
            }
        } else if (view == getGallery) {
            // Switches the grid to the device gallery images. galleryImageAdapter is null when
            // onCreate found no images, and then the grid gets no adapter.
            imageGrid.setAdapter(galleryImageAdapter);
            imageGrid.setVisibility(View.VISIBLE);
            getGallery.setVisibility(View.GONE);
        } else {
            // Leaves the image panel and shows the key view again, undoing keys -10 and -1306.
            if (view == mBackButton) {
                getGallery.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
            } else if (view == deleteButton) {
                getGallery.setVisibility(View.GONE);
                this.inputConnection = getCurrentInputConnection();
                this.textBeforeCursor = (String) this.inputConnection.getTextBeforeCursor(99999, 0);
                if ((String) this.inputConnection.getSelectedText(0) != null) {
                    this.inputConnection.setComposingText("", 1);
                } else if (this.textBeforeCursor.length() > 0) {
                    try {
                        // A lone surrogate half encodes as '?', so both halves of the pair are
                        // removed; a typed '?' is one character
                        if (!this.textBeforeCursor.endsWith("?") && URLEncoder.encode(this.textBeforeCursor.substring(this.textBeforeCursor.length() - 1), "UTF-8").equals("%3F")) {
                            this.inputConnection.deleteSurroundingText(2, 0);
                        } else {
                            this.inputConnection.deleteSurroundingText(1, 0);
                        }
                    } catch (UnsupportedEncodingException e) {
                        this.inputConnection.deleteSurroundingText(1, 0);
                    }
                } else {
                    // At the start of the text, deleteSurroundingText(1, 0) is still sent and has
                    // nothing to remove.
                    this.inputConnection.deleteSurroundingText(1, 0);
                }
            } else if (view == emojiButton) {
                getGallery.setVisibility(View.GONE);
                highlightTab(this.emojiButton);
                this.useTextMode = false;
                this.emojiAdapter = new EmojiAdapter(this, this.emojiResourceIds, this.peopleEmojis, this.emojiClickListener, false);
                this.emojiPager.setAdapter(this.emojiAdapter);
                this.pageIndicator.setViewPager(this.emojiPager, this.useTextMode, this.emojiResourceIds.length);
                this.imageGrid.setVisibility(View.GONE);
                this.emojiPanel.setVisibility(View.VISIBLE);
            } else if (view == charKeyboardButton) {
                getGallery.setVisibility(View.GONE);
                this.useTextMode = true;
                highlightTab(this.charKeyboardButton);
                this.textPagerAdapter = new TextPagerAdapter(this, this.emoticonStrings, this.emoticonTexts, this.emptyEmojiListener);
                this.emojiPager.setAdapter(this.textPagerAdapter);
                this.pageIndicator.setViewPager(this.emojiPager, this.useTextMode, this.emoticonStrings.length);
                this.imageGrid.setVisibility(View.GONE);
                this.emojiPanel.setVisibility(View.VISIBLE);
            } else {
                getGallery.setVisibility(View.GONE);
                this.inputConnection = getCurrentInputConnection();
                char code = view.getTag().toString().charAt(0);
                if (Character.isLetter(code) && this.isShifted) {
                    code = Character.toUpperCase(code);
                }
                this.inputConnection.commitText(String.valueOf(code), 1);
                // Refreshed after the commit so the delete logic sees the new last character.
                this.textBeforeCursor = (String) this.inputConnection.getTextBeforeCursor(99999, 0);
            }
        }
    }


    /**
     * Handles a chosen emoji. When the asset path does not contain "emoticons", the file name
     * gives the characters to commit. Otherwise the asset is copied to a file and shared as an
     * image. The sound uses code 13, which plays the standard click.
     */
    public EmojiClickListener emojiClickListener = new EmojiClickListener() {
        @Override
        public void onEmojiSelected(String selectedEmoji, String path) {
            if (PrefsHelper.getBoolean(ServiceIKeyboard.this, "sound_enable")) {
                playKeySound(13);
            }
            if (!path.contains("emoticons")) {
                // For "emoji_XXXX_YYYY.png", splitting on ".png" and then "emoji_" leaves
                // "XXXX_YYYY". With an underscore, the first two parts are committed as two code
                // points and any further parts are ignored.
                String select_emoji_location = selectedEmoji.split(".png")[0].split("emoji_")[1];
                if (select_emoji_location.contains("_")) {
                    InputConnection inputConnection = getCurrentInputConnection();
                    // Integer.decode reads "0x" plus the part as hexadecimal. Character.toChars
                    // turns it into one UTF-16 unit, or into a surrogate pair when the value is
                    // above 0xFFFF.
                    int emojiCodeInt1 = Integer.decode("0x" + select_emoji_location.split("_")[0]);
                    int emojiCodeInt2 = Integer.decode("0x" + select_emoji_location.split("_")[1]);
                    String emojiContent1 = new String(Character.toChars(emojiCodeInt1));
                    String emojiContent2 = new String(Character.toChars(emojiCodeInt2));
                    inputConnection.commitText(emojiContent1, 1);
                    inputConnection.commitText(emojiContent2, 1);
                    return;
                }
                InputConnection inputConnection = getCurrentInputConnection();
                String emojiCode = "0x" + select_emoji_location;
                String emojiContent = new String(Character.toChars(Integer.decode(emojiCode)));
                inputConnection.commitText(emojiContent, 1);
            } else {
                try {
                    // Each share writes to the same temp.png in the public Downloads folder,
                    // replacing the previous file.
                    final String sharefile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "temp.png";
                    InputStream sharefilestream;
                    try {
                        sharefilestream = getAssets().open(path);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        sharefilestream = null;
                    }
                    File f1 = new File(sharefile);
                    // try-with-resources closes both streams even when the copy fails. The loop
                    // copies the asset in 1024-byte chunks until read returns 0 or less.
                    try (InputStream in = sharefilestream; FileOutputStream fos = new FileOutputStream(f1)) {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = sharefilestream.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }
                        fos.close();
                        sharefilestream.close();
                    } catch (IOException e2) {
                        // Nothing is shared when the copy could not be written.
                        e2.printStackTrace();
                        return;
                    }
                    shareImage(f1.getAbsolutePath());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    };

    /**
     * The early return happens only when qwertyKeyboard is already set and getMaxWidth equals
     * lastMaxWidth. Otherwise it sets up audio, ThemeLoader, the gallery path list, the three
     * receivers and the spell checker session.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        if (qwertyKeyboard != null) {
            int maxWidth = getMaxWidth();
            if (maxWidth == lastMaxWidth) {
                return;
            }

            lastMaxWidth = maxWidth;
        }


        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        resourceHelper = new ThemeLoader(this);
        galleryImagePaths = new ArrayList<>();

        // Reads the path column of every external image row. getColumnIndexOrThrow also requires
        // the bucket name column to exist, although only the path is stored.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(pathColumn);
            galleryImagePaths.add(imagePath);
        }
        cursor.close();

        tabViews = new ArrayList<>();
        emoticonProvider = new EmoticonProvider(this);

        // These local broadcasts reach only receivers in the same process. The action strings must
        // match what the senders use. All three receivers are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                themeReceiver, new IntentFilter("custom_name"));

        LocalBroadcastManager.getInstance(this).registerReceiver(
                popupReceiver, new IntentFilter("setup_popup"));

        LocalBroadcastManager.getInstance(this).registerReceiver(
                fontReceiver, new IntentFilter("setFonts"));

        final TextServicesManager tsm = (TextServicesManager) getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
        // With a null locale and true as the last argument, the session follows the system spell
        // checker language settings. The result may be null, which later code checks.
        spellCheckerSession = tsm.newSpellCheckerSession(null, null, this, true);
    }

    /**
     * Unregisters the receivers and closes the session before the superclass runs its own
     * teardown.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(popupReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fontReceiver);
        if (spellCheckerSession != null) {
            spellCheckerSession.close();
        }
        super.onDestroy();
    }

    /**
     * Keeps the created view in candidatesView so showSuggestions can push lists to it. The view
     * gets a reference back to this service.
     */
    @Override
    public View onCreateCandidatesView() {
        candidatesView = new CandidatesView(this);
        candidatesView.setService(this);
        return candidatesView;
    }

    /**
     * Inflates a fresh layout on each call. onStartInputView calls this every time, so all view
     * fields, adapters and listeners refer to the newest views. The layouts are loaded again,
     * which picks up a changed language, previews start off, and the theme is applied last.
     */
    @Override
    public View onCreateInputView() {
        inputView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_keyboard, null);

            loadKeyboardLayouts();
            // Each rebuild starts on the unshifted letter layout.
            defaultKeyboard = qwertyKeyboard;

            keyboardView = (MyKeyboardView) inputView
                    .findViewById(R.id.keyboard);
            keyboardView.setOnKeyboardActionListener(this);
            keyboardView.setPreviewEnabled(false);
            keyboardView.setKeyboard(defaultKeyboard);

        imageGrid = (GridView) inputView.findViewById(R.id.grvImage);
        emojiGrid = (GridView) inputView.findViewById(R.id.grvMakeEmoji);

        imageLayout = (RelativeLayout) inputView.findViewById(R.id.lnlImage);
        mBackButton = (TextView) inputView.findViewById(R.id.tvBackABC);
        deleteButton = (ImageView) inputView.findViewById(R.id.imgDeleteEmoji);
        keyboardContainer = (LinearLayout) inputView.findViewById(R.id.lnlKeyboardGenneral);
        emojiButton = (ImageView) this.inputView.findViewById(R.id.imgEmoji);
        makeEmojiButton = (ImageView) this.inputView.findViewById(R.id.imgMakeEmoji);
        getGallery = (ImageView) this.inputView.findViewById(R.id.imgaddEmoji);
        charKeyboardButton = this.inputView.findViewById(R.id.tvChar);

        emojiPanel = (RelativeLayout) this.inputView.findViewById(R.id.rltEmoji);
        emojiPager = (ViewPager) this.inputView.findViewById(R.id.vpEmoji);
        RelativeLayout vpContainer = (RelativeLayout) this.inputView.findViewById(R.id.rltViewPager);

        prefs = getSharedPreferences("ikeyboard", Context.MODE_PRIVATE);
        // The emoji adapter starts on peopleEmojis with the nine tab icons. useTextMode keeps
        // whatever value the last panel choice left.
        emojiAdapter = new EmojiAdapter(this, emojiResourceIds, peopleEmojis, emojiClickListener, false);
        emojiPager.setAdapter(emojiAdapter);
        pageIndicator = (IconPageIndicator) inputView.findViewById(R.id.sliding_tabs);
        pageIndicator.setViewPager(emojiPager, useTextMode, emojiResourceIds.length);

        // The list is cleared first because this method runs on every input start; otherwise views
        // from earlier layouts would build up and highlightTab would walk through them as well.
        tabViews.clear();
        tabViews.add(mBackButton);
        tabViews.add(emojiButton);
        tabViews.add(charKeyboardButton);
        tabViews.add(deleteButton);
        tabViews.add(makeEmojiButton);
        // Saved images go to emojiGrid and gallery images to imageGrid. Each adapter is created
        // only when its list has items.
        if (savedImagePaths != null && savedImagePaths.size() > 0) {
            storedImageAdapter = new ImageAdapter(this, savedImagePaths);
            emojiGrid.setAdapter(storedImageAdapter);
        }
        if (galleryImagePaths != null && galleryImagePaths.size() > 0) {
            galleryImageAdapter = new ImageAdapter(this, galleryImagePaths);
            imageGrid.setAdapter(galleryImageAdapter);
        }

        // A tap shares the tapped image. getItemAtPosition must yield the path as a String for the
        // cast to succeed.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                shareImage((String) adapterView.getItemAtPosition(position));
            }
        });

        mBackButton.setOnClickListener(ServiceIKeyboard.this);
        emojiButton.setOnClickListener(ServiceIKeyboard.this);
        charKeyboardButton.setOnClickListener(ServiceIKeyboard.this);
        getGallery.setOnClickListener(ServiceIKeyboard.this);
        deleteButton.setOnClickListener(ServiceIKeyboard.this);
        makeEmojiButton.setOnClickListener(ServiceIKeyboard.this);
        // The delete button has a click, a long-click and a touch listener. The touch listener
        // forwards each event to the view's own onTouchEvent, which lets the click and the long
        // click still fire.
        deleteButton.setOnLongClickListener(deleteLongClickListener);
        deleteButton.setOnTouchListener(deleteTouchListener);

        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Gives the adapter the list for the selected page. In text mode positions 0 to 3 map
            // to emoticonTexts, decoratedEmoticons, asciiArtEmojis and statusMessages. In emoji
            // mode positions 0 to 8 map to people, couple, body, nature, sport, flag, house,
            // objects and symbols. For example, position 2 gives asciiArtEmojis in text mode and
            // bodyEmojis in emoji mode.
            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    if (useTextMode) {
                        textPagerAdapter.updateData(emoticonTexts);
                    } else {
                        emojiAdapter.updateData(peopleEmojis, false);
                    }
                } else if (position == 1) {
                    if (useTextMode) {
                        textPagerAdapter.updateData(decoratedEmoticons);
                    } else {
                        emojiAdapter.updateData(coupleEmojis, false);
                    }
                } else if (position == 2) {
                    if (useTextMode) {
                        textPagerAdapter.updateData(asciiArtEmojis);
                    } else {
                        emojiAdapter.updateData(bodyEmojis, false);
                    }

                } else if (position == 3) {
                    if (useTextMode) {
                        textPagerAdapter.updateData(statusMessages);
                    } else {
                        emojiAdapter.updateData(natureEmojis, false);
                    }
                } else if (position == 4) {
                    emojiAdapter.updateData(sportEmojis, false);

                } else if (position == 5) {
                    emojiAdapter.updateData(flagEmojis, false);

                } else if (position == 6) {
                    emojiAdapter.updateData(houseEmojis, false);

                } else if (position == 7) {
                    emojiAdapter.updateData(objectsEmojis, false);

                } else if (position == 8) {
                    emojiAdapter.updateData(symbolEmojis, false);
                }
            }
        });

        // The image panel height is the height of defaultKeyboard plus the value
        // resourceHelper.dpToPx returns for 10.0F. The params object is changed in place, not set
        // again on the view.
        ViewGroup.LayoutParams imgGridparam = imageLayout.getLayoutParams();
        imgGridparam.height = defaultKeyboard.getHeight() + resourceHelper.dpToPx(ServiceIKeyboard.this, 10.0F);

        // Applied last, once keyboardContainer and keyboardView have both been found in the new
        // layout.
        applyTheme();
        return inputView;
    }

    /**
     * Counts the key and plays a click when "enable_sound" is set. It then reads the text before
     * the cursor and the selection, dispatches on the key code, and reads the text before the
     * cursor again after the edit.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onKey(int primaryCode, int[] keyCodes) {
        keyPressCount++;
        if (prefs.getBoolean("enable_sound", false)) {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.stopBluetoothSco();
            }
            playKeySound(primaryCode);
        }
        InputConnection ic = getCurrentInputConnection();
        textBeforeCursor = (String) ic.getTextBeforeCursor(99999, 0);
        String selectedText = (String) ic.getSelectedText(0);
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Without a selection, one character before the cursor is deleted. With a
                // selection, empty composing text replaces it.
                if (selectedText == null && textBeforeCursor.length() >= 0) {
                    ic.deleteSurroundingText(1, 0);
                    break;
                } else {
                    ic.setComposingText("", 1);
                    break;
                }
            case Keyboard.KEYCODE_SHIFT:
                // keyPressCount counts every key, including this press, so the parity depends on
                // all earlier keys and not only on shift presses. Symbol pages skip this block.
                if (keyPressCount % 2 == 0 && keyboardView.getKeyboard() != symbolsKeyboard && keyboardView.getKeyboard() != shiftedSymbolsKeyboard) {
                    defaultKeyboard = qwertyShiftKeyboard;
                    keyboardView.setKeyboard(defaultKeyboard);
                    defaultKeyboard.setShifted(isShifted);
                    keyboardView.invalidateAllKeys();
                }
                // Letter layouts flip isShifted and show the matching layout, while the symbol
                // pages swap between symbolsKeyboard and shiftedSymbolsKeyboard. Trace: with
                // isShifted false on qwertyKeyboard and an even count, the block above shows
                // qwertyShiftKeyboard, then this block sets isShifted true and shows
                // qwertyShiftKeyboard again. With an odd count the result is the same.
                if (keyboardView != null) {
                    Keyboard current = keyboardView.getKeyboard();
                    if (!(qwertyKeyboard == current || qwertyShiftKeyboard == current)) {
                        if (current == symbolsKeyboard) {
                            symbolsKeyboard.setShifted(true);
                            keyboardView.setKeyboard(shiftedSymbolsKeyboard);
                            shiftedSymbolsKeyboard.setShifted(true);
                        } else if (current == shiftedSymbolsKeyboard) {
                            shiftedSymbolsKeyboard.setShifted(false);
                            keyboardView.setKeyboard(symbolsKeyboard);
                            symbolsKeyboard.setShifted(false);
                        }
                    } else {
                        this.isShifted = !this.isShifted;
                        this.defaultKeyboard = this.isShifted ? this.qwertyShiftKeyboard : this.qwertyKeyboard;
                        this.keyboardView.setKeyboard(this.defaultKeyboard);
                        this.defaultKeyboard.setShifted(this.isShifted);
                        this.keyboardView.invalidateAllKeys();
                    }
                }
                break;
            // From any letter layout this goes to unshifted symbols. From either symbol page it
            // returns to the shifted or plain letters, depending on isShifted.
            case Keyboard.KEYCODE_MODE_CHANGE: {
                Keyboard current = keyboardView.getKeyboard();
                if (current != symbolsKeyboard && current != shiftedSymbolsKeyboard) {
                    keyboardView.setKeyboard(symbolsKeyboard);
                    symbolsKeyboard.setShifted(false);
                } else if (isShifted) {
                    keyboardView.setKeyboard(qwertyShiftKeyboard);
                } else {
                    keyboardView.setKeyboard(qwertyKeyboard);
                }
                break;
            }
            // Done is sent as a full Enter key down and up pair, not as a committed newline.
            case Keyboard.KEYCODE_DONE:
                sendKeyCode(KeyEvent.KEYCODE_ENTER);
                break;
            // Code 10 also becomes an Enter key event.
            case 10:
                if (primaryCode == 10) {
                    sendKeyCode(KeyEvent.KEYCODE_ENTER);
                } else if (primaryCode >= 48 && primaryCode <= 57) {
                    // Digit characters 48..57 map onto KEYCODE_0..KEYCODE_9.
                    sendKeyCode(primaryCode - 48 + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                }
                break;
            // Keys -10 and -1306 hide the keyboard and show the image panel in its place.
            // mBackButton reverses this.
            case -10:
            case -1306:
                keyboardView.setVisibility(View.GONE);
                this.imageLayout.setVisibility(View.VISIBLE);
                break;
            // Key -111 plays the delete click when "enable_sound" is set, then starts SearchBox in
            // a new task, which an activity start from a service requires.
            case -111:
                if (prefs.getBoolean("enable_sound", false)) {
                    playKeySound(Keyboard.KEYCODE_DELETE);
                }
                startActivity(new Intent(this, SearchBox.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                // Every other code is committed as one character, upper-cased while the key view
                // is shifted.
                commitChar(primaryCode);
                break;
        }
        // Refreshed after the edit so later delete checks see the current text.
        textBeforeCursor = (String) ic.getTextBeforeCursor(99999, 0);
    }

    /**
     * Gives press feedback before onKey runs: a click when "sound_enable" is set and a 100 ms
     * vibration when "vibration_enable" is set. The listed special keys turn the preview popup off
     * for the press, so their labels do not pop up.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onPress(int primaryCode) {
        boolean sound = PrefsHelper.getBoolean(this, "sound_enable");
        boolean vibrate = PrefsHelper.getBoolean(this, "vibration_enable");

        if (sound) {
            playKeySound(primaryCode);
        }
        if (vibrate) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        }

        switch (primaryCode) {
            case 32:
            case 10:
            case Keyboard.KEYCODE_SHIFT:
            case Keyboard.KEYCODE_DELETE:
            case Keyboard.KEYCODE_MODE_CHANGE:
            case -111:
                keyboardView.setPreviewEnabled(false);
                break;
            // Key -10 already opens the image panel on press. onKey then does the same again when
            // the key completes.
            case -10:
                keyboardView.setPreviewEnabled(false);
                keyboardView.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * After any key but delete, previews are switched back on for the next press. After delete
     * they stay off.
     */
    @Override
    public void onRelease(int primaryCode) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                keyboardView.setPreviewEnabled(false);
                break;
            default:
                keyboardView.setPreviewEnabled(true);
        }
    }

    /**
     * Commits a multi-character key text. Any composing word is committed first inside one batch
     * edit, so the editor receives both changes together. Without a connection nothing happens.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();

        if (ic != null) {
            ic.beginBatchEdit();
            if (composingText.length() > 0) {
                commitComposing();
            }
            ic.commitText(text, 1);
            ic.endBatchEdit();
            updateCapsMode(getCurrentInputEditorInfo());
        }
    }

    /**
     * Starts the background emoji load and then loads the layouts. The lists fill while setup
     * continues, and the pager reads them whenever an adapter is built or a page is selected.
     */
    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();
        new LoadEmojiTask().execute();

        loadKeyboardLayouts();
    }

    /**
     * A first Back press, not a repeat, that keyboardView.handleBack accepts is consumed. Any
     * other Back press, and every Enter press, returns false so it is not treated as handled here.
     * Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                return false;
            case KeyEvent.KEYCODE_ENTER:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        return super.onKeyLongPress(i, keyEvent);
    }

    @Override
    public boolean onShowInputRequested(int flags, boolean configChange) {
        // Each show request resets to the unshifted letter set and redisplays it, closing any open
        // popup first.
        isShifted = false;
        defaultKeyboard = qwertyKeyboard;
        if (keyboardView != null) {
            keyboardView.setKeyboard(defaultKeyboard);
            keyboardView.closing();
        }

        // Text that a start command delivered is committed once, on the next request to show the
        // keyboard.
        if (pendingCommit) {
            pendingCommit = false;
            InputConnection ic = getCurrentInputConnection();
            ic.commitText(pendingText, 1);
        }
        return super.onShowInputRequested(flags, configChange);
    }

    /**
     * Stores the "data_void" extra for onShowInputRequested, but only when an intent arrived and
     * the input view already exists.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && keyboardView != null) {
            pendingText = intent.getStringExtra("data_void");
            pendingCommit = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Resets the letter layout field, although the displayed layout is not changed here.
     * Completions from the previous editor are dropped, so pickCompletion falls back to
     * suggestionList.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        defaultKeyboard = qwertyKeyboard;
        completions = null;
    }

    /**
     * Closes open popups, drops the composing word, clears the suggestions and hides the candidate
     * view when the editor is left.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        if (keyboardView != null) {
            keyboardView.closing();
        }
        composingText.setLength(0);
        updateSuggestions();
        setCandidatesViewShown(false);
    }

    /**
     * Clears the composing word and then replaces the whole input view with a freshly built one.
     * Each start therefore applies the current language, theme and saved images.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        composingText.setLength(0);
        updateSuggestions();
        setInputView(onCreateInputView());
    }

    /**
     * Stores the editor's completions and shows their texts in order. Null entries are skipped,
     * and an entry whose text cannot be read is logged and skipped. A null array clears the
     * suggestions instead.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions2) {
        completions = completions2;
        if (completions2 == null) {
            showSuggestions(null, false, false);
            return;
        }

        List<String> stringList = new ArrayList<>();
        for (CompletionInfo ci : completions2) {
            if (ci != null) {
                try {
                    stringList.add(ci.getText().toString());
                } catch (Exception e) {
                    Log.d("loglog", "onDisplayCompletions: error occur " + e);
                }
            }
        }
        showSuggestions(stringList, true, true);
    }

    @Override
    public void swipeDown() {
    }

    /**
     * Backspace inside the composing word. Example: "abc" becomes "ab", which is set again as
     * composing text; "a" empties the buffer and commits ""; an empty buffer sends KEYCODE_DEL so
     * the editor deletes.
     */
    @Override
    public void swipeLeft() {
        int length = this.composingText.length();
        if (length > 1) {
            this.composingText.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(this.composingText, 1);
            updateSuggestions();
        } else if (length > 0) {
            this.composingText.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            updateSuggestions();
        } else {
            // With no composing text left, KEYCODE_DEL is sent so the editor itself
            // deletes one character.
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
        updateCapsMode(getCurrentInputEditorInfo());
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * When the selection moves anywhere except the end of the composing region, the word is
     * dropped and the editor's composing span is finished, so the text already shown stays as it
     * is. Example: the region ends at 5 and the cursor moves to 3, so 3 differs from 5 and the
     * word is reset.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (this.composingText.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            this.composingText.setLength(0);
            updateSuggestions();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }


    /**
     * Builds one string from the results. StringBuilder.append(int) writes decimal digits, so each
     * result starts with the text "10", then ",word" for each suggestion, then " (count)". One
     * result with x and y gives "10,x,y (2)".
     */
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < results.length; i++) {
            int len = results[i].getSuggestionsCount();
            stringBuilder.append(10);
            for (int j = 0; j < len; j++) {
                stringBuilder.append("," + results[i].getSuggestionAt(j));
            }
            stringBuilder.append(" (" + len + ")");
        }
    }

    /**
     * The asynchronous answer to the request made in updateSuggestions. Every SuggestionsInfo of
     * every sentence is flattened into one list in order, keeping duplicates, and shown; an empty
     * result shows an empty list.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        ArrayList<String> stringList = new ArrayList<>();
        for (SentenceSuggestionsInfo ssi : results) {
            for (int j = 0; j < ssi.getSuggestionsCount(); j++) {
                SuggestionsInfo si = ssi.getSuggestionsInfoAt(j);
                addSuggestions(stringList, si);
            }
        }

        showSuggestions(stringList, true, true);
    }

    /**
     * A long press on a button starts a RepeatTimer for that view. Returning true marks the long
     * click as consumed, so no ordinary click follows when the finger lifts.
     */
    public View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            isLongPressing = true;
            deleteRepeatTimer = new RepeatTimer(view);
            deleteRepeatTimer.start();
            return true;
        }

        // Repeats delete (or space) while the button stays pressed
        public class RepeatTimer extends CountDownTimer {
            /**
             * The view that was long-pressed. It decides between repeated delete and repeated
             * space.
             */
            public View targetView;

            /**
             * The timer runs 1000 ms with a tick every 50 ms, about 20 deletions per second.
             * onFinish restarts it, so deletion repeats until deleteTouchListener cancels it.
             */
            public RepeatTimer(View view) {
                super(1000, 50);
                this.targetView = view;
            }

            /**
             * Restarts the timer held in deleteRepeatTimer, which is this same timer, to keep the
             * repeat going. An exception from start is ignored.
             */
            @Override
            public void onFinish() {
                try {
                    deleteRepeatTimer.start();
                } catch (Exception e) {
                }

            }

            /**
             * On the delete button each tick deletes like a delete tap, with an optional delete
             * click. On any other view each tick commits a space, with an optional space click.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                if (this.targetView == deleteButton) {

                    if (PrefsHelper.getBoolean(ServiceIKeyboard.this, "sound_enable")) {
                        playKeySound(Keyboard.KEYCODE_DELETE);
                    }
                    InputConnection inputConnection2 = getCurrentInputConnection();
                    textBeforeCursor = (String) inputConnection2.getTextBeforeCursor(99999, 0);
                    if ((String) inputConnection2.getSelectedText(0) != null) {
                        inputConnection2.setComposingText("", 1);
                    } else if (textBeforeCursor.length() > 0) {
                        try {
                            // Same check as the delete tap: when the last character is not '?' but
                            // URL-encodes to "%3F", two UTF-16 units are removed so a surrogate pair
                            // goes in one step.
                            if (!textBeforeCursor.endsWith("?") && URLEncoder.encode(textBeforeCursor.substring(textBeforeCursor.length() - 1), "UTF-8").equals("%3F")) {
                                inputConnection2.deleteSurroundingText(2, 0);
                                return;
                            } else {
                                inputConnection2.deleteSurroundingText(1, 0);
                                return;
                            }
                        } catch (UnsupportedEncodingException e) {
                            inputConnection2.deleteSurroundingText(1, 0);
                            return;
                        }
                    } else {
                        inputConnection2.deleteSurroundingText(1, 0);
                        return;
                    }
                } else {
                    if (PrefsHelper.getBoolean(ServiceIKeyboard.this, "sound_enable")) {
                        playKeySound(32);
                    }
                    getCurrentInputConnection().commitText(" ", 1);
                }
            }
        }
    };

    /**
     * Feeds every touch to the view's own handling so click and long click still work, then
     * returns true so nothing else handles the event.
     */
    public View.OnTouchListener deleteTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.onTouchEvent(event);
            // The repeat stops only when the finger lifts after
            // a long press began; a plain tap never started a timer.
            if (event.getAction() == MotionEvent.ACTION_UP && isLongPressing) {
                isLongPressing = false;
                deleteRepeatTimer.cancel();
            }
            return true;
        }
    };
}
