/*
 * Phases of the voice-input screen; the state runnables switch between the last three.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

enum VoiceInputState {
    PREPARING,
    IDLE,
    LISTENING,
    RECOGNIZING
}
