package com.zensatro.im;

/**
 * voResultItemTypes.
 */
final class NativeConstants$voResultItemType {

	/**
	 * Error value.
	 */
	static final int ERR = -1;

	/**
	 * Character result item type.
	 */
	static final int CHARACTER = 0;

	/**
	 * Word result item type.
	 */
	static final int WORD = 1;

	/**
	 * Private constructor; the class only holds constants matching ResultItemType values.
	 */
	private NativeConstants$voResultItemType() {
	}
}
