/*
 * When the field loses focus, clears the error on heightEdit and commits the view's text through
 * ArrangePanel.applyTextChange with index 1.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.View;

final class WidthFocusListener implements View.OnFocusChangeListener {
    final ArrangePanel panel;

    WidthFocusListener(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
	if (!focused) {
            this.panel.heightEdit.setError(null);
            this.panel.applyTextChange(view, 1);
        }
    }
}
