/*
 * Declares the content URIs of the stroke search provider, all paths under one authority; in
 * IndexWriter these URIs serve to write page index rows, check whether a page already exists, and
 * list unindexed notes.
 */
package com.samsung.android.snote.library.recognition.search.data;

import android.net.Uri;

/**
 * This class defines the access URIs of the stroke search content provider.
 *
 */
public abstract class SearchProviderUris {
	
	/** The URI of the whole table in the provider */
	public static final Uri WHOLE_URI = Uri.parse("content://samsung.strokesearch.provider.snote/whole");

	/**
	 * IndexWriter inserts new page rows here and updates existing rows matched by file_path and
	 * page_id.
	 */
	public static final Uri INDEX_DATA_URI = Uri.parse("content://samsung.strokesearch.provider.snote/index_data");
	public static final Uri FILE_PATH_URI = Uri.parse("content://samsung.strokesearch.provider.snote/file_path");
	/**
	 * Queried with page_id and file_path; an empty cursor marks the page as new.
	 */
	public static final Uri PAGE_ID_URI = Uri.parse("content://samsung.strokesearch.provider.snote/page_id");
	public static final Uri OPTIMIZER_INFO_URI = Uri.parse("content://samsung.strokesearch.provider.snote/optimizer_info");
	public static final Uri REINDEX_URI = Uri.parse("content://samsung.strokesearch.provider.snote/REINDEX");
	/**
	 * Queried with no selection, so the returned cursor covers every row this URI yields.
	 */
	public static final Uri UNINDEXED_URI = Uri.parse("content://samsung.strokesearch.provider.snote/unindexed");
	public static final Uri NOTE_UPDATED_URI = Uri.parse("content://samsung.strokesearch.provider.snote/note_updated");
	
}
