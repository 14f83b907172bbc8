/*
 * Forwards each message to NoteCanvas.MultiInsertObject through a weak reference, so a queued
 * message cannot keep the canvas alive.
 */
package com.samsung.android.snote.control.ui.note;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MultiInsertHandler extends Handler {
    private final WeakReference<NoteCanvas> mParent;

    public MultiInsertHandler(NoteCanvas noteCanvas) {
        mParent = new WeakReference<NoteCanvas>(noteCanvas);
    }

    @Override
    public void handleMessage(Message msg) {
        NoteCanvas parent = mParent.get();
        // Messages that arrive after the canvas has been collected are dropped.
        if (parent != null) {
            super.handleMessage(msg);
            parent.MultiInsertObject(msg);
        }
    }
}
