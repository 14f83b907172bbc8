/*
 * Runnable that shows a short toast saying shape recognition failed, taking both context and
 * string from the task.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.widget.Toast;

import com.samsung.android.snote.R;

final class ShapeFailureToastRunnable implements Runnable {
    final RecognitionTask manager;

    ShapeFailureToastRunnable(RecognitionTask manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Toast.makeText needs a thread with a Looper, so post this runnable to such a thread, for
        // example the main one.
        Toast.makeText(manager.mContext, manager.mContext.getString(R.string.string_failed_to_recognise_shapes),
                Toast.LENGTH_SHORT).show();
    }
}
