/*
 * Tasks report 0 at start, 1 for conflicts, 2 with a count, 3 without changes.
 */
package com.samsung.android.snote.control.core.drive;

public interface ProgressCallback {
	void onProgress(int state, int count);
}
