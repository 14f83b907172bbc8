/*
 * Dims a touched tool button to half opacity and restores it when the gesture ends, without
 * consuming the event.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tool button shows itself pressed while touched; its click still follows.
 */
final class ToolTouchListener implements View.OnTouchListener {
    final InstantMemo_Service service;

    ToolTouchListener(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1.0f);
        }
        // Returning false leaves the event to the view, so its own press handling and click
        // listener still run.
        return false;
    }
}
