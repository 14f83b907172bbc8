/*
 * Handles taps on the preview gallery of a RecentFragment. It records the tapped index in
 * currentIndex and shrinks the tapped view to 0.9 scale over 150 ms, with PreviewAnimEndListener
 * notified. It then disables the gallery to block further taps while that runs, except for a
 * special-folder note in the fallback branch, where the gallery stays enabled.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AdapterView;

import com.samsung.android.snote.control.core.common.CoverUtils;

final class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final RecentFragment owner;

    RecentItemClickListener(RecentFragment recentfragment) {
        this.owner = recentfragment;
    }
    
	public final void onItemClick(AdapterView<?> parent, View view, int position, long itemId){
		if (this.owner.pagerView != null)
	    {
	           // The touched child is preferred, and its tag must be an Integer holding its
	           // preview index.
	           View childView = this.owner.pagerView.getTouchedView();
	           if ((childView != null) && (childView.getTag() != null) && (this.owner.pagerView.isEnabled())) {
                   this.owner.currentIndex = ((Integer)childView.getTag()).intValue();
                   ViewPropertyAnimator animator = childView.animate();
                   if (animator != null)
                       animator.scaleX(0.9F).scaleY(0.9F).setDuration(150L).setListener(new PreviewAnimEndListener(this.owner, position,animator));
               } else if ((childView == null) && (view != null) && (this.owner.pagerView.isEnabled())) {
                   this.owner.currentIndex = position;
                   ViewPropertyAnimator animator = view.animate();
                   if (animator != null)
                       animator.scaleX(0.9F).scaleY(0.9F).setDuration(150L).setListener(new PreviewAnimEndListener(this.owner, position,animator));
                   // For a special-folder note, the gallery is left enabled and the method returns
                   // before disabling it.
                   if(CoverUtils.isSpecialFolder(this.owner.getCurrentNote().path)){
		               this.owner.pagerView.setEnabled(true);
		               return;
		           }
	           }
	           else{
		           // A disabled gallery, or a touched child without a tag, leaves everything
		           // unchanged.
		           return;
	           }
		       // Reached after the tagged-child branch, or after the fallback for a note outside a
		       // special folder.
		       this.owner.pagerView.setEnabled(false);
	    }
	}
}
