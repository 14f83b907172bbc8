/*
 * Reverse-geocodes the stored coordinates of page rows and writes the resulting address text back
 * through PageDbManager.updateGeoTag. For each note path, doInBackground queries that note's page
 * rows and resolves each row's latitude and longitude to one Address with Geocoder. It builds a
 * pipe-delimited string and stores it with the row's filepath, page_index and _id. When the
 * background work returns, onPostExecute broadcasts the GeoTag_Update_Complete action on the main
 * thread.
 */
package com.samsung.android.snote.control.core.geotag;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.resolver.PageDbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PageDBGeoTagUpdateTask extends AsyncTask<Void, Void, Void> {

	private final static String TAG = "PageDBGeoTagUpdateTask";
	private final Context mContext;
	private ArrayList<String> mPath = null;

	/**
	 * Single-path form: wraps the path in a new one-element list, so doInBackground always
	 * iterates a list.
	 */
	public PageDBGeoTagUpdateTask(Context context, String path) {
		mContext = context;
		mPath = new ArrayList<String>();
		mPath.add(path);
		Log.d(TAG, "new PageDBGeoTagUpdateTask");
	}
	
	public PageDBGeoTagUpdateTask(Context context, ArrayList<String> path){
		mContext = context;
		// The caller's list is kept by reference, not copied, so changes the caller makes to it
		// are seen by doInBackground.
		mPath = path;
		Log.d(TAG, "new PageDBGeoTagUpdateTask");
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Log.d(TAG, "PageDBGeoTagUpdateTask completed");

		Intent intent = new Intent();
		intent.setAction("GeoTag_Update_Complete");
		if (mContext != null) {
		    mContext.sendBroadcast(intent);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		Cursor pageCursor = null;
		StringBuilder sbAddress = new StringBuilder();
		if (mPath != null && mPath.size() > 0) {
			for (String path : mPath) {
				pageCursor = PageDbManager.getPageNote(mContext, path);
				if (pageCursor != null) {
					try {
						// A note with no page rows is skipped, and the finally block still closes
						// its cursor.
						if (pageCursor.getCount() == 0) {
							continue;
						} else {
							pageCursor.moveToFirst();
							Geocoder geoCoder = new Geocoder(mContext.getApplicationContext());
							do {
								List<Address> addrList;
								try {
									double lo = pageCursor.getDouble(pageCursor.getColumnIndexOrThrow("longitude"));
									double la = pageCursor.getDouble(pageCursor.getColumnIndexOrThrow("latitude"));
									// Coordinates of exactly (0, 0) are treated as no location.
									// Inside the do-while, continue jumps to moveToNext, so the
									// row is skipped and the loop advances.
									if (lo == 0 && la == 0) {
										continue;
									}
									addrList = geoCoder.getFromLocation(la, lo, 1);
									if (addrList == null || addrList.isEmpty()) {
										continue;
									}
								} catch (IOException e) {
									// A Geocoder IOException ends the whole task at once and
									// leaves the remaining rows and paths unprocessed. The cursor
									// is still closed by finally, and the completion broadcast
									// still goes out.
									e.printStackTrace();
									return null;
								}
								// Joins the address lines with spaces, then appends seven "|"
								// separators: one after the lines and one after each of country,
								// feature, admin area, locality, thoroughfare and sub-admin area.
								// A missing field leaves an empty slot, so field positions stay
								// fixed. For example, lines "A" and "B" with only a country "C"
								// give "A B |C||||||".
								int j = 0;
								if (addrList.get(0).getAddressLine(0) != null) {
									do {
										sbAddress.append(addrList.get(0).getAddressLine(j).toString()).append(" ");
										j++;
									} while (addrList.get(0).getAddressLine(j) != null && j <= 10);
								}

								sbAddress.append("|");

								if (addrList.get(0).getCountryName() != null) {
									sbAddress.append(addrList.get(0).getCountryName().toString());
								}

								sbAddress.append("|");

								if (addrList.get(0).getFeatureName() != null) {
									sbAddress.append(addrList.get(0).getFeatureName().toString());
								}

								sbAddress.append("|");

								if (addrList.get(0).getAdminArea() != null) {
									sbAddress.append(addrList.get(0).getAdminArea().toString());
								}

								sbAddress.append("|");

								if (addrList.get(0).getLocality() != null) {
									sbAddress.append(addrList.get(0).getLocality().toString());
								}

								sbAddress.append("|");

								if (addrList.get(0).getThoroughfare() != null) {
									sbAddress.append(addrList.get(0).getThoroughfare().toString());
								}

								sbAddress.append("|");

								if (addrList.get(0).getSubAdminArea() != null) {
									sbAddress.append(addrList.get(0).getSubAdminArea().toString());
								}

								sbAddress.append("|");
								PageDbManager.updateGeoTag(mContext,
															pageCursor.getString(pageCursor.getColumnIndexOrThrow("filepath")),
															pageCursor.getInt(pageCursor.getColumnIndexOrThrow("page_index")),
															sbAddress.toString(),
															pageCursor.getInt(pageCursor.getColumnIndexOrThrow("_id"))
															);

								// Resets the builder so the next row's text does not pile onto
								// this one.
								sbAddress.setLength(0);
							} while (pageCursor.moveToNext());
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (pageCursor != null) {
							pageCursor.close();
						}
					}
				}
			}
		}
		return null;
	}
}
