/*
 * Back-press callback that finishes the activity passed to its constructor, logging first under
 * that activity's simple class name.
 */
package com.samsung.android.snote.library.appinfo;

import android.support.v4.app.FragmentActivity;

import com.samsung.android.snote.control.ui.commom.BackCallback;
import com.samsung.android.snote.library.debuglog.Logger;

final class FinishingBackCallback implements BackCallback {
	/** parents activity object */
	final FragmentActivity activity;
	
	
	/**
	 * Constructor
	 * 
	 * @param activ
	 *            Activity
	 */
	FinishingBackCallback(FragmentActivity activ) {
		this.activity = activ;
	}

	@Override
	public final void onBack() {
		// This is printed only when DebugSettings reports logging enabled, because Logger.debug
		// checks that flag.
		Logger.debug(this.activity.getClass().getSimpleName(), "onPressed() finish");
		this.activity.finish();
	}
}
