/*
 * Reacts to the system locale-change broadcast by reading the filepath column of every row
 * returned by PageDbManager.getAllPages. It hands the collected paths to a PageDBGeoTagUpdateTask
 * on the thread-pool executor, which rebuilds the stored address text. Nothing is started when the
 * query returns null or yields no paths.
 */
package com.samsung.android.snote.control.core.geotag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.samsung.android.snote.control.core.resolver.PageDbManager;

import java.util.ArrayList;

public class ChangeLocaleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals("android.intent.action.LOCALE_CHANGED")) {
			Cursor pageCursor = PageDbManager.getAllPages(context);
			ArrayList<String> pathList = new ArrayList<String>();
			if (pageCursor != null) {
				try {
					if (pageCursor.getCount() > 0) {
						pageCursor.moveToFirst();
						do {
							String pageFilePath = pageCursor.getString(pageCursor.getColumnIndexOrThrow("filepath"));
							pathList.add(pageFilePath);
						} while (pageCursor.moveToNext());
					}
				} catch (IllegalArgumentException e) {
					// If the filepath column is missing, the first lookup throws. The list then
					// stays empty and no update task is started.
					e.printStackTrace();
				} finally {
					pageCursor.close();
				}
			} else {
				return;
			}

			if (pathList != null && pathList.size() > 0) {
				PageDBGeoTagUpdateTask taskForUpdateGeotag = new PageDBGeoTagUpdateTask(context, pathList);
				taskForUpdateGeotag.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
}
