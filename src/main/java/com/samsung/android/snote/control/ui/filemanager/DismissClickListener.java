/*
 * Dismisses the dialog for any button index it is given, without touching the PickFragment it was
 * built with.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final PickFragment owner;
	
	DismissClickListener(final PickFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
	}
}
