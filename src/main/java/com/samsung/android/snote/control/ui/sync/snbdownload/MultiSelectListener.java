/*
 * Tracks the rows touched during a multi-select drag and applies them when the drag stops. Each
 * touched index is toggled in selectedIndexes, and on stop every recorded row's checked state is
 * flipped. The select-all box is then synced, the views are refreshed, and the set is cleared for
 * the next drag.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem2;

import java.util.Iterator;

final class MultiSelectListener {
    final ImportSCloudListActivity activity;
    
    MultiSelectListener(ImportSCloudListActivity importSCloudListActivity) {
        activity = importSCloudListActivity;
    }
    


	public final void onTwMultiSelected(AdapterView<?> adapterview, View view, int i, long l, boolean flag, boolean flag1, boolean flag2)
	{
	    if(activity.selectedIndexes.contains(i))
	    {
	        // Passing an Integer makes remove match the value i rather than position i, so a row
	        // touched twice within one drag ends up unrecorded.
	        activity.selectedIndexes.remove(new Integer(i));
	        return;
	    }
	    activity.selectedIndexes.add(Integer.valueOf(i));
	}

	public final void OnTwMultiSelectStart(int i, int j) {}
	
	public final void OnTwMultiSelectStop(int i, int j)
	{
	    DownloadItem2 dl;
	    // Each recorded row is flipped once. With selectedIndexes {2, 5}, an unchecked row 2
	    // becomes checked and a checked row 5 becomes unchecked.
	    for(Iterator<Integer> iterator = activity.selectedIndexes.iterator(); iterator.hasNext(); dl.setChecked(!dl.item.checked))
	        dl = activity.itemList.get(iterator.next().intValue());
	
	    // true only when every item is selected
	    boolean flag;
	    // The loop stops at the first unchecked item and sets flag to false; an empty itemList
	    // gives true.
	    Iterator<DownloadItem2> iterator1 = activity.itemList.iterator();
	    do
	    {
	        if(!iterator1.hasNext())
	        {
	            flag = true;
	            break;
	        }
	        
	        if(iterator1.next().item.checked)
	            continue;
	        
	        flag = false;
	        break;
	    } while(true);
	    
	    if(flag)
	        activity.mSelectAllCheckBox.setChecked(true);
	    else
	        activity.mSelectAllCheckBox.setChecked(false);

	    if(activity.getResources().getBoolean(R.bool.support_selection_mode))
	        activity.updateSelectionTitle();
	    activity.invalidateOptionsMenu();
	    activity.mAdapter.notifyDataSetChanged();
	    activity.selectedIndexes.clear();
	}
}
