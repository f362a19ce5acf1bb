/*
 * Builds the pages of a ViewPager of emoji pictures, one page per tab icon. Each page is a
 * GridView over the whole shared emojis list, so every page shows the same pictures whatever its
 * position. A cell decodes its picture from assets each time it is drawn. A tap reports the
 * picture's file name and asset path to the listener. After updateData replaces the list,
 * getItemPosition's POSITION_NONE makes the pager drop and re-create every live page.
 */
package app.ikeyboard.core.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalbevo.keyboardforiphone.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.ikeyboard.core.listener.EmojiClickListener;
import app.ikeyboard.core.model.EmojiItem;

/**
 * One page per tab icon. Every page is a grid of the current list's pictures from assets;
 * updateData swaps the list and rebuilds the pages. The boolean arguments are not read.
 */
public class EmojiAdapter extends PagerAdapter {
    public Context context;
    public Object[] tabIcons;
    public List<EmojiItem> emojis;
    public EmojiClickListener listener;

    public EmojiAdapter(Context context, Object[] tabIcons, List<EmojiItem> emojis, EmojiClickListener listener, boolean flag) {
        this.context = context;
        this.tabIcons = tabIcons;
        this.emojis = emojis;
        this.listener = listener;
    }

    public void updateData(List<EmojiItem> emojis, boolean flag) {
        this.emojis = emojis;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count follows tabIcons, not the list: with an empty or null list there is still
        // one empty page per icon.
        return tabIcons.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page; otherwise
        // pages already built would keep showing the list they captured.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid view itself as the page object, so comparing identity
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.page_emoji, container, false);
        // The list is still null while the service's LoadEmojiTask runs.
        final List<EmojiItem> items = emojis == null ? new ArrayList<EmojiItem>() : emojis;
        // items is fixed when the page is built, so a later updateData reaches this grid only when
        // the pager rebuilds the page.
        grid.setAdapter(new ArrayAdapter<EmojiItem>(context, R.layout.item_emoji, items) {
            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // A recycled cell is reused as is; a new one is inflated, and the cast needs the
                // item layout's root to be an ImageView.
                ImageView cell = convertView != null ? (ImageView) convertView
                        : (ImageView) LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);
                try {
                    // If the asset can't be opened, the IOException is only logged and a recycled
                    // cell keeps the picture it showed before.
                    InputStream in = context.getAssets().open(items.get(i).content);
                    cell.setImageBitmap(BitmapFactory.decodeStream(in));
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                String path = items.get(i).content;
                // The name is the text after the last slash: "a/b.png" gives "b.png", and a path
                // with no slash gives lastIndexOf -1, so the whole path is the name.
                listener.onEmojiSelected(path.substring(path.lastIndexOf('/') + 1), path);
            }
        });
        // The grid must be added to the container here; destroyItem later removes this same view.
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
