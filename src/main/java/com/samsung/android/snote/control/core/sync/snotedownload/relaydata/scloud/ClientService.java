/*
 * Fetches user info through RelayDownloadManager and, on the expected result, starts the note
 * download sync. onStartCommand publishes a StatusReceiver wired to this service, plus the
 * CarrierInfo, in RelayStaticHolder. It builds the URL from the stored token and carrier codes and
 * runs a RelayDownloadTask only if a network is connected. Results sent to the StatusReceiver
 * reach onResult, which starts SyncController's sync or, on code 1, stops the service. onDestroy
 * clears the holder's fields and cancels the stored task.
 */
package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.scloud;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.ResultCallback;
import com.samsung.android.snote.control.core.sync.snotedownload.task.DownloadSettings;
import com.samsung.android.snote.control.core.sync.snotedownload.task.controller.SyncController;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.common.RelayStaticHolder;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.request.RelayRequestData;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server.CarrierInfo;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server.RelayDownloadManager;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server.RelayDownloadTask;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server.ServerRequest;

import java.util.ArrayList;

public class ClientService extends Service implements ResultCallback{
    private StatusReceiver statusReceiver =null;
    private Context context = null;
    /**
     * Holds the isImportSNB extra of the latest start command (default true) and is passed to
     * startSync as its boolean argument.
     */
    private boolean importSnb = true;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared holder keeps later code from reaching this service's receiver,
        // carrier info or token.
        RelayStaticHolder.carrierInfo = null;
        RelayStaticHolder.statusReceiver = null;
        RelayStaticHolder.accessToken = null;
        RelayDownloadManager dm = RelayDownloadManager.getInstance(this);
        if (dm.downloadTask != null) {
            dm.downloadTask.cancel(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        statusReceiver = new StatusReceiver(new Handler());
        context = this;
        // Each start replaces the receiver and the import flag, so only the newest receiver
        // reports to this service.
        importSnb = intent.getBooleanExtra("isImportSNB", true);
        statusReceiver.listener = this;
        RelayStaticHolder.statusReceiver = statusReceiver;
        CarrierInfo mCarrierInfo = CarrierInfo.getInstance(this);
        RelayStaticHolder.carrierInfo = mCarrierInfo;
        // The token is only read here, never set, and onDestroy clears it.
        String access_token = RelayStaticHolder.accessToken;
        //string building.
        RelayDownloadManager dm = RelayDownloadManager.getInstance(mCarrierInfo.context);

        String url = "";
        // Carrier codes come from the network operator when it is non-null and non-empty,
        // otherwise from the SIM; for example, an empty networkOperator selects simMcc and simMnc.
        if (mCarrierInfo.networkOperator != null && mCarrierInfo.networkOperator.length() > 0) {
            url = "https://auth.example/auth/oauth2/getuserinfo?access_token="
                            + access_token + "&client_id=YOUR_CLIENT_ID&mcc="
                            + mCarrierInfo.networkMcc + "&mnc=" + mCarrierInfo.networkMnc;
        } else {

            url = "https://auth.example/auth/oauth2/getuserinfo?access_token="
                    + access_token + "&client_id=YOUR_CLIENT_ID&mcc="
                    + mCarrierInfo.simMcc + "&mnc=" + mCarrierInfo.simMnc;
        }
        try {

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) dm.context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo =
                    connectivityManager.getActiveNetworkInfo();
            // If there is no connected network, the service stops itself and returns without
            // sending a request.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                RelayStaticHolder.carrierInfo.networkType = activeNetInfo.getType();
            } else {
                stopSelf(startId);
                return START_NOT_STICKY;
            }

            ServerRequest request = new ServerRequest(dm, url, null,
                    "application/json;Charset=utf-8", 1, 0);
            // The task is stored in the download manager so that onDestroy can cancel it.
            dm.downloadTask = (new RelayDownloadTask(dm))
                            .execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Service.START_NOT_STICKY;
    }

	@Override
	public final void onResult(int resultCode, Bundle resultData) {
        // This runs on the Handler created in onStartCommand; result codes other than 5 and 1 are
        // ignored.
        switch (resultCode) {
		case 5:
            int result = resultData.getInt("net_result", 0);
            boolean status = resultData.getBoolean("status", false);
            // While DownloadSettings is suspended, a code-5 result is dropped.
            if(DownloadSettings.getInstance().suspended) break;
            switch (result) {
                case 0:
                    // Sync starts only when net_result is 0 and status is false; a bundle lacking
                    // both keys gets those defaults and so also starts it.
                    if (!status) {
                        RelayRequestData rd = new RelayRequestData();
                        rd.load(context);
                        SyncController sc = SyncController.getInstance();
                        String userId = rd.userId;
                        String email = rd.email;
                        String country = rd.country;
                        boolean isSnb = importSnb;
                        // startSync receives the list in the order token, email, country, user id,
                        // with user data loaded from RelayRequestData.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(RelayStaticHolder.accessToken);
                        list.add(email);
                        list.add(country);
                        list.add(userId);
                        sc.syncManager.startSync(list, isSnb);
                        new DragListener(this).start();
                    }
                    break;
            }
            break;
        case 1:
        	// Code 1 stops the service whatever the start id, which leads to onDestroy's cleanup.
        	stopSelf();
            break;
		}
	}
}
