/*
 * Item handler for the select-all dropdown: it compares the clicked row's text with the select-all
 * and unselect-all strings, applies the matching mode, closes the dropdown, and then refreshes the
 * selected-count label and the menus.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SelectAllMenuItemClickListener implements AdapterView.OnItemClickListener {
	
	SelectAllMenuItemClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row view must be a TextView; a row matching neither string changes no selection but
        // still closes the list.
        final String selected = ((TextView) v).getText().toString();
        if (selected.equals(activity.getString(R.string.string_select_all))) {
            activity.selectClearAllMode(true);
        } else if (selected.equals(activity.getString(R.string.string_unselect_all))) {
            activity.selectClearAllMode(false);
        }
        activity.mList.dismiss();
        // The count is read after selectClearAllMode, so the label shows the new total.
        activity.selectAllButton.setText(activity.getString(R.string.string_pd_selected, activity.getSelectedTagCount()));
        activity.updateSelectAllMenu();
        activity.invalidateOptionsMenu();
    }
    
    private final AMapAddTagActivity activity;
}
