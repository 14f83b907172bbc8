package com.samsung.android.snote.library.recognition.search.data;

import java.io.Serializable;

/**
 * One recognized word of a page: its text and the first and last stroke it was written with.
 */
public final class ResultItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String text;
	public final int firstStroke;
	public final int lastStroke;

	public ResultItem(String text, int firstStroke, int lastStroke) {
		this.text = text;
		this.firstStroke = firstStroke;
		this.lastStroke = lastStroke;
	}
}
