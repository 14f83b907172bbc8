/*
 * Finishes the owning PickFragment's activity when the dialog button is pressed, whatever the
 * button index.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final PickFragment owner;
	
	FinishClickListener(final PickFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
