/*
 * A list item listener for the select-all popup. It finds the action by comparing the clicked
 * row's text with the select-all and unselect-all strings, closes the popup and applies the
 * selection.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SelectAllItemClickListener implements AdapterView.OnItemClickListener
{
    final FileManagerFragment fragment;
    
    SelectAllItemClickListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int index = -1;
        // The row must be a TextView; position and id are ignored, so the match depends only on
        // the shown text in the current locale.
        String text = ((TextView) view).getText().toString();
        if (text.equals(this.fragment.context.getString(R.string.string_select_all)))
        {
            index = 0;
        } else if (text.equals(this.fragment.context.getString(R.string.string_unselect_all)))
        {
            index = 1;
        }
        // Text that matches neither string leaves index at -1, and the popup then stays open with
        // no change to the selection.
        switch (index)
        {
        case 0:
            // The popup is dismissed before selectAll changes the selection.
            this.fragment.mPopupWindow.dismiss();
            this.fragment.selectAll(true);
            break;
        case 1:
            this.fragment.mPopupWindow.dismiss();
            this.fragment.selectAll(false);
            break;
        default:
            break;
        }
    }
}
