/*
 * Serves as a sync adapter that forwards each sync to a content provider call at SYNC_URI and
 * copies the returned SyncResult back. The first request ever, tracked by "firstRequest" in the
 * "scloudSync" preferences, is re-queued instead of run. Wi-fi-only mode, read from the S Note
 * package's preferences, fails syncs that have no wifi. The last sync time is read from the
 * snoteprovider syncstate row, sent as "last_sync_time", and written back only when the call
 * returns a positive time.
 */
package com.samsung.android.snote.control.core.sync.proxy;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.control.core.resolver.CursorValues;
import com.samsung.android.snote.control.core.sync.snbdownload.util.UriUtils;
import com.samsung.android.snote.library.log.Logger;

public final class ProxySyncAdapter extends AbstractThreadedSyncAdapter {
	static final Uri SYNC_URI = Uri.parse("content://com.samsung.android.scloud.sync");
	
	private final Context context;
	private SharedPreferences prefs;

	public ProxySyncAdapter(Context context, boolean autoInitialize) {
		super(context, true);
		this.context = context;
		this.prefs = this.context.getSharedPreferences("scloudSync", Context.MODE_PRIVATE);
	}

	@Override
	public void onPerformSync(final Account account, final Bundle extras, final String authority, final ContentProviderClient provider, final SyncResult syncResult) {
		String callerTag = "SyncAdapter-SNote-Proxy";

		// The first call re-requests the sync with the same extras and returns. The flag is now
		// false, so the re-queued sync runs normally.
		if (consumeFirstRequest()) {
			ContentResolver.requestSync(account, authority, extras);
			Logger.info(callerTag, "onPerformSync - ignored and finished");
			return;
		}

		if (isWifiOnlyModeOn(this.context) && !isWifiConnected(this.context)) {
			Logger.info(callerTag, "onPerformSync - wifi_only_mode : ignored and failed.. " + "wifi : " + isWifiConnected(this.context) + ", wifiOnlyMode : " + isWifiOnlyModeOn(this.context));
			// Setting databaseError reports the sync to the framework as failed.
			syncResult.databaseError = true;
			return;
		}
		
		// The manual-request flag set by requestWifiOnlySync only affects logging here.
		if (extras.getBoolean("triggered_by_wifi_only_mode")) {
			Logger.info(callerTag, "onPerformSync - wifi_only_mode : manual request.. " + "wifi : " + isWifiConnected(this.context) + ", wifiOnlyMode : " + isWifiOnlyModeOn(this.context));
		}

		long lastSyncTime = 0L;
		Cursor syncStateCur = this.context.getContentResolver()
						.query(Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), null, null, null, null);
		if (syncStateCur != null && syncStateCur.moveToFirst()) {
			// lastSyncTime stays 0 when no syncstate row exists.
			lastSyncTime = CursorValues.getLongValue(syncStateCur, "data");
		}
		if (syncStateCur != null) {
			syncStateCur.close();
		}

		Logger.info(callerTag, "onPerformSync - started. lastSyncTime : " + lastSyncTime);
		Bundle extra = new Bundle();
		extra.putString("name", "S-NOTE3");
		extra.putString("account_name", account.name);
		extra.putParcelable("sync_result", syncResult);
		extra.putLong("last_sync_time", lastSyncTime);
		// The remote provider performs the actual sync; this call returns its result Bundle.
		Bundle result = this.context.getContentResolver().call(SYNC_URI, "request_sync", null, extra);

		// getLong yields 0 when the key is absent, which skips the syncstate update below.
		long toUpdatedSyncTime = result.getLong("last_sync_time");

