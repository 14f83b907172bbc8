/*
 * Grid adapter for the cover-type chooser, with one item per entry of the
 * select_cover_type_item_image array. Position 0 shows the note's own thumbnail, located through
 * thumbPath. Position 1 is a custom-image slot shown through its own layout. Every later position
 * shows a fixed cover image under a visible title. Title colour and shadow come from the shared
 * style resolver, keyed by image resource id. thumbPath is package-visible and is read each time
 * position 0 is drawn.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.debuglog.Logger;

public class SelectCoverTypeAdapter extends BaseAdapter
{
    private final String tag = SelectCoverTypeAdapter.class.getSimpleName();
    private final Context context;
    private final int[] imageIds;
    private final CoverColorResolver coverInfo;
    private final LayoutInflater inflater;
    /**
     * Path of the note whose thumbnail fills position 0; no code in this class assigns it.
     */
    String thumbPath;

    public SelectCoverTypeAdapter(Context context)
    {
        Logger.debug(this.tag, "SelectCoverTypeAdapter");
        this.context = context;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray images = this.context.getResources().obtainTypedArray(R.array.select_cover_type_item_image);
        this.imageIds = new int[images.length()];
        for (int i=0; i<images.length(); i++)
        {
            // Each array entry is copied in order, so the grid's item count follows the resource
            // array; an entry with no resource yields id 0.
            this.imageIds[i] = images.getResourceId(i, 0);
        }

        // The typed array is recycled only after all ids have been copied.
        images.recycle();
        this.coverInfo = CoverStyles.coverStyles;
    }

    @Override
    public int getCount()
    {
        Logger.debug(this.tag, "getCount = " + this.imageIds.length);
        return this.imageIds.length;
    }

    @Override
    public Object getItem(int position)
    {
        Logger.debug(this.tag, "getItem = " + position);
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        Logger.debug(this.tag, "getItemId = " + position);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Logger.debug(this.tag, "getView");

        View imageItemView;
        SelectCoverTypeHolder holder;
        int textColor;
        int shadowColor;
        int shadowOffset;
        if (convertView == null)
        {
            imageItemView = this.inflater.inflate(R.layout.filemanager_editcover_item, null);
            holder = new SelectCoverTypeHolder();
            holder.titleLayout = (LinearLayout) imageItemView.findViewById(R.id.edit_cover_image_item_title_layout);
            holder.customLayout = (LinearLayout) imageItemView.findViewById(R.id.edit_cover_custom_image_item_layout);
            holder.image = (ImageView) imageItemView.findViewById(R.id.edit_cover_image_item);
            holder.background = (ImageView) imageItemView.findViewById(R.id.edit_cover_image_item_bg);
            holder.selector = (ImageView) imageItemView.findViewById(R.id.edit_cover_image_item_selector);
            holder.selectorFocus = (ImageView) imageItemView.findViewById(R.id.edit_cover_image_item_selector_focus);
            holder.title = (TextView) imageItemView.findViewById(R.id.edit_cover_image_item_title);
            holder.transparentTitle = (TextView) imageItemView.findViewById(R.id.edit_cover_transparnet_image_item_title);
            holder.selectorFocus.setVisibility(View.VISIBLE);
            imageItemView.setTag(holder);
        }
        else
        {
            imageItemView = convertView;
            holder = (SelectCoverTypeHolder) convertView.getTag();
        }

        // Visibility is set on every branch because recycled views keep whatever the previous
        // position left. Position 0 shows the background and the transparent title but hides the
        // title layout. Position 1 hides all three. Later positions show the title layout and
        // background but hide the transparent title.
        if (position == 0)
        {
            holder.titleLayout.setVisibility(View.GONE);
            holder.background.setVisibility(View.VISIBLE);
            holder.transparentTitle.setVisibility(View.VISIBLE);
        }
        else if (position == 1)
        {
            holder.titleLayout.setVisibility(View.GONE);
            holder.background.setVisibility(View.GONE);
            holder.transparentTitle.setVisibility(View.GONE);
        }
        else
        {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.background.setVisibility(View.VISIBLE);
            holder.transparentTitle.setVisibility(View.GONE);
        }

        // Colours are looked up for every position, including positions 0 and 1, even though their
        // title layout is hidden.
        textColor = this.coverInfo.getTitleColor(this.imageIds[position]);
        shadowColor = this.coverInfo.getShadowColor(this.imageIds[position]);
        shadowOffset = this.coverInfo.getShadowOffset(this.imageIds[position]);

        if (position == 0)
        {
            holder.image.setVisibility(View.VISIBLE);
            FileInfoHelper.getInstance();
            // A locked note shows a shared cover bitmap from the cache holder instead of its
            // thumbnail from the thumbnail database.
            if (FileInfoHelper.isNoteLocked(this.thumbPath))
            {
                holder.image.setImageBitmap(CoverCacheHolder.instance.getCoverBitmap(this.context));
            }
            else
            {
                holder.image.setImageBitmap(ThumbDbManager.getThumbnailBitmap(this.context, this.thumbPath));
            }
            // Only position 1 shows the custom layout, in place of the image view; every other
            // position hides it.
            holder.customLayout.setVisibility(View.GONE);
        }
        else if (position == 1)
        {
            holder.image.setVisibility(View.GONE);
            holder.customLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(this.imageIds[position]);
            holder.customLayout.setVisibility(View.GONE);
        }
        holder.title.setTextColor(this.context.getResources().getColor(textColor));
        holder.title.setShadowLayer(1.0F, shadowOffset, shadowOffset, this.context.getResources().getColor(shadowColor));
        // The selector is hidden for every position, so this grid marks no current choice.
        holder.selector.setVisibility(View.GONE);
        return imageItemView;
    }
}
