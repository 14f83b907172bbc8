/*
 * Replay listener that ignores progress updates; on completion it tells the editor's start-stop
 * listener, if one is set, to stop.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.engine.SpenReplayListener;

final class ReplayHandler implements SpenReplayListener {
    final CanvasHelper editor;

    ReplayHandler(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void onProgressChanged(int progress, int total) {
    }

    @Override
    public final void onCompleted() {
        if (this.editor.startStopListener != null) {
            this.editor.startStopListener.onStop();
        }
    }
}
