/*
 * Drives the large home-screen widget by handing every broadcast it receives to
 * WidgetActionHandler, along with the ids of all its placed instances, and by building the
 * RemoteViews for one instance at a time. The pen icon comes from an integer stored under
 * "penType" in the "widget" shared preferences. savePenType writes that value from a pen class
 * name and queues redraws of both this widget and WidgetShortcutTransparentProvider, and
 * updateWidget reads it back. Button taps return to this provider as broadcasts with custom
 * actions, and WidgetRemoteViewService fills the note grid.
 */
package com.samsung.android.snote.control.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Timer;

public class WidgetProvider extends AppWidgetProvider {

	/**
	 * Every broadcast, whatever its action, is passed on after super.onReceive has done the
	 * standard widget dispatch. The id array covers all placed instances of this provider and is
	 * empty when none are placed.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		String action = intent.getAction();
		Logger.info("Widget", "onReceive " + action);

		ComponentName componentname = new ComponentName(context, WidgetProvider.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentname);
		WidgetActionHandler.handleAction(intent, context, action, appWidgetIds, appWidgetManager);
	}

	// The argument is ignored; the update task runs immediately.
	public static void scheduleUpdate(long schedule) {
		Timer timer = new Timer();
		timer.schedule(new UpdateWidgetTask(timer), 0);
	}

	/**
	 * Runs NoteUpdateWidgetTask once, after delay milliseconds, on a new Timer thread; unlike
	 * scheduleUpdate, this method uses its argument.
	 */
	public static void scheduleDelayedUpdate(long delay) {
		Timer timer = new Timer();
		timer.schedule(new NoteUpdateWidgetTask(timer), delay);
	}

	/**
	 * Maps a pen class name to a type code from 1 to 8, which updateWidget and the shortcut widget
	 * turn into an icon. Any unlisted name keeps the default 7, and two names each lead to 7 and
	 * to 8. classname must be non-null because equals is called on it. Example: a Marker class
	 * name gives 5, which updateWidget shows as the marker drawable.
	 */
	public static void savePenType(String classname) {

		int type = 7;
		if (classname.equals("com.samsung.android.sdk.pen.pen.preload.Pencil")) {
			type = 1;
		} else if (classname.equals("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
			type = 2;
		} else if (classname.equals("com.samsung.android.sdk.pen.pen.preload.Brush")) {
			type = 3;
		} else if (classname.equals("com.samsung.android.sdk.pen.pen.preload.InkPen")) {
			type = 4;
		} else if (classname.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
			type = 5;
		} else if (classname.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
			type = 6;
		} else if (classname.equals("com.samsung.android.sdk.pen.pen.preload.FountainPen") || classname.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
			type = 7;
		} else if (classname.equals("com.samsung.android.sdk.pen.pen.preload.ObliquePen") || classname.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
			type = 8;
		}
		Context context = SNoteApp.getInstance().getApplicationContext();
		SharedPreferences.Editor preferences = context.getSharedPreferences("widget", Context.MODE_PRIVATE).edit();
		preferences.putInt("penType", type);
		// commit writes synchronously, so the new value is stored before the redraws below are
		// queued.
		preferences.commit();

		scheduleUpdate(0);
		WidgetShortcutTransparentProvider.scheduleUpdate(0);
	}

	/**
	 * Rebuilds the whole RemoteViews for one instance (pen icon, empty state, the _for_knox
	 * variants and every click target) and pushes it with updateAppWidget, replacing what that
	 * instance showed before.
	 */
	public static void updateWidget(Context context, int appWidgetId, AppWidgetManager appWidgetManager) {
		int id = R.drawable.widget_snote_icon2_brush_fountainpen;
		SharedPreferences preferences = context.getSharedPreferences("widget", Context.MODE_PRIVATE);
		// A type outside 1 to 8 falls to default and keeps the fountain pen icon, which is also
		// the icon type 7 selects.
		int type = preferences.getInt("penType", 7);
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
		case 7:
			id = R.drawable.widget_snote_icon2_brush_fountainpen;
			break;
		case 8:
			id = R.drawable.widget_snote_icon2_brush_calligraphypen;
			break;
		default:
			break;
		}

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x4);

