/*
 * Wraps one WorkTaskRunnable and its ITaskResponse so the pair can run on a pool thread. The pool
 * runs getRunnable(), which executes the request and hands the task back to WorkTaskManager. The
 * manager later calls doResponse and recycle on its handler, so the object can be reused for the
 * next request.
 */
package com.samsung.android.snote.control.core.worktask;

import android.os.Process;

import com.samsung.android.snote.control.core.common.ITaskResponse;

public class WorkTask {
	/**
	 * Created once per WorkTask and kept across recycles, so the pool always receives the same
	 * Runnable object for this task.
	 */
	private final ThreadPoolRunnable			mRunnable = new ThreadPoolRunnable();	
	private ITaskResponse						mResponse;
	private WorkTaskRunnable					mRequestRunnable;
	
	public void initTask(final WorkTaskRunnable runnable, final ITaskResponse response) { 
		mRequestRunnable = runnable;
		mResponse = response;
	}
	
	public void recycle() {
		mRequestRunnable = null;
		mResponse = null;
	}
	
	public void handleState() {
		WorkTaskManager.getInstance().handleState(this);
	}
	
	public ThreadPoolRunnable getRunnable() {
		return mRunnable;
	}
	
	protected void doResponse() {
		if ( mResponse != null ) {
			mResponse.onResponse(mRequestRunnable.mBundle);
		}
	}
	
	protected class ThreadPoolRunnable implements Runnable {
		@Override
		public void run() {
			// Lowers the pool thread's priority before running the request, so the work yields to
			// foreground threads.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			final WorkTask outer = WorkTask.this;
			if ( outer != null ) {
				if (outer.mRequestRunnable != null) {
					outer.mRequestRunnable.run();
				}
				
				outer.handleState();
			}	
		}		
	}	
}
