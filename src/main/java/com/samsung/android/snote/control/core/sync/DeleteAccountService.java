package com.samsung.android.snote.control.core.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import java.io.File;
import java.util.ArrayList;

/**
 * Removes the notes and folders of a removed account on a worker thread (DeleteAccountRunnable)
 * and stops itself when that finishes.
 */
public class DeleteAccountService extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        new Thread(new DeleteAccountRunnable(this, getApplicationContext())).start();
        return START_NOT_STICKY;
    }

    /** A synced note is deleted with its row and its path added to deleted; another becomes local. */
    void deleteNote(final NoteMeta note, final Context context, final ArrayList<String> deleted) {
        if (note.synced) {
            if (new File(note.path).delete()) {
                FileDbOperation.deleted(context, note.path);
                deleted.add(note.path);
            }
        } else {
            DbManager.convertToLocalFile(context, note.path);
        }
    }

    /** Deletes the folder and what it holds, leaving locked notes, and drops the deleted rows. */
    void deleteFolder(final File file) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (final File child : children) {
                deleteFolder(child);
            }
        }
        if (file.exists() && !SpenNoteFile.isLocked(file.getAbsolutePath()) && file.delete()) {
            FileDbOperation.deleted(getApplicationContext(), file.getAbsolutePath());
        }
    }
}
