/*
 * Background thread that auto-saves the note it is given every 180000 ms (3 minutes) while running
 * is true, then sends an empty message so the handler runs its task. A tick saves nothing when
 * there is no page, the page is unchanged, touch is locked or the page has no undo or redo
 * history. A tick during replay retries after 60000 ms. The first save of a newly created note
 * saves the whole note; later saves write only the current page.
 */
package com.samsung.android.snote.control.core.note;

import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class AutoSaveThread extends Thread {
    NoteHelper note;
    /**
     * Loop guard set by the owner. If it is false when the loop ends, the thread quits its Looper.
     */
    boolean running = false;
    /**
     * Set after the first full-note auto-save of a newly created note, so later ticks call
     * savePage instead.
     */
    private boolean saveRequested = false;
    private boolean interrupted = false;
    private AutoSaveHandler handler = null;

    public AutoSaveThread(AutoSaveHandler autoSaveHandler) {
        this.handler = autoSaveHandler;
    }

    @Override
    public final void run() {
        super.run();
        Looper.myLooper();
        Looper.prepare();
        try {
            // Initial 3-minute delay before the first check; an interrupt during any sleep jumps
            // to the catch and ends the loop.
            sleep(180000);
            this.interrupted = Thread.interrupted();
            while (this.running && !this.interrupted) {
                if (this.note == null) {
                    // no note attached: poll again without waiting
                    continue;
                }
                if (this.note.getCurrentPageDoc() == null || !this.note.getCurrentPageDoc().isChanged() || this.note.getBaseHelper().isTouchLocked || (!this.note.getCurrentPageDoc().isRedoable() && !this.note.getCurrentPageDoc().isUndoable())) {
                    sleep(180000);
                } else if (this.note.getReplayState() != 0) {
                    // Replay state other than 0: wait one minute and check again without saving.
                    sleep(60000);
                } else if (Thread.interrupted()) {
                    return;
                } else {
                    if (this.note != null && this.note.getCurrentPageDoc() != null) {
                        // Existing notes, or new notes already saved once, save only the current
                        // page; otherwise the note is stamped with save-type key 2 and saved
                        // whole.
                        if (this.saveRequested || !this.note.newlyCreated) {
                            this.note.savePage();
                        } else {
                            SpenNoteDoc noteDoc = this.note.noteDoc;
                            if (noteDoc != null) {
                                noteDoc.setExtraDataString("NOTE_SAVE_TYPE", CommonUtils.getExtraKey(2));
                            }
                            this.note.saveNote2(SaveMode.AUTO_SAVE_MODE);
                            this.saveRequested = true;
                        }
                    }
                    // Sent after every save attempt, so the handler's task runs once per save
                    // tick.
                    this.handler.sendEmptyMessage(0);
                    sleep(180000);
                    this.interrupted = Thread.interrupted();
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status that sleep cleared when it threw.
            Thread.currentThread().interrupt();
        }
        if (!this.running) {
            Looper.myLooper().quit();
        }
    }
}
