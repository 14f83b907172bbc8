/*
 * Pins a memo's thumbnail to each home-screen widget placed by this provider, keeping a static map
 * from widget id to a record whose key is the file path (or the markers "EMPTY" or "Dummy") and
 * whose value is the thumbnail path. The map is shared state for every provider instance and is
 * rebuilt from default shared-preference entries "widgetid#<id>" whenever it is found empty.
 * onReceive sorts incoming broadcasts (theme, add/delete/refresh requests, database deletions,
 * resizes and clicks), and most branches end in refreshWidget, which runs onUpdate for a single
 * id. onUpdate resolves each id's path, binds it through the thumbnail database, picks a layout
 * from the stored span and draws a thumbnail, a theme background or an empty placeholder.
 * CommonUtils.tempPath carries a pending path from an "add" or "pushandattach" request to the next
 * unbound widget that onUpdate draws.
 */
package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.resolver.model.SyncRecord;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PushAndAttachWidget extends AppWidgetProvider {
	/**
	 * Static because the framework may create a fresh provider for each broadcast. A "Dummy" key
	 * marks a widget still waiting for a memo; an "EMPTY" key marks one restored with no saved
	 * path.
	 */
	private static HashMap<Integer, SyncRecord> mAssignedMemoMap = new HashMap<Integer, SyncRecord>();
	/**
	 * Rebuilt on every pass of onUpdate's loop and then pushed with updateAppWidget.
	 */
	RemoteViews remoteViews = null;
	/**
	 * Set at the start of onReceive. refreshWidget, getWidgetSpan, restoreWidgetState and onUpdate
	 * read it, so they depend on onReceive having run first on this instance.
	 */
	private Context appContext;
	/**
	 * Set from the "themeid" extra; onUpdate uses it directly as an index into themeBG, so it must
	 * stay within 0..6.
	 */
	private static int themeIndex = 0;
	/**
	 * Backgrounds drawn for widgets whose record value is "Dummy".
	 */
	private static final int[] themeBG = new int[] {R.drawable.bg_h_01,R.drawable.bg_h_02,
			R.drawable.bg_h_03,R.drawable.bg_h_04,R.drawable.bg_h_05,R.drawable.bg_h_06,R.drawable.bg_h_07};

	/**
	 * Records whether the last restore-path broadcast was ACTION_APPWIDGET_ENABLED; the next
	 * broadcast reads it to set widgetCanUpdate.
	 */
	static boolean widget_STATE_ENABLED = false;
	/**
	 * True only when ACTION_APPWIDGET_UPDATE arrives right after an ENABLED broadcast while the
	 * map is empty; restoreWidgetState then leaves unbound widgets alone.
	 */
	static boolean widgetCanUpdate = false;

	/**
	 * Collects every widget bound to path (compared ignoring case) and removes them from the map,
	 * walking keys from the last index down. It returns null as soon as it meets a null record or
	 * key, and callers treat null as "stop". Example: map {5→"/a.spd", 7→"/b.spd"} with path
	 * "/A.SPD" returns [5] and leaves only 7.
	 */
	private static int[] takeWidgetIdsByPath(String path) {
		ArrayList<Integer> filteredList = new ArrayList<Integer>();
		int[] id = null;
		for (int i = mAssignedMemoMap.keySet().toArray().length - 1; i >= 0; i--) {
			int APPWIDGETKEY = (Integer) mAssignedMemoMap.keySet().toArray()[i];
			if(mAssignedMemoMap.get(APPWIDGETKEY) == null || mAssignedMemoMap.get(APPWIDGETKEY).key == null)	{
				return id;
			}
			if (mAssignedMemoMap.get(APPWIDGETKEY).key.equalsIgnoreCase(path)) {
				filteredList.add(APPWIDGETKEY);
				mAssignedMemoMap.remove(APPWIDGETKEY);
			}
		}
		// Copies the boxed ids into the primitive array that callers and onUpdate expect.
		id = new int[filteredList.size()];
		for (int j = 0; j < filteredList.size(); j++)
			id[j] = filteredList.get(j);

		return id;
	}

	/**
	 * Returns the first id, in map iteration order, whose record is null or has key "Dummy",
	 * meaning a placed widget that has no memo yet. It returns -1 when there is none, and callers
	 * then skip the refresh.
	 */
	private static int findFreeWidgetId() {
		int preserveWidgetID = -1;
		Object[] APPWIDGETKEY = mAssignedMemoMap.keySet().toArray();
		if (APPWIDGETKEY != null)
			for (int i = 0; i < APPWIDGETKEY.length; i++) {
				if (mAssignedMemoMap.get(APPWIDGETKEY[i]) == null || mAssignedMemoMap.get(APPWIDGETKEY[i]).key.equals("Dummy")) {
					preserveWidgetID = (Integer) APPWIDGETKEY[i];
					break;
				}
			}
		return preserveWidgetID;
	}



	/**
	 * Same match as takeWidgetIdsByPath, but the map is left unchanged and null keys are skipped.
	 * It returns an empty array, never null, when nothing matches, and it expects every map value
	 * to be non-null.
	 */
	private static int[] getWidgetIdsByPath(String path) {
		ArrayList<Integer> filtered = new ArrayList<Integer>();
		int[] widgetsIDs = null;
		Object[] APPWIDGETKEY = mAssignedMemoMap.keySet().toArray();
		for (int i = 0; i < APPWIDGETKEY.length; i++) {
			if(mAssignedMemoMap.get(APPWIDGETKEY[i]).key != null && mAssignedMemoMap.get(APPWIDGETKEY[i]).key.equalsIgnoreCase(path))
				filtered.add((Integer) APPWIDGETKEY[i]);
		}
		widgetsIDs = new int[filtered.size()];
		for (int i = 0; i < filtered.size(); i++)
			widgetsIDs[i] = filtered.get(i);
	

		return widgetsIDs;
	}

	/**
	 * Theme and reset-path actions only change static state. Every other action first makes sure
	 * the map is loaded and may run restoreWidgetState, then handles deletion, memo requests,
	 * database deletions, resizes and clicks. Only branches that do not return early reach
	 * super.onReceive.
	 */
	@Override 
	public void onReceive(final Context context, Intent intent) {
		// Kept so that helpers without a context parameter can reach preferences and resources.
		appContext = context;
		AppWidgetManager manager = AppWidgetManager.getInstance(context);


		if(intent != null)	{
			// Every branch calls getAction() without a null check, so each delivered intent has to
			// carry an action.
			if(intent.getAction().equals("ACTION_MEMO_CURRENT_THEME"))	{
				themeIndex = intent.getIntExtra("themeid", 0);
			}	else if(intent.getAction().equals("ACTION_FOR_RESET_FILE_PATH"))	{
				// With the pending path cleared, the next unbound widget onUpdate meets is marked
				// "Dummy" instead of taking a memo.
				CommonUtils.tempPath=null;
			}	else	{
				//And To use cache Map while reboot
				if(mAssignedMemoMap.size() == 0)	{
					// Rebuilds the map from preferences, for example after a restart. Records get
					// a null value, and onUpdate later replaces each real path with the full
					// database record through bindPathToWidget.
					ComponentName comp = new ComponentName(context.getPackageName(), PushAndAttachWidget.class.getName());
					int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(comp);
					for(int i = 0; i<ids.length; i++)	{
						SharedPreferences appWidgetPref = PreferenceManager.getDefaultSharedPreferences(context);
						String path = appWidgetPref.getString("widgetid#"+ids[i], null);
						Log.d("PushAndAttach", " appWidgetIds["+i+" ]  id :"+ids[i] + " paht : "+path);
						if(path != null)	{
							SyncRecord thumbRecord = new SyncRecord();
							thumbRecord.key = path;
							thumbRecord.value = null;
							mAssignedMemoMap.put((Integer)ids[i],thumbRecord) ;
						}
					}
				}
 

				Log.d("PushAndAttach", "mAssignedMemoMap.size() :" +mAssignedMemoMap.size());

				// Restores only when the map is still empty after the rebuild and the action is
				// not one of the memo, database or options-changed actions.
				if(mAssignedMemoMap.size() == 0 && !intent.getAction().equals("com.samsung.android.snote.action.SNOTE_DB_UPDATED") && !intent.getAction().equals("com.android.quickmemo.ADDORDELETE") && !intent.getAction().equals("com.android.quickmemo.REFRESH") && !intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
					// Order matters here: widgetCanUpdate reads the previous widget_STATE_ENABLED
					// before it is overwritten. Example: ENABLED gives (false, true); the next
					// UPDATE gives (true, false).
					widgetCanUpdate=false; 
					widgetCanUpdate = widget_STATE_ENABLED && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					widget_STATE_ENABLED=false;
					widget_STATE_ENABLED = intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
					restoreWidgetState(appContext,widgetCanUpdate,widget_STATE_ENABLED);

				}


				if (intent.getAction().equals("com.sec.android.intent.action.HOME_RESUME")) {
					// nothing to do on home resume
				}	else	{
					// Forgets the removed widget both in memory and in preferences. A missing
					// extra yields id -1, which matches nothing.
					if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
						int APPWIDGETKEY = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
						mAssignedMemoMap.remove(APPWIDGETKEY);
						SharedPreferences appWidgetPref = PreferenceManager.getDefaultSharedPreferences(appContext);
						SharedPreferences.Editor editor = appWidgetPref.edit();
						editor.remove("widgetid#" + APPWIDGETKEY);
						editor.commit();	
					}	else {
						int widgetID=0;
						if (intent.getAction().equals("com.android.quickmemo.ADDORDELETE") || intent.getAction().equals("com.android.quickmemo.REFRESH")) {
							String option = intent.getStringExtra("option");
							if (option != null) {
								// The removed widgets are redrawn with no binding, so onUpdate
								// gives each one the pending tempPath or marks it "Dummy".
								if (option.equals("del")) {
									int[] id = takeWidgetIdsByPath(intent.getStringExtra("filePath"));
									if(id == null)
										return;
									int i=0;
									for (i = 0; i < id.length; i++) {
										refreshWidget(appContext, id[i]);
									}
								} else if (option.equals("add")) {
									// The path is parked for onUpdate, which hands it to the first
									// free widget and clears it. The method returns here whether
									// or not a free widget was found.
									CommonUtils.tempPath=intent.getStringExtra("filePath");
									widgetID=findFreeWidgetId();
									if(widgetID!=-1)
										refreshWidget(appContext, widgetID);
									return;
								}
							}

							// Reached for REFRESH without an option or after "del". It redraws
							// widgets already bound to the path, then one free widget; with reason
							// "pushandattach" that free widget receives this path through
							// tempPath.
							if(intent.getAction().equals("com.android.quickmemo.REFRESH") &&intent.hasExtra("filePath"))	{
								String widgetPath = intent.getStringExtra("filePath");
								String action = intent.getStringExtra("reason");
								if(action != null && action.equals("pushandattach"))	{
									CommonUtils.tempPath=widgetPath;
								}
								int ids[] =getWidgetIdsByPath(widgetPath);
								AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
								onUpdate(appContext, appWidgetManager, ids);
								 widgetID=findFreeWidgetId();
								if(widgetID==-1)	return;
								refreshWidget(appContext, widgetID);
							}
						}

						// The database broadcast is handled only in "DELETE" mode; the
						// push-and-attach action is handled in any mode. Both read the affected
						// paths from "NEW_PATH".
						if(intent.getAction().equals("com.samsung.android.snote.action.SNOTE_DB_UPDATED") || intent.getAction().equals("ACTION_FOR_PUSH_AND_ATTACH_WIDGET")) {
							String mode = intent.getStringExtra("MODE");
							if(intent.getAction().equals("com.samsung.android.snote.action.SNOTE_DB_UPDATED")) {
								if(!"DELETE".equals(mode)) return;
							}

							ArrayList<String> mDeletedPathList = intent.getStringArrayListExtra("NEW_PATH");


							if(mDeletedPathList == null || mDeletedPathList.size() == 0)
								return;
							
							
							// In this case bindings are kept and the affected widgets are only
							// redrawn.
							if(intent.getBooleanExtra("CallDuringLockFile", false) == true)	{
								for(int i =0; i<mDeletedPathList.size();i++)	{
									int[] ids = getWidgetIdsByPath(mDeletedPathList.get(i));
									for(int k=0; k< ids.length; k++)	{
										refreshWidget(appContext, ids[k]);
									}
								}
								return;
							}
							// Otherwise bindings are dropped and the launcher is asked to unbind
							// each widget. One intent object is reused, with its id extra
							// overwritten on each send. A null from takeWidgetIdsByPath ends
							// handling and skips the remaining paths.
							Intent removeIntent = new Intent();
							for (int i = 0; i < mDeletedPathList.size(); i++) {
								int[] id = takeWidgetIdsByPath(mDeletedPathList.get(i));
								if(id == null)	{
									return;
								}

								for (int j = 0; j < id.length; j++) {
									removeIntent.setAction("com.android.launcher.action.UNBIND_WIDGET");
									removeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id[j]);
									appContext.sendBroadcast(removeIntent);
								}
							}
						} else if (intent.getAction().equals("com.sec.android.widgetapp.APPWIDGET_RESIZE")) {
							// Stores the new span before comparing it with the old one, which was
							// read first, and redraws only on a change. Example: old 2x2, new 4x3
							// leads to a refresh that picks the 4x3 layout.
							int spanX = intent.getIntExtra("widgetspanx", 0);
							int spanY = intent.getIntExtra("widgetspany", 0);
							int widgetId =  intent.getIntExtra("widgetId", -1);
							int[] spanXY = getWidgetSpan(widgetId);

							SharedPreferences widgetSpanPref = PreferenceManager.getDefaultSharedPreferences(appContext);
							SharedPreferences.Editor editor = widgetSpanPref.edit();
							editor.putInt("spanXwidgetid#" + widgetId, spanX);
							editor.putInt("spanYwidgetid#" + widgetId, spanY);
							editor.commit();
							if(spanXY[1] == spanY && spanXY[0] == spanX)
								return;
							refreshWidget(appContext, widgetId);
						}

						String action = intent.getAction();
						// Click broadcasts come from the pending intents built in onUpdate and
						// carry "appWidgetId".
						if(action.equals("action_view")) {

							widgetID = intent.getIntExtra("appWidgetId", -1); 
							// Acts only for widgets bound to a real file, not to a placeholder.
							if((mAssignedMemoMap != null && (mAssignedMemoMap.get(widgetID) != null && mAssignedMemoMap.get(widgetID).key != null
									&& ( !mAssignedMemoMap.get(widgetID).key.equals("EMPTY"))))) {
								String path = mAssignedMemoMap.get(widgetID).key;
								NoteMeta meta = DbManager.queryRecord(SNoteApp.getInstance(), NoteSqlBuilder.buildWhereClause(25, true, new String[]{null, path}));
								// A note whose favorite flag is set opens in an activity via a
								// file URI; any other note opens in the memo service, which
								// receives its path.
								boolean isLinkedNote = meta != null ? meta.favorite: false;
								if(isLinkedNote) {
									ComponentName cn = new ComponentName(appContext.getPackageName(), "com.samsung.android.snote.control.ui.note.FromOtherAppNoteActivity" );
									try {
										Intent i=new Intent(Intent.ACTION_VIEW); 
										i.putExtra("page_id", String.valueOf(0));
										i.setDataAndType(Uri.parse("file://" + path), "application/spd");
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										i.setComponent(cn);
										appContext.startActivity(i);
									} catch (ActivityNotFoundException 	anfe) {
										anfe.printStackTrace();
									}
								} else {
									ComponentName cn = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
									Intent svcIntent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(cn);
									svcIntent.putExtra("isFromQuickMemo", true);
									svcIntent.putExtra("pathFromQuickMemo", mAssignedMemoMap.get(widgetID).key);
									appContext.startService(svcIntent);
								} 
							}
						} else if(action.equals("action_add")) {
							// Starts the memo service with no path, so it opens without a file.
							ComponentName cn = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
							appContext.startService(new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(cn));
						} else if(action.equals("action_link")) {
							try {
								Intent Mainquickmemo=new Intent(); 
								Mainquickmemo.setAction("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
								Mainquickmemo.putExtra("view_quickmemo", true);
								Mainquickmemo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								Mainquickmemo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								appContext.startActivity(Mainquickmemo);
							} catch (ActivityNotFoundException 	anfe) {
								anfe.printStackTrace();
							}
						} else if(action.equals("action_edit")) {
							Intent removeIntent = new Intent();
							removeIntent.setAction("com.android.launcher.action.UNBIND_WIDGET");
							// onUpdate stores the id under "appWidgetId", the value of
							// EXTRA_APPWIDGET_ID, so the id reaches this lookup.
							removeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, intent .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
							appContext.sendBroadcast(removeIntent); 
						} 


						// The base class routes framework widget actions to callbacks such as
						// onUpdate; custom actions have no effect there.
						super.onReceive(context, intent);
					}
				}
			}
		}
	}
	 

	/**
	 * Wraps one id in an array for onUpdate. It passes appContext rather than the argument, so
	 * onReceive must already have set it.
	 */
	private void refreshWidget(Context context, int widgetId) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int ids[] = new int[1];
		ids[0] = widgetId;
		   onUpdate(appContext, appWidgetManager, ids);
	}

	/**
	 * Decodes the large thumbnail derived from thumbpath and keeps its top part: 1x1 and 2x2 are
	 * scaled to 900x1600 and cropped to 900x1100 or 900x1214, while other spans keep the top two
	 * thirds. Example: a 600x900 image at 3x3 gives 600x600. A locked note gets the lock drawable,
	 * and a failed decode gives null.
	 */
	private Bitmap getThumbnailBitmap(String thumbpath, int spanx, int spany,boolean islocked) {
		BitmapFactory.Options opts = null;
		String path= ThumbDbManager.buildLargeThumbnailPath(thumbpath);
		opts=new BitmapFactory.Options();
		Bitmap smallThumbBitmap = null;
		Bitmap bitmap = null;
		try
		{
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			opts.inScaled = false;

			if(!islocked)	{
				Log.d("flow", "getthumbbitmap--lockstate--"+islocked);
				Bitmap getthumbBM= BitmapFactory.decodeFile(path);
				if (getthumbBM == null)
					return null;

				if (spanx == 1 && spany == 1)	{
					bitmap = Bitmap.createScaledBitmap(getthumbBM, 900, 1600, false);
					smallThumbBitmap = Bitmap.createBitmap(bitmap, 0, 0, 900, 1100, null, false);
				}	else if(spanx == 2 && spany == 2)	{
					bitmap = Bitmap.createScaledBitmap(getthumbBM, 900, 1600, false);
					smallThumbBitmap = Bitmap.createBitmap(bitmap, 0, 0, 900, 1214, null, false);
				}	else	{
					smallThumbBitmap = Bitmap.createBitmap(getthumbBM, 0, 0,getthumbBM.getWidth(),getthumbBM.getHeight() *2/3, null, false);
				}
			}	else	{
				Log.d("flow", "getthumbbitmap--lockstate--"+islocked);
				smallThumbBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.quick_note_thumbnail_lock);
			}
		} catch (OutOfMemoryError oom) {
			opts.inSampleSize *= 2;
		}
		return smallThumbBitmap;
	}	

	/**
	 * Looks up the thumbnail record by file path, doubling each quote so it stays inside the
	 * quoted literal (a"b becomes "a""b"). Only on a match with a positive id does it replace the
	 * map entry and persist the path; otherwise the map is unchanged.
	 */
	private void bindPathToWidget(String path, int widgetID) {
		String SQL_WHERE;
		SQL_WHERE = "filepath = \"" + path.replace("\"", "\"\"")  + "\"";
		SyncRecord thumbRecord = ThumbDbManager.getRecord(SNoteApp.getInstance(), SQL_WHERE);

		if(widgetID > 0 && thumbRecord !=null)	{
			mAssignedMemoMap.put(widgetID, thumbRecord) ;
			saveWidgetPath(appContext, widgetID, path);
		}
}

	@Override
	public void onAppWidgetOptionsChanged(Context context,AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}
	 
	/**
	 * commit writes synchronously, so the entry is stored before the next broadcast reads it.
	 */
	private static void saveWidgetPath(Context ctx, int widgetID, String path) {
		SharedPreferences appWidgetPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = appWidgetPref.edit();
		editor.putString("widgetid#" + widgetID, path);
		editor.commit();
	}

	/**
	 * Both spans default to 1, so a widget that was never resized uses the 1x1 layout.
	 */
	private int[] getWidgetSpan(int id) {
		SharedPreferences widgetSpanPref = PreferenceManager.getDefaultSharedPreferences(appContext);
		int[] spans = new int[2];
		spans[0] = widgetSpanPref.getInt("spanXwidgetid#" + id, 1);
		spans[1] = widgetSpanPref.getInt("spanYwidgetid#" + id, 1);
		return spans;
	}	

	/**
	 * For each placed widget it reads and removes the saved path, then binds it or marks the
	 * widget "EMPTY" and redraws it. When either flag is set and a widget has no path, the method
	 * returns without handling the later ids.
	 */
	private void restoreWidgetState(Context context,boolean canwidgetupdate, boolean isfreshwidgetload) { 
		String path = null;
		ComponentName comp = new ComponentName(context.getPackageName(), PushAndAttachWidget.class.getName());
		int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(comp);

		for (int i = 0; i < ids.length; i++) {
			if (ids[i] > 0) {
				int ID = ids[i];
				SharedPreferences appWidgetPref = PreferenceManager.getDefaultSharedPreferences(appContext);
				path = appWidgetPref.getString("widgetid#" + ID,null);
				SharedPreferences.Editor editor = appWidgetPref.edit();
				// Removed first because bindPathToWidget writes the entry back only when the
				// database still has a record, so a missing file loses its saved entry.
				editor.remove("widgetid#" + ID);
				editor.commit();

				if (path == null || path.equals("EMPTY")) {
					if (isfreshwidgetload || canwidgetupdate)
						return;
					SyncRecord thumbRecord = new SyncRecord();
					thumbRecord.key = "EMPTY";
					thumbRecord.value = null;
					mAssignedMemoMap.put(ids[i], thumbRecord);
				} else 
					bindPathToWidget(path, ids[i]);
				
				refreshWidget(appContext, ids[i]);

			}
		}
	}

	/**
	 * Stops the whole loop at the first non-positive id.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) { 
		SharedPreferences appWidgetPref = PreferenceManager.getDefaultSharedPreferences(appContext); 

		for (int i = 0; i < appWidgetIds.length; i++) {
			if (appWidgetIds[i] <= 0)
				return;
			int APPWIDGETKEY = appWidgetIds[i];
			String noteName = "";
			String path="";
			// A bound path wins; a "Dummy" or missing entry consumes tempPath, which is cleared at
			// once so only one widget receives it.
			if ( (mAssignedMemoMap.get(APPWIDGETKEY) != null && mAssignedMemoMap.get(APPWIDGETKEY).key != null && !mAssignedMemoMap.get(APPWIDGETKEY).key.equals("Dummy")))
	        	path = mAssignedMemoMap.get(APPWIDGETKEY).key;
			else {
				path = CommonUtils.tempPath;
				CommonUtils.tempPath = null;
			}
			if (path != null) {
				if (!path.equals("EMPTY"))
					bindPathToWidget(path, APPWIDGETKEY);
			} else {
				// With no path, the widget becomes a "Dummy" placeholder in both the map and
				// preferences, and it is drawn with the theme background.
				if (APPWIDGETKEY > 0) {
					SyncRecord thumbRecord = new SyncRecord();
					thumbRecord.key = "Dummy";
					thumbRecord.value = "Dummy";
					mAssignedMemoMap.put(APPWIDGETKEY, thumbRecord);
					saveWidgetPath(appContext, APPWIDGETKEY, "Dummy");
				}
			}
			
			// Picks a layout from the stored span; any span without its own layout, such as 1x2,
			// falls back to 1x1.
			int[] span= getWidgetSpan(appWidgetIds[i]);
			int spanX=span[0];
			int spanY=span[1];
			int widgetId = appWidgetIds[i];
			

		   
			if (spanX == 1 && spanY == 1) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_1x1);
			}	else if (spanX == 2 && spanY == 2) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_2x2);
			} else if (spanX == 2 && spanY == 3) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_2x3);
			} else if (spanX == 2 && spanY == 4) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_2x4);
			} else if (spanX == 3 && spanY == 2) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_3x2);
			} else if (spanX == 3 && spanY == 3) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_3x3);
			} else if (spanX == 3 && spanY == 4) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_3x4);
			} else if (spanX == 4 && spanY == 2) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_4x2);
			} else if (spanX == 4 && spanY == 3) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_4x3);
			} else if (spanX == 4 && spanY == 4) {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_4x4);
			} else {
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.quickmemo_widget_layout_1x1);
			}

			// Four click broadcasts with different actions. The widget id is the request code, so
			// each widget and action keeps its own pending intent.
			Intent active = new Intent(context, PushAndAttachWidget.class);
			active.setAction("action_add");
			active.putExtra("appWidgetId", widgetId);
			PendingIntent actionPendingIntent = PendingIntent.getBroadcast(
					context, widgetId, active, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_add_btn1, actionPendingIntent);

			Intent active2 = new Intent(context, PushAndAttachWidget.class);
			active2.setAction("action_view");
			active2.putExtra("appWidgetId", widgetId);
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context,
					widgetId, active2, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.memo_view1,
					pendingIntent2);

			Intent active3 = new Intent(context, PushAndAttachWidget.class);
			active3.setAction("action_link");
			active3.putExtra("appWidgetId", widgetId);
			PendingIntent ActionPendingIntent3 = PendingIntent.getBroadcast(
					context, widgetId, active3, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widget_app_link1,
					ActionPendingIntent3);
			
			
			Intent active4 = new Intent(context, PushAndAttachWidget.class);
			active4.setAction("action_edit");
			active4.putExtra("appWidgetId", widgetId);
			PendingIntent ActionPendingIntent4 = PendingIntent.getBroadcast(
					context, widgetId, active4, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.mybtn,
					ActionPendingIntent4);			

			appWidgetManager.notifyAppWidgetViewDataChanged(widgetId,
					R.id.no_item_layout1);
			// Invisible state
			remoteViews.setViewVisibility(R.id.no_item_layout1, View.GONE);
		 

			// Three looks: a "Dummy" value shows the theme background; a thumbnail path shows the
			// image with the note name and shows the link button only for favorite notes; a
			// missing value shows the empty placeholder.
			if (mAssignedMemoMap.containsKey(appWidgetIds[i])
					&& (mAssignedMemoMap.get(appWidgetIds[i]) != null
							&& mAssignedMemoMap.get(appWidgetIds[i]).value != null)) {
				if (mAssignedMemoMap.get(appWidgetIds[i]).value
						.equals("Dummy")) {
					remoteViews.setImageViewResource(R.id.memo_view1, 
							themeBG[PushAndAttachWidget.themeIndex]);
				}	else	{
        				String memoPath = mAssignedMemoMap.get(appWidgetIds[i]).key;
        				NoteMeta meta = DbManager.queryRecord(SNoteApp.getInstance(), NoteSqlBuilder.buildWhereClause(25, true, new String[]{null, memoPath}));
        				boolean isLinkedNote = meta != null ? meta.favorite: false;
        				if(meta != null )	{
        				// Example: a name "Trip.spd" gives the memo string resource followed by
        				// "Trip", used as the content description.
        				int pos = meta.name.lastIndexOf(".spd");
        				noteName = appContext.getString(R.string.string_action_memo) + meta.name.substring(0, pos);
        		    }	        				
    	      remoteViews.setImageViewBitmap(R.id.memo_view1, getThumbnailBitmap(mAssignedMemoMap.get(appWidgetIds[i]).value, spanX, spanY, isLinkedNote));
        				if(isLinkedNote)	{
        					remoteViews.setViewVisibility(R.id.widget_app_link1, View.VISIBLE);
        				}	else	{
        					remoteViews.setViewVisibility(R.id.widget_app_link1, View.GONE);
        				}
				}
				remoteViews.setViewVisibility(R.id.memo_view1, View.VISIBLE);
				remoteViews.setContentDescription(R.id.memo_view1, noteName);
				remoteViews.setViewVisibility(R.id.no_memo_view1, View.GONE);
				remoteViews.setViewVisibility(R.id.no_memo_view1_inneline, View.GONE);
				remoteViews.setViewVisibility(R.id.no_memo_view1_shadow, View.GONE);
				remoteViews.setViewVisibility(R.id.widget_add_btn1, View.GONE);
				remoteViews.setViewVisibility(R.id.mybtn, View.GONE);
				remoteViews.setViewVisibility(R.id.no_item_layout1, View.VISIBLE);
			}	else	{
				remoteViews.setViewVisibility(R.id.no_memo_view1, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.no_memo_view1_shadow, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.no_memo_view1_inneline, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.memo_view1, View.GONE);
				remoteViews.setViewVisibility(R.id.widget_add_btn1, View.GONE);
				remoteViews.setViewVisibility(R.id.widget_app_link1, View.GONE);
				remoteViews.setViewVisibility(R.id.mybtn, View.GONE);
				remoteViews.setViewVisibility(R.id.no_item_layout1, View.VISIBLE);
			}
			

			// Pushes this widget's views before the loop moves on to the next id.
			appWidgetManager.updateAppWidget(appWidgetIds[i],remoteViews); 
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
