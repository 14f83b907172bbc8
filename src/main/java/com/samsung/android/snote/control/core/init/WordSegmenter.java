package com.samsung.android.snote.control.core.init;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits note names into words for the search index of Japanese devices: runs of Latin text
 * (type 1), runs of kana and symbols (type 3), single ideographs (type 2) and other runs (type 4).
 * With no reading dictionary on this host a word's reading is its text.
 */
public final class WordSegmenter {

	private static final WordSegmenter INSTANCE = new WordSegmenter();

	/**
	 * Segmentation is on for the Japanese locale only; elsewhere names are indexed as they are.
	 */
	public final boolean enabled;

	private WordSegmenter() {
		this.enabled = Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}

	public static WordSegmenter getInstance() {
		return INSTANCE;
	}

	/**
	 * Moves the buffered text into a token of the given type and empties the buffer.
	 */
	public static void addToken(StringBuilder buf, ArrayList<WordToken> tokens, int type) {
		String text = buf.toString();
		tokens.add(new WordToken(type, text, text));
		buf.setLength(0);
	}

	/**
	 * Type of a character at or above U+3400: an ideograph is a word of its own (type 2), any
	 * other character joins a run of type 4.
	 */
	public static WordToken classify(char c) {
		String text = String.valueOf(c);
		if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
			return new WordToken(2, text, text);
		}
		return new WordToken(4, text, text);
	}
}
