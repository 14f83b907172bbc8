/*
 * Answers the attachment-info request for one note. Unless a refresh is running or storage and
 * database disagree, it asks the sync data source for a map of attachment names to timestamps. It
 * then flattens that map into two parallel arrays in a Bundle.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.log.Logger;

import java.util.Iterator;
import java.util.Map;

final class AttachmentInfoCommand implements ProviderCall {
    AttachmentInfoCommand() {
    }

    @Override
    public final Bundle call(Context context, Bundle args) {
        Logger.debug(CloudSyncManager.TAG, "call sync GET_ATTACHMENT_INFO");
        boolean refreshing = false;
        if (RefreshManager.instanceCreated) {
            RefreshManager.getInstance();
            refreshing = RefreshManager.isRefreshing();
        }
        // Returning a Bundle with no keys means a caller reading file_list gets null, the same
        // result as a note without attachments.
        if (refreshing || CloudSyncManager.hasChanges(context)) {
            Bundle attachment_info = new Bundle();
            Logger.debug(CloudSyncManager.TAG, "call sync GET_ATTACHMENT_INFO return null ");
            return attachment_info;
        }
        Map<String, Long> tempList = CloudSyncManager.getInstance().dataSource.getAttachmentInfo(context, args.getString("local_id"));
        int tempList_size = tempList.size();
        String[] keyArray = null;
        long[] valueArray = null;
        // An empty map leaves both arrays null, so the Bundle holds null under both keys.
        // Otherwise index i of each array comes from the same map entry: {a=5, b=9} gives [a, b]
        // and [5, 9], in the map's iteration order.
        if (tempList_size != 0) {
            keyArray = new String[tempList_size];
            valueArray = new long[tempList_size];
            int i = 0;
            Iterator<String> iterator = tempList.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                keyArray[i] = key;
                valueArray[i] = tempList.get(key).longValue();
                i++;
            }
        }
        Bundle attachment_info = new Bundle();
        attachment_info.putStringArray("file_list", keyArray);
        attachment_info.putLongArray("timestamp_list", valueArray);
        return attachment_info;
    }
}
