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

import com.samsung.android.snote.core.DebugUtils;
import com.samsung.android.snote.core.DeviceApiLevel;
import com.samsung.android.snote.core.FeatureKeys;
import com.samsung.android.snote.library.recognition.service.IndexerService;

/**
 * Provide fullText search feature of snote
 */
public class ProviderStrokeSearch extends ContentProvider {
	
	static String TAG = "ProviderStrokeSearch";
	
	private static StrokeUriMatcher sHandler;
	
	private SearchDatabase searchDb;
	
	@Override
	public boolean onCreate() {
		Log.d(TAG, "onCreate()");
		
		Context context = getContext();
		boolean supportDualScreen = false;
		for (FeatureInfo feature : context.getPackageManager().getSystemAvailableFeatures()) {
			if (feature.name != null && feature.name.contains("com.samsung.android.feature.sdl")) {
				supportDualScreen = true;
				break;
			}
		}
		DeviceApiLevel.setLevel(supportDualScreen?DeviceApiLevel.LEVEL_SDL:context.getPackageManager().hasSystemFeature(FeatureKeys.SYSTEM_FEATURE)?DeviceApiLevel.LEVEL_FEATURE:DeviceApiLevel.LEVEL_DEFAULT);
		
		sHandler = new StrokeUriMatcher(UriMatcher.NO_MATCH);
		sHandler.registerUris();
		
		Context appContext = getContext().getApplicationContext();
		searchDb = new SearchDatabase(appContext, 3);

		handler = new Handler(); // for indexing
		
		return false;
	}
	
	@Override
	public String getType(Uri uri) {
		Log.i(TAG, "getType() " + maskForLog(uri.toString()) + "," + sHandler.getMimeType(uri));
		return sHandler.getMimeType(uri);
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.d(TAG, "query() " +  maskForLog(uri.toString()) + "," + selection + "," + sHandler.match(uri));
		
		Cursor result = null;
		
		switch (sHandler.match(uri)) {
			case 1003:
				result = searchDb.queryNotes();
				break;
				
			case 1011:
				result = searchDb.queryStrokeSets();
				break;
				
			case 1010:
				result = searchDb.queryStrokeSetsByPage(selection, selectionArgs);
				break;
				
			case 1006:
				result = searchDb.queryLocations(selection, selectionArgs);
				break;
				
			case 1013:
				result = searchDb.queryStrokeNodes(selection, selectionArgs);
				break;
			
			case 1009:
				result = searchDb.rawQuery(selection, selectionArgs);
				break;
				
			case 1005:
				result = searchDb.queryConfirmedStrokeSets(selection, selectionArgs);
				break;
				
		}
		return result;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// cancel indexing right now
		if (!values.containsKey("file_path")) {
			stopIndexing2();
		} 
		
		if (values.containsKey("file_path")) { 
		    Log.d(TAG, "insert() " + values + "," + this + ", " + maskForLog(uri.toString()));
			searchDb.db.insert("snote", null, values);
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
		
		switch (sHandler.match(uri)) {
		case 1003:
		case 1013:
			Log.w(TAG, "delete() : cancel AsyncTask for indexing");
			stopIndexing2();
			searchDb.delete(selection, selectionArgs);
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
		Log.d(TAG, "update() " + maskForLog(uri.toString()) + "," + selection + "," + sHandler.match(uri) + "," + maskForLog(selectionArgs[0]));
		
		switch (sHandler.match(uri)) {
		case 1003:
			searchDb.update(values, selection, selectionArgs);
			break;
		case 1006:
			searchDb.update(values, selection, selectionArgs);
			break;
		case 1014:
			searchDb.update(values, selection, selectionArgs);
			startIndexing2();
			break;
		default:
			break;
		}
		return 0;
	}
	
	private static String maskForLog(String s) {
		return (s == null) ? null : (DebugUtils.isDebugLoggable() ? "" +  s : "...");
	}
	
	private static Handler handler;
	private void startIndexing2() {
		Log.d(TAG, "startIndexing()");
		
		if (handler == null) return;
		handler.postDelayed(new IndexingRunnable(this), 1800L);
	}

	private void stopIndexing2() {
		Log.d(TAG, "stopIndexing()");
		if (isServiceRunning()) {
			if (handler != null) handler.removeCallbacksAndMessages(null);

			Log.i(TAG, "stopIndexing(): trying to stop Service");
			Context appContext = getContext().getApplicationContext();
			appContext.stopService(new Intent(getContext(), IndexerService.class));
		}
	}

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
