/*
 * Handles a pick in the select-all popup by matching the clicked row's text against the select-all
 * and unselect-all strings. It then checks or unchecks every item, refreshes the title, menu and
 * list, and closes the popup.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SelectAllItemClickListener implements AdapterView.OnItemClickListener {
    
    final ImportSCloudListActivity activity;
    
    SelectAllItemClickListener(ImportSCloudListActivity importSCloudListActivity) {
        activity = importSCloudListActivity;
    }
    
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) 
    {
        // This assumes the clicked row is a TextView whose text is a String; any other view or
        // text type throws here.
        String s = (String) ((TextView)view).getText();
        
        int j;
        if(s.equals(activity.getString(R.string.string_select_all)))
            j = 0;
        else
	        if(s.equals(activity.getString(R.string.string_unselect_all)))
	            j = 1;
	        else
	            j = 2;
        
        switch (j) 
        { 
	        case 0: 
	            activity.setAllChecked(true);
	            activity.updateSelectionTitle();
	            activity.invalidateOptionsMenu();
	            activity.mAdapter.notifyDataSetChanged();
	            activity.selectAllPopup.dismiss();
	            break;
	        	
		        case 1:
			        activity.setAllChecked(false);
			        activity.updateSelectionTitle();
			        activity.invalidateOptionsMenu();
			        activity.mAdapter.notifyDataSetChanged();
			        activity.selectAllPopup.dismiss();
			        break;
		        // Text that matches neither string does nothing and leaves the popup open.
		        default:
		            return;
        }
    }
}
