/*
 * Draws the transparent shortcut widget: buttons for opening the app, pen mode, text mode, snap
 * note capture and voice input. Its pen icon comes from the same "penType" preference that
 * WidgetProvider writes. Both onUpdate and onReceive redraw instances through
 * updateShortcutWidget, which builds a fresh RemoteViews for each id. Every button broadcast is
 * addressed to WidgetProvider, not to this class, so WidgetProvider's onReceive handles the taps.
 * scheduleUpdate queues a TransparentWidgetUpdateTask on a new Timer.
 */
package com.samsung.android.snote.control.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.Timer;

public class WidgetShortcutTransparentProvider extends AppWidgetProvider {

	/**
	 * Reached through super.onReceive when an update broadcast carries widget ids; redraws each
	 * listed instance.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			updateShortcutWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * On an update broadcast carrying ids, super.onReceive already redraws through onUpdate, so
	 * those instances are drawn twice. The loop below also handles ACTION_APPWIDGET_ENABLED, and
	 * it uses the ids of every placed instance rather than only those in the intent.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		Logger.info("Widget", "onReceive " + action);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName componentname = new ComponentName(context, WidgetShortcutTransparentProvider.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentname);

		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED) || action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			for (int appWidgetId : appWidgetIds) {
				updateShortcutWidget(context, appWidgetManager, appWidgetId);
			}
		}
	}

	/**
	 * Update transparent shortcut widget
	 * @param context
	 * @param appWidgetManager
	 * @param appWidgetId
	 */
	private static void updateShortcutWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		Logger.info("Widget", "widgetUpdate " + appWidgetId);

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_shortcut_transparent_layout);

		// When isKnoxMode is true, the _for_knox capture and voice views replace the _for_normal
		// ones; otherwise only the _for_knox views are hidden.
		if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
			views.setViewVisibility(R.id.widget_shortcut_image_capture_for_knox, View.VISIBLE);
			views.setViewVisibility(R.id.widget_shortcut_image_capture_for_normal, View.GONE);

			views.setViewVisibility(R.id.widget_shortcut_voice_create_for_knox, View.VISIBLE);
			views.setViewVisibility(R.id.widget_shortcut_voice_create_for_normal, View.GONE);
		} else {
			views.setViewVisibility(R.id.widget_shortcut_image_capture_for_knox, View.GONE);
			views.setViewVisibility(R.id.widget_shortcut_voice_create_for_knox, View.GONE);
		}

		int id = R.drawable.widget_snote_icon2_brush_fountainpen;
		SharedPreferences preferences = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
		int type = preferences.getInt("penType", 7);
		// There is no case 7, so type 7 falls to default and keeps the fountain pen icon set
		// above, as does any value outside 1 to 8.
		switch (type) {
		case 1:
			id = R.drawable.widget_snote_icon2_brush_pencil;
			break;
		case 2:
			id = R.drawable.widget_snote_icon2_brush_chinabrush;
			break;
		case 3:
			id = R.drawable.widget_snote_icon2_brush_brush;
			break;
		case 4:
			id = R.drawable.widget_snote_icon2_brush_pen;
			break;
		case 5:
			id = R.drawable.widget_snote_icon2_brush_marker;
			break;
		case 6:
			id = R.drawable.widget_snote_icon2_brush_alpha;
			break;
		case 8:
			id = R.drawable.widget_snote_icon2_brush_calligraphypen;
			break;
		default:
			break;
		}

		Intent configIntent = new Intent(context, WidgetProvider.class);
		configIntent.setAction("com.sec.android.snote.widget.SNOTE_APP");
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// The widget id as request code keeps this instance's PendingIntents apart from other
		// instances', even though the action strings and target class are the same ones
		// WidgetProvider's buttons use.
		PendingIntent penIntent = PendingIntent.getBroadcast(context, appWidgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_shortcut_snote_app, penIntent);

		Intent configIntent3 = new Intent(context, WidgetProvider.class);
		configIntent3.setAction("com.sec.android.snote.widget.PEN_MODE");
		configIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		PendingIntent penIntent3 = PendingIntent.getBroadcast(context, appWidgetId, configIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_shortcut_pen_mode, penIntent3);
		views.setImageViewResource(R.id.widget_shortcut_pen_mode_change, id);

		Intent configIntent4 = new Intent(context, WidgetProvider.class);
		configIntent4.setAction("com.sec.android.snote.widget.TEXT_MODE");
		configIntent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		PendingIntent penIntent4 = PendingIntent.getBroadcast(context, appWidgetId, configIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_shortcut_text_mode, penIntent4);

		Intent configIntent5 = new Intent(context, WidgetProvider.class);
		configIntent5.setAction("com.sec.android.snote.widget.CREATE_SNAPNOTE");
		configIntent5.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		PendingIntent penIntent5 = PendingIntent.getBroadcast(context, appWidgetId, configIntent5, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_shortcut_image_capture, penIntent5);

		Intent configIntent6 = new Intent(context, WidgetProvider.class);
		configIntent6.setAction("com.sec.android.snote.widget.CREATE_SPEECHTOTEXT");
		configIntent6.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		PendingIntent penIntent6 = PendingIntent.getBroadcast(context, appWidgetId, configIntent6, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_shortcut_voice_create, penIntent6);

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Runs TransparentWidgetUpdateTask once, immediately, on a new Timer thread; the argument is
	 * not used.
	 */
	public static void scheduleUpdate(long schedule) {
		Timer timer = new Timer();
		timer.schedule(new TransparentWidgetUpdateTask(timer), 0);
	}
}
