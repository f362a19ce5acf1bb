package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the theme screen asking it to let the user pick a photo for the keyboard.
 */
public class GalleryClickListener implements View.OnClickListener {
    public Activity activity;

    public GalleryClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ThemeActivity.class).putExtra(ThemeActivity.EXTRA_OPEN_GALLERY, true));
    }
}
