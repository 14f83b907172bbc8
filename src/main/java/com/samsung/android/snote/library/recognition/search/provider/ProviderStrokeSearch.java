/*
 * ContentProvider over the stroke-search table, where StrokeSearchUriMatcher turns each URI into a
 * code that selects one StrokeSearchDatabase call. Index-data queries, note-updated updates and
 * inserts without a file_path cancel every pending indexer timer, do their work, then post a new
 * IndexerTimerTask 800 ms later. A burst of such calls therefore starts indexing only after 800 ms
 * of quiet. Deletes cancel a running indexer and clear the static indexTask. indexTask and handler
 * are static and shared with IndexerTimerTask.
 */
package com.samsung.android.snote.library.recognition.search.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import com.samsung.android.snote.library.util.Logger;
import com.samsung.android.snote.library.recognition.search.index.IndexTask;

public class ProviderStrokeSearch extends ContentProvider {
    private StrokeSearchDatabase database;

    /**
     * Last indexer started by IndexerTimerTask, or null before the first run and after a delete
     * cancels it.
     */
    static IndexTask indexTask = null;
    /**
     * Created in onCreate, so it is bound to the looper of the thread that ran onCreate; while it
     * is null, scheduling and cancelling do nothing.
     */
    static Handler handler = null;

    private static StrokeSearchUriMatcher uriMatcher = null;

    @Override
    public boolean onCreate() {
        Logger.verbose(this, "onCreate()");
        // The code argument is ignored by the constructor; the root stays NO_MATCH, and addUris
        // must run before any match.
        uriMatcher = new StrokeSearchUriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addUris();
        database = new StrokeSearchDatabase(getContext(), 2);

        handler = new Handler();

        return false;
    }

    @Override
    public String getType(Uri uri) {
        // An unknown URI makes getType throw IllegalArgumentException, already inside this log
        // line.
        Logger.fine(this, "getType() " + uri.toString() + "," + uriMatcher.getType(uri));
        return uriMatcher.getType(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        Logger.detail(this, "query() " + uri.toString() + "," + selection + "," + uriMatcher.match(uri));

        // Codes with no case here, such as SEARCH_ID_FOR_ID or SEARCH_ID_TIMESTAMP, leave the
        // cursor null; a query method that hits an SQLException also returns null.
        switch (uriMatcher.match(uri)) {
            case StrokeSearchUriMatcher.SEARCH_ID_FILEPATH: {
                // "file_path" and "page_id" of all rows
                cursor = database.queryFilePaths();
                break;
            }

            case StrokeSearchUriMatcher.SEARCH_ID_UNINDEXED: {
                // rows still waiting for indexing
                cursor = database.queryUnindexed();
                break;
            }
            
            case StrokeSearchUriMatcher.SEARCH_ID_PAGEID: {
                // "_id" of the matching rows
                cursor = database.queryIds(selection, selectionArgs);
                break;
            }

            case StrokeSearchUriMatcher.SEARCH_ID_WHOLE: {
                // all recognition data of the matching rows at a time
                cursor = database.queryStrokeData(selection, selectionArgs);
                break;
            }

            case StrokeSearchUriMatcher.SEARCH_ID_OPTIMIZER_INFO: {
                cursor = database.queryOptimizerInfo(selection, selectionArgs);
                break;
            }

            case StrokeSearchUriMatcher.SEARCH_ID_INDEX_DATA: {
                // Cancelling before the read and scheduling after it pushes the indexer start back
                // by 800 ms on every index-data query.
                cancelIndexer();

                // get "index_data" of the matching rows
                cursor = database.queryPageIndex(selection, selectionArgs);

                scheduleIndexer();
                break;
            }

            case StrokeSearchUriMatcher.SEARCH_ID_STROKE_TEXT: {
                // query "symbol" data of the matching rows
                cursor = database.querySymbols(selection, selectionArgs);
                break;
            }
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values without file_path are not written at all; they only restart the indexer timer.
        // Values with file_path go straight into the "snote" table and leave the timer alone.
        if (!values.containsKey(StrokeSearchDatabase.SYMBOL_KEY_FILEPATH)) {
            cancelIndexer();
        }

        if (values.containsKey(StrokeSearchDatabase.SYMBOL_KEY_FILEPATH)) {
            Logger.detail(this, "insert() " + values + "," + this + ", " + uri.toString());
            this.database.database.insert("snote", null, values);
            Logger.verbose(this, "insert() done");
        }

        if (!values.containsKey(StrokeSearchDatabase.SYMBOL_KEY_FILEPATH)) {
            scheduleIndexer();
        }

        // No row URI is returned, even after a successful insert.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.detail(this, "delete() " + uri.toString() + "," + selection + "," + uriMatcher.match(uri));
        int count = 0;

        // Only file-path and page-id URIs delete rows; every other code returns 0.
        switch (uriMatcher.match(uri)) {
            case StrokeSearchUriMatcher.SEARCH_ID_FILEPATH:
            case StrokeSearchUriMatcher.SEARCH_ID_PAGEID: {

                // cancel a running indexer before rows are removed
                IndexTask task = indexTask;
                if (task != null) {
                    Logger.error(this, "delete() : cancel AsyncTask for indexing");
                    // The field is cleared after cancel(true), so the next timer starts a fresh
                    // indexer instead of finding this one. Pending timers are not removed here and
                    // may still fire.
                    task.cancel(true);
                    indexTask = null;
                }

                // delete selected rows from DB
                count = this.database.deleteRows(selection, selectionArgs);
                break;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A non-null selectionArgs must have at least one entry, because this log line reads its
        // first element.
        Logger.detail(this, "update() " + uri.toString() + "," + selection + "," + uriMatcher.match(uri) + "," + (selectionArgs != null ? selectionArgs[0] : null));
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case StrokeSearchUriMatcher.SEARCH_ID_NOTE_UPDATED: {
                // when the note is updated, cancel indexer
                cancelIndexer();

                // The count is -1 when updateRows hits an SQLException.
                count = this.database.updateRows(values, selection, selectionArgs);

                scheduleIndexer();
                break;
            }
            // Index-data and file-path updates write rows without touching the indexer timer.
            case StrokeSearchUriMatcher.SEARCH_ID_INDEX_DATA: {
                count = this.database.updateRows(values, selection, selectionArgs);
                break;
            }
            case StrokeSearchUriMatcher.SEARCH_ID_FILEPATH: {
                count = this.database.updateRows(values, selection, selectionArgs);
                break;
            }
        }
        return count;
    }

    /**
     * Posts one new IndexerTimerTask 800 ms ahead and does not remove earlier posts; every caller
     * runs cancelIndexer first, so only the latest post remains.
     */
    private void scheduleIndexer() {
        Logger.verbose(this, "startIndexerTimer " + handler);

        if (handler != null) {
            IndexerTimerTask runnable = new IndexerTimerTask(this);
            handler.postDelayed(runnable, 800L);
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending callback and message on the shared
     * handler, not only indexer timers. An indexer that has already started keeps running.
     */
    private void cancelIndexer() {
        Logger.verbose(this, "endIndexerTimer " + handler);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
