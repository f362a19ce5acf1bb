/*
 * Backs the theme screen's picture grid, whose items are asset paths. Each cell decodes its
 * picture from assets every time it is drawn. positionSelected marks the one cell given a blue
 * background, which shows through the padding around the picture. updateDataChanges and
 * setPositionSelected both call notifyDataSetChanged to redraw. positionSelected is an index, not
 * a path, so replacing the list keeps the same index marked.
 */
package app.keyboard.lib.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** The theme screen's picture grid: the style or background pictures from assets; the picked one is framed. */
public class ThemeGridAdapter extends BaseAdapter {
    public List<String> items;
    public Context context;
    /**
     * -1 means nothing is picked, since no position equals it.
     */
    public int positionSelected = -1;
    public int padding;

    public ThemeGridAdapter(List<String> items, Context context) {
        // The padding defaults to 8 px; this band is where the selection colour shows.
        this(items, context, 8);
    }

    public ThemeGridAdapter(List<String> items, Context context, int padding) {
        this.items = items;
        this.context = context;
        this.padding = padding;
    }

    public void updateDataChanges(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setPositionSelected(int position) {
        positionSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Every cell is 240 px high, whatever the picture's size, and CENTER_CROP fills it.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(padding, padding, padding, padding);
        }
        // try-with-resources closes the stream even if decoding throws; a missing asset is only
        // logged, and a recycled cell keeps its old picture.
        try (InputStream in = context.getAssets().open(items.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setBackgroundColor(position == positionSelected ? Color.parseColor("#1565c0") : Color.TRANSPARENT);
        return imageView;
    }
}
