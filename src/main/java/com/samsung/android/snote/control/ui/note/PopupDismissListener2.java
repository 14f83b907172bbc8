/*
 * Dismiss handler for the insert-object popup: it closes the insert menu through the owning
 * listener's host, re-enables pen input, and turns tooltips off when the canvas is in pen mode.
 */
package com.samsung.android.snote.control.ui.note;

import android.widget.PopupWindow;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;

final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final ActionBarListener2 parent;

    PopupDismissListener2(ActionBarListener2 eyelash) {
        this.parent = eyelash;
    }

    @Override
    public final void onDismiss() {
        this.parent.host.objectPanel.dismissInsertMenu();
        this.parent.host.setPenInputEnabled(true);
        if (this.parent.host.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN) {
            this.parent.host.editState2.setToolTipEnabled(false);
        }
    }
}
