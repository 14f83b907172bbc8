/*
 * Supplies grid cells for the background image choices in the owner dialog's thumbnailItems list,
 * one cell per item. Each cell shows a bitmap decoded from the item's file, or a drawable loaded
 * from patternId when the item has no path. A selector overlay appears only at selectedPosition.
 * When the custom background file exists in the app files directory, the last item is the custom
 * image: its bitmap is kept in the owner's customBitmap rather than on the item, and it is decoded
 * again when missing, recycled or flagged by patternLoading.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.ScreenCodecCache;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;

final class CustomImageAdapter extends BaseAdapter
{
    public int selectedPosition;
    final Context context;
    final ChangeBackgroundDialog owner;

    CustomImageAdapter(ChangeBackgroundDialog owner, Context context, byte ignored)
    {
        this(owner, context);
    }

    private CustomImageAdapter(ChangeBackgroundDialog owner, Context context)
    {
        super();
        this.owner = owner;
        this.context = context;
        // -1 means no cell is selected, so no selector shows and the grid is never scrolled.
        this.selectedPosition = -1;
    }

    public final int getCount()
    {
        return this.owner.thumbnailItems.size();
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final boolean isCustomImageAvailable()
    {
        return (new File(this.context.getFilesDir(), this.owner.getCustomBgFileName())).exists();
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = LayoutInflater.from(this.context).inflate(R.layout.note_change_background_img_item, parent, false);
        }

        ImageView imgThumbnail = (ImageView) view.findViewById(R.id.snote_change_background_img_thumbnail);
        ImageItem item = this.owner.thumbnailItems.get(position);

        // The file check runs on every bind; with 5 items and the custom file present, only
        // position 4 takes this branch.
        if ((isCustomImageAvailable() == true) && (position == getCount() - 1))
        {
            if (item.path != null)
            {
                if ((this.owner.customBitmap == null) || (this.owner.customBitmap.isRecycled()) || (this.owner.patternLoading))
                {
                    // The flag is cleared before decoding so that a forced reload happens once
                    // rather than on every later bind.
                    this.owner.patternLoading = false;
                    this.owner.setCustomBitmap(this.owner.decodeBitmap(new File(item.path)));
                }
            }

            if (this.owner.customBitmap != null)
            {
                imgThumbnail.setImageBitmap(this.owner.customBitmap);
            }

            imgThumbnail.setCropToPadding(true);
        }
        else
        {
            if (item.path != null)
            {
                if (item.thumbnail == null)
                {
                    // The decoded bitmap is stored on the item, so later binds reuse it for as
                    // long as the thumbnail stays set.
                    item.thumbnail = this.owner.decodeBitmap(new File(item.path));
                }
                imgThumbnail.setImageBitmap(item.thumbnail);
            }
            else
            {
                imgThumbnail.setImageDrawable(ScreenCodecCache.loadDrawable(CommonUtils.getResources2(SNoteApp.getInstance()), item.patternId));
            }

        }

        ImageView imgSelector = (ImageView) view.findViewById(R.id.snote_change_background_img_thumbnail_selector);
        if (position == this.selectedPosition)
        {
            imgSelector.setVisibility(View.VISIBLE);
            // Binding the selected cell also asks the owner to scroll the grid to that position.
            this.owner.scrollImageGridTo(position);
        }
        else
        {
            imgSelector.setVisibility(View.GONE);
        }

        return view;
    }
}
