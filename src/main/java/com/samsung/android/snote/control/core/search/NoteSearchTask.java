/*
 * Runs one prepared SQL search on a background thread and sorts its rows into note, page or other
 * results by the search type given at construction. readResult turns each row into a FileInfo. The
 * task checks the shared SearchResultNotifier's isDone flag before each row, so a cancel drops
 * everything gathered. When finished it reports its list through the notifier and removes its type
 * from the notifier's pending ids. Once no ids remain, it sends the final event 2.
 */
package com.samsung.android.snote.control.core.search;

import android.database.Cursor;
import android.os.AsyncTask;

import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NoteSearchTask extends AsyncTask<DateRangeFilter, Integer, Void>
{
	/**
	 * One of 1 (notes), 2 (pages) or 4 (others); it picks both the row mapping in readResult and
	 * the event sent when done.
	 */
	private final int searchType;

	private List<FileInfo> noteResults = new ArrayList<FileInfo>();

	private List<FileInfo> pageResults= new ArrayList<FileInfo>();

	private List<FileInfo> otherResults = new ArrayList<FileInfo>();

	/**
	 * Shared with the other search tasks: it supplies the database, the cancel flag and the
	 * pending id list.
	 */
	final SearchResultNotifier notifier;

	private final String sql;

	public NoteSearchTask(SearchResultNotifier notifier, String sql, final int searchType)
	{
		super();

		this.notifier = notifier;
		Logger.info(this, "NoteSearchTask() create");
		this.sql = sql;
		this.searchType = searchType;
	}

	@Override
	protected final Void doInBackground(DateRangeFilter... params)
	{
		FileInfo result;

		Logger.info(this, "doInBackground start :" + System.currentTimeMillis());
		// params[0] must be present: it is read as the filter for every row.
		Cursor mms = notifier.database.readableDb.rawQuery(sql, null);

		if (mms != null)
		{
			if (mms.moveToFirst())
			{
				do
				{
					// Checked before each row so a cancel stops the scan at once; the cursor is
					// closed and all lists are cleared without reporting anything.
					if (notifier.isDone)
					{
						mms.close();
						clearResults();

						return null;
					}

					result = readResult(params[0], searchType, mms);

					if (result != null)
					{
						// 1: notes, 2: pages, 4: others
						switch (searchType)
						{
							case 1:
							{
								String fPath = result.mimeType;

								// A favorite note is kept only if its path contains the label;
								// label "trip" drops a favorite at /notes/work.spd but keeps
								// /notes/trip.spd. Non-favorites, and any note when the label is
								// empty, are always kept.
								if (result.favorite && params[0].label != null && !params[0].label.isEmpty()
										&& !fPath.contains(params[0].label))
								{
									break;
								}
								noteResults.add(result);

								break;
							}

							case 2:
								pageResults.add(result);

								break;

							case 4:

								otherResults.add(result);

								break;
						}
					}
				}
				while (mms.moveToNext());
			}
		}

		if (mms != null)
		{
			mms.close();
		}
		Logger.info(this, "doInBackground end :" + System.currentTimeMillis());

		if (notifier.isDone)
		{
			mms.close();
			clearResults();
		}
		else
		{
			// Events 3, 4 and 5 carry the note, page and other lists; removing the id marks this
			// type as finished.
			switch (searchType)
			{
				case 1:
					notifier.sendResult(3, noteResults);
					notifier.pendingTaskIds.remove(Integer.valueOf(1));
					break;
				case 2:
					notifier.sendResult(4, pageResults);
					notifier.pendingTaskIds.remove(Integer.valueOf(2));
					break;
				case 4:
					notifier.sendResult(5, otherResults);
					notifier.pendingTaskIds.remove(Integer.valueOf(4));
					break;
			}


			// Whichever task removes the last id sends event 2, which also clears the notifier's
			// isRunning flag.
			if (notifier.pendingTaskIds.isEmpty())
			{
				notifier.sendResult(2, null);
			}
		}
		return null;
	}

	/**
	 * Builds a result from the current cursor row, or returns null if the row is skipped.
	 */
	private static FileInfo readResult(DateRangeFilter filter, int type, Cursor cursor)
	{
		FileInfo result = new FileInfo();
		result.searchKeyword = filter.label;
		result.searchType = type;

		// Folder rows are skipped for type 1. For other types the page time is divided by 1000, so
		// 1500000 becomes 1500, and a tag only counts when its text is non-empty.
		if (type == 1)
		{
			if (cursor.getInt(cursor.getColumnIndex("IsFolder")) > 0)
			{
				return null;
			}
			result.modifiedTime = cursor.getLong(cursor.getColumnIndex("modified_time_note_alias"));
			result.hasTag = cursor.getInt(cursor.getColumnIndex("HasTag")) > 0;
		}
		else
		{
			result.pageIndex = cursor.getInt(cursor.getColumnIndex("page_index_alias"));
			result.modifiedTime = cursor.getLong(cursor.getColumnIndex("modified_time_page_alias"));
			result.modifiedTime /= 1000L;
			String tag = cursor.getString(cursor.getColumnIndex("tag"));
			result.hasTag = cursor.getInt(cursor.getColumnIndex("HasTag")) > 0 && tag != null && !tag.isEmpty();
			if (type == 2)
			{
				result.extraInfo = new HashMap<String, String>();
				String indexColor = cursor.getString(cursor.getColumnIndexOrThrow("index_color"));
				result.extraInfo.put("index_color", indexColor);
			}
		}

		result.mimeType = cursor.getString(cursor.getColumnIndex("path"));
		result.thumbnailName = cursor.getString(cursor.getColumnIndex("thumbnailpath"));
		String thumbnailPath = result.thumbnailName;
		// Keep only the file name of the thumbnail, without folder and extension
		result.thumbnailName = thumbnailPath == null ? null
				: thumbnailPath.substring(thumbnailPath.lastIndexOf("/") + 1,
						thumbnailPath.lastIndexOf(".") > thumbnailPath.lastIndexOf("/")
								? thumbnailPath.lastIndexOf(".") : thumbnailPath.length());
		// Rows without a thumbnail path are dropped. The name keeps the text between the last
		// slash and a later dot: /a/b/x.png gives x, and /a/b.c/x also gives x.
		if (result.thumbnailName == null)
		{
			return null;
		}

		result.name = cursor.getString(cursor.getColumnIndex("name"));
		result.appName = cursor.getString(cursor.getColumnIndex("app_name"));
		result.coverType = cursor.getInt(cursor.getColumnIndex("CoverType"));
		result.favorite = cursor.getInt(cursor.getColumnIndex("IsLocked")) > 0;
		result.hasFavorites = cursor.getInt(cursor.getColumnIndex("HasFavorites")) > 0;
		result.hasVoiceRecord = cursor.getInt(cursor.getColumnIndex("HasVoiceRecord")) > 0;

		return result;
	}

	/**
	 * Empties and nulls all three lists, so a cancelled task releases what it gathered.
	 */
	private void clearResults()
	{
		if (noteResults != null)
		{
			noteResults.clear();
			noteResults = null;
		}
		if (pageResults!= null)
		{
			pageResults.clear();
			pageResults= null;
		}
		if (otherResults != null)
		{
			otherResults.clear();
			otherResults = null;
		}
	}
}
