/*
 * Starts a sync pass by handing the caller's known sync keys and tags to the data source. It
 * returns the resulting note records as parallel arrays, one index per record. The refresh and
 * consistency guard runs first and answers is_success false without touching the data source.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PrepareCommand implements ProviderCall {
    PrepareCommand() {
    }

    @Override
    public final Bundle call(Context context, Bundle args) {
        Logger.debug(CloudSyncManager.TAG, "call sync PREPARE");
        boolean refreshing = false;
        if (RefreshManager.instanceCreated) {
            RefreshManager.getInstance();
            refreshing = RefreshManager.isRefreshing();
        }
        if (refreshing || CloudSyncManager.hasChanges(context)) {
            Bundle result = new Bundle();
            result.putBoolean("is_success", false);
            Logger.debug(CloudSyncManager.TAG, "call sync PREPARE return is_success ");
            return result;
        }
        // Both arrays may be absent from args; the next lines replace a missing array with an
        // empty list.
        String[] oldFileList = args.getStringArray("sync_key");
        String[] oldTagList = args.getStringArray("tag");
        String accountName = args.getString("account_name");
        String accountType = args.getString("account_type");
        List<String> oi = oldFileList != null ? new ArrayList<>(Arrays.asList(oldFileList)) : new ArrayList<>();
        List<String> ot = oldTagList != null ? new ArrayList<>(Arrays.asList(oldTagList)) : new ArrayList<>();
        List<FileInfo> recordsInfoList = CloudSyncManager.getInstance().dataSource.prepare(context, oi, ot, accountType, accountName);
        // An empty result gives zero-length arrays, and is_success is still true.
        int size = recordsInfoList.size();
        String[] localIdCollection = new String[size];
        String[] filePathCollection = new String[size];
        String[] tagCollection = new String[size];
        long[] timestampCollection = new long[size];
        boolean[] deletedCollection = new boolean[size];
        // FileInfo fields map to keys as follows: name to local_id, path to sync_key, size to
        // timestamp, hidden to deleted and title to tag. The record at index 2 fills slot 2 of
        // every array, so callers must read the arrays by a shared index.
        for (int loop = 0; loop < size; loop++) {
            FileInfo data = recordsInfoList.get(loop);
            localIdCollection[loop] = data.name;
            filePathCollection[loop] = data.path;
            timestampCollection[loop] = data.size;
            deletedCollection[loop] = data.hidden;
            tagCollection[loop] = data.title;
        }
        Bundle result = new Bundle();
        result.putBoolean("is_success", true);
        result.putStringArray("local_id", localIdCollection);
        result.putStringArray("sync_key", filePathCollection);
        result.putLongArray("timestamp", timestampCollection);
        result.putBooleanArray("deleted", deletedCollection);
        result.putStringArray("tag", tagCollection);
        return result;
    }
}
