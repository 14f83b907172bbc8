/*
 * Selection change listener that compares the reported selection type with the app's current one
 * and acts only when they differ.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.engine.SpenSelectionChangeListener;

final class SelectionChangeHandler implements SpenSelectionChangeListener {
    final CanvasHelper editor;

    SelectionChangeHandler(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void onChanged(SpenSettingSelectionInfo selectionInfo) {
        if (this.editor.settingView != null) {
            final SpenSettingSelectionInfo info = this.editor.settingView.getCurrentAppSelectionInfo();
            if (info == null) return;
            // A changed type is stored as a copy in the shared settings and committed, so later
            // edits to the reported object are not saved.
            if (selectionInfo.type != info.type) {
                final PenToolSettings toolSettings = this.editor.settingView.settings;
                toolSettings.selectionSettings = PenToolSettings.copySelectionInfo(selectionInfo);
                toolSettings.saveSelectionSettings();
            }
            // The page-selected listener hears the new type, and the setting views are hidden,
            // only when a listener is set and the type changed.
            if (this.editor.pageSelectedListener != null) {
                if (selectionInfo.type != info.type) {
                    this.editor.pageSelectedListener.onPageSelected(selectionInfo.type);
                    this.editor.hideSettingViews();
                }
            }
        }
    }
}
