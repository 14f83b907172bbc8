package com.samsung.android.snote.library.recognition.search.index;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.RemoteException;

import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.data.NoteIndexData;
import com.samsung.android.snote.library.recognition.search.data.SearchProviderUris;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes the searchable data of note pages (file path, note id, page id,
 * index data, language, and text) to the search content provider.
 * 
 */
public final class IndexWriter {

	/**
	 * client is a shared field that each method reacquires and releases, so one IndexWriter must
	 * not be used from several threads at once.
	 */
	private final ContentResolver resolver;
	private ContentProviderClient client;
	private Context context;

	public IndexWriter(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	/**
	 * Persists the current intermediate index of a page. We would overwrite if
	 * the currently provided pair (file path and page id) exists in the
	 * database.
	 * 
	 * @param data
	 *            the index data to store
	 * @param note
	 *            an object that holds all necessary information to be
	 *            persisted into the storage
	 * @param fulltext
	 *            recognized text of the strokes
	 */
	public final void writeIndex(byte[] data, NoteIndexData note, String fulltext) {
		// define common members
		final long timestamp;
		byte[] optimizerInfo;
		byte[] symbol;
		byte[] symbolInfo;

		// Any query failure leaves isNewPage false, so the update path is taken.
		final boolean isNew = isNewPage(note);
		if (isNew) {
			Logger.debug(this, "handleIndex() snote insert");
			// stroke index file string
			optimizerInfo = serialize(note.getSymbolIds());
			symbol = serialize(note.getSymbols());
			symbolInfo = serialize(note.getSymbolInfoIds());
			// make content values instance
			final ContentValues contentValues = new ContentValues();
			timestamp = System.currentTimeMillis();
			contentValues.put("timestamp", timestamp);
			contentValues.put("file_path", note.getNotePath());
			contentValues.put("stroke_data", (byte[]) null);
			contentValues.put("index_data", data);
			contentValues.put("language", note.getLanguage());
			contentValues.put("note_id", note.getNoteId());
			contentValues.put("page_id", note.getPageId());
			contentValues.put("optimizer_info", optimizerInfo);
			contentValues.put("symbol", symbol);
			contentValues.put("symbol_info", symbolInfo);
			contentValues.put("stroke_text", fulltext);
			// A fixed marker is stored in reserved_text on both insert and update.
			contentValues.put("reserved_text", "SNote40");
			// insert data into database
			try {
				// If the authority is unknown, acquire returns null and both insert and release
				// are skipped.
				client = resolver.acquireContentProviderClient(note.getAuthority());
				if (client != null)
					client.insert(SearchProviderUris.INDEX_DATA_URI, contentValues);
				else
					Logger.error(this, "no provider for " + note.getAuthority());
			} catch (RemoteException e) {
				Logger.error(this, e.getMessage());
			} finally {
				if (client != null)
					client.release();
			}
		} else {
			// file path and page id identify the existing row

			/* stroke index file string */
			optimizerInfo = serialize(note.getSymbolIds());
			symbol = serialize(note.getSymbols());
			symbolInfo = serialize(note.getSymbolInfoIds());
			// make content values instance
			final ContentValues contentValues = new ContentValues();
			timestamp = System.currentTimeMillis();
			contentValues.put("timestamp", timestamp);
			contentValues.put("stroke_data", (byte[]) null);
			contentValues.put("index_data", data);
			contentValues.put("language", note.getLanguage());
			contentValues.put("optimizer_info", optimizerInfo);
			contentValues.put("symbol", symbol);
			contentValues.put("symbol_info", symbolInfo);
			contentValues.put("stroke_text", fulltext);
			contentValues.put("reserved_text", "SNote40");
			// Matches the same pair that isNewPage queries, with the order swapped.
			final String whereClause = "file_path=? AND page_id=?";
			final String[] whereArgs = { note.getNotePath(), note.getPageId() };
			try {
				client = resolver.acquireContentProviderClient(note.getAuthority());
				if (client != null)
					client.update(SearchProviderUris.INDEX_DATA_URI, contentValues, whereClause, whereArgs);
				else
					Logger.error(this, "no provider for " + note.getAuthority());
			} catch (RemoteException e) {
				Logger.error(this, e.getMessage());
			} finally {
				if (client != null)
					client.release();
			}
			// broadcast the refresh message
			Intent intent = new Intent();
			intent.setAction("com.samsung.android.snote.control.ui.filemanager.search.refresh");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Checks to see if a particular page is already in our database or not (if
	 * found, then that note page is regarded as 'updated').
	 * 
	 * @param note
	 *            The given note page object
	 * @return Whether or not the page is not yet in the store
	 */
	private boolean isNewPage(NoteIndexData note) {
		boolean newPage = false;

		final String selection = "page_id=? AND file_path=?";
		final String[] selectionArgs = { note.getPageId(), note.getNotePath() };
		Cursor cursor = null;
		try {
			client = resolver.acquireContentProviderClient(note.getAuthority());
			if (client != null)
				cursor = client.query(SearchProviderUris.PAGE_ID_URI, null, selection,
						selectionArgs, null);

			Logger.debug(this, "isNew() cursor " + cursor);
			// A null cursor counts as not new.
			if (cursor != null && cursor.getCount() == 0) // nothing found
				newPage = true;
		} catch (RemoteException e) {
			Logger.error(this, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (client != null)
				client.release();
		}

		return newPage;
	}

	/**
	 * Queries all the unindexed note files.
	 * 
	 * @return Cursor over the unindexed notes, or null on failure.
	 */
	public final Cursor queryAllNotes() {
		Cursor cursor = null;
		try {
			// Uses a hard-coded authority rather than the note's authority.
			client = resolver.acquireContentProviderClient("samsung.strokesearch.provider.snote");
			if (client != null)
				cursor = client.query(SearchProviderUris.UNINDEXED_URI, null, null, null, null);
		} catch (RemoteException e) {
			Logger.error(this, e.getMessage());
		} finally {
			if (client != null)
				client.release();
		}
		// The caller owns the cursor and must close it.
		return cursor;
	}

	/**
	 * Helper method to serialize any object data.
	 * 
	 * @param o
	 *            object which there is a need for serialization
	 * @return blob data resulted from serialization process
	 */
	private static byte[] serialize(Object o) {
		byte[] data = null;
		ObjectOutputStream out = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			out = new ObjectOutputStream(bos);
			out.writeObject(o);
			// The bytes are taken before close. ObjectOutputStream buffers its output, so this
			// relies on writeObject having flushed everything already.
			data = bos.toByteArray();
			out.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

}
