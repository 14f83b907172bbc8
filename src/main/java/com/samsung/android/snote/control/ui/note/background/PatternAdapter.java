/*
 * Supplies grid cells for a fixed set of nine pattern thumbnails, one per drawable id in
 * patternResIds. The cell at selectedPosition is marked with a selector overlay. Cells reuse
 * convertView when the grid passes one and otherwise inflate the same item layout that the custom
 * image grid uses. Unlike that grid, binding the selected cell scrolls nothing.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;

final class PatternAdapter extends BaseAdapter
{
    private final Integer[] patternResIds =
        {
            R.drawable.snote_edit_popup_thumbnail_pattern01, R.drawable.snote_edit_popup_thumbnail_pattern02,
                R.drawable.snote_edit_popup_thumbnail_pattern03, R.drawable.snote_edit_popup_thumbnail_pattern04,
                R.drawable.snote_edit_popup_thumbnail_pattern05, R.drawable.snote_edit_popup_thumbnail_pattern06,
                R.drawable.snote_edit_popup_thumbnail_pattern07, R.drawable.snote_edit_popup_thumbnail_pattern08,
                R.drawable.snote_edit_popup_thumbnail_pattern09
        };
    private final Context context;
    int selectedPosition;

    PatternAdapter(Context context, byte ignored)
    {
        this(context);
    }

    private PatternAdapter(Context context)
    {
        this.context = context;
        // -1 marks that no pattern is selected, because valid positions run from 0 to 8.
        this.selectedPosition = -1;
    }

    public final int getCount()
    {
        return this.patternResIds.length;
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = LayoutInflater.from(this.context).inflate(R.layout.note_change_background_img_item, parent, false);
        }
        ((ImageView) view.findViewById(R.id.snote_change_background_img_thumbnail)).setImageResource(this.patternResIds[position].intValue());
        ImageView imgSelector = (ImageView) view.findViewById(R.id.snote_change_background_img_thumbnail_selector);
        // Visibility is set on both branches because a recycled view may still show the selector
        // from the position it last held.
        if (position == this.selectedPosition)
        {
            imgSelector.setVisibility(View.VISIBLE);
        }
        else
        {
            imgSelector.setVisibility(View.GONE);
        }
        return view;
    }
}
