/*
 * On every touch, stops toggleToolsCheckBox from copying its parent's pressed state; returning
 * false passes the event on to the box's normal handling.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

final class CheckedTouchListener implements View.OnTouchListener {

    final NoteDialogManager manager;

    CheckedTouchListener(NoteDialogManager manager) {
        this.manager = manager;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.manager.toggleToolsCheckBox.setDuplicateParentStateEnabled(false);
        return false;
    }
}
