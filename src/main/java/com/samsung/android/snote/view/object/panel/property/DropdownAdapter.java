/*
 * Lists strings in the fixed dropdown item layout, coloring the row at owner.selectedIndex
 * primary-dark and every other row black; the resource argument is ignored.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.android.snote.R;

import java.util.List;

final class DropdownAdapter extends ArrayAdapter<String> {

    DropdownAdapter(DropdownPopup dropdownPopup, Context context, int resource, List<String> list) {
        super(context, R.layout.insert_object_property_dropdown_item, list);
        owner = dropdownPopup;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        
        TextView text = (TextView) view.findViewById(R.id.property_dropdown_item);
        
        // Both branches set a color because rows are recycled; without the else, a reused row
        // would keep an old highlight.
        if (owner.selectedIndex == position)
            text.setTextColor(owner.context.getResources().getColor(R.color.color_colorPrimaryDark));
        else 
            text.setTextColor(owner.context.getResources().getColor(R.color.color_black));
        
        return view;
    }
    
    final DropdownPopup owner;
}
