package com.samsung.android.snote.control.ui.popup;

/**
 * Items sort by display name with case ignored, and an item compared to anything other than a
 * LanguageItem throws ClassCastException.
 */
public final class LanguageItem implements Comparable {

	/**
	 * Human readable name of the language.
	 */
	public String displayName;

	/**
	 * Internal name of the language.
	 */
	public String languageCode;

	@Override
	public final int compareTo(Object another) {
		LanguageItem otherLanguageItem = (LanguageItem) another;
		// displayName must be non-null on both items, or the comparison throws.
		return this.displayName.compareToIgnoreCase(otherLanguageItem.displayName);
	}

}
