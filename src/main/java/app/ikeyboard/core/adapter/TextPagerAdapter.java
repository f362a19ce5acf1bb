package app.ikeyboard.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalbevo.keyboardforiphone.R;

import java.util.ArrayList;
import java.util.List;

import app.ikeyboard.core.listener.EmptyEmojiListener;
import app.ikeyboard.core.model.EmojiItem;

/**
 * One page per title. Every page lists the current list's texts; a tap hands the text to the
 * listener, which commits it. updateData swaps the list and rebuilds the pages.
 */
public class TextPagerAdapter extends PagerAdapter {
    public Context context;
    public Object[] titles;
    public List<EmojiItem> texts;
    public EmptyEmojiListener listener;

    public TextPagerAdapter(Context context, Object[] titles, List<EmojiItem> texts, EmptyEmojiListener listener) {
        this.context = context;
        this.titles = titles;
        this.texts = texts;
        this.listener = listener;
    }

    public void updateData(List<EmojiItem> texts) {
        this.texts = texts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position].toString();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView list = (ListView) LayoutInflater.from(context).inflate(R.layout.page_text, container, false);
        final List<EmojiItem> items = texts == null ? new ArrayList<EmojiItem>() : texts;
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int i) {
                return items.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                TextView cell = convertView != null ? (TextView) convertView
                        : (TextView) LayoutInflater.from(context).inflate(R.layout.item_emoji_text, parent, false);
                cell.setText(items.get(i).content);
                return cell;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                listener.onTextSelected(context, items.get(i).content);
            }
        });
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
