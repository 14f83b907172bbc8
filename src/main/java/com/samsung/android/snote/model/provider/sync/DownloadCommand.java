/*
 * Downloads files for one note, after the refresh and consistency guard. It turns the incoming
 * string arrays into lists and wraps the note id, sync key and timestamp in a FileInfo. It returns
 * the local id that the data source reports.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

final class DownloadCommand implements ProviderCall {
    DownloadCommand() {
    }

    @Override
    public final Bundle call(Context context, Bundle args) {
        Logger.debug(CloudSyncManager.TAG, "call sync download");
        boolean refreshing = false;
        if (RefreshManager.instanceCreated) {
            RefreshManager.getInstance();
            refreshing = RefreshManager.isRefreshing();
        }
        // An early return leaves local_id out of the Bundle, so a caller reading it gets null.
        if (refreshing || CloudSyncManager.hasChanges(context)) {
            Bundle result = new Bundle();
            Logger.debug(CloudSyncManager.TAG, "call sync download return null ");
            return result;
        }
        ArrayList<String> oFileList;
        ArrayList<String> deletedFileList;
        String id = args.getString("local_id");
        String syncKey = args.getString("sync_key");
        String[] strDownloadCollection = args.getStringArray("download_file_list");
        String[] strDeleteCollection = args.getStringArray("deleted_file_list");
        // The target URI is passed on unchanged, and is null if absent.
        String strTargetUri = args.getString("to_download_file_uri");
        Long timestamp = Long.valueOf(args.getLong("timestamp", 0));
        // A missing download list becomes an empty list, so the data source never receives null
        // here.
        if (strDownloadCollection != null) {
            oFileList = new ArrayList<>(Arrays.asList(strDownloadCollection));
        } else {
            oFileList = new ArrayList<>();
        }
        // The deleted file list is built but not passed on
        if (strDeleteCollection != null) {
            deletedFileList = new ArrayList<>(Arrays.asList(strDeleteCollection));
        } else {
            deletedFileList = new ArrayList<>();
        }
        // The timestamp defaults to 0 when the caller supplies none.
        FileInfo data = new FileInfo(id, syncKey, timestamp.longValue());
        String lid = CloudSyncManager.getInstance().dataSource.download(context, data, oFileList, strTargetUri);
        Bundle result = new Bundle();
        result.putString("local_id", lid);
        return result;
    }
}
