/*
 * Click handler any screen can attach. It keeps the activity given at construction and starts
 * ThemeActivity, with no extras, on every tap.
 */
package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the theme screen.
 */
public class SelectThemeClickListener implements View.OnClickListener {
    public Activity activity;

    public SelectThemeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ThemeActivity.class));
    }
}
