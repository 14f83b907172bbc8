/*
 * Keeps a per-page stroke-search index in a content provider, using static methods that insert,
 * update, copy, delete and search rows keyed by file path and page id. Every method gets its own
 * ContentProviderClient from acquireClient and releases it in a finally block, so calls share no
 * state and need no set order. File paths are written and matched through VoUtils.escapePercent
 * and read back through unescapePercent, so callers pass and receive plain paths. RemoteException
 * is printed or logged and swallowed, so a failed call returns an empty or partial result instead
 * of throwing.
 */
package com.samsung.android.snote.library.recognition.search.index;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.data.NoteSearchEntry;
import com.samsung.android.snote.library.recognition.search.data.SearchProviderUris;
import com.samsung.android.snote.library.recognition.utils.VoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class SearchIndexDb {
	private static final String LOG_TAG = SearchIndexDb.class.getSimpleName();

	/**
	 * Reads every row of the index table and returns, for each unescaped file path, the page ids
	 * whose text or symbols hold all keywords in list. Example: keywords ["ab","x"] with
	 * stroke_text "Abc" and symbols ["x"] give n=2, which equals size, so the page is added; with
	 * symbols ["y"], n=1 and the page is skipped.
	 */
	public static Map<String, ArrayList<String>> searchNotes(final Context context, final ArrayList<String> list) {
		Logger.debug(SearchIndexDb.LOG_TAG, "searchSNote() list");
		final Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		final ContentProviderClient acquireClient = acquireClient(context);
		Cursor query = null;
		try {
			query = acquireClient.query(SearchProviderUris.INDEX_DATA_URI, null, null, null, null);
			if (query != null) {
				Logger.debug(SearchIndexDb.LOG_TAG, "searchSNote() " + query.getCount());
				if (query.moveToFirst()) {
					do {
						// Column indexes are looked up again on each row; stroke_text may be
						// missing (index -1), and then the page's text is treated as empty.
						final int columnIndex = query.getColumnIndex("page_id");
						final int columnIndex2 = query.getColumnIndex("file_path");
						final int columnIndex3 = query.getColumnIndex("symbol");
						final int columnIndex4 = query.getColumnIndex("stroke_text");
						String filePath = query.getString(columnIndex2);
						final String pageId = query.getString(columnIndex);
						final byte[] blob = query.getBlob(columnIndex3);
						String string;
						if (columnIndex4 >= 0) {
							string = query.getString(columnIndex4);
						}
						else {
							string = "";
						}
						// Rows whose path lies under the private storage directory are skipped
						// while that storage is not mounted.
						if (!filePath.contains(VoUtils.getPrivateStorageDir(context)) || VoUtils.isPrivateStorageMounted(context)) {
							ArrayList<String> list3;
							if (blob != null) {
								// The symbol blob is deserialized into a list of strings; a null
								// blob leaves no symbols, so only the text can match.
								list3 = (ArrayList<String>) VoUtils.deserialize(blob);
							}
							else {
								list3 = null;
							}
							// A page matches only if every keyword is found in its text or its symbols
							final int size = list.size();
							// An empty keyword list gives size 0 and n 0, so every row that passes
							// the storage check matches; a null keyword is never counted, so it
							// keeps every page from matching.
							int n = 0;
							for (final String s : list) {
								if (s != null && string != null) {
									String str = s;
									// '%' in a keyword is rewritten as "&#37;" before both the
									// text and the symbol comparisons, so the keyword is compared
									// in that form.
									if (str.contains("%")) {
										str = str.replace("%", "&#37;");
									}
									// The text comparison lower-cases both sides with the default
									// locale, while the symbol comparison below uses exact,
									// case-sensitive equals.
									if (string.toLowerCase(Locale.getDefault()).contains(str.toLowerCase(Locale.getDefault()))) {
										Logger.debug(SearchIndexDb.LOG_TAG, "searchSNote() matched! " + filePath);
										Logger.debug(SearchIndexDb.LOG_TAG, "searchSNote() matched! " + pageId);

										++n;
									}
									else {
										if (list3 == null) {
											continue;
										}
										final Iterator<String> iterator = list3.iterator();
										while (iterator.hasNext()) {
											final String next = iterator.next();
											Logger.debug(SearchIndexDb.LOG_TAG, "searchSNote() list symbol: " + next + "," + str);
											if (next != null && next.equals(str)) {
												++n;
												// Stopping at the first equal symbol counts each
												// keyword at most once, so n can never exceed size.
												break;
											}
										}
									}
								}
							}
							if (size == n) {
								// Keys are unescaped paths, so pages stored under one path are
								// grouped in one list in cursor order.
								filePath = VoUtils.unescapePercent(filePath);
								if (map.get(filePath) == null) {
									map.put(filePath, new ArrayList<String>());
								}
								final ArrayList<String> list4 = map.get(filePath);
								if (list4 != null) {
									list4.add(pageId);
								}
							}
						}
					} while (query.moveToNext());
				}
			}
		} catch (RemoteException ex2) {
			ex2.printStackTrace();
		} finally {
			if (query != null && !query.isClosed()) {
				query.close();
			}
			acquireClient.release();
		}

		Logger.debug(SearchIndexDb.LOG_TAG, "searchSNote() resultMap size" + map.size());
		// The analytics event is logged even when the map is empty or the query failed.
		Analytics.logEvent(context, "ST01");
		return map;
	}

	/**
	 * Deletes every row stored for the file path s; the path is escaped so it matches the stored
	 * form.
	 */
	public static void deleteNote(final Context context, final String s) {
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			final int delete = acquireClient.delete(SearchProviderUris.FILE_PATH_URI, "file_path=?", new String[] { VoUtils.escapePercent(s) });
			Logger.info(SearchIndexDb.LOG_TAG, "delete note " + s + ", " + delete);
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
		finally {
			acquireClient.release();
		}
	}

	/**
	 * Deletes only the rows whose file path is s and whose page id is s2.
	 */
	public static void deletePage(final Context context, final String s, final String s2) {
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			final String[] selectionArgs = { VoUtils.escapePercent(s), s2 };
			final int delete = acquireClient.delete(SearchProviderUris.FILE_PATH_URI, "file_path=? AND page_id=?", selectionArgs);
			Logger.info(SearchIndexDb.LOG_TAG, "delete page " + s + ", " + s2 + ", " + delete);
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
		finally {
			acquireClient.release();
		}
	}

	/**
	 * Inserts the page when no row has its page id and path; otherwise replaces its stroke data,
	 * language and timestamp and marks it unindexed.
	 */
	public static void upsertPage(final Context context, final NoteSearchEntry noteSearchEntry) {
		Cursor query = null;
		boolean b = false;
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			// This lookup escapes the file path the same way insertPage stores it through
			// escapePercent.
			final String[] selectionArgs = { noteSearchEntry.pageId, VoUtils.escapePercent(noteSearchEntry.filePath) };
			query = acquireClient.query(SearchProviderUris.PAGE_ID_URI, null, "page_id=? AND file_path=?", selectionArgs, null);
			// A null cursor or a RemoteException leaves b false, so the method takes the update
			// branch, which changes nothing when no row exists.
			if (query != null && query.getCount() == 0) {
				b = true;
			}
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
		finally {
			if (query != null && !query.isClosed()) {
				query.close();
			}
			acquireClient.release();
		}
		// The lookup client is already released here; insertPage, insertEmptyRow and the update
		// branch each acquire their own.
		if (b) {
			insertPage(context, noteSearchEntry);
			// After a new page is inserted, one more row with no values is added to the index
			// table.
			insertEmptyRow(context);
		}
		else {
			final ContentProviderClient acquireClient2 = acquireClient(context);
			try {
				final String[] selectionArgs2 = { noteSearchEntry.pageId, VoUtils.escapePercent(noteSearchEntry.filePath) };
				final byte[] serialize = VoUtils.serialize(noteSearchEntry.strokeData);
				final ContentValues contentValues = new ContentValues();
				contentValues.put("timestamp", System.currentTimeMillis());
				contentValues.put("stroke_data", serialize);
				contentValues.put("stroke_text", "##unindexed##");
				// Only index_data is cleared; note_id, symbol and the other index columns of the
				// row keep their values.
				contentValues.putNull("index_data");
				contentValues.put("language", noteSearchEntry.language);
				acquireClient2.update(SearchProviderUris.NOTE_UPDATED_URI, contentValues, "page_id=? AND file_path=?", selectionArgs2);
			}
			catch (RemoteException ex2) {
				ex2.printStackTrace();
			}
			finally {
				acquireClient2.release();
			}
		}
	}

	/**
	 * Inserts a row with an empty ContentValues, so every column gets whatever default the
	 * provider gives it.
	 */
	public static void insertEmptyRow(final Context context) {
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			acquireClient.insert(SearchProviderUris.INDEX_DATA_URI, new ContentValues());
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
		finally {
			acquireClient.release();
		}
	}

	/**
	 * Writes a full new row with the unindexed marker and no index data, without first checking
	 * for an existing row; upsertPage does that check before calling it.
	 */
	public static void insertPage(final Context context, final NoteSearchEntry noteSearchEntry) {
		final byte[] serialize = VoUtils.serialize(noteSearchEntry.strokeData);
		final ContentValues contentValues = new ContentValues();
		contentValues.put("timestamp", System.currentTimeMillis());
		contentValues.put("file_path", VoUtils.escapePercent(noteSearchEntry.filePath));
		contentValues.put("stroke_data", serialize);
		contentValues.put("stroke_text", "##unindexed##");
		contentValues.put("language", noteSearchEntry.language);
		contentValues.put("note_id", noteSearchEntry.noteId);
		contentValues.put("page_id", noteSearchEntry.pageId);
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			acquireClient.insert(SearchProviderUris.INDEX_DATA_URI, contentValues);
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
		finally {
			acquireClient.release();
		}
	}

	/**
	 * Moves every row stored under the old path s2 to the new path s; both paths are escaped to
	 * match the stored form.
	 */
	public static void updateNotePath(final Context context, final String s, final String s2) {
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			final String[] selectionArgs = { VoUtils.escapePercent(s2) };
			final ContentValues contentValues = new ContentValues();
			contentValues.put("file_path", VoUtils.escapePercent(s));
			final int update = acquireClient.update(SearchProviderUris.FILE_PATH_URI, contentValues, "file_path=?", selectionArgs);
			Logger.info(SearchIndexDb.LOG_TAG, "update path " + s2 + "-> " + s + ", count: " + update);
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
		finally {
			acquireClient.release();
		}
	}

	/**
	 * Clears all index columns and sets the unindexed marker on rows whose reserved_text is null
	 * or empty; rows with any other reserved_text keep their index, and stroke_data is never
	 * touched.
	 */
	public static void resetIndex(final Context context) {
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			final String[] selectionArgs = { "" };
			final ContentValues contentValues = new ContentValues();
			contentValues.putNull("index_data");
			contentValues.putNull("optimizer_info");
			contentValues.putNull("symbol_info");
			contentValues.putNull("symbol");
			contentValues.put("stroke_text", "##unindexed##");
			final int update = acquireClient.update(SearchProviderUris.INDEX_DATA_URI, contentValues, "reserved_text IS NULL or reserved_text=?", selectionArgs);
			Logger.debug(SearchIndexDb.LOG_TAG, "updated Index , count: " + update);
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
		}
		finally {
			acquireClient.release();
		}
	}

	/**
	 * Copies each row of the note at path s to a new row under path str, with the same note id,
	 * page id, language and stroke data. Unlike insertPage, the copy keeps the source's
	 * index_data, symbol, optimizer_info and symbol_info.
	 */
	public static void copyNoteIndex(final Context context, final String s, final String str) {
		final Cursor queryNoteRows = queryNoteRows(context, s);
		if (queryNoteRows != null && queryNoteRows.moveToFirst()) {
			do {
				final int columnIndex = queryNoteRows.getColumnIndex("index_data");
				final int columnIndex2 = queryNoteRows.getColumnIndex("note_id");
				final int columnIndex3 = queryNoteRows.getColumnIndex("page_id");
				final int columnIndex4 = queryNoteRows.getColumnIndex("stroke_data");
				final int columnIndex5 = queryNoteRows.getColumnIndex("symbol");
				final int columnIndex6 = queryNoteRows.getColumnIndex("optimizer_info");
				final int columnIndex7 = queryNoteRows.getColumnIndex("symbol_info");
				final int columnIndex8 = queryNoteRows.getColumnIndex("language");
				final int columnIndex9 = queryNoteRows.getColumnIndex("stroke_text");
				final String string = queryNoteRows.getString(columnIndex2);
				final String string2 = queryNoteRows.getString(columnIndex3);
				final String string3 = queryNoteRows.getString(columnIndex8);
				final byte[] blob = queryNoteRows.getBlob(columnIndex);
				final byte[] blob2 = queryNoteRows.getBlob(columnIndex6);
				final byte[] blob3 = queryNoteRows.getBlob(columnIndex5);
				final byte[] blob4 = queryNoteRows.getBlob(columnIndex7);
				final byte[] blob5 = queryNoteRows.getBlob(columnIndex4);
				String string4 = "";
				// If the stroke_text column is missing, the copy gets an empty string.
				if (columnIndex9 >= 0) {
					string4 = queryNoteRows.getString(columnIndex9);
				}
				final ContentValues contentValues = new ContentValues();
				contentValues.put("timestamp", System.currentTimeMillis());
				contentValues.put("file_path", VoUtils.escapePercent(str));
				contentValues.put("stroke_data", blob5);
				contentValues.put("index_data", blob);
				contentValues.put("language", string3);
				contentValues.put("note_id", string);
				contentValues.put("page_id", string2);
				contentValues.put("optimizer_info", blob2);
				contentValues.put("symbol", blob3);
				contentValues.put("symbol_info", blob4);
				// The copied stroke_text goes through escapePercent before it is stored.
				contentValues.put("stroke_text", VoUtils.escapePercent(string4));
				// A separate client is acquired and released for each copied row.
				final ContentProviderClient acquireClient = acquireClient(context);
				try {
					acquireClient.insert(SearchProviderUris.INDEX_DATA_URI, contentValues);
				}
				catch (RemoteException ex) {
					Logger.error(SearchIndexDb.LOG_TAG, ex.getMessage());
				}
				finally {
					acquireClient.release();
				}
			} while (queryNoteRows.moveToNext());
		}
		// The cursor from queryNoteRows is closed here, once all rows are copied.
		if (queryNoteRows != null && !queryNoteRows.isClosed()) {
			queryNoteRows.close();
		}
	}

	/**
	 * Returns an open cursor over all rows for the escaped path s, or null on RemoteException; the
	 * caller must close it.
	 */
	private static Cursor queryNoteRows(final Context context, final String s) {
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			return acquireClient.query(SearchProviderUris.WHOLE_URI, (String[])null, "file_path=?", new String[] { VoUtils.escapePercent(s) }, (String)null);
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
			return null;
		}
		finally {
			acquireClient.release();
		}
	}

	/**
	 * Returns each distinct unescaped file path in the order the provider returns them; a
	 * duplicate is removed by a linear list.contains scan.
	 */
	public static ArrayList<String> getNotePaths(final Context context) {
		final ArrayList<String> list = new ArrayList<String>();
		final ContentProviderClient acquireClient = acquireClient(context);
		Cursor query = null;
		try {
			query = acquireClient.query(SearchProviderUris.FILE_PATH_URI, null, null, null, null);
			if (query != null) {
				if (query.moveToFirst()) {
					do {
						final String unescapePercent = VoUtils.unescapePercent(query.getString(query.getColumnIndex("file_path")));
						if (!list.contains(unescapePercent)) {
							list.add(unescapePercent);
						}
					} while (query.moveToNext());
				}
			}
		} catch (RemoteException ex2) {
			ex2.printStackTrace();
		} finally {
			if (query != null) {
				query.close();
			}
			acquireClient.release();
		}
		return list;
	}

	/**
	 * Groups page ids by unescaped file path; unlike getNotePaths, duplicate page ids are kept.
	 */
	public static Map<String, ArrayList<String>> getPageIdsByFilePath(final Context context) {
		Cursor query = null;
		final Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		final ContentProviderClient acquireClient = acquireClient(context);
		try {
			query = acquireClient.query(SearchProviderUris.FILE_PATH_URI, null, null, null, null);
			if (query != null) {
				if (query.moveToFirst()) {
					do {
						final String unescapePercent = VoUtils.unescapePercent(query.getString(query.getColumnIndex("file_path")));
						final String string = query.getString(query.getColumnIndex("page_id"));
						if (map.get(unescapePercent) == null) {
							map.put(unescapePercent, new ArrayList<String>());
						}
						final ArrayList<String> list = map.get(unescapePercent);
						if (list != null) {
							list.add(string);
						}
					} while (query.moveToNext());
				}
			}
		} catch (RemoteException ex2) {
			ex2.printStackTrace();
		} finally {
			if (query != null) {
				query.close();
			}
			acquireClient.release();
		}

		Logger.debug(SearchIndexDb.LOG_TAG, "queryWholeFilePathPageId() resultMap size" + map.size());
		return map;
	}

	/**
	 * Gets a client for the stroke-search provider authority from the content resolver; every
	 * caller releases it in its own finally block.
	 */
	private static ContentProviderClient acquireClient(final Context context) {
		return context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
	}
}
