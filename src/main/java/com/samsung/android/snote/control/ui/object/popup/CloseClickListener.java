/*
 * Cancel handler for the rename dialog. It turns the dialog's positive button back on if needed,
 * closes the dialog, and then ends the active control on the owner's pen.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
	final ObjectPopupMenu owner;

	CloseClickListener(ObjectPopupMenu objectContextMenu) {
		owner = objectContextMenu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Re-enable the positive button of the rename dialog before closing.
		if (!owner.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
			owner.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		}
		dialog.dismiss();
		owner.pen.closeActiveControl();
	}
}
