/*
 * Callback interface that receives whether an export ended in success.
 */
package com.samsung.android.snote.control.core.fileconverter;

public interface ExportCallback {
	void onFinished(boolean success);
}
