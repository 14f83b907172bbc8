package com.samsung.android.snote.control.core.sync.snbdownload.servicemanager;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.records.KVSResponse;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;

import java.util.List;

public interface IRecordServiceManager {
    /**
     * close connection
     */
    public void close();

    /**
     * Function to get keys from the server.
     * @param startKey - first keyID
     * @param itemCount - number of keys to be returned starting from key
     * @throws SyncException -
     * @return KVSResponse
     */
    public KVSResponse getKeys(final String startKey, final int itemCount) throws SyncException;

    /**
     * Function to get items from the server.
     * @param keyIds - key_id list which want to get items
     * @throws SyncException -
     * @return KVSResponse
     */
    public KVSResponse getItems(final List<String> keyIds) throws SyncException;

}
