package com.samsung.android.snote.control.ui.note.actionbar;

import android.content.Context;

import com.samsung.android.snote.control.core.init.HighlightItem;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.recognition.search.SearchListener;
import com.samsung.android.snote.control.core.recognition.search.SearchManager2;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

/**
 *
 * Search result listener implementation class
 *
 */

public class SearchResultHandler implements SearchListener
{
	/** Log tag. */
	public static final String TAG = SearchResultHandler.class.getSimpleName();

	/** Activity context. */
	public Context context;

	/** The note. */
	public NoteHelper note;

	/** The search engine object. */
	public SearchManager2 searchEngine;

	/** The highlight result. */
	public ArrayList<HighlightItem> searchResults;

	/** The highlight color. */
	public static final int HIGHLIGHT_COLOR_MARKER = 0xFF2F8AD6;

	/** If we've already saved the current page */
	public boolean colorSaved = false;

	/** The index of item to highlight */
	private final int highlightIndex = 0;

	/** The current page. */
	private int currentpage = 0;

	public SearchResultHandler(Context context, NoteHelper note)
	{
		this.context = context;
		this.note = note;
		currentpage = 0;
	}

	@Override
	public void onResults(ArrayList<HighlightItem> results)
	{
		Logger.log(TAG, "onSearchFinished " + colorSaved);
		// Empty or null results, or no note, leave the previous results and saved page untouched.
		if (results == null || results.size() == 0 || note == null)
		{
			return;
		}
		searchResults = results;

		// The page is recorded only on the first non-empty result until colorSaved is reset
		// elsewhere.
		if (!colorSaved)
		{
			currentpage = note.getCurrentPageIndex();
			colorSaved = true;
		}

		//initial highlighted color
		searchResults.get(highlightIndex).color = HIGHLIGHT_COLOR_MARKER;

		// Only the first result gets the marker color; results must be non-empty, which the guard
		// above ensures.
		SearchManager2.postResults(searchResults);
	}

	@Override
	public void onProgress(int currentPage)
	{
		Logger.log(TAG, "onPageChanged " + currentPage);
		// Progress overwrites the page saved in onResults.
		currentpage = currentPage;
	}
}
