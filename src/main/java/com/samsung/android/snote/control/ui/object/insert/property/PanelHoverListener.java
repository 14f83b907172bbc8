/*
 * Any hover event over the view re-enables focus on the ArrangePanel. Returning false leaves the
 * event unconsumed, so the view's own hover handling still runs.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.MotionEvent;
import android.view.View;

final class PanelHoverListener implements View.OnHoverListener {
    final ArrangePanel panel;

    PanelHoverListener(ArrangePanel arrangePanel) {
        this.panel = arrangePanel;
    }

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        this.panel.setFocusEnabled(true);
        return false;
    }
}