		// The returned SyncResult is a separate object, so its fields are copied one by one into
		// the framework's syncResult.
		SyncResult res = (SyncResult) result.getParcelable("sync_result");
		if (res != null) {
			if (toUpdatedSyncTime > 0L) {
				updateSyncData(toUpdatedSyncTime);
			}
			{
				syncResult.databaseError = res.databaseError;
				syncResult.delayUntil = res.delayUntil;
				syncResult.fullSyncRequested = res.fullSyncRequested;
				syncResult.moreRecordsToGet = res.moreRecordsToGet;
				syncResult.partialSyncUnavailable = res.partialSyncUnavailable;
				syncResult.stats.numAuthExceptions = res.stats.numAuthExceptions;
				syncResult.stats.numConflictDetectedExceptions = res.stats.numConflictDetectedExceptions;
				syncResult.stats.numDeletes = res.stats.numDeletes;
				syncResult.stats.numEntries = res.stats.numEntries;
				syncResult.stats.numInserts = res.stats.numInserts;
				syncResult.stats.numIoExceptions = res.stats.numIoExceptions;
				syncResult.stats.numParseExceptions = res.stats.numParseExceptions;
				syncResult.stats.numSkippedEntries = res.stats.numSkippedEntries;
				syncResult.stats.numUpdates = res.stats.numUpdates;
				syncResult.tooManyDeletions = res.tooManyDeletions;
				syncResult.tooManyRetries = res.tooManyRetries; 
			}
		}
		Logger.info(callerTag, "onPerformSync - finished.");
	}

	@Override
	public void onSyncCanceled() {
		super.onSyncCanceled();

		String callerTag = "SyncAdapter-SNote-Proxy";

		Logger.info(callerTag, "onSyncCanceled - started.");

		Bundle extra = new Bundle();
		extra.putString("name", "S-NOTE3");
		// A cancel request carries only the name, not the account.
		this.context.getContentResolver().call(SYNC_URI, "request_cancel", null, extra);

		Logger.info(callerTag, "onSyncCanceled - finished.");
	}

	/**
	 * synchronized so that only one concurrent caller can see true; commit writes the flag before
	 * returning.
	 */
	private synchronized boolean consumeFirstRequest() {
		boolean isFirstRequest = true;

		if (this.prefs.getBoolean("firstRequest", true)) {
			this.prefs.edit().putBoolean("firstRequest", false).commit();
		} else {
			isFirstRequest = false;
		}

		return isFirstRequest;
	}

	private void updateSyncData(long toUpdatedSyncTime) {
		boolean isThereSyncStateAlready = true;
		Cursor aCursor = this.context.getContentResolver().query(
				Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), null, null, null, null);
		// An empty or missing syncstate decides between insert and update.
		if (aCursor == null || !aCursor.moveToFirst() || aCursor.getCount() <= 0) {
			isThereSyncStateAlready = false;
		}

		if (aCursor != null) {
			aCursor.close();
		}

		ContentValues cv = new ContentValues();
		// The time is stored as a string, while onPerformSync reads it back as a long.
		cv.put("data", String.valueOf(toUpdatedSyncTime));

		if (isThereSyncStateAlready) {
			// The caller_is_syncclient query parameter is added to both the update and the insert
			// URI.
			this.context.getContentResolver().update(UriUtils.appendQueryParam(
					Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), "caller_is_syncclient"), cv, null, null);
		} else {
			this.context.getContentResolver().insert(UriUtils.appendQueryParam(
					Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), "caller_is_syncclient"), cv);
		}
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
 
		// Wifi counts only when it is both available and connected or connecting.
		boolean isWifiAvailable = (wifiInfo != null && wifiInfo.isAvailable());
		boolean isWifiConnectedOrConnecting = (wifiInfo != null && wifiInfo.isConnectedOrConnecting());
		
		return (isWifiAvailable && isWifiConnectedOrConnecting);
	}
	
	public static boolean isWifiOnlyModeOn(Context context) {
		boolean isOn = false;
		try {
			Context packageContext = context.createPackageContext("com.samsung.android.snote", 2);
			SharedPreferences prefs = packageContext.getSharedPreferences("scloudSyncWifiOnly", Context.MODE_MULTI_PROCESS);
			isOn = prefs.getBoolean("isOn", false);
		} 
		catch (PackageManager.NameNotFoundException e) {
			// If the S Note package is not found, wifi-only mode is treated as off.
			e.printStackTrace();
		}
		
		return isOn;
	}
	
	public static void requestWifiOnlySync(Context context, Account account, String authority) {
		Logger.info("SyncAdapter-SNote-Proxy", "requestSyncForWifiOnlyMode.. " + "wifi : " + isWifiConnected(context) + ", wifiOnlyMode : " + isWifiOnlyModeOn(context));

		Bundle params = new Bundle();
		// The flag marks the request as manual so onPerformSync logs it.
		params.putBoolean("triggered_by_wifi_only_mode", true);
		context.getContentResolver();
		ContentResolver.requestSync(account, authority, params);
	}
	
	public static void cancelWifiOnlySync(Context context, Account account, String authority) {
		Logger.info("SyncAdapter-SNote-Proxy", "cancelSyncForWifiOnlyMode.. " + "wifi : " + isWifiConnected(context) + ", wifiOnlyMode : " + isWifiOnlyModeOn(context));
		context.getContentResolver();
		ContentResolver.cancelSync(account, authority);
	}
}
