/*
 * Click handler any screen can attach. It keeps the activity given at construction and starts
 * SettingActivity from it on every tap.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the settings screen.
 */
public class SettingClickListener implements View.OnClickListener {
    public Activity activity;

    public SettingClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
