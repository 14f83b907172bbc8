/*
 * Backs a spinner with a list of collections whose first entry, built by the constructor from the
 * create-collection string, stands for making a new one; addAll appends the user's collections
 * after it and asks the view to redraw. Each row is a TextView with the collection's name, reusing
 * the recycled view when it is one.
 */
package com.samsung.android.snote.control.core.penup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.android.penup.model.Collection;
import com.samsung.android.snote.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner entries of the post screen: slot 0 creates a new collection, the user's collections
 * follow.
 */
public final class CollectionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Public, so code that changes it directly must call notifyDataSetChanged itself.
     */
    public final ArrayList<Collection> collections = new ArrayList<Collection>();

    public CollectionAdapter(Context context) {
        this.context = context;
        collections.add(new Collection(context.getString(R.string.string_create_collection)));
    }

    public void addAll(List<Collection> items) {
        collections.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Object getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids move when entries are inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(collections.get(position).name);
        return view;
    }
}
