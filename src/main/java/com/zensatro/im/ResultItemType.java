package com.zensatro.im;

/**
 * Provides constants defining the recognition result item types.
 */
public enum ResultItemType
{
	/**
	 * Result items are either single characters or whole words.
	 */
	CHARACTER,
	WORD;
}
