/*
 * Once the pickup animation on the clicked page ends, starts a drag of that page. The drag carries
 * clip data, a shadow sized by the selection count and the last clicked position as local state.
 * It then notifies the other-note listener, plays the out animation with a PageSlideListener and
 * clears clickedItem.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.ClipData;
import android.view.View;
import android.view.animation.Animation;

/**
 * 페이지 drag 관련 AnimationListener
 *
 */
final class PageDragAnimationListener implements Animation.AnimationListener {

	final NoteItemLongClickListener owner;

	PageDragAnimationListener(NoteItemLongClickListener noteItemLongClickListener) {
		this.owner = noteItemLongClickListener;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onAnimationEnd(Animation animation) {
		// Detaching first stops a later run of aniIn from starting another drag.
		this.owner.fragment.aniIn.setAnimationListener(null);
		ClipData.Item item = new ClipData.Item("other note page");
		String[] clipDescription = new String[] { "snote/addpage" };
		ClipData clipData = new ClipData("com.samsung.android.snote.addotehrnotepage",clipDescription, item);
		View view = owner.fragment.clickedItem;

		this.owner.fragment.clickedItem.startDrag(clipData,new PageDragShadowBuilder(this.owner.fragment.mActivity,	this.owner.fragment.selectedPositions.size(),view), owner.fragment.lastClickedPosition,0);
		if (this.owner.fragment.mOtherNoteClickListener != null) {
			this.owner.fragment.mOtherNoteClickListener.onPageLongClicked();
		}
		this.owner.fragment.aniOut.setAnimationListener(new PageSlideListener(this));
		this.owner.fragment.clickedItem.startAnimation(this.owner.fragment.aniOut);
		// Cleared only after the drag and animation start, since both read clickedItem.
		this.owner.fragment.clickedItem = null;
	}
}
