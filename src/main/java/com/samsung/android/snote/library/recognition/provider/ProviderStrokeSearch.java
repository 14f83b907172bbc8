/*
 * Exposes a stroke-search index store as a content provider. Query, update and delete calls are
 * routed by the URI match code from a shared matcher to the matching database method. Insert
 * either writes a row or, when the values carry no file path, only restarts background indexing.
 * Indexing is scheduled by posting a delayed runnable on a handler created in onCreate, and halted
 * by stopping the indexer service when it is found running. Delete stops indexing before removing
 * rows and schedules it again after, and one update code also schedules it. onCreate must run
 * first, since it creates the matcher, database and handler.
 */
package com.samsung.android.snote.library.recognition.provider;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.FeatureInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.snote.core.DeviceApiLevel;
import com.samsung.android.snote.core.FeatureKeys;
import com.samsung.android.snote.library.log.DebugSettings;
import com.samsung.android.snote.library.recognition.search.provider.StrokeSearchDatabase;
import com.samsung.android.snote.library.recognition.search.provider.StrokeSearchUriMatcher;
import com.samsung.android.snote.library.recognition.service.IndexerService;

/**
 * Provide fullText search feature of snote
 */
public class ProviderStrokeSearch extends ContentProvider {
	
	static String TAG = "ProviderStrokeSearch";
	
	/**
	 * Static, so every instance shares it and each run of onCreate replaces it.
	 */
	private static StrokeSearchUriMatcher sHandler;
	
	private StrokeSearchDatabase searchDb;
	
	@Override
	public boolean onCreate() {
		Log.d(TAG, "onCreate()");
		
		Context context = getContext();
		// The API level is chosen in priority order: any available feature whose name contains the
		// fixed marker string wins, then the FeatureKeys system feature, then the default level.
		boolean supportDualScreen = false;
		for (FeatureInfo feature : context.getPackageManager().getSystemAvailableFeatures()) {
			if (feature.name != null && feature.name.contains("com.samsung.android.feature.sdl")) {
				supportDualScreen = true;
				break;
			}
		}
		DeviceApiLevel.setLevel(supportDualScreen?DeviceApiLevel.LEVEL_SDL:context.getPackageManager().hasSystemFeature(FeatureKeys.SYSTEM_FEATURE)?DeviceApiLevel.LEVEL_FEATURE:DeviceApiLevel.LEVEL_DEFAULT);
		
		sHandler = new StrokeSearchUriMatcher(UriMatcher.NO_MATCH);
		sHandler.addUris();
		
		Context appContext = getContext().getApplicationContext();
		searchDb = new StrokeSearchDatabase(appContext, 3);

		// Handler() binds to the looper of the calling thread; it is kept in a static field, so
		// startIndexing2 does nothing until some instance has been created.
		handler = new Handler(); // for indexing
		
		return false;
	}
	
	@Override
	public String getType(Uri uri) {
		Log.i(TAG, "getType() " + maskForLog(uri.toString()) + "," + sHandler.getType(uri));
		return sHandler.getType(uri);
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.d(TAG, "query() " +  maskForLog(uri.toString()) + "," + selection + "," + sHandler.match(uri));
		
		Cursor result = null;
		
		// Match codes without a case, including NO_MATCH, fall through and null is returned.
		switch (sHandler.match(uri)) {
			case 1003:
				result = searchDb.queryFilePaths();
				break;
				
			case 1011:
				result = searchDb.queryUnindexed();
				break;
				
			case 1010:
				result = searchDb.queryStrokeData(selection, selectionArgs);
				break;
				
			case 1006:
				result = searchDb.queryPageIndex(selection, selectionArgs);
				break;
				
			case 1013:
				result = searchDb.queryIds(selection, selectionArgs);
				break;
			
			case 1009:
				result = searchDb.querySymbols(selection, selectionArgs);
				break;
				
			case 1005:
				result = searchDb.queryOptimizerInfo(selection, selectionArgs);
				break;
				
		}
		return result;
	}
	
