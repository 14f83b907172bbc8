/*
 * Runs text searches against serialized handwriting ink indexes with the MyScript ink search
 * engine. The path-based search fetches a page's stored index blob from the stroke search content
 * provider and returns the matching occurrences. The byte-array overload only compares the global
 * match score with a threshold. Both hand the blob to getResult, which builds a Finder on the
 * engine that VoUtils provides for the language, runs it and returns it for the caller to read and
 * dispose.
 */
package com.samsung.android.snote.control.core.search.stroke;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.snote.control.core.search.SearcherConfig;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.inksearch.FindResult;
import com.zensatro.myscript.inksearch.Finder;
import com.zensatro.myscript.inksearch.Index;
import com.zensatro.myscript.inksearch.OccurrenceIterator;
import com.zensatro.myscript.inksearch.StringQuery;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class VoSearcher {

	private final Context mContext;
	private static final String TAG = VoSearcher.class.getSimpleName();

	public VoSearcher(Context context) {
		mContext = context;
	}

	/**
	 * Queries the stroke index provider for the given note path and page id
	 * and searches the stored index for the given text.
	 * 
	 * @param filePath
	 *            - search target note's file path
	 * @param pageId
	 *            - search target page's id
	 * @param searchText
	 *            - given search text
	 * @param language
	 *            - current language type (e.g. en_US)
	 * @return OccurrenceIterator if a item matched or NULL
	 */
	public Object search(String filePath, String pageId, String searchText, String language) {
		Cursor cursor = null;
		OccurrenceIterator occurrences = null;

		// Null or empty search text returns null before the provider is contacted.
		if ((searchText != null && searchText.equals("")) || searchText == null) {
			Log.w(TAG, "search(): invalid search text, quit the search");
			return occurrences;
		}

		// Every '%' in the path is replaced by its HTML numeric entity, and this rewritten path is
		// the value matched against file_path.
		String orignalPath = new String(filePath);
		if (orignalPath.contains("%")) {
			String newPath = orignalPath.replace("%", "&#37;");
			orignalPath = newPath;
		}

		ContentProviderClient providerClient = mContext.getContentResolver().acquireContentProviderClient(
				"samsung.strokesearch.provider.snote");

		try {
			String where = "file_path" + "=?";
			where += " AND " + "page_id" + "=?";
			String[] selectionArgs = new String[2];
			selectionArgs[0] = orignalPath;
			selectionArgs[1] = pageId;

			cursor = providerClient.query(SearcherConfig.URI_SNOTE_INDEX, null, where, selectionArgs, null);

			if (cursor != null) {

				// Only the first matching row is read; its index_data blob is the serialized index
				// searched below. No row or a null blob leaves the result null.
				if (cursor.moveToFirst()) {

					int byteIndex = cursor.getColumnIndex("index_data");
					byte[] index = cursor.getBlob(byteIndex);

					if (index != null) {
						Finder finder = getResult(searchText, index, language);
						FindResult result = finder.getResult();
						float globalScore = result.getGlobalScore();
						Log.i(TAG, " - search text:" + searchText + ", path:" + orignalPath + ", id:" + pageId);
						Log.i(TAG, " - global score: " + globalScore);
						occurrences = result.getOccurrences();

						// clean up objects
						finder.dispose();
						result.dispose();
					}
				}
			}
		} catch (RemoteException e) {
			Log.w(TAG, e.getMessage());
			return null;
		} finally {
			if ((cursor != null) && !(cursor.isClosed())) {
				cursor.close();
			}
			if (providerClient != null) {
				providerClient.release();
			}
		}

		return occurrences;
	}

	/**
	 * Search method with search string and byte array of index.
	 * 
	 * @param string
	 *            - given search text
	 * @param index
	 *            - serialized index data
	 * @param language
	 *            - current language type
	 * @param score
	 *            - minimum global score
	 * @return true if the global score is greater than the given score
	 */
	public boolean search(String string, byte[] index, String language, float score) {
		// Unlike the path-based search, this disposes the occurrences itself and keeps only the
		// score.
		Log.i(TAG, " search(String, byte[]) run!");
		
		Finder finder = getResult(string, index, language);
		FindResult result = finder.getResult();
		float globalScore = result.getGlobalScore();
		Log.i(TAG, " - search text:" + string);
		Log.i(TAG, " - global score: " + globalScore);
		OccurrenceIterator occurrences = result.getOccurrences();

		// clean up objects
		occurrences.dispose();
		finder.dispose();
		result.dispose();
		
		// The comparison is strict, so a global score equal to the threshold counts as no match.
		return globalScore > score;
	}
	
	/**
	 * Surrounds the search text with '*' wildcards, attaches that query and the index loaded from
	 * the blob to a new Finder, and runs it. It then disposes the query and the index and closes
	 * the stream. The returned Finder is still live, so the caller must dispose it after reading
	 * its result.
	 */
	private Finder getResult(String searchStr, byte[] index, String language) {
		ByteArrayInputStream stream = new ByteArrayInputStream(index);
		ReadableByteChannel byteChannel = Channels.newChannel(stream);
		// Getting the engine through the VoUtils singleton may rebuild that engine when the
		// language differs from the previous request.
		VoUtils voUtil = VoUtils.getInstance(mContext, language);
		Engine engine = voUtil.getEngine();

		Finder finder = Finder.create(engine);

		StringQuery stringQuery = StringQuery.create(engine, "*" + searchStr + "*", false, false, true);
		finder.attach(stringQuery);

		Index ikIndex = (Index) Index.load(engine, byteChannel);
		finder.attach(ikIndex);

		finder.run();

		stringQuery.dispose();
		ikIndex.dispose();
		try {
			byteChannel.close();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return finder;
	}
}
