/*
 * Receives broadcasts and records in the fragment's geoTagUpdate flag whether geotag data must be
 * refreshed. It mirrors the flag into the private Viewbylocation preferences under GeoTagUpdate,
 * so the value persists outside the fragment.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

final class LocaleChangeReceiver extends BroadcastReceiver {
    final ViewByLocationFragment fragment;

    //监听Locale_Changed和GeoTag_Update_Complete
    LocaleChangeReceiver(ViewByLocationFragment viewByLocationFragment) {
        this.fragment = viewByLocationFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A locale change raises the flag and the completion action clears it; any other action
        // leaves both the field and the stored value untouched.
        if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
            this.fragment.geoTagUpdate = true;
            SharedPreferences.Editor editor = this.fragment.context.getSharedPreferences("Viewbylocation", Context.MODE_PRIVATE).edit();
            editor.putBoolean("GeoTagUpdate", this.fragment.geoTagUpdate);
            // commit writes synchronously on the calling thread, and its boolean result is ignored
            // here.
            editor.commit();
        } else if ("GeoTag_Update_Complete".equals(action)) {
            this.fragment.geoTagUpdate = false;
            SharedPreferences.Editor editor = this.fragment.context.getSharedPreferences("Viewbylocation", Context.MODE_PRIVATE).edit();
            editor.putBoolean("GeoTagUpdate", this.fragment.geoTagUpdate);
            editor.commit();
        }
    }
}
