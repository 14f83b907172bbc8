/*
 * Holds the constants of the stroke search feature: action strings for binding its services, the
 * content provider authority and URIs, column names, extra keys and values, resource file names
 * and suffixes, default languages, exclusion thresholds, engine library paths and highlight
 * styling. The class is abstract and has only static members, so callers read the values without
 * an instance.
 */
package com.samsung.android.snote.control.core.search;

import android.net.Uri;

public abstract class SearcherConfig {
	/*
	 * Configuration values
	 */
	public static final String BIND_ACTION_SEARCHABLE = "samsung.strokesearch.service.BIND.SEARCHABLE_APP";
	public static final String BIND_ACTION_SNOTE = "samsung.strokesearch.service.BIND.SNOTE";
	public static final String AUTHORITY_BASE = "samsung.strokesearch.provider.";
	public static final String SNOTE_SUB_AUTHORITY = "snote";
	/**
	 * Every URI below is built from this authority, so changing AUTHORITY_BASE or
	 * SNOTE_SUB_AUTHORITY changes all of them.
	 */
	public static final String AUTHORITY_SNOTE = AUTHORITY_BASE + SNOTE_SUB_AUTHORITY;
	public static final String URI_SNOTE_BASE = "content://" + AUTHORITY_SNOTE;
	public static final Uri URI_SNOTE_WHOLE = Uri.parse(URI_SNOTE_BASE + "/whole");
	public static final Uri URI_SNOTE_INDEX = Uri.parse(URI_SNOTE_BASE + "/index_data");
	public static final Uri URI_SNOTE_FILE_PATH = Uri.parse(URI_SNOTE_BASE + "/file_path");
	public static final Uri URI_SNOTE_PAGE_ID = Uri.parse(URI_SNOTE_BASE + "/page_id");
	public static final Uri URI_SNOTE_OPTIMIZER_INFO = Uri.parse(URI_SNOTE_BASE + "/optimizer_info");
	public static final Uri URI_REINDEX = Uri.parse(URI_SNOTE_BASE + "/REINDEX");
	public static final Uri URI_UNINDEXED_DATA = Uri.parse(URI_SNOTE_BASE + "/unindexed");
	public static final Uri URI_NOTE_UPDATED = Uri.parse(URI_SNOTE_BASE + "/note_updated");
	/**
	 * Column names. Several are spelled the same as the URI path segments above: whole,
	 * index_data, file_path, page_id and optimizer_info.
	 */
	public static final String FIELD_WHOLE = "whole";
	public static final String FIELD_INDEX = "index_data";
	public static final String FIELD_FILE_PATH = "file_path";
	public static final String FIELD_PAGE_ID = "page_id";
	public static final String FIELD_OPTIMIZER_INFO = "optimizer_info";
	public static final String FIELD_ID = "_id";
	public static final String FIELD_SYMBOL = "symbol";
	public static final String FIELD_STROKE_DATA = "stroke_data";
	public static final String FIELD_STROKE_TEXT = "stroke_text";
	public static final String FIELD_SYMBOL_INFO = "symbol_info";
	public static final String FIELD_NOTE_ID = "note_id";
	public static final String FIELD_INDEX_LANGUAGE = "language";
	public static final String FIELD_PACKAGE_NAME = "package_name";
	public static final String FIELD_TIMESTAMP = "timestamp";
	/**
	 * Two distinct values stored under extras; EXTRA_KEY_OPTIMIZED is a separate key.
	 */
	public static final int EXTRA_VALUE_EXCLUDED = 1;
	public static final int EXTRA_VALUE_ANALYZED = 2;
	public static final String EXTRA_KEY_OPTIMIZED = "optimized";
	public static final String AK_NOTES_RES = "notes.res";
	public static final String PROFILE_RES = "profile.res";
	public static final String AK_RESOURCE_EXT = "-ak-cur.lite.res";
	public static final String LK_RESOURCE_EXT = "-lk-text.lite.res";
	/**
	 * Three default languages for indexing but only two general defaults; both lists begin with
	 * en_US and en_GB.
	 */
	public static final String DEFAULT_INDEXING_LANGUAGE1 = "en_US";
	public static final String DEFAULT_INDEXING_LANGUAGE2 = "en_GB";
	public static final String DEFAULT_INDEXING_LANGUAGE3 = "ko_KR";
	public static final String DEFAULT_LANGUAGE1 = "en_US";
	public static final String DEFAULT_LANGUAGE2 = "en_GB";
	/**
	 * The three scores are ordered MIN 0.5 < MID 0.8 < MAX 1.0.
	 */
	public static final float EXCLUDE_INTERSECT_SCORE_MAX = (float) 1;
	public static final float EXCLUDE_INTERSECT_SCORE_MID = (float) .8;
	public static final float EXCLUDE_INTERSECT_SCORE_MIN = (float) .5;
	public static final int EXCLUDE_INTERSECT_COUNT = 3;
	/**
	 * Evaluates to 30000.
	 */
	public static final int EXCLUDE_STROKE_AREA = 30 * 1000;
	public static final String PROPERTY_ENGINE = "com.zensatro.myscript.engine.library";
	public static final String SYSTEM_VODB = "/system/VODB/";
	/**
	 * Private; it is used only to build the two public paths below, so both resolve under
	 * /system/VODB/lib/.
	 */
	private static final String SYSTEM_VODB_LIB = SYSTEM_VODB + "lib/";
	public static final String SYSTEM_VODB_LIB_ENGINE = SYSTEM_VODB_LIB
			+ "libMyScriptEngine.so";
	public static final String ANALYZER_KNOWLEDGE_RES = SYSTEM_VODB_LIB
			+ "ank-standard.res";
	public static final String FORMATTER = "&#37;";

	/*
	 * highlight configuration values
	 */
	public static final int HIGHLIGHT_COLOR = -5599905;
	public static final int HIGHLIGHT_FOCUS_COLOR = -13661482;
	public static final int HIGHLIGHT_BORDER_THICKNESS = 4;
}
