/*
 * Negative-button callback that finishes the activity it was built with, logging first under that
 * activity's simple class name.
 */
package com.samsung.android.snote.library.appinfo;

import android.support.v4.app.FragmentActivity;

import com.samsung.android.snote.control.ui.commom.NegativeCallback;
import com.samsung.android.snote.library.debuglog.Logger;

final class FinishingNegativeCallback implements NegativeCallback {
	/** parents activity object */
	final FragmentActivity activity;
	
	
	/**
	 * Constructor
	 * 
	 * @param activ
	 *            Activity
	 */
	FinishingNegativeCallback(FragmentActivity activ) {
		this.activity = activ;
	}

	@Override
	public final void onCancel() {
		// This shows up only while DebugSettings logging is enabled, because Logger.debug returns
		// silently otherwise.
		Logger.debug(this.activity.getClass().getSimpleName(), "cancelClicked() finish");
		this.activity.finish();
	}
}
