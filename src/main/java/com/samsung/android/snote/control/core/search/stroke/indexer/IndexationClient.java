/*
 * Writes a page's stroke index to a content provider, inserting or updating depending on whether a
 * row exists for that page. handleIndex looks the row up by page id and file path. With no row it
 * inserts a full one; otherwise it updates either the index data or only the stroke text.
 * Optimizer and symbol lists are stored as Java-serialized bytes. Each call casts to StrokesSNote
 * and reaches the provider through its authority; a RemoteException is logged and the operation
 * dropped.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.search.SearcherConfig;
import com.samsung.android.snote.control.core.search.stroke.data.Strokes;
import com.samsung.android.snote.control.core.search.stroke.data.StrokesSNote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class IndexationClient{

    private final ContentResolver cr;
    /**
     * Holds the client of the operation in progress or of the latest queryUnindexed; each operation
     * acquires its own.
     */
    private ContentProviderClient client;

    public IndexationClient(Context context) {
        cr = context.getContentResolver();
    }

    public void handleIndex(byte[] index, Strokes strokes, String textStroke) {
        // A failed lookup counts as not new, so the update path runs for that page.
        if (isNew(strokes)) {
            Log.d(this, "handleIndex() snote insert");
            insertSNote(index, strokes, textStroke);
        } else {
            Log.d(this, "handleIndex() snote update");
            // A null index updates only stroke_text and timestamp, keeping the stored index,
            // language, optimizer and symbol data.
            if (index != null) {
                updateSNote(index, strokes, textStroke);
            } else {
                updateStrokeText(strokes, textStroke);
            }
        }
    }

    /** check whether there are index in DB */
    private boolean isNew(Strokes data) {
        boolean isNew = false;
        // The cast is unchecked, so any Strokes that is not a StrokesSNote throws
        // ClassCastException.
        final StrokesSNote strokeSNote = (StrokesSNote) data;
        Cursor cursor = null;
        try {
            final String whereStatement = "page_id=? AND file_path=?";
            final String[] whereVariable = {strokeSNote.getPageId(), strokeSNote.getNotePath()};

            client = cr.acquireContentProviderClient(data.getAuthority());
            if (client != null) {
                cursor = client.query(SearcherConfig.URI_SNOTE_PAGE_ID, null, whereStatement, whereVariable, null);
            }
            Log.d(this, "isNew() cursor " + cursor);
            // A null cursor leaves isNew false, the same result as finding a row.
            if (cursor != null && cursor.getCount() == 0) {
                isNew = true;
            }
        } catch (RemoteException e) {
            Log.w(this, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (client != null) {
                client.release();
                client = null;
            }
        }
        return isNew;
    }

    /**
     * Returns the provider's cursor of unindexed data for the caller to read and close, or null if
     * the provider is missing or the query threw RemoteException. The local cr shadows the resolver
     * field, hence this.cr.
     */
    public Cursor queryUnindexed() {
        Cursor cr = null;
        try {
            client = this.cr.acquireContentProviderClient("samsung.strokesearch.provider.snote");
            if (client != null) {
                cr = client.query(SearcherConfig.URI_UNINDEXED_DATA, null, null, null, null);
            }
        } catch(RemoteException e) {
            Log.w(this, e.getMessage());
        }
        return cr;
    }

    private void insertSNote(byte[] index, Strokes strokes, String textStroke) {
        final StrokesSNote strokesSNote = (StrokesSNote) strokes;

        byte[] optimizer = serializeToByteArray(strokesSNote.getOptimizedStrokeList());
        byte[] symbol = serializeToByteArray(strokesSNote.getSymbolList());
        byte[] symbolStroke = serializeToByteArray(strokesSNote.getSymbolStrokeList());

        final ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", System.currentTimeMillis());
        contentValues.put("file_path", strokesSNote.getNotePath());
        // Inserted rows never carry raw points: stroke_data is explicitly null.
        contentValues.put("stroke_data", (byte[])null);
        contentValues.put("index_data", index);
        contentValues.put("language", strokesSNote.getLanguage());
        contentValues.put("note_id", strokesSNote.getNoteId());
        contentValues.put("page_id", strokesSNote.getPageId());
        contentValues.put("optimizer_info", optimizer);
        contentValues.put("symbol", symbol);
        contentValues.put("symbol_info", symbolStroke);
        contentValues.put("stroke_text", textStroke);
        try {
            client = cr.acquireContentProviderClient(strokesSNote.getAuthority());
            if (client != null) {
                client.insert(SearcherConfig.URI_SNOTE_INDEX, contentValues);
            }
        } catch (RemoteException e) {
            Log.w(this, e.getMessage());
        } finally {
            if (client != null) {
                client.release();
                client = null;
            }
        }
    }

    private void updateSNote(byte[] index, Strokes strokes, String textStroke) {
        final StrokesSNote strokesSNote = (StrokesSNote) strokes;

        byte[] optimizer = serializeToByteArray(strokesSNote.getOptimizedStrokeList());
        byte[] symbol = serializeToByteArray(strokesSNote.getSymbolList());
        byte[] symbolInfo = serializeToByteArray(strokesSNote.getSymbolStrokeList());

        // Unlike insert, this leaves file_path, note_id, page_id and stroke_data unchanged, since
        // those identify the existing row.
        final ContentValues updateValues = new ContentValues();
        updateValues.put("timestamp", System.currentTimeMillis());
        updateValues.put("index_data", index);
        updateValues.put("language", strokesSNote.getLanguage());
        updateValues.put("optimizer_info", optimizer);
        updateValues.put("symbol", symbol);
        updateValues.put("symbol_info", symbolInfo);
        updateValues.put("stroke_text", textStroke);

        final String whereStatement = "file_path=? AND page_id=?";
        // The argument order follows this where clause, file path first, which is the reverse of
        // isNew's query.
        final String[] whereVariable = {strokesSNote.getNotePath(), strokesSNote.getPageId()};
        try {
            client = cr.acquireContentProviderClient(strokesSNote.getAuthority());
            if (client != null) {
                client.update(SearcherConfig.URI_SNOTE_INDEX, updateValues, whereStatement, whereVariable);
            }
        } catch (RemoteException e) {
            Log.w(this, e.getMessage());
        } finally {
            if (client != null) {
                client.release();
                client = null;
            }
        }
    }

    private void updateStrokeText(Strokes strokes, String textStroke) {
        final StrokesSNote strokesSNote = (StrokesSNote) strokes;

        final ContentValues updateValues = new ContentValues();
        updateValues.put("timestamp", System.currentTimeMillis());
        updateValues.put("stroke_text", textStroke);


        final String whereStatement = "file_path=? AND page_id=?";
        final String[] whereVariable = {strokesSNote.getNotePath(), strokesSNote.getPageId()};
        try {
            client = cr.acquireContentProviderClient(strokesSNote.getAuthority());
            if (client != null) {
                client.update(SearcherConfig.URI_SNOTE_INDEX, updateValues, whereStatement, whereVariable);
            }
        } catch (RemoteException e) {
            Log.w(this, e.getMessage());
        } finally {
            if (client != null) {
                client.release();
                client = null;
            }
        }
    }

    /**
     * Uses Java serialization, so reading these columns back needs the same list types. Returns
     * null if writing fails, and that null is then stored as the column value.
     */
    public static byte[] serializeToByteArray(Object object) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        byte[] serializedByte = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            serializedByte = byteArrayOutputStream.toByteArray();
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return serializedByte;
    }
}
