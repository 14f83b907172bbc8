package com.samsung.android.snote.library.recognition.search.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a list of text entries.
 *
 */
public final class TextEntryList implements Serializable {
	
	/**
	 * Items are read only through their text field; ResultItem itself is defined elsewhere.
	 */
	public ArrayList<ResultItem> entries = new ArrayList<ResultItem>();

	/**
	 * Returns the text string at the specified position.
	 * 
	 * @param position
	 *            Index of the text string to return
	 * @return The text string at the specified position
	 */
	public final String getText(int position) {
		// Throws IndexOutOfBoundsException when position is outside 0 to entries.size() - 1.
		return entries.get(position).text;
	}
	
}
