/*
 * Supplies the frame design grid with one preview image per entry of a drawable array resource,
 * loaded once in the constructor. setSelectedPosition stores the highlighted index and triggers a
 * redraw, and getView gives that item a selected background.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;

import java.util.ArrayList;

final class FramePreviewAdapter extends BaseAdapter {
    private final ArrayList<Drawable> previews;
    private final Context context;
    private int selectedPosition = -1;

    public FramePreviewAdapter(Context cxt) {
        context = cxt;
        Resources r = context.getResources();
        // The drawables are copied into the list before the TypedArray is recycled, as a
        // TypedArray must be after use.
        TypedArray icons = r.obtainTypedArray(R.array.insert_object_frame_preview_list);
        previews = new ArrayList();
        int size = icons.length();
        for (int i = 0; i < size; i++) {
            Drawable icon = icons.getDrawable(i);
            previews.add(icon);
        }
        icons.recycle();
    }

    @Override
    public final int getCount() {
        return previews.size();
    }

    @Override
    public final Object getItem(int position) {
        // Items carry no data, so both the item and its id are the position itself.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A new FramePreviewImageView is the default. A null recycled view is replaced by the
        // inflated grid item, and a recycled ImageView is reused; each gets the drawable for its
        // position.
        ImageView image = new FramePreviewImageView(this, context);
        if (view == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            image = (ImageView) li.inflate(R.layout.insert_object_property_frame_grid_item, null);
            image.setImageDrawable(previews.get(position));
        } else if (view instanceof ImageView) {
            image = (ImageView) view;
            image.setImageDrawable(previews.get(position));
        }
        // Both states use the same padding; only the background marks the selected item.
        int padding = (int) context.getResources().getDimension(R.dimen.insert_object_property_frame_grid_item_padding);
        if (position == selectedPosition) {
            image.setBackgroundResource(R.drawable.snote_edit_popup_thumbnail_selected);
            image.setPadding(padding, padding, padding, padding);
        } else {
            image.setBackgroundResource(R.color.color_transparent);
            image.setPadding(padding, padding, padding, padding);
        }
        // Item 0 is announced as no frame and every other item as a preset frame.
        if (position == 0) {
            image.setContentDescription(context.getString(R.string.string_no_frame));
        } else {
            image.setContentDescription(context.getString(R.string.string_preset_frame));
        }
        return image;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
