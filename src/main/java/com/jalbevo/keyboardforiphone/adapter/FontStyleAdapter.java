package com.jalbevo.keyboardforiphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

/**
 * The font grid: each name is drawn in its own font from assets/fonts. Tapping one stores it as
 * "selectedFont" and tells the keyboard through the local "setFonts" broadcast.
 */
public class FontStyleAdapter extends LanguageAdapter {

    public FontStyleAdapter(Context context, List<String> fonts) {
        super(context, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + names.get(position)));
        return textView;
    }

    @Override
    public void onPick(String font) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("selectedFont", font).commit();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("setFonts").putExtra("setFonts", font));
    }
}
