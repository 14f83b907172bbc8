/*
 * A click listener that builds and shows a modal popup list anchored on a menu item's action view.
 * It stores the popup and the icon view found inside the anchor on the fragment, so later
 * callbacks can reach them. Item clicks and dismissal go to separate listeners that also take the
 * fragment.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import com.samsung.android.snote.R;

final class CoverPickerClickListener implements View.OnClickListener
{
    final MenuItem menuItem;
    final FileManagerFragment fragment;
    
    CoverPickerClickListener(FileManagerFragment fm, MenuItem row)
    {
        this.fragment = fm;
        this.menuItem = row;
    }
    
    @Override
    public final void onClick(View v)
    {
        FileManagerFragment fm = this.fragment;
        View anchor = this.menuItem.getActionView();
        // A new popup is created on every click and replaces the one stored in mSpinnerPopup.
        fm.mSpinnerPopup = new ListPopupWindow(fm.context);
        // The icon view is looked up inside the anchor, so the menu item's action view must hold
        // that id.
        fm.mSortIcon = (ImageView) anchor.findViewById(R.id.actionmemo_bg_selected_color);
        fm.mSpinnerPopup.setWidth((int) fm.context.getResources().getDimension(R.dimen.filemanager_actionmemo_cover_picker_list_popup_width));
        fm.mSpinnerPopup.setAnchorView(anchor);
        fm.mSpinnerPopup.setAdapter(new ColorSetAdapter(fm, fm.context));
        if (fm.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            fm.mSpinnerPopup.setHorizontalOffset((int) (fm.context.getResources().getDimension(R.dimen.filemanager_actionmemo_cover_picker_list_popup_horizontal_offset)));
        } else
        {
            // Landscape uses 2.5 times the portrait offset, cut to an int; for example a 13 px
            // offset gives 32.5, which becomes 32.
            fm.mSpinnerPopup.setHorizontalOffset((int) (2.5 * fm.context.getResources().getDimension(R.dimen.filemanager_actionmemo_cover_picker_list_popup_horizontal_offset)));
        }
        fm.mSpinnerPopup.setVerticalOffset((int) fm.context.getResources().getDimension(R.dimen.actionbar_spinner_vertical_offset));
        // Modal makes the popup take focus, so touches outside it close it instead of reaching the
        // list behind.
        fm.mSpinnerPopup.setModal(true);
        fm.mSpinnerPopup.setOnItemClickListener(new SortItemClickListener(fm));
        fm.mSpinnerPopup.setOnDismissListener(new PopupDismissListener(fm));
        fm.mSpinnerPopup.show();
    }
}
