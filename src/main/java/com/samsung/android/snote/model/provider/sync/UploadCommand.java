/*
 * Uploads files for one note through the data source and reports is_success. While a refresh is
 * running, or files and records disagree, it answers false without calling upload.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

final class UploadCommand implements ProviderCall {
    UploadCommand() {
    }

    @Override
    public final Bundle call(Context context, Bundle args) {
        Logger.debug(CloudSyncManager.TAG, "call sync UPLOAD");
        boolean refreshing = false;
        if (RefreshManager.instanceCreated) {
            RefreshManager.getInstance();
            refreshing = RefreshManager.isRefreshing();
        }
        if (refreshing || CloudSyncManager.hasChanges(context)) {
            Bundle result = new Bundle();
            result.putBoolean("is_success", false);
            Logger.debug(CloudSyncManager.TAG, "call sync UPLOAD return is_success ");
            return result;
        }
        ArrayList<String> oFileList;
        String id = args.getString("local_id");
        String[] strUploadCollection = args.getStringArray("upload_file_list");
        String strTargetUri = args.getString("to_upload_file_uri");
        // A missing upload list is turned into an empty list, so upload gets a list even when the
        // caller sent none.
        if (strUploadCollection != null) {
            oFileList = new ArrayList<>(Arrays.asList(strUploadCollection));
        } else {
            oFileList = new ArrayList<>();
        }
        // The target URI and local id are passed as read, and are null when the caller left them
        // out.
        boolean isSuc = CloudSyncManager.getInstance().dataSource.upload(context, id, oFileList, strTargetUri);
        Bundle result = new Bundle();
        result.putBoolean("is_success", isSuc);
        return result;
    }
}
