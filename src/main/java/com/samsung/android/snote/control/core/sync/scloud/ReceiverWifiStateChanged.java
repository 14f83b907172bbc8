/*
 * Starts or stops note-provider sync for the current account when Wi-Fi network state changes. It
 * acts only when NetworkSyncHelper reports that sync is supported, auto-sync is enabled and Wi-Fi
 * or mobile is connected. The NetworkInfo extra then decides the step. CONNECTED starts a sync,
 * but only if one is required. DISCONNECTED stops it. A missing extra or any other state does
 * nothing.
 */
package com.samsung.android.snote.control.core.sync.scloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.samsung.android.snote.control.core.resolver.NetworkSyncHelper;

public class ReceiverWifiStateChanged extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // All helper calls get the application context instead of the receiver's short-lived
        // context.
        context = context.getApplicationContext();

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            Log.i("ReceiverWifiStateChanged", "NETWORK_STATE_CHANGED_ACTION");

            if (NetworkSyncHelper.isSyncSupported() && NetworkSyncHelper.isAutoSyncEnabled(context) &&
            		(NetworkSyncHelper.isWifiConnected(context) || NetworkSyncHelper.isMobileConnected(context))) {
                NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (ni != null && ni.getState() == State.CONNECTED) {
                    Log.i("ReceiverWifiStateChanged", "NETWORK_STATE_CHANGED_ACTION CONNECTED");

                    // The network is connected but nothing is pending, so no sync is started.
                    if (!NetworkSyncHelper.isSyncRequired(context)) {
                        // do nothing
                        return;
                    }

                    String accountName = NetworkSyncHelper.getAccountName(context);
                    NetworkSyncHelper.startSync(context, accountName, "com.samsung.android.snoteprovider4");
                } else if (ni != null && ni.getState() == State.DISCONNECTED) {
                    Log.i("ReceiverWifiStateChanged", "NETWORK_STATE_CHANGED_ACTION DISCONNECTED");

                    String accountName = NetworkSyncHelper.getAccountName(context);
                    // Stopping uses the same account name and authority string as starting, so it
                    // targets the same sync.
                    NetworkSyncHelper.stopSync(context, accountName, "com.samsung.android.snoteprovider4");
                }
            }
        }
    }
}
