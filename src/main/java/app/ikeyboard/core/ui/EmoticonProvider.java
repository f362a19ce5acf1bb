package app.ikeyboard.core.ui;

import android.content.Context;

/** Made by the keyboard service when it starts; the service calls nothing else on it. */
public class EmoticonProvider {
    public EmoticonProvider(Context context) {
    }
}
