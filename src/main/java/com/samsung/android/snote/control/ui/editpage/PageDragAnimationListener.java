package com.samsung.android.snote.control.ui.editpage;

import android.content.ClipData;
import android.view.View;
import android.view.animation.Animation;

/**
 * 페이지 drag 관련 AnimationListener
 *
 */
final class PageDragAnimationListener implements Animation.AnimationListener {

	/**
	 * Long-click listener whose editPage holds the drag view, the animations and the page list
	 * used here.
	 */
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
		// Detaches itself first so the fade-out cannot fire this handler again. The drag label and
		// MIME type form the contract that drop targets match on.
		this.owner.editPage.fadeOutAnim.setAnimationListener(null);
		ClipData.Item item = new ClipData.Item("other note page");
		String[] clipDescription = new String[] { "snote/addpage" };
		ClipData clipData = new ClipData("com.samsung.android.snote.addotehrnotepage",clipDescription, item);
		View view = owner.editPage.dragView;

		this.owner.editPage.dragView.startDrag(clipData,new PageDragShadowBuilder(this.owner.editPage.context,	this.owner.editPage.pages.size(),view), owner.editPage.dragItem,0);
		if (this.owner.editPage.pageSlideCallback != null) {
			this.owner.editPage.pageSlideCallback.onDragStarted();
		}
		this.owner.editPage.fadeInAnim.setAnimationListener(new PageSlideListener(this));
		this.owner.editPage.dragView.startAnimation(this.owner.editPage.fadeInAnim);
		// dragView is read before startAnimation and then cleared, so a later long press must
		// assign a new view.
		this.owner.editPage.dragView = null;
	}
}
