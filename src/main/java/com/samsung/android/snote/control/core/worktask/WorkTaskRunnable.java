/*
 * Base class for work run through WorkTaskManager; its bundle is what gets handed to the response
 * after run.
 */
package com.samsung.android.snote.control.core.worktask;

import android.os.Bundle;

public abstract class WorkTaskRunnable implements Runnable {
	protected final Bundle							mBundle;
	public WorkTaskRunnable(final Bundle bundle) {
		mBundle = bundle;
	}
}
