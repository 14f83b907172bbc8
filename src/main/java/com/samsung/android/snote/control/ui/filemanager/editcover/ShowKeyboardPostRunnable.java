/*
 * Hands the work to ShowKeyboardRunnable on the UI thread, so it can be run from any thread;
 * activity.context must be an Activity or the cast fails.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.app.Activity;

final class ShowKeyboardPostRunnable implements Runnable 
{
	final EditCoverMainActivity activity;

	ShowKeyboardPostRunnable(EditCoverMainActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
		((Activity)activity.context).runOnUiThread(new ShowKeyboardRunnable(this));
	}
}
