package app.keyboard.lib.util;

import android.content.Context;

import app.ikeyboard.core.model.EmojiItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the pictures the theme screen and the keyboard show: asset folders and the saved photos. */
public class ThemeLoader {
    public Context context;

    public ThemeLoader(Context context) {
        this.context = context;
    }

    /** The files of an asset folder as "folder/name" paths, in name order. */
    public List<String> listAssetPaths(Context context, String folder) {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            Arrays.sort(names);
            for (String name : names) {
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /** The files of an asset folder as EmojiItems holding their "folder/name" paths. */
    public List<EmojiItem> loadEmojis(Context context, String folder) {
        List<EmojiItem> emojis = new ArrayList<>();
        for (String path : listAssetPaths(context, folder)) {
            emojis.add(new EmojiItem(path));
        }
        return emojis;
    }

    /** The cropped photos the theme screen writes, newest first. */
    public List<String> getSavedImages() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(context.getExternalFilesDir(null) + "/Android/data/" + context.getPackageName() + "/Files").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (int i = files.length - 1; i >= 0; i--) {
                paths.add(files[i].getAbsolutePath());
            }
        }
        return paths;
    }

    public int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
