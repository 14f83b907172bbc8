/*
 * Keeps two integer settings in the private SNoteProviderPref preferences file, through one lazily
 * created instance. One is the sync type, stored as the ordinal of SyncType; the other is the
 * ENLoggedIn flag, which defaults to 0.
 */
package com.samsung.android.snote.model.provider;

import android.content.Context;
import android.content.SharedPreferences;

public class SNotePreferences {

	private static SNotePreferences mInstance;

	private final SharedPreferences mPref;

	private final String PREF_NAME = "SNoteProviderPref";
	private final String SYNC_SETTING_KEY = "SyncType";
	private final SyncType SYNC_SETTING_DEFAULT = SyncType.SYNC_TYPE_NONE;

	public static SNotePreferences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SNotePreferences(context);
		}
		return mInstance;
	}

	private SNotePreferences(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * When nothing is stored, the default ordinal 0 gives SYNC_TYPE_NONE.
	 */
	public SyncType getSyncType() {
		return SyncType.getType(mPref.getInt(SYNC_SETTING_KEY, SYNC_SETTING_DEFAULT.ordinal()));
	}
	
	public int getSyncTypeByInt() {
		return mPref.getInt(SYNC_SETTING_KEY, SYNC_SETTING_DEFAULT.ordinal());
	}

	public void setSyncType(SyncType syncType) {
		SharedPreferences.Editor edit = mPref.edit();
		// Only the ordinal is stored, so reordering or inserting SyncType constants changes what
		// saved values mean. commit writes synchronously, and its boolean result is ignored.
		edit.putInt(SYNC_SETTING_KEY, syncType.ordinal());
		edit.commit();
	}
	
	private final String EVERNOTE_FIRST_LOGGEDIN_KEY = "ENLoggedIn";

	public int getFirstENLoggedIn() {
		return mPref.getInt(EVERNOTE_FIRST_LOGGEDIN_KEY, 0);
	}

	public void setFirstENLoggedIn(int flag) {
		SharedPreferences.Editor edit = mPref.edit();
		edit.putInt(EVERNOTE_FIRST_LOGGEDIN_KEY, flag);
		edit.commit();
	}

	public enum SyncType {
		SYNC_TYPE_NONE, 
		SYNC_TYPE_SCLOUD, 
		SYNC_TYPE_EVERNOTE;
		
		public static SyncType getType(int ordinal) {
			// An ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			return SyncType.values()[ordinal];
		}
	}
}
