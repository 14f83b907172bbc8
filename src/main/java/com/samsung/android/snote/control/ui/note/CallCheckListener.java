/*
 * Blocks a requested mode while the device is in a call, as the SorModeFilter check. isBlockedMode
 * asks CameraStatusChecker about the call state. During a call it shows a short toast, logs an
 * error and returns true; otherwise it returns false with no side effect.
 */
package com.samsung.android.snote.control.ui.note;

import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.SorModeFilter;
import com.samsung.android.snote.control.ui.object.insert.CameraStatusChecker;
import com.samsung.android.snote.library.log.Logger;

final class CallCheckListener implements SorModeFilter {

    final NoteActivity noteActivity;

    CallCheckListener(final NoteActivity noteActivity) {
        this.noteActivity = noteActivity;
    }

    @Override
    public final boolean isBlockedMode(int mode) {
        if (CameraStatusChecker.isInCall(this.noteActivity.getApplicationContext())) {
            String message = null;
            // Mode 2 picks the no-play text and mode 3 the no-record text. Any other mode leaves
            // message null but still returns true.
            if (mode == 2) {
                message = this.noteActivity
                        .getString(R.string.string_no_play_during_call);
            } else if (mode == 3) {
                message = this.noteActivity
                        .getString(R.string.string_no_record_during_call);
            }
            Toast.makeText(this.noteActivity.getApplicationContext(), message,
                    Toast.LENGTH_SHORT).show();
            Logger.e("NoteActivity", "checkNeedCancelPlayVideo(), calling, failed to start video sor");
            return true;
        }
        return false;
    }
}
