/*
 * Passes a completion report for one note to the data source and returns the boolean outcome under
 * is_success. A missing rcode reads as 0, and so does a missing timestamp.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.snote.library.log.Logger;

final class CompleteCommand implements ProviderCall {
    CompleteCommand() {
    }

    @Override
    public final Bundle call(Context context, Bundle args) {
        Logger.debug(CloudSyncManager.TAG, "call sync COMPLETE ");
        String id = args.getString("local_id");
        String syncKey = args.getString("sync_key");
        int rCode = args.getInt("rcode");
        Long timestamp = Long.valueOf(args.getLong("timestamp", 0));
        // No refresh or consistency check runs before the data source is called here.
        FileInfo data = new FileInfo(id, syncKey, timestamp.longValue());
        boolean isSuc = CloudSyncManager.getInstance().dataSource.complete(context, data, rCode);
        Bundle result = new Bundle();
        result.putBoolean("is_success", isSuc);
        return result;
    }
}
