/*
 * Handles generic touch events on the canvas in three steps: pen-up bookkeeping, opening a link
 * under the pen on release, and collecting strokes into a stroke frame. The isPenUpHandled flag on
 * the canvas helper ensures pen history is reset at most once until the flag is cleared. A
 * multi-pointer event sets the flag without any reset.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.control.core.clipboard.SorController;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnGenericTouchListener;

import java.util.ArrayList;

final class PenStrokeTouchListener implements OnGenericTouchListener {
    final NoteCanvasController noteCanvas;

    PenStrokeTouchListener(NoteCanvasController canvas) {
        this.noteCanvas = canvas;
    }

    @Override
    public final boolean onGenericTouch(View v, MotionEvent event) {
        if(event == null) {
            return false;
        }

        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        NoteCanvasController canvas = this.noteCanvas;
        int actionId = event.getAction() & MotionEvent.ACTION_MASK;
        // Any event with more than one pointer marks pen-up as handled, so the later
        // single-pointer up skips the history reset.
        if (event.getPointerCount() > 1) {
            canvas.canvasHelper.isPenUpHandled = true;

        } else {
            switch (actionId) {
                case MotionEvent.ACTION_UP:
                    if (!canvas.canvasHelper.isPenUpHandled) {
                        canvas.canvasHelper.isPenUpHandled = true;
                        canvas.canvasHelper.resetPenHistory();
                    }
                    break;
            }
        }

        if (this.noteCanvas.overlayController != null) {
            if (action == MotionEvent.ACTION_UP) {
                // On up, text at the raw point is treated as a URL. When text is found, it is
                // opened and stroke recording is skipped.
                String url = this.noteCanvas.overlayController.getTextAt((int) event.getRawX(), (int) event.getRawY());
                if (url != null) {
                    this.noteCanvas.overlayController.openUrl(url);
                    return false;
                }
            }
        }

        NoteCanvasController canvas1 = this.noteCanvas;
        // Records strokes only in stroke frame mode 1 and pen canvas mode, for a stylus, or for
        // finger or mouse while finger drawing is on; each recorded stroke goes into the frame.
        if (canvas1.objectManager.getStrokeFrameMode() == 1
            && (canvas1.canvasHelper.canvasMode == CanvasMode.CANVAS_MODE_PEN && event.getToolType(0) == 2
            || canvas1.canvasHelper.canvasMode == CanvasMode.CANVAS_MODE_PEN
                && (event.getToolType(0) == 1 || event.getToolType(0) == 3) && canvas1.note.isFingerDrawing)) {
            switch(event.getAction()) {
                case 1:
                    SorController sorController = canvas1.objectManager.sorController;
                    if(sorController.strokes == null) {
                        sorController.strokes = new ArrayList<>();
                    }

                    // Keeps a copy of the most recent stroke on the page
                    SpenObjectStroke objectStroke = new SpenObjectStroke();
                    int objectCount = sorController.noteDocument.getCurrentPageDoc().getObjectCount(true);

                    // Scans from the newest object backward and copies the first object of type 1.
                    // If none exists, the blank stroke is still added.
                    for(int i = objectCount - 1; i >= 0; --i) {
                        SpenObjectBase object = sorController.noteDocument.getCurrentPageDoc().getObject(i);
                        if(object.getType() == 1) {
                            objectStroke.copy(object);
                            break;
                        }
                    }

                    sorController.strokes.add(objectStroke);
                    // A frame is inserted after every recorded stroke, using the note's canvas
                    // layout.
                    canvas1.objectManager.insertStrokeFrame(canvas1.note.getCanvasLayout());
                    break;
                default:
                    break;
            }
        }


        // Every path returns false, so the event is never consumed here.
        return false;
    }
}
