/*
 * Reacts to a private command from the writing buddy. Only the action string CLOSED is handled,
 * and it commits widthEdit through applyTextChange with index 0.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.os.Bundle;

import com.samsung.android.writingbuddy.WritingBuddyImpl;

/**
 * Applies the width field once the writing buddy is closed.
 */
final class PrivateCommandListener implements WritingBuddyImpl.OnPrivateCommandListener {
    final ArrangePanel panel;

    PrivateCommandListener(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    public final boolean onPrivateCommand(int focusedViewId, CharSequence action, Bundle data) {
        // action must not be null, since toString() is called on it.
        if (action.toString().equals("CLOSED")) {
            this.panel.applyTextChange(this.panel.widthEdit, 0);
            // Moves the cursor to the end of the committed text. Returning false leaves the
            // command unconsumed.
            this.panel.widthEdit.setSelection(this.panel.widthEdit.getText().length());
        }
        return false;
    }
}
