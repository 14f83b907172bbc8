/*
 * When a view animation ends, hides the fragment's delete cover frame and then calls
 * MediaRefresher with the fragment's context and a null path. The start and repeat callbacks do
 * nothing.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.snote.control.core.media.MediaRefresher;

final class HideAnimationListener implements Animation.AnimationListener
{
	
	final MainHomeRecentFragment mainFragment;
	
	HideAnimationListener(MainHomeRecentFragment mainfragment)
	{
		this.mainFragment = mainfragment;
	}
	
	public final void onAnimationEnd(Animation animation)
	{
		// This runs only when the animation finishes, so the frame stays visible while the
		// animation plays.
		this.mainFragment.deleteCoverFrame().setVisibility(View.GONE);
		MediaRefresher.refreshMedia(this.mainFragment.mContext, null);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
}
