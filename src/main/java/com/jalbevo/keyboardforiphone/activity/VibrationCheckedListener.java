package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;

/**
 * Stores the key vibration switch as "vibration_enable", which the keyboard reads on each key
 * press.
 */
public class VibrationCheckedListener extends SoundCheckedListener {

    public VibrationCheckedListener(Activity activity) {
        super(activity, "vibration_enable");
    }
}
