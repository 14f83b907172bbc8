package com.samsung.android.snote.control.core.common;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Turns a name into tokens for sorting by pinyin, through the platform's ICU transliterator: the
 * target of a token is its source with Chinese characters written in Latin letters.
 */
public class HanziToPinyin {

	private static final HanziToPinyin INSTANCE = new HanziToPinyin();

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static class Token {
		public final String source;
		public final String target;

		public Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	public static HanziToPinyin getInstance() {
		return INSTANCE;
	}

	/**
	 * The tokens of the text; empty for null or empty text.
	 */
	public ArrayList<Token> get(String text) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (text != null && text.length() > 0) {
			tokens.add(new Token(text, transliterator.transliterate(text)));
		}
		return tokens;
	}
}