		// When isKnoxMode is true, the _for_knox voice and capture views replace the _for_normal
		// ones. Otherwise only the _for_knox views are hidden, and the normal ones keep the
		// layout's own visibility.
		if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
			views.setViewVisibility(R.id.widget_voice_create_for_knox, View.VISIBLE);
			views.setViewVisibility(R.id.widget_voice_create_for_normal, View.GONE);
			views.setViewVisibility(R.id.widget_image_capture_for_knox, View.VISIBLE);
			views.setViewVisibility(R.id.widget_image_capture_for_normal, View.GONE);
		} else {
			views.setViewVisibility(R.id.widget_image_capture_for_knox, View.GONE);
			views.setViewVisibility(R.id.widget_voice_create_for_knox, View.GONE);
		}

		ArrayList<NoteMeta> arrayNoteMetaRecent = WidgetDataStore.getNoteItems();
		ArrayList<NoteMeta> arrayNoteMetaFavorite = WidgetDataStore.getQuickNoteItems();
		// The empty message replaces the grid only when both lists are non-null and empty; if
		// either list is null, the grid is shown. Example: 0 recent and 0 quick items show the
		// message, while 0 and 2 show the grid.
		if (arrayNoteMetaFavorite != null && arrayNoteMetaFavorite.size() == 0 && arrayNoteMetaRecent != null && arrayNoteMetaRecent.size() == 0) {
			views.setViewVisibility(R.id.widget_no_items, View.VISIBLE);
			views.setViewVisibility(R.id.gridView, View.GONE);
		} else {
			views.setViewVisibility(R.id.gridView, View.VISIBLE);
			views.setViewVisibility(R.id.widget_no_items, View.GONE);
		}

		Intent configIntent = new Intent(context, WidgetProvider.class);
		configIntent.setAction("com.sec.android.snote.widget.SNOTE_APP");
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// Using the widget id as the request code keeps each instance's PendingIntents apart, and
		// each button has its own action, so buttons do not collide either. FLAG_UPDATE_CURRENT
		// refreshes the extras of an existing PendingIntent with the same id and action.
		PendingIntent penIntent = PendingIntent.getBroadcast(context, appWidgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_snote_app, penIntent);

		Intent configIntent3 = new Intent(context, WidgetProvider.class);
		configIntent3.setAction("com.sec.android.snote.widget.PEN_MODE");
		configIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		PendingIntent penIntent3 = PendingIntent.getBroadcast(context, appWidgetId, configIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_pen_mode, penIntent3);
		views.setImageViewResource(R.id.widget_pen_mode_change, id);

		Intent configIntent4 = new Intent(context, WidgetProvider.class);
		configIntent4.setAction("com.sec.android.snote.widget.TEXT_MODE");
		configIntent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		PendingIntent penIntent4 = PendingIntent.getBroadcast(context, appWidgetId, configIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_text_mode, penIntent4);

		Intent configIntentSnapNote = new Intent(context, WidgetProvider.class);
		configIntentSnapNote.setAction("com.sec.android.snote.widget.CREATE_SNAPNOTE");
		configIntentSnapNote.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		PendingIntent penIntentSnapNote = PendingIntent.getBroadcast(context, appWidgetId, configIntentSnapNote, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_image_capture, penIntentSnapNote);

		Intent configIntent5 = new Intent(context, WidgetProvider.class);
		configIntent5.setAction("com.sec.android.snote.widget.CREATE_SPEECHTOTEXT");
		configIntent5.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		PendingIntent penIntent5 = PendingIntent.getBroadcast(context, appWidgetId, configIntent5, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_voice_create, penIntent5);

		Intent configIntent6 = new Intent(context, WidgetRemoteViewService.class);
		configIntent6.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Extras are ignored when intents are compared, so writing the intent, including its
		// widget id, into the data URI makes each instance's adapter intent distinct.
		configIntent6.setData(Uri.parse(configIntent6.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(R.id.gridView, configIntent6);

		Intent templateIntent = new Intent(context, WidgetProvider.class);
		templateIntent.setAction("com.sec.android.snote.widget.SELECT_NOTE");
		templateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The template's data URI carries the widget id for the same reason. Clicks on grid items
		// are broadcast through this template, merged with whatever fill-in intent each item sets.
		templateIntent.setData(Uri.parse(templateIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent templatePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, templateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setPendingIntentTemplate(R.id.gridView, templatePendingIntent);

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
