/*
 * Does the same reset as PassThroughTouchListener (scale detector, cleared highlight, no-selection
 * position) but returns true, consuming the event so the view itself never handles it.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.MotionEvent;
import android.view.View;

final class ResetOnTouchListener implements View.OnTouchListener {
    final ViewByResultFragment owner;

    ResetOnTouchListener(ViewByResultFragment viewbyresultfragment) {
        owner = viewbyresultfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        owner.scaleDetector.onTouchEvent(motionevent);
        owner.highlightSelection(false);
        owner.selectedPosition = (new int[] {
            -1, 0, -1, 0
        });
        return true;
    }
}
