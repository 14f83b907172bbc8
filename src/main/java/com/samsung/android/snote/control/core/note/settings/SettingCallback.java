/*
 * Receives preset add, delete and select events plus a moved flag; selectPreset is also called
 * with -1 when no preset matches.
 */
package com.samsung.android.snote.control.core.note.settings;

public interface SettingCallback {
    void addPreset(String penName, int color);

    void deletePreset(int index);

    void notifyMoved(boolean moved);

    void selectPreset(int index);
}
