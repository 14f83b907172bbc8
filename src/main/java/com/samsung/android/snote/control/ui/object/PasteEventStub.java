/*
 * Binder-side stub for clipboard paste events; it forwards each ClipboardData to its
 * PasteEventListener, which defers the actual work to a handler.
 */
package com.samsung.android.snote.control.ui.object;

import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;

final class PasteEventStub extends IClipboardDataPasteEvent.Stub {
    final PasteEventListener listener;
    
    PasteEventStub(PasteEventListener listener) {
        super();
        this.listener = listener;
    }
    
    public final void onClipboardDataPaste(ClipboardData data) {
        listener.onClipboardDataPaste(data);
    }
}
