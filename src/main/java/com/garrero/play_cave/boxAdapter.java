/*
 * Binds a list of Product entries to rows of the item layout for a ListView. Each row shows three
 * text fields filled from the entry at its position, and a row the list hands back is refilled
 * instead of inflated again.
 */
package com.garrero.play_cave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Level list adapter: one item row per product, showing its name, board size and done mark.
 */
public class boxAdapter extends BaseAdapter {
    LayoutInflater lInflater;
    ArrayList<Product> objects;

    /**
     * Keeps the caller's list reference rather than a copy, so the count and rows follow whatever
     * that list holds.
     */
    boxAdapter(Context context, ArrayList<Product> products) {
        objects = products;
        lInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already holds the three text views, so inflation happens only when the
        // list offers none; attachToRoot is false because the list view adds the row itself.
        if (view == null) {
            view = lInflater.inflate(R.layout.item, parent, false);
        }
        Product p = objects.get(position);
        ((TextView) view.findViewById(R.id.tvDescr)).setText(p.name);
        ((TextView) view.findViewById(R.id.tvPrice)).setText(p.size);
        ((TextView) view.findViewById(R.id.tvOK)).setText(p.done);
        return view;
    }
}
