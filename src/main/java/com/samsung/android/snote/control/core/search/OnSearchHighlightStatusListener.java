package com.samsung.android.snote.control.core.search;

/**
 * Told by SearcherTraverseListener how many pages and highlights a search matched. A top-level
 * type, so that NoteSearchView and SearcherTraverseListener can each implement the other's
 * interface without a cycle in their declarations.
 */
public interface OnSearchHighlightStatusListener {
	void onHighlightStatus(int nMatchedPage, int nTotalHighlight);

	void onHighlightStatus(int nMatchedPage, int nCurPage, int nTotalHighlight, int nCurHighlight);
}
