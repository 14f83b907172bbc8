/*
 * Gives AudioManager a focus-change callback with an empty body, so a gain or loss of focus
 * changes no state of the context menu.
 */
package com.samsung.android.snote.control.core.element.control;

import android.media.AudioManager;

/**
 * Audio focus listener that ignores all focus changes.
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final ObjectContextMenu owner;
    AudioFocusListener(ObjectContextMenu parent) {
        owner = parent;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
