/*
 * Collects the pages of a note that were edited since the note was opened and, when stroke search
 * is enabled, runs a StrokeSearchTask over them for that note's path. setNoteInfo must be called
 * before execute, because it supplies both the path and the page list. When no page was edited,
 * nothing is started.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearchTask;

import java.util.ArrayList;

public class NoteFragmentPost {
    private ArrayList<Integer> mEditedPages = new ArrayList<Integer>();
    private String mNotePath;

    public NoteFragmentPost(Context context) {
    }

    public void execute() {
        executeTextSearch();
        executeStrokeSearch();
    }

    private void executeTextSearch() {
    }

    private void executeStrokeSearch() {
        if (SNote.getInstance().isStrokeSearchEnabled()) {
            if(!mEditedPages.isEmpty()){
                StrokeSearchTask task = new StrokeSearchTask(mNotePath, 0);
                task.execute(mEditedPages);
            }
        }
    }

    public void setNoteInfo(Note note) {
        mNotePath = note.getCurrentNoteFullPath();
        mEditedPages = getEditedPaged(note);
    }

    private ArrayList<Integer> getEditedPaged(Note note) {
        SpenNoteDoc noteDoc = note.getCurrentNoteDoc();
        ArrayList<Integer> editedPages = new ArrayList<Integer>();
        if (noteDoc != null) {
            long openTime = note.getNoteOpenTime();
            int count = noteDoc.getPageCount();
            for (int i = 0; i < count; i++) {
                SpenPageDoc pageDoc = noteDoc.getPage(i);
                // Both times are in milliseconds.
                long timeInterval = pageDoc.getLastEditedTime() - openTime;
                Log.d(this, "getEditedPaged page:" + (i+1) + ", " + pageDoc.isChanged());
                Log.d(this, "getEditedPaged time:" + openTime + ", " + pageDoc.getLastEditedTime() + ", " + timeInterval);
                // A page also needs a positive last edited time. Pages are added by zero-based
                // index.
                if (timeInterval > 0 && pageDoc.getLastEditedTime() > 0) {
                    editedPages.add(i);
                }
            }
        }
        return editedPages;
    }
}
