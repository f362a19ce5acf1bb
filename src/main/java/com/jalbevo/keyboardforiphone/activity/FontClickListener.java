/*
 * Click handler any screen can attach. It keeps the activity given at construction and starts
 * Select_font_Style_activity from it on every tap.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the font screen.
 */
public class FontClickListener implements View.OnClickListener {
    public Activity activity;

    public FontClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, Select_font_Style_activity.class));
    }
}
