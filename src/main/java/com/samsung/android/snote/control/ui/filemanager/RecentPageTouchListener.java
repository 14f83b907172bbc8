package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Touch listener for the recent pager. It either passes touches to the pager or drags the preview
 * layer vertically.
 */
final class RecentPageTouchListener implements View.OnTouchListener
{
	final MainHomeRecentFragment mainFragment;
	
	RecentPageTouchListener(MainHomeRecentFragment mainfragment)
	{
		this.mainFragment = mainfragment;
	}
	
    public final boolean onTouch(View v, MotionEvent event)
    {
        boolean pageScroll = true;

        // The tracker is shared on the fragment and created lazily on the first event after each
        // release.
        if(this.mainFragment.velocityTracker == null)
        	{
            this.mainFragment.velocityTracker = VelocityTracker.obtain();
        	}
        if(this.mainFragment.velocityTracker != null)
        	{
            this.mainFragment.velocityTracker.addMovement(event);
        	}

        if (mainFragment.isProcessingDelete)
		{
			return true;
	    } 
	    else 
	    { 
	        // Action 1 is ACTION_UP. The tracker is recycled here, before the hold checks below,
	        // so no early return can leak it.
	        if (1 == event.getAction() && this.mainFragment.velocityTracker != null) 
	        {
	            this.mainFragment.velocityTracker.recycle();
	            this.mainFragment.velocityTracker = null;
	        }
	        if ((mainFragment.keepPageScrollHold) || (mainFragment.isPreviewHolding))
	        {
	            return true;
	        }
	        // With search off, or the preview animating or visible, all touches are swallowed.
	        if ((!mainFragment.searchEnabled || mainFragment.isPreviewAnimating || mainFragment.isPreviewVisible)) 
	        {
	            return true;
	        }
	        if(!mainFragment.isPreviewShowing) 
	        {
	        	// Only in mode 1 does the fragment handle pager touches. In any other mode the
	        	// result stays true and the touch is consumed.
	        	if(this.mainFragment.previewController.state.mode == 1)
	        	{
	        		pageScroll = this.mainFragment.handlePagerTouch(event, v);
	        	}
	            return pageScroll;
	        }
	        else
	        {
	            if (event.getAction() == MotionEvent.ACTION_DOWN) 
	            {
	                mainFragment.touchRawX = event.getRawX();
	                mainFragment.touchDownRawY = event.getRawY();
	                mainFragment.previewStartY = mainFragment.viewPager.getTranslationY();
	                mainFragment.isPreviewLocked = true;
	            }
	            // The drag offset is measured from where the pager sat at DOWN. For example, a
	            // start of 0 and a finger 40 px lower gives 40.
	            float translationY = mainFragment.previewStartY + (event.getRawY() - mainFragment.touchDownRawY);
	            mainFragment.previewFragment.operationHandler = mainFragment.fileOperationHandler;
	            MainHomeRecentFragment fragm = mainFragment;
	            if (MotionEvent.ACTION_DOWN == event.getAction()) 
	            {
	            	fragm.touchDownRawY = event.getRawY();
	            	// isDataLoaded is used as a "not yet dragged" flag. It stays set until the
	            	// finger moves more than 10 px.
	            	fragm.isDataLoaded = true;
	            }
	            else if (MotionEvent.ACTION_MOVE == event.getAction()) 
	            {
	            	if(!fragm.isPreviewVisible)
	            	{
	            		if(fragm.velocityTracker != null)
	            			{
	            			// Units of 100 give velocity in pixels per 100 ms.
	            			fragm.velocityTracker.computeCurrentVelocity(100);
	            			}
	            		if(this.mainFragment.isDataLoaded)
	            		{
	            			// Moves of 10 px or less are swallowed, so a shaky tap is not read as
	            			// a drag.
	            			if(Math.abs(this.mainFragment.touchDownRawY - event.getRawY()) > 10){
	            				this.mainFragment.isDataLoaded = false;
	            			}
	            			else{
	            				return true;
	            			}
	            		}

	            		// When the cover is locked in mode 0, only an upward drag moves the
	            		// preview.
	            		if ((mainFragment.isCoverLocked && (mainFragment.previewController.state.mode == 0) && this.mainFragment.isPreviewLocked && (mainFragment.touchDownRawY - event.getRawY() > 0.0F))) 
	            		{
	            			fragm = this.mainFragment;
	            			// Once the drag passes scrollHoldDistance, page scrolling is frozen so
	            			// the horizontal pager does not also move.
	            			if ((!fragm.viewPager.getPageScrollHold())
	            					&& (((fragm.previewStartY - translationY) > fragm.previewController.scrollHoldDistance)))
	            			{
	            				fragm.viewPager.setPageScrollHold(true);
	            			}
	            			// The offset is clamped to the range 0 to previewPosition.
	            			if(translationY > this.mainFragment.previewController.previewPosition){
	            				translationY = this.mainFragment.previewController.previewPosition;
	            			}else{
	            				if(translationY < 0.0F){
	            					translationY = 0.0F;
	            				}
	            			}
	            			fragm.setPreviewTranslationY(translationY);
	                        this.mainFragment.setPreviewAlpha(translationY);
	                        return true;
	            		}
	            		// When unlocked, the layer follows the finger inside (0, previewPosition).
	            		// Reaching previewPosition snaps it there and shows the preview once,
	            		// since the guard skips it if already there.
	            		if (!mainFragment.isCoverLocked && !this.mainFragment.isPreviewLocked){
	            			if((this.mainFragment.previewController.previewPosition > translationY) && (translationY > 0.0F)){
	            				this.mainFragment.setPreviewTranslationY(translationY);
	            			}else{
	            				if((this.mainFragment.previewController.previewPosition <= translationY) &&
	            					this.mainFragment.viewPager.getTranslationY() != this.mainFragment.previewController.previewPosition )
	            				{
	            					this.mainFragment.setPreviewTranslationY(this.mainFragment.previewController.previewPosition);
	            					this.mainFragment.showPreview();
	            		        }
	            		     }	
	            		 }
	            	}
	            } else if (MotionEvent.ACTION_UP == event.getAction()) 
	            {
			        // If isDataLoaded is still set, the finger never passed 10 px, so the release
			        // counts as a tap and hides the preview.
			        if (!mainFragment.isDataLoaded) {
			            // A release above closeThreshold snaps back, or hides the preview when the
			            // cover is locked.
			            if ((mainFragment.previewController.closeThreshold > translationY)) {
			                if (!mainFragment.isCoverLocked) {
			                    if (mainFragment.previewController.state.mode == 0) {
			                        mainFragment.previewController.restorePosition(mainFragment.viewPager, true);
			                        mainFragment.viewPager.setPageScrollHold(false);
			                        mainFragment.viewPager.setTouched(false);
			                    }
			                    
			                }  else {
			                	mainFragment.hidePreview();
			                }
			                mainFragment.viewPager.setMode(0);
			            } else if (mainFragment.isCoverLocked && mainFragment.previewController.state.mode == 0 && (mainFragment.previewLayout.getAlpha() < 1.0f)) {
			                if (mainFragment.previewController.hideThreshold > translationY && translationY > 0.0F) {
			                     mainFragment.hidePreview();
			                } else {
			                    mainFragment.setPreviewTranslationY(mainFragment.previewStartY);
			                    mainFragment.setPreviewAlpha(mainFragment.previewStartY);
			                    mainFragment.viewPager.setPageScrollHold(false);
			                }
			            } else if (!mainFragment.isCoverLocked && (mainFragment.viewPager.getTranslationY() != mainFragment.previewController.previewPosition)) {
			                    mainFragment.showPreview();
			            }
			        } else {
			            mainFragment.hidePreview();
			        }
	            }else if (3 == event.getAction()) 
	            {
			        if (!mainFragment.isDataLoaded && (mainFragment.previewController.closeThreshold > translationY) && !mainFragment.isCoverLocked) {
			        	// Stepping to the previous item and then scrolling to currentPosition
			        	// re-aligns the pager with animation.
			        	mainFragment.viewPager.setCurrentItem(mainFragment.currentPosition - 1);
			        	mainFragment.viewPager.scrollToItem(mainFragment.currentPosition, true);
			            mainFragment.previewController.restorePosition(mainFragment.viewPager, true);
			            mainFragment.viewPager.setPageScrollHold(false);
			            mainFragment.viewPager.setTouched(false);
			            mainFragment.viewPager.setMode(0);
                    } else if (mainFragment.isCoverLocked && mainFragment.previewController.state.mode == 0 && (mainFragment.previewLayout.getAlpha() < 1.0f)) {
			            if ((mainFragment.previewController.hideThreshold > translationY) && translationY > 0.0f)	{
			            	mainFragment.hidePreview();
			            } else {
			                mainFragment.setPreviewTranslationY(mainFragment.previewStartY);
			                mainFragment.setPreviewAlpha(mainFragment.previewStartY);
			                mainFragment.viewPager.setPageScrollHold(false);
			            }
			        } else if (!mainFragment.isCoverLocked && (mainFragment.viewPager.getTranslationY() != mainFragment.previewController.previewPosition)) {
			            	mainFragment.showPreview();
			        }
		        }
	            // While the preview is showing, every event is consumed.
	            return true;
	        }        
	    }
	}
}
