package com.samsung.android.snote.library.recognition.search.data;

import java.io.Serializable;

/**
 * Holds the data of a single search hit.
 */
public final class NoteSearchEntry implements Serializable {

	/** The file path where this 'hit' entry resides */
	public String filePath;
	/** Stroke data of this entry */
	public StrokeData strokeData;
	/** Unique id of the note */
	public String noteId;
	/** Unique id of the page this entry belongs to */
	public String pageId;
	/** The language identifier */
	public String language;
	
}
