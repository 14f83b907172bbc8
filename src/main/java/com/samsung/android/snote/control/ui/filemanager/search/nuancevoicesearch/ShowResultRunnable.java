/*
 * Shows a recognition result: returns the activity to IDLE, puts the text into the message view
 * and reveals the retry button and bottom divider.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.view.View;

final class ShowResultRunnable implements Runnable {
    final VoiceInputActivity activity;
    final String text;

    ShowResultRunnable(VoiceInputActivity activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    public final void run() {
        // setState runs before the view changes, so the text and visibility set below are applied
        // last.
        VoiceInputActivity.setState(this.activity, VoiceInputState.IDLE);
        this.activity.messageView.setText(this.text);
        this.activity.retryButton.setVisibility(View.VISIBLE);
        this.activity.bottomDividerView.setVisibility(View.VISIBLE);
    }
}
