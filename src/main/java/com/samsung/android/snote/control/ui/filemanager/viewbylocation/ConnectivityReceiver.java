/*
 * Reloads the location view when the device gets a working connection. On a connectivity broadcast
 * with a connected active network, it clears the fragment's map markers and group list, closes the
 * item popup, starts a fresh load and recenters the map.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 * Handles connectivity changes triggered by announcements of system broadcasts.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    final ViewByLocationFragment2 fragment;

    ConnectivityReceiver(final ViewByLocationFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) this.fragment.context.getSystemService("connectivity");
        // Other actions the receiver is registered for, such as Wi-Fi state changes, pass through
        // without effect.
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Losing the connection leaves the map and list untouched; only a connected network
            // triggers the reload.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return;
            }
            if (this.fragment.map != null) {
                this.fragment.map.clear();
            }
            if (this.fragment.items != null) {
                this.fragment.items.clear();
            }
            if (fragment.listPopup != null && fragment.listPopup.isShowing()) {
                fragment.listPopup.dismiss();
            }
            // The load runs before recentering, so the markers refill while the camera moves.
            fragment.loadItems();

            // Location
            fragment.updateCurrentLocation();
        }
    }
}
