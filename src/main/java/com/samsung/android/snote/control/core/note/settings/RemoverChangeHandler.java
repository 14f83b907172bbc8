/*
 * Remover change listener that persists a remover change reported by the canvas. It does nothing
 * when there is no setting view or no current remover info, or when both type and size match the
 * current app values.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.engine.SpenRemoverChangeListener;

final class RemoverChangeHandler implements SpenRemoverChangeListener {
    final CanvasHelper editor;

    RemoverChangeHandler(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void onChanged(SpenSettingRemoverInfo removerInfo) {
        if (this.editor.settingView != null) {
            final SpenSettingRemoverInfo info = this.editor.settingView.getCurrentAppRemoverInfo();
            if (info == null) return;
            if (removerInfo.type == info.type) {
                if (removerInfo.size == info.size) return;
            }
            final PenToolSettings toolSettings = this.editor.settingView.settings;
            int type = removerInfo.type;

            // The type doubles as the index into the two-entry removerSettings, so only types 0
            // and 1 are stored and any other type is ignored.
            if (type < 2 && type >= 0) {
                toolSettings.removerIndex = type;
                toolSettings.removerSettings[type].type = removerInfo.type;
                toolSettings.removerSettings[type].size = removerInfo.size;
                toolSettings.saveRemoverSettings();
            }
        }
    }
}
