/*
 * Reloads the location view when the device regains a working network. On each connectivity-change
 * broadcast it asks the system connectivity service for the active network. Only if one exists and
 * is connected does it reset the host's loader, empty its file groups and close any visible
 * progress dialog, then load location items again and recenter the map camera. A lost or absent
 * network leaves the host untouched.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityChangeReceiver extends BroadcastReceiver {
    final ViewByLocationFragment host;

    ConnectivityChangeReceiver(ViewByLocationFragment viewbylocationfragment) {
        super();
        host = viewbylocationfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)host.context.getSystemService("connectivity");
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (host.loader != null) {
                    host.loader.reset();
                }
                if (host.fileGroups != null) {
                    host.fileGroups.clear();
                }
                if (host.progressDialog != null && host.progressDialog.isShowing()) {
                    host.progressDialog.dismiss();
                }
                host.loadLocationItems();
                ViewByLocationFragment.moveCameraToCurrentLocation(host);
            }
        }
    }
}
