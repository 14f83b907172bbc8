/*
 * Broadcast receiver that keeps the owner's geoTagUpdate flag and its stored copy in step: a
 * locale change sets the flag, and the geotag-complete broadcast clears it.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

final class LocaleAndGeoTagReceiver extends BroadcastReceiver {
    final ViewByLocationFragment2 owner;
    LocaleAndGeoTagReceiver(ViewByLocationFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
	public final void onReceive(Context context, Intent intent) {
        // After a locale change the flag is set and saved under the same preference file and key
        // that ViewByLocationFragment reads when it loads groups.
        if("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
            owner.geoTagUpdate =true;
            SharedPreferences pref = this.owner.activity.getSharedPreferences("Viewbylocation",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= pref.edit();
            editor.putBoolean("GeoTagUpdate", this.owner.geoTagUpdate);
            // commit writes synchronously, so the value is stored before onReceive returns.
            editor.commit();
        }

        // The completion broadcast clears the flag and its stored copy the same way.
        if("GeoTag_Update_Complete".equals(intent.getAction())) {
            this.owner.geoTagUpdate=false;
            SharedPreferences pref = this.owner.activity.getSharedPreferences("Viewbylocation",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= pref.edit();
            editor.putBoolean("GeoTagUpdate", this.owner.geoTagUpdate);
            editor.commit();
        }

    }

}
