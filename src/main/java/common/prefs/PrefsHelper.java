package common.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's on/off settings ("sound_enable", "vibration_enable"), read by the keyboard too. */
public class PrefsHelper {
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
