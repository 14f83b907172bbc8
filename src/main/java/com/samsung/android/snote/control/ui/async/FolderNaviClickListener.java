/*
 * Turns a breadcrumb click into the list of folder names leading to it. Starting from the clicked
 * text view's id, the code walks down 4 ids at a time while the id stays at or above the base that
 * createItemView adds. Each non-empty name is put at the front of the list, and the item at
 * exactly the base id is left out. The listener, if set, gets the list, and the scroll view is
 * then scrolled right.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

final class FolderNaviClickListener implements View.OnClickListener {
	FolderNaviClickListener(final FolderNaviView folderNavi) {
		this.folderNavi = folderNavi;
	}

	@Override
	public final void onClick(final View v) {
		TextView tv;
		int current_path_id = v.getId();
		String name = "";
		String current_path ="";
		ArrayList<String> arrayList = new ArrayList<String>();
		do {
			tv = (TextView) this.folderNavi.pathLayout.findViewById(current_path_id);
			CharSequence text = tv.getText();
			
			name = text.toString();
			
			CharSequence cd = tv.getContentDescription();
			if (cd != null) {
				current_path = tv.getContentDescription().toString();
			}
			
			
			// Example: a click on base+8 visits base+8, base+4 and base, and yields [name at
			// base+4, name at base+8].
			if (current_path_id > 8388608 && !name.equalsIgnoreCase("")) {
				arrayList.add(0, name);
			}
			current_path_id = current_path_id-4;
		} while (current_path_id >= 8388608);
		
		if (folderNavi.listener != null)
			folderNavi.listener.onPathChanged(arrayList);
		folderNavi.scrollView.post(new ItemClickScrollRunnable(this));
	}

	final FolderNaviView folderNavi;
}
