/*
 * Click handler any screen can attach. It keeps the activity given at construction and starts
 * Select_lang_Activity from it on every tap.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the language screen.
 */
public class LanguageClickListener implements View.OnClickListener {
    public Activity activity;

    public LanguageClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, Select_lang_Activity.class));
    }
}
