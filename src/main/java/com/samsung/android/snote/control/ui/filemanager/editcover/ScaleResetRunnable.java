/*
 * Animates a view back to full scale over 100 ms, undoing an earlier shrink.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.view.View;

final class ScaleResetRunnable implements Runnable
{
	final EditCoverActivity activity;
	final View view;
	
	ScaleResetRunnable(EditCoverActivity activity, View view) 
	{
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		// Clearing the listener matters because a ViewPropertyAnimator keeps its listener between
		// animations, so an earlier end listener would fire again.
		view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).setListener(null);
	}
}
