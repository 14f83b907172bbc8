/*
 * Drives a home-screen note widget: it keeps each widget instance's state in shared preferences,
 * handles the widget's own button broadcasts as well as system ones, and rebuilds the widget's
 * RemoteViews. Each instance's state is one comma-joined string under "WIDGET_<id>", laid out in
 * WidgetPrefIdx order, and is read and written through the setWidgetPref/getWidgetPref helpers.
 * onReceive dispatches on the intent action and updates that state. It then reloads grid adapters
 * through notifyAppWidgetViewDataChanged, redraws through widgetUpdate (the full widget, or a
 * placeholder that creates a note when tapped), or opens an activity. A ContentObserver on the
 * note provider runs a background refresh when notes change, and the static mReadyToStart flag,
 * cleared by a delayed broadcast, keeps that refresh and repeated create taps quiet while a new
 * note is being opened.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static fields carry state from one broadcast to the next and are shared with the observer
 * thread, while mRemoteViews is rebuilt every time it is used, so nothing drawn earlier carries
 * into a later call.
 */
public class HomescreenWidgetProvider extends AppWidgetProvider {

	/**
	 * Positions of the fields inside each "WIDGET_<id>" string, where ordinal() is the array
	 * index. getWidgetWithDefault discards any stored string whose field count differs from
	 * values().length, so adding, removing or reordering a constant resets every widget to
	 * defaults on its next read. setWidgetNeedToUpdate, onUpdate and the observer split stored
	 * strings without that count check.
	 */
	public enum WidgetPrefIdx {
		WIDGET_SIZE, CURRENT_NOTE_IDX, FOCUSED_TAB, NOTE_PATH, NOTE_NAME, NOTE_COVER_ID, NOTE_LOCKED,
		TOTAL_PAGE_COUNT, FIRST_PAGE_IDX,
		NEED_UPDATE;
	}
	/**
	 * Arrives with widgetId, widgetspanx and widgetspany extras; onReceive saves the spans in
	 * Widget_Call_Size, where widgetUpdate reads them to choose the magazine layout.
	 */
	public static final String ACTION_SEC_WIDGET_RESIZE = "com.sec.android.widgetapp.APPWIDGET_RESIZE";
	public static final String APPWIDGET_ENABLED = "android.intent.action.snote.APPWIDGET_ENABLED";
	public static final String WIDGET_UPDATE_AT_INSTALLSHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	public static final String HOME_RESUME = "com.sec.android.intent.action.HOME_RESUME";
	/**
	 * WIDGET_UPDATE, WIDGET_UPDATE_NOTE, WIDGET_CHECK_OBSERVER and WIDGET_SET_READY_TO_RUN are
	 * broadcast by the timer-based senders below; WIDGET_SELECT_CREATE comes from the create
	 * buttons and from the placeholder view that widgetUpdate wires up.
	 */
	public static final String WIDGET_UPDATE = "android.intent.action.snote.WIDGET_UPDATE";
	public static final String WIDGET_UPDATE_NOTE = "android.intent.action.snote.WIDGET_UPDATE_NOTE";
	public static final String WIDGET_CHECK_OBSERVER = "android.intent.action.snote.WIDGET_CHECK_OBSERVER";
	public static final String WIDGET_SELECT_CREATE = "android.intent.action.snote.WIDGET_SELECT_CREATE";
	public static final String PACKAGE_DATA_CLEARED = "android.intent.action.PACKAGE_DATA_CLEARED";
	public static final String WIDGET_SET_READY_TO_RUN = "android.intent.action.snote.WIDGET_SET_READY_TO_RUN";

	/**
	 * Most of these back the widget's buttons and grid items through PendingIntents that
	 * widgetUpdate builds with EXTRA_APPWIDGET_ID, so onReceive knows which instance was tapped.
	 * WIDGET_SELECT_HOME_NOTE is also re-sent by onReceive itself on tablet orientation changes.
	 */
	public static final String WIDGET_SELECT_NOTE = "android.intent.action.snote.WIDGET_SELECT_NOTE";
	public static final String WIDGET_SELECT_HOME_NOTE = "android.intent.action.snote.WIDGET_SELECT_HOME_NOTE";
	public static final String WIDGET_SELECT_PAGE = "android.intent.action.snote.WIDGET_SELECT_PAGE";
	public static final String WIDGET_NOTE_MOVE_LEFT = "android.intent.action.snote.WIDGET_NOTE_MOVE_LEFT";
	public static final String WIDGET_NOTE_MOVE_RIGHT = "android.intent.action.snote.WIDGET_NOTE_MOVE_RIGHT";
	public static final String WIDGET_PAGE_MOVE_LEFT = "android.intent.action.snote.WIDGET_PAGE_MOVE_LEFT";
	public static final String WIDGET_PAGE_MOVE_RIGHT = "android.intent.action.snote.WIDGET_PAGE_MOVE_RIGHT";
	public static final String WIDGET_SELECT_START = "android.appwidget.action.WIDGET_SELECT_START";
	public static final String WIDGET_SELECT_MODE_LIBRARY = "android.intent.action.snote.WIDGET_SELECT_MODE_LIBRARY";
	public static final String WIDGET_SELECT_MODE_HOME = "android.intent.action.snote.WIDGET_SELECT_MODE_HOME";
	public static final String WIDGET_UPDATE_PAGE = "android.intent.action.snote.WIDGET_UPDATE_PAGE";

	// SecretBox
	public static final String WIDGET_SECRET_MODE_ON = "com.samsung.android.intent.action.SECRET_MODE_ON";
	/**
	 * onReceive passes both secret-mode actions to SecretService.setSecretMode and then refreshes
	 * every instance the same way it does for WIDGET_UPDATE.
	 */
	public static final String WIDGET_SECRET_MODE_OFF = "com.samsung.android.intent.action.SECRET_MODE_OFF";

	/**
	 * Broadcast by HomescreenWidgetService when the configuration changes; onReceive acts on them
	 * only on tablets.
	 */
	public static final String WIDGET_CONFIG_PORTRAIT = "android.appwidget.action.CONFIGURATION_CHANGED_PORTRAIT";
	public static final String WIDGET_CONFIG_LANDSCAPE = "android.appwidget.action.CONFIGURATION_CHANGED_LANDSCAPE";

	/**
	 * Serves as the home-note count when the HOMENOTE_COUNT preference is missing or not a number.
	 * A count at or below MAX_HOME_NOTE_COUNT_FOR_CHECK makes the note arrows check the note list
	 * size first.
	 */
	private static final int MAX_HOME_NOTE_COUNT = 5;
	private static final int MAX_HOME_NOTE_COUNT_FOR_CHECK = 1;
	/**
	 * onReceive copies one of these into widgetPageNumberInScreen on every non-resize broadcast: 6
	 * on magazine tablets, 2 on other tablets held upright, and 3 otherwise. The page arrows move
	 * FIRST_PAGE_IDX by that amount.
	 */
	public static final int WIDGET_PAGE_NUMBER_IN_SCREEN_STD = 3;
	public static final int WIDGET_PAGE_NUMBER_IN_SCREEN_EXT = 3;
	public static final int WIDGET_PAGE_NUMBER_IN_SCREEN_TAB = 3;
	public static final int WIDGET_PAGE_NUMBER_IN_SCREEN_TAB_PORTRAIT = 2;
	public static final int WIDGET_PAGE_NUMBER_IN_SCREEN_TAB_MAGAZIN = 6;

	/**
	 * Shared with the page adapters through getNumberInScreen; it holds whatever the last
	 * broadcast or magazineWidgetRotation stored.
	 */
	static int widgetPageNumberInScreen = WIDGET_PAGE_NUMBER_IN_SCREEN_STD;

	/**
	 * One observer for the whole process: setObserver registers it only while this is null, and
	 * onDisabled and WIDGET_UPDATE_NOTE unregister it and set it back to null.
	 */
	public static ContentObserver mSNoteObserver = null;

	public static final int WIDGETINDEXCOLOR[] = { R.drawable.snote_colorbar_01, R.drawable.snote_colorbar_02, R.drawable.snote_colorbar_03, R.drawable.snote_colorbar_04,
			R.drawable.snote_colorbar_05, R.drawable.snote_colorbar_06, R.drawable.snote_colorbar_07, R.drawable.snote_colorbar_08, R.drawable.snote_colorbar_09, R.drawable.snote_colorbar_10,
			R.drawable.snote_colorbar_11, R.drawable.snote_colorbar_12, };

	/**
	 * WIDGET_SIZE values stored per widget. SMALL is chosen when the widget's maximum height is at
	 * or below widget_height_ext_px, and it selects the _ext views on non-magazine layouts.
	 */
	public static final int WIDGET_SIZE_UNKNOWN = -1;
	public static final int WIDGET_SIZE_NORMAL = 0;
	public static final int WIDGET_SIZE_SMALL = 1;

	/**
	 * Show states saved per widget id in homeScreenWidgetShowState; the observer redraws a widget
	 * when the state it computes differs from the saved one.
	 */
	public static final int WIDGET_SHOW_DUMMY = 0;
	public static final int WIDGET_SHOW_NORMAL = 1;

	/**
	 * View modes double as the child index passed to setDisplayedChild on the view flippers, so
	 * HOME is child 0 and LIBRARY is child 1.
	 */
	public static final int WIDGET_VIEW_MODE_UNKNOWN = -1;
	public static final int WIDGET_VIEW_MODE_HOME = 0;
	public static final int WIDGET_VIEW_MODE_LIBRARY = 1;

	// Rotation only for tablet
	public static final int WIDGET_SCREEN_LANDSCAPE = 0;
	public static final int WIDGET_SCREEN_PORTRAIT = 1;

	/**
	 * Set when the create flow opens a new note, and cleared three seconds later by
	 * WIDGET_SET_READY_TO_RUN, or earlier by an install-shortcut, check-observer or
	 * APPWIDGET_UPDATE broadcast. While it is set, further create taps are ignored and the
	 * observer skips its refresh and redraws.
	 */
	static boolean mReadyToStart = false;

	/**
	 * One preference file holds the per-widget strings under PREF_WIDGET_KEY_PREFIX plus the id.
	 * The same file also holds the RECENT_*, HOMENOTE_COUNT and ALLNOTE_COUNT_<id> keys written by
	 * setRecentNote, and code that walks all keys tells them apart by the WIDGET_ prefix.
	 */
	public static String PREF_HOMESCREEN_NOTE_WIDGET = "homeScreenWidgetInfo";
	public static String PREF_WIDGET_KEY_PREFIX = "WIDGET_";

	/**
	 * Writes one plain key such as HOMENOTE_COUNT; commit() writes synchronously, so a read in a
	 * later broadcast sees the value.
	 */
	public static void setWidgetPref(Context context, String strPrefKey, String strValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(strPrefKey, strValue);
		prefEditor.commit();
	}

	/**
	 * Stores a whole widget state. An array whose length is not the WidgetPrefIdx count is ignored
	 * without notice, and each value is trimmed. The comma is only added once the builder holds
	 * text, so the fields keep their positions as long as the first value, the size, is not empty.
	 * Example: the non-magazine defaults join to 0,0,1,,,<cover id>,false,0,0,1, with the empty
	 * path and name kept as empty fields.
	 */
	public static void setWidgetPref(Context context, int appWidgetId, String[] strPrefValue) {

		if (strPrefValue.length != WidgetPrefIdx.values().length)
			return;

		SharedPreferences pref = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		StringBuilder sb = new StringBuilder();

		for (String value : strPrefValue) {
			if (!"".equals(sb.toString())) {
				sb.append(",");
			}
			// A comma in the note's path or name is kept as '|', which note and folder names may
			// not hold, so the fields keep their places; the readers of path and name turn it back.
			sb.append(value.trim().replace(',', '|'));
		}

		prefEditor.putString(PREF_WIDGET_KEY_PREFIX + appWidgetId, sb.toString());
		prefEditor.commit();
	}

