/*
 * Receives a task's result code, 0 to 3, with the manager's stored exception.
 */
package com.samsung.android.snote.control.core.drive;

public interface ErrorCallback {
	void onError(int errorResult, Exception exception);
}
