package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.widget.CompoundButton;

import common.prefs.PrefsHelper;

/**
 * Stores the key sound switch as "sound_enable", which the keyboard reads on each key press.
 */
public class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public Activity activity;
    public String key;

    public SoundCheckedListener(Activity activity) {
        this(activity, "sound_enable");
    }

    public SoundCheckedListener(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean(activity, key, isChecked);
    }
}
