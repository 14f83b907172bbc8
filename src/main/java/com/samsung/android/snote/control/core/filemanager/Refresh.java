/*
 * Keeps the note database in step with the .spd note files on storage, and moves notes found by
 * the media provider into the import folder. excuteRefresh and refresh compare the database path
 * list with a recursive scan of the root folder (plus the secret box folder) and act only on a
 * mismatch. excuteRefresh then calls filesync, which sets the shared busy flags, may show a
 * progress dialog, and on a worker thread runs a sorted merge (getCountForRefresh, then
 * syncProcess) that inserts and deletes database rows. Worker threads never touch the dialog
 * themselves: they post to RefreshHandler, whose handlerRefresh dismisses the dialog, clears the
 * flags and fires the one-shot end listener. Refresh and import both check the same static
 * refreshing flag and skip their work when it is already set.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.geotag.PageDBGeoTagUpdateTask;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.MediaDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.resolver.item.SpdMediaInfoItem;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Scan files and load information into database. Also synchronize database and files
 */
public class Refresh {
    private final String TAG = "Refresh";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Refresh instance = null;

    /**
     * Set by setListener and cleared after its first onRefreshStart call, so each refresh
     * notification needs a fresh setListener.
     */
    private OnRefreshProgressListener mListener;
    /**
     * One-shot end listeners: handlerRefresh calls each at most once and then nulls it.
     */
    private OnRefreshEndListener mRefreshEndListener;
    private OnImportEndListener mImportEndListener;
    /**
     * Static, so every Refresh object sees the same busy state; filesync and
     * autoImportExternalNote set the refreshing flag and only handlerRefresh clears it.
     */
    private static boolean m_bIsRefreshing = false;
    private static boolean m_bIsBackGroundRefreshing = false;
    /**
     * Total insert plus delete steps for the running sync, filled by getCountForRefresh before
     * syncProcess starts and reset to 0 when syncProcess finishes, so progress receivers can
     * compare the "processed" extra against it.
     */
    private static int m_iMaxRefreshCount = 0;

    /**
     * Created by filesync (foreground only) or autoImportExternalNote on the calling thread, and
     * dismissed only in handlerRefresh; it stays null during background refreshes.
     */
    private ProgressDialog mRefreshPdl = null;
    /**
     * Sent as msg.arg1 to pick which end case handlerRefresh runs.
     */
    private final int PROGRESS_DIALOG_REFRESHING = 100;
    private final int PROGRESS_DIALOG_IMPORTING = 101;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * first getInstance call must come from a thread with a Looper, such as the main thread, or
     * construction throws.
     */
    private final RefreshHandler mRefreshHandler = new RefreshHandler(this);

    /**
     * Sent as msg.what; both values lead to handlerRefresh, and arg1 decides the branch.
     */
    private final static int HANDLER_MSG_REFRESHING = 200;
    private final static int HANDLER_MSG_IMPORTING = 201;

    /**
     * Sent locally both when a refresh ends (no extras) and by sendProgress for each step (with a
     * "processed" extra), so receivers tell the two apart by that extra.
     */
    public static final String REFRESH_FINISH = "com.samsung.android.snote.REFRESH_FINISH";

    /**
     * Holds Refresh only weakly, so queued messages do not keep it reachable.
     */
    private static class RefreshHandler extends Handler {
        WeakReference<Refresh> mRefresh;

        public RefreshHandler(Refresh check) {
            mRefresh = new WeakReference<Refresh>(check);
        }

