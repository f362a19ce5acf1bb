package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.widget.CompoundButton;

import common.prefs.PrefsHelper;

/**
 * Stores the key vibration switch as "vibration_enable", which the keyboard reads on each key press.
 */
public class VibrationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public Activity activity;

    public VibrationCheckedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean(activity, "vibration_enable", isChecked);
    }
}
