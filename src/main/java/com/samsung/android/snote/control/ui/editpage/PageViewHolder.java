/*
 * Holds one page item's root view and finds its child views only when first asked. Each getter
 * calls findViewById only while its cached field is null and reuses the result after that. A
 * lookup that returns null is not cached, so it is tried again on the next call.
 * ThumbnailLoadCallback resets the loaded flag when a thumbnail file arrives for this holder.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class PageViewHolder
{
    /**
     * This is the root view given to the constructor; every child lookup in this holder searches
     * beneath it.
     */
    final View itemView;

    View background;

    private LinearLayout itemLayout;
    private ImageView thumbnail;
    private ImageView pageIndexView;
    private TextView pageNumber;
    private CheckBox checkBox;
    private ImageView tagIcon;
    private View deleteButton;
    private View selectorView;        
    private CheckBox focusCheckBox;

    /**
     * ThumbnailLoadCallback clears this flag before it applies a new thumbnail file for this
     * holder.
     */
    boolean loaded = false;

    public PageViewHolder(View view)
    {
        this.itemView = view;
    }


    public final LinearLayout getItemLayout()
    {
        if (itemLayout == null)
            itemLayout = (LinearLayout)itemView.findViewById(R.id.pageview_item_layout);
        
        return itemLayout;
    }

    public final ImageView getThumbnail()
    {
        if (thumbnail == null)
            thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
        
        return thumbnail;
    }

    public final TextView getPageNumberText()
    {
        if (pageNumber == null)
            pageNumber = (TextView)itemView.findViewById(R.id.page_number);
        
        return pageNumber;
    }

    public final CheckBox getCheckBox()
    {
        if (checkBox == null)
            checkBox = (CheckBox)itemView.findViewById(R.id.check);
        
        return checkBox;
    }

    public final ImageView getTagIcon()
    {
        if (tagIcon == null)
            tagIcon = (ImageView)itemView.findViewById(R.id.tag);
        
        return tagIcon;
    }

    public final ImageView getPageIndexView()
    {
        if (pageIndexView == null)
            pageIndexView = (ImageView)itemView.findViewById(R.id.pageindex);
        
        return pageIndexView;
    }

    public final View getSelectorView()
    {
        if (selectorView == null)
            selectorView = itemView.findViewById(R.id.thumbnail_selector);
        
        return selectorView;
    }

    public final View getItemView()
    {
        // Returns the root view passed to the constructor, or null if that was null.
        return (itemView == null) ? null : itemView;
    }

    public final View getDeleteButton()
    {
        if (deleteButton == null)
            deleteButton = itemView.findViewById(R.id.delete);
        
        return deleteButton;
    }

    public final CheckBox getFocusCheckBox()
    {
        if (focusCheckBox == null)
            focusCheckBox = (CheckBox)itemView.findViewById(R.id.thumbnail_item_picker_selector_focus);
        
        return focusCheckBox;
    }
}
