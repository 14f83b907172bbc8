package com.samsung.android.snote.control.ui.editpage;

/**
 * Runnable that deletes the moved pages on the UI thread
 */
final class TransferUiRunnable implements Runnable {

    /**
     * Writes the deletion result back into the task for onPostExecute to read.
     */
    final OtherNoteTransferTask task;

    TransferUiRunnable(OtherNoteTransferTask transferTask) {
        task = transferTask;
    }

    @Override
    public final void run() {
        // Deletes the selected source pages after a move to a new note.
        task.moveSucceeded = task.fragment.noteSession.deletePage(task.pageIndexes, false);
    }
}