	/**
	 * Values with a file path are stored as a row and indexing is left alone; values without one
	 * store nothing and only stop any running indexer service, then post a new delayed indexing
	 * run.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// cancel indexing right now
		if (!values.containsKey("file_path")) {
			stopIndexing2();
		} 
		
		if (values.containsKey("file_path")) { 
		    Log.d(TAG, "insert() " + values + "," + this + ", " + maskForLog(uri.toString()));
			searchDb.insertRow(values);
		    Log.d(TAG, "insert() done");
		}
		
		// start indexing right now
		if (!values.containsKey("file_path")) {
			startIndexing2();
		} 
		
		return null;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.d(TAG, "delete() " + maskForLog(uri.toString()) + "," + selection + "," + sHandler.match(uri));
		
		// Only these two match codes delete anything, and 0 is returned regardless of how many
		// rows were removed.
		switch (sHandler.match(uri)) {
		case 1003:
		case 1013:
			Log.w(TAG, "delete() : cancel AsyncTask for indexing");
			// Indexing is stopped before rows are removed and scheduled again after, so the new
			// run is posted only once the deletion has finished.
			stopIndexing2();
			searchDb.deleteRows(selection, selectionArgs);
			startIndexing2();
			break;
		default:
			break;
		}
		return 0;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Log.d(TAG, "update() " + maskForLog(uri.toString()) + "," + selection + "," + sHandler.match(uri) + "," + maskForLog((selectionArgs == null || selectionArgs.length == 0) ? null : selectionArgs[0]));
		
		// Codes 1003 and 1006 only update rows, 1014 also schedules indexing, other codes do
		// nothing, and 0 is returned in every case.
		switch (sHandler.match(uri)) {
		case 1003:
			searchDb.updateRows(values, selection, selectionArgs);
			break;
		case 1006:
			searchDb.updateRows(values, selection, selectionArgs);
			break;
		case 1014:
			searchDb.updateRows(values, selection, selectionArgs);
			startIndexing2();
			break;
		default:
			break;
		}
		return 0;
	}
	
	/**
	 * Keeps null as null; any other string is logged in full only when debug settings are enabled
	 * and is otherwise replaced by a fixed placeholder.
	 */
	private static String maskForLog(String s) {
		return (s == null) ? null : (DebugSettings.isEnabled() ? "" +  s : "...");
	}
	
	private static Handler handler;
	/**
	 * Each call posts its own runnable 1800 ms ahead on the handler's thread; earlier posts are
	 * not replaced.
	 */
	private void startIndexing2() {
		Log.d(TAG, "startIndexing()");
		
		if (handler == null) return;
		handler.postDelayed(new IndexingRunnable(this), 1800L);
	}

	/**
	 * Pending posted runnables are removed and the indexer service is stopped only when
	 * isServiceRunning finds it; otherwise nothing happens.
	 */
	private void stopIndexing2() {
		Log.d(TAG, "stopIndexing()");
		if (isServiceRunning()) {
			if (handler != null) handler.removeCallbacksAndMessages(null);

			Log.i(TAG, "stopIndexing(): trying to stop Service");
			Context appContext = getContext().getApplicationContext();
			appContext.stopService(new Intent(getContext(), IndexerService.class));
		}
	}

	/**
	 * Scans every running service that ActivityManager reports and compares its class name with
	 * IndexerService's; the first match returns true.
	 */
	final boolean isServiceRunning() {
		Context appContext = getContext().getApplicationContext();
		ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		
		final String targetName = IndexerService.class.getName();
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (targetName.equals(service.service.getClassName())) {
	        	Log.i(TAG, "isServiceRunning: true");
	            return true;
	        }
	    } 
	    Log.d(TAG, "isServiceRunning: false");
	    return false;
	}

}
