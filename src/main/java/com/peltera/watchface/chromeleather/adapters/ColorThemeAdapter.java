package com.peltera.watchface.chromeleather.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// The load-theme list: each item is a line of the themes file (name, then the colours), shown by its name
public class ColorThemeAdapter extends ArrayAdapter<String> {

    public ColorThemeAdapter(Activity activity, ArrayList<String> themes) {
        super(activity, android.R.layout.simple_list_item_1, themes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Shows only the text before the first comma. A line with no comma is shown whole. getItem
        // still returns the full line.
        view.setText(getItem(position).split(",")[0]);
        return view;
    }
}
