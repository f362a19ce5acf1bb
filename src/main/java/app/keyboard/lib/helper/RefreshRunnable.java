package app.keyboard.lib.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.jalbevo.keyboardforiphone.activity.ThemeActivity;

/** Shows the keyboard on the theme screen's test field, so a new pick can be seen at once. */
public class RefreshRunnable implements Runnable {
    public ThemeActivity activity;

    public RefreshRunnable(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.testEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.testEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
