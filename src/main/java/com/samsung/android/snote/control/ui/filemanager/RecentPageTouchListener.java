/*
 * Drives the vertical drag of the recent pager layer that reveals or hides the page preview. Every
 * event first goes into a VelocityTracker stored on the fragment. Touches are consumed outright
 * during a delete animation, a cover change, note creation, or while note drag is unavailable or
 * the preview is animating or visible. When the preview is not touchable, events go to
 * onTouch_animationDefaultState in animation state 1. Otherwise ACTION_DOWN stores the raw start
 * point and the pager's translation. Each event derives a new translation from the finger's
 * travel, ACTION_MOVE moves or clamps the layer, and ACTION_UP or ACTION_CANCEL chooses between
 * snapping back, closing and showing the preview. The state is shared through fields on
 * MainHomeRecentFragment.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

final class RecentPageTouchListener implements View.OnTouchListener
{
	final MainHomeRecentFragment mainFragment;
	
	RecentPageTouchListener(MainHomeRecentFragment mainfragment)
	{
		this.mainFragment = mainfragment;
	}
	
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Returned as true from the not-touchable path whenever the animation state is not 1.
        boolean pageScroll = true;

        // The tracker is obtained lazily and set to null on ACTION_UP, so the next gesture starts
        // with a fresh one.
        if(this.mainFragment.mVelocityTracker == null)
        	{
            this.mainFragment.mVelocityTracker = VelocityTracker.obtain();
        	}
        if(this.mainFragment.mVelocityTracker != null)
        	{
            this.mainFragment.mVelocityTracker.addMovement(event);
        	}

        // Returning true consumes the event, so the pager cannot scroll during a delete animation.
        if (mainFragment.mProcessingDeleteAnimation)
		{
			return true;
	    } 
	    else 
	    { 
	        // The tracker is recycled before the later checks, so code below must tolerate a null
	        // tracker. The computeCurrentVelocity call is guarded for that.
	        if (MotionEvent.ACTION_UP == event.getAction() && this.mainFragment.mVelocityTracker != null) 
	        {
	            this.mainFragment.mVelocityTracker.recycle();
	            this.mainFragment.mVelocityTracker = null;
	        }
	        if ((mainFragment.mIsCoverChangeing) || (mainFragment.mIsNoteCreating))
	        {
	            return true;
	        }
	        // With note drag off, or the preview animating or visible, all touches are swallowed.
	        if ((!mainFragment.mIsSupportedNoteDrag || mainFragment.mIsPlayingPreviewAni || mainFragment.isPreviewVisible)) 
	        {
	            return true;
	        }
	        // In this path the event reaches onTouch_animationDefaultState only in animation state
	        // 1. In any other state it is consumed.
	        if(!mainFragment.mIsPreviewTouchAble) 
	        {
	        	if(this.mainFragment.mPreviewAni.getCurrentAniState() == 1)
	        	{
	        		pageScroll = this.mainFragment.onTouch_animationDefaultState(event);
	        	}
	            return pageScroll;
	        }
	        else
	        {
	            // Raw coordinates are used so that moving the pager layer does not shift the
	            // finger position being measured.
	            if (event.getAction() == MotionEvent.ACTION_DOWN) 
	            {
	                mainFragment.mTouchStartX = event.getRawX();
	                mainFragment.mTouchStartY = event.getRawY();
	                mainFragment.mPreTranslateY = mainFragment.viewPager().getTranslationY();
	                // Set on every ACTION_DOWN, before any movement is seen.
	                mainFragment.isPreviewLocked = true;
	            }
	            // The new offset is the start translation plus vertical finger travel. From a
	            // start translation of 300, a finger moved up 120 px gives 180, and one moved down
	            // 50 px gives 350.
	            float translationY = mainFragment.mPreTranslateY + (event.getRawY() - mainFragment.mTouchStartY);
	            // The page fragment gets the file manager interface again on every touchable
	            // event.
	            mainFragment.mPageFragment.setOnFileManagerInterface(mainFragment.mInterface);
	            MainHomeRecentFragment fragm = mainFragment;
	            if (MotionEvent.ACTION_DOWN == event.getAction()) 
	            {
	            	fragm.mTouchStartY = event.getRawY();
	            	// mIsClickAction is used as a "not yet dragged" flag. It stays set until the
	            	// finger moves more than 10 px.
	            	fragm.mIsClickAction = true;
	            }
	            else if (MotionEvent.ACTION_MOVE == event.getAction()) 
	            {
	            	// ACTION_MOVE does nothing once the preview is visible.
	            	if(!fragm.isPreviewVisible)
	            	{
	            		if(fragm.mVelocityTracker != null)
	            			{
	            			// Velocity is computed in pixels per 100 ms and is not read in this
	            			// method.
	            			fragm.mVelocityTracker.computeCurrentVelocity(100);
	            			}
	            		if(this.mainFragment.mIsClickAction)
	            		{
	            			// Starting at raw Y 500, a move to 505 is still a tap and is consumed.
	            			// A move to 512 ends the tap state and starts dragging.
	            			if(Math.abs(this.mainFragment.mTouchStartY - event.getRawY()) > 10){
	            				this.mainFragment.mIsClickAction = false;
	            			}
	            			else{
	            				return true;
	            			}
	            		}

	            		// The locked drag applies only in animation state 0 with isPreviewLocked
	            		// set, and only while the finger is above its start point, which makes
	            		// translationY smaller than mPreTranslateY.
	            		if ((mainFragment.isCoverLocked && (mainFragment.mPreviewAni.getCurrentAniState() == 0) && this.mainFragment.isPreviewLocked && (mainFragment.mTouchStartY - event.getRawY() > 0.0F))) 
	            		{
	            			fragm = this.mainFragment;
	            			// Once the drag passes ANI_CENTER_TOUCH_ENABLE_DISTANCE, page scrolling is frozen so
	            			// the horizontal pager does not also move.
	            			if ((!fragm.viewPager().getPageScrollHold())
	            					&& (((fragm.mPreTranslateY - translationY) > fragm.ANI_CENTER_TOUCH_ENABLE_DISTANCE)))
	            			{
	            				fragm.viewPager().setPageScrollHold(true);
	            			}
	            			// The offset is clamped to the range 0 to the end of the move band.
	            			if(translationY > this.mainFragment.mPreviewAni.getAniVeticalMoveMaxCoorY()){
	            				// Above the band end, the offset is pinned to it. Below 0 it is
	            				// pinned to 0, so both setters see a value in range.
	            				translationY = this.mainFragment.mPreviewAni.getAniVeticalMoveMaxCoorY();
	            			}else{
	            				if(translationY < 0.0F){
	            					translationY = 0.0F;
	            				}
	            			}
	            			// Translation and alpha are both set from the same clamped value,
	            			// which keeps the fade in step with the movement.
	            			fragm.setPreviewTranslationY(translationY);
	                        this.mainFragment.setPreviewAlpha(translationY);
	                        return true;
	            		}
	            		// When unlocked, the layer follows the finger inside (0, end of the move band).
	            		// Reaching the band's end snaps it there and shows the preview once,
	            		// since the guard skips it if already there.
	            		if (!mainFragment.isCoverLocked && !this.mainFragment.isPreviewLocked){
	            			// With a band end of 600, an offset of 300 just moves the layer. An
	            			// offset of 650 snaps it to 600 and calls showPreview, but only if the
	            			// pager was not already at 600.
	            			if((this.mainFragment.mPreviewAni.getAniVeticalMoveMaxCoorY() > translationY) && (translationY > 0.0F)){
	            				this.mainFragment.setPreviewTranslationY(translationY);
	            			}else{
	            				if((this.mainFragment.mPreviewAni.getAniVeticalMoveMaxCoorY() <= translationY) &&
	            					this.mainFragment.viewPager().getTranslationY() != this.mainFragment.mPreviewAni.getAniVeticalMoveMaxCoorY() )
	            				{
	            					this.mainFragment.setPreviewTranslationY(this.mainFragment.mPreviewAni.getAniVeticalMoveMaxCoorY());
	            					this.mainFragment.showPreview();
	            		        }
	            		     }	
	            		 }
	            	}
	            } else if (MotionEvent.ACTION_UP == event.getAction()) 
	            {
			        // If mIsClickAction is still set, the finger never passed 10 px, so the release
			        // counts as a tap and hides the preview.
			        if (!mainFragment.mIsClickAction) {
			            // A release above the move band's start snaps back, or hides the preview when the
			            // cover is locked.
			            if ((mainFragment.mPreviewAni.getAniVeticalMoveMinCoorY() > translationY)) {
			                // When unlocked, the return-to-centre animation plays and scrolling
			                // and touch are released only in animation state 0. In other states
			                // nothing happens except the mode reset below.
			                if (!mainFragment.isCoverLocked) {
			                    if (mainFragment.mPreviewAni.getCurrentAniState() == 0) {
			                        mainFragment.mPreviewAni.playOrgCenterAni(mainFragment.mRecentCenterView);
			                        mainFragment.viewPager().setPageScrollHold(false);
			                        mainFragment.viewPager().setTouched(false);
			                    }
			                    
			                }  else {
			                	// With a locked cover, a release above the band start closes the
			                	// preview instead of snapping back.
			                	mainFragment.closePreview();
			                }
			                // The pager mode goes back to 0 after both the locked and the unlocked
			                // release above the band start.
			                mainFragment.viewPager().setMode(0);
			            } else if (mainFragment.isCoverLocked && mainFragment.mPreviewAni.getCurrentAniState() == 0 && (mainFragment.mPageFragContainer.getAlpha() < 1.0f)) {
			                // This applies to a locked cover in state 0 whose preview is still
			                // partly faded. A release between 0 and the hide coordinate closes the
			                // preview. Any other release restores the start translation and alpha
			                // and frees scrolling.
			                if (mainFragment.mPreviewAni.getAniVeticalHideCoorY() > translationY && translationY > 0.0F) {
			                     mainFragment.closePreview();
			                } else {
			                    mainFragment.setPreviewTranslationY(mainFragment.mPreTranslateY);
			                    mainFragment.setPreviewAlpha(mainFragment.mPreTranslateY);
			                    mainFragment.viewPager().setPageScrollHold(false);
			                }
			            } else if (!mainFragment.isCoverLocked && (mainFragment.viewPager().getTranslationY() != mainFragment.mPreviewAni.getAniVeticalMoveMaxCoorY())) {
			                    // An unlocked release at or below the band start shows the
			                    // preview, unless the pager already sits at the band end.
			                    mainFragment.showPreview();
			            }
			        } else {
			            mainFragment.closePreview();
			        }
	            }else if (MotionEvent.ACTION_CANCEL == event.getAction()) 
	            {
			        // ACTION_CANCEL mirrors ACTION_UP, except that an undragged cancel is not
			        // treated as a tap, because the first branch requires a finished drag.
			        if (!mainFragment.mIsClickAction && (mainFragment.mPreviewAni.getAniVeticalMoveMinCoorY() > translationY) && !mainFragment.isCoverLocked) {
			        	// Stepping to the previous item and then scrolling to mRecentPosition
			        	// re-aligns the pager with animation.
			        	mainFragment.viewPager().setCurrentItem(mainFragment.mRecentPosition - 1);
			        	mainFragment.viewPager().setCurrentItem(mainFragment.mRecentPosition, true);
			            // As on release, the layer returns to centre and the pager's scroll hold,
			            // touch state and mode are reset.
			            mainFragment.mPreviewAni.playOrgCenterAni(mainFragment.mRecentCenterView);
			            mainFragment.viewPager().setPageScrollHold(false);
			            mainFragment.viewPager().setTouched(false);
			            mainFragment.viewPager().setMode(0);
                    } else if (mainFragment.isCoverLocked && mainFragment.mPreviewAni.getCurrentAniState() == 0 && (mainFragment.mPageFragContainer.getAlpha() < 1.0f)) {
			            // Same locked, partly faded rule as on release. Between 0 and the hide
			            // coordinate the preview closes. Otherwise the start position and alpha
			            // are restored.
			            if ((mainFragment.mPreviewAni.getAniVeticalHideCoorY() > translationY) && translationY > 0.0f)	{
			            	mainFragment.closePreview();
			            } else {
			                mainFragment.setPreviewTranslationY(mainFragment.mPreTranslateY);
			                mainFragment.setPreviewAlpha(mainFragment.mPreTranslateY);
			                mainFragment.viewPager().setPageScrollHold(false);
			            }
			        } else if (!mainFragment.isCoverLocked && (mainFragment.viewPager().getTranslationY() != mainFragment.mPreviewAni.getAniVeticalMoveMaxCoorY())) {
			            	// An unlocked cancel that matches neither earlier branch shows the
			            	// preview, unless the pager is already at the band end.
			            	mainFragment.showPreview();
			        }
		        }
	            // In the touchable path, every event is consumed, so the pager's own handling does
	            // not run.
	            return true;
	        }        
	    }
	}
}
