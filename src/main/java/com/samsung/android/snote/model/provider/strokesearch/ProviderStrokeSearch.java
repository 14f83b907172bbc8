/*
 * Content provider over the stroke-search table. Each uri is mapped to a match code through
 * UriMatcherStrokeSearch, and query, insert, update and delete are forwarded to a Storage object.
 * Inserts, and queries and updates on certain codes, drop any pending indexing run and schedule a
 * new one 2 seconds later on a Handler. A burst of such calls therefore leads to one indexing pass
 * after the last call. The indexer task, the context and the handler are static and shared by all
 * instances; delete cancels a running indexer before removing rows.
 */
package com.samsung.android.snote.model.provider.strokesearch;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.search.stroke.data.Strokes;
import com.samsung.android.snote.control.core.search.stroke.indexer.AbstractIndexer;
import com.samsung.android.snote.control.core.search.stroke.indexer.VoIndexer;

public class ProviderStrokeSearch extends ContentProvider
{
	/**
	 * Milliseconds between the last rescheduling call and the indexing run.
	 */
	private static final int			INDEXER_DELAY_TIME	= 2000;								// 2 seconds

	private static UriMatcherStrokeSearch	mUriMatcher;

	private Storage						mStorage;

	/**
	 * The current indexing task, or null; set by the timer runnable and cleared by delete.
	 */
	private static AbstractIndexer		mIndexer;
	private static Context				mContext;
	/**
	 * Bound to the looper of the thread that calls onCreate, so the delayed indexing runnables run
	 * on that thread.
	 */
	private static Handler				mIndexerHandler;

	@Override
	public boolean onCreate()
	{
		Log.d(this, "onCreate()");

		mUriMatcher = new UriMatcherStrokeSearch(-1);
		mUriMatcher.buildUriMatcher();

		mStorage = new Storage(getContext(), 1);
		mContext = getContext();
		mIndexerHandler = new Handler();

		return false;
	}

	@Override
	public String getType(Uri uri)
	{
		Log.i(this, "getType() " + uri.toString() + "," + mUriMatcher.getType(uri));
		return mUriMatcher.getType(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor = null;

		Log.d(this, "query() " + uri.toString() + "," + selection + "," + mUriMatcher.match(uri));

		// A uri with no matching code falls to default and returns a null cursor.
		switch (mUriMatcher.match(uri))
		{
		case 1003:
			cursor = mStorage.queryWholePaths();
			break;

		case 1006:
			// The pending run is removed before the read and posted again after it, which pushes
			// indexing back to 2 seconds after this query.
			endIndexerTimer();
			cursor = mStorage.queryIndex(selection, selectionArgs);
			startIndexerTimer();
			break;

		case 1009:
			cursor = mStorage.queryTextResult(selection, selectionArgs);
			break;

		case 1010:
			cursor = mStorage.queryWholeData(selection, selectionArgs);
			break;

		case 1013:
			cursor = mStorage.queryIsNew(selection, selectionArgs);
			break;

		case 1011:
			cursor = mStorage.queryUnindexed();
			break;

		case 1005:
			cursor = mStorage.queryOptimizerInfo(selection, selectionArgs);
			break;

		default:
			// Invalid Uri
			break;
		}

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Removing and then reposting the timer means repeated inserts keep delaying indexing
		// until 2 seconds after the last one.
		endIndexerTimer();

		Log.d(this, "insert() " + values + "," + this);

		// The uri is not checked; every insert goes into the one table.
		mStorage.insertIndex(values);

		Log.d(this, "insert() done");

		startIndexerTimer();
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		Log.d(this, "delete() " + uri.toString() + "," + selection + "," + mUriMatcher.match(uri));
		int count = 0;

		switch (mUriMatcher.match(uri))
		{
		// Code 1003 falls through to 1013, so both cancel the indexer and delete.
		case 1003:

		case 1013:
			AbstractIndexer indexer = mIndexer;
			if (indexer != null)
			{
				Log.w(this, "delete() : cancel AsyncTask for indexing");
				// The indexer is stopped and cleared before rows go, so the next timer run builds
				// a new indexer.
				indexer.cancel(true);
				mIndexer = null;
			}

			count = mStorage.delete(selection, selectionArgs);
			break;

		default:
			// Invalid Uri
			break;
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		Log.d(this, "update() " + uri.toString() + "," + selection + "," + mUriMatcher.match(uri) + ","
				+ (selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null));
		int count = 0;
		switch (mUriMatcher.match(uri))
		{
		case 1003:
			count = mStorage.update(values, selection, selectionArgs);
			break;

		case 1006:
		{
			count = mStorage.update(values, selection, selectionArgs);
			break;
		}
		// Only this code reschedules indexing; codes 1003 and 1006 update without touching the
		// timer.
		case 1014:
			endIndexerTimer();
			count = mStorage.update(values, selection, selectionArgs);
			startIndexerTimer();
			break;

		default:
			// Invalid Uri
			break;
		}

		return count;
	}

	private void startIndexerTimer()
	{
		Log.d(this, "startIndexerTimer " + mIndexerHandler);

		// The handler is null only before onCreate has run.
		if (mIndexerHandler != null)
		{
			mContext = getContext();
			mIndexerHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// A delete on a binder thread may clear mIndexer at any time, so it is read once.
					AbstractIndexer indexer = mIndexer;
					if (indexer != null)
					{
						Log.w("ProviderStrokeSearch", "startIndexerTimer " + indexer.isRunning());
					}

					// If an indexer is still running, all pending callbacks are dropped and no
					// second task starts. Otherwise a finished or missing indexer is replaced by a
					// new one built on the application context.
					if (indexer != null && indexer.isRunning())
					{
						mIndexerHandler.removeCallbacksAndMessages(null);
					}
					else
					{
						if (mIndexer != null)
						{
							Log.w("ProviderStrokeSearch", "startIndexerTimer make null");
							mIndexer = null;
						}

						Log.w("ProviderStrokeSearch", "run indexing");
						mIndexer = new VoIndexer(SNote.getInstance().getApplicationContext());
						// The task starts with an empty Strokes array as its arguments.
						mIndexer.execute(new Strokes[0]);
					}
				}
			}, INDEXER_DELAY_TIME);
		}
	}

	private void endIndexerTimer()
	{
		Log.d(this, "endIndexerTimer " + mIndexerHandler);
		if (mIndexerHandler != null)
		{
			// Passing null removes every pending runnable on this handler, not only the most
			// recent.
			mIndexerHandler.removeCallbacksAndMessages(null);
		}
	}

}
