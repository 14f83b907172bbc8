package com.zensatro.im;

/**
 * voInputTypes.
 */
final class NativeConstants$voInputType {

	/**
	 * Error value.
	 */
	static final int ERR = -1;

	/**
	 * Single character input type.
	 */
	static final int SINGLE_CHARACTER = 0;

	/**
	 * Single line text input type.
	 */
	static final int SINGLE_LINE_TEXT = 1;

	/**
	 * Multiple line text input type.
	 */
	static final int MULTIPLE_LINE_TEXT = 2;

	/**
	 * Private constructor; the class only holds constants matching the InputType ordinals.
	 */
	private NativeConstants$voInputType() {
	}
}
