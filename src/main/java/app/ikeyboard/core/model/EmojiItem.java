package app.ikeyboard.core.model;

/** One entry of the keyboard's panel: an asset path ("emoji/people/emoji_1f60a.png") or a text. */
public class EmojiItem {
    public String content;

    public EmojiItem(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
