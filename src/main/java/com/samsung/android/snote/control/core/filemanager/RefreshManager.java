/*
 * Keeps the note database in step with the .spd files on storage. startRefresh scans the data
 * folder, plus the private one in private mode, and compares the sorted paths with the db paths.
 * On any mismatch it calls fileSync, which raises the static refreshing flag, may show a progress
 * dialog, and starts RefreshRunnable on a new thread. That thread runs getCountForRefresh and
 * syncProcess2 and then posts to handler, which clears the flags. refreshPath runs the same
 * comparison but only notifies the folder listener. bindToService and getMessenger keep a
 * Messenger to ThumbnailProcessingService, which sendDownloadInfo uses.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class RefreshManager {
    /**
     * Static, so it is shared by every instance. fileSync sets it and RefreshHandler clears it
     * when a sync finishes.
     */
    private static boolean backgroundRefreshing = false;
    private final String tag = "Refresh";
    /**
     * While true, startRefresh, refreshPath and fileSync return without doing any work. fileSync
     * sets it and RefreshHandler clears it.
     */
    private static boolean refreshing = false;
    /**
     * Set only through setBlockRefresh; while true, it blocks the same entry points as refreshing.
     */
    private static boolean blockRefresh = false;
    private ServiceConnection serviceConnection;
    /**
     * Created by fileSync for foreground syncs; RefreshHandler dismisses it and sets it back to
     * null.
     */
    ProgressDialog progressDialog = null;
    /**
     * Same value as the arg1 that RefreshHandler treats as a finished sync; 101 below matches its
     * dismiss case.
     */
    private final int finishCode = 100;
    private final int dismissCode = 101;
    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * constructs this manager.
     */
    final RefreshHandler handler = new RefreshHandler(this);
    private OnFolderChangedListener folderListener;
    /**
     * Written by MessengerServiceConnection; getMessenger returns it only when bound is also true.
     */
    Messenger messenger;
    boolean bound = false;
    /**
     * Replaced on every startRefresh call, even one that returns before any sync starts.
     */
    OnSyncFinishedListener syncListener;
    OnRefreshDoneListener doneListener;
    public static boolean instanceCreated = false;
    /**
     * The number of changes that getCountForRefresh predicts before a sync; syncProcess2 resets it
     * to 0 when it ends.
     */
    static int processedCount = 0;

    private static RefreshManager instance = null;

    /**
     * On the first call this creates the shared instance under the class lock and sets
     * instanceCreated; later calls return the same object.
     */
    public static RefreshManager getInstance() {
        synchronized (RefreshManager.class) {
            if (instance == null) {
                instance = new RefreshManager();
                RefreshManager.instanceCreated = true;
                return instance;
            }
        }
        return instance;
    }

    /**
     * Package-private: code outside this package gets the manager only through getInstance.
     */
    RefreshManager() {
    }

    public final void setFolderListener(OnFolderChangedListener listener) {
        Logger.info(tag, "setListener");
        this.folderListener = listener;
    }

    /**
     * Binds only when no live messenger is held, and each such call creates a new connection. The
     * Messenger arrives later, in onServiceConnected.
     */
    public final void bindToService(Context context) {
        if (!bound || messenger == null) {
            serviceConnection = new MessengerServiceConnection(this);
            context.bindService(new Intent(context, ThumbnailProcessingService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Binding is asynchronous, so this returns null until onServiceConnected has run. Callers must
     * handle null.
     */
    public final Messenger getMessenger(Context context) {
        if (bound && messenger != null) {
            return messenger;
        } else {
            bindToService(context);
            return null;
        }
    }

    /**
     * Sets the listener first, then checks storage, the data folders and the flags. fileSync is
     * always called with false here, so a non-null context gets a progress dialog.
     */
    public final void startRefresh(Context context, boolean isBackground, OnSyncFinishedListener listener) {
        Logger.info(tag, "excuteRefresh");
        this.syncListener = listener;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.info(tag, "MEDIA UNMOUNTED");
            return;
        }
        File root = new File(CommonUtils.snoteDataDir);
        // The action memo folder is checked only on this branch, when the root had to be created.
        // A newly made memo folder is registered in the db.
        if (!root.exists()) {
            Logger.error(tag, "root is not exist");
            if (!root.mkdirs()) {
                Logger.error(tag, "Failed to make root dir");
                return;
            }
            File actionMemo = new File(CommonUtils.actionMemoDir);
            if (!actionMemo.exists()) {
                if (!actionMemo.mkdirs()) {
                    Logger.error(tag, "Failed to make action memo dir");
                    return;
                } else {
                    FileDbOperation.registerFile(SNoteApp.getInstance().getApplicationContext(), null,
                            actionMemo.getAbsolutePath());
                }
            }
        }
        // Returns if a sync is already running or if setBlockRefresh has blocked refreshes.
        if (refreshing || blockRefresh) {
            Logger.info(tag, "isRefreshing");
            return;
        }
        SNoteApp.getInstance();
        boolean useSecret = CommonUtils.isPrivateModeActive();
        ArrayList<String> dbList = DbManager.queryPaths(SNoteApp.getInstance().getApplicationContext(),
                NoteSqlBuilder.buildWhereClause(4, true, new String[0]),
                NoteSqlBuilder.buildSortOrder(7, 0, 0));
        // collectFiles lists subfolders as well as .spd files, so folders count in the comparison.
        // An empty public data folder ends the refresh, even in private mode.
        ArrayList<String> list = collectFiles(CommonUtils.snoteDataDir);
        if (list.size() == 0) {
            Logger.error(tag, "there is no files");
            return;
        }
        if (useSecret) {
            list.addAll(collectFiles(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())));
        }
        Collections.sort(list);
        if ((list.size() == 0) && ((dbList != null) && (dbList.size() == 0))) {
            Logger.warn(tag, "if there is no file or no db data, return");
            return;
        }
        // A null db result counts as 0 rows, so any files then differ in count and start a sync.
        int dbSize = dbList != null ? dbList.size() : 0;
        int listSize = list.size();
        Logger.info(tag, "refresh DbSize:" + dbSize + " FolderListsize:" + listSize);
        // Example: 10 paths against 9 db rows starts a sync at once, without the per-path check.
        if (dbSize != listSize) {
            fileSync(context, false);
            return;
        }
        // With equal counts, each file path must match some db path, ignoring case; the first miss
        // starts a sync. If every path matches, no sync starts and the sync listener is not
        // called.
        for (int i = 0; i < listSize; i++) {
            boolean contains = false;
            int j = 0;
            while (true) {
                if (j < dbSize) {
                    if (dbList.get(j).equalsIgnoreCase(list.get(i))) {
                        contains = true;
                        break;
                    }
                    j++;
                } else {
                    break;
                }
            }
            if (!contains) {
                fileSync(context, false);
                return;
            }
        }
    }

    /**
     * Sends a message with what 2, carrying the path and the item count. If the service is not
     * bound yet, getMessenger only starts binding and this message is not sent.
     */
    public final void sendDownloadInfo(String path, int size) {
        Messenger evernoteMessenger = getMessenger(SNoteApp.getInstance());
        if (evernoteMessenger != null) {
            Bundle b = new Bundle();
            b.putString("Evernote_download_file_path_key", path);
            b.putInt("Evernote_download_item_count_key", size);
            Message msg = new Message();
            msg.what = 2;
            msg.setData(b);
            try {
                evernoteMessenger.send(msg);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sets refreshing before the worker starts, so a second call returns early until
     * RefreshHandler clears the flag.
     */
    private void fileSync(final Context context, boolean isBackground) {
        Logger.info(tag, "filesync()!!!");
        if (refreshing || blockRefresh) {
            Logger.info(tag, "filesync isRefreshing");
            return;
        }
        getInstance();
        setRefreshing(true);
        getInstance();
        setBackgroundRefreshing(isBackground);
        // The dialog cannot be cancelled, so it stays up until RefreshHandler dismisses it on the
        // finish message.
        if ((context != null) && (!isBackground)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getText(R.string.string_loading_dot_dot_dot));
            progressDialog.show();
        }
        // The scan and the db work run on a new thread. The message posted at the end of
        // RefreshRunnable brings control back to handler.
        new Thread(new RefreshRunnable(this, context)).start();
    }

    /**
     * Walks file paths and db rows together; both must be ascending in String.compareTo order for
     * matching paths to pair up. Returns true only if a row was removed, so insertions alone leave
     * dbChanged false. A null list returns false without notifying anyone.
     */
    public final boolean syncProcess2(Context context, ArrayList<String> newList, ArrayList<NoteMeta> dbList) {
        Logger.info(tag, "syncProcess()");
        if ((newList == null) || (dbList == null)) {
            return false;
        }
        boolean dbChanged = false;

        Iterator<String> filesIter = newList.iterator();
        Iterator<NoteMeta> dbIter = dbList.iterator();

        String filePath = null;
        NoteMeta dbRow = null;
        boolean needNewPath = true;
        boolean needNewRow = true;
        ArrayList<String> addedList = new ArrayList<String>();
        ArrayList<String> removeList = new ArrayList<String>();

        int processedFiles = 0;
        // CommonUtils is initialized here if its screenWidth is still 0.
        if (CommonUtils.screenWidth == 0) {
            CommonUtils.init(context);
        }

        // Both lists are sorted by path: walk them together, inserting files missing
        // from the db and removing db rows whose file is gone.
        while (true) {
            // A new row is fetched only after the previous one was used up; dbRow becomes null
            // once the db list runs out.
            if (needNewRow) {
                dbRow = dbIter.hasNext() ? dbIter.next() : null;
            }
            if (needNewPath) {
                if (filesIter.hasNext()) {
                    filePath = filesIter.next();
                } else {
                    // Running out of files ends the loop. Whatever dbRow holds at that point has
                    // not been matched and is removed below.
                    break;
                }
            }

            // Once the db list is exhausted, every remaining file is new.
            if (dbRow == null) {
                FileDbOperation.insertIfAbsent(context, filePath, null);
                broadcastProgress(processedFiles);
                processedFiles++;
                needNewPath = true;
                needNewRow = false;
                addedList.add(filePath);
                continue;
            }

            // Example: file a/x.spd against row a/y.spd gives a value below 0, so x is inserted
            // and y is kept for the next file.
            int pathCompare = filePath.compareTo(dbRow.path);
            if (pathCompare == 0) {
                needNewPath = true;
                needNewRow = true;
            } else if (pathCompare < 0) {
                FileDbOperation.insertIfAbsent(context, filePath, null);
                broadcastProgress(processedFiles);
                processedFiles++;
                needNewPath = true;
                needNewRow = false;
                addedList.add(filePath);
            } else if (pathCompare > 0) {
                // The row's path sorts before the current file, so no file exists for it. The row
                // is removed and the same file is compared with the next row.
                FileDbOperation.removeFileRecord(context, dbRow.path);
                dbChanged = true;
                needNewRow = true;
                needNewPath = false;
                broadcastProgress(processedFiles);
                processedFiles++;
                removeList.add(dbRow.path);
            }
        }

        // Rows left after the files run out have no file and are all removed.
        while (dbRow != null) {
            FileDbOperation.removeFileRecord(SNoteApp.getInstance().getApplicationContext(), dbRow.path);
            removeList.add(dbRow.path);
            dbChanged = true;
            broadcastProgress(processedFiles);
            processedFiles++;
            dbRow = dbIter.hasNext() ? dbIter.next() : null;
        }


        // Resets the count that RefreshRunnable set before the walk.
        processedCount = 0;

        // Both notifications go out even when nothing changed.
        CommonUtils.notifyDbDeletedList(context, removeList);
        CommonUtils.notifyDbTriggered(context);
        return dbChanged;
    }

    /**
     * Sends the same action as the finish broadcast, with the running index as processed. The
     * index starts at 0, so the first change sends 0.
     */
    private static void broadcastProgress(int processedFiles) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.snote.REFRESH_FINISH");
        intent.putExtra("processed", processedFiles);
        LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(intent);
    }

    /**
     * Counts the inserts and removals that syncProcess2 would make, without touching the db.
     * Example: files [a,b,d] against rows [b,c] gives an insert for a, a match for b, a removal
     * for c and an insert for d, so 3. A null list gives 0.
     */
    public static int getCountForRefresh(ArrayList<String> newList, ArrayList<NoteMeta> dbList) {
        Logger.info("Refresh", "getCountForRefresh");
        if ((newList == null) || (dbList == null)) {
            return 0;
        }

        Iterator<String> filesIter = newList.iterator();
        Iterator<NoteMeta> dbIter = dbList.iterator();

        String filePath = "";
        NoteMeta dbRow = null;
        boolean needNewPath = true;
        boolean needNewRow = true;

        int processedFiles = 0;
        // Same sorted walk as syncProcess2, only counting the changes.
        while (true) {
            if (needNewRow) {
                dbRow = dbIter.hasNext() ? dbIter.next() : null;
            }
            if (needNewPath) {
                if (filesIter.hasNext()) {
                    filePath = filesIter.next();
                } else {
                    break;
                }
            }


            if (dbRow == null) {
                processedFiles++;
                needNewPath = true;
                needNewRow = false;
                continue;
            }

            int pathCompare = filePath.compareTo(dbRow.path);
            if (pathCompare == 0) {
                needNewPath = true;
                needNewRow = true;
            } else if (pathCompare < 0) {
                processedFiles++;
                needNewPath = true;
                needNewRow = false;
            } else if (pathCompare > 0) {
                needNewRow = true;
                needNewPath = false;
                processedFiles++;
            }
        }

        while (dbRow != null) {
            processedFiles++;
            dbRow = dbIter.hasNext() ? dbIter.next() : null;
        }
        return processedFiles;
    }

    /**
     * Returns the paths of folders and .spd files under dir, depth-first, in listFiles order and
     * unsorted; callers sort the result.
     */
    public final ArrayList<String> collectFiles(String dir) {
        ArrayList<String> list = new ArrayList<String>();
        collectFilesInto(dir, list);
        return list;
    }

    /**
     * A missing or unreadable dir makes listFiles return null, and nothing is added, not even the
     * dir itself.
     */
    private void collectFilesInto(String dir, ArrayList<String> list) {
        File folder = new File(dir);
        File[] fileList = folder.listFiles(new SpdFileFilter(this));
        if (fileList == null) {
            Logger.debug(tag, "oFileList is null");
            return;
        }

        final String absolutePath = folder.getAbsolutePath();
        // The two data roots are not added, but every other folder reached is, including empty
        // ones.
        if (!(absolutePath.equals(CommonUtils.snoteDataDir))) {
            final String pathMode = CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext());
            if (!(absolutePath.equals(pathMode))) {
                list.add(folder.getAbsolutePath());
            }
        }


        final int len = fileList.length;
        for (int i = 0; i < len; i++) {
            File file = fileList[i];
            if (file.isDirectory()) {
                collectFilesInto(file.getAbsolutePath(), list);
            } else {
                list.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Runs the same comparison of files against the db as startRefresh but never syncs. On a
     * mismatch it calls the folder listener once with dir plus a slash. dir is used only for that
     * string, and the scan always covers the whole data folder. Unlike startRefresh, it ensures
     * the action memo folder whether or not the root existed.
     */
    public final void refreshPath(String dir) {
        Logger.info(tag, "refresh");

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.info(tag, "MEDIA UNMOUNTED");
            return;
        }

        File root = new File(CommonUtils.snoteDataDir);
        if (!root.exists()) {
            Logger.error(tag, "root is not exist");
            if (!root.mkdirs()) {
                Logger.error(tag, "Failed to make root dir");
                return;
            }
        }

        File actionMemo = new File(CommonUtils.actionMemoDir);
        if (!actionMemo.exists()) {
            if (!actionMemo.mkdirs()) {
                Logger.error(tag, "Failed to make action memo dir");
                return;
            } else {
                FileDbOperation.registerFile(SNoteApp.getInstance().getApplicationContext(), null, actionMemo.getAbsolutePath());
            }
        }

        if (refreshing || blockRefresh) {
            Logger.info(tag, "isRefreshing");
            return;
        }
        SNoteApp.getInstance();
        final boolean useSecret = CommonUtils.isPrivateModeActive();
        String path = dir + "/";
        final ArrayList<String> dbList = DbManager.queryPaths(SNoteApp.getInstance().getApplicationContext(),
                NoteSqlBuilder.buildWhereClause(4, true, new String[0]), NoteSqlBuilder.buildSortOrder(7, 0, 0));


        final ArrayList<String> list = collectFiles(CommonUtils.snoteDataDir);

        if (list.size() == 0) {
            Logger.error(tag, "there is no files");
            return;
        } else {
            if (useSecret) {
                list.addAll(collectFiles(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())));
            }


            Collections.sort(list);
            if ((list.size() == 0) && ((dbList != null) && (dbList.size() == 0))) {
                Logger.warn(tag, "if there is no file or no db data, return");
                return;
            }

            int dbSize = dbList != null ? dbList.size() : 0;
            int listSize = list.size();
            Logger.info(tag, "refresh DbSize:" + dbSize + " FolderListsize:" + listSize);
            if (dbSize != listSize) {
                // The listener is cleared after one call, so a later mismatch with no new listener
                // only returns.
                if (folderListener != null) {
                    folderListener.onFolderChanged(path);
                    folderListener = null;
                }
                return;
            }

            for (int i = 0; i < listSize; i++) {
                boolean contains = false;
                for (int j = 0; j < dbSize; j++) {
                    if (dbList.get(j).equalsIgnoreCase(list.get(i))) {
                        contains = true;
                        break;
                    }
                }

                if (!contains) {
                    if (folderListener != null) {
                        folderListener.onFolderChanged(path);
                        folderListener = null;
                    }
                    return;
                }
            }
        }
    }

    public static boolean isRefreshing() {
        return refreshing;
    }

    /**
     * RefreshHandler also clears this flag when a sync finishes.
     */
    public static void setRefreshing(boolean doing) {
        Logger.info("Refresh", "setRefreshing : " + doing);
        refreshing = doing;
    }

    /**
     * While true, startRefresh, refreshPath and fileSync do nothing. A caller that sets it must
     * set it back to false.
     */
    public static void setBlockRefresh(boolean block) {
        Logger.info("Refresh", "setBlockRefresh : " + block);
        blockRefresh = block;
    }

    public static boolean isBackgroundRefreshing() {
        return backgroundRefreshing;
    }

    public static void setBackgroundRefreshing(boolean doing) {
        Logger.info("Refresh", "setBackGroundRefreshing : " + doing);
        backgroundRefreshing = doing;
    }

    /**
     * RefreshRunnable writes this before the sync, and syncProcess2 resets it to 0.
     */
    public static void setProcessedCount(int processed) {
        processedCount = processed;
    }

    public static int getProcessedCount() {
        return processedCount;
    }
}
