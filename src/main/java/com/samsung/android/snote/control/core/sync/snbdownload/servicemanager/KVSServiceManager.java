/*
 * Reads keys and items from the key-value store. Each method builds a GET URL from the
 * AuthManager's base URL, the container's API parameters and its own query fragments. It runs the
 * URL through handleRequest with request type 1 and returns the single KVSResponse this manager
 * reuses.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.servicemanager;

import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.auth.AuthManager;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.records.KVSResponse;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;

import java.util.List;

public class KVSServiceManager extends AbstractServiceManager implements IRecordServiceManager {

    KVSResponse mKVSResponse = new KVSResponse();

    public KVSServiceManager(Context context, AuthManager authManager,
            String containerName) {
        super(context, authManager, containerName);
    }

    public KVSResponse getItems(final List<String> keyIds) throws SyncException {

        String baseURL = mAuthManager.getBaseUrl();

        // A missing base URL throws SyncException(3) before any request is built.
        if (null == baseURL) {
            throw new SyncException(3);
        }

        StringBuilder requestURI = new StringBuilder(baseURL);
        requestURI.append(KVSConstants.ITEMS);
        requestURI.append(mAuthManager.getGetApiParams(this.mCid));

        // Each id adds its own "&key=" parameter, so ["a", "b"] yields "&key=a&key=b"; an empty
        // list sends the request with no key parameters.
        for (String eachkeyId : keyIds) {

            requestURI.append(ServerCommonConstants.KEY);
            requestURI.append(eachkeyId);

        }

        // 1 is a plain GET request
        handleRequest(1, requestURI.toString(), mKVSResponse);

        // The same KVSResponse object comes back on every call, so holding it across calls sees
        // later results.
        return mKVSResponse;

    }

    public KVSResponse getKeys(final String startKey, final int itemCount) throws SyncException {

        String baseURL = mAuthManager.getBaseUrl();
        if (null == baseURL) {
            throw new SyncException(3);
        }

        StringBuilder requestURI = new StringBuilder(baseURL);
        requestURI.append(KVSConstants.GETKEYS);
        requestURI.append(mAuthManager.getGetApiParams(this.mCid));
        requestURI.append(KVSConstants.START);
        requestURI.append(startKey);
        requestURI.append(KVSConstants.COUNT);
        requestURI.append(itemCount);

        // startKey and itemCount are appended as given, with no escaping or range check.
        handleRequest(1, requestURI.toString(), mKVSResponse);
        
        return mKVSResponse;
    }

}
