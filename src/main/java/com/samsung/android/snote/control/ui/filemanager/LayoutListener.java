/*
 * On every global layout pass, reapplies the owner's grid layout, using the action-memo variant
 * when the owner shows the action memo folder.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PickFragment owner;

	LayoutListener(PickFragment owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onGlobalLayout()
    {
    	// Skipped while getActivity returns null, that is, while the fragment has no activity.
    	if (owner.getActivity() != null) {
    		if (owner.isActionMemoFolder) {
    			owner.applyActionMemoGridLayout();
    		} else {
    			owner.applyGridLayout();
    		}
    	}
    }
}
