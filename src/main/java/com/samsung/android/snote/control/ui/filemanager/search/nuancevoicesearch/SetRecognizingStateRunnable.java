/*
 * When run, moves the given activity to RECOGNIZING through VoiceInputActivity.setState, so the
 * change can be posted and carried out later.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

final class SetRecognizingStateRunnable implements Runnable {
    final VoiceInputActivity activity;

    SetRecognizingStateRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        VoiceInputActivity.setState(this.activity, VoiceInputState.RECOGNIZING);
    }
}
