/*
 * Handles editor actions on its field for ArrangePanel. A hardware ENTER key event only clears the
 * error on widthEdit. The IME Next action commits the field's text through applyTextChange with
 * index 0.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor actions of the width field in the arrange panel.
 */
final class HeightEditorActionListener implements TextView.OnEditorActionListener {
    final ArrangePanel panel;

    HeightEditorActionListener(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    this.panel.widthEdit.setError(null);
                    return false;
                default:
                    break;
            }
        }

        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                this.panel.applyTextChange(v, 0);
                break;
            default:
        }
        // Returning false leaves the action unconsumed, so default handling, such as moving focus
        // on Next, still happens.
        return false;
    }
}
