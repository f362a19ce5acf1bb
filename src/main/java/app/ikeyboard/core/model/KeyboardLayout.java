package app.ikeyboard.core.model;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/** One key set of the keyboard, read from a res/xml keyboard file. */
public class KeyboardLayout extends Keyboard {
    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
