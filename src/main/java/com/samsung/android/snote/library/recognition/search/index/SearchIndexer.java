package com.samsung.android.snote.library.recognition.search.index;

import android.content.Context;

import com.samsung.android.snote.library.recognition.search.data.NoteIndexData;

import java.util.ArrayList;

public abstract class SearchIndexer {
	
	/** The calling context */
	protected final Context context;
	/**
	 * Set by IndexerManager before collectIds() is called; collectIds reads the note from here.
	 */
	protected NoteIndexData note;
	
	/**
	 * Package-private flag; IndexerManager skips indexers with this set to false.
	 */
	boolean enabled = true;
	
	public SearchIndexer(Context context) {
		this.context = context;
	}
	
	protected final void setNote(NoteIndexData note) {
		this.note = note;
	}
	
	/**
	 * Collects id information for the current note.
	 * 
	 * @return an array list that contains all the ids found for the note object
	 */
	protected abstract ArrayList<Integer> collectIds();

}
