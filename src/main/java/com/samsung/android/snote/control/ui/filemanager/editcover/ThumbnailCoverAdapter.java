/*
 * Grid adapter that shows a note's page thumbnails as cover candidates, with one item per count
 * passed in and each item numbered from 1. The constructor resolves the thumbnail base name once.
 * It also picks the item size from the landscape or portrait dimensions. getView then asks
 * Universal Image Loader to load each position's file, whose path is built from that base name and
 * the position. Loads use the options held by the size object. Views are inflated from landscape
 * or portrait layouts to match the mode fixed at construction.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

public final class ThumbnailCoverAdapter extends BaseAdapter
{
    /**
     * Sized to coverCount and used for the item count; no code here writes its entries, so they
     * stay 0 and getItem returns 0 for every position.
     */
    private final int[] itemIds;
    private final LayoutInflater inflater;
    private boolean landscape = false;

    private final ThumbnailLoader itemSize;
    /**
     * Starts at the first item; getView hides the selector on every item regardless of this value.
     */
    public int selectedPosition;
    String thumbPath;

    public ThumbnailCoverAdapter(Context context, String thumbPath, int coverCount, boolean mode)
    {
        this.landscape = mode;
        this.itemIds = new int[coverCount];
        // The literal is the inflater service name, the same value as
        // Context.LAYOUT_INFLATER_SERVICE used by the other adapters.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.selectedPosition = 0;
        // Only the base name is kept here; getView combines it with each position to form a
        // thumbnail file path.
        this.thumbPath = ThumbDbManager.getThumbnailBaseName(context, thumbPath);
        if (this.landscape)
        {
            // ThumbnailLoader receives the item width and then the height, in pixels; its
            // coverOptions are passed to every image load.
            this.itemSize = new ThumbnailLoader(context.getResources()
                    .getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_item_width),
                    context.getResources()
                    .getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_item_height));
        }
        else
        {
            this.itemSize = new ThumbnailLoader(context.getResources()
                    .getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_width),
                    context.getResources()
                    .getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_height));
        }
    }

    @Override
    public final int getCount()
    {
        return this.itemIds.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return this.itemIds[position];
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ThumbnailCoverHolder holder;
        View view;
        if (convertView == null)
        {
            // Layout and view ids differ by orientation, so each branch looks up its own set.
            if (this.landscape)
            {
                view = this.inflater.inflate(R.layout.filemanager_editcover_item_land, null);
                holder = new ThumbnailCoverHolder();
                holder.image = (ImageView) view.findViewById(R.id.edit_cover_image_item_land);
                holder.selector = (ImageView) view.findViewById(R.id.edit_cover_thumbnail_image_item_selector_land);
                holder.selectorFocus = (ImageView) view.findViewById(R.id.edit_cover_thumbnail_image_item_selector_focus_land);
                holder.title = (TextView) view.findViewById(R.id.edit_cover_image_item_title_land);
                holder.index = (TextView) view.findViewById(R.id.edit_cover_item_index_land);
            }
            else
            {
                view = this.inflater.inflate(R.layout.filemanager_editcover_thumbnail_item, null);
                holder = new ThumbnailCoverHolder();
                holder.image = (ImageView) view.findViewById(R.id.edit_cover_image_item);
                holder.selector = (ImageView) view.findViewById(R.id.edit_cover_thumbnail_image_item_selector);
                holder.selectorFocus = (ImageView) view.findViewById(R.id.edit_cover_thumbnail_image_item_selector_focus);
                holder.title = (TextView) view.findViewById(R.id.edit_cover_image_item_title);
                holder.index = (TextView) view.findViewById(R.id.edit_cover_item_index);
            }
            holder.selectorFocus.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            // The index label is 1-based, so position 0 shows 1.
            holder.index.setText(Integer.toString(position + 1));
            holder.index.setVisibility(View.VISIBLE);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            Object temp = convertView.getTag();
            // A recycled view is scaled back to full size with zero duration, so any scale left on
            // it does not carry over to its new position.
            convertView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(0);
            if (temp != null)
            {
                holder = (ThumbnailCoverHolder) temp;
            }
            else
            {
                holder = null;
            }
            // A recycled view without a holder tag is not reused; a freshly inflated view replaces
            // it.
            if (holder == null)
            {
                if (this.landscape)
                {
                    view = this.inflater.inflate(R.layout.filemanager_editcover_item_land, null);
                    holder = new ThumbnailCoverHolder();
                    holder.image = (ImageView) view.findViewById(R.id.edit_cover_image_item_land);
                    holder.selector = (ImageView) view.findViewById(R.id.edit_cover_thumbnail_image_item_selector_land);
                    holder.selectorFocus = (ImageView) view.findViewById(R.id.edit_cover_thumbnail_image_item_selector_focus_land);
                    holder.title = (TextView) view.findViewById(R.id.edit_cover_image_item_title_land);
                    holder.index = (TextView) view.findViewById(R.id.edit_cover_item_index_land);
                }
                else
                {
                    view = this.inflater.inflate(R.layout.filemanager_editcover_item, null);
                    holder = new ThumbnailCoverHolder();
                    holder.image = (ImageView) view.findViewById(R.id.edit_cover_image_item);
                    holder.selector = (ImageView) view.findViewById(R.id.edit_cover_thumbnail_image_item_selector);
                    holder.selectorFocus = (ImageView) view.findViewById(R.id.edit_cover_thumbnail_image_item_selector_focus);
                    holder.title = (TextView) view.findViewById(R.id.edit_cover_image_item_title);
                    holder.index = (TextView) view.findViewById(R.id.edit_cover_item_index);
                }
            }
            // These settings are repeated for recycled views because the index text and the
            // visibilities must follow the new position.
            holder.selectorFocus.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.index.setText(Integer.toString(position + 1));
            holder.index.setVisibility(View.VISIBLE);
            view.setTag(holder);
        }
        // displayImage loads the file URI asynchronously into the image view; the path comes from
        // the base name and the 0-based position.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(this.thumbPath, position),
                holder.image, this.itemSize.coverOptions);
        holder.selector.setVisibility(View.GONE);
        return view;
    }
}
