package com.samsung.android.snote.library.recognition.search.index;

import android.content.Context;

import com.samsung.android.snote.library.recognition.search.data.NoteIndexData;

import java.util.ArrayList;

/**
 * Manages the indexers that collect ids for a note.
 *
 */
public final class IndexerManager {

	/** A list of symbol ids that this note object has */
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	/** List of internal indexers which controls indexing activities */
	private final ArrayList<SearchIndexer> indexers = new ArrayList<SearchIndexer>();
	
	/**
	 * Only VoAnalyzer is registered, so indexing order and results come from that one indexer.
	 */
	public IndexerManager(Context context) {
		// recog
		VoAnalyzer recog = new VoAnalyzer(context);
		if (indexers != null)
			indexers.add(recog);
	}

	/**
	 * Runs every enabled indexer on the given note and adds the collected ids to it.
	 * 
	 * @param input
	 *            The note to index
	 */
	public final void index(NoteIndexData input) {
		// Ids from each indexer are appended as they are collected; duplicates across indexers are
		// kept.
		for (int i = 0; i < indexers.size(); i++) {
			SearchIndexer indexer = indexers.get(i);
			if (indexer.enabled) {
				indexer.setNote(input);
				input.addSymbolIds(indexer.collectIds());
			}
		}
	}
}
