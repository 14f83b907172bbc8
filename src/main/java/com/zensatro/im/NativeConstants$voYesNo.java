/*
 * Three integer codes for native yes, no and error results.
 */
package com.zensatro.im;

/**
 * Boolean values.
 */
final class NativeConstants$voYesNo {

	static final int ERR = -1;

	static final int NO = 0;

	static final int YES = 1;

	private NativeConstants$voYesNo() {
	}
}
