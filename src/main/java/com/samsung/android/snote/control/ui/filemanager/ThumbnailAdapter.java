/*
 * Supplies thumbnail cells to a HorizontalScrollView. Each cell is a LinearLayout wrapping one
 * inflated thumbnail frame, whose child views are cached in a ThumbnailHolder stored as the cell's
 * tag. The view's bindCover then fills the cell by position. getCount never returns less than
 * maxItemCount, so with fewer real items the strip is padded with filler cells.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.view.filemanager.NoteCoverView;
import com.samsung.android.snote.view.filemanager.NoteCoverViewFlipper;

final class ThumbnailAdapter extends BaseAdapter {
    final HorizontalScrollView view;
    /**
     * Holder for the cell being built or reused in the current getView call; it is overwritten on
     * every call.
     */
    private ThumbnailHolder holder;
    private final LayoutInflater inflater;
    
    public ThumbnailAdapter(final HorizontalScrollView view) {
        this.holder = null;
        this.view = view;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater)view.context.getSystemService("layout_inflater");
    }
    
    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        // A recycled view is assumed to be a LinearLayout built here, with its ThumbnailHolder as
        // its tag.
        final LinearLayout linearLayout = (LinearLayout)inflate;
        if (linearLayout == null) {
            inflate = this.inflater.inflate(R.layout.filemanager_listview_horizontal_item, (ViewGroup)null);
            (this.holder = new ThumbnailHolder()).flipperLayout = (FrameLayout)this.inflater.inflate(R.layout.filemanager_list_view_thumbnail_item, (ViewGroup)null);
            this.holder.blankView = (ImageView)this.holder.flipperLayout.findViewById(R.id.flipper_view_blank);
            this.holder.shadowView = (ImageView)this.holder.flipperLayout.findViewById(R.id.flipper_view_image_shadow);
            this.holder.imageView = (ImageView)this.holder.flipperLayout.findViewById(R.id.flipper_view_image);
            this.holder.pageIndexView = (ImageView)this.holder.flipperLayout.findViewById(R.id.flipper_view_page_index);
            this.holder.noteLayout = (FrameLayout)this.holder.flipperLayout.findViewById(R.id.flipper_view_note_layout);
            this.holder.selectionPressView = (ImageView)this.holder.flipperLayout.findViewById(R.id.flipper_view_selection_press);
            this.holder.folderSelectionView = (ImageView)this.holder.flipperLayout.findViewById(R.id.flipper_view_folder_selection_press);
            this.holder.folderLockView = (ImageView)this.holder.flipperLayout.findViewById(R.id.flipper_view_folder_lock_selection_press);
            ((NoteCoverViewFlipper)this.holder.flipperLayout.findViewById(R.id.filemanager_note_cover_view)).setLayoutSize(NoteCoverView.scaleDefault);
            inflate.setTag((Object)this.holder);
            ((LinearLayout)inflate).addView((View)this.holder.flipperLayout);
        }
        else {
            inflate = linearLayout;
            this.holder = (ThumbnailHolder)linearLayout.getTag();
        }
        ((LinearLayout.LayoutParams)this.holder.flipperLayout.getLayoutParams()).rightMargin = this.view.itemSpacing;
        this.view.bindCover(n, this.holder);
        return inflate;
    }
    
    @Override
    public final long getItemId(final int n) {
        // Items have no ids or data objects; bindCover draws everything from the position.
        return 0L;
    }
    
    @Override
    public final Object getItem(final int n) {
        return null;
    }
    
    @Override
    public final int getCount() {
        // Returns the larger of the active item count and maxItemCount, using pageCount when
        // items.checked is set and type otherwise; null items give maxItemCount. For example,
        // maxItemCount 5 with 3 pages gives 5, and with 8 pages gives 8.
        if (this.view.items == null) {
            return this.view.maxItemCount;
        }
        if (this.view.items.checked) {
            if (this.view.items.pageCount > this.view.maxItemCount) {
                return this.view.items.pageCount;
            }
            return this.view.maxItemCount;
        }
        else {
            if (this.view.items.type > this.view.maxItemCount) {
                return this.view.items.type;
            }
            return this.view.maxItemCount;
        }
    }
}
