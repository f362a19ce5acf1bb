package app.keyboard.lib.util;

import android.graphics.Bitmap;

/** Hands the picked photo to the crop screen and the cropped picture back to the theme screen. */
public class SharedImage {
    public static String imagePath;
    public static Bitmap croppedBitmap;
}
