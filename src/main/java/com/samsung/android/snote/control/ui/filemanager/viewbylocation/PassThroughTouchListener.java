/*
 * Feeds each touch to the owner's scale detector, drops any key-driven highlight and resets
 * selectedPosition to its no-selection value. It then returns false so the touched view still
 * handles the event normally.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.MotionEvent;
import android.view.View;

final class PassThroughTouchListener implements View.OnTouchListener {
    final ViewByResultFragment owner;

    PassThroughTouchListener(ViewByResultFragment viewbyresultfragment) {
        owner = viewbyresultfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        owner.scaleDetector.onTouchEvent(motionevent);
        owner.highlightSelection(false);
        owner.selectedPosition = (new int[] {
            -1, 0, -1, 0
        });
        return false;
    }
}
