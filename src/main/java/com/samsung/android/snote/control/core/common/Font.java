package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.graphics.Typeface;

import com.samsung.android.sdk.pen.util.SpenFont;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fonts of the text tools by display name: the list is the pen SDK's (SpenFont), which Common.initFont
 * sets up with the fonts of the region.
 */
public class Font {

	/**
	 * The list is shared and static; the map handed in is left as it is.
	 */
	public Font(Context context, HashMap<String, ?> fontList) {
	}

	public static ArrayList<String> getFontList() {
		return SpenFont.getFontList();
	}

	/**
	 * The listed name equal to fontName ignoring case, or null.
	 */
	public static String getFontName(String fontName) {
		return SpenFont.getFontName(fontName);
	}

	/**
	 * The face of the named font, or null when no font has that name.
	 */
	public static Typeface getTypeFace(String fontName) {
		int index = getFontList().indexOf(getFontName(fontName));
		return index < 0 ? null : SpenFont.getTypeFace(index);
	}

	/**
	 * The name the text objects store for the font: its listed name, or the name as given when it is
	 * not listed.
	 */
	public static String getFontFileName(String fontName) {
		String name = getFontName(fontName);
		return name != null ? name : fontName;
	}
}
