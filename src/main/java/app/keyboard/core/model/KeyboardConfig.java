package app.keyboard.core.model;

/**
 * The keyboard's look. A config never saved holds what the first run stores: theme_1 with the
 * style picture style_demo/style_bg1.png.
 */
public class KeyboardConfig {
    public Entry entry = new Entry();

    public static class Entry {
        /** theme_1 ... theme_7: the key drawables and text colours. */
        public String themeName = "theme_1";
        /** The background is a photo file at imagePath. */
        public boolean useCustomImage = false;
        /** The background is a picture from assets/bg_theme at imagePath. */
        public boolean useBackground = false;
        /** The background is a style picture from assets/style_demo at imagePath. */
        public boolean useStyle = true;
        public String imagePath = "style_demo/style_bg1.png";
        /** The background colour when no picture is used, as Color.parseColor reads it. */
        public String color = "#ffd1d4da";
    }
}
