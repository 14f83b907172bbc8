/*
 * Keeps the controller's writing-sound and haptic-feedback flags in step with their shared
 * preference keys as either changes, and ignores every other key.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.SharedPreferences;

final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final NoteCanvasController controller;

    SettingsChangeListener(NoteCanvasController noteCanvasController) {
        this.controller = noteCanvasController;
    }

    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // compareTo returning 0 means the strings are equal. A key removed from the preferences
        // reads back as false.
        if (str.compareTo("settings_spen_writing_sound") == 0) {
            this.controller.isWritingSoundEnabled = sharedPreferences.getBoolean(str, false);
        } else if (str.compareTo("settings_spen_haptic_feedback") == 0) {
            this.controller.isHapticFeedbackEnabled = sharedPreferences.getBoolean(str, false);
        }
    }
}
