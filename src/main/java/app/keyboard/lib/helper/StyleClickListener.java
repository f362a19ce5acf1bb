/*
 * Tap handler that passes VISIBLE as the first visibility to switchTabBackground and GONE for the
 * other two, which opens the style pictures panel. The last argument is 0.
 */
package app.keyboard.lib.helper;

import android.view.View;

import com.jalbevo.keyboardforiphone.activity.ThemeActivity;

/** Switches the theme screen to its style pictures tab. */
public class StyleClickListener implements View.OnClickListener {
    public ThemeActivity activity;

    public StyleClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchTabBackground(View.VISIBLE, View.GONE, View.GONE, 0);
    }
}
