/*
 * Handles drag and drop onto the note canvas and inserts the dropped ClipData at the drop point.
 * onDrag returns true for ACTION_DRAG_STARTED, so the listener goes on receiving events for that
 * drag. On ACTION_DROP it builds an ExternalDataInserter and posts a ClipDataInsertTask to the
 * inserter's uiHandler. The insertion therefore runs as a posted task after the drag callback has
 * returned.
 */
package com.samsung.android.snote.control.ui.note;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.graphics.Point;
import android.view.DragEvent;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnDragListener;
import com.samsung.android.snote.control.ui.object.insert.ClipDataInsertTask;
import com.samsung.android.snote.control.ui.object.insert.ExternalDataInserter;
import com.samsung.android.snote.library.log.Logger;

final class DragEventHandler implements OnDragListener {
    final NoteActionBar actionBar;

    DragEventHandler(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }

    @TargetApi(16)
    @Override // com.samsung.android.snote.control.core.note.settings.OnDragListener
    public final boolean onDrag(DragEvent dragEvent) {
        boolean accepted = true;
        // result stays false for every action except a drag start or an accepted drop. accepted
        // only turns false when a drop is refused because of its label.
        boolean result = false;
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                result = true;
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
            case DragEvent.ACTION_DRAG_ENDED:
            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                // Drops while the canvas is in CANVAS_MODE_VIEW are ignored and return false. When
                // editState is null the drop still goes on to be processed.
                if (this.actionBar.editState != null && this.actionBar.editState.canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
                    break;
                }
                ClipData clipData = dragEvent.getClipData();
                // A drop with no ClipData or no ClipDescription returns false without inserting
                // anything.
                if (clipData != null && dragEvent.getClipDescription() != null) {
                    // The label may be null, and such drops are accepted just like any label other
                    // than the one excluded below.
                    CharSequence label = dragEvent.getClipDescription().getLabel();
                    // Drags of e-mail message list items are not accepted
                    if (label != null && !label.equals("com.android.email.MESSAGE_LIST_ITEMS") || label == null) {
                        // Drop coordinates are truncated to whole pixels; for example, (120.7,
                        // 45.2) becomes Point(120, 45).
                        Point point = new Point((int) dragEvent.getX(), (int) dragEvent.getY());
                        ExternalDataInserter inserter = new ExternalDataInserter(this.actionBar.getActivity(),
                                this.actionBar.noteSession, this.actionBar.textManager);
                        inserter.uiHandler.post(new ClipDataInsertTask(inserter, point, clipData));
                    } else {
                        accepted = false;
                    }
                    result = accepted;
                }
                break;
            default:
                // Any action code outside the six handled ones is logged and returns false.
                Logger.d("NoteActionBar", "unknown type of drag action");
                break;
        }
        return result;
    }
}
