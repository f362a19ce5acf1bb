/*
 * Runs as one Robolectric test that prints instead of asserting. It finds the launcher activity
 * through the package manager's launch intent, drives it through its full setup lifecycle and
 * dumps the visible text in its view tree. It then registers the media provider, creates the
 * keyboard service, starts input and builds its input view, and prints the keyboard's keys grouped
 * into rows by their y position.
 */
package com.jalbevo.keyboardforiphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalbevo.keyboardforiphone.service.ServiceIKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (not a test: run it with `mvn -B test -Dtest=StartApp`). Robolectric is the
 * host: this starts the manifest's launcher activity and the keyboard service as the system would
 * and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up by name from the launch intent, so the example follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());

        // The system's image store, which the keyboard reads on creation.
        MediaStoreProvider.register();
        ServiceIKeyboard service = Robolectric.buildService(ServiceIKeyboard.class).create().get();
        // Starts input, then builds and attaches the input view in the order the system uses,
        // before the keys are read.
        service.onStartInput(new EditorInfo(), false);
        service.setInputView(service.onCreateInputView());
        System.out.println("== " + ServiceIKeyboard.class.getSimpleName() + " shows the keys:");
        StringBuilder row = new StringBuilder();
        int y = 0;
        for (Keyboard.Key key : service.keyboardView.getKeyboard().getKeys()) {
            // Keys come in layout order, and a new y starts a new row, e.g. keys at y 0, 0 and 60
            // print as two rows; a first key not at y 0 prints an empty line first.
            if (key.y != y) {
                System.out.println(row);
                row.setLength(0);
                y = key.y;
            }
            // A key without a label prints its first code instead.
            row.append('[').append(key.label != null ? key.label : "icon " + key.codes[0]).append("] ");
        }
        System.out.println(row);
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
