package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout.EventListener;

/**
 * Clearing all strokes hides the panels and then redraws and refreshes the frame buffer.
 */
final class RemoverLayoutHandler implements EventListener {
    final CanvasHelper editor;

    RemoverLayoutHandler(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void onClearAll() {
        this.editor.removerManager.clearAll();
        this.editor.hideSettingViews();
        this.editor.canvasView.update();
        this.editor.canvasView.updateScreenFrameBuffer();
    }
}