        public void handleMessage(Message msg) {
            // If the Refresh object has been collected, the message is dropped without running any
            // end handling.
            Refresh theCheck = mRefresh.get();
            if (theCheck != null) {
                switch (msg.what) {
                    case HANDLER_MSG_REFRESHING:
                    case HANDLER_MSG_IMPORTING:
                        theCheck.handlerRefresh(msg.arg1);
                        break;
                }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Package-private, so code in this package can make more instances; the busy flags and max
     * count are static and stay shared anyway.
     */
    Refresh() {
    }

    /**
     * Lazy singleton; the class lock stops two threads from both seeing null and building two
     * instances.
     */
    public static Refresh getInstance() {
        synchronized (Refresh.class) {
            if (instance == null) {
                instance = new Refresh();
            }
        }
        return instance;
    }

    /**
     * refresh calls this with the folder path plus "/" when it finds a mismatch; refresh itself
     * does not sync.
     */
    public interface OnRefreshProgressListener {
        public void onRefreshStart(String a_sCurrentPath);
    }

    public interface OnRefreshEndListener {
        public void onRefreshEnd();
    }

    public interface OnImportEndListener {
        public void onImportEnd();
    }

    // Interface related
    public void setListener(final OnRefreshProgressListener a_oListener) {
        Log.i(TAG, "setListener");
        mListener = a_oListener;
    }

    /**
     * Runs on the handler's thread once a worker thread has finished; type is one of the
     * PROGRESS_DIALOG_ values, and any other value does nothing.
     */
    public void handlerRefresh(int type) {

        switch (type) {
            case PROGRESS_DIALOG_REFRESHING:

                Log.i(TAG, "PROGRESS_DIALOG_REFRESHING");

                // The dialog is dismissed and dropped only while showing; a background refresh
                // never made one, so the null check skips it.
                try {
                    if (mRefreshPdl != null) {
                        if (mRefreshPdl.isShowing()) {
                            mRefreshPdl.dismiss();
                            mRefreshPdl = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing both flags lets the next excuteRefresh, filesync or import go ahead.
                getInstance().setRefreshing(false);
                getInstance().setBackGroundRefreshing(false);

                // Cleared after the call so a later refresh without a new listener does not notify
                // the old one again.
                if (mRefreshEndListener != null) {
                    mRefreshEndListener.onRefreshEnd();
                    mRefreshEndListener = null;
                }

                // Finish broadcast with no "processed" extra, which marks it as the end rather
                // than a progress step.
                Intent intent = new Intent();
                intent.setAction(REFRESH_FINISH);
                LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(intent);

                break;
            case PROGRESS_DIALOG_IMPORTING:

                Log.i(TAG, "PROGRESS_DIALOG_REFRESHING");

                if (mRefreshPdl != null) {
                    if (mRefreshPdl.isShowing()) {
                        mRefreshPdl.dismiss();
                        mRefreshPdl = null;
                    }
                }
                // Import sets only the refreshing flag, so only that flag is cleared here.
                getInstance().setRefreshing(false);

                if (mImportEndListener != null) {
                    mImportEndListener.onImportEnd();
                    mImportEndListener = null;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Packs the message kind into what and the end case into arg1, handing control from a worker
     * thread to the handler's thread.
     */
    private void sendInnerHandlerMsg(int handlerType, int msgType) {
        Message msg = Message.obtain();
        msg.what = handlerType;
        msg.arg1 = msgType;
        mRefreshHandler.sendMessage(msg);
    }

    /**
     * Starts a full sync only when the database and disk disagree. The listener is stored before
     * the busy check, so while a refresh runs a new listener replaces the old one and is called
     * when the running refresh ends; if no mismatch is found, it waits for whatever refresh ends
     * next.
     */
    public void excuteRefresh(Context context, boolean bBackGround, OnRefreshEndListener refreshEndListener) {

        mRefreshEndListener = refreshEndListener;
        boolean bIsSecretMode = SecretService.isSecretDirMounted(SNote.getInstance());

        boolean b_Search = false;
        if (isRefreshing()) {
            Log.i(TAG, "isRefreshing");
        } else {
            String a_sFolderPath = Common.PATH_FULL_ROOT_NAME + "/";
            ArrayList<String> oDBFileList;

            // The database query depends on whether the secret folder is mounted; the DbHelper
            // query numbers are passed through as they stand.
            if (bIsSecretMode) {
                oDBFileList = DbManager.getFilePathList(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(6),
                        DbHelper.buildSortQuery(7, 0, 0));
            } else {
                oDBFileList = DbManager.getFilePathList(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(4),
                        DbHelper.buildSortQuery(7, 0, 0));
            }
            // Order does not matter here, since the check below tests membership, not a merge.
            ArrayList<String> oLocalFileList = getFileList(Common.PATH_FULL_ROOT_NAME);

            // Secret box files count only while SecretService reports secret mode.
            if (SecretService.isSecretMode()) {
                ArrayList<String> secretFileList = new ArrayList<String>();
                secretFileList = getFileList(SecretService.getSecretBoxDir());
                oLocalFileList.addAll(secretFileList);
            }

            // if there is no file or no db data, return
            if ((oLocalFileList != null && oLocalFileList.size() == 0) && (oDBFileList != null && oDBFileList.size() == 0)) {
                Log.e(TAG, "if there is no file or no db data, return");
            } else {

                int DbSize = 0;
                if (oDBFileList != null) {
                    DbSize = oDBFileList.size();
                }

                int FolderListsize = 0;
                if (oLocalFileList != null) {
                    FolderListsize = oLocalFileList.size();
                }

                Log.i(TAG, "refresh DbSize:" + DbSize + " FolderListsize:" + FolderListsize);

                // When counts differ, a sync starts at once. When they match, every local path is
                // searched linearly in the database list, and the first one missing starts a sync;
                // e.g. database [a, b] and local [a, c] have equal size, c is not found, so
                // filesync runs and the method returns.
                if (DbSize == FolderListsize) {
                    for (int FolderIndex = 0; FolderIndex < FolderListsize; FolderIndex++) {
                        for (int DBIndex = 0; DBIndex < DbSize; DBIndex++) {
                            if (oDBFileList.get(DBIndex).equals(oLocalFileList.get(FolderIndex))) {
                                b_Search = true;
                                break;
                            }
                        }

                        if (b_Search == false) {
                            filesync(context, a_sFolderPath, bBackGround);
                            return;
                        }
                        // Reset for the next local path, or the previous hit would hide a miss.
                        b_Search = false;
                    }
                } else {
                    filesync(context, a_sFolderPath, bBackGround);
                }
            }
        }
    }

    /**
     * Marks the refresh busy before the worker starts, so later calls see the flag and skip. The
     * thread rescans disk and database, counts the steps, merges, then posts the end message.
     */
    private void filesync(final Context context, final String a_oCurrentFolderPath, boolean bBackGround) {
        Log.i(TAG, "filesync()!!!");

        if (getInstance().isRefreshing()) {
            Log.i(TAG, "filesync isRefreshing");
        } else {
            getInstance().setRefreshing(true);
            getInstance().setBackGroundRefreshing(bBackGround);

            // The dialog is shown on the calling thread and only for a foreground refresh with a
            // context that can host a dialog.
            if (context != null && !bBackGround) {
                mRefreshPdl = new ProgressDialog(context);
                mRefreshPdl.setCancelable(false);
                mRefreshPdl.setMessage(context.getText(R.string.string_refreshing_dot_dot_dot));
                mRefreshPdl.show();

            }

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // syncProcess's merge relies on both lists being in ascending String.compareTo
                    // order; the local list is sorted here, and the database list comes ordered by
                    // its query's sort clause.
                    ArrayList<String> m_oLocalFileList = getSortedFileList(Common.PATH_FULL_ROOT_NAME);
                    if (SecretService.isSecretMode()) {
                        // Secret box files are sorted on their own and appended after the root
                        // folder files.
                        ArrayList<String> secretFileList = getSortedFileList(SecretService.getSecretBoxDir());
                        if (secretFileList != null) {
                            m_oLocalFileList.addAll(secretFileList);
                        } else {
                            Log.e(TAG, "filesync : secretFileList is null!");
                        }
                    }

                    ArrayList<SpdInfoItem> m_oDBFileList;
                    if (SecretService.isSecretMode()) {
                        m_oDBFileList = DbManager.getList(SNote.getInstance().getApplicationContext(),
                                DbHelper.buildQuery(6), DbHelper.buildSortQuery(7, 0, 0));
                    } else {
                        m_oDBFileList = DbManager.getList(SNote.getInstance().getApplicationContext(),
                                DbHelper.buildQuery(4), DbHelper.buildSortQuery(7, 0, 0));
                    }

                    // Counted before the merge so progress receivers already have the total when
                    // the first step is broadcast.
                    m_iMaxRefreshCount = getCountForRefresh(SNote.getInstance().getApplicationContext(), m_oLocalFileList,
                            m_oDBFileList);

                    syncProcess(context, m_oLocalFileList, m_oDBFileList);

                    // get unknown address and save
                    PageDBGeoTagUpdateTask geoTagTask = new PageDBGeoTagUpdateTask(SNote.getInstance().getApplicationContext(),
                            m_oLocalFileList);
                    // The geotag task runs on the shared pool, and the end message below is sent
                    // without waiting for it.
                    geoTagTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    sendInnerHandlerMsg(HANDLER_MSG_REFRESHING, PROGRESS_DIALOG_REFRESHING);
                }
            });

            thread.start();
        }
    }

    /**
     * Merge-walks two ascending lists, inserting rows for files missing from the database and
     * deleting rows whose file is gone. Example: local [a, c, d] and database [a, b, d]: a equals
     * a and both advance; c is after b, so b is deleted and c is held; c is before d, so c is
     * inserted; d equals d; both lists then run out. Always returns false.
     */
    public boolean syncProcess(Context context, ArrayList<String> localFileList, ArrayList<SpdInfoItem> DBFileList) {
        Log.i(TAG, "syncProcess()");
        Iterator<String> oLocalFileIter = localFileList.iterator();
        Iterator<SpdInfoItem> oDBFileIter = DBFileList.iterator();

        int nCompareResult = 0;
        int nCurrentProcessCount = 0;
        ArrayList<String> oInsertList = new ArrayList<String>();
        ArrayList<String> oDeleteList = new ArrayList<String>();

        // These flags say which side to advance on the next pass; the side not advanced keeps its
        // current item for another comparison.
        boolean bNextDBItem = true;
        boolean bNextLocalItem = true;
        // The empty start value is never compared, because the first pass always fetches a local
        // item or leaves the loop.
        String oLocalFileItem = "";
        SpdInfoItem oDBItem = null;

        // Initialises Common with the context while its screen width is still 0, before any row is
        // inserted.
        if (Common.SCREEN_WIDTH == 0) {
            Common.init(context);
        }

        while (true) {
            if (bNextDBItem) {
                if (oDBFileIter.hasNext()) {
                    oDBItem = oDBFileIter.next();
                } else {
                    oDBItem = null;
                }
            }

            if (bNextLocalItem) {
                if (oLocalFileIter.hasNext()) {
                    oLocalFileItem = oLocalFileIter.next();
                } else {
                    // last
                    while (oDBItem != null) {

                        FileDbOperation.deleted(SNote.getInstance().getApplicationContext(), oDBItem.m_strFilePath);
                        oDeleteList.add(oDBItem.m_strFilePath);
                        sendProgress(nCurrentProcessCount);
                        nCurrentProcessCount++;

                        if (oDBFileIter.hasNext()) {
                            oDBItem = oDBFileIter.next();
                        } else {
                            oDBItem = null;
                        }
                    }
                    // Sync done, so the total is reset; the collected paths then go out in one
                    // insert and one delete broadcast.
                    m_iMaxRefreshCount = 0;

                    // broadcast for stroke data
                    Common.sendBroadCastInsertForStrokeSearch(context, oInsertList);
                    Common.sendBroadCastDeleteForStrokeSearch(context, oDeleteList);

                    break;
                }
            }

            // Database list used up: each remaining local file is new. Keeping bNextDBItem false
            // leaves oDBItem null for the rest of the loop.
            if (oDBItem == null) {
                // no more DB items
                FileDbOperation.insertDB(context, oLocalFileItem, null);
                sendProgress(nCurrentProcessCount);
                nCurrentProcessCount++;
                oInsertList.add(oLocalFileItem);

                bNextLocalItem = true;
                bNextDBItem = false;
            } else {
                // Same plain string ordering the lists were sorted by, which is what lets one pass
                // find every difference.
                nCompareResult = oLocalFileItem.compareTo(oDBItem.m_strFilePath);

                if (nCompareResult == 0) {
                    // A == D
                    bNextLocalItem = true;
                    bNextDBItem = true;
                } else if (nCompareResult < 0) {
                    // A < D
                    FileDbOperation.insertDB(context, oLocalFileItem, null);
                    sendProgress(nCurrentProcessCount);
                    nCurrentProcessCount++;

                    oInsertList.add(oLocalFileItem);

                    // The local path sorts before the database path, so it cannot appear later in
                    // the database list; it is inserted and only the local side moves on.
                    bNextLocalItem = true;
                    bNextDBItem = false;
                } else if (nCompareResult > 0) {
                    // A > D
                    FileDbOperation.deleted(context, oDBItem.m_strFilePath);
                    sendProgress(nCurrentProcessCount);
                    nCurrentProcessCount++;
                    oDeleteList.add(oDBItem.m_strFilePath);

                    // The database path sorts before the local one, so no file can match it later;
                    // its row is deleted and only the database side moves on.
                    bNextLocalItem = false;
                    bNextDBItem = true;
                }
            }
        }
        return false;
    }

    /**
     * The count is sent before the caller increments it, so the first step reports 0 and the last
     * reports the total minus one.
     */
    private void sendProgress(int processCount) {
        Intent i = new Intent();
        i.setAction(REFRESH_FINISH);
        i.putExtra("processed", processCount);
        LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(i);
    }

    /**
     * Same walk as syncProcess with no side effects, returning the number of inserts plus deletes;
     * for the syncProcess example it returns 2. It matches syncProcess only when given the same
     * sorted lists.
     */
    public int getCountForRefresh(Context context, ArrayList<String> localFileList, ArrayList<SpdInfoItem> DBFileList) {
        Log.i(TAG, "getCountForRefresh");
        int nMaxCount = 0;

        Iterator<String> oLocalFileIter = localFileList.iterator();
        Iterator<SpdInfoItem> oDBFileIter = DBFileList.iterator();

        int nCompareResult = 0;

        boolean bNextDBItem = true;
        boolean bNextLocalItem = true;
        String oLocalFileItem = "";
        SpdInfoItem oDBItem = null;

        while (true) {
            if (bNextDBItem == true) {
                if (oDBFileIter.hasNext()) {
                    oDBItem = oDBFileIter.next();
                } else {
                    oDBItem = null;
                }
            }

            if (bNextLocalItem == true) {
                if (oLocalFileIter.hasNext()) {
                    oLocalFileItem = oLocalFileIter.next();
                } else {
                    // last
                    while (oDBItem != null) {
                        nMaxCount++;
                        if (oDBFileIter.hasNext()) {
                            oDBItem = oDBFileIter.next();
                        } else {
                            oDBItem = null;
                        }
                    }
                    break;
                }
            }

            if (oDBItem == null) {
                nMaxCount++;
                // no more DB items
                bNextLocalItem = true;
                bNextDBItem = false;
            } else {
                nCompareResult = oLocalFileItem.compareTo(oDBItem.m_strFilePath);

                if (nCompareResult == 0) {
                    // A == D
                    bNextLocalItem = true;
                    bNextDBItem = true;
                } else if (nCompareResult < 0) {
                    // A < D
                    nMaxCount++;

                    bNextLocalItem = true;
                    bNextDBItem = false;
                } else if (nCompareResult > 0) {
                    // A > D
                    nMaxCount++;
                    bNextLocalItem = false;
                    bNextDBItem = true;
                }
            }
        }
        return nMaxCount;
    }

    /**
     * Recursive scan, then ascending String order; makeComparator gives the same order as String's
     * natural ordering.
     */
    public ArrayList<String> getSortedFileList(final String a_strPath) {
        ArrayList<String> oList = new ArrayList<String>();

        getFileList(a_strPath, oList);

        Collections.sort(oList, makeComparator());

        return oList;
    }

    /**
     * Same scan without sorting, in whatever order listFiles returns entries.
     */
    public ArrayList<String> getFileList(final String a_strPath) {
        ArrayList<String> oList = new ArrayList<String>();

        getFileList(a_strPath, oList);

        return oList;
    }

    private Comparator<String> makeComparator() {
        Comparator<String> oComparator = new Comparator<String>() {

            public int compare(String arg0, String arg1) {
                return arg0.compareTo(arg1);
            }
        };
        return oComparator;
    }

    /**
     * Appends every subfolder path and every .spd file below a_strPath, depth first. listFiles
     * returns null when the path is not a readable folder, and then nothing is added. Example:
     * root/A/x.spd adds root/A, then root/A/x.spd, while root itself is skipped.
     */
    public void getFileList(final String a_strPath, ArrayList<String> a_oList) {

        File oFilePath = new File(a_strPath);
        File[] oFileList = oFilePath.listFiles(getFileFilter());

        if (oFileList == null) {
            Log.d(TAG, "oFileList is null");
            return;
        }

        // The root and secret box folders are left out only when their constants equal the
        // absolute path exactly; other folders are listed so that they get database rows as well.
        if (oFilePath.getAbsolutePath().equals(Common.PATH_FULL_ROOT_NAME) == false
                && oFilePath.getAbsolutePath().equals(SecretService.getSecretBoxDir()) == false) {
            a_oList.add(oFilePath.getAbsolutePath());
        }

        for (File oFile : oFileList) {
            if (oFile.isDirectory() == true) {
                getFileList(oFile.getAbsolutePath(), a_oList);
            } else {
                a_oList.add(oFile.getAbsolutePath());
            }
        }
    }

    public FileFilter getFileFilter() {
        FileFilter oFileFilter = new FileFilter() {
            public boolean accept(File paramFile) {
                // Folders are always accepted so the scan can recurse into them.
                if (paramFile.isDirectory()) {
                    return true;
                }
                // endsWith is case-sensitive, so only a lowercase ".spd" suffix passes.
                if (paramFile.getName().endsWith(".spd")) {
                    return true;
                }
                return false;
            }
        };
        return oFileFilter;
    }

    /**
     * Returns true when the media provider's files table has at least one row for the DbHelper
     * selection; any exception gives false. The finally block closes the cursor on every path, the
     * early return included.
     */
    public boolean checkImportExternalNote() {
        ContentResolver oContentResolver = null;

        String strURI = "content://media/external/file";
        Cursor cursor = null;
        try {
            oContentResolver = SNote.getInstance().getApplicationContext().getContentResolver();
            cursor = oContentResolver.query(Uri.parse(strURI), null, DbHelper.buildQuery(41), null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed())
                    cursor.close();
            }
        }
        return false;
    }

    /**
     * Moves or copies .spd notes listed by MediaDbManager into the import folder on a worker
     * thread. It shares the refreshing flag with filesync, and the listener is stored only when no
     * refresh is running. The dialog is always shown, so the context must be able to host a
     * dialog.
     */
    public void autoImportExternalNote(final Context context, OnImportEndListener importEndListener) {
        Log.i(TAG, "importing");

        if (getInstance().isRefreshing()) {
            Log.i(TAG, "autoImportExternalNote isRefreshing");
        } else {
            mImportEndListener = importEndListener;
            setRefreshing(true);

            mRefreshPdl = new ProgressDialog(context);
            mRefreshPdl.setCancelable(false);
            mRefreshPdl.setMessage(context.getText(R.string.string_importing_dot_dot_dot));
            mRefreshPdl.show();

            Thread thread = new Thread(new Runnable() {
                public void run() {

                    ArrayList<SpdMediaInfoItem> spdItemList;
                    spdItemList = MediaDbManager.getList(context.getApplicationContext());
                    ArrayList<String> oInsertList = new ArrayList<String>();

                    if (spdItemList != null && spdItemList.size() != 0) {
                        // If the import folder cannot be created the whole import stops, but the
                        // end message is still sent so the dialog closes and the flag clears.
                        File importFolder = new File(Common.IMPORT_PATH);
                        if (!importFolder.exists()) {
                            if (!importFolder.mkdirs()) {
                                Log.d(TAG, "failed to mkdirs");
                                sendInnerHandlerMsg(HANDLER_MSG_IMPORTING, PROGRESS_DIALOG_IMPORTING);
                                return;
                            } else {
                                // The folder is added to the database only when it was just
                                // created.
                                FileDbOperation.folderCreated(context.getApplicationContext(), importFolder.getAbsolutePath());
                            }
                        }

                        for (int i = 0; i < spdItemList.size(); i++) {

                            String dstFileName = spdItemList.get(i).m_strFilePath;
                            // Cutting at the last '/' keeps that slash, e.g. "/a/b/note.spd" gives
                            // "/note.spd".
                            dstFileName = dstFileName.substring(dstFileName.lastIndexOf("/"));

                            File srcFile = new File(spdItemList.get(i).m_strFilePath);
                            File dstFile = new File(Common.IMPORT_PATH + "/" + dstFileName);

                            // check is spd file
                            if (Common.isSpdFile(srcFile.getAbsolutePath())) {
                                // check whether the file is under SDCARD_PATH
                                if (spdItemList.get(i).m_strFilePath.substring(0, Common.SDCARD_PATH.length()).equals(
                                        Common.SDCARD_PATH)) {
                                    int nNum = 0;
                                    String strNewPath = Common.IMPORT_PATH + "/" + dstFileName;
                                    String strTmpPath = dstFile.getAbsolutePath();
                                    // Drops the four characters of ".spd" to give the base for
                                    // numbered names, e.g. ".../note.spd" becomes ".../note".
                                    strTmpPath = strTmpPath.substring(0, strTmpPath.length() - ("spd".length() + 1));

                                    // remove duplication
                                    dstFile = new File(strNewPath);
                                    // Tries the plain name first, then "(1)", "(2)" and so on; if
                                    // note.spd and note(1).spd both exist, the file becomes
                                    // note(2).spd.
                                    while (true) {
                                        nNum++;
                                        if (!dstFile.exists()) {
                                            break;
                                        } else {
                                            String strPostfixFileName = "(" + nNum + ").spd";
                                            strNewPath = strTmpPath + strPostfixFileName;
                                            dstFile = new File(strNewPath);
                                        }
                                    }

                                    // move into the import folder
                                    if (srcFile.renameTo(dstFile)) {
                                        FileDbOperation.insertDB(context, dstFile.getAbsolutePath(), null);
                                        oInsertList.add(dstFile.getAbsolutePath());
                                    } else {
                                        Log.e(TAG, "Note File rename fail!");

                                    }

                                } else {
                                    Log.e(TAG, "Note File in External Memory");
                                    int nNum = 0;
                                    String strNewPath = Common.IMPORT_PATH + "/" + dstFileName;
                                    String strTmpPath = dstFile.getAbsolutePath();
                                    strTmpPath = strTmpPath.substring(0, strTmpPath.length() - ("spd".length() + 1));

                                    // remove duplication
                                    dstFile = new File(strNewPath);

                                    while (true) {
                                        nNum++;
                                        if (!dstFile.exists()) {
                                            break;
                                        } else {
                                            String strPostfixFileName = "(" + nNum + ").spd";
                                            strNewPath = strTmpPath + strPostfixFileName;
                                            dstFile = new File(strNewPath);
                                        }
                                    }

                                    try {
                                        try {
                                            // Destination comes first in this call; if it throws,
                                            // the file gets no database row and is left out of the
                                            // insert list.
                                            SpenNoteFile.copy(dstFile.getAbsolutePath(), srcFile.getAbsolutePath());

                                            FileDbOperation.insertDB(context, dstFile.getAbsolutePath(), null);
                                            oInsertList.add(dstFile.getAbsolutePath());
                                        } catch (SpenUnsupportedTypeException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                // notify the media scanner about the source path
                                context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                        + srcFile.getAbsolutePath())));
                            }
                        }

                        // get address and update tag db
                        PageDBGeoTagUpdateTask geoTagTask = new PageDBGeoTagUpdateTask(SNote.getInstance()
                                .getApplicationContext(), oInsertList);
                        geoTagTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // broadcast for stroke data
                        Common.sendBroadCastInsertForStrokeSearch(context, oInsertList);

                        // Sent after the loop whatever happened to single files, which closes the
                        // dialog and calls the import listener.
                        sendInnerHandlerMsg(HANDLER_MSG_IMPORTING, PROGRESS_DIALOG_IMPORTING);
                    } else {
                        Log.d(TAG, "spdItemList is null");
                        sendInnerHandlerMsg(HANDLER_MSG_IMPORTING, PROGRESS_DIALOG_IMPORTING);
                        return;
                    }
                }
            });

            thread.start();
        }
    }

    /**
     * Runs the same mismatch test as excuteRefresh but only reports it through mListener with the
     * folder path plus "/"; it starts no sync and leaves the busy flags alone. Here secret box
     * files are included when the secret folder is mounted.
     */
    public void refresh(String a_oCurrentFolderPath) {
        Log.i(TAG, "refresh");
        boolean bIsSecretMode = SecretService.isSecretDirMounted(SNote.getInstance());

        boolean b_Search = false;
        if (isRefreshing()) {
            Log.i(TAG, "isRefreshing");
        } else {
            String a_sFolderPath = a_oCurrentFolderPath + "/";
            ArrayList<String> oDBFileList;

            if (bIsSecretMode) {
                oDBFileList = DbManager.getFilePathList(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(6),
                        DbHelper.buildSortQuery(7, 0, 0));
            } else {
                oDBFileList = DbManager.getFilePathList(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(4),
                        DbHelper.buildSortQuery(7, 0, 0));
            }
            ArrayList<String> oLocalFileList = getFileList(Common.PATH_FULL_ROOT_NAME);

            if (bIsSecretMode) {
                ArrayList<String> secretFileList = new ArrayList<String>();
                secretFileList = getFileList(SecretService.getSecretBoxDir());
                oLocalFileList.addAll(secretFileList);
            }

            // if there is no file or no db data, return
            if ((oLocalFileList != null && oLocalFileList.size() == 0) && (oDBFileList != null && oDBFileList.size() == 0)) {
                Log.e(TAG, "if there is no file or no db data, return");
            } else {

                int DbSize = 0;
                if (oDBFileList != null) {
                    DbSize = oDBFileList.size();
                }

                int FolderListsize = 0;
                if (oLocalFileList != null) {
                    FolderListsize = oLocalFileList.size();
                }

                Log.i(TAG, "refresh DbSize:" + DbSize + " FolderListsize:" + FolderListsize);

                if (DbSize == FolderListsize) {
                    for (int FolderIndex = 0; FolderIndex < FolderListsize; FolderIndex++) {
                        for (int DBIndex = 0; DBIndex < DbSize; DBIndex++) {
                            if (oDBFileList.get(DBIndex).equals(oLocalFileList.get(FolderIndex))) {
                                b_Search = true;
                                break;
                            }
                        }

                        if (b_Search == false) {

                            // The listener is cleared after its one callback, and the break stops
                            // the search at the first missing path.
                            if (mListener != null) {
                                mListener.onRefreshStart(a_sFolderPath);
                                mListener = null;
                            }

                            break;
                        }
                        b_Search = false;
                    }
                } else {

                    if (mListener != null) {
                        mListener.onRefreshStart(a_sFolderPath);
                        mListener = null;
                    }

                }
            }
        }
    }

    public boolean isRefreshing() {
        return m_bIsRefreshing;
    }

    public void setRefreshing(boolean check) {
        Log.i(TAG, "setRefreshing : " + check);
        m_bIsRefreshing = check;
    }

    public boolean isBackGroundRefreshing() {
        return m_bIsBackGroundRefreshing;
    }

    public void setBackGroundRefreshing(boolean check) {
        Log.i(TAG, "setBackGroundRefreshing : " + check);
        m_bIsBackGroundRefreshing = check;
    }

    /**
     * Overwrites the total that filesync computes, which progress receivers read through
     * getMaxRefreshCount.
     */
    public void setMaxRefreshCount(int maxcount) {
        m_iMaxRefreshCount = maxcount;
    }

    public int getMaxRefreshCount() {
        return m_iMaxRefreshCount;
    }
}
