/*
 * Rows are recycled: a passed-in convertView is reused and only inflated when null. Every call
 * sets both the text and the image's visibility, so a reused row never keeps the previous item's
 * label or icon.
 */
package com.samsung.android.snote.control.ui.object.listpopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

import java.util.List;

/**
 * Shows each ListpopupItem as a row of insert_object_list_dialog_item: the label in its text
 * view, the icon in its image view (hidden when the item has none).
 */
public class ListpopupAdapter extends ArrayAdapter<ListpopupItem> {

    public ListpopupAdapter(Context context, List<ListpopupItem> items) {
        // The layout id given to super serves only ArrayAdapter's own getView, which this class
        // overrides.
        super(context, R.layout.insert_object_list_dialog_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params; the list adds it itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.insert_object_list_dialog_item, parent, false);
        }

        ListpopupItem item = getItem(position);
        TextView text = (TextView) view.findViewById(R.id.insert_object_list_dialog_item_text);
        ImageView image = (ImageView) view.findViewById(R.id.insert_object_list_dialog_item_image);
        text.setText(item.getName());
        // Visibility is set on both branches because a recycled row may still have the image shown
        // or hidden from an earlier item.
        if (item.getIcon() != null) {
            image.setImageDrawable(item.getIcon());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        return view;
    }
}
