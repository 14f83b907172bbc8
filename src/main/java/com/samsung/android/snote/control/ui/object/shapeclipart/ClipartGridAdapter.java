/*
 * Feeds clip art cells to a GridView from a shared list of ClipartItem and caches decoded
 * thumbnails in a list that runs parallel to the items. getView binds a ClipartViewHolder to each
 * cell and, when the cache has no thumbnail, starts a BitmapLoadTask that writes back into the
 * cache. Edit mode narrows the grid to unlocked items and shows selection marks. Every
 * notifyDataSetChanged empties the cache, so thumbnails are decoded again.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.BitmapRecycler;

import java.util.ArrayList;
import java.util.Iterator;

public final class ClipartGridAdapter extends BaseAdapter
{

    final Context context;
    /**
     * The same list object the caller holds, so the caller's changes show up after the next
     * notify.
     */
    ArrayList<ClipartItem> items;
    /**
     * One entry per item position, null until its BitmapLoadTask finishes; resetBitmapCache keeps
     * its size equal to items.size().
     */
    final ArrayList<Bitmap> bitmaps;
    private boolean editMode;
    private int orientation;
    /**
     * 1 loads bundled thumbnails as drawable resources and labels cells as clip art; any other
     * value loads them from assets.
     */
    final int sourceType;
    private final LayoutInflater inflater;

    /**
     * True marks selection with the overlay background; false uses the plain checkbox.
     */
    private final boolean selectable;

    public ClipartGridAdapter(Context context, ArrayList<ClipartItem> clipartItemList, int orientation, int sourceType, boolean selectable) {
        this.context = context;
        this.items = clipartItemList;
        this.bitmaps = new ArrayList();
        this.editMode = false;
        this.orientation = orientation;
        this.sourceType = sourceType;

        this.selectable = selectable;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resetBitmapCache();
    }

    @Override
    public final int getCount() {
        int count = 0;
        // In edit mode only unlocked items count, and since they sit at the front of the list,
        // positions 0 to count-1 are exactly the custom items; with 3 custom and 10 bundled items,
        // edit mode gives 3 and normal mode 13.
        if (this.editMode) {
            for (ClipartItem item : this.items) {
                count = !item.locked ? count + 1 : count;
            }
        } else {
            count = this.items.size();
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View retView;
        ClipartItem item = this.items.get(position);
        ClipartViewHolder viewHolder;
        if (convertView == null) {
            retView = inflater.inflate(R.layout.insert_shape_clipart_cell, null);
            viewHolder = new ClipartViewHolder(retView, this.orientation);
            retView.setTag(viewHolder);
        } else {
            retView = convertView;
            viewHolder = (ClipartViewHolder) convertView.getTag();
            // A reused cell built for the other orientation is thrown away and inflated again,
            // because the holder records the orientation its layout was made for.
            if (this.orientation != viewHolder.viewType) {
                retView = inflater.inflate(R.layout.insert_shape_clipart_cell, null);
                viewHolder = new ClipartViewHolder(retView, this.orientation);
                retView.setTag(viewHolder);
            }
        }

        viewHolder.item = item;
        // BitmapLoadTask compares against this position to tell whether the cell still shows its
        // item.
        viewHolder.position = position;
        viewHolder.checkBox.setTag(item);
        viewHolder.checkBox.setChecked(item.selected);
        viewHolder.selectionBackground.setChecked(item.selected);

        Bitmap bitmap = this.bitmaps.get(position);
        if (bitmap != null) {
            viewHolder.thumbnail.setImageBitmap(bitmap);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else if (viewHolder.item.locked) {
            viewHolder.thumbnail.setImageBitmap(null);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            viewHolder.selectionBackground.setVisibility(View.INVISIBLE);

            int itemPosition = position;

            new BitmapLoadTask(this, viewHolder, item.label, itemPosition, true).execute(new Void[0]);
        } else {
            viewHolder.thumbnail.setImageBitmap(null);
            viewHolder.progressBar.setVisibility(View.VISIBLE);

            int itemPosition = position;

            new BitmapLoadTask(this, viewHolder, item.label, itemPosition, false).execute(new Void[0]);
        }

        // In edit mode a selectable adapter shows the overlay and brings it above the thumbnail;
        // locked cells are hidden with GONE.
        if (this.editMode) {
            if (selectable) {
                viewHolder.selectionBackground.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
                viewHolder.selectionBackground.bringToFront();
                viewHolder.selectionBackground.invalidate();
            } else {
                viewHolder.selectionBackground.setVisibility(View.INVISIBLE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }

            if (viewHolder.item.locked) {
                retView.setVisibility(View.GONE);
            } else {
                retView.setVisibility(View.VISIBLE);
            }
        } else {
            retView.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            viewHolder.selectionBackground.setVisibility(View.INVISIBLE);
        }

        if (sourceType == 1) {
            retView.setContentDescription(context.getString(R.string.string_clip_art));
        }

        return retView;

    }

    /**
     * Recycles the old thumbnails, then refills with nulls so that bitmaps.get(position) is valid
     * for every current item.
     */
    private void resetBitmapCache() {
        recycleBitmaps();
        int size = items.size();

        for (int i = 0; i < size; i++) {
            bitmaps.add(null);
        }
    }

    public final void recycleBitmaps() {
        final Iterator<Bitmap> iterator;
        for (iterator = bitmaps.iterator(); iterator.hasNext(); BitmapRecycler.recycle(iterator.next())) {}
        bitmaps.clear();
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
        // Invalidation rebuilds every cell, and getView then inflates layouts for the new
        // orientation.
        notifyDataSetInvalidated();
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        resetBitmapCache();
        notifyDataSetChanged();
    }

    public final void setAllChecked(boolean checked) {
        for (ClipartItem item : items) {
            item.setSelected(checked);
        }
        // Uses notifyDataSetInvalidated, which this class does not override, so cached thumbnails
        // are kept while the check marks redraw.
        notifyDataSetInvalidated();
    }

    @Override
    public final void notifyDataSetChanged() {
        // Clears the cached thumbnails on every data change so that the cache size matches the
        // list again.
        resetBitmapCache();
        super.notifyDataSetChanged();
    }
}
