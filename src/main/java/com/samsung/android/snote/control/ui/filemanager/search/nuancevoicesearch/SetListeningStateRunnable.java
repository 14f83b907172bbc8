/*
 * When run, moves the given activity to LISTENING through VoiceInputActivity.setState, so the
 * change can be posted and carried out later.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

final class SetListeningStateRunnable implements Runnable {
    final VoiceInputActivity activity;

    SetListeningStateRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        VoiceInputActivity.setState(this.activity, VoiceInputState.LISTENING);
    }
}
