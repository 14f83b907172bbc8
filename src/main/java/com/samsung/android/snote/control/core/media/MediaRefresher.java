/*
 * Tells the app and the system that files changed: with a context, it notifies observers of the
 * file-manager URI for the current zone, broadcasts a media-scan intent for the path and schedules
 * a widget update. Whatever the context, it then posts a delayed MediaScanRunnable on the main
 * thread.
 */
package com.samsung.android.snote.control.core.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.log.Logger;

public final class MediaRefresher
{
	public static void refreshMedia(final Context context, final String filePath)
	{
		if (context != null)
		{
			Logger.info("COMMON", "refreshMediaDb");
			String realFilePath = filePath;
			// A null path falls back to the external storage root, so the scan intent names that
			// directory.
			if (realFilePath == null)
			{
				realFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}

			try
			{
				// The cast needs an Activity; any other context throws ClassCastException, which
				// is logged and only skips this notification.
				int zone = MultiWindowUtils.getZoneInfo2((Activity) context);
				Uri uri = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr/" + Integer.toString(zone));
				context.getContentResolver().notifyChange(uri, null);
			}
			catch (final ClassCastException e)
			{
				Logger.e("COMMON", "ClassCastException");
			}

			Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCAN", Uri.parse("file://" + realFilePath));
			context.sendBroadcast(scanFileIntent);

			WidgetProvider.scheduleDelayedUpdate(500L);
		}

		// Runs even when context is null; a main-looper handler lets callers on any thread
		// schedule the runnable one second later.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new MediaScanRunnable(), 1000L);
	}
}
