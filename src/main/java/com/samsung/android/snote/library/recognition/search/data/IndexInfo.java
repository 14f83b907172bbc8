package com.samsung.android.snote.library.recognition.search.data;

/**
 * A data object holding index information.
 *
 */
public final class IndexInfo {

	/**
	 * The index fields mark a span within text.
	 */
	public String text;
	public int startIndex;
	public int endIndex;
	public boolean enabled;
	public String type;
	public String value;
	
}
