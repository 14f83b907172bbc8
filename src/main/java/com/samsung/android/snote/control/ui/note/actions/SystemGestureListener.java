/*
 * Maps events from the system gesture service to note navigation, but only while the owner's
 * canvas is in view mode and an action bar exists.
 */
package com.samsung.android.snote.control.ui.note.actions;

import com.samsung.android.service.gesture.GestureEvent;
import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.note.NoteActionBar;

final class SystemGestureListener implements GestureListener {
    final NoteTouchListener owner;

    SystemGestureListener(NoteTouchListener outer) {
        this.owner = outer;
    }

    public final void onGestureEvent(GestureEvent event) {
        // Nothing happens without a note view or canvas model, or in any canvas mode other than
        // view mode.
        if ((this.owner.noteView != null) && (this.owner.canvasModel != null) && (this.owner.canvasModel.canvasMode == CanvasMode.CANVAS_MODE_VIEW)) {
            NoteActionBar actionBar = this.owner.noteView.getNoteView();

            if (actionBar != null) {
                // Codes 0 and 1 always move to the previous and next note. Codes 3 and 4 move to
                // the next and previous note only when air-motion page view is on. Any other code
                // is ignored.
                switch (event.getEvent()) {
                    case 0:
                        actionBar.navigationInterface.noteMovePrev();
                        break;
                    case 1:
                        actionBar.navigationInterface.noteMoveNext();
                        break;
                    case 3:
                        if (this.owner.isAirMotionPageViewOn()) {
                            actionBar.navigationInterface.noteMoveNext();
                        }
                        break;
                    case 4:
                        if (this.owner.isAirMotionPageViewOn()) {
                            actionBar.navigationInterface.noteMovePrev();
                        }
                        break;

                }
            }

        }
    }
}
