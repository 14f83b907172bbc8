package com.samsung.android.snote.control.ui.voicememo;

/**
 * What the voice memo panel tells the note screen: playback and recording starting, pausing and
 * stopping, and the panel closing; and whether the screen's toolbar shows.
 */
public interface EditModeController {
    void onPlayStarted();
    void onPlayPaused();
    void onPlayStopped();
    void onRecordingChanged();
    void onPlayingStateChanged(boolean isPlaying);
    void onRecordStarted();
    void onRecordPaused();
    void onRecordStopped();
    boolean isToolbarShown();
    void onVoiceMemoClosed();
}
