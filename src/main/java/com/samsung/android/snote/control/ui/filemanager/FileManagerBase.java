/*
 * Base for file-manager screens that holds the context and activity and forwards three events to a
 * FileActionCallback: dismiss, an intent with its request code, and a boolean selection or
 * processing state.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.views.FileActionCallback;

public class FileManagerBase {
	protected Context context;
	protected android.support.v4.app.FragmentActivity parentFragment;

	/**
	 * Must be assigned before any of the three forwarding methods runs, since each dereferences it
	 * without a check.
	 */
	FileActionCallback controller;

	protected final void notifyAction() {
		controller.onDismiss();
	}

	/**
	 * Nothing is launched here; the intent and request code go to the callback's onIntentResult,
	 * which decides what happens with them.
	 */
	protected final void startActivityForResultWith(Intent intent, int requestCode) {
		controller.onIntentResult(intent, requestCode);
	}

	protected final void setProcessing(boolean enabled) {
		controller.onSelectionChanged(enabled);
	}
}
