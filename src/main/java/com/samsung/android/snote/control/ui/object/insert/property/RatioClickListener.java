/*
 * On a click, drops focus from the ratio checkbox and makes it unclickable, flips its checked
 * state by hand and passes the new state to the panel's listener.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.View;

/**
 * Toggles the keep-ratio checkbox and reports the new state.
 */
final class RatioClickListener implements View.OnClickListener {
    final ArrangePanel panel;

    RatioClickListener(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.ratioCheck.clearFocus();
        // RatioKeyListener makes the checkbox clickable when focus arrives by keys from the height
        // field; each click turns that off again.
        ArrangePanel.setRatioCheckClickable(this.panel, false);
        
        if (this.panel.ratioCheck.isChecked()) {
            this.panel.ratioCheck.setChecked(false);
        } else {
            this.panel.ratioCheck.setChecked(true);
        }

        this.panel.listener.setEnabled(this.panel.ratioCheck.isChecked());
    }
}
