/*
 * Adapts a NoteHelper as a capture source: it exposes the helper's pageDoc, captures through its
 * canvas view, and reports ready only while needsUpdate is false.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

final class NoteCaptureSource implements PageCaptureSource {
    final NoteHelper note;

    NoteCaptureSource(NoteHelper noteHelper) {
        this.note = noteHelper;
    }

    @Override
    public final SpenPageDoc getPageDoc() {
        return this.note.pageDoc;
    }

    @Override
    public final Bitmap capturePage(float f) {
        return this.note.canvasView.capturePage(f);
    }

    @Override
    public final boolean isCaptureReady() {
        return !this.note.needsUpdate;
    }
}
