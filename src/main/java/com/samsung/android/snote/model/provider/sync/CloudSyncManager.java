/*
 * Routes sync provider calls by action name to one of six command objects, and offers the
 * consistency check that the commands run first. handleCommand looks the action up in a map filled
 * once in the static initializer, and the commands reach the shared data source through the lazily
 * created singleton. hasChanges gathers the file paths under the data directory, plus the private
 * directory when private mode is on. It sorts them and walks them in step with the note records
 * from the database.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CloudSyncManager {
    static final String TAG = CloudSyncManager.class.getSimpleName();

    /**
     * Package-private so every command can reach it through getInstance(); each command's data
     * access goes through this one object.
     */
    CloudSyncDataSource dataSource = new FileSyncClient();
    private static CloudSyncManager instance;
    /**
     * Set on every return path of hasChanges to the value that call returns.
     */
    private static boolean lastSyncResult = false;
    /**
     * Maps each action string to its handler; these keys are the only actions handleCommand
     * answers.
     */
    private static final ConcurrentMap<String, ProviderCall> commandHandlers;

    static {
        commandHandlers = new ConcurrentHashMap<>();
        commandHandlers.put("prepare", new PrepareCommand());
        commandHandlers.put("getAttachmentInfo", new AttachmentInfoCommand());
        commandHandlers.put("upload", new UploadCommand());
        commandHandlers.put("download", new DownloadCommand());
        commandHandlers.put("deleteItem", new DeleteCommand());
        commandHandlers.put("complete", new CompleteCommand());
    }

    /**
     * Creates the instance on the first call. Both the method and the inner block lock on the
     * class, so concurrent first calls get the same object.
     */
    public static synchronized CloudSyncManager getInstance() {
        CloudSyncManager cloudSyncManager;
        synchronized (CloudSyncManager.class) {
            if (instance == null) {
                instance = new CloudSyncManager();
            }
            cloudSyncManager = instance;
        }
        return cloudSyncManager;
    }

    private CloudSyncManager() {
    }

    /**
     * An unknown action yields null rather than a Bundle.
     */
    public static Bundle handleCommand(Context context, String action, String accountType, Bundle args) {
        if (commandHandlers.containsKey(action)) {
            return commandHandlers.get(action).call(context, args);
        }
        return null;
    }

    /**
     * Compares the files on storage with the note records in the database, both sorted by path.
     * Returns true when they do not line up.
     */
    public static boolean hasChanges(Context context) {
        ArrayList<String> tempFilePath = collectFiles(CommonUtils.snoteDataDir);
        if (CommonUtils.isPrivateModeEnabled(context)) {
            ArrayList<String> secretFilePath = collectFiles(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()));
            if (secretFilePath != null) {
                tempFilePath.addAll(secretFilePath);
            } else {
                Logger.error(TAG, "filesync : secretFileList is null!");
            }
        }
        Collections.sort(tempFilePath);
        ArrayList<NoteMeta> recordsInfo = DbManager.queryRecords(SNoteApp.getInstance().getApplicationContext(), NoteSqlBuilder.buildWhereClause(4, true, new String[0]), NoteSqlBuilder.buildSortOrder(7, 0, 0));
        // The comparison needs both lists; if the query yields null, no change is reported.
        if (tempFilePath == null || recordsInfo == null) {
            lastSyncResult = false;
            return false;
        }
        Iterator<String> pEntries = tempFilePath.iterator();
        Iterator<NoteMeta> dbEntries = recordsInfo.iterator();
        if (CommonUtils.screenWidth == 0) {
            CommonUtils.init(context);
        }
        // Each pass takes one record and one path. With paths [a, b] and records [a, b], both
        // pairs match, then both lists run out and the result is false. With paths [a, b] and
        // records [a], a path is left without a record, so the result is true.
        while (true) {
            NoteMeta dbInfo = null;
            if (dbEntries.hasNext()) {
                dbInfo = dbEntries.next();
            }
            if (!pEntries.hasNext()) {
                if (dbInfo != null) {
                    lastSyncResult = true;
                    return true;
                }
                lastSyncResult = false;
                return false;
            } else if (dbInfo == null) {
                lastSyncResult = true;
                return true;
            } else {
                String path = pEntries.next();
                // Any path that differs from the record at the same position counts as a change.
                // This relies on the query returning records in the same order as the sorted
                // paths.
                int f = path.compareTo(dbInfo.path);
                if (f != 0 && f != 0) {
                    lastSyncResult = true;
                    return true;
                }
            }
        }
    }

    /**
     * Returns an empty list, not null, when the folder cannot be listed.
     */
    private static ArrayList<String> collectFiles(String inputPath) {
        ArrayList<String> result = new ArrayList<>();
        collectFilesInto(inputPath, result);
        return result;
    }

    private static void collectFilesInto(String folderPath, ArrayList<String> result) {
        File pFolder = new File(folderPath);
        // listFiles returns null when the path is not a readable directory; the folder itself is
        // then not recorded either.
        File[] oFileList = pFolder.listFiles(new SpdFileFilter());
        if (oFileList == null) {
            Logger.debug(TAG, "oFileList is null");
            return;
        }
        // Subfolders appear as entries of their own, but the public and private root directories
        // do not, so only their contents are listed.
        if (!pFolder.getAbsolutePath().equals(CommonUtils.snoteDataDir) && !pFolder.getAbsolutePath().equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
            result.add(pFolder.getAbsolutePath());
        }
        for (File file : oFileList) {
            if (file.isDirectory()) {
                collectFilesInto(file.getAbsolutePath(), result);
            } else {
                result.add(file.getAbsolutePath());
            }
        }
    }
}
