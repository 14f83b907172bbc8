/*
 * Controls the pending message 1000 while a pointer hovers over the note in view mode with the
 * toolbars shown. Moving the hover removes the message, and leaving the area schedules auto-hide
 * again if no message is queued.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;

final class NoteHoverListener implements View.OnHoverListener {
    final NoteActionBar fragment;

    NoteHoverListener(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onHover(View v, MotionEvent event) {
        // Without a session or a handler there is no message to manage, so the event is passed on.
        if (fragment.noteSession == null || fragment.uiHandler == null) return false;
        if (fragment.editState2.canvasMode != CanvasMode.CANVAS_MODE_VIEW || !fragment.toolbarShown) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_MOVE:
                if (fragment.uiHandler.hasMessages(1000)) {
                    fragment.uiHandler.removeMessages(1000);
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                if (!fragment.uiHandler.hasMessages(1000)) {
                    fragment.scheduleAutoHide();
                }
                break;
            default:
                break;
        }
        // The method always returns false, so the event is never consumed and the view's own hover
        // handling still runs.
        return false;
    }
}
