package com.samsung.android.snote.control.core.geotag;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>AsyncTask</code> which handles the geographic information of the given files.
 *
 */
public final class GeoTagUpdateTask extends AsyncTask<Void, Integer, Void>
{
	/**
	 * Context of current activity
	 *
	 * @see android.content.Context
	 */
	private final Context context;

	/**
	 * The list of file paths to be updated
	 */
	private ArrayList<String> filePaths = null;

	/**
	 * Indicates of the update task should update all the data in the DB. Default option is FALSE.
	 */
	private boolean updateAll = false;


	/**
	 * Constructor. Will run the task to update the geo tags of all the files in the Snote DB.
	 *
	 * @param context
	 */
	public GeoTagUpdateTask(final Context context)
	{
		super();
		this.context = context;
		updateAll = true;

		Logger.info("PageDBGeoTagUpdateTask", "new PageDBGeoTagUpdateTask");
	}

	/**
	 * Constructor. Will run the task to update the geo tags of the specified file.
	 *
	 * @param context
	 */
	public GeoTagUpdateTask(final Context context, final String filePath)
	{
		super();
		this.context = context;
		filePaths = new ArrayList<String>();
		filePaths.add(filePath);

		Logger.info("PageDBGeoTagUpdateTask", "new PageDBGeoTagUpdateTask");
	}

	/**
	 * Constructor. Will run the task to update the geo tags of files.
	 *
	 * @param context
	 * @param fileList List of files to be updated
	 */
	public GeoTagUpdateTask(final Context context, final ArrayList<String> fileList)
	{
		super();
		this.context = context;
		filePaths = fileList;

		Logger.info("PageDBGeoTagUpdateTask", "new PageDBGeoTagUpdateTask");
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}


