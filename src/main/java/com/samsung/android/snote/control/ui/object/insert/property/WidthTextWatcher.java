/*
 * Checks each text change of the field it watches and falls back to the panel's size limits when
 * the check fails.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Restores the height field when its text is not a valid number.
 */
final class WidthTextWatcher implements TextWatcher {
    final ArrangePanel panel;

    WidthTextWatcher(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int count, int before) {
        String value = charSequence.toString();
        // The text is checked against heightEdit. When trimToTwoDecimals returns false,
        // applySizeLimits runs with index 1, the index WidthFocusListener and
        // WidthEditorActionListener pass to applyTextChange.
        if (!ArrangePanel.trimToTwoDecimals(this.panel, this.panel.heightEdit, value)) {
            ArrangePanel.applySizeLimits(this.panel, 1);
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
