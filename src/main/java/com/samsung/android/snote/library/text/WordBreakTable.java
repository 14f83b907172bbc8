package com.samsung.android.snote.library.text;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Characters that break a note name apart, as hexadecimal code points ("0x2028"): tab, line and
 * paragraph breaks. NoteTextUtil builds its break pattern from them.
 */
public final class WordBreakTable {

	private static final List<String> BREAK_POINTS = Collections.unmodifiableList(Arrays.asList(
			"0x9", // character tabulation
			"0xa", // line feed
			"0xb", // line tabulation
			"0xc", // form feed
			"0xd", // carriage return
			"0x85", // next line
			"0x2028", // line separator
			"0x2029")); // paragraph separator

	private WordBreakTable() {
	}

	public static List<String> getBreakPoints() {
		return BREAK_POINTS;
	}
}
