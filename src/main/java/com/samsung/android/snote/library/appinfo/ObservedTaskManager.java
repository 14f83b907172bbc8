/*
 * Process-wide registry of running ObservedTask objects. ObservedAsyncTask adds and removes
 * entries in the package-visible tasks Vector. findTask looks tasks up by tag and caches the last
 * hit in currentTag and currentTask.
 */
package com.samsung.android.snote.library.appinfo;

import java.util.Vector;

public class ObservedTaskManager {

	private static volatile ObservedTaskManager instance;

	/** 작업중인 task list */
	final Vector<ObservedTask> tasks = new Vector<ObservedTask>();

	/** 마지막으로 찾은 task */
	volatile ObservedTask currentTask;

	/** current cached tag */
	volatile String currentTag;

	private ObservedTaskManager() {

	}

	/**
	 * returns a single object of ObservedTaskManager
	 * 
	 * @return the shared ObservedTaskManager
	 */
	public static ObservedTaskManager getInstance() {
		// Double-checked locking, which depends on instance being volatile so no thread sees a
		// half-built manager.
		if (instance == null) {
			synchronized (ObservedTaskManager.class) {
				if (instance == null) {
					instance = new ObservedTaskManager();
				}
			}
		}

		return instance;
	}

	public ObservedTask findTask(String jobTag) {
		if (jobTag != null) {
			// A repeated tag returns the cached task without a scan. A null tag, or a tag that no
			// listed task has, returns null.
			if (jobTag.equals(currentTag)) {
				return currentTask;
			}

			for (ObservedTask task : tasks) {
				if (jobTag.equals(task.getTag())) {
					currentTag = jobTag;
					currentTask = task;

					return task;
				}
			}
		}

		return null;
	}

}
