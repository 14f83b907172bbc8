/*
 * Turns focus on in the arrange panel at every touch and returns false, so the touch is not
 * consumed and the touched view still handles it.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
    final ArrangePanel panel;

    PanelTouchListener(ArrangePanel arrangePanel) {
        panel = arrangePanel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        panel.setFocusEnabled(true);
        return false;
    }
}
