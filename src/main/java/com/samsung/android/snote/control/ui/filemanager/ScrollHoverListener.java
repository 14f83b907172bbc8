/*
 * Tracks pointer hover over a HorizontalScrollView. Each move raises pendingIndex, and on the move
 * where it equals 30 a FlipperViewPopup is built and shown for the view's items. Enter and exit
 * call clearPendingIndex with 0, and every action sets a hover icon; the event is always consumed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.control.ui.filemanager.airview.FlipperViewPopup;

final class ScrollHoverListener implements View.OnHoverListener {
    final HorizontalScrollView view;
    
    ScrollHoverListener(final HorizontalScrollView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onHover(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER: {
                HorizontalScrollView.setHoverIcon(this.view, 2, 10);
                HorizontalScrollView.clearPendingIndex(this.view, 0);
                break;
            }
            case MotionEvent.ACTION_HOVER_MOVE: {
                HorizontalScrollView.setHoverIcon(this.view, 2, 10);
                // Show the preview popup once the pointer has hovered long enough.
                if (this.view.pendingIndex == 30) {
                    if (this.view.fragmentHelper != null) {
                        this.view.fragmentHelper = null;
                    }
                    // A new popup replaces any earlier one; clicks on it are forwarded through
                    // FlipperClickForwarder.
                    this.view.fragmentHelper = new FlipperViewPopup(this.view.context, view, LibraryViewAdapter2.toDisplayItem(this.view.items), new FlipperClickForwarder(this.view), 0);
                    if (!this.view.fragmentHelper.isShowing()) {
                        final FlipperViewPopup previewPopup = this.view.fragmentHelper;
                        previewPopup.displayFlipperViewPopup();
                    }
                }
                // Counting stops at 31, so the popup opens once per hover until the counter is
                // cleared; for example, starting from 0, the 31st move sees 30, shows the popup
                // and raises the counter to 31.
                if (this.view.pendingIndex <= 30) {
                    ++this.view.pendingIndex;
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_HOVER_EXIT: {
                HorizontalScrollView.setHoverIcon(this.view, 2, 1);
                HorizontalScrollView.clearPendingIndex(this.view, 0);
                break;
            }
        }
        return true;
    }
}
