/*
 * Lists an array of strings as plain text rows.
 */
package com.GarteVia.PhotoEditor.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row of text per menu entry.
 */
public class DropdownAdapter extends BaseAdapter
{
    private String[] entries;
    private Context context;

    public DropdownAdapter(String[] entries, Context context)
    {
        this.entries = entries;
        this.context = context;
    }

    public int getCount()
    {
        return this.entries.length;
    }

    public Object getItem(int position)
    {
        return this.entries[position];
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the recycled TextView when there is one; padding, colour and text are set again
        // each time.
        TextView row = convertView instanceof TextView ? (TextView)convertView : new TextView(this.context);
        // 12 dp in pixels, cut down to an int: at density 1 that is 12, at 1.5 it is 18.
        int padding = (int)(12 * this.context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.BLACK);
        row.setText(this.entries[position]);
        return row;
    }
}
