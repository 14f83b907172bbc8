/*
 * Registers a fixed set of single-segment paths under one content authority with Android's
 * UriMatcher, then turns a matched URI into an integer code and that code into a MIME type string.
 * A caller constructs it with the code that unmatched URIs should return, calls buildUriMatcher
 * once, and then passes incoming URIs to getType. Each code is URI_CODE_BASE plus an offset, and
 * each code is paired with one path constant both in the registration list and in the getType
 * switch.
 */
package com.samsung.android.snote.model.provider.strokesearch;

import android.content.UriMatcher;
import android.net.Uri;

public class UriMatcherStrokeSearch extends UriMatcher {

	/**
	 * Host part of every registered pattern, set in the constructor; it is protected, so a
	 * subclass can replace it before buildUriMatcher reads it.
	 */
	protected String mAuthority;
	protected String mBaseUri;
	
	private static final String BASE_AUTHORITY = "samsung.strokesearch.provider.snote";
	public static final String MIME_TYPE_DIR = "vnd.samsung.cursor.dir";
	public static final String MIME_TYPE_ITEM = "vnd.android.cursor.item";
	
	/**
	 * Every code is at least 1001, so it stays distinct from UriMatcher.NO_MATCH (-1) when that is
	 * the value given to the constructor; for example URI_CODE_STROKE_DATA is 1000 + 4 = 1004.
	 */
	public static final int URI_CODE_BASE = 1000;
	public static final int URI_CODE_ID = URI_CODE_BASE + 1;
	public static final int URI_CODE_TIMESTAMP = URI_CODE_BASE + 2;
	public static final int URI_CODE_FILE_PATH= URI_CODE_BASE + 3;
	public static final int URI_CODE_STROKE_DATA = URI_CODE_BASE + 4;
	public static final int URI_CODE_OPTIMIZER_INFO = URI_CODE_BASE + 5;
	public static final int URI_CODE_INDEX = URI_CODE_BASE + 6;
	public static final int URI_CODE_INDEX_LANGAUGE = URI_CODE_BASE + 7;
	public static final int URI_CODE_SYMBOL = URI_CODE_BASE + 8;
	public static final int URI_CODE_STROKE_TEXT = URI_CODE_BASE + 9;
	public static final int URI_CODE_WHOLE = URI_CODE_BASE + 10;
	public static final int URI_CODE_UNINDEXED = URI_CODE_BASE + 11;
	public static final int URI_CODE_NOTE_ID = URI_CODE_BASE + 12;
	public static final int URI_CODE_PAGE_ID = URI_CODE_BASE + 13;
	public static final int URI_CODE_NOTE_UPDATED = URI_CODE_BASE + 14;

	/**
	 * Each path is matched as one literal segment, so a URI with any further segment, such as an
	 * appended id, does not match these patterns.
	 */
	private static final String URI_PATH_ID = "_id";
	private static final String URI_PATH_TIMESTAMP = "timestamp";
	private static final String URI_PATH_FILE_PATH = "file_path";
	private static final String URI_PATH_STROKE_DATA = "stroke_data";
	private static final String URI_PATH_OPTIMIZER_INFO = "optimizer_info";
	private static final String URI_PATH_INDEX = "index_data";
	private static final String URI_PATH_INDEX_LANGAUGE = "language";
	private static final String URI_PATH_SYMBOL = "symbol";
	private static final String URI_PATH_STROKE_TEXT = "stroke_text";
	private static final String URI_PATH_WHOLE = "whole";
	private static final String URI_PATH_UNINDEXED = "unindexed";
	private static final String URI_PATH_NOTE_ID = "note_id";
	private static final String URI_PATH_PAGE_ID = "page_id";
	private static final String URI_PATH_NOTE_UPDATED = "note_updated";
		
	/**
	 * code is what match returns for a URI that fits no registered pattern; it is passed straight
	 * to UriMatcher.
	 */
	public UriMatcherStrokeSearch(int code) {
		super(code);
        mAuthority = new String(BASE_AUTHORITY);
	}
	
	public void buildUriMatcher() {
        mBaseUri = "content://" + mAuthority;

        addURI(mAuthority, URI_PATH_ID,       URI_CODE_ID);
        addURI(mAuthority, URI_PATH_TIMESTAMP,       URI_CODE_TIMESTAMP);
        addURI(mAuthority, URI_PATH_FILE_PATH,      URI_CODE_FILE_PATH);
        addURI(mAuthority, URI_PATH_STROKE_DATA, URI_CODE_STROKE_DATA);
        addURI(mAuthority, URI_PATH_OPTIMIZER_INFO, URI_CODE_OPTIMIZER_INFO);
        addURI(mAuthority, URI_PATH_INDEX, URI_CODE_INDEX);
        addURI(mAuthority, URI_PATH_INDEX_LANGAUGE, URI_CODE_INDEX_LANGAUGE);
        addURI(mAuthority, URI_PATH_SYMBOL, URI_CODE_SYMBOL);
        addURI(mAuthority, URI_PATH_STROKE_TEXT, URI_CODE_STROKE_TEXT);
        addURI(mAuthority, URI_PATH_WHOLE, URI_CODE_WHOLE);
        addURI(mAuthority, URI_PATH_UNINDEXED, URI_CODE_UNINDEXED);
        addURI(mAuthority, URI_PATH_NOTE_ID, URI_CODE_NOTE_ID);
        addURI(mAuthority, URI_PATH_PAGE_ID, URI_CODE_PAGE_ID);
        addURI(mAuthority, URI_PATH_NOTE_UPDATED, URI_CODE_NOTE_UPDATED);

    }
	
	/**
	 * Builds the type as the item prefix, a slash and the path segment; for example a URI ending
	 * in /symbol gives "vnd.android.cursor.item/symbol".
	 */
	public String getType(Uri url) {
        String ret;
        switch (match(url)) {
		        case URI_CODE_ID:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_ID;
		            break;
		        case URI_CODE_TIMESTAMP:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_TIMESTAMP;
		            break;
		        case URI_CODE_FILE_PATH:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_FILE_PATH;
		            break;
		        case URI_CODE_STROKE_DATA:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_STROKE_DATA;
		            break;
		        case URI_CODE_OPTIMIZER_INFO:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_OPTIMIZER_INFO;
		            break;
		        case URI_CODE_INDEX:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_INDEX;
		            break;
		        case URI_CODE_INDEX_LANGAUGE:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_INDEX_LANGAUGE;
		            break;
		        case URI_CODE_SYMBOL:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_SYMBOL;
		            break;
		        case URI_CODE_STROKE_TEXT:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_STROKE_TEXT;
		            break;
		        case URI_CODE_NOTE_ID:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_NOTE_ID;
		            break;
		        case URI_CODE_PAGE_ID:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_PAGE_ID;
		            break; 
		        case URI_CODE_WHOLE:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_WHOLE;
		            break;
		        case URI_CODE_UNINDEXED:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_UNINDEXED;
		            break;
		        case URI_CODE_NOTE_UPDATED:
		            ret = MIME_TYPE_ITEM + "/" + URI_PATH_NOTE_UPDATED;
		            break;
		        // Reached only by unmatched URIs.
		        default:
		            throw new IllegalArgumentException("Unknown URI" + url);
        }
        return ret;

    }
}
