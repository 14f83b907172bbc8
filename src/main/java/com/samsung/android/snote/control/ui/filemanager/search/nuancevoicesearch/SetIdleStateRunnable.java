/*
 * When run, moves the given activity to IDLE through VoiceInputActivity.setState, so the change
 * can be posted and carried out later.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

final class SetIdleStateRunnable implements Runnable {
    final VoiceInputActivity activity;

    SetIdleStateRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        VoiceInputActivity.setState(this.activity, VoiceInputState.IDLE);
    }
}
