/*
 * Lets the user restyle the keyboard by choosing a style asset, a background asset, a solid color,
 * or a cropped photo from the gallery. The style and background tabs share one grid and one
 * ThemeGridAdapter, and switchTabBackground swaps the adapter's item list between them; colors use
 * a second grid. Each choice reads the KeyboardConfig from ConfigStore, sets its flags and image
 * or color, saves it, and sends a local "custom_name" broadcast. A photo goes through two
 * requests: code 1 copies the picked image to tempPhotoFile and opens CropActivity, and code 3
 * writes SharedImage.croppedBitmap to a new JPEG and stores that as a custom image. LoadThemesTask
 * loads the style lists off the main thread, while the background list is loaded in onCreate.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalbevo.keyboardforiphone.R;

import app.keyboard.core.common.AdHelper;
import app.keyboard.core.common.AppConfig;
import app.keyboard.core.model.KeyboardConfig;
import app.keyboard.lib.helper.BackgroundClickListener;
import app.keyboard.lib.helper.ColorClickListener;
import app.keyboard.lib.helper.RefreshRunnable;
import app.keyboard.lib.helper.StyleClickListener;
import app.keyboard.lib.helper.UpdateViewRunnable;
import app.keyboard.lib.adapter.ThemeColorAdapter;
import app.keyboard.lib.adapter.ThemeGridAdapter;
import app.keyboard.lib.model.ColorItem;
import app.keyboard.lib.util.ConfigStore;
import app.keyboard.lib.util.SharedImage;
import app.keyboard.lib.util.ThemeLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Shared by the style and background tabs; its adapter only exists once LoadThemesTask has
     * finished.
     */
    public GridView backgroundGrid;
    public GridView colorGrid;
    public KeyboardConfig config;
    public EditText testEditText;
    /**
     * Assigned only in LoadThemesTask.onPostExecute, so it is null until then, which is why the
     * code that uses it checks for null first.
     */
    public ThemeGridAdapter adapter;
    public List<String> backgroundPaths;
    /**
     * Palette backing colorGrid; a grid position is also the index that onItemClick reads colorRes
     * from.
     */
    public ArrayList<ColorItem> arrayList;
    public ThemeColorAdapter adapter2;
    public List<String> listThemes;
    public List<String> listThemesDemo;
    /**
     * Either "style" or "background"; it picks which list backgroundGrid shows and how onItemClick
     * reads a click on it.
     */
    public String currentTheme = "style";
    public int clickMe = 0;

    public ThemeLoader themeLoader;
    /**
     * Holds the copy of the picked gallery image that CropActivity works on.
     */
    public File tempPhotoFile;
    public String adPartner ;
    public String adType2;
    /** Set by the home screen's photo button: the screen opens the image picker at once. */
    public static final String EXTRA_OPEN_GALLERY = "openGallery";


    /**
     * Shows one of the three tab containers and sets the grids and the shared adapter to match. If
     * colorVisibility is VISIBLE, the color grid wins; otherwise styleVisibility picks style or
     * background. For example, (GONE, VISIBLE, GONE, 0) sets currentTheme to "background" and puts
     * backgroundPaths into the adapter.
     */
    @SuppressLint("WrongConstant")
    public void switchTabBackground(int styleVisibility, int backgroundVisibility, int colorVisibility, int refresh) {
        findViewById(R.id.viewStyle).setVisibility(styleVisibility);
        findViewById(R.id.viewBg).setVisibility(backgroundVisibility);
        findViewById(R.id.viewColor).setVisibility(colorVisibility);


        // refresh == 0 also swaps the style list back into the shared adapter.
        if (colorVisibility == View.VISIBLE) {
            // Posted rather than run at once, so it runs after this method returns, on a later
            // pass of the main looper.
            new Handler().post(new UpdateViewRunnable(ThemeActivity.this));
            colorGrid.setVisibility(View.VISIBLE);
            backgroundGrid.setVisibility(View.GONE);
        } else {
            colorGrid.setVisibility(View.GONE);
            new Handler().post(new UpdateViewRunnable(ThemeActivity.this));
            backgroundGrid.setVisibility(View.VISIBLE);
            if (styleVisibility != View.VISIBLE) {
                currentTheme = "background";
                if (adapter != null) {
                    adapter.items = backgroundPaths;
                    adapter.notifyDataSetChanged();
                }
            } else {
                currentTheme = "style";
                // Until LoadThemesTask has created adapter in onPostExecute there is nothing to
                // swap; the task then shows the list of the tab chosen by then.
                if (refresh == 0 && adapter != null) {
                    adapter.items = listThemes;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reads the style_theme and style_demo asset path lists on a worker thread, then builds the
     * shared adapter on the main thread.
     */
    public class LoadThemesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {

            listThemes = new ArrayList();
            listThemesDemo = new ArrayList();

            // Reads themeLoader, so onCreate must create it before starting this task.
            listThemes = themeLoader.listAssetPaths(ThemeActivity.this, "style_theme");
            listThemesDemo = themeLoader.listAssetPaths(ThemeActivity.this, "style_demo");
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            // Until this runs, backgroundGrid has no adapter, so it shows no items and gets no
            // clicks.
            adapter = new ThemeGridAdapter(currentTheme.equals("background") ? backgroundPaths : listThemes, ThemeActivity.this);
            backgroundGrid.setAdapter(adapter);
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_theme);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adPartner = AppConfig.themeAdsEnabled;
        String adType = AppConfig.themeBannerAdType;
        adType2 = AppConfig.themeBackAdType;

        // Ads need themeAdsEnabled "1"; a themeBannerAdType other than "1" or "2" shows no banner.
        if (adPartner.equals("1")) {

            AdHelper t = new AdHelper();
            if (adType.equals("1")) {
                View view = getWindow().getDecorView().findViewById(android.R.id.content);
                t.showPrimaryBanner(this, view, R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);

            } else if (adType.equals("2")) {

                View view = getWindow().getDecorView().findViewById(android.R.id.content);
                t.showSecondaryBanner(this, view, R.id.banner_container, R.id.ad_view_container, R.id.admobad, R.id.startappbannerlayout);

            }

        }


        // Must come before the task starts, since doInBackground uses it.
        themeLoader = new ThemeLoader(this);

        // The task runs alongside the rest of onCreate. onPostExecute is posted to the main
        // thread, so it runs after onCreate returns, when backgroundGrid and backgroundPaths are
        // already set.
        new LoadThemesTask().execute();

        testEditText = findViewById(R.id.edtTest);

        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);

        // Forces the soft keyboard open as the screen appears.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        colorGrid = (GridView) findViewById(R.id.gvColor);
        colorGrid.setOnItemClickListener(this);
        backgroundGrid = (GridView) findViewById(R.id.gvBackgroundFromAssets);
        // One listener serves both grids; onItemClick tells them apart by which grid is visible.
        backgroundGrid.setOnItemClickListener(this);

        arrayList = new ArrayList<>();
        arrayList.add(new ColorItem(R.color.theme_default, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_red, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_black, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_blue, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_golde, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_lime, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_pink, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_seafoam, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_orange_cream, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_grape, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_midnight, " "));
        arrayList.add(new ColorItem(R.color.bg_clay_rose, " "));
        arrayList.add(new ColorItem(R.color.turquoise, " "));
        arrayList.add(new ColorItem(R.color.blue_stone, " "));
        arrayList.add(new ColorItem(R.color.coral, " "));
        arrayList.add(new ColorItem(R.color.peach, " "));
        arrayList.add(new ColorItem(R.color.bamboo, " "));
        arrayList.add(new ColorItem(R.color.camel, " "));
        arrayList.add(new ColorItem(R.color.cotton_candy, " "));
        arrayList.add(new ColorItem(R.color.coco, " "));
        arrayList.add(new ColorItem(R.color.spring, " "));
        arrayList.add(new ColorItem(R.color.rust, " "));
        arrayList.add(new ColorItem(R.color.violet, " "));


        arrayList.add(new ColorItem(R.color.color546E7A, " "));
        arrayList.add(new ColorItem(R.color.colorFF6D00, " "));
        arrayList.add(new ColorItem(R.color.colorFFAB00, " "));
        arrayList.add(new ColorItem(R.color.colorFFD600, " "));
        arrayList.add(new ColorItem(R.color.colorAEEA00, " "));
        arrayList.add(new ColorItem(R.color.color64DD17, " "));
        arrayList.add(new ColorItem(R.color.color00C853, " "));
        arrayList.add(new ColorItem(R.color.colorff5252, " "));
        arrayList.add(new ColorItem(R.color.colorFF4081, " "));
        arrayList.add(new ColorItem(R.color.colorE040FB, " "));
        arrayList.add(new ColorItem(R.color.color7C4DFF, " "));
        arrayList.add(new ColorItem(R.color.color536DFE, " "));
        arrayList.add(new ColorItem(R.color.color448AFF, " "));


        adapter2 = new ThemeColorAdapter(this, R.layout.adapter_theme, arrayList);

        colorGrid.setAdapter(adapter2);
        backgroundPaths = new ArrayList();

        // Loaded on the main thread, unlike the style lists, so the background tab has its items
        // as soon as onCreate ends.
        backgroundPaths = themeLoader.listAssetPaths(this, "bg_theme");

        // Opens on the style tab. Refresh 1 skips the list swap; the adapter is still null at this
        // point anyway.
        switchTabBackground(View.VISIBLE, View.GONE, View.GONE, 1);
        // Uses the app's external files directory when storage is mounted and the internal files
        // directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(getExternalFilesDir(null), "temp_photo.jpg");
        } else {
            this.tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }


        findViewById(R.id.layBack).setOnClickListener(new BackClickListener(this));
        this.findViewById(R.id.chooseStyle).setOnClickListener(new StyleClickListener(this));

        this.findViewById(R.id.chooseBackground).setOnClickListener(new BackgroundClickListener(this));

        this.findViewById(R.id.chooseColor).setOnClickListener(new ColorClickListener(this));

        // Request code 1 matches the branch in onActivityResult that copies the picked image and
        // starts cropping.
        if (getIntent().getBooleanExtra(EXTRA_OPEN_GALLERY, false)) {
            Intent gallery = new Intent();
            gallery.setType("image/*");
            gallery.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(gallery, "Complete action using"), 1);
        }

    }

    /**
     * Always leads back to MainActivity4 and finishes this screen. With ads on and back ad type
     * "1" or "2", the intent is handed to the AdHelper call instead of started here; any other
     * type value starts it directly.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ThemeActivity.this, MainActivity4.class);
        AdHelper t = new AdHelper();
        if (adPartner.equals("1")) {
            if (adType2.equals("1")) {
                t.showPrimaryInterstitialAndFinish(this, intent);
            } else if (adType2.equals("2")) {
                t.showSecondaryInterstitialAndFinish(this, intent);
            } else {
                startActivity(intent);
                finish();

            }

        } else {

            startActivity(new Intent(ThemeActivity.this, MainActivity4.class));
            finish();
        }


    }

    /**
     * Branches on which grid is visible, not on adapterView, so position i is read against the
     * list that grid is showing. Every branch saves the config, posts RefreshRunnable and sends
     * the broadcast.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        clickMe++;

        if (colorGrid.getVisibility() == View.VISIBLE) {
            config = ConfigStore.getInstance(this).getConfig();
            // Clearing all three flags lets the plain color apply.
            config.entry.useCustomImage = false;
            config.entry.useBackground = false;
            config.entry.useStyle = false;
            // Stores the text of the color resource at the clicked position; for example, position
            // 1 gives the text of R.color.bg_clay_red.
            config.entry.color = getResources().getString(arrayList.get(i).colorRes);
            ConfigStore.getInstance(this).saveConfig(config);
        } else {
            if (currentTheme.equalsIgnoreCase("background")) {
                config = ConfigStore.getInstance(this).getConfig();
                config.entry.useBackground = true;
                config.entry.useCustomImage = false;
                config.entry.useStyle = false;
                // Stores the asset path at the clicked position of the background list.
                config.entry.imagePath = backgroundPaths.get(i);
                ConfigStore.getInstance(this).saveConfig(config);
                adapter.notifyDataSetChanged();
            } else {
                config = ConfigStore.getInstance(this).getConfig();
                // Positions 0 to 6 map to theme_1 through theme_7; for example, i = 2 gives
                // "theme_3". Any higher position leaves the saved themeName as it was.
                if (i == 0) {
                    config.entry.themeName = "theme_1";
                } else if (i == 1) {
                    config.entry.themeName = "theme_2";
                } else if (i == 2) {
                    config.entry.themeName = "theme_3";
                } else if (i == 3) {
                    config.entry.themeName = "theme_4";
                } else if (i == 4) {
                    config.entry.themeName = "theme_5";
                } else if (i == 5) {
                    config.entry.themeName = "theme_6";
                } else if (i == 6) {
                    config.entry.themeName = "theme_7";
                }
                config.entry.useCustomImage = false;
                config.entry.useBackground = false;
                config.entry.useStyle = true;
                // Takes the demo image at the same position as the clicked style, so
                // listThemesDemo needs an entry for every position in listThemes.
                config.entry.imagePath = listThemesDemo.get(i);
                ConfigStore.getInstance(this).saveConfig(config);
                adapter.notifyDataSetChanged();
            }
        }

        // Posted so it runs after this click has been handled and the config saved.
        new Handler().post(new RefreshRunnable(ThemeActivity.this));

        // Tell registered receivers that the theme settings changed
        Intent intent = new Intent("custom_name");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Request 1 is the gallery pick started in onCreate; request 3 is the CropActivity started
     * from the request 1 branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled picks or crops are ignored, and
        // super.onActivityResult only runs for OK results.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Try-with-resources closes both streams even if copying fails.
                try (InputStream openInputStream = getContentResolver().openInputStream(intent.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(this.tempPhotoFile)) {
                    // Copies the image in 1024-byte chunks; read returns -1 at the end of the
                    // stream.
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = openInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.close();
                    openInputStream.close();
                    // SharedImage's static field is how the copied file's path reaches
                    // CropActivity.
                    SharedImage.imagePath = this.tempPhotoFile.getPath();
                    startActivityForResult(new Intent(this, CropActivity.class), 3);
                } catch (Exception e) {
                    // On any failure the stack trace is printed and no crop is started.
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                // Reads the bitmap left in SharedImage.croppedBitmap.
                Bitmap bitmap = SharedImage.croppedBitmap;
                File file = new File(getExternalFilesDir(null) + "/Android/data/" + getApplicationContext().getPackageName() + "/Files");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Naming the file with the current time in milliseconds gives each crop a new
                // file, so earlier crops are kept rather than overwritten.
                file = new File(file, "cropped_" + Calendar.getInstance().getTime().getTime());
                try (FileOutputStream fileOutputStream2 = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                    fileOutputStream2.flush();
                    fileOutputStream2.close();
                } catch (Exception e) {
                    // No crop was written, so the saved theme stays as it was.
                    e.printStackTrace();
                    return;
                }
                // Asks the media scanner to index the new file; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
                // Marks the saved config as using the custom image at the new file's path and
                // turns off the asset background.
                KeyboardConfig appConfig = ConfigStore.getInstance(this).getConfig();
                appConfig.entry.useCustomImage = true;
                appConfig.entry.useBackground = false;
                appConfig.entry.imagePath = file.getAbsolutePath();
                ConfigStore.getInstance(this).saveConfig(appConfig);

                // Sends the same broadcast as an item click, so receivers hear about the new photo
                // too.
                Intent intent2 = new Intent("custom_name");
                intent2.putExtra("message", "This is my message!");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
                // The one-second delay gives the returning activity time to settle before the
                // keyboard is reopened on the test field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(testEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 1000);
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
