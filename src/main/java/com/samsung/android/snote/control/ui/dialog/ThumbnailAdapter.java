/*
 * Grid adapter over five fixed thumbnail drawables that marks one position as selected by showing
 * a selector image on it. Views are recycled through convertView, so getView sets both the image
 * and the selector visibility every time.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;

final class ThumbnailAdapter extends BaseAdapter {

    ThumbnailAdapter(Context context, int selectedPosition) {
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return this.thumbnailIds.length;
    }

    @Override
    public Object getItem(int pos) {
        // Items carry no data object; callers work with positions, which getItemId returns
        // unchanged.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.note_view_grid_item, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.gridImage);
        iv.setImageResource(this.thumbnailIds[pos]);
        ImageView selector = (ImageView) convertView.findViewById(R.id.gridImageSelector);
        // Both branches are needed because a recycled view may still show the selector from a
        // previous position.
        if (pos == this.selectedPosition) {
            selector.setVisibility(View.VISIBLE);
        } else {
            selector.setVisibility(View.GONE);
        }
        return convertView;
    }

    private final Context context;
    /**
     * Public so callers can move the highlight. A change shows only when views are next bound
     * through getView.
     */
    public int selectedPosition;
    private final Integer[] thumbnailIds = new Integer[] { R.drawable.snote_edit_popup_thumbnail_gride01,
            R.drawable.snote_edit_popup_thumbnail_gride02, R.drawable.snote_edit_popup_thumbnail_gride03,
            R.drawable.snote_edit_popup_thumbnail_gride04, R.drawable.snote_edit_popup_thumbnail_gride05 };
}
