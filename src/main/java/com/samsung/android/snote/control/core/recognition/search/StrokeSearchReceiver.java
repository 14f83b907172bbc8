/*
 * Keeps the handwriting search index in step with note database changes. For a SNOTE_DB_UPDATED
 * broadcast, when recognition is available, it dispatches on the MODE extra. INSERT and UPDATE
 * index the listed paths with StrokeSearchTask. DELETE removes entries and broadcasts a refresh,
 * RENAME moves one entry to a new path, and COPY hands the old and new lists to StrokeIndexTask.
 * REINDEX resets the index and reindexes every stored path, and TRIGGER calls
 * StrokeSearchTask.clearIndex. Other actions and unknown modes do nothing.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class StrokeSearchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Search by stroke
        if (PackageUtils.canRecognize(context)) {
            if (intent.getAction().equals("com.samsung.android.snote.action.SNOTE_DB_UPDATED")) {
                Logger.info(this, "onReceive() " + intent.getAction());

                String mode = intent.getStringExtra("MODE");
                if (mode.equals("INSERT")) {
                    // The task takes a String array, so the list is copied into one; if the extra
                    // is missing, no task runs.
                    ArrayList<String> newNotes = intent.getStringArrayListExtra("NEW_PATH");
                    if (newNotes != null) {
                        int size = newNotes.size();
                        String[] notes = new String[size];
                        for (int i = 0; i < size; i++) {
                            notes[i] = newNotes.get(i);
                        }
                        Logger.info(this, "MODE_INSERT: " + size + " files");
                        // handWriteTask
                        StrokeSearchTask handWriteTask = new StrokeSearchTask(SNoteApp.getInstance().getApplicationContext(), notes,
                                1);
                        // The empty array means the task is executed with no parameters.
                        handWriteTask.execute(new ArrayList[0]);
                    }
                } else if (mode.equals("DELETE")) {
                    // DELETE reads its paths from the NEW_PATH extra, the same key that INSERT
                    // uses.
                    ArrayList<String> oldNotes = intent.getStringArrayListExtra("NEW_PATH");
                    if (oldNotes != null) {
                        for (String oldNotePath : oldNotes) {
                            Logger.verbose(this, "MODE_DELETE " + oldNotePath);
                            SearchIndexDb.deleteNote(context, oldNotePath);
                        }

                        // notify
                        Intent intentToMain = new Intent();
                        intentToMain.setAction("com.samsung.android.snote.control.ui.filemanager.search.refresh");
                        context.sendBroadcast(intentToMain);
                    }

                } else if (mode.equals("RENAME")) {
                    // RENAME carries single strings rather than lists, and they are passed to
                    // updateNotePath in new, old order.
                    String newNote = intent.getStringExtra("NEW_PATH");
                    String oldNote = intent.getStringExtra("OLD_PATH");
                    Logger.verbose(this, "MODE_RENAME " + newNote + ", " + oldNote);
                    SearchIndexDb.updateNotePath(context, newNote, oldNote);

                } else if (mode.equals("COPY")) {
                    ArrayList<String> oldNotes = intent.getStringArrayListExtra("OLD_PATH");
                    ArrayList<String> newNotes = intent.getStringArrayListExtra("NEW_PATH");
                    // indexTask
                    StrokeIndexTask indexTask = new StrokeIndexTask(context, oldNotes, newNotes);
                    indexTask.execute();

                } else if (mode.equals("REINDEX")) {
                    Logger.infoValue(this, "Mode_Reindex", mode);
                    // The reset runs before the path list is read, and the task below reindexes
                    // each path that getNotePaths returns after the reset.
                    SearchIndexDb.resetIndex(context);

                    ArrayList<String> noteList = SearchIndexDb.getNotePaths(context);
                    int length = noteList.size();
                    String[] paths = new String[length];
                    for (int i = 0; i < length; i++) {
                        paths[i] = noteList.get(i);
                    }
                    Logger.info(this, "Mode_Reindex: " + length + " files");
                    // searchTask
                    StrokeSearchTask searchTask = new StrokeSearchTask(SNoteApp.getInstance().getApplicationContext(), paths, 0, true);
                    searchTask.execute(new ArrayList[0]);
                } else if (mode.equals("UPDATE")) {
                    // Same copy as INSERT, but the task gets the 0 and true arguments used for
                    // REINDEX.
                    ArrayList<String> newNotes = intent.getStringArrayListExtra("NEW_PATH");
                    if (newNotes != null) {
                        int size = newNotes.size();
                        String[] notes = new String[size];
                        for (int i = 0; i < size; i++) {
                            notes[i] = newNotes.get(i);
                        }
                        Logger.info(this, "MODE_UPDATE: " + size + " files");
                        // searchTask
                        StrokeSearchTask searchTask = new StrokeSearchTask(SNoteApp.getInstance().getApplicationContext(), notes, 0, true);
                        searchTask.execute(new ArrayList[0]);
                    }
                } else if (mode.equals("TRIGGER")) {
                    Logger.info(this, "MODE_TRIGGER");
                    StrokeSearchTask.clearIndex(context);
                }
            }
        }
    }

}
