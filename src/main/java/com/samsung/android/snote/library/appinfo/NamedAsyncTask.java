package com.samsung.android.snote.library.appinfo;

import android.os.AsyncTask;

/**
 * A background task of the page screens, run with string arguments and one result object; it
 * lists itself with the shared ObservedTaskManager while it runs, under its class name.
 */
public abstract class NamedAsyncTask extends AsyncTask<Object, Object, Object> implements ObservedTask {

	@Override
	protected void onPreExecute() {
		ObservedTaskManager.getInstance().tasks.add(this);
	}

	@Override
	protected void onPostExecute(Object result) {
		unlist();
	}

	@Override
	protected void onCancelled() {
		unlist();
	}

	private void unlist() {
		ObservedTaskManager manager = ObservedTaskManager.getInstance();
		if (manager.currentTask == this) {
			manager.currentTask = null;
			manager.currentTag = null;
		}
		manager.tasks.remove(this);
	}

	/** The name that the task list finds this task by. */
	public String getTaskName() {
		return getClass().getName();
	}

	@Override
	public String getTag() {
		return getTaskName();
	}

	@Override
	public AsyncTask.Status getTaskStatus() {
		return getStatus();
	}
}
