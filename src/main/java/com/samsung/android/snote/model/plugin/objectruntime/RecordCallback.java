/*
 * Reports a recording's outcome: the file path on success, or failure without details.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

public interface RecordCallback {
	void onRecordComplete(String filePath);

	void onRecordFailed();
}
