/*
 * Serves a fixed array of font names to a ListView, using each position as its item id and reusing
 * recycled rows when the list offers one.
 */
package com.miverio.mynameringtonemaker.service;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miverio.mynameringtonemaker.R;

/**
 * Rows of the font dialog: each font name written in its own font.
 */
public class ListViewAdapter extends BaseAdapter {
    Context context;
    String[] fonts;

    public ListViewAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the row layout's root has to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_font, parent, false));
        row.setText(fonts[position]);
        // The typeface is built from assets/fonts/<name>.ttf on every bind, so each name needs
        // that file.
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position] + ".ttf"));
        return row;
    }
}
