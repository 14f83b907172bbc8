/*
 * Runnable that asks its note helper to show the maximum-pages toast when run.
 */
package com.samsung.android.snote.control.core.note;

final class NoteTask implements Runnable {
    final NoteHelper note;

    NoteTask(NoteHelper noteHelper) {
        this.note = noteHelper;
    }

    @Override
    public final void run() {
        this.note.showMaxPagesToast();
    }
}
