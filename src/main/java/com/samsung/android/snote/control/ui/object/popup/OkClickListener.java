/*
 * Positive-button handler that only forwards the click to the popup menu's addTransformItem; the
 * dialog and button index are ignored.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	final ObjectPopupMenu owner;

	OkClickListener(ObjectPopupMenu objectContextMenu) {
		owner = objectContextMenu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.addTransformItem();
	}
}
