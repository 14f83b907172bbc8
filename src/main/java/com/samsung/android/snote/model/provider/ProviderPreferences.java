/*
 * Wraps the private SNoteProviderPref shared preferences in one process-wide instance. It reads
 * the stored sync type as an enum ordinal and writes an integer Evernote login flag.
 */
package com.samsung.android.snote.model.provider;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProviderPreferences {
	private static ProviderPreferences instance = null;
	
	public final SharedPreferences preferences;
	
	final SyncType defaultSyncType = SyncType.SYNC_TYPE_NONE;
	
	private ProviderPreferences(Context context) {
		preferences = context.getSharedPreferences("SNoteProviderPref", Context.MODE_PRIVATE);
	}
	
	public static ProviderPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new ProviderPreferences(context);
		}
		
		return instance;
	}
	
	/**
	 * Falls back to the ordinal of SYNC_TYPE_NONE when SyncType is unset. A stored value outside
	 * the enum's range makes fromOrdinal throw.
	 */
	public final SyncType getSyncType() {
		return SyncType.fromOrdinal(preferences.getInt("SyncType", defaultSyncType.ordinal()));
	}
	
	public final void setEvernoteLoggedIn(int login) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("ENLoggedIn", login);
		editor.commit();
	}
}
