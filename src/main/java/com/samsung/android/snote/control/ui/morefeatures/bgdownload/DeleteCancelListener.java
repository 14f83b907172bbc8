/*
 * Handles the delete dialog's cancel button: onClick does nothing, so the item and its files stay
 * as they were.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.DialogInterface;

/**
 * Listener for CANCEL button
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final BgDownloadAdapter adapter;
	
	DeleteCancelListener(BgDownloadAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Nothing to do here
	}
}
