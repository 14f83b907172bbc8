/*
 * Receives paste events from the system clipboard through a binder stub. Each event is replayed
 * 200 ms later on the given handler as a PasteDataTask, so the note is changed on that handler's
 * thread rather than the binder thread. The listener holds the note helper, clipboard controller
 * and ClipboardHelper that the task reads.
 */
package com.samsung.android.snote.control.ui.object;

import android.os.Handler;
import android.os.IBinder;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;

import com.samsung.android.snote.control.core.clipboard.ClipboardController;
import com.samsung.android.snote.control.core.note.NoteHelper;

public final class PasteEventListener implements IClipboardDataPasteEvent {
    final NoteHelper noteManager;
    final ClipboardController objectManager;
    final ClipboardHelper owner;
    private final IClipboardDataPasteEvent.Stub stub;
    private final Handler handler;

    public PasteEventListener(final ClipboardHelper owner, Handler handler, NoteHelper noteManager, ClipboardController objectManager) {
        super();
        this.owner = owner;
        // The stub forwards binder calls back to this listener, and asBinder hands it to the
        // clipboard service.
        this.stub = new PasteEventStub(this);
        this.handler = handler;
        this.noteManager = noteManager;
        this.objectManager = objectManager;
    }
    
    public final void onClipboardDataPaste(ClipboardData data) {
        PasteDataTask pasteDataTask = new PasteDataTask(this, data);

        handler.postDelayed(pasteDataTask, 200);
    }
    
    public final IBinder asBinder() {
        return stub;
    }
}
