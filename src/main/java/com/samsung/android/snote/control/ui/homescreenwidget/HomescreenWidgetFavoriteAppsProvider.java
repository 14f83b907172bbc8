/*
 * Drives a widget that shows a thumbnail of the page currently open in the app and opens the app's
 * main screen when tapped. onUpdate builds one RemoteViews and pushes it to every instance, while
 * onReceive turns a refresh broadcast into onUpdate for all instances and a tap broadcast into an
 * activity launch. sendWidgetUpdate lets other code ask for that refresh after a delay.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class HomescreenWidgetFavoriteAppsProvider extends AppWidgetProvider {

	public static final String WIDGET_FAVORITE_START_APP = "android.intent.action.snote.WIDGET_FAVORITE_START_APP";
	public static final String WIDGET_FAVORITE_APPS_UPDATE = "android.intent.action.snote.WIDGET_FAVORITE_APPS_UPDATE";
	private static final int FOREWORD_INTENT_REQUEST_CODE = 0;

	public HomescreenWidgetFavoriteAppsProvider() {
		super();
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		final int N = appWidgetIds.length;

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.homescreenwidget_favoriteapps_main);

		Bitmap thumbnailBitmap = SNote.getInstance().getCurOpenedNotePageThumbail();
		if (thumbnailBitmap == null) {
			remoteViews.setViewVisibility(R.id.widget_favoriteapps_thumbnail, View.INVISIBLE);
		} else {
			// Tall thumbnails are cut to the cell's aspect ratio, keeping the top: a 400x800
			// thumbnail with a 200x150 cell keeps 400x300. Wider thumbnails pass through
			// unchanged.
			if (thumbnailBitmap.getWidth() < thumbnailBitmap.getHeight()) {
				int max_width = (int) context.getResources().getDimension(R.dimen.widget_favoriteapps_thumbnail_width);
				int max_height = (int) context.getResources().getDimension(R.dimen.widget_favoriteapps_thumbnail_height);
				thumbnailBitmap = Bitmap.createBitmap(thumbnailBitmap, 0, 0, thumbnailBitmap.getWidth(), thumbnailBitmap.getWidth() * max_height / max_width);
			}
			remoteViews.setImageViewBitmap(R.id.widget_favoriteapps_thumbnail, thumbnailBitmap);
			remoteViews.setViewVisibility(R.id.widget_favoriteapps_thumbnail, View.VISIBLE);
		}
		// A tap comes back to this provider as a broadcast, and onReceive then starts
		// MainHomeActivity; FLAG_UPDATE_CURRENT keeps a single pending intent for request code 0.
		Intent startAppIntent = new Intent(context, HomescreenWidgetFavoriteAppsProvider.class);
		startAppIntent.setAction(WIDGET_FAVORITE_START_APP);
		PendingIntent startSNotePendingIntent = PendingIntent.getBroadcast(context, FOREWORD_INTENT_REQUEST_CODE, startAppIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.widget_favoriteapps, startSNotePendingIntent);

		// Every instance gets the same views, since nothing here depends on the widget id.
		for (int i = 0; i < N; i++) {
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String intentAction = intent.getAction();
		if (intentAction.equals(WIDGET_FAVORITE_APPS_UPDATE)) {
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			final ComponentName provider = new ComponentName(context, HomescreenWidgetFavoriteAppsProvider.class);
			// A refresh covers all instances of this provider, found through its component name.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
			onUpdate(context, appWidgetManager, appWidgetIds);
		} else if (intentAction.equals(WIDGET_FAVORITE_START_APP)) {
			Intent startMainIntent = new Intent(context, MainHomeActivity.class);
			startMainIntent.setAction(Intent.ACTION_MAIN);
			startMainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(startMainIntent);
			// Returning here keeps the tap broadcast away from AppWidgetProvider.onReceive.
			return;
		}

		super.onReceive(context, intent);

	}

	public static void sendWidgetUpdate(long delayMillis){
		 // Each call makes its own Timer, and cancelling it after the single run ends its
		 // background thread, so the broadcast is sent from that thread once delayMillis has
		 // passed.
		 final Timer localTimer = new Timer();
		 localTimer.schedule(new TimerTask() {
			 
			 @Override
			 public void run() {
				 // update widget UI
					Intent updateIntent = new Intent(SNote.getInstance().getApplicationContext(), HomescreenWidgetFavoriteAppsProvider.class);
					updateIntent.setAction(WIDGET_FAVORITE_APPS_UPDATE);
					SNote.getInstance().getApplicationContext().sendBroadcast(updateIntent);
				 localTimer.cancel();
			}
		 }, delayMillis);
	}
}
