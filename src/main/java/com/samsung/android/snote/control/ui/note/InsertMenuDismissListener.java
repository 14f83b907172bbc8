/*
 * Restores pen input after the insert-object menu popup closes: it tells the object panel the menu
 * is gone, re-enables pen input, and turns tool tips off in pen canvas mode.
 */
package com.samsung.android.snote.control.ui.note;

import android.widget.PopupWindow;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;

final class InsertMenuDismissListener implements PopupWindow.OnDismissListener {
    final NoteActionBarCallback callback;
    InsertMenuDismissListener(NoteActionBarCallback noteActionBarCallback) {
        callback = noteActionBarCallback;
    }

    @Override
    public final void onDismiss() {
        callback.note.objectPanel.dismissInsertMenu();
        callback.note.setPenInputEnabled(true);
        if (callback.note.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN) {
            callback.note.editState2.setToolTipEnabled(false);
        }
    }
}
