/*
 * Maps fourteen single-segment paths under one authority to the codes 1001 to 1014, and maps each
 * of those codes to an item MIME type. addUris must run before match or getType. Until then, every
 * URI gives NO_MATCH and getType throws. ProviderStrokeSearch switches on these codes to choose
 * its database calls.
 */
package com.samsung.android.snote.library.recognition.search.provider;

import android.content.UriMatcher;
import android.net.Uri;

public final class StrokeSearchUriMatcher extends UriMatcher{
    protected String authority = new String("samsung.strokesearch.provider.snote");

    /**
     * Most paths equal column names; whole, unindexed and note_updated name provider operations
     * instead.
     */
    public static final String PATH_FOR_ID = "_id";
    public static final String PATH_TIMESTAMP = "timestamp";
    public static final String PATH_FILEPATH = "file_path";
    public static final String PATH_STROKE_DATA = "stroke_data";
    public static final String PATH_OPTIMIZER_INFO = "optimizer_info";
    public static final String PATH_INDEX_DATA = "index_data";
    public static final String PATH_LANGUAGE = "language";
    public static final String PATH_SYMBOL = "symbol";
    public static final String PATH_STROKE_TEXT = "stroke_text";
    public static final String PATH_WHOLE = "whole";
    public static final String PATH_UNINDEXED = "unindexed";
    public static final String PATH_NOTE_ID = "note_id";
    public static final String PATH_PAGE_ID = "page_id";
    public static final String PATH_NOTE_UPDATED = "note_updated";

    /**
     * Consecutive codes; the provider's switch statements use them as case labels, so their values
     * must stay unique.
     */
    public static final int SEARCH_ID_FOR_ID = 1001;
    public static final int SEARCH_ID_TIMESTAMP = 1002;
    public static final int SEARCH_ID_FILEPATH = 1003;
    public static final int SEARCH_ID_STROKE_DATA = 1004;
    public static final int SEARCH_ID_OPTIMIZER_INFO = 1005;
    public static final int SEARCH_ID_INDEX_DATA = 1006;
    public static final int SEARCH_ID_LANGUAGE = 1007;
    public static final int SEARCH_ID_SYMBOL = 1008;
    public static final int SEARCH_ID_STROKE_TEXT = 1009;
    public static final int SEARCH_ID_WHOLE = 1010;
    public static final int SEARCH_ID_UNINDEXED = 1011;
    public static final int SEARCH_ID_NOTE_ID = 1012;
    public static final int SEARCH_ID_PAGEID = 1013;
    public static final int SEARCH_ID_NOTE_UPDATED = 1014;

    /**
     * The code argument is ignored and the root always gets NO_MATCH, which is -1 in UriMatcher.
     */
    public StrokeSearchUriMatcher(int code) {
        super(UriMatcher.NO_MATCH);
    }

    public final void addUris() {
        addURI(this.authority, PATH_FOR_ID, SEARCH_ID_FOR_ID);
        addURI(this.authority, PATH_TIMESTAMP, SEARCH_ID_TIMESTAMP);
        addURI(this.authority, PATH_FILEPATH, SEARCH_ID_FILEPATH);
        addURI(this.authority, PATH_STROKE_DATA, SEARCH_ID_STROKE_DATA);
        addURI(this.authority, PATH_OPTIMIZER_INFO, SEARCH_ID_OPTIMIZER_INFO);
        addURI(this.authority, PATH_INDEX_DATA, SEARCH_ID_INDEX_DATA);
        addURI(this.authority, PATH_LANGUAGE, SEARCH_ID_LANGUAGE);
        addURI(this.authority, PATH_SYMBOL, SEARCH_ID_SYMBOL);
        addURI(this.authority, PATH_STROKE_TEXT, SEARCH_ID_STROKE_TEXT);
        addURI(this.authority, PATH_WHOLE, SEARCH_ID_WHOLE);
        addURI(this.authority, PATH_UNINDEXED, SEARCH_ID_UNINDEXED);
        addURI(this.authority, PATH_NOTE_ID, SEARCH_ID_NOTE_ID);
        addURI(this.authority, PATH_PAGE_ID, SEARCH_ID_PAGEID);
        addURI(this.authority, PATH_NOTE_UPDATED, SEARCH_ID_NOTE_UPDATED);
    }

    public final String getType(Uri uri) {
        String value;
        switch (match(uri)) {
            case SEARCH_ID_FOR_ID: {
                value = "vnd.android.cursor.item/_id";
                break;
            }
            case SEARCH_ID_TIMESTAMP: {
                value = "vnd.android.cursor.item/timestamp";
                break;
            }
            case SEARCH_ID_FILEPATH: {
                value = "vnd.android.cursor.item/file_path";
                break;
            }
            case SEARCH_ID_STROKE_DATA: {
                value = "vnd.android.cursor.item/stroke_data";
                break;
            }
            case SEARCH_ID_OPTIMIZER_INFO: {
                value = "vnd.android.cursor.item/optimizer_info";
                break;
            }
            case SEARCH_ID_INDEX_DATA: {
                value = "vnd.android.cursor.item/index_data";
                break;
            }
            case SEARCH_ID_LANGUAGE: {
                value = "vnd.android.cursor.item/language";
                break;
            }
            case SEARCH_ID_SYMBOL: {
                value = "vnd.android.cursor.item/symbol";
                break;
            }
            case SEARCH_ID_STROKE_TEXT: {
                value = "vnd.android.cursor.item/stroke_text";
                break;
            }
            case SEARCH_ID_NOTE_ID: {
                value = "vnd.android.cursor.item/note_id";
                break;
            }
            case SEARCH_ID_PAGEID: {
                value = "vnd.android.cursor.item/page_id";
                break;
            }
            case SEARCH_ID_WHOLE: {
                value = "vnd.android.cursor.item/whole";
                break;
            }
            case SEARCH_ID_UNINDEXED: {
                value = "vnd.android.cursor.item/unindexed";
                break;
            }
            case SEARCH_ID_NOTE_UPDATED: {
                value = "vnd.android.cursor.item/note_updated";
                break;
            }

            // Reached for a different authority, an extra path segment or a call before addUris;
            // ProviderStrokeSearch.getType lets this exception propagate to its caller.
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return value;
    }
}
