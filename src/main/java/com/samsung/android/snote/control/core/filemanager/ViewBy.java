/*
 * Groups note pages into named buckets for a "view by" screen: by tag text, by month of last
 * change, or by address. startViewBy reads rows from the tag or page database and turns each page
 * into a ViewByItemInfo. It hands each one to a helper grouper, which keys a map by bucket name
 * and appends a new ViewByItem to the caller's list the first time a name appears.
 * updateViewByList then attaches each bucket's page list to the matching list entry, so the
 * caller's list is filled in place. ReverseGeocoderTask is the asynchronous location path: it
 * waits for a preference flag, reads stored geo tags off the UI thread, then applies them on the
 * UI thread and signals a Handler.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateFormat;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ViewBy {

	/**
	 * Shared with ReverseGeocoderTask, whose onPreExecute replaces it with a fresh grouper on
	 * every run.
	 */
	private ViewByLocation mViewByLocation;
	private ViewByTime mViewByTime;
	private ViewByTag mViewByTag;
	/**
	 * Holds the last task started by runlocationUpdate so getGecoderTask can return it.
	 */
	private ReverseGeocoderTask mGeocoderTask;
	private final Context mContext;
	
	public ViewBy(final Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Fills mList in place for the chosen grouping; any other ViewByType leaves mList untouched.
	 * The thumbnail map, keyed by note file path, is loaded once and reused for every row. A path
	 * missing from it passes a null directory to getThumbnailPath.
	 */
	public void startViewBy(ArrayList<ViewByItem> mList, FileInfo.ViewByType viewBy) {
		Map<String,String> mThumbPath = ThumbDbManager.getAllThumbnailMap(mContext);
		if(viewBy == FileInfo.ViewByType.VIEW_BY_TYPE_TAGS) {
			mViewByTag = new ViewByTag(mContext);
			Cursor cursor = TagDbManager.getTags(mContext);
			mViewByTag.setViewByItemList(mList);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							int tagId = cursor.getInt(cursor.getColumnIndex("_id"));
							String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
							File f = new File(filePath);
							// Rows whose file is gone from storage are skipped. In a do-while,
							// continue jumps to the moveToNext test, so only this row is dropped.
							if(!f.exists())
								continue;
							String tag_name = cursor.getString(cursor.getColumnIndex("tag"));
							int pageIndex = cursor.getInt(cursor.getColumnIndex("page_index"));
							Long modifiedTime = cursor.getLong(cursor.getColumnIndex("modified_time"));
							// The stored value is cut to whole seconds, then multiplied by 1000 so
							// it can be formatted as milliseconds. For example,
							// 1,400,000,000,123,456 becomes 1,400,000,000 and then
							// 1,400,000,000,000 ms.
							modifiedTime /= 1000000;
							
							SimpleDateFormat shortFormat = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(mContext);
							
							String sDate = shortFormat.format(modifiedTime*1000);
							String thumbnailDir = mThumbPath.get(filePath);				
							String thumbnailPath = ThumbDbManager.getThumbnailPath(thumbnailDir,pageIndex);
							mViewByTag.addTagItem(tagId,tag_name,filePath,pageIndex,sDate,thumbnailPath);	

						} while (cursor.moveToNext());
					}
				} finally {
					cursor.close();
				}
			}
			// Runs only after every row is read, so each tag has its full page list before entries
			// in mList are filled.
			mViewByTag.updateViewByList();
		}

		else if(viewBy == FileInfo.ViewByType.VIEW_BY_TYPE_TIME) {
			mViewByTime = new ViewByTime(mContext);
			Cursor cursor = PageDbManager.getAllPages(mContext);
			mViewByTime.setViewByItemList(mList);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						int pageId = cursor.getInt(cursor.getColumnIndex("_id"));
						String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
						File f = new File(filePath);
							if(!f.exists())
								continue;
						int pageIndex = cursor.getInt(cursor.getColumnIndex("page_index"));
						Long mTime = cursor.getLong(cursor.getColumnIndex("modified_time"));
						// Same truncation as in the tag branch. The value passed to addTimeItem is
						// multiplied back, so 1,400,000,000,123,456 is stored as
						// 1,400,000,000,000,000, and pages changed within the same second get
						// equal realDate.
						mTime /= 1000000;
						
						SimpleDateFormat shortFormat = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(mContext);
						
						String sDate = shortFormat.format(mTime*1000);
						String sTime = "";
						try {
							// Only the Chinese and Korean locales get a year suffix after the
							// year. A missing resource drops this one page, not the whole
							// grouping.
							if(Locale.getDefault().equals(Locale.CHINA) || Locale.getDefault().equals(Locale.KOREA)) {
								sTime = mContext.getResources().getString(R.string.string_year);
							} else {
								sTime = "";
							}
						} catch(Resources.NotFoundException e) {
							e.printStackTrace();
							continue;
						}
						
						String viewByDesc = "";
						// The bucket label follows the locale's date order. Year-first locales get
						// year, suffix, then month name; others get month name, year, then suffix.
						// Every page from the same month and year therefore shares one label and
						// one bucket. If the order is null, the label stays empty and all such
						// pages share the empty bucket.
						char format[] = android.text.format.DateFormat.getDateFormatOrder(mContext);
						if(format != null) {
							if(format[0] == 'y') {
								viewByDesc = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(mTime*1000)) + sTime + new SimpleDateFormat(" MMMM", Locale.getDefault()).format(new Date(mTime*1000));
							} else {
								viewByDesc = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date(mTime*1000)) + sTime;
							}
						}
						String thumbnailDir = mThumbPath.get(filePath);				
						String thumbnailPath = ThumbDbManager.getThumbnailPath(thumbnailDir,pageIndex);
						mViewByTime.addTimeItem(pageId,viewByDesc,filePath,pageIndex,sDate,(mTime*1000000),thumbnailPath);	
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			mViewByTime.updateViewByList();
		}

		else if(viewBy == FileInfo.ViewByType.VIEW_BY_TYPE_LOCATION) {
			// getFromLocation blocks, so this branch runs one blocking lookup per page on the
			// calling thread. Asking for at most one result keeps only the first match.
			List<Address> list = null;
			StringBuffer addressBuffer = new StringBuffer();
			Geocoder mGeocoder = new Geocoder(mContext.getApplicationContext());
			mViewByLocation = new ViewByLocation(mContext);
			Cursor cursor = PageDbManager.getAllPages(mContext);
			mViewByLocation.setViewByItemList(mList);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
						int pageIndex = cursor.getInt(cursor.getColumnIndex("page_index"));
						double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
						double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
						if(list != null)
							list.clear();
						try {
							list = mGeocoder.getFromLocation(latitude, longitude, 1);
						} catch (IOException e) {
							e.printStackTrace();
							// A failed lookup skips only this page.
							continue;
						}

						if(list != null && !list.isEmpty()) {
							Address addr = list.get(0);
							// The buffer is reused across rows, so it is reset first. The key is
							// the first address line plus a trailing space, and pages with equal
							// keys share one bucket.
							addressBuffer.setLength(0);
							addressBuffer.append(addr.getAddressLine(0));
							addressBuffer.append(" ");
							String sAddress = addressBuffer.toString();
							mViewByLocation.addLocationItem(sAddress, filePath,pageIndex, latitude, longitude);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			mViewByLocation.updateViewByList();
		}
	}

	/**
	 * Buckets pages by address string and carries each bucket's coordinates on its ViewByItem.
	 */
	public static class ViewByLocation {
		HashMap<String,ArrayList<ViewByItemInfo>> viewByLocationList;
		private ArrayList<ViewByItem> mViewByItemList;

		public ViewByLocation(final Context mContext) {
			viewByLocationList = new HashMap<String,ArrayList<ViewByItemInfo>>();
			viewByLocationList.clear();
		}

		public void setViewByItemList(ArrayList<ViewByItem> mList) {
			mViewByItemList = mList;
		}
		
		/**
		 * For each address key, finds the list entry with the same itemName and attaches that
		 * bucket's page list. Keys with no matching entry are ignored. The cost is the number of
		 * keys times the list size.
		 */
		public void updateViewByList() {
			ArrayList<ViewByItemInfo> valueInfo;
			for(String key : viewByLocationList.keySet()){
				valueInfo = viewByLocationList.get(key);
				for(int index = 0; index < mViewByItemList.size(); index++) {
					ViewByItem info = mViewByItemList.get(index);
					if(key.compareTo(info.itemName) == 0) {
						info.itemList = valueInfo;
						mViewByItemList.set(index, info);
						break;
					}
				}
			}
		}
		
		/**
		 * The first page at a new address creates the bucket and appends a ViewByItem with that
		 * page's coordinates. Later pages at the same address only add a ViewByItemInfo, so the
		 * bucket keeps the first page's coordinates. Location entries carry no date, so realDate
		 * is 0 and pageDate is empty.
		 */
		private void addLocationItem(String sAddress, String filePath, int pageIndex, double latitude, double longitude) {
			ArrayList<ViewByItemInfo> viewByLocationListTemp;
			ViewByItemInfo object = new ViewByItemInfo();
			if(viewByLocationList.containsKey(sAddress)) {
				viewByLocationListTemp = viewByLocationList.get(sAddress);
				object.path = filePath;
				object.pageIndex = pageIndex;
				object.realDate = 0;
				object.pageDate = "";
				viewByLocationListTemp.add(object);
				viewByLocationList.put(sAddress, viewByLocationListTemp);
			} else {
				viewByLocationListTemp = new ArrayList<ViewByItemInfo>();
				object.path = filePath;
				object.pageIndex = pageIndex;
				object.realDate = 0;
				object.pageDate = "";
				viewByLocationListTemp.add(object);
				viewByLocationList.put(sAddress, viewByLocationListTemp);
				ViewByItem info = new ViewByItem();
				info.itemName = sAddress;
				info.itemLatitude = latitude;
				info.itemLongitude = longitude;
				mViewByItemList.add(info);
			}
		}
	}

	public static class ViewByTime {
		HashMap<String,ArrayList<ViewByItemInfo>>  viewByTimeList;
		private ArrayList<ViewByItem> mViewByItemList;

		public ViewByTime(final Context mContext) {
			viewByTimeList = new HashMap<String,ArrayList<ViewByItemInfo>>();
			viewByTimeList.clear();
		}

		public void setViewByItemList(ArrayList<ViewByItem> mList) {
			mViewByItemList = mList;
		}
		
		/**
		 * Walks the map keys in HashMap iteration order and overwrites mList entries by position,
		 * starting at 0. Each entry gets its name, page list, and a sortDate taken from the
		 * bucket's first page. mList must be empty before startViewBy so that it holds exactly one
		 * entry per key. get(0) cannot fail, because every bucket is created holding one page.
		 */
		public void updateViewByList() {
			ArrayList<ViewByItemInfo> valueInfo;
			int index = 0;
			for(String key : viewByTimeList.keySet()){
				valueInfo = viewByTimeList.get(key);
				ViewByItem info = mViewByItemList.get(index);
				info.itemName = key;
				info.sortDate = valueInfo.get(0).realDate;
				info.itemList = valueInfo;
				mViewByItemList.set(index, info);
				index++;
			}
		}
		
		/**
		 * A new label creates the bucket and appends a ViewByItem whose sortDate is the first
		 * page's realDate. An existing label only gains a page. The put after add stores the same
		 * list again.
		 */
		private void addTimeItem(int ID, String viewByDesc, String filePath, int pageIndex, String pageDate, long realDate,String thumbPath) {
			ArrayList<ViewByItemInfo> viewByTimeList1;
			if(viewByTimeList.containsKey(viewByDesc)) {
				viewByTimeList1 = viewByTimeList.get(viewByDesc);
				ViewByItemInfo object = new ViewByItemInfo();
				object.ID = ID;
				object.path = filePath;
				object.pageIndex = pageIndex;
				object.pageDate = pageDate;
				object.realDate = realDate;
				object.thumbnailPath = thumbPath;
				object.viewByName = viewByDesc;
				viewByTimeList1.add(object);
				viewByTimeList.put(viewByDesc, viewByTimeList1);
			} else {
				viewByTimeList1 = new ArrayList<ViewByItemInfo>();
				ViewByItemInfo object = new ViewByItemInfo();
				object.ID = ID;
				object.path = filePath;
				object.pageIndex = pageIndex;
				object.pageDate = pageDate;
				object.realDate = realDate;
				object.thumbnailPath = thumbPath;
				object.viewByName = viewByDesc;
				viewByTimeList1.add(object);
				viewByTimeList.put(viewByDesc, viewByTimeList1);
				ViewByItem info = new ViewByItem();
				info.itemName = viewByDesc;
				info.sortDate = realDate;
				mViewByItemList.add(info);
			}
		}
	}

	public static class ViewByTag {
		HashMap<String,ArrayList<ViewByItemInfo>>  viewTagList;
		private ArrayList<ViewByItem> mViewByItemList;

		public ViewByTag(final Context mContext) {
			viewTagList = new HashMap<String,ArrayList<ViewByItemInfo>>();
			viewTagList.clear();
		}

		public void setViewByItemList(ArrayList<ViewByItem> mList) {
			mViewByItemList = mList;
		}
		
		/**
		 * Same positional fill as ViewByTime, but sortDate is forced to 0, so tag buckets carry no
		 * date for ordering.
		 */
		public void updateViewByList() {
			ArrayList<ViewByItemInfo> valueInfo;
			int index = 0;
			for(String key : viewTagList.keySet()){
				valueInfo = viewTagList.get(key);
				ViewByItem info = mViewByItemList.get(index);
				info.itemName = key;
				info.sortDate = 0;
				info.itemList = valueInfo;
				mViewByItemList.set(index, info);
				index++;
			}
		}
		/**
		 * Unlike the other groupers this method is public, and it leaves realDate at its default
		 * of 0. A page appears once for each tag row that names it.
		 */
		public void addTagItem(int tagID, String tString, String filePath, int pageIndex, String sDate, String thumbnailPath) {
			ArrayList<ViewByItemInfo> viewTagList1;

			if(viewTagList.containsKey(tString)) {
				viewTagList1 = viewTagList.get(tString);
				ViewByItemInfo object = new ViewByItemInfo();
				object.ID = tagID;
				object.path = filePath;
				object.pageIndex = pageIndex;
				object.pageDate = sDate;
				object.thumbnailPath = thumbnailPath;
				object.viewByName = tString;
				viewTagList1.add(object);
				viewTagList.put(tString, viewTagList1);
			} else {
				viewTagList1 = new ArrayList<ViewByItemInfo>();
				ViewByItemInfo object = new ViewByItemInfo();
				object.ID = tagID;
				object.path = filePath;
				object.pageIndex = pageIndex;
				object.pageDate = sDate;
				object.thumbnailPath = thumbnailPath;
				object.viewByName = tString;
				viewTagList1.add(object);
				viewTagList.put(tString, viewTagList1);
				ViewByItem info = new ViewByItem();
				info.itemName = tString;
				info.sortDate = 0;
				mViewByItemList.add(info);
			}
		}
	}

	/**
	 * One page within a bucket. equals compares only ID, which is the tag row id in tag buckets
	 * and the page row id in time buckets. Location entries leave ID at 0, so any two of them
	 * compare equal.
	 */
	public static class ViewByItemInfo {
		public int ID;
		public String viewByName;
		public String path;
		public int pageIndex;
		public String pageDate;
		public long realDate;
		public String thumbnailPath;

		public boolean equals(Object o) {
			if (o != null && o instanceof ViewByItemInfo) {
				return this.ID == ((ViewByItemInfo) o).ID;
			} else
				return false;
		}
	}

	/**
	 * One bucket shown to the user. sortDate stays -1 until a grouper sets it, and the coordinates
	 * are set only by ViewByLocation. equals compares names only.
	 */
	public static class ViewByItem {
		public String itemName = "";
		public long sortDate = -1;
		public ArrayList<ViewByItemInfo> itemList = new ArrayList<ViewByItemInfo>();
		public double itemLatitude = 0;
		public double itemLongitude = 0;

		public boolean equals(Object o) {
			if (o != null && o instanceof ViewByItem) {
				return itemName.equals(((ViewByItem) o).itemName);
			} else
				return false;
		}
	}

	/**
	 * mGeoTagUpdate is set before execute because onPreExecute reads it to decide whether to show
	 * the progress dialog. doInBackground also reads it to decide whether to wait.
	 */
	public void runlocationUpdate(ArrayList<ViewByItem> mList, Handler mHandler, boolean mGeoTagUpdate) {
		mGeocoderTask = new ReverseGeocoderTask(mContext, mList, mHandler);
		mGeocoderTask.setGeoTagUpdate(mGeoTagUpdate);
		mGeocoderTask.execute();
	}

	public ReverseGeocoderTask getGecoderTask() {
		return mGeocoderTask;
	}

	/**
	 * Non-static so it can replace the outer mViewByLocation. Pages are collected off the UI
	 * thread but are applied to mList only in onPostExecute, which runs on the UI thread.
	 */
	public class ReverseGeocoderTask extends AsyncTask<Void, Void, String> {
		private final Context mContext;
		ArrayList<ViewByItem> mList;
		private final Handler mHandler;
		private ProgressDialog mProgress;
		private Cursor mCursor;
		private boolean mGeoTagUpdate;
		/**
		 * Written only by doInBackground and read in onPostExecute; AsyncTask orders these two
		 * calls, so no locking is used.
		 */
		private ArrayList<updateInof> mUpdateInfo;
		class updateInof {
			String sAddress;	
			String path;
			int pageIndex;
			double lat;
			double lng;
		}
		
		public ReverseGeocoderTask(Context mContext, ArrayList<ViewByItem> mList, Handler mHandler) {
			mUpdateInfo = new ArrayList<updateInof>();
			this.mContext = mContext;
			this.mList = mList;
			this.mHandler = mHandler;
		}

		@Override
		protected void onPreExecute() {
			mViewByLocation = new ViewByLocation(mContext);
			mViewByLocation.setViewByItemList(mList);
			if(mGeoTagUpdate) {
				mProgress = new ProgressDialog(mContext);
				mProgress.setMessage(mContext.getResources().getString(R.string.string_loading_dot_dot_dot));
				mProgress.setIndeterminate(true);
				mProgress.setCancelable(true);
				mProgress.setCanceledOnTouchOutside(false);
				// Any dismissal, including the back key, cancels the task. Cancelling ends the
				// wait loop and, through onCancelled, finishes the activity.
				mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						cancel(true);
					}
				});
				mProgress.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... bitmap) {
			// Mode 0 is Context.MODE_PRIVATE. While mGeoTagUpdate is true, the loop polls the
			// GeoTagUpdate flag in this file every 100 ms. It stops when the flag reads false or
			// is absent, and returns null once the task is cancelled. If cancel(true) interrupts
			// the sleep, the interrupt is only logged and the next pass sees isCancelled.
			SharedPreferences prefs = mContext.getSharedPreferences("Viewbylocation", Context.MODE_PRIVATE);

			// wait until the pending geo tag update has finished
			while (mGeoTagUpdate) {
				if (this.isCancelled()) {
					return null;
				}
				mGeoTagUpdate = prefs.getBoolean("GeoTagUpdate", false);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			mCursor = PageDbManager.getAllPages(mContext);
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					do {
						// Cancelling mid-scan stops reading but still closes the cursor. AsyncTask
						// then calls onCancelled instead of onPostExecute, so nothing is applied
						// to mList.
						if (this.isCancelled()) {
							break;
						}
						String filePath = mCursor.getString(mCursor.getColumnIndex("filepath"));
						int pageIndex = mCursor.getInt(mCursor.getColumnIndex("page_index"));
						final double lat = mCursor.getDouble(mCursor.getColumnIndex("latitude"));
						final double lng = mCursor.getDouble(mCursor.getColumnIndex("longitude"));
						String sAddress = mCursor.getString(mCursor.getColumnIndex("geo_tag"));
						// Pages without a stored geo tag are not listed.
						if(sAddress != null) {
							// the address is the part before the '|' separator
							int tempIndex = sAddress.indexOf('|');
							// Cuts the string before the separator and also drops the character
							// just before it. For example, "Seoul |x" has '|' at index 6 and
							// yields "Seoul". A tag with no separator is used whole.
							if(tempIndex >= 0)
								sAddress = sAddress.substring(0, Math.max(tempIndex - 1, 0));
							updateInof info = new updateInof();
							info.sAddress =	sAddress;
							info.path = filePath;
							info.pageIndex = pageIndex;
							info.lat = lat;
							info.lng = lng;
							mUpdateInfo.add(info);
						}
					} while (mCursor.moveToNext());
				}
				mCursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String addressBuffer) {
			try {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
					mProgress = null;
				}
			} catch (Exception e) {				
				e.printStackTrace();
			}
			// Feeds the collected pages to the shared grouper, fills mList by name, and sends
			// message 2 to mHandler.
			if(!this.isCancelled()) {
				for(updateInof i : mUpdateInfo) {
					mViewByLocation.addLocationItem(i.sAddress, i.path, i.pageIndex, i.lat, i.lng);	
				}
				mViewByLocation.updateViewByList();
				mHandler.sendEmptyMessage(2);
			}
			// The list is dropped after use, so a task instance can run only once, which AsyncTask
			// requires anyway.
			if(mUpdateInfo != null && !mUpdateInfo.isEmpty()) {
				mUpdateInfo.clear();
				mUpdateInfo = null;
			}
			super.onPostExecute(addressBuffer);
		}

		/**
		 * mContext must be an Activity here, because cancelling closes the hosting screen before
		 * the dialog is dismissed.
		 */
		protected void onCancelled() {
			super.onCancelled();
			if(mContext != null)
				((Activity)mContext).finish();
			try {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
					mProgress = null;
				}
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		/**
		 * Call this before execute, since onPreExecute and doInBackground read the value.
		 */
		public void setGeoTagUpdate(boolean mGeoTagUpdate) {
			this.mGeoTagUpdate = mGeoTagUpdate;
		}

	}
}
