/*
 * Deletes one note through the data source. While a refresh is running, or when storage and
 * database records disagree, it refuses and answers is_success false.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.log.Logger;

final class DeleteCommand implements ProviderCall {
    DeleteCommand() {
    }

    @Override
    public final Bundle call(Context context, Bundle args) {
        Logger.debug(CloudSyncManager.TAG, "call sync DELETE");
        boolean refreshing = false;
        // RefreshManager is consulted only if its instance already exists, so no instance is
        // created just to ask.
        if (RefreshManager.instanceCreated) {
            RefreshManager.getInstance();
            refreshing = RefreshManager.isRefreshing();
        }
        if (refreshing || CloudSyncManager.hasChanges(context)) {
            Bundle result = new Bundle();
            result.putBoolean("is_success", false);
            Logger.debug(CloudSyncManager.TAG, "call sync DELETE return is_success ");
            return result;
        }
        // A missing local_id is passed on as null.
        String id = args.getString("local_id");
        boolean isSuc = CloudSyncManager.getInstance().dataSource.delete(context, id);
        Logger.info("ScloudClientHelper", "delete isSuc = " + isSuc);
        Bundle result = new Bundle();
        // is_success reports the value that delete returned.
        result.putBoolean("is_success", isSuc);
        return result;
    }
}
