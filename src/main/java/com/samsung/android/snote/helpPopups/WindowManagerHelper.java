/*
 * Wraps a WindowManager and records the views it added. Each view is added at most once, removing
 * an unlisted view does nothing, and all listed views can be removed together.
 */
package com.samsung.android.snote.helpPopups;

import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class WindowManagerHelper {
	private final WindowManager windowManager;
	private final List<View> listView;

	public WindowManagerHelper(WindowManager windowManager){
		this.windowManager = windowManager;
		listView = new ArrayList<View>();
	}

	public void addView(final View view, final WindowManager.LayoutParams windowParams){
		if(!listView.contains(view)){
			listView.add(view);
			windowManager.addView(view, windowParams);
		}
	}

	public void removeView(final View view){
		if(listView.contains(view)){
			listView.remove(view);
			windowManager.removeView(view);
		}
	}

	public void removeViewAll(){
		// Removes views in the order they were added, then empties the list, so isShowing turns
		// false.
		for(final View view : listView)
			windowManager.removeView(view);
		listView.clear();
	}

	public boolean isShowing(){
		return !listView.isEmpty();
	}
}
