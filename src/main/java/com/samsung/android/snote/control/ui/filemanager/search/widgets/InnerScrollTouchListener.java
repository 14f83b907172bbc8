/*
 * On every touch, asks the touched view's parent not to intercept the gesture, and returns false
 * so the view still handles the event itself.
 */
package com.samsung.android.snote.control.ui.filemanager.search.widgets;

import android.view.MotionEvent;
import android.view.View;

final class InnerScrollTouchListener implements View.OnTouchListener {
    final SearchInnerScrollView scrollView;

    InnerScrollTouchListener(SearchInnerScrollView searchInnerScrollView) {
        this.scrollView = searchInnerScrollView;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
