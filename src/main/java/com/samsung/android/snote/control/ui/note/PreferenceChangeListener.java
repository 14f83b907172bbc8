/*
 * Keeps NoteActivity.mPenSoundOn in step with the writing sound setting whenever shared
 * preferences change.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.SharedPreferences;

/**
 * Preference Listener for NoteActivity
 */
final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Activity
     */
    final NoteActivity noteActivity;

    /**
     * Constructor
     *
     * @param noteActivity activity
     */
    PreferenceChangeListener(final NoteActivity noteActivity) {
        this.noteActivity = noteActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // compareTo returning 0 means the keys are equal. Other keys are ignored, and a missing
        // value reads as false.
        if (key.compareTo("settings_spen_writing_sound") == 0) {
            this.noteActivity.mPenSoundOn = prefs.getBoolean(key, false);
        }
    }
}
