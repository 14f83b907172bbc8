/*
 * Once mLocationTagRowCount reaches three, asks mEditViewScrollView and its parents not to
 * intercept the rest of the gesture. It returns false in every case, so the event is never
 * consumed here.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
    final AddTagActivity activity;

    ScrollTouchListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.activity.mLocationTagRowCount >= 3) {
            this.activity.mEditViewScrollView.requestDisallowInterceptTouchEvent(true);
            return false;
        }
        return false;
    }
}
