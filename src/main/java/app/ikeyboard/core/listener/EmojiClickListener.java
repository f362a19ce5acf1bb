package app.ikeyboard.core.listener;

/** Told of a tapped emoji picture: its file name and its asset path. */
public interface EmojiClickListener {
    void onEmojiSelected(String selectedEmoji, String path);
}
