/*
 * OK handler of the rename dialog. It sets the voice tag title from the editor text, dismisses the
 * dialog, and then closes the pen's active control.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

final class RenameClickListener implements DialogInterface.OnClickListener {
	final ObjectPopupMenu owner;

	RenameClickListener(ObjectPopupMenu objectContextMenu) {
		owner = objectContextMenu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.titleEditor.getText().toString() != null)
			owner.setVoiceTagTitle(owner.titleEditor.getText().toString());
		dialog.dismiss();
		owner.pen.closeActiveControl();
	}
}
