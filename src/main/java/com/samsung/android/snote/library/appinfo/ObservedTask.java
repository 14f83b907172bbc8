/*
 * Contract for tasks tracked by ObservedTaskManager: a lookup tag and the current AsyncTask
 * status.
 */
package com.samsung.android.snote.library.appinfo;

import android.os.AsyncTask;

public interface ObservedTask {

	public String getTag();

	public AsyncTask.Status getTaskStatus();

}
