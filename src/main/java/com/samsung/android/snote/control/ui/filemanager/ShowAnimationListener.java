/*
 * When a view animation ends, hides the fragment's delete cover frame, shows the current cover
 * view and releases the pager's scroll hold. The start and repeat callbacks do nothing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener
{
	final MainHomeRecentFragment mainFragment;
	
	ShowAnimationListener(MainHomeRecentFragment mainfragment)
	{
		this.mainFragment = mainfragment;
	}
	
	public final void onAnimationEnd(Animation animation)
	{
		// The frame is hidden before the cover is shown, and scrolling is released last, after
		// both view changes.
		this.mainFragment.deleteCoverFrame().setVisibility(View.GONE);
		this.mainFragment.currentCoverView().setVisibility(View.VISIBLE);
		this.mainFragment.viewPager().setPageScrollHold(false);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
