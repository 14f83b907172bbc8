/*
 * Handles editor actions on its field for ArrangePanel, committing the field's text through
 * applyTextChange with index 1.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor actions of the height field in the arrange panel.
 */
final class WidthEditorActionListener implements TextView.OnEditorActionListener {
    final ArrangePanel panel;

    WidthEditorActionListener(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // A hardware ENTER key event only clears the error on heightEdit; nothing is committed on
        // this path.
        if (event != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    this.panel.heightEdit.setError(null);
                    return false;
                default:
                    break;
            }
        }

        // Next commits and clears the heightEdit error. Done commits and moves the cursor to the
        // end of heightEdit. Returning false leaves either action to default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                this.panel.applyTextChange(textView, 1);
                this.panel.heightEdit.setError(null);
                break;
            case EditorInfo.IME_ACTION_DONE:
                this.panel.applyTextChange(textView, 1);
                this.panel.heightEdit.setSelection(this.panel.heightEdit.getText().length());
                break;
            default:
                break;
        }
        return false;
    }
}
