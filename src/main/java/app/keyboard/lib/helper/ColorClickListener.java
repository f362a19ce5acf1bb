/*
 * Tap handler that passes VISIBLE as the third visibility to switchTabBackground and GONE for the
 * first two, which opens the colours panel. The last argument is 0.
 */
package app.keyboard.lib.helper;

import android.view.View;

import com.jalbevo.keyboardforiphone.activity.ThemeActivity;

/** Switches the theme screen to its colours tab. */
public class ColorClickListener implements View.OnClickListener {
    public ThemeActivity activity;

    public ColorClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchTabBackground(View.GONE, View.GONE, View.VISIBLE, 0);
    }
}
