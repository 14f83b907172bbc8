/*
 * Deletes or trashes files and folders on a background thread while a progress dialog with a
 * Cancel button shows a running count. With permanent set, files leave the disk and the database
 * through FileDbOperation; otherwise they go to UndoManager, whose undo paths are cleared first
 * whenever undo is supported. Plain files are handled first, then folders recursively, and each
 * path actually handled is added to deletedPaths. onPreExecute sizes the dialog with countItems
 * and publishProgress keeps it current. Then onPostExecute or onCancelled hands the collected
 * paths to the listener, which must be set before execute.
 */
package com.samsung.android.snote.control.ui.filemanager.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.ui.filemanager.dialog.ProgressDialogHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DeleteTask extends AsyncTask implements DialogInterface.OnCancelListener {
    Context context;
    ArrayList<String> filePaths;
    ArrayList<String> folderPaths;
    /**
     * Number of files handled so far; each increment publishes the value before the increment, and
     * onProgressUpdate turns it into a 1-based position.
     */
    private int deletedCount = 0;
    private final boolean permanent;
    public DeleteListener listener = null;
    /**
     * Absolute paths of every file and folder deleted or trashed, in processing order; the
     * listener gets this list even after a cancel.
     */
    private final ArrayList<String> deletedPaths;
    ProgressDialogHelper progressDialog = null;

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        // Undo paths are cleared in both modes, before any path is handled.
        if (UndoManager.isSupportsUndo()) {
            UndoManager.clearUndoPaths();
        }
        if (this.filePaths != null) {
            for (String str : this.filePaths) {
                // Cancellation is checked once per top-level path, so a folder already being
                // recursed into is finished before the task stops.
                if (isCancelled()) {
                    return 0;
                }
                File file = new File(str);
                // In permanent mode a file is recorded and counted only if File.delete succeeds;
                // missing files are skipped without notice.
                if (this.permanent) {
                    if (file.exists()) {
                        if (file.delete()) {
                            FileDbOperation.removeFile(this.context, file.getAbsolutePath());
                            this.deletedPaths.add(file.getAbsolutePath());
                            Integer[] numArr = new Integer[1];
                            int i = this.deletedCount;
                            this.deletedCount = i + 1;
                            numArr[0] = Integer.valueOf(i);
                            publishProgress(numArr);
                        }
                    }
                } else if (file.exists()) {
                    // Top-level files are trashed without the note-lock check that files inside
                    // folders get.
                    UndoManager.moveToUndo(file.getAbsolutePath());
                    this.deletedPaths.add(file.getAbsolutePath());
                    Integer[] numArr2 = new Integer[1];
                    int i2 = this.deletedCount;
                    this.deletedCount = i2 + 1;
                    numArr2[0] = Integer.valueOf(i2);
                    publishProgress(numArr2);
                }
            }
        }
        if (this.folderPaths != null) {
            for (String str2 : this.folderPaths) {
                if (isCancelled()) {
                    return 0;
                }
                File file2 = new File(str2);
                if (file2.exists()) {
                    if (this.permanent) {
                        deleteFolderContents(file2);
                    } else {
                        trashFolderContents(file2);
                    }
                }
            }
        }
        // The result is read only by onPostExecute; after a cancel onCancelled runs instead, so
        // the 0 returned above is not used.
        return 1;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        this.progressDialog.dismiss();
        super.onPostExecute(num);
        this.listener.onDeleted(this.deletedPaths, this.permanent);
        cancel(true);
    }

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Object[] objArr) {
        Integer[] numArr = (Integer[]) objArr;
        // Published values are zero-based, so the first file handled is published as 0 and shows
        // progress 1 and count 1.
        this.progressDialog.setProgress(numArr[0].intValue() + 1);
        this.progressDialog.setCount(numArr[0].intValue() + 1);
    }

    public DeleteTask(Context context, ArrayList<String> filePaths, ArrayList<String> folderPaths, boolean permanent) {
        this.context = context;
        this.filePaths = filePaths;
        this.folderPaths = folderPaths;
        this.deletedPaths = new ArrayList<>();
        this.permanent = permanent;
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialogHelper(this.context);
        this.progressDialog.setTitle(this.context.getString(R.string.string_delete));
        this.progressDialog.setMessage(this.context.getString(R.string.string_processing_dot_dot_dot));
        this.progressDialog.setCancelable(false);
        // Totals are set only when both lists are non-null. With 2 files and one folder holding 3
        // notes, total and max become 3 + 2 = 5.
        if (!(this.filePaths == null || this.folderPaths == null)) {
            if (this.filePaths.size() == 0) {
                this.progressDialog.total = countItems(this.folderPaths);
                this.progressDialog.max = countItems(this.folderPaths);
            } else {
                this.progressDialog.total = countItems(this.folderPaths) + this.filePaths.size();
                this.progressDialog.max = countItems(this.folderPaths) + this.filePaths.size();
            }
        }
        // The Cancel button cancels this task through CancelClickListener.
        this.progressDialog.addNegativeButton(-2, this.context.getText(R.string.string_cancel), new CancelClickListener(this));
        this.progressDialog.resetCount();
        this.progressDialog.setProgress(0);
        this.progressDialog.createDialog();
        this.progressDialog.dialog.show();
    }

    @Override // android.os.AsyncTask
    protected final void onCancelled() {
        super.onCancelled();
        // After a cancel the listener gets the partial path list first, then the number of files
        // handled so far.
        this.listener.onDeleted(this.deletedPaths, this.permanent);
        this.listener.onDeleteCount(this.deletedCount);
        cancel(true);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        cancel(true);
    }

    /**
     * Recursively deletes a folder tree and skips locked notes. Plain files are counted and
     * published. A folder is removed from disk and database once File.delete succeeds, which for a
     * folder needs it to be empty; it is recorded but not counted. Inside the child loop the
     * folder delete is tried after each child, so it succeeds once its last child is gone.
     */
    private void deleteFolderContents(File file) {
        int i = 0;
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles(CommonUtils.getFolderFilter());
            // listFiles returns null when the folder cannot be listed; a stack trace is printed
            // and that subtree is skipped.
            if (listFiles == null) {
                new RuntimeException("files is null").printStackTrace();
                return;
            } else if (listFiles.length != 0) {
                int length = listFiles.length;
                while (i < length) {
                    deleteFolderContents(listFiles[i]);
                    if (file.exists()) {
                        FileInfoHelper.getInstance();
                        if (!FileInfoHelper.isNoteLocked(file.getAbsolutePath()) && file.delete()) {
                            FileDbOperation.removeFile(this.context, file.getAbsolutePath());
                            this.deletedPaths.add(file.getAbsolutePath());
                        }
                    }
                    i++;
                }
                return;
            } else if (file.exists()) {
                FileInfoHelper.getInstance();
                if (!FileInfoHelper.isNoteLocked(file.getAbsolutePath()) && file.delete()) {
                    FileDbOperation.removeFile(this.context, file.getAbsolutePath());
                    this.deletedPaths.add(file.getAbsolutePath());
                    return;
                }
                return;
            } else {
                return;
            }
        } else if (file.exists()) {
            FileInfoHelper.getInstance();
            if (!FileInfoHelper.isNoteLocked(file.getAbsolutePath()) && file.delete()) {
                FileDbOperation.removeFile(this.context, file.getAbsolutePath());
                this.deletedPaths.add(file.getAbsolutePath());
                Integer[] numArr = new Integer[1];
                int i2 = this.deletedCount;
                this.deletedCount = i2 + 1;
                numArr[0] = Integer.valueOf(i2);
                publishProgress(numArr);
            }
        }
    }

    /**
     * Works like deleteFolderContents but moves items to undo instead of deleting them. A folder
     * gets moveToUndo only after all its children are processed and it has become empty.
     */
    private void trashFolderContents(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles(CommonUtils.getFolderFilter());
            if (listFiles == null) {
                new RuntimeException("files is null").printStackTrace();
                return;
            } else if (listFiles.length != 0) {
                for (File file2 : listFiles) {
                    // A folder holding exactly one file trashes that file directly. Every file
                    // gets the lock check.
                    if (listFiles.length == 1 && listFiles[0].isFile()) {
                        deleteFile(file2, true);
                    } else {
                        trashFolderContents(file2);
                    }
                }
                // The folder is listed again so it is trashed only when no filtered entries
                // remain; if a locked child stayed behind, the folder is kept.
                File[] remaining = file.listFiles(CommonUtils.getFolderFilter());
                if (file.exists() && remaining != null && remaining.length == 0) {
                    FileInfoHelper.getInstance();
                    if (!FileInfoHelper.isNoteLocked(file.getAbsolutePath())) {
                        UndoManager.moveToUndo(file.getAbsolutePath());
                        this.deletedPaths.add(file.getAbsolutePath());
                    }
                }
                return;
            } else if (file.exists()) {
                FileInfoHelper.getInstance();
                if (!FileInfoHelper.isNoteLocked(file.getAbsolutePath())) {
                    UndoManager.moveToUndo(file.getAbsolutePath());
                    this.deletedPaths.add(file.getAbsolutePath());
                    return;
                }
                return;
            } else {
                return;
            }
        } else {
            // A path that is not a folder is trashed with the lock check.
            deleteFile(file, true);
        }
    }

    /**
     * Trashes one file and counts it; with checkLocked set, a locked note stays where it is and is
     * not counted. Missing files are ignored.
     */
    private void deleteFile(File file, boolean checkLocked) {
        if (file.exists()) {
            if (checkLocked) {
                FileInfoHelper.getInstance();
                if (FileInfoHelper.isNoteLocked(file.getAbsolutePath())) {
                    return;
                }
            }
            // For a .snb file the parent folder's undo path is removed before the file itself is
            // moved to undo.
            if (file.getAbsolutePath().endsWith(".snb")) {
                UndoManager.removeUndoPath(file.getParent());
            }
            UndoManager.moveToUndo(file.getAbsolutePath());
            this.deletedPaths.add(file.getAbsolutePath());
            Integer[] numArr = new Integer[1];
            int i = this.deletedCount;
            this.deletedCount = i + 1;
            numArr[0] = Integer.valueOf(i);
            publishProgress(numArr);
        }
    }

    /**
     * Returns false until onPreExecute has built the dialog, because each reference is checked for
     * null first.
     */
    public final boolean isDialogShowing() {
        return this.progressDialog != null && this.progressDialog.dialog != null && this.progressDialog.dialog.isShowing();
    }

    /**
     * Counts the files under the given paths for the progress total, recursing into folders.
     * Children already listed in filePaths are left out so they are not counted twice. A folder
     * adds only through its contents; when no file is found the folder count is returned instead,
     * so two empty folders count as 2.
     */
    private int countItems(List<String> list) {
        if (list == null || list.size() <= 0) {
            return 0;
        }
        int i = 0;
        int i2 = 0;
        for (String str : list) {
            File file = new File(str);
            if (file.isDirectory()) {
                i++;
                File[] listFiles = file.listFiles(CommonUtils.getFolderFilter());
                List<String> arrayList = new ArrayList<>();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        String absolutePath = file2.getAbsolutePath();
                        // filePaths must be non-null here; onPreExecute calls this only when both
                        // lists are set.
                        if (!this.filePaths.contains(absolutePath)) {
                            arrayList.add(absolutePath);
                        }
                    }
                }
                i2 += countItems(arrayList);
            } else {
                i2++;
            }
        }
        return i2 != 0 ? i2 : i;
    }
}
