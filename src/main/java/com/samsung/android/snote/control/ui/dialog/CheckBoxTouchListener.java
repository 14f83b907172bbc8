/*
 * While the show-password box is pressed it stops copying its parent's drawable state and shows
 * its own. On release it copies the parent's state again.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

final class CheckBoxTouchListener implements View.OnTouchListener {

    final PasswordDialog passwordDialog;

    CheckBoxTouchListener(PasswordDialog passwordDialog) {
        this.passwordDialog = passwordDialog;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.passwordDialog.showPasswordCheck.setDuplicateParentStateEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
                this.passwordDialog.showPasswordCheck.setDuplicateParentStateEnabled(true);
                break;
        }
        // Returning false leaves the event to the box's normal handling, so a tap still toggles
        // it.
        return false;
    }
}
