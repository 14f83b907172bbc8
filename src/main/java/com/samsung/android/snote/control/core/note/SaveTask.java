/*
 * Saves a note in the background while a progress dialog is shown. onPreExecute pauses the
 * auto-save service and shows the dialog. doSave may wait for a page-copy task, stages temporary
 * thumbnail files for save-as, refreshes the current page thumbnail, stamps save metadata and
 * calls saveNote2. Both completion and cancellation end in onSaveFinished, which dismisses the
 * dialog, may show a toast, notifies the listener, resumes the service and schedules a widget
 * update. doSave returns true after a save and false from its re-entry guard.
 */
package com.samsung.android.snote.control.core.note;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.ObservedTaskManager;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;

public final class SaveTask extends AsyncTask {
    private final Context context;
    private final Dialog progressDialog;
    private final NoteAutoSaveService service;
    private final NoteHelper note;
    private final SaveMode saveMode;
    private final EventCallback listener;
    /**
     * Re-entry guard for doSave, cleared after completion or cancellation.
     */
    private boolean saving = false;

    public SaveTask(Dialog progressDialog, NoteAutoSaveService service,
                    Context context, NoteHelper note,
                    EventCallback listener, SaveMode saveMode) {
        this.progressDialog = progressDialog;
        this.listener = listener;
        this.service = service;
        this.note = note;
        this.saveMode = saveMode;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.doSave();
    }

    @Override
    protected final void onCancelled(Object result) {
        // Cancellation also runs the finish path, with a false result.
        this.onSaveCancelled((Boolean) result);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean saveResult = (Boolean) result;
        super.onPostExecute(saveResult);
        this.onSaveFinished(saveResult);
        this.saving = false;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.service != null) {
            // Auto-save is paused during the save and re-enabled in onSaveFinished.
            this.service.setServiceState(false);
        }
        this.progressDialog.show();
    }

    private Boolean doSave() {
        int logsrc = Logger.beginTrace(-1);
        // A second doSave while one is in progress reports cancellation and returns false.
        if (this.saving) {
            this.onSaveCancelled(Boolean.valueOf(true));
            return false;
        }
        this.saving = true;
        // When exiting from a finish receiver, a running CopyPageOtherNoteTask gets up to 2000 ms
        // to leave the registry, checked every 50 ms. A pending or finished task is not waited
        // for.
        if (this.saveMode == SaveMode.SAVE_EXIT_MODE_ON_FINISH_RECEIVER) {
            ObservedTaskManager registry = ObservedTaskManager.getInstance();
            if (registry != null && registry.findTask("CopyPageOtherNoteTask") != null) {
                com.samsung.android.snote.library.appinfo.ObservedTask task = registry.findTask("CopyPageOtherNoteTask");
                if (task != null) {
                    Status taskState = task.getTaskStatus();
                    if (!(taskState == Status.FINISHED || taskState == Status.PENDING)) {
                        try {
                            int waitTrace = Logger.beginTrace(-1);
                            long waitStart = System.currentTimeMillis();
                            while (registry.findTask("CopyPageOtherNoteTask") != null && System.currentTimeMillis() - waitStart < 2000) {
                                Thread.sleep(50);
                            }
                            Logger.endTrace(waitTrace, "NOTE_DEBUG", "waitTask");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Save-as on an existing note swaps each existing thumbnail file without the _tmp_ prefix
        // for the one createTmpThumbnailFile returns. The index passed counts every entry,
        // including skipped ones.
        if (!this.note.newlyCreated && this.saveMode == SaveMode.SAVE_AS_MODE) {
            int index = 0;
            for (ThumbnailEntry eh : this.note.getThumbnailHelper().thumbnailEntries) {
                File file = eh.file;
                if (file != null && file.exists() && !file.getName().startsWith("_tmp_")) {
                    eh.file = NoteThumbnailHelper.createTmpThumbnailFile(file, index);
                }
                index++;
            }
        }
        this.note.createThumbnailCurrentPage(true);
        NoteHelper noteHelper = this.note;
        SpenNoteDoc noteDoc = noteHelper.noteDoc;
        // Stamps the default view mode and save-type key 1 (AutoSaveThread uses key 2), skipping
        // either stamp when the document is null.
        if (noteDoc != null) {
            noteHelper.noteDoc.setExtraDataInt("NOTE_OPEN_STATE_CHECK_KEY", CommonUtils.defaultViewMode);
        }
        noteDoc = this.note.noteDoc;
        if (noteDoc != null) {
            noteDoc.setExtraDataString("NOTE_SAVE_TYPE", CommonUtils.getExtraKey(1));
        }
        this.note.saveNote2(this.saveMode);
        Logger.endTrace(logsrc, "NOTE_DEBUG", "SaveAsyncTask");
        return true;
    }

    private void onSaveCancelled(Boolean cancelled) {
        super.onCancelled(cancelled);
        this.onSaveFinished(false);
        this.saving = false;
    }

    private void onSaveFinished(Boolean success) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            // The saved toast appears only on success, only if the dialog was still showing, and
            // never in finish-receiver exit mode.
            if (Boolean.TRUE.equals(success) && this.saveMode != SaveMode.SAVE_EXIT_MODE_ON_FINISH_RECEIVER) {
                Toast.makeText(this.context, R.string.string_note_saved, Toast.LENGTH_LONG).show();
            }
        }
        if (this.listener != null) {
            // The listener receives the result on every finish path, true or false.
            this.listener.onEvent(success);
        }
        if (this.service != null) {
            this.service.setServiceState(true);
        }
        // A widget update is scheduled with no delay after every finish.
        WidgetProvider.scheduleDelayedUpdate(0L);
    }
}
