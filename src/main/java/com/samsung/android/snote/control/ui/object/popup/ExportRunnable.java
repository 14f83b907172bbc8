/*
 * Copies the popup menu's pending selection, object type, bounds and zoom into the context menu,
 * then starts a ModeLoaderTask on it.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.element.control.ModeLoaderTask;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;

import java.util.ArrayList;

final class ExportRunnable implements Runnable {
	final ObjectPopupMenu owner;

	ExportRunnable(ObjectPopupMenu popupMenu) {
		owner = popupMenu;
	}

	@Override
	public final void run() {
		// Hand the pending selection over to the context menu and start the loader task.
		final ObjectContextMenu referenceEditor = owner.pen;
		final ArrayList actionFigures = ObjectPopupMenu.selectedObjects;
		final int checkBoxSelectedIndex = owner.pendingObjectType;
		final Rect formulaBounds = owner.formulaRect;
		final float zoomScale = owner.scale;
		// Without a note editor nothing is copied and no task starts, so the context menu keeps
		// its previous values.
		if (referenceEditor.noteEditor != null) {
			// The object list is a static field, shared by every ObjectContextMenu rather than set
			// per instance.
			ObjectContextMenu.sharedObjectList = actionFigures;
			referenceEditor.objectRect = formulaBounds;
			referenceEditor.selectedIndex = checkBoxSelectedIndex;
			referenceEditor.zoomScale = zoomScale;
			new ModeLoaderTask(referenceEditor).execute();
		}
	}
}
