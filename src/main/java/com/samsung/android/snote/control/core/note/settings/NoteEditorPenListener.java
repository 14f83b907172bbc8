/*
 * Maps each setting callback onto one page-listener call on the editor: moved toggles the page,
 * add shows it, delete hides it and select changes it. With no page listener set, each callback
 * does nothing.
 */
package com.samsung.android.snote.control.core.note.settings;

final class NoteEditorPenListener implements SettingCallback {
    final CanvasHelper editor;

    NoteEditorPenListener(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void notifyMoved(boolean flag) {
        if (this.editor.pageListener != null) {
            this.editor.pageListener.onPageToggle(flag);
        }
    }

    @Override
    public final void addPreset(String name, int color) {
        // Like notifyMoved and selectPreset, this checks pageListener for null.
        if (this.editor.pageListener != null) {
            this.editor.pageListener.onPageShow();
        }
    }

    @Override
    public final void deletePreset(int color) {
        if (this.editor.pageListener != null) {
            this.editor.pageListener.onPageHide();
        }
    }

    @Override
    public final void selectPreset(int color) {
        if (this.editor.pageListener != null) {
            // The preset color is passed unchanged as the onPageChanged argument.
            this.editor.pageListener.onPageChanged(color);
        }
    }
}
