package com.jalbevo.keyboardforiphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalbevo.keyboardforiphone.R;

import java.util.List;

/**
 * The font grid: each name is drawn in its own font from assets/fonts. Tapping one stores it as
 * "selectedFont" and tells the keyboard through the local "setFonts" broadcast.
 */
public class FontStyleAdapter extends BaseAdapter {
    public Context context;
    public List<String> fonts;

    public FontStyleAdapter(Context context, List<String> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        }
        final String font = fonts.get(position);
        textView.setText(font);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("selectedFont", font).commit();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("setFonts").putExtra("setFonts", font));
            }
        });
        return textView;
    }
}