	@Override
	protected final Void doInBackground(final Void... params)
	{
		StringBuilder sbAddress = new StringBuilder();
		if (updateAll)
		{
			// The full list is loaded here, on the background thread, rather than in the
			// constructor; a null result skips the loop.
			filePaths = queryAllFilePaths();
		}

		if (filePaths != null && filePaths.size() > 0)
		{
			Cursor c;
			for (String filePath : filePaths)
			{
				c = context.getContentResolver().query(
						Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), null, "filepath = ?",
						new String[] { filePath }, null);
				if (c != null)
				{
					try
					{
						// A file with no page rows is skipped; the finally block still closes the
						// cursor.
						if (c.getCount() == 0)
						{
							continue;
						}
						c.moveToFirst();

						// One Geocoder is shared by every page row of this file.
						Geocoder geocoder = new Geocoder(context.getApplicationContext());
						int pageId = -1;
						List<Address> addrlist;
						double longitude, latitude;
						do
						{
							try
							{
								longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
								latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
								pageId = c.getInt(c.getColumnIndexOrThrow("_id"));
								// -999 marks a page with no location; continue still advances
								// through the loop condition.
								if (longitude == -999 || latitude == -999)
								{
									continue;
								}

								// Network or service failure surfaces as IOException and is
								// handled per row, so later pages are still tried.
								addrlist = geocoder.getFromLocation(latitude, longitude, 1);
								if (addrlist != null && !addrlist.isEmpty())
								{
									// The builder is reused across rows and emptied before each
									// use and after each successful write.
									sbAddress.setLength(0);
									sbAddress = formatAddress(addrlist, sbAddress);

									String pagePath = c.getString(c.getColumnIndexOrThrow("filepath"));
									int pageIndex = c.getInt(c.getColumnIndexOrThrow("page_index"));
									ContentValues values = new ContentValues();
									values.put("geo_tag", sbAddress.toString());
									// The row is matched by file path and page index, not by _id.
									context.getContentResolver().update(
											Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), values,
											"filepath =? AND page_index =?",
											new String[] { pagePath, String.valueOf(pageIndex) });
									notifyPageChanged(pageId);
									// If a later step throws, the leftover text is cleared before
									// the next address is formatted.
									sbAddress.setLength(0);
								}
							}
							catch (IOException e)
							{
								// The Geocoder could not resolve the address; still notify the page
								if (pageId != -1)
								{
									// pageId holds the current row's id here, because it is read
									// before the geocoder call.
									notifyPageChanged(pageId);
								}

								e.printStackTrace();
							}

						}
						while (c.moveToNext());
					}
					catch (Exception e)
					{
						// Any other failure, such as a missing column, drops the rest of this
						// file's rows but not the other files.
						e.printStackTrace();
					}
					finally
					{
						c.close();
					}
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		Logger.info("PageDBGeoTagUpdateTask", "PageDBGeoTagUpdateTask completed");

		//send the broadcast that update finish
		Intent intent = new Intent();
		intent.setAction("GeoTag_Update_Complete");
		if (context != null)
		{
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Appends a readable address and the geo tag fields of the first address to the builder.
	 */
	private static StringBuilder formatAddress(final List<Address> addrlist, final StringBuilder sbAddress)
	{
		Logger.verbose("PageDBGeoTagUpdateTask", "Setaddress( addrlist :" + addrlist + ", sbAddress :" + sbAddress);
		// In China mode only one name is written: the feature name first, then an address line as
		// fallback.
		if (CommonUtils.isChina())
		{
			switch (addrlist.get(0).getMaxAddressLineIndex())
			{
				case 1:
				{
					if (addrlist.get(0).getFeatureName() != null)
					{
						sbAddress.append(addrlist.get(0).getFeatureName()).append(' ');
					}
					else if (addrlist.get(0).getAddressLine(1) != null)
					{
						sbAddress.append(addrlist.get(0).getAddressLine(1)).append(' ');
					}
				}
				break;
				case 0:
				default:
				{
					if (addrlist.get(0).getFeatureName() != null)
					{
						sbAddress.append(addrlist.get(0).getFeatureName()).append(' ');
					}
					else
					{
						sbAddress.append(addrlist.get(0).getAddressLine(0)).append(' ');
					}
					break;
				}
			}
		}
		else
		{
			Address addtext = addrlist.get(0);

			if (addtext.getAddressLine(0) != null)
			{
				int addressIndex = 0;
				// Appends each non-null line and keeps looping until index 11 at least, so gaps
				// below 11 do not stop it.
				do
				{
					if (addtext.getAddressLine(addressIndex) != null)
					{
						sbAddress.append(addtext.getAddressLine(addressIndex)).append(' ');
					}
					addressIndex++;
				}
				while (addtext.getAddressLine(addressIndex) != null || addressIndex < 11);
			}
		}

		// Geo tag format: address|Country|Feature|Admin area|Locality|Thoroughfare|Sub admin area|
		sbAddress.append('|');
		if (addrlist.get(0).getCountryName() != null)
			sbAddress.append(addrlist.get(0).getCountryName());
		sbAddress.append('|');
		if (addrlist.get(0).getFeatureName() != null)
			sbAddress.append(addrlist.get(0).getFeatureName());
		sbAddress.append('|');
		if (addrlist.get(0).getAdminArea() != null)
			sbAddress.append(addrlist.get(0).getAdminArea());
		sbAddress.append('|');
		if (addrlist.get(0).getLocality() != null)
			sbAddress.append(addrlist.get(0).getLocality());
		sbAddress.append('|');
		if (addrlist.get(0).getThoroughfare() != null)
			sbAddress.append(addrlist.get(0).getThoroughfare());
		sbAddress.append('|');
		if (addrlist.get(0).getSubAdminArea() != null)
			sbAddress.append(addrlist.get(0).getSubAdminArea());
		sbAddress.append('|');

		return sbAddress;
	}

	/**
	 * Notifies observers that the page with the given id has changed.
	 *
	 * @param pageId
	 */
	private void notifyPageChanged(final int pageId)
	{
		context.getContentResolver().notifyChange(
				Uri.parse("content://com.samsung.android.snoteprovider/" + String.valueOf(pageId)), null);
		Logger.info("PageDBGeoTagUpdateTask",
				"content://com.samsung.android.snoteprovider/" + String.valueOf(pageId));
	}

	/**
	 * Queries the pages from the DB and collects their file paths
	 *
	 * @return
	 * 		List of the file paths of the pages found in the DB. <code>NULL</code> if none were found.
	 */
	private ArrayList<String> queryAllFilePaths()
	{
		ArrayList<String> al = null;
		Cursor c = null;

		// With private mode off, only pages stored under the app data folder are returned.
		if (CommonUtils.isPrivateModeEnabled(context))
		{
			//private mode ON
			c = context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"),
					null, null, null, null);
		}
		else
		{
			//private mode OFF
			c = context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"),
					null,
					"filepath like ?", new String[] { CommonUtils.snoteDataDir + '%' }, null);
		}

		ArrayList<String> found = new ArrayList<String>();
		if (c != null)
		{
			try
			{
				if (c.getCount() <= 0)
				{
					// Returns null, not an empty list, so callers need a null check.
					return al;
				}
				c.moveToFirst();

				do
				{
					found.add(c.getString(c.getColumnIndexOrThrow("filepath")));
				}
				while (c.moveToNext());
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			finally
			{
				c.close();
			}

			if (found.size() > 0)
			{
				al = found;
			}
		}

		return al;
	}
}
