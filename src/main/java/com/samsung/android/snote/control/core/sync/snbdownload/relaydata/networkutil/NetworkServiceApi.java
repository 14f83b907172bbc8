/*
 * Each getUserInfo call runs on an AsyncFactory thread. The access token is appended as given to
 * the server and USER_INFO_PATH. When the request succeeds, its server address replaces what
 * RelayConstants.BASE_URL holds, and SyncRequestClient builds every URL from that.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil;

import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.common.RelayConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.StatusReceiver;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util.NetworkUtil;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util.RelayUtil;

import java.io.IOException;
/**
 * Relay requests of the download: getUserInfo asks the auth server for the signed-in user's id
 * and cloud server, stores them with the access token, and reports result 5 (net_result 0,
 * status = failed) to the receiver that RelayUtil holds.
 */
public final class NetworkServiceApi {
    private final Context context;

    private NetworkServiceApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetworkServiceApi getNetworkServiceApi(Context context) {
        return new NetworkServiceApi(context);
    }

    public void getUserInfo(final String accessToken) {
        // The property is read on the caller's thread before the request starts, so changing it
        // later does not affect a request already queued.
        final String server = System.getProperty(RelayConstants.AUTH_SERVER_SETTING, RelayConstants.DEFAULT_AUTH_SERVER);
        AsyncFactory.getAsyncFactory(context).execute(new Runnable() {
            @Override
            public void run() {
                PushInfo authinfo = new PushInfo();
                boolean failed = false;
                try {
                    new NetworkUtil().get(server + RelayConstants.USER_INFO_PATH + accessToken,
                            new AsyncFactory.Response(0, authinfo));
                    // These steps run only after get returns without an exception. A failed
                    // request therefore leaves the saved info and BASE_URL as they were.
                    authinfo.accessToken = accessToken;
                    authinfo.save(context);
                    // Clears and adds under the list's own lock, so SyncRequestClient.baseUrl,
                    // which locks the same list, sees either the old address or the new one.
                    synchronized (RelayConstants.BASE_URL) {
                        RelayConstants.BASE_URL.clear();
                        RelayConstants.BASE_URL.add(authinfo.baseUrl1);
                    }
                } catch (IOException e) {
                    failed = true;
                }
                StatusReceiver receiver = RelayUtil.getReceiver();
                // No report is sent when no receiver is held or when the thread was interrupted,
                // for example by AsyncFactory.endtask.
                if (receiver != null && !Thread.currentThread().isInterrupted()) {
                    receiver.send(5, RelayUtil.getBundle(0, failed));
                }
            }
        });
    }
}
