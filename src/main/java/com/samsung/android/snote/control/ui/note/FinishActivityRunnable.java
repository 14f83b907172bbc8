/*
 * Runnable that finishes the note host's activity, and does nothing when the manager has no host.
 */
package com.samsung.android.snote.control.ui.note;

final class FinishActivityRunnable implements Runnable {
    final NoteBroadcastManager manager;

    FinishActivityRunnable(NoteBroadcastManager noteBroadcastManager) {
        this.manager = noteBroadcastManager;
    }

    public final void run() {
        if (this.manager.noteHost != null) {
            this.manager.noteHost.getActivity().finish();
        }
    }
}
