package app.keyboard.lib.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.jalbevo.keyboardforiphone.activity.ThemeActivity;

/** Hides the keyboard when the theme screen switches tabs, so the grid can be seen. */
public class UpdateViewRunnable implements Runnable {
    public ThemeActivity activity;

    public UpdateViewRunnable(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.testEditText.getWindowToken(), 0);
    }
}