	/**
	 * Splits the widget's stored string on commas. When the field count is wrong, including a
	 * missing key whose empty string splits into a single element, a fresh default array is built
	 * instead: SMALL size on magazine devices and NORMAL elsewhere, the library tab, the first
	 * note and page, empty path and name, a default cover drawable, unlocked, zero pages and
	 * NEED_UPDATE set. The defaults are returned without being stored; callers such as onUpdate
	 * save them.
	 */
	private static String[] getWidgetWithDefault(Context context, int appWidgetId, SharedPreferences pref) {
		String[] strPrefValue = pref.getString(PREF_WIDGET_KEY_PREFIX + appWidgetId, "").split(",");
		if (strPrefValue.length != WidgetPrefIdx.values().length) {
			strPrefValue = new String[WidgetPrefIdx.values().length];

			if (context.getPackageManager().hasSystemFeature("com.sec.feature.magazine.home")) {
				strPrefValue[WidgetPrefIdx.WIDGET_SIZE.ordinal()] = String.valueOf(WIDGET_SIZE_SMALL);
			} else {
				strPrefValue[WidgetPrefIdx.WIDGET_SIZE.ordinal()] = String.valueOf(WIDGET_SIZE_NORMAL);
			}
			strPrefValue[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()] = String.valueOf(0);
			strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()] = String.valueOf(WIDGET_VIEW_MODE_LIBRARY);
			strPrefValue[WidgetPrefIdx.NOTE_PATH.ordinal()] = "";
			strPrefValue[WidgetPrefIdx.NOTE_NAME.ordinal()] = "";
			strPrefValue[WidgetPrefIdx.NOTE_COVER_ID.ordinal()] = String.valueOf(R.drawable.thumbnail_drawing_01);
			strPrefValue[WidgetPrefIdx.NOTE_LOCKED.ordinal()] = String.valueOf(false);
			strPrefValue[WidgetPrefIdx.TOTAL_PAGE_COUNT.ordinal()] = String.valueOf(0);
			strPrefValue[WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()] = String.valueOf(0);
			strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
		}

