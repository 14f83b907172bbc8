package com.samsung.android.snote.control.core.note.settings;

/**
 * Forwards setting panel preset events to the canvas setting callback.
 */
final class NoteEditorPenListener implements SettingCallback {
    final CanvasHelper editor;

    NoteEditorPenListener(CanvasHelper canvas) {
        editor = canvas;
    }

    @Override
    public final void notifyMoved(boolean flag) {
        if (this.editor.settingCallback != null) {
            this.editor.settingCallback.onMoved(flag);
        }
    }

    @Override
    public final void addPreset(String name, int color) {
        // Unlike notifyMoved and selectPreset, this has no null check on settingCallback.
        this.editor.settingCallback.onPresetAdded();
    }

    @Override
    public final void deletePreset(int color) {
        this.editor.settingCallback.onPresetDeleted();
    }

    @Override
    public final void selectPreset(int color) {
        if (this.editor.settingCallback != null) {
            this.editor.settingCallback.onPresetSelected(color);
        }
    }
}
