package com.samsung.android.snote.control.ui.note;

import android.widget.PopupWindow;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;

/**
 * Restores the note state when a popup is dismissed
 */
final class PopupDismissListener4 implements PopupWindow.OnDismissListener {
    /**
     * Menu manager for Action Bar
     */
    final NoteMenuHandler menuHandler;

    /**
     * Constructor
     *
     * @param menuHandler menu items
     */
    PopupDismissListener4(final NoteMenuHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public final void onDismiss() {
        // Pen input is enabled again on every dismiss. Tooltips are turned off only in pen mode.
        this.menuHandler.noteView.objectPanel.dismissInsertMenu();

        this.menuHandler.noteView.setPenInputEnabled(true);

        if (this.menuHandler.noteView.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN) {
            this.menuHandler.noteView.editState2.setToolTipEnabled(false);
        }

    }
}
