/*
 * Detects taps on voice tags in view mode. A down on a tag sets isTouchDown, and the up that
 * follows starts playback through the size-change helper if it still lands on a tag.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.log.Logger;

final class HyperTextTouchListener implements View.OnTouchListener {
    final NoteCanvasController noteCanvas;
    boolean isTouchDown;

    HyperTextTouchListener(NoteCanvasController canvas) {
        this.noteCanvas = canvas;
        this.isTouchDown = false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The listener is inactive unless the note and object manager exist, the canvas is ready,
        // the canvas is in view mode and touch is not locked.
        if (this.noteCanvas.note == null || this.noteCanvas.objectManager == null
                || !this.noteCanvas.note.isCanvasReady()
                || this.noteCanvas.canvasHelper.canvasMode != CanvasMode.CANVAS_MODE_VIEW
                || this.noteCanvas.canvasHelper.isTouchLocked) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        // getVoiceTagInfo fills these buffers with the tag's file path and time.
        StringBuffer text = new StringBuffer();
        StringBuffer id = new StringBuffer();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (this.noteCanvas.objectManager.getVoiceTagInfo(x, y, text, id)) {
                    this.isTouchDown = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                if (this.isTouchDown) {
                    this.isTouchDown = false;
                    if (this.noteCanvas.objectManager.getVoiceTagInfo(x, y, text, id)) {
                        // The id text must be a decimal integer, or Integer.valueOf throws
                        // NumberFormatException.
                        int pos = Integer.valueOf(id.toString()).intValue();
                        if (this.noteCanvas.sizeChangeHelper != null) {
                            this.noteCanvas.sizeChangeHelper.voiceTagPlay(text.toString(), pos);
                        }

                        Logger.d("NoteCanvas", "Can't pen write. mObjectManager.isSelectedVideoTag == true");
                    }
                    // An up that follows a down on a tag is consumed even if it lands off the tag,
                    // and it clears isTouchDown.
                    return true;
                }
                break;
            default:
                break;
        }

        // Between a down on a tag and its up, moves are consumed. All other events pass through.
        return this.isTouchDown;
    }
}
