/*
 * Backs a grid with one text cell per name and reuses recycled cells. Each bind gives the cell a
 * click handler that calls onPick with that cell's name. Subclasses such as FontStyleAdapter
 * override onPick and getView to store and draw other choices.
 */
package com.jalbevo.keyboardforiphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbevo.keyboardforiphone.R;

import java.util.List;

/** The language grid: tapping a language stores it as "selectedLang" for the keyboard. */
public class LanguageAdapter extends BaseAdapter {
    public Context context;
    public List<String> names;

    public LanguageAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Inflates item_text only when no recycled cell is given; a recycled cell keeps its view
        // but gets new text and a new listener below.
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        }
        final String name = names.get(position);
        textView.setText(name);
        // The listener is replaced on every bind, so a recycled cell reports the name at its
        // current position, not the one it first showed.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPick(name);
            }
        });
        return textView;
    }

    public void onPick(String language) {
        // commit writes synchronously, so the choice is stored before the tap handler returns.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("selectedLang", language).commit();
    }
}
