package com.jalbevo.keyboardforiphone.activity;

import android.app.Activity;
import android.view.View;

/**
 * A screen's own back button: it goes back as the system back does.
 */
public class BackClickListener implements View.OnClickListener {
    public Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