		// Every field is trimmed, so callers can compare values such as "1" directly.
		for (int cnt = 0; cnt < strPrefValue.length; cnt++) {
			strPrefValue[cnt] = strPrefValue[cnt].trim();
		}
		return strPrefValue;
	}

	/**
	 * Returns the trimmed value of a plain key, or an empty string when the key is missing;
	 * callers that parse the result must handle that case, as the note-arrow branch does.
	 */
	public static String getWidgetPref(Context context, String strPrefKey) {
		SharedPreferences pref = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		String strValue = pref.getString(strPrefKey, "");
		return strValue.trim();
	}

	/**
	 * Changes one field: it reads the current or default array, replaces the field at strPrefIdx
	 * and writes the whole string back, so a missing entry is saved as the defaults plus this one
	 * change. strPrefIdx must be a WidgetPrefIdx ordinal, because only the upper bound is checked.
	 */
	public static void setWidgetPref(Context context, int appWidgetId, int strPrefIdx, String strValue) {

		if (strPrefIdx >= WidgetPrefIdx.values().length)
			return;

		SharedPreferences pref = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		String[] strPrefValue = getWidgetWithDefault(context, appWidgetId, pref);
		strPrefValue[strPrefIdx] = strValue.trim();

		StringBuilder sb = new StringBuilder();
		for (String value : strPrefValue) {
			if (!"".equals(sb.toString())) {
				sb.append(",");
			}
			sb.append(value);
		}

		prefEditor.putString(PREF_WIDGET_KEY_PREFIX + appWidgetId, sb.toString());
		prefEditor.commit();
	}

	/**
	 * Returns the stored fields, or the defaults when the entry is absent or has the wrong count,
	 * without saving anything.
	 */
	public static String[] getWidgetPref(Context context, int appWidgetId) {
	    SharedPreferences pref = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		return getWidgetWithDefault(context, appWidgetId, pref);
	}

	public static String getWidgetPref(Context context, int appWidgetId, int strPrefIdx) {
		String[] strPrefValue = getWidgetPref(context, appWidgetId);
		return strPrefValue[strPrefIdx].trim();
	}

	/**
	 * Sets or clears NEED_UPDATE in every stored widget entry within one commit. Keys without the
	 * WIDGET_ prefix, such as RECENT_* and the counts, are left alone. The raw split result is
	 * indexed directly, so each stored entry must already hold all of its fields.
	 */
	public static void setWidgetNeedToUpdate(Context context, boolean bUpdate) {
		SharedPreferences pref = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		Map<String, ?> keys = pref.getAll();
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			String strKey = entry.getKey().trim();
			if (strKey.startsWith(PREF_WIDGET_KEY_PREFIX)) {
				String[] strPrefValue = entry.getValue().toString().split(",");
				if (bUpdate)
					strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
				else
					strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(0);

				StringBuilder sb = new StringBuilder();

				for (String value : strPrefValue) {
					if (!"".equals(sb.toString())) {
						sb.append(",");
					}
					sb.append(value.trim());
				}

				prefEditor.putString(strKey, sb.toString());
			}
		}
		prefEditor.commit();
	}

	/**
	 * Each sender starts its own Timer thread. After the delay it broadcasts the action to this
	 * provider from the application context, then cancels the timer from inside the task so that
	 * the thread ends. Example: sendWidgetUpdate(1000) leads to onReceive(WIDGET_UPDATE) about a
	 * second later, which refreshes and redraws every instance.
	 */
	public static void sendWidgetUpdate(long delay) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent(SNote.getInstance().getApplicationContext(), HomescreenWidgetProvider.class);
				intent.setAction(HomescreenWidgetProvider.WIDGET_UPDATE);
				SNote.getInstance().getApplicationContext().sendBroadcast(intent);
				timer.cancel();
			}
		}, delay);
	}

	/**
	 * The resulting WIDGET_UPDATE_NOTE re-registers the observer, then marks every instance for
	 * update and redraws it.
	 */
	public static void sendWidgetNoteUpdate(long delay) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent(SNote.getInstance().getApplicationContext(), HomescreenWidgetProvider.class);
				intent.setAction(HomescreenWidgetProvider.WIDGET_UPDATE_NOTE);
				SNote.getInstance().getApplicationContext().sendBroadcast(intent);
				timer.cancel();
			}
		}, delay);
	}

	/**
	 * Fixed one-second delay. The resulting WIDGET_CHECK_OBSERVER registers the observer if
	 * widgets exist and none is registered yet, and clears mReadyToStart.
	 */
	public static void sendWidgetNoteStarted() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent(SNote.getInstance().getApplicationContext(), HomescreenWidgetProvider.class);
				intent.setAction(HomescreenWidgetProvider.WIDGET_CHECK_OBSERVER);
				SNote.getInstance().getApplicationContext().sendBroadcast(intent);
				timer.cancel();
			}
		}, 1000);
	}

	/**
	 * Starts HomescreenWidgetService so that its onConfigurationChanged can report configuration
	 * changes back as broadcasts.
	 */
	public static void startWidgetService(Context c) {
		c.startService(new Intent(c, HomescreenWidgetService.class));
	}

	/**
	 * Scheduled by the create flow. Three seconds later WIDGET_SET_READY_TO_RUN clears
	 * mReadyToStart, which allows create taps and observer refreshes again.
	 */
	public static void sendWidgetReadyToStart() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent(SNote.getInstance().getApplicationContext(), HomescreenWidgetProvider.class);
				intent.setAction(HomescreenWidgetProvider.WIDGET_SET_READY_TO_RUN);
				SNote.getInstance().getApplicationContext().sendBroadcast(intent);
				timer.cancel();
			}
		}, 3000);
	}

	/**
	 * Rebuilt from the homescreenwidget_main layout each time it is used, so no view changes carry
	 * over between calls.
	 */
	private RemoteViews mRemoteViews;

	/**
	 * Works out WIDGET_SIZE from the new maximum height, saves only that field and redraws with
	 * the updated array. widgetUpdate works the size out again from the options by itself; the
	 * saved field is what getWidgetSize returns.
	 */
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		int nWidgetSize = WIDGET_SIZE_NORMAL;
		int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		if (maxHeight <= context.getResources().getDimension(R.dimen.widget_height_ext_px)) {
			nWidgetSize = WIDGET_SIZE_SMALL;
		}

		String[] strPrefValue = getWidgetPref(context, appWidgetId);
		strPrefValue[WidgetPrefIdx.WIDGET_SIZE.ordinal()] = String.valueOf(nWidgetSize);
		setWidgetPref(context, appWidgetId, WidgetPrefIdx.WIDGET_SIZE.ordinal(), String.valueOf(nWidgetSize));
		widgetUpdate(context, appWidgetManager, appWidgetId, strPrefValue);
	}

	/**
	 * Runs when the last instance is removed. It drops the observer so that note changes stop
	 * triggering refreshes, and clears both the state file and the show-state file, so a widget
	 * added later starts from defaults.
	 */
	@Override
	public void onDisabled(Context context) {
		if (mSNoteObserver != null) {
			context.getContentResolver().unregisterContentObserver(mSNoteObserver);
			mSNoteObserver = null;
		}

		SharedPreferences prefHomescreenNoteWidget = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		Editor prefHomenoteNoteWidgetEditor = prefHomescreenNoteWidget.edit();
		prefHomenoteNoteWidgetEditor.clear();
		prefHomenoteNoteWidgetEditor.commit();

		SharedPreferences prefShowState = context.getSharedPreferences("homeScreenWidgetShowState", Context.MODE_PRIVATE);
		Editor prefShowStateEditor = prefShowState.edit();
		prefShowStateEditor.clear();
		prefShowStateEditor.commit();

		super.onDisabled(context);
	}

	/**
	 * Removes only the deleted instances' entries from the state and show-state files; shared keys
	 * such as RECENT_* and ALLNOTE_COUNT_<id> stay.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		SharedPreferences prefHomescreenNoteWidget = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		Editor prefHomescreenNoteWidgetEditor = prefHomescreenNoteWidget.edit();

		SharedPreferences prefShowState = context.getSharedPreferences("homeScreenWidgetShowState", Context.MODE_PRIVATE);
		Editor prefShowStateEditor = prefShowState.edit();

		for (int appWidgetId : appWidgetIds) {
			prefHomescreenNoteWidgetEditor.remove(PREF_WIDGET_KEY_PREFIX + appWidgetId);
			prefShowStateEditor.remove(String.valueOf(appWidgetId));
		}

		prefHomescreenNoteWidgetEditor.commit();
		prefShowStateEditor.commit();
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * Resize broadcasts are handled first, on their own path. Every other action finds the target
	 * widget id, then either falls back to onUpdate when nothing is stored yet, or loads every
	 * stored key into PrefMap and runs the branch for the action. Branches that end in
	 * widgetUpdate redraw the whole widget; those that call notifyAppWidgetViewDataChanged only
	 * make a grid's adapter service reload its items.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String strReason = intent.getAction();
		boolean bTargeted = false;
		boolean isMagazineEnabled = false;
		isMagazineEnabled = context.getPackageManager().hasSystemFeature("com.sec.feature.magazine.home");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// All live instances of this provider. The loops below walk this array rather than the
		// stored keys, so entries left over for removed widgets are never drawn.
		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, HomescreenWidgetProvider.class));
		int appWidgetId = 0;
		// Maps each stored key to its raw split value. It is filled only on the non-resize path
		// after the empty check, and it also holds the non-widget keys, split on commas as well.
		HashMap<String, String[]> PrefMap = new HashMap<String, String[]>();
		String[] strPrefValue = null;
		Bundle b = intent.getExtras();

		if (strReason.equals(ACTION_SEC_WIDGET_RESIZE)) {

			// The spans are saved before the redraw because widgetUpdate reads them back from
			// Widget_Call_Size.
			int widgetId = intent.getIntExtra("widgetId", 0);
			int mCellX = intent.getIntExtra("widgetspanx", 0);
			int mCellY = intent.getIntExtra("widgetspany", 0);

			SharedPreferences showStatePrep = context.getSharedPreferences("Widget_Call_Size", Context.MODE_PRIVATE);
			Editor sizeEditor = showStatePrep.edit();
			sizeEditor.putInt(String.valueOf(widgetId) + "spanX", mCellX);
			sizeEditor.putInt(String.valueOf(widgetId) + "spanY", mCellY);
			sizeEditor.commit();

			// PrefMap is still empty on this path, so this yields null and widgetUpdate loads the
			// stored or default state by itself.
			strPrefValue = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(widgetId));
			widgetUpdate(context, appWidgetManager, widgetId, strPrefValue);

		} else {

			// The id is taken from the extras bundle first and then from the int extra.
			// INVALID_APPWIDGET_ID is 0, so an intent carrying neither stays at 0 and counts as
			// untargeted below.
			if (b != null) {
				appWidgetId = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
			}

			if (appWidgetId == 0) {
				appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			}

			// Ends the quiet period that the create flow started through sendWidgetReadyToStart.
			if (strReason.equals(WIDGET_SET_READY_TO_RUN)) {
				mReadyToStart = false;
			}

			SharedPreferences prefHomescreenNoteWidget = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
			Map<String, ?> keys = prefHomescreenNoteWidget.getAll();
			// With no stored keys at all, any action except a create tap becomes a full onUpdate
			// of every instance and is handled no further.
			if (keys.isEmpty() && !strReason.equals(WIDGET_SELECT_CREATE) && !strReason.equals(ACTION_SEC_WIDGET_RESIZE)) {
				onUpdate(context, appWidgetManager, ids);
			} else {

				for (Map.Entry<String, ?> entry : keys.entrySet()) {
					PrefMap.put(entry.getKey().toString(), entry.getValue().toString().split(","));
				}

				// A positive id marks the broadcast as aimed at one widget. If that widget has no
				// entry yet, onUpdate saves defaults and redraws all instances instead. Create and
				// note taps carry on, since neither reads this widget's fields. From here on,
				// every targeted branch can rely on strPrefValue being non-null.
				if (appWidgetId > 0) {
					bTargeted = true;
					strPrefValue = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(appWidgetId));
					if (strPrefValue == null && !strReason.equals(WIDGET_SELECT_CREATE) && !strReason.equals(WIDGET_SELECT_NOTE)) {
						onUpdate(context, appWidgetManager, ids);
						return;
					}
				}

				// Worked out again on every broadcast so that it follows the current device type
				// and orientation. Example: a tablet without the magazine feature, held upright,
				// gets 2 pages per screen.
				widgetPageNumberInScreen = WIDGET_PAGE_NUMBER_IN_SCREEN_STD;

				if (context.getResources().getBoolean(R.bool.tablet_config)) {
					Configuration config = context.getResources().getConfiguration();
					if (isMagazineEnabled) {
						widgetPageNumberInScreen = WIDGET_PAGE_NUMBER_IN_SCREEN_TAB_MAGAZIN;
					} else {
						if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
							widgetPageNumberInScreen = WIDGET_PAGE_NUMBER_IN_SCREEN_TAB_PORTRAIT;
						} else {
							widgetPageNumberInScreen = WIDGET_PAGE_NUMBER_IN_SCREEN_TAB;
						}
					}
				}

				// After a shortcut install every instance is redrawn, using defaults for any
				// without an entry, and the quiet period ends.
				if (strReason.equals(WIDGET_UPDATE_AT_INSTALLSHORTCUT)) {
					mReadyToStart = false;
					for (int cnt2 = 0; cnt2 < ids.length; cnt2++) {

						String[] prefEachWidget = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(ids[cnt2]));
						if (prefEachWidget == null) {
							prefEachWidget = getWidgetPref(context, ids[cnt2]);
						}
						widgetUpdate(context, appWidgetManager, ids[cnt2], prefEachWidget);
					}
				}

				// The observer is registered only if none exists yet and at least one instance is
				// placed.
				if (strReason.equals(WIDGET_CHECK_OBSERVER)) {
					if (mSNoteObserver == null && ids.length > 0) {
						setObserver(context);
					}
					mReadyToStart = false;
				}

				// Common is initialised before a note is opened or created whenever its
				// SCREEN_WIDTH is still 0.
				if ((strReason.equals(WIDGET_SELECT_NOTE) || strReason.equals(WIDGET_SELECT_CREATE)) && Common.SCREEN_WIDTH == 0) {
					Common.init(context.getApplicationContext());
				}

				// APPWIDGET_UPDATE matches none of the branches below, so it also reaches
				// super.onReceive, which calls onUpdate for the ids in the intent.
				if (strReason.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
					mReadyToStart = false;
					for (int cnt2 = 0; cnt2 < ids.length; cnt2++) {
						String[] prefEachWidget = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(ids[cnt2]));
						if (prefEachWidget == null) {
							prefEachWidget = getWidgetPref(context, ids[cnt2]);
						}
						widgetUpdate(context, appWidgetManager, ids[cnt2], prefEachWidget);
					}
				}

				// Sent by select_mode_button_note. The branch saves WIDGET_VIEW_MODE_HOME as the
				// focused tab, then saves the state and redraws. When NEED_UPDATE is "1", the
				// home-note grids are told to reload first, and the flag is cleared within the
				// same save.
				if (strReason.equals(WIDGET_SELECT_MODE_LIBRARY)) {

					if (bTargeted) {
						mRemoteViews = null;
						mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.homescreenwidget_main);

						if (strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()].equals("1")) {

							if (isMagazineEnabled) {
								mRemoteViews.showNext(R.id.widget_viewflipper);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_1);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_2);
							} else {
								mRemoteViews.showNext(R.id.widget_viewflipper);
								mRemoteViews.showNext(R.id.widget_viewflipper_ext);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_ext);
							}
							strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(0);
						}

						strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()] = String.valueOf(WIDGET_VIEW_MODE_HOME);
						setWidgetPref(context, appWidgetId, strPrefValue);
						widgetUpdate(context, appWidgetManager, appWidgetId, strPrefValue);
					}

				} else if (strReason.equals(WIDGET_SELECT_MODE_HOME)) {

					// Sent by select_mode_button_template. It mirrors the branch above: it saves
					// WIDGET_VIEW_MODE_LIBRARY as the focused tab and, when NEED_UPDATE is set,
					// reloads the full note grids.
					if (bTargeted) {
						mRemoteViews = null;
						mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.homescreenwidget_main);
						mRemoteViews.showNext(R.id.widget_viewflipper);
						mRemoteViews.showNext(R.id.widget_viewflipper_ext);
						if (strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()].equals("1")) {
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_note);
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_note_ext);
							strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(0);
						}

						strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()] = String.valueOf(WIDGET_VIEW_MODE_LIBRARY);
						setWidgetPref(context, appWidgetId, strPrefValue);
						widgetUpdate(context, appWidgetManager, appWidgetId, strPrefValue);
					}

				} else if (strReason.equals(WIDGET_SELECT_CREATE)) {

					// While setupWizard's isEnabled is false, a tap only opens the main activity.
					// Otherwise mReadyToStart blocks repeat taps until the delayed reset, the next
					// cover in rotation is chosen, and a new note opens in the editor.
					SharedPreferences setupWizardPrep = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);

					if (!setupWizardPrep.getBoolean("isEnabled", false)) {
						Intent loadIntent = new Intent();
						loadIntent.setAction("android.intent.action.MAIN");
						loadIntent.addCategory("android.intent.category.LAUNCHER");
						loadIntent.setClassName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
						loadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(loadIntent);

					} else if (!mReadyToStart) {
						mReadyToStart = true;
						sendWidgetReadyToStart();
						String isTemplate = setupWizardPrep.getString("isTemplate", "template_portrait/blank.spd");
						String[] coverFileNameList = context.getResources().getStringArray(R.array.cover_item_name);
						int isSelNum = setupWizardPrep.getInt("isSelNum", 0);

						SharedPreferences appWidgetPrep = context.getSharedPreferences("homeScreenWidget", Context.MODE_PRIVATE);
						int index = appWidgetPrep.getInt("coverIndex", 0);

						int nSelectedCoverNum;
						// The stored coverIndex moves on by one and wraps around. With isSelNum 3
						// and a stored index of 2, the index becomes 3, wraps to 0, and the cover
						// is isCover0 (1 if unset). With no selection and 5 cover names, a stored
						// 4 wraps to 0, which gives cover 1. The wrapped index is saved for the
						// next tap.
						index += 1;

						if (isSelNum > 0) {
							int nDefaultCover[] = new int[isSelNum];
							for (int i = 0; i < isSelNum; i++) {
								nDefaultCover[i] = setupWizardPrep.getInt("isCover" + i, 1);
							}

							if (index >= isSelNum) {
								index = 0;
							}
							nSelectedCoverNum = nDefaultCover[index];
						} else {
							if (index >= coverFileNameList.length) {
								index = 0;
							}
							nSelectedCoverNum = index + 1;
						}
						SharedPreferences.Editor appWidgetPrepEditor = appWidgetPrep.edit();
						appWidgetPrepEditor.putInt("coverIndex", index);
						appWidgetPrepEditor.commit();

						// Open the editor with a new note file
						String strNewNoteFileName = "";
						String strNewNoteFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
						try {
							// If creating the name throws, the name stays empty and no editor is
							// opened; the quiet period still runs its course.
							strNewNoteFileName = FileInfo.getInstance().createNoteFileName(context.getApplicationContext(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Worked example: cover 3 gives a coverType of 12, and cover 1 gives 10.
						int nType = nSelectedCoverNum - 1 + 10;

						if (strNewNoteFileName != null && strNewNoteFileName.length() > 0) {
							Intent intentEdit = new Intent("android.intent.action.SNOTE_EDIT");
							intentEdit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intentEdit.putExtra("from_widget", true);
							intentEdit.putExtra("isFirst", true);
							intentEdit.putExtra("path", strNewNoteFilePath);
							intentEdit.putExtra("name", strNewNoteFileName);
							intentEdit.putExtra("coverType", nType);
							intentEdit.putExtra("templateName", isTemplate);

							context.startActivity(intentEdit);
						}
					}

				} else if (strReason.equals(WIDGET_SELECT_PAGE)) {

					// The tapped page item's broadcast carries path, name, page and isNewPage. A
					// path whose last ".snb" sits after the start is cut back to its last slash,
					// so Notes/Trip.snb becomes Notes/. If the name has no .snb and FileInfo
					// rejects path plus name, a toast is shown and the main activity opens.
					// Otherwise the editor opens at the tapped page with the path and name exactly
					// as received, not the shortened path.
					String strNotePath = intent.getStringExtra("path");
					String strNoteName = intent.getStringExtra("name");

					if (strNotePath.lastIndexOf(".snb") > 0) {
						strNotePath = strNotePath.substring(0, strNotePath.lastIndexOf("/") + 1);
					}
					if (strNoteName.lastIndexOf(".snb") < 0 && !FileInfo.getInstance().isValid(strNotePath + strNoteName)) {
						Toast.makeText(context, R.string.string_note_not_found_it_may_have_been_moved_desc, Toast.LENGTH_SHORT).show();
						Intent intentMain = new Intent(context, MainHomeActivity.class);
						intentMain.setAction("android.intent.action.MAIN");
						intentMain.addCategory("android.intent.category.LAUNCHER");
						intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentMain);
					} else {
						Intent intentEdit = new Intent("android.intent.action.SNOTE_EDIT");
						intentEdit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentEdit.putExtra("from_widget", true);
						intentEdit.putExtra("isFirst", false);
						intentEdit.putExtra("path", intent.getStringExtra("path"));
						intentEdit.putExtra("name", intent.getStringExtra("name"));
						intentEdit.putExtra("pageindex", intent.getIntExtra("page", 0));
						intentEdit.putExtra("isNewPage", intent.getBooleanExtra("isNewPage", false));

						context.startActivity(intentEdit);
					}

				} else if (strReason.equals(WIDGET_UPDATE_PAGE)) {

					// Page grids reload only where the home tab is showing. A widget on the
					// library tab gets NEED_UPDATE saved instead, for the tab-switch branches to
					// act on. Without a target, every instance is handled this way, with all four
					// page grids notified.
					if (bTargeted) {
						if (strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()].equals(String.valueOf(WIDGET_VIEW_MODE_HOME))) {
							if (isMagazineEnabled) {
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page_1);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page_2);
							} else {
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page_ext);
							}
						} else {
							strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
							setWidgetPref(context, appWidgetId, strPrefValue);
						}

					} else {
						for (int cnt = 0; cnt < ids.length; cnt++) {
							strPrefValue = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(ids[cnt]));
							if (strPrefValue == null) {
								strPrefValue = getWidgetPref(context, ids[cnt]);
							}
							if (strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()].equals(String.valueOf(WIDGET_VIEW_MODE_HOME))) {
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page);
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_1);
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_2);
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_ext);
							} else {
								strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
								setWidgetPref(context, ids[cnt], strPrefValue);
							}
						}
					}

				} else if (strReason.equals(WIDGET_SELECT_NOTE)) {

					// Same path check as the page branch. A note that cannot be found opens the
					// main activity and puts every instance back on the library tab with
					// NEED_UPDATE set, then redraws it. A found note opens the editor with the
					// shortened path and FLAG_ACTIVITY_NO_HISTORY.
					String strNotePath = intent.getStringExtra("path");
					String strNoteName = intent.getStringExtra("name");

					if (strNotePath.lastIndexOf(".snb") > 0) {
						strNotePath = strNotePath.substring(0, strNotePath.lastIndexOf("/") + 1);
					}

					if (strNoteName.lastIndexOf(".snb") < 0 && !FileInfo.getInstance().isValid(strNotePath + strNoteName)) {
						Toast.makeText(context, R.string.string_note_not_found_it_may_have_been_moved_desc, Toast.LENGTH_SHORT).show();
						Intent intentMain = new Intent(context, MainHomeActivity.class);
						intentMain.setAction("android.intent.action.MAIN");
						intentMain.addCategory("android.intent.category.LAUNCHER");
						intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentMain);

						for (int cnt = 0; cnt < ids.length; cnt++) {
							strPrefValue = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(ids[cnt]));
							if (strPrefValue == null) {
								strPrefValue = getWidgetPref(context, ids[cnt]);
							}
							strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()] = String.valueOf(WIDGET_VIEW_MODE_LIBRARY);
							strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
							setWidgetPref(context, ids[cnt], strPrefValue);
							widgetUpdate(context, appWidgetManager, ids[cnt], strPrefValue);
						}
					} else {
						Intent intentEdit = new Intent("android.intent.action.SNOTE_EDIT");
						intentEdit.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentEdit.putExtra("from_widget", true);
						intentEdit.putExtra("isFirst", false);
						intentEdit.putExtra("path", strNotePath);
						intentEdit.putExtra("name", strNoteName);

						context.startActivity(intentEdit);
					}
				} else if (strReason.equals(WIDGET_UPDATE_NOTE)) {

					// The observer is dropped and registered again. After that, every instance has
					// the grids of its focused tab reloaded, NEED_UPDATE saved as 1, and is
					// redrawn.
					if (mSNoteObserver != null) {
						context.getContentResolver().unregisterContentObserver(mSNoteObserver);
						mSNoteObserver = null;
					}
					setObserver(context);

					for (int cnt = 0; cnt < ids.length; cnt++) {
						strPrefValue = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(ids[cnt]));
						if (strPrefValue == null) {
							strPrefValue = getWidgetPref(context, ids[cnt]);
						}
							if (strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()].equals(String.valueOf(WIDGET_VIEW_MODE_HOME))) {
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page);
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_1);
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_2);
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_ext);
							} else {
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_note);
								appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_note_ext);
							}

							strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
							setWidgetPref(context, ids[cnt], strPrefValue);
							widgetUpdate(context, appWidgetManager, ids[cnt], strPrefValue);
					}

				} else if (strReason.equals(WIDGET_UPDATE) || strReason.equals(WIDGET_SECRET_MODE_ON) || strReason.equals(WIDGET_SECRET_MODE_OFF) || strReason.equals(HOME_RESUME)) {

					// SecretService's mode is switched first, before the list query and the
					// reloads that follow.
					if (strReason.equals(WIDGET_SECRET_MODE_ON)) {
						SecretService.setSecretMode(true);
					} else if (strReason.equals(WIDGET_SECRET_MODE_OFF)) {
						SecretService.setSecretMode(false);
					}

					// A query that throws IllegalStateException leaves fileList null; then nothing
					// is reloaded or flagged, but each instance is still redrawn.
					ArrayList<SpdInfoItem> fileList = null;
					try {
						fileList = DbManager.getList(context, DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME), DbHelper.buildSortQuery(1, 1, 0));
					} catch (IllegalStateException e) {
					}

					// For each instance, when notes exist, every instance has its focused-tab
					// grids reloaded and NEED_UPDATE saved. That one instance is then redrawn from
					// PrefMap, or from storage when PrefMap has no entry for it.
					for (int cnt2 = 0; cnt2 < ids.length; cnt2++) {
						if (fileList != null && fileList.size() > 0) {
							for (int cnt = 0; cnt < ids.length; cnt++) {
								strPrefValue = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(ids[cnt]));
								if (strPrefValue == null) {
									strPrefValue = getWidgetPref(context, ids[cnt]);
								}

								if (strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()].equals(String.valueOf(WIDGET_VIEW_MODE_HOME))) {
									appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page);
									appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_1);
									appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_2);
									appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_home_page_ext);
								} else {
									appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_note);
									appWidgetManager.notifyAppWidgetViewDataChanged(ids[cnt], R.id.widget_gridview_note_ext);
								}
								strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);

								setWidgetPref(context, ids[cnt], strPrefValue);
							}
						}
						widgetUpdate(context, appWidgetManager, ids[cnt2], PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(ids[cnt2])));
					}
				} else if (strReason.equals(WIDGET_SELECT_HOME_NOTE)) {

					// The extras bundle is non-null here, because a targeted id can only have come
					// from it. The chosen note from the extras is saved and the home page grids
					// reload. On magazine devices the note's inner item count, or 0 when the
					// lookup fails, picks the grid: 1 shows home_page_1 with padding computed for
					// 2, 2 shows home_page_2 with padding for 3, and any other count shows the
					// default grid with page arrows.
					if (bTargeted) {
						mRemoteViews = null;
						mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.homescreenwidget_main);

						strPrefValue[WidgetPrefIdx.NOTE_PATH.ordinal()] = b.getString("path");
						strPrefValue[WidgetPrefIdx.NOTE_NAME.ordinal()] = b.getString("name");
						strPrefValue[WidgetPrefIdx.NOTE_COVER_ID.ordinal()] = b.getString("coverid");
						strPrefValue[WidgetPrefIdx.NOTE_LOCKED.ordinal()] = b.getString("locked");

						setWidgetPref(context, appWidgetId, strPrefValue);

						if (isMagazineEnabled) {
							int page_count = 0;

							SpdInfoItem sInfo = null;
							try {
								sInfo = DbManager.get(context, DbHelper.buildQuery(3, strPrefValue[WidgetPrefIdx.NOTE_PATH.ordinal()] + strPrefValue[WidgetPrefIdx.NOTE_NAME.ordinal()] + ".spd"));
							} catch (IllegalStateException e) {
							} catch (SecurityException se) {
							}

							// page_pading holds the horizontal and then the vertical padding,
							// applied as left and right and then top, with no bottom padding.
							int page_pading[] = { 0, 0 };
							if (sInfo == null) {
								page_count = 0;
							} else {
								page_count = sInfo.m_nInnerItemCount;
							}
							switch (page_count) {
							case 1:
								page_pading = home_page_gridview_Padding(context, 2);
								mRemoteViews.setViewPadding(R.id.widget_gridview_home_page_1, page_pading[0], page_pading[1], page_pading[0], 0);
								mRemoteViews.setViewVisibility(R.id.widget_page_button_left, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_page_button_right, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page_1, View.VISIBLE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page_2, View.GONE);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page_1);
								break;
							case 2:
								page_pading = home_page_gridview_Padding(context, 3);
								mRemoteViews.setViewPadding(R.id.widget_gridview_home_page_2, page_pading[0], page_pading[1], page_pading[0], 0);
								mRemoteViews.setViewVisibility(R.id.widget_page_button_left, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_page_button_right, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page_1, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page_2, View.VISIBLE);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page_2);
								break;
							default:
								mRemoteViews.setViewVisibility(R.id.widget_page_button_left, View.VISIBLE);
								mRemoteViews.setViewVisibility(R.id.widget_page_button_right, View.VISIBLE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page, View.VISIBLE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page_1, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_page_2, View.GONE);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page);
								break;
							}
						} else {
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page);
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page_ext);
						}
						appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
					}

				} else if (strReason.equals(WIDGET_SELECT_START)) {

					// Acts only while setupWizard's isEnabled is false, by opening the main
					// activity; otherwise the broadcast is ignored.
					SharedPreferences setupWizardPrep = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);

					if (!setupWizardPrep.getBoolean("isEnabled", false)) {
						Intent loadIntent = new Intent();
						loadIntent.setAction("android.intent.action.MAIN");
						loadIntent.addCategory("android.intent.category.LAUNCHER");
						loadIntent.setClassName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
						loadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(loadIntent);
					}

				} else if (strReason.equals(WIDGET_NOTE_MOVE_LEFT) || strReason.equals(WIDGET_NOTE_MOVE_RIGHT)) {
					// The count comes from HOMENOTE_COUNT, or 5 when that is missing or not a
					// number. When the count is 1 or less, the full sorted list is read first: the
					// branch stops if the list is not longer than the count, and otherwise the
					// home-note grids are told to reload.
					int nHomeNoteCount = MAX_HOME_NOTE_COUNT;
					try {
						nHomeNoteCount = Integer.parseInt(getWidgetPref(context, "HOMENOTE_COUNT"));
					} catch (NumberFormatException nfe) {

					}
					if (nHomeNoteCount <= MAX_HOME_NOTE_COUNT_FOR_CHECK) {
						ArrayList<SpdInfoItem> fileList = DbManager.getList(context, DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME), DbHelper.buildSortQuery(1, 6, 0));

						if (fileList == null || fileList.size() <= nHomeNoteCount) {
							return;
						}
						if (isMagazineEnabled) {
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_1);
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_2);
						} else {
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_ext);
						}
					}

					// The index steps by one and wraps around. With a count of 5, moving left from
					// 0 gives 4 and moving right from 4 gives 0. The page offset goes back to 0,
					// so the note now shown starts at its first page.
					if (appWidgetId > 0) {
						int nCurrentIndex = 0;
						try {
							nCurrentIndex = Integer.parseInt(strPrefValue[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()]);
						} catch (NumberFormatException nfe) {
							nCurrentIndex = 0;
						}

						if (strReason.equals(WIDGET_NOTE_MOVE_LEFT)) {
							nCurrentIndex--;
						} else {
							nCurrentIndex++;
						}

						if (nCurrentIndex < 0) {
							nCurrentIndex = nHomeNoteCount - 1;
						} else if (nCurrentIndex >= nHomeNoteCount) {
							nCurrentIndex = 0;
						}

						strPrefValue[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()] = String.valueOf(nCurrentIndex);
						strPrefValue[WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()] = String.valueOf(0);

						setWidgetPref(context, appWidgetId, strPrefValue);

						if (isMagazineEnabled) {
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_1);
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_2);
						} else {
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
							appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_ext);
						}
					}
				} else if (strReason.equals(WIDGET_PAGE_MOVE_LEFT) || strReason.equals(WIDGET_PAGE_MOVE_RIGHT)) {
					// When the stored total is at most the per-screen count and the offset is 0,
					// the note is looked up. If it exists, is not a folder, is unlocked, and its
					// inner count plus one differs from the stored total, the page grids of all
					// instances reload and the offset stays where it is. Otherwise the offset
					// moves by one screenful.
					if (appWidgetId > 0) {
						int nTotalPageCount = Integer.parseInt(strPrefValue[WidgetPrefIdx.TOTAL_PAGE_COUNT.ordinal()]);
						int nFirstPageIndex = Integer.parseInt(strPrefValue[WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()]);
						String strHomeNotePath = strPrefValue[WidgetPrefIdx.NOTE_PATH.ordinal()].replace('|', ',');
						String strHomeNoteName = strPrefValue[WidgetPrefIdx.NOTE_NAME.ordinal()].replace('|', ',');

						if (nTotalPageCount <= widgetPageNumberInScreen && nFirstPageIndex == 0) {
							SpdInfoItem sInfo = DbManager.get(context, DbHelper.buildQuery(3, strHomeNotePath + strHomeNoteName + ".spd"));
							if (sInfo == null || sInfo.m_bIsFolder || sInfo.m_bIsLocked || ((sInfo.m_nInnerItemCount + 1) == nTotalPageCount)) {

							} else {
								appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.widget_gridview_home_page);
								appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.widget_gridview_home_page_ext);
								return;
							}
						}

						// Example with 3 pages per screen and 7 pages: moving right goes 0, 3, 6,
						// then 9 wraps to 0; moving left from 0 jumps to 7 - 3 = 4, then 1, then
						// -2 is clamped to 0.
						if (strReason.equals(WIDGET_PAGE_MOVE_LEFT)) {
							if (nFirstPageIndex == 0) {
								nFirstPageIndex = nTotalPageCount - widgetPageNumberInScreen;
							} else {
								nFirstPageIndex -= widgetPageNumberInScreen;
							}

							if (nFirstPageIndex < 0)
								nFirstPageIndex = 0;

						} else {
							nFirstPageIndex += widgetPageNumberInScreen;
							if (nFirstPageIndex < 0 || nFirstPageIndex >= nTotalPageCount) {
								nFirstPageIndex = 0;
							}
						}

						strPrefValue[WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()] = String.valueOf(nFirstPageIndex);
						setWidgetPref(context, appWidgetId, strPrefValue);
						// The int[] overload reloads these grids on every instance, not only on
						// the one that was tapped.
						appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.widget_gridview_home_page);
						appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.widget_gridview_home_page_ext);
					} else {
						appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page);
						appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_page_ext);
					}
				} else if (strReason.equals(WIDGET_CONFIG_PORTRAIT) || strReason.equals(WIDGET_CONFIG_LANDSCAPE)) {

					// Only tablets react. A widget on the home tab (value 0) gets a
					// WIDGET_SELECT_HOME_NOTE broadcast rebuilt from the RECENT_* keys of its
					// current note index, which sets its page grid visibility and padding again.
					// Other widgets get NEED_UPDATE saved. Widgets without a stored entry get
					// their defaults saved, and all are redrawn.
					for (int cnt2 = 0; cnt2 < ids.length; cnt2++) {
						String[] prefEachWidget = PrefMap.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(ids[cnt2]));
						boolean isNull = false;
						if (prefEachWidget == null) {
							prefEachWidget = getWidgetPref(context, ids[cnt2]);
							isNull = true;
						}

						if (context.getResources().getBoolean(R.bool.tablet_config)) {

							int nFocusedTab = WIDGET_VIEW_MODE_LIBRARY;

							try {
								nFocusedTab = Integer.parseInt(prefEachWidget[WidgetPrefIdx.FOCUSED_TAB.ordinal()]);
							} catch (NumberFormatException nfe) {
							} catch (NullPointerException npe) {
							}

							if (nFocusedTab == 0) {
								Intent intentBroadcast = new Intent(context, HomescreenWidgetProvider.class);
								intentBroadcast.setAction(WIDGET_SELECT_HOME_NOTE);
								intentBroadcast.putExtra("path", getWidgetPref(context, "RECENT_PATH_" + prefEachWidget[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()]));
								intentBroadcast.putExtra("name", getWidgetPref(context, "RECENT_NAME_" + prefEachWidget[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()]));
								intentBroadcast.putExtra("coverid", getWidgetPref(context, "RECENT_COVER_ID_" + prefEachWidget[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()]));
								intentBroadcast.putExtra("locked", getWidgetPref(context, "RECENT_LOCKED_" + prefEachWidget[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()]));
								intentBroadcast.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[cnt2]);

								context.sendBroadcast(intentBroadcast);

							} else {
								prefEachWidget[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
								setWidgetPref(context, ids[cnt2], prefEachWidget);
							}

							if (isNull) {
								setWidgetPref(context, ids[cnt2], prefEachWidget);
							}
							widgetUpdate(context, appWidgetManager, ids[cnt2], prefEachWidget);
						}
					}
				} else {
					// Any other action, including the standard APPWIDGET_* ones, goes to
					// AppWidgetProvider, which calls onUpdate, onDeleted, onEnabled, onDisabled or
					// onAppWidgetOptionsChanged as fits the action.
					super.onReceive(context, intent);
				}
			}

		}
	}

	/**
	 * When Common.IsCTCModel() is true, the service starts only once setupWizard's isEnabled is
	 * set; on other models it always starts. The observer is registered if none is yet. Each
	 * instance's stored string is split as it is, or defaults are built and saved, and then the
	 * widget is redrawn.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		if (Common.IsCTCModel()) {
			SharedPreferences setupWizardPrep = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
			if (setupWizardPrep.getBoolean("isEnabled", false)) {
				context.startService(new Intent(context, HomescreenWidgetService.class));
			}
		} else {
			context.startService(new Intent(context, HomescreenWidgetService.class));
		}

		setObserver(context);
		String[] strPrefValue;
		Map<String, ?> keys = null;
		SharedPreferences prefHomescreenNoteWidget = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		keys = prefHomescreenNoteWidget.getAll();

		for (int widgetId : appWidgetIds) {
			// The cast relies on the entry being a String, which is how every setter here writes
			// it.
			String tmp = (String) keys.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(widgetId));
			if (tmp == null) {
				strPrefValue = getWidgetPref(context, widgetId);
				setWidgetPref(context, widgetId, strPrefValue);
			} else {
				strPrefValue = tmp.split(",");
			}

			widgetUpdate(context, appWidgetManager, widgetId, strPrefValue);
		}

	}

	/**
	 * Registers the shared observer once, on the note provider's file-manager URI including its
	 * descendants. Its Handler is bound to the looper of the thread that registers it, so onChange
	 * runs on that thread and hands its work to a new thread, keeping the database reads below off
	 * it.
	 */
	private void setObserver(final Context context) {

		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName componentName = new ComponentName(context, HomescreenWidgetProvider.class);
		Context obsContext = context;
		boolean isMagazineEnabled = context.getPackageManager().hasSystemFeature("com.sec.feature.magazine.home");

		ContentResolver contentResolver = context.getContentResolver();
		if (mSNoteObserver == null) {
			mSNoteObserver = new ContentObserver(new Handler()) {

				@Override
				public void onChange(boolean selfChange) {

					new Thread(new Runnable() {

						@Override
						public void run() {
							// mObserverRunning, guarded by the class lock, lets only one refresh
							// run at a time. A change that arrives during a refresh is dropped
							// rather than queued, and the finally block clears the flag even when
							// the refresh throws.
							boolean bRun = false;
							synchronized (HomescreenWidgetProvider.class) {
								if (mObserverRunning == false) {
									mObserverRunning = true;
									bRun = true;
								}
							}
							if (bRun) {
								try {

								ArrayList<SpdInfoItem> fileList = DbManager.getList(obsContext, DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME), DbHelper
										.buildSortQuery(1, 0, 0));
								int[] ids = appWidgetManager.getAppWidgetIds(componentName);

								// The show state is NORMAL when the unsorted list holds notes; a
								// null list skips all refreshing and redrawing.
								int nState = WIDGET_SHOW_DUMMY;
								if (fileList != null) {
									if (fileList.size() > 0) {
										nState = WIDGET_SHOW_NORMAL;
									}

									// No refresh runs during the create-flow quiet period.
									if (!mReadyToStart) {
										boolean bUpdateHomeNote = false;
										boolean bUpdateAllNotes = false;
										boolean bNoteCountChanged = false;
										int nTotalNoteCount = fileList.size();

										SharedPreferences prefHomescreenNoteWidget = obsContext.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
										Map<String, ?> keys = prefHomescreenNoteWidget.getAll();

										// For each instance, one of three cases applies. With no
										// notes at all, the note and page indexes are reset and
										// NEED_UPDATE is set, but neither flag is set, so those
										// values reach only the widgetUpdate call below. A total
										// that differs from ALLNOTE_COUNT_<id> resets the indexes
										// and sets both flags. Otherwise the note at
										// CURRENT_NOTE_IDX in the list is compared with the stored
										// name, cover and lock.
										for (int widgetId : ids) {
											int nPrevNoteCount = 0;
											bUpdateAllNotes = false;
											bUpdateHomeNote = false;
											try {
												// ALLNOTE_COUNT_<id> is written by setRecentNote. A
												// missing or malformed value counts as 0, so any
												// change that arrives while notes exist sees the
												// count as changed.
												nPrevNoteCount = Integer.parseInt(keys.get("ALLNOTE_COUNT_" + widgetId).toString());
											} catch (NumberFormatException nfe) {
												nPrevNoteCount = 0;
											} catch (NullPointerException nfe) {
												nPrevNoteCount = 0;
											}

											bNoteCountChanged = (nTotalNoteCount != nPrevNoteCount);

											String[] strPrefValue;
											String tmp = (String) keys.get(PREF_WIDGET_KEY_PREFIX + String.valueOf(widgetId));
											if (tmp == null || tmp.isEmpty()) {
												strPrefValue = getWidgetPref(obsContext, widgetId);
											} else {
												strPrefValue = tmp.split(",");
											}

											int nWidgetFocusedTab = WIDGET_VIEW_MODE_LIBRARY;
											try {
												nWidgetFocusedTab = Integer.parseInt(strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()]);
											} catch (NumberFormatException nfe) {
												nWidgetFocusedTab = WIDGET_VIEW_MODE_LIBRARY;
											}

											if (nTotalNoteCount == 0) {
												strPrefValue[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()] = String.valueOf(0);
												strPrefValue[WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()] = String.valueOf(0);
												strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
											} else if (bNoteCountChanged) {
												bUpdateHomeNote = true;
												bUpdateAllNotes = true;
												strPrefValue[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()] = String.valueOf(0);
												strPrefValue[WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()] = String.valueOf(0);
												strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
											} else {

												// The list entry's name must equal the stored name
												// plus .spd; for example, a stored Trip matches
												// Trip.spd. A different cover type or lock state
												// flags both lists for reload. A different note at
												// that index resets both indexes to 0.
												String nCurrentNoteName = strPrefValue[WidgetPrefIdx.NOTE_NAME.ordinal()].replace('|', ',');
												String nCurrentNoteCover = strPrefValue[WidgetPrefIdx.NOTE_COVER_ID.ordinal()];
												String nCurrentNoteLocked = strPrefValue[WidgetPrefIdx.NOTE_LOCKED.ordinal()];

												if (nTotalNoteCount > 0) {
													int nCurrentNoteIndex = Integer.parseInt(strPrefValue[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()]);
													SpdInfoItem fileInfo = fileList.get(nCurrentNoteIndex);

													if (fileInfo != null && fileInfo.m_strName.equals(nCurrentNoteName + ".spd")) {
														if (!String.valueOf(fileInfo.m_nCoverType).equals(nCurrentNoteCover) || !String.valueOf(fileInfo.m_bIsLocked).equals(nCurrentNoteLocked)) {
															bUpdateAllNotes = true;
															bUpdateHomeNote = true;
															strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
														}
													} else {
														bUpdateAllNotes = true;
														bUpdateHomeNote = true;
														strPrefValue[WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()] = String.valueOf(0);
														strPrefValue[WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()] = String.valueOf(0);
														strPrefValue[WidgetPrefIdx.NEED_UPDATE.ordinal()] = String.valueOf(1);
													}

												}
											}

											// In every case above the two flags are set together,
											// so on either tab a change both saves the state and
											// reloads that tab's grids; the library tab reloads
											// the full note grids and the home tab the home-note
											// grids.
											if (nWidgetFocusedTab == WIDGET_VIEW_MODE_LIBRARY) {
												if (bUpdateAllNotes) {
													appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_gridview_note_ext);
													appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_gridview_note);
												}
												if (bUpdateHomeNote) {
													setWidgetPref(obsContext, widgetId, strPrefValue);
												}
											} else {
												if (bUpdateAllNotes) {
													setWidgetPref(obsContext, widgetId, strPrefValue);
												}
												if (bUpdateHomeNote) {
													if (isMagazineEnabled) {
														appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_gridview_home_note);
														appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_gridview_home_note_1);
														appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_gridview_home_note_2);
													} else {
														appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_gridview_home_note_ext);
														appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_gridview_home_note);
													}
												}

											}

											// The widget is redrawn when its saved show state
											// differs from the one just computed, or whenever
											// setupWizard's isEnabled is true. mReadyToStart is
											// checked again because a create tap may have set it
											// after the loop began.
											SharedPreferences showStatePrep = obsContext.getSharedPreferences("homeScreenWidgetShowState", Context.MODE_PRIVATE);
											int nTemp = showStatePrep.getInt(String.valueOf(widgetId), 0);

											SharedPreferences setupWizardPrep = obsContext.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
											if (nTemp != nState || setupWizardPrep.getBoolean("isEnabled", false)) {
												if (!mReadyToStart) {
													widgetUpdate(obsContext, appWidgetManager, widgetId, strPrefValue);
												}
											}

										}
									}
								}
								} finally {
									synchronized (HomescreenWidgetProvider.class) {
										mObserverRunning = false;
									}
								}
							}
						}
					}).start();
					super.onChange(selfChange);
				}
			};

			contentResolver.registerContentObserver(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), true, mSNoteObserver);
		}
	}

	/**
	 * Shared by every observer thread, and read and written only under the
	 * HomescreenWidgetProvider class lock.
	 */
	public static boolean mObserverRunning = false;

	/**
	 * Builds and pushes the complete RemoteViews for one instance. The full widget is drawn only
	 * when setupWizard's isEnabled is true and the sorted note list is non-empty; otherwise the
	 * placeholder is drawn. Either way the chosen show state is saved under the widget id for the
	 * observer to compare. A null strPrefValue is replaced by the stored or default state.
	 */
	private void widgetUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String[] strPrefValue) {

		// recreate remoteview
		mRemoteViews = null;
		mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.homescreenwidget_main);
		boolean isMagazineEnabled = false;
		isMagazineEnabled = context.getPackageManager().hasSystemFeature("com.sec.feature.magazine.home");
		PendingIntent pendingIntent = null;
		SharedPreferences sizePrefs = context.getSharedPreferences("Widget_Call_Size", Context.MODE_PRIVATE);
		// Span cells come from the resize broadcast or from magazineWidgetRotation. They are 0
		// when unknown, which matches none of the magazine layouts below.
		int mCellX = sizePrefs.getInt(String.valueOf(appWidgetId) + "spanX", 0);
		int mCellY = sizePrefs.getInt(String.valueOf(appWidgetId) + "spanY", 0);

		if (strPrefValue == null) {
			strPrefValue = getWidgetPref(context, appWidgetId);
		}

		String strCurrentViewMode = strPrefValue[WidgetPrefIdx.FOCUSED_TAB.ordinal()];
		int nViewMode = WIDGET_VIEW_MODE_LIBRARY;

		try {
			// The focused tab becomes the flipper child; a value that does not parse keeps
			// LIBRARY.
			nViewMode = Integer.parseInt(strCurrentViewMode);
		} catch (NumberFormatException nfe) {

		}

		int nWidgetSize = WIDGET_SIZE_NORMAL;
		Bundle b = appWidgetManager.getAppWidgetOptions(appWidgetId);

		int maxHeight = b.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		if (maxHeight <= context.getResources().getDimension(R.dimen.widget_height_ext_px)) {
			nWidgetSize = WIDGET_SIZE_SMALL;
		}

		int mRotation = WIDGET_SCREEN_PORTRAIT;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mRotation = WIDGET_SCREEN_LANDSCAPE;
		}
		// Tablets always show the home child at normal size, whatever is stored.
		boolean isTablet = false;
		if (context.getResources().getBoolean(R.bool.tablet_config)) {
			isTablet = true;
			nViewMode = WIDGET_VIEW_MODE_HOME;
			nWidgetSize = WIDGET_SIZE_NORMAL;
		}

		SharedPreferences showStatePrep = context.getSharedPreferences("homeScreenWidgetShowState", Context.MODE_PRIVATE);
		Editor showStatePrepEditor = showStatePrep.edit();
		int nShowState = WIDGET_SHOW_DUMMY;
		ArrayList<SpdInfoItem> fileList = null;
		SharedPreferences setupWizardPrep = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
		if (setupWizardPrep.getBoolean("isEnabled", false)) {
			nShowState = WIDGET_SHOW_NORMAL;

			fileList = DbManager.getList(context, DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME), DbHelper.buildSortQuery(1, 1, 0));
		}

		// Read in both the full and the placeholder cases; its size drives the magazine grid
		// choice and arrow visibility below.
		ArrayList<SpdInfoItem> allFileList = DbManager.getList(context, DbHelper.buildQuery(5, Common.PATH_FULL_ROOT_NAME), DbHelper.buildSortQuery(1, 0, 0));
		// exist
		if (nShowState != WIDGET_SHOW_DUMMY && fileList != null && fileList.size() > 0) {

			nShowState = WIDGET_SHOW_NORMAL;
			showStatePrepEditor.putInt(String.valueOf(appWidgetId), nShowState);
			showStatePrepEditor.commit();

			Intent intentLibrary = new Intent(context, HomescreenWidgetProvider.class);
			intentLibrary.setAction(WIDGET_SELECT_MODE_LIBRARY);
			intentLibrary.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

			// Every PendingIntent here uses the widget id as its request code, with
			// FLAG_UPDATE_CURRENT. Because the actions differ, each button of each instance gets
			// its own PendingIntent, and a redraw refreshes its extras in place.
			PendingIntent pendingIntentLibrary = PendingIntent.getBroadcast(context, appWidgetId, intentLibrary, PendingIntent.FLAG_UPDATE_CURRENT);
			mRemoteViews.setOnClickPendingIntent(R.id.select_mode_button_note, pendingIntentLibrary);
			mRemoteViews.setOnClickPendingIntent(R.id.select_mode_button_note_ext, pendingIntentLibrary);

			Intent intentHome = new Intent(context, HomescreenWidgetProvider.class);
			intentHome.setAction(WIDGET_SELECT_MODE_HOME);
			intentHome.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

			PendingIntent pendingIntentHome = PendingIntent.getBroadcast(context, appWidgetId, intentHome, PendingIntent.FLAG_UPDATE_CURRENT);
			mRemoteViews.setOnClickPendingIntent(R.id.select_mode_button_template, pendingIntentHome);
			mRemoteViews.setOnClickPendingIntent(R.id.select_mode_button_template_ext, pendingIntentHome);

			Intent intentCreate = new Intent(context, HomescreenWidgetProvider.class);
			intentCreate.setAction(WIDGET_SELECT_CREATE);
			intentCreate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

			PendingIntent pendingIntentCreate = PendingIntent.getBroadcast(context, appWidgetId, intentCreate, PendingIntent.FLAG_UPDATE_CURRENT);
			mRemoteViews.setOnClickPendingIntent(R.id.button_create_note_library, pendingIntentCreate);
			mRemoteViews.setOnClickPendingIntent(R.id.button_create_note_home, pendingIntentCreate);
			mRemoteViews.setOnClickPendingIntent(R.id.button_create_note_library_ext, pendingIntentCreate);
			mRemoteViews.setOnClickPendingIntent(R.id.button_create_note_home_ext, pendingIntentCreate);
			mRemoteViews.setOnClickPendingIntent(R.id.magazine_button_create_note_library, pendingIntentCreate);
			mRemoteViews.setOnClickPendingIntent(R.id.magazine_button_create_note_library_ext, pendingIntentCreate);

			// Note library
			if (isMagazineEnabled) {
				int GridId = R.id.widget_gridview_home_note;
				Intent svcIntent = new Intent(context, HomeNoteWidgetService.class);
				svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				// Writing the intent into its own data URI makes intents for different widget ids
				// compare as unequal, since extras alone do not count in Intent equality. Each
				// instance therefore gets its own adapter instead of sharing one.
				svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

				Intent intentNoteEditor = new Intent(context, HomescreenWidgetProvider.class);
				intentNoteEditor.setAction(WIDGET_SELECT_NOTE);
				intentNoteEditor.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				intentNoteEditor.setData(Uri.parse(intentNoteEditor.toUri(Intent.URI_INTENT_SCHEME)));
				PendingIntent pendingIntentEditor = PendingIntent.getBroadcast(context, appWidgetId, intentNoteEditor, PendingIntent.FLAG_UPDATE_CURRENT);
				// In the 4x2 magazine layout, one or two notes use the dedicated one- and two-item
				// grids; any other count keeps the default grid.
				if (mCellX == 4 && mCellY == 2) {
					switch (allFileList.size()) {
					case 1:
						GridId = R.id.widget_gridview_home_note_1;
						break;
					case 2:
						GridId = R.id.widget_gridview_home_note_2;
						break;
					default:
						break;
					}

				}

				mRemoteViews.setRemoteAdapter(GridId, svcIntent);
				mRemoteViews.setEmptyView(GridId, R.id.dummy_widget);

				mRemoteViews.setPendingIntentTemplate(GridId, pendingIntentEditor);

			} else {
				Intent svcIntent = new Intent(context, HomeNoteWidgetService.class);
				svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

				mRemoteViews.setRemoteAdapter(R.id.widget_gridview_home_note, svcIntent);
				mRemoteViews.setEmptyView(R.id.widget_gridview_home_note, R.id.dummy_widget);

				Intent svcIntent1 = new Intent(context, HomeNoteWidgetServiceExt.class);
				svcIntent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				svcIntent1.setData(Uri.parse(svcIntent1.toUri(Intent.URI_INTENT_SCHEME)));

				mRemoteViews.setRemoteAdapter(R.id.widget_gridview_home_note_ext, svcIntent1);
				mRemoteViews.setEmptyView(R.id.widget_gridview_home_note_ext, R.id.dummy_widget_ext);

				Intent svcIntent2 = new Intent(context, NoteWidgetService.class);
				svcIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				svcIntent2.setData(Uri.parse(svcIntent2.toUri(Intent.URI_INTENT_SCHEME)));

				mRemoteViews.setRemoteAdapter(R.id.widget_gridview_note, svcIntent2);
				mRemoteViews.setEmptyView(R.id.widget_gridview_note, R.id.dummy_widget);

				Intent svcIntent3 = new Intent(context, NoteWidgetServiceExt.class);
				svcIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				svcIntent3.setData(Uri.parse(svcIntent3.toUri(Intent.URI_INTENT_SCHEME)));

				mRemoteViews.setRemoteAdapter(R.id.widget_gridview_note_ext, svcIntent3);
				mRemoteViews.setEmptyView(R.id.widget_gridview_note_ext, R.id.dummy_widget_ext);

				Intent intentNoteEditor = new Intent(context, HomescreenWidgetProvider.class);
				intentNoteEditor.setAction(WIDGET_SELECT_NOTE);
				intentNoteEditor.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				intentNoteEditor.setData(Uri.parse(intentNoteEditor.toUri(Intent.URI_INTENT_SCHEME)));
				PendingIntent pendingIntentEditor = PendingIntent.getBroadcast(context, appWidgetId, intentNoteEditor, PendingIntent.FLAG_UPDATE_CURRENT);

				// The click template is set only on the grids of the flipper being shown: the
				// normal pair, or the _ext pair.
				if (nWidgetSize == WIDGET_SIZE_NORMAL) {
					mRemoteViews.setPendingIntentTemplate(R.id.widget_gridview_note, pendingIntentEditor);
					mRemoteViews.setPendingIntentTemplate(R.id.widget_gridview_home_note, pendingIntentEditor);
				} else {
					mRemoteViews.setPendingIntentTemplate(R.id.widget_gridview_note_ext, pendingIntentEditor);
					mRemoteViews.setPendingIntentTemplate(R.id.widget_gridview_home_note_ext, pendingIntentEditor);
				}
			}

			// Page library
			{
				// Each of the four page grids gets its own adapter service; which grid is visible
				// is decided by the layout, or later by WIDGET_SELECT_HOME_NOTE.
				Intent svcIntent = new Intent(context, HomePageWidgetService.class);
				svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

				mRemoteViews.setRemoteAdapter(R.id.widget_gridview_home_page, svcIntent);

				Intent svcIntent2 = new Intent(context, HomePageWidgetService_1.class);
				svcIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				svcIntent2.setData(Uri.parse(svcIntent2.toUri(Intent.URI_INTENT_SCHEME)));

				mRemoteViews.setRemoteAdapter(R.id.widget_gridview_home_page_1, svcIntent2);

				Intent svcIntent4 = new Intent(context, HomePageWidgetService_2.class);
				svcIntent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				svcIntent4.setData(Uri.parse(svcIntent4.toUri(Intent.URI_INTENT_SCHEME)));

				mRemoteViews.setRemoteAdapter(R.id.widget_gridview_home_page_2, svcIntent4);

				Intent svcIntent1 = new Intent(context, HomePageWidgetServiceExt.class);
				svcIntent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				svcIntent1.setData(Uri.parse(svcIntent1.toUri(Intent.URI_INTENT_SCHEME)));

				mRemoteViews.setRemoteAdapter(R.id.widget_gridview_home_page_ext, svcIntent1);

				// onReceive reads path, name, page and isNewPage from the broadcast that this
				// template starts.
				Intent intentPageEditor = new Intent(context, HomescreenWidgetProvider.class);
				intentPageEditor.setAction(WIDGET_SELECT_PAGE);
				intentPageEditor.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				intentPageEditor.setData(Uri.parse(intentPageEditor.toUri(Intent.URI_INTENT_SCHEME)));
				PendingIntent pendingIntentEditor = PendingIntent.getBroadcast(context, appWidgetId, intentPageEditor, PendingIntent.FLAG_UPDATE_CURRENT);

				mRemoteViews.setPendingIntentTemplate(R.id.widget_gridview_home_page, pendingIntentEditor);
				mRemoteViews.setPendingIntentTemplate(R.id.widget_gridview_home_page_1, pendingIntentEditor);
				mRemoteViews.setPendingIntentTemplate(R.id.widget_gridview_home_page_2, pendingIntentEditor);
				mRemoteViews.setPendingIntentTemplate(R.id.widget_gridview_home_page_ext, pendingIntentEditor);

				Intent intentNoteLeft = new Intent(context, HomescreenWidgetProvider.class);
				intentNoteLeft.setAction(WIDGET_NOTE_MOVE_LEFT);
				intentNoteLeft.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

				pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentNoteLeft, PendingIntent.FLAG_UPDATE_CURRENT);

				mRemoteViews.setOnClickPendingIntent(R.id.widget_note_button_left, pendingIntent);
				mRemoteViews.setOnClickPendingIntent(R.id.widget_note_button_left_ext, pendingIntent);

				Intent intentNoteRight = new Intent(context, HomescreenWidgetProvider.class);
				intentNoteRight.setAction(WIDGET_NOTE_MOVE_RIGHT);
				intentNoteRight.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

				pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentNoteRight, PendingIntent.FLAG_UPDATE_CURRENT);
				mRemoteViews.setOnClickPendingIntent(R.id.widget_note_button_right, pendingIntent);
				mRemoteViews.setOnClickPendingIntent(R.id.widget_note_button_right_ext, pendingIntent);

				Intent intentPageUp = new Intent(context, HomescreenWidgetProvider.class);
				intentPageUp.setAction(WIDGET_PAGE_MOVE_LEFT);
				intentPageUp.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

				pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentPageUp, PendingIntent.FLAG_UPDATE_CURRENT);

				mRemoteViews.setOnClickPendingIntent(R.id.widget_page_button_left, pendingIntent);
				mRemoteViews.setOnClickPendingIntent(R.id.widget_page_button_left_ext, pendingIntent);

				Intent intentPageDown = new Intent(context, HomescreenWidgetProvider.class);
				intentPageDown.setAction(WIDGET_PAGE_MOVE_RIGHT);
				intentPageDown.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

				pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentPageDown, PendingIntent.FLAG_UPDATE_CURRENT);
				mRemoteViews.setOnClickPendingIntent(R.id.widget_page_button_right, pendingIntent);
				mRemoteViews.setOnClickPendingIntent(R.id.widget_page_button_right_ext, pendingIntent);

				if (isMagazineEnabled) {
					// Magazine note arrows: with 2 or 3 notes they show only at span X 2.
					// Otherwise cases 2 and 3 fall through to the one-note case, and the arrows
					// are hidden. Example: 3 notes at span 4 hide the arrows, while 5 notes show
					// them at any span. INVISIBLE keeps their space in the layout.
					switch (allFileList.size()) {
					case 2:
					case 3:
						if (mCellX == 2) {
							mRemoteViews.setViewVisibility(R.id.widget_note_button_left, View.VISIBLE);
							mRemoteViews.setViewVisibility(R.id.widget_note_button_right, View.VISIBLE);
							break;
						}
					case 1:
						mRemoteViews.setViewVisibility(R.id.widget_note_button_left, View.INVISIBLE);
						mRemoteViews.setViewVisibility(R.id.widget_note_button_right, View.INVISIBLE);
						break;
					default:
						mRemoteViews.setViewVisibility(R.id.widget_note_button_left, View.VISIBLE);
						mRemoteViews.setViewVisibility(R.id.widget_note_button_right, View.VISIBLE);
						break;
					}
					// The magazine layout follows the span. 2x2 shows the single home-note grid
					// without the page view, 4x2 picks the grid by note count, and 2x4 shows the
					// note grid together with the page view. Any other span, including 0x0 when
					// none is stored, changes no grid visibility here.
					if (mCellX == 2 && mCellY == 2) {
						appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
						int cnt = home_note_gridview_Padding(context, 1, mCellX, mCellY);
						mRemoteViews.setViewPadding(R.id.widget_gridview_home_note, cnt, 0, cnt, 0);
						mRemoteViews.setViewVisibility(R.id.magazine_main_home_layout, View.VISIBLE);
						mRemoteViews.setViewVisibility(R.id.widget_pageview, View.GONE);
						mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note, View.VISIBLE);
						mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_1, View.GONE);
						mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_2, View.GONE);
					} else {
						if (mCellX == 4 && mCellY == 2) {
							int page_count = 0;
							mRemoteViews.setViewVisibility(R.id.magazine_main_home_layout, View.VISIBLE);
							mRemoteViews.setViewVisibility(R.id.widget_pageview, View.GONE);
							switch (allFileList.size()) {
							case 1:
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_1, View.VISIBLE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_2, View.GONE);
								page_count = home_note_gridview_Padding(context, 1, mCellX, mCellY);
								mRemoteViews.setViewPadding(R.id.widget_gridview_home_note_1, page_count, 0, page_count, 0);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_1);
								break;
							case 2:
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_1, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_2, View.VISIBLE);
								page_count = home_note_gridview_Padding(context, 2, mCellX, mCellY);
								mRemoteViews.setViewPadding(R.id.widget_gridview_home_note_2, page_count, 0, page_count, 0);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note_2);
								break;
							default:
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note, View.VISIBLE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_1, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_2, View.GONE);
								page_count = home_note_gridview_Padding(context, 3, mCellX, mCellY);
								mRemoteViews.setViewPadding(R.id.widget_gridview_home_note, page_count, 0, page_count, 0);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
								break;
							}

						} else {
							if (mCellX == 2 && mCellY == 4) {
								int cnt = home_note_gridview_Padding(context, 1, mCellX, mCellY);
								mRemoteViews.setViewPadding(R.id.widget_gridview_home_note, cnt, 0, cnt, 0);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note, View.VISIBLE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_1, View.GONE);
								mRemoteViews.setViewVisibility(R.id.widget_gridview_home_note_2, View.GONE);
								mRemoteViews.setViewVisibility(R.id.magazine_main_home_layout, View.VISIBLE);
								mRemoteViews.setViewVisibility(R.id.widget_pageview, View.VISIBLE);
								appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_gridview_home_note);
							}
						}
					}
					mRemoteViews.setViewVisibility(R.id.widget_viewflipper, View.VISIBLE);
					mRemoteViews.setViewVisibility(R.id.widget_title, View.GONE);
					mRemoteViews.setViewVisibility(R.id.loadingPanel, View.GONE);
				} else {
					// Non-magazine tablets get fixed side padding on the page grids in portrait
					// and none in landscape.
					if (isTablet) {
						if (mRotation == WIDGET_SCREEN_LANDSCAPE) {
							mRemoteViews.setViewPadding(R.id.widget_gridview_home_page_ext, 0, 0, 0, 0);
							mRemoteViews.setViewPadding(R.id.widget_gridview_home_page, 0, 0, 0, 0);
						} else {
							mRemoteViews.setViewPadding(R.id.widget_gridview_home_page_ext, 39, 0, 39, 0);
							mRemoteViews.setViewPadding(R.id.widget_gridview_home_page, 39, 0, 39, 0);
						}
					}

					// Normal size uses the main flipper and shadow, and small size the _ext ones.
					// Either way the flipper shows child nViewMode.
					if (nWidgetSize == WIDGET_SIZE_NORMAL) {
						mRemoteViews.setViewVisibility(R.id.widget_viewflipper, View.VISIBLE);
						mRemoteViews.setViewVisibility(R.id.widget_viewflipper_ext, View.GONE);

						mRemoteViews.setViewVisibility(R.id.widget_shadow_view, View.VISIBLE);
						mRemoteViews.setViewVisibility(R.id.widget_shadow_view_ext, View.GONE);

						mRemoteViews.setDisplayedChild(R.id.widget_viewflipper, nViewMode);
					} else {

						mRemoteViews.setViewVisibility(R.id.widget_viewflipper, View.GONE);
						mRemoteViews.setViewVisibility(R.id.widget_viewflipper_ext, View.VISIBLE);
						mRemoteViews.setViewVisibility(R.id.widget_shadow_view, View.GONE);
						mRemoteViews.setViewVisibility(R.id.widget_shadow_view_ext, View.VISIBLE);

						mRemoteViews.setDisplayedChild(R.id.widget_viewflipper_ext, nViewMode);
					}

					mRemoteViews.setViewVisibility(R.id.loadingPanel, View.GONE);
				}
			}

			appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
		} else {
			// does not exist -> set default dummy view
			nShowState = WIDGET_SHOW_DUMMY;
			showStatePrepEditor.putInt(String.valueOf(appWidgetId), nShowState);
			showStatePrepEditor.commit();

			// The magazine placeholder's background follows the span; with an unknown span it
			// keeps the layout's own background.
			if (isMagazineEnabled) {
				if (mCellX == 2 && mCellY == 2) {
					mRemoteViews.setInt(R.id.dummy_widget, "setBackgroundResource", R.drawable.homescreenwidget_background_2x2);
					mRemoteViews.setViewVisibility(R.id.widget_pageview, View.GONE);
				} else if (mCellX == 4 && mCellY == 2) {
					mRemoteViews.setInt(R.id.dummy_widget, "setBackgroundResource", R.drawable.homescreenwidget_background_4x2);
					mRemoteViews.setViewVisibility(R.id.widget_pageview, View.GONE);
				} else if (mCellX == 2 && mCellY == 4) {
					mRemoteViews.setInt(R.id.dummy_widget, "setBackgroundResource", R.drawable.homescreenwidget_background_2x4);
					mRemoteViews.setViewVisibility(R.id.widget_pageview, View.VISIBLE);
				}

				mRemoteViews.setViewVisibility(R.id.loadingPanel, View.GONE);
				mRemoteViews.setViewVisibility(R.id.widget_title, View.GONE);
				mRemoteViews.setViewVisibility(R.id.dummy_widget, View.VISIBLE);
				mRemoteViews.setViewVisibility(R.id.widget_shadow_view, View.GONE);
				mRemoteViews.setViewVisibility(R.id.widget_viewflipper, View.GONE);
				mRemoteViews.setViewVisibility(R.id.magazine_main_home_layout, View.VISIBLE);

				// tapping the dummy view creates a new note
				Intent intent2 = new Intent(context, HomescreenWidgetProvider.class);
				intent2.setAction(WIDGET_SELECT_CREATE);
				intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

				PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, appWidgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

				mRemoteViews.setOnClickPendingIntent(R.id.dummy_widget, pendingIntent2);
			} else {
				// On tablets the placeholder background follows the orientation; phones always use
				// the portrait image.
				if (isTablet) {
					if (mRotation == WIDGET_SCREEN_PORTRAIT) {
						mRemoteViews.setInt(R.id.dummy_widget, "setBackgroundResource", R.drawable.homescreenwidget_background_port);
						mRemoteViews.setInt(R.id.dummy_widget_ext, "setBackgroundResource", R.drawable.homescreenwidget_background_port);
					} else {
						mRemoteViews.setInt(R.id.dummy_widget, "setBackgroundResource", R.drawable.homescreenwidget_background);
						mRemoteViews.setInt(R.id.dummy_widget_ext, "setBackgroundResource", R.drawable.homescreenwidget_background);
					}
				} else {
					mRemoteViews.setInt(R.id.dummy_widget, "setBackgroundResource", R.drawable.homescreenwidget_background_port);
				}

				if (nWidgetSize == WIDGET_SIZE_NORMAL) {
					mRemoteViews.setViewVisibility(R.id.dummy_widget, View.VISIBLE);
					mRemoteViews.setViewVisibility(R.id.dummy_widget_ext, View.GONE);
					mRemoteViews.setViewVisibility(R.id.widget_shadow_view, View.VISIBLE);
					mRemoteViews.setViewVisibility(R.id.widget_shadow_view_ext, View.GONE);
				} else {
					mRemoteViews.setViewVisibility(R.id.dummy_widget, View.GONE);
					mRemoteViews.setViewVisibility(R.id.dummy_widget_ext, View.VISIBLE);
					mRemoteViews.setViewVisibility(R.id.widget_shadow_view, View.GONE);
					mRemoteViews.setViewVisibility(R.id.widget_shadow_view_ext, View.VISIBLE);
				}

				mRemoteViews.setViewVisibility(R.id.widget_viewflipper, View.GONE);
				mRemoteViews.setViewVisibility(R.id.widget_viewflipper_ext, View.GONE);
				mRemoteViews.setViewVisibility(R.id.loadingPanel, View.GONE);

				// tapping the dummy view creates a new note
				Intent intent2 = new Intent(context, HomescreenWidgetProvider.class);
				intent2.setAction(WIDGET_SELECT_CREATE);
				intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

				PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, appWidgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

				if (nWidgetSize == WIDGET_SIZE_NORMAL) {
					mRemoteViews.setOnClickPendingIntent(R.id.dummy_widget, pendingIntent2);
				} else {
					mRemoteViews.setOnClickPendingIntent(R.id.dummy_widget_ext, pendingIntent2);
				}

			}
			appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
		}
	}

	/**
	 * Records home-note slot nIndex, the global home-note count and this instance's total note
	 * count, all in one commit. Slots are read back through CURRENT_NOTE_IDX by
	 * getSelectedNotePath, getSelectedNoteName and the orientation branch. HOMENOTE_COUNT bounds
	 * the note arrows, and ALLNOTE_COUNT_<id> is what the observer compares to detect added or
	 * removed notes.
	 */
	public static void setRecentNote(Context context, int appWidgetId, int nIndex, String strPath, String strName, int nCoverId, boolean bLocked, int nNoteCount, int nAllNoteCount) {
		SharedPreferences pref = context.getSharedPreferences(PREF_HOMESCREEN_NOTE_WIDGET, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString("RECENT_PATH_" + nIndex, strPath);
		prefEditor.putString("RECENT_NAME_" + nIndex, strName);
		prefEditor.putString("RECENT_COVER_ID_" + nIndex, String.valueOf(nCoverId));
		prefEditor.putString("RECENT_LOCKED_" + nIndex, String.valueOf(bLocked));
		prefEditor.putString("HOMENOTE_COUNT", String.valueOf(nNoteCount));
		prefEditor.putString("ALLNOTE_COUNT_" + appWidgetId, String.valueOf(nAllNoteCount));
		prefEditor.commit();
	}

	/**
	 * Turns the widget's CURRENT_NOTE_IDX into its RECENT_PATH_ slot. The index must parse as an
	 * int, which the default 0 does; a slot never written gives an empty string.
	 */
	public static String getSelectedNotePath(Context context, int appWidgetId) {
		int nCurrentNoteIdx = Integer.parseInt(getWidgetPref(context, appWidgetId, WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()));
		return getWidgetPref(context, "RECENT_PATH_" + nCurrentNoteIdx);
	}

	public static String getSelectedNoteName(Context context, int appWidgetId) {
		int nCurrentNoteIdx = Integer.parseInt(getWidgetPref(context, appWidgetId, WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()));
		return getWidgetPref(context, "RECENT_NAME_" + nCurrentNoteIdx);
	}

	public static int getCurrentNoteIndex(Context context, int appWidgetId) {
		return Integer.parseInt(getWidgetPref(context, appWidgetId, WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal()));
	}

	public static void setCurrentNoteIndex(Context context, int appWidgetId, int nCurrentNoteIndex) {
		setWidgetPref(context, appWidgetId, WidgetPrefIdx.CURRENT_NOTE_IDX.ordinal(), String.valueOf(nCurrentNoteIndex));
	}

	public static void setHomeNoteCount(Context context, int nHomeNoteCount) {
		setWidgetPref(context, "HOMENOTE_COUNT", String.valueOf(nHomeNoteCount));
	}

	/**
	 * FIRST_PAGE_IDX is the first page on screen, moved by the page arrows in steps of
	 * getNumberInScreen.
	 */
	public static int getCurrentPageIndex(Context context, int appWidgetId) {
		return Integer.parseInt(getWidgetPref(context, appWidgetId, WidgetPrefIdx.FIRST_PAGE_IDX.ordinal()));
	}

	/**
	 * Saves the page total that the page arrows wrap against.
	 */
	public static void setHomePageCount(Context context, int appWidgetId, int nPageCount) {
		setWidgetPref(context, appWidgetId, WidgetPrefIdx.TOTAL_PAGE_COUNT.ordinal(), String.valueOf(nPageCount));
	}

	public static int getNumberInScreen() {
		return widgetPageNumberInScreen;
	}

	public static int getWidgetSize(Context context, int appWidgetId) {
		return Integer.parseInt(getWidgetPref(context, appWidgetId, WidgetPrefIdx.WIDGET_SIZE.ordinal()));
	}

	/**
	 * Saves the new span, sets six pages per screen and schedules a WIDGET_UPDATE a second later
	 * to redraw with the new layout; it returns true on every call. That WIDGET_UPDATE works out
	 * the per-screen count again in onReceive, so the 6 holds afterwards only on magazine tablets.
	 */
	public static boolean magazineWidgetRotation(Context context, int widgetId, int x, int y) {
		SharedPreferences showStatePrep = context.getSharedPreferences("Widget_Call_Size", Context.MODE_PRIVATE);
		Editor sizeEditor = showStatePrep.edit();
		sizeEditor.putInt(String.valueOf(widgetId) + "spanX", x);
		sizeEditor.putInt(String.valueOf(widgetId) + "spanY", y);
		sizeEditor.commit();

		widgetPageNumberInScreen = WIDGET_PAGE_NUMBER_IN_SCREEN_TAB_MAGAZIN;
		sendWidgetUpdate(1000);

		return true;
	}

	/**
	 * Returns the grid width minus the total width of nout_count note columns, in dp. Pixel
	 * dimensions are divided by densityDpi / 160 to convert them. Any count other than 1 to 3,
	 * including 0, counts as 3. Only at 4x2 are the one- and two-item column widths used and the
	 * spacing taken off the grid width. Example at 320 dpi (factor 2), 4x2, 2 notes: grid 600 px
	 * becomes 300, columns 80 each make 160, spacing 20 px becomes 10, and the result is 300 - 10
	 * - 160 = 130.
	 */
	public static int home_note_gridview_Padding(Context context, int nout_count, int x, int y) {
		int page_pading = 0;
		float gridview_size = 0.0f;
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float home_note_size = 0.0f;
		gridview_size = context.getResources().getDimension(R.dimen.widget_home_note_grid_width);
		float home_note_horizontal_spacing = context.getResources().getDimension(R.dimen.widget_home_note_grid_horizontal_spacing);
		if (x == 4 && y == 2) {
			switch (nout_count) {
			case 1:
				home_note_size = context.getResources().getDimension(R.dimen.magazine_widget_home_note_grid_column_width_1);
				break;
			case 2:
				home_note_size = context.getResources().getDimension(R.dimen.magazine_widget_home_note_grid_column_width_2);
				break;
			default:
				home_note_size = context.getResources().getDimension(R.dimen.widget_home_note_grid_column_width);
				break;
			}

		} else {
			home_note_size = context.getResources().getDimension(R.dimen.widget_home_note_grid_column_width);
		}
		home_note_size = home_note_size / (metrics.densityDpi / 160.0f);
		gridview_size = gridview_size / (metrics.densityDpi / 160.0f);
		home_note_horizontal_spacing = home_note_horizontal_spacing / (metrics.densityDpi / 160.0f);
		switch (nout_count) {
		case 1:
		case 2:
		case 3:
			home_note_size = home_note_size * nout_count;
			home_note_horizontal_spacing = home_note_horizontal_spacing * (nout_count - 1);
			break;
		default:
			home_note_size = home_note_size * 3;
			home_note_horizontal_spacing = home_note_horizontal_spacing * 2;
			break;
		}
		if (x == 4 && y == 2) {
			gridview_size = gridview_size - home_note_horizontal_spacing;
		}
		page_pading = (int) gridview_size - (int) home_note_size;
		return page_pading;
	}

	/**
	 * Returns {horizontal, vertical} padding in dp for the magazine page grid. A count below 1
	 * becomes 1 and, like any count other than 2 or 3, gets only vertical padding: grid height
	 * minus page image height. For 2 or 3 pages, the matching image width is multiplied by the
	 * count. The horizontal padding is the grid width minus that product and one spacing, plus -20
	 * in portrait; the vertical padding is the grid height minus the column height minus 30.
	 * Example at factor 1 in landscape, 2 pages, width 500, image 150, spacing 10: 500 - (300 +
	 * 10) = 190.
	 */
	public static int[] home_page_gridview_Padding(Context context, int page_count) {
		float[][] page_size = { { 0, 0 }, { 0, 0 }, { 0, 0 } };
		int[] page_pading = { 0, 0 };
		float[] page_gridview_size = { 0, 0 };
		int portrait_mode = 0;
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float home_page_horizontal_Spacing = context.getResources().getDimension(R.dimen.magazine_widget_home_page_grid_horizontal_Spacing);
		home_page_horizontal_Spacing = home_page_horizontal_Spacing / (metrics.densityDpi / 160.0f);
		page_gridview_size[0] = context.getResources().getDimension(R.dimen.magazine_widget_home_page_grid_width);
		page_gridview_size[0] = page_gridview_size[0] / (metrics.densityDpi / 160.0f);
		page_gridview_size[1] = context.getResources().getDimension(R.dimen.magazine_widget_home_page_grid_height);
		page_gridview_size[1] = page_gridview_size[1] / (metrics.densityDpi / 160.0f);
		page_size[0][0] = context.getResources().getDimension(R.dimen.magazine_widget_home_page_grid_image_width_1);
		page_size[0][1] = context.getResources().getDimension(R.dimen.magazine_widget_home_page_grid_column_total_height_1);
		page_size[1][0] = context.getResources().getDimension(R.dimen.magazine_widget_home_page_grid_image_width_2);
		page_size[1][1] = context.getResources().getDimension(R.dimen.magazine_widget_home_page_grid_column_total_height_2);
		page_size[2][1] = context.getResources().getDimension(R.dimen.widget_home_page_grid_image_height);
		if (page_count < 1) {
			page_count = 1;
		}
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait_mode = -20;
		}
		switch (page_count) {
		case 2:
			page_size[0][0] = (page_size[0][0] / (metrics.densityDpi / 160.0f)) * page_count;
			page_size[0][1] = page_size[0][1] / (metrics.densityDpi / 160.0f);
			page_pading[0] = (int) page_gridview_size[0] - ((int) page_size[0][0] + (int) home_page_horizontal_Spacing) + portrait_mode;
			page_pading[1] = (int) page_gridview_size[1] - (int) page_size[0][1] - 30;
			break;
		case 3:
			page_size[1][0] = (page_size[1][0] / (metrics.densityDpi / 160.0f)) * page_count;
			page_size[1][1] = page_size[1][1] / (metrics.densityDpi / 160.0f);
			page_pading[0] = (int) page_gridview_size[0] - ((int) page_size[1][0] + (int) home_page_horizontal_Spacing) + portrait_mode;
			page_pading[1] = (int) page_gridview_size[1] - (int) page_size[1][1] - 30;
			break;
		default:
			page_size[2][1] = page_size[2][1] / (metrics.densityDpi / 160.0f);
			page_pading[1] = (int) page_gridview_size[1] - (int) page_size[2][1];
			break;
		}

		return page_pading;
	}

	/**
	 * Unbound service started by onUpdate and startWidgetService. Its only work is turning every
	 * configuration change, not only rotations, into WIDGET_CONFIG_LANDSCAPE or
	 * WIDGET_CONFIG_PORTRAIT broadcasts to the provider; any orientation other than landscape
	 * counts as portrait.
	 */
	public static class HomescreenWidgetService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			Intent intent = new Intent(SNote.getInstance().getApplicationContext(), HomescreenWidgetProvider.class);
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				intent.setAction(HomescreenWidgetProvider.WIDGET_CONFIG_LANDSCAPE);
			} else {
				intent.setAction(HomescreenWidgetProvider.WIDGET_CONFIG_PORTRAIT);
			}
			SNote.getInstance().getApplicationContext().sendBroadcast(intent);
			super.onConfigurationChanged(newConfig);
		}

		@Override
		public void onCreate() {
			super.onCreate();
		}
	}

}
