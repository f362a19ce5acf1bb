/*
 * Reuses EmojiAdapter's list handling for pages of text entries. The titles are stored where
 * EmojiAdapter keeps tab icons, so they set both the page count and the tab labels. Each page is a
 * ListView over the whole shared list. Rebuilding after updateData relies on the inherited
 * POSITION_NONE.
 */
package app.ikeyboard.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalbevo.keyboardforiphone.R;

import java.util.ArrayList;
import java.util.List;

import app.ikeyboard.core.listener.EmptyEmojiListener;
import app.ikeyboard.core.model.EmojiItem;

/**
 * One page per title. Every page lists the current list's texts; a tap hands the text to the
 * listener, which commits it. updateData swaps the list and rebuilds the pages.
 */
public class TextPagerAdapter extends EmojiAdapter {
    public EmptyEmojiListener textListener;

    public TextPagerAdapter(Context context, Object[] titles, List<EmojiItem> texts, EmptyEmojiListener listener) {
        // The picture listener is passed as null; the grid that would call it is never built,
        // since instantiateItem is overridden.
        super(context, titles, texts, null, false);
        this.textListener = listener;
    }

    public void updateData(List<EmojiItem> texts) {
        updateData(texts, false);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title's toString is its label, so a null title throws here.
        return tabIcons[position].toString();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView list = (ListView) LayoutInflater.from(context).inflate(R.layout.page_text, container, false);
        final List<EmojiItem> items = emojis == null ? new ArrayList<EmojiItem>() : emojis;
        // ArrayAdapter shows each item through toString, which returns its content text.
        list.setAdapter(new ArrayAdapter<EmojiItem>(context, R.layout.item_emoji_text, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The adapter's own context is passed on, and EmptyEmojiListener casts it to
                // InputMethodService, so this adapter must be built with the service as its
                // context.
                textListener.onTextSelected(context, items.get(i).content);
            }
        });
        container.addView(list);
        return list;
    }
}
