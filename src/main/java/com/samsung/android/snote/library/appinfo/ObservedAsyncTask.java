/*
 * AsyncTask base that adds itself to the shared ObservedTaskManager list in onPreExecute and
 * removes itself in onPostExecute or onCancelled. This lets findTask locate running tasks by tag.
 * Subclasses overriding these hooks must call super, or the task is never listed or never leaves
 * the list.
 */
package com.samsung.android.snote.library.appinfo;

import android.os.AsyncTask;

import com.samsung.android.snote.library.debuglog.Logger;

public abstract class ObservedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements ObservedTask {

	private ObservedTaskManager taskManager;

	public ObservedAsyncTask() {
		if (taskManager == null) {
			// All instances share the single process-wide manager, so tasks from any subclass land
			// in the same list.
			taskManager = ObservedTaskManager.getInstance();
		}
	}

	@Override
	public void onPreExecute() {
		addTask(this);
	}

	@Override
	public void onPostExecute(Result result) {
		removeTask(this);
	}

	@Override
	protected void onCancelled(Result result) {
		super.onCancelled(result);

		removeTask(this);
	}

	private void addTask(ObservedTask task) {
		if (taskManager != null) {
			ObservedTaskManager manager = taskManager;
			if (task != null) {
				Logger.info("ObservedAsyncTaskManager", "addTask " + task.getTag());
				manager.tasks.add(task);
			}
		}
	}

	private void removeTask(ObservedTask task) {
		if (taskManager != null) {
			ObservedTaskManager manager = taskManager;
			if (task != null) {
				// 캐시된 task 가 제거되면 캐시도 비움
				if (task == manager.currentTask) {
					// Clearing the cache here stops findTask from returning a task that has
					// already left the list.
					manager.currentTask = null;
					manager.currentTag = null;
				}
				manager.tasks.remove(task);
				Logger.info("ObservedAsyncTaskManager", "removeTask " + task.getTag());
			}
		}
	}

	/**
	 * Exposes AsyncTask's own status through ObservedTask, so callers holding only the interface
	 * can check whether the task is pending, running or finished.
	 */
	@Override
	public final AsyncTask.Status getTaskStatus() {
		return getStatus();
	}

}
