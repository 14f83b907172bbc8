/*
 * Builds a standalone grid item view for the page at the given index, using the grid adapter's
 * holder setup and binding. It picks one of four layouts from the note's orientation and the
 * large-thumbnail flag. Depending on a resource flag, it shows either the checkbox or the focus
 * checkbox. It then fills in the page number, tag icon, delete button and frame, binds the page,
 * and finally hides the page number and tag icon. It returns null while the fragment has no
 * adapter.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.snote.R;

final class PageGridItemFactory implements PageViewProvider
{
    final PageListFragment editPage;

    PageGridItemFactory(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final View getView(int id)
    {
        View v = null;
        if (this.editPage.gridAdapter != null)
        {
            PageGridAdapter adapter = this.editPage.gridAdapter;
            // For example, a landscape note with large thumbnails uses the large landscape
            // template, while a portrait note without them keeps this default layout.
            int layoutId = R.layout.pageview_grid_item;
            if (adapter.noteSession.note.isLandscape())
            {
                layoutId = adapter.thumbnailLarge ? R.layout.pageview_grid_item_landtemplate_large : R.layout.pageview_grid_item_landtemplate;
            }
            else if (adapter.thumbnailLarge)
            {
                layoutId = R.layout.pageview_grid_item_large;
            }
            // Inflating with a null parent means the layout params of the XML root are not applied
            // here.
            v = LayoutInflater.from(adapter.context).inflate(layoutId, null);
            PageViewHolder holder = new PageViewHolder(v);
            v.setTag(holder);
            adapter.initHolder(holder, false);
            // The resource flag picks which selection control appears. When it is false, the
            // regular checkbox is hidden and the focus checkbox, if the layout has one, takes the
            // adapter's selection visibility; when it is true, the roles are swapped.
            if (!adapter.context.getResources().getBoolean(R.bool.support_editpage_using_selection_base_mode))
            {
                holder.getCheckBox().setVisibility(View.GONE);
                if (holder.getFocusCheckBox() != null)
                {
                    holder.getFocusCheckBox().setVisibility(adapter.getSelectionVisibility());
                }
            }
            else
            {
                holder.getCheckBox().setVisibility(adapter.getSelectionVisibility());
                if (holder.getFocusCheckBox() != null)
                {
                    holder.getFocusCheckBox().setVisibility(View.GONE);
                }
            }
            // Page numbers are shown one-based, so index 0 is labelled 1.
            holder.getPageNumberText().setText(Integer.toString(id + 1));
            holder.getTagIcon().setVisibility(adapter.isTagged(id) ? View.VISIBLE : View.GONE);
            if (holder.getDeleteButton() != null)
            {
                holder.getDeleteButton().setVisibility(adapter.hasActionButton(id) ? View.VISIBLE : View.GONE);
                // The page index is stored as a string tag on the button for its click listener.
                holder.getDeleteButton().setTag(Integer.toString(id));
                holder.getDeleteButton().setOnClickListener(new ActionButtonClickListener(adapter));
            }
            if (adapter.hasFrameBackground(id))
            {
                holder.getPageIndexView().setBackgroundResource(adapter.getFrameBackground(id));
            }
            else
            {
                holder.getPageIndexView().setBackgroundDrawable(null);
            }
            if (holder.getItemLayout() != null)
            {
                // Zeroes the vertical margins of the item layout; the cast requires its layout
                // params to be FrameLayout params.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.getItemLayout().getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                holder.getItemLayout().setLayoutParams(layoutParams);
            }
            adapter.bindPage(id, holder);
            // Made invisible rather than gone, so both views still take up layout space.
            holder.getPageNumberText().setVisibility(View.INVISIBLE);
            holder.getTagIcon().setVisibility(View.INVISIBLE);
            holder.getTagIcon().setVisibility(View.INVISIBLE);
        }
        return v;
    }
}
