/*
 * Reads and writes the one KeyboardConfig entry in the "keyboard_config" SharedPreferences file,
 * with one key per field. getConfig starts from a fresh KeyboardConfig and replaces each field
 * that has a stored value, so a field never saved keeps its default. saveConfig writes all six
 * fields together.
 */
package app.keyboard.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.keyboard.core.model.KeyboardConfig;

/** Keeps the keyboard's KeyboardConfig in SharedPreferences, shared by the app and the keyboard. */
public class ConfigStore {
    public final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("keyboard_config", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        // Each call returns a new store; all stores see the same data because they open the same
        // preferences file.
        return new ConfigStore(context);
    }

    public KeyboardConfig getConfig() {
        KeyboardConfig config = new KeyboardConfig();
        KeyboardConfig.Entry entry = config.entry;
        entry.themeName = prefs.getString("themeName", entry.themeName);
        entry.useCustomImage = prefs.getBoolean("useCustomImage", entry.useCustomImage);
        entry.useBackground = prefs.getBoolean("useBackground", entry.useBackground);
        entry.useStyle = prefs.getBoolean("useStyle", entry.useStyle);
        entry.imagePath = prefs.getString("imagePath", entry.imagePath);
        entry.color = prefs.getString("color", entry.color);
        return config;
    }

    public void saveConfig(KeyboardConfig config) {
        KeyboardConfig.Entry entry = config.entry;
        // All six keys go in one edit, and commit writes them synchronously, so a getConfig made
        // right after returns the new values.
        prefs.edit()
                .putString("themeName", entry.themeName)
                .putBoolean("useCustomImage", entry.useCustomImage)
                .putBoolean("useBackground", entry.useBackground)
                .putBoolean("useStyle", entry.useStyle)
                .putString("imagePath", entry.imagePath)
                .putString("color", entry.color)
                .commit();
    }
}
