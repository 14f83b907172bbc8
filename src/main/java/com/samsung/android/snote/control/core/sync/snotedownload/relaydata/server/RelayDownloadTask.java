/*
 * doInBackground runs on the AsyncTask worker thread and uses only the first request. It sends a
 * GET when method is 1 and otherwise a POST with the body and content type, and the response fills
 * a PushInfo. On success it merges the returned user id and the token from RelayStaticHolder into
 * the stored RelayRequestData. onPostExecute then runs on the main thread and passes the Boolean
 * on, where TRUE means the request failed.
 */
package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server;

import android.os.AsyncTask;
import android.os.Bundle;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil.AsyncFactory;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util.NetworkUtil;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util.RelayUtil;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.common.RelayStaticHolder;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.request.RelayRequestData;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.scloud.StatusReceiver;

import java.io.IOException;

/**
 * Sends the user info request, stores the user id it answers with the access token, and reports
 * result 5 (net_result 0, status = failed) to the receiver that RelayStaticHolder holds.
 */
public final class RelayDownloadTask extends AsyncTask<ServerRequest, Void, Boolean> {
    private final RelayDownloadManager manager;

    public RelayDownloadTask(RelayDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    protected Boolean doInBackground(ServerRequest... requests) {
        PushInfo answer = new PushInfo();
        try {
            NetworkUtil network = new NetworkUtil();
            // At least one request must be passed; any after the first are never sent.
            if (requests[0].method == 1) {
                network.get(requests[0].url, new AsyncFactory.Response(requests[0].requestType, answer));
            } else {
                network.post(requests[0].url, requests[0].body, requests[0].contentType,
                        new AsyncFactory.Response(requests[0].requestType, answer));
            }
        } catch (IOException e) {
            // A network error skips the storing step and is reported as failed.
            return Boolean.TRUE;
        }
        // The stored values are loaded first so that email and country survive the save; a null
        // user id in the answer keeps the one already stored, because save skips nulls.
        RelayRequestData data = new RelayRequestData();
        data.load(this.manager.context);
        data.userId = answer.userId;
        data.accessToken = RelayStaticHolder.accessToken;
        data.save(this.manager.context);
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean failed) {
        // The receiver is read only after the work ends, so if it has been cleared by then,
        // nothing is reported.
        StatusReceiver receiver = RelayStaticHolder.statusReceiver;
        if (receiver != null) {
            receiver.send(5, RelayUtil.getBundle(0, failed.booleanValue()));
        }
    }
}
