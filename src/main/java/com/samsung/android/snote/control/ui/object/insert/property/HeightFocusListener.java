/*
 * When the field loses focus, clears the error on widthEdit and commits the view's text through
 * ArrangePanel.applyTextChange with index 0.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.View;

final class HeightFocusListener implements View.OnFocusChangeListener {
    final ArrangePanel panel;

    HeightFocusListener(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
    	if (!focused) {
            this.panel.widthEdit.setError(null);
            this.panel.applyTextChange(view, 0);
        }
    }
}
