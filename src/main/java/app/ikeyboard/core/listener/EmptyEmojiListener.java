package app.ikeyboard.core.listener;

import android.content.Context;
import android.inputmethodservice.InputMethodService;

/** Commits a tapped text entry into the editor of the input method service it is given. */
public abstract class EmptyEmojiListener {
    public void onTextSelected(Context context, String text) {
        ((InputMethodService) context).getCurrentInputConnection().commitText(text, 1);
    }
}
