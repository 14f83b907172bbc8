/*
 * Binds a list of FeatureItem entries to rows inflated from more_features_list_item. The list is
 * kept by reference and is not handed to the ArrayAdapter superclass, whose own storage stays
 * empty. For that reason getCount, getItem and getView are overridden to read the list directly.
 * getView reuses a recycled row when one is given and fills in the title, description and
 * thumbnail from the entry's resource ids.
 */
package com.samsung.android.snote.control.ui.morefeatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

import java.util.List;

final class FeatureAdapter extends ArrayAdapter
{
    private Context context;
    /**
     * This is the controller's own list, not a copy, so positions here match the positions the
     * click handler looks up.
     */
    private final List<FeatureItem> items;
    
    @Override
    public final Object getItem(final int position) {
        return this.itemAt(position);
    }
    
    public FeatureAdapter(final Context context, final int resource, final List<FeatureItem> items) {
        // The resource argument is not used; the row layout is fixed here.
        super(context, R.layout.more_features_list_item);
        this.context = context;
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }
    
    private FeatureItem itemAt(final int position) {
        return this.items.get(position);
    }
    
    @Override
    public final long getItemId(final int position) {
        return 0L;
    }
    
    @Override
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflated against the list as parent but not attached, so the layout's own params
            // apply and the ListView adds the row itself.
            convertView = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.more_features_list_item, viewGroup, false);
        }
        final FeatureItem entry = this.itemAt(position);
        final TextView titleView = (TextView)convertView.findViewById(R.id.text_feature_item_title);
        final TextView descView = (TextView)convertView.findViewById(R.id.text_feature_item_desc);
        final ImageView imageView = (ImageView)convertView.findViewById(R.id.image_feature_item_thumb);
        // The int overloads resolve the ids at bind time, so each row shows the current localized
        // strings and drawable.
        titleView.setText(entry.titleRes);
        descView.setText(entry.descriptionRes);
        imageView.setImageResource(entry.thumbRes);
        return convertView;
    }
}
