/*
 * Picks a recent item when the user taps it. Touches are consumed during a delete animation. They
 * are passed on while the preview container is visible, or while a cover change or note creation
 * is running. ACTION_DOWN records the touched Y. ACTION_UP scrolls the fragment's pager to the
 * item whose index is the view's tag, if the finger stayed close vertically.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.library.log.Logger;

final class RecentItemTouchListener implements View.OnTouchListener
{
	final MainHomeRecentFragment mainFragment;
	
	RecentItemTouchListener(MainHomeRecentFragment mainfragment) 
	{
		this.mainFragment = mainfragment;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		boolean ischeck = false;
		
		// This check comes first, so a delete animation blocks touches even when the later checks
		// would let them through.
		if(mainFragment.mProcessingDeleteAnimation)
	        return true;
		
		if(mainFragment.mPageFragContainer.getVisibility() == View.VISIBLE)
			return false;
		
        if ((mainFragment.mIsCoverChangeing) || (mainFragment.mIsNoteCreating))
            return false;
        
        Logger.verbose("MainHomeRecentFragment", "mRecentItemTouchListener : view.getTag() => " + v.getTag() + " , event.getAction() => " + event.getAction());
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	// Get Y of touched position.
            mainFragment.mItemTouchPosY = (int) event.getY();
            // Only ACTION_DOWN returns true, which keeps the following events of this gesture
            // coming to this listener.
            ischeck = true;
        	break;
        case MotionEvent.ACTION_UP:
        	// Only a release within 30 pixels of the touched Y selects the item.
        	if((event.getY() < (mainFragment.mItemTouchPosY + 30)) && 
        	   (event.getY() > (mainFragment.mItemTouchPosY - 30)))
        	{
        	   // With a down at Y 200, a release at 225 selects the item, while one at 235 does
        	   // not. The tag must be an Integer.
        	   int position = (Integer)v.getTag();
        	   mainFragment.viewPager().setCurrentItem(position, true);
        	}
        	break;
        }
        return ischeck;
    }
}
