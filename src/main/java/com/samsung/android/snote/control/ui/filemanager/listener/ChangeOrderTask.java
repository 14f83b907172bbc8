/*
 * Moves one entry of the file browser's item list to another index on a background thread. It then
 * writes each listed item's new 1-based position into the database as its ChangeOrder value.
 * onPreExecute shows a non-cancelable progress dialog and doInBackground does the move and the
 * updates. onPostExecute or onCancelled then reports bChanged to the optional listener and closes
 * the dialog. The task changes the FolderList held by the FileTreeManager in place, so nothing
 * else should change that list while it runs.
 */
package com.samsung.android.snote.control.ui.filemanager.listener;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.resolver.DbManager;

import java.util.List;

public final class ChangeOrderTask extends AsyncTask {
    /**
     * Set only when from and to differ and the renumbering has run; it stays false for a move onto
     * the same index.
     */
    boolean bChanged;
    Context context;
    int from_firstVisibleItemIndex;
    FileTreeManager fileManager;
    public ChangeOrderListener listener;
    ProgressDialog progressDialog = null;
    int to_firstVisibleItemIndex;

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] arrayOfObjects) {
        // Equal indices skip all work, so the database is not touched and bChanged stays false.
        if (this.from_firstVisibleItemIndex != this.to_firstVisibleItemIndex) {
            List<FileInfo> mItems = this.fileManager.fileBrowser.items;
            // Remove, then insert at the target index: moving index 1 to 3 in [A,B,C,D] removes B
            // to give [A,C,D], then inserts it to give [A,C,D,B].
            FileInfo item = mItems.get(this.from_firstVisibleItemIndex);
            mItems.remove(this.from_firstVisibleItemIndex);
            mItems.add(this.to_firstVisibleItemIndex, item);
            FolderList fileBrowser = this.fileManager.fileBrowser;
            // A dirty browser is reset to clean and its selected item is cleared before the
            // renumbering.
            if (fileBrowser.dirty) {
                fileBrowser.dirty = false;
                if (fileBrowser.selectedItem != null) {
                    fileBrowser.selectedItem = null;
                }
            }
            // Order numbers start at 1 and follow list order, so in the example above B gets
            // ChangeOrder 4.
            int i = 1;
            for (FileInfo fileInfo : fileBrowser.items) {
                String path = fileInfo.isFolder
                        ? fileBrowser.folder.getAbsolutePath() + "/" + fileInfo.name
                        : fileBrowser.folder.getAbsolutePath() + "/" + fileInfo.name + fileInfo.parentPath;
                Context applicationContext = SNoteApp.getInstance().getApplicationContext();
                ContentValues contentValues = new ContentValues();
                contentValues.put("ChangeOrder", Integer.valueOf(i));
                // double quotes inside the quoted path are escaped by doubling them
                DbManager.updateChangeOrder(applicationContext, contentValues, "path = \"" + path.replace("\"", "\"\"") + "\"");
                i++;
            }
            this.bChanged = true;
        }
        return null;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        if (this.listener != null) {
            this.listener.onFinished(this.bChanged);
        }
        this.progressDialog.cancel();
    }

    /**
     * from and to are positions in fileManager.fileBrowser.items and must both be valid indices
     * when the task runs; to counts against the list after the removal.
     */
    public ChangeOrderTask(Context context, int from, int to, FileTreeManager fileTreeManager) {
        this.context = context;
        this.from_firstVisibleItemIndex = from;
        this.to_firstVisibleItemIndex = to;
        this.fileManager = fileTreeManager;
        this.bChanged = false;
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle(this.context.getString(R.string.string_change_order));
        this.progressDialog.setMessage(this.context.getString(R.string.string_processing_dot_dot_dot));
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.progressDialog.show();
    }

    @Override // android.os.AsyncTask
    protected final void onCancelled() {
        // A cancel still reports bChanged, which is already true if the background updates had
        // completed.
        super.onCancelled();
        if (this.listener != null) {
            this.listener.onFinished(this.bChanged);
        }
        this.progressDialog.cancel();
    }
}
