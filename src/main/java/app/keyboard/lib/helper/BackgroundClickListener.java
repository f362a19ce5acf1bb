/*
 * Tap handler that passes VISIBLE as the second of switchTabBackground's three visibilities and
 * GONE for the others, which opens the background pictures panel. The last argument is 0.
 */
package app.keyboard.lib.helper;

import android.view.View;

import com.jalbevo.keyboardforiphone.activity.ThemeActivity;

/** Switches the theme screen to its background pictures tab. */
public class BackgroundClickListener implements View.OnClickListener {
    public ThemeActivity activity;

    public BackgroundClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchTabBackground(View.GONE, View.VISIBLE, View.GONE, 0);
    }
}
