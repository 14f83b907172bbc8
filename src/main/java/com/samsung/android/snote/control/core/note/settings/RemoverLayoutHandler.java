/*
 * On clear-all from the remover layout, notifies the editor's action listener if one is set, hides
 * the setting views, then refreshes the canvas view and its screen frame buffer.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout.EventListener;

final class RemoverLayoutHandler implements EventListener {
    final CanvasHelper editor;

    RemoverLayoutHandler(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void onClearAll() {
        if (this.editor.actionListener != null) {
            this.editor.actionListener.onAction();
        }
        this.editor.hideSettingViews();
        this.editor.canvasView.update();
        this.editor.canvasView.updateScreenFrameBuffer();
    }
}
