/*
 * Fills the theme screen's colour grid. Each cell, inflated from layoutRes or recycled, is given
 * its item's colour resource as its background. The item's name is not shown, since getView is
 * overridden.
 */
package app.keyboard.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.keyboard.lib.model.ColorItem;

/** The theme screen's colour grid: each cell is painted with its colour. */
public class ThemeColorAdapter extends ArrayAdapter<ColorItem> {
    public int layoutRes;

    public ThemeColorAdapter(Context context, int layoutRes, List<ColorItem> items) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        // Resources.getColor takes a resource id, so colorRes must name a colour resource, not
        // hold an ARGB value.
        convertView.setBackgroundColor(getContext().getResources().getColor(getItem(position).colorRes));
        return convertView;
    }
}
