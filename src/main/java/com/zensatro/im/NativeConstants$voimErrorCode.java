/*
 * Integer error codes for native failures, with zero meaning no error; the constants are
 * package-private, and the private constructor keeps the class from being instantiated.
 */
package com.zensatro.im;

/**
 * Internal integer values of the error codes.
 */
final class NativeConstants$voimErrorCode {

	static final int NO_ERROR = 0x00000000;

	static final int INVALID_INDEX = 0x01020002;

	static final int INVALID_VALUE = 0x01000000;

	static final int OUT_OF_MEMORY = 0x04000001;

	static final int IO_FAILURE = 0x04000002;

	static final int INTERNAL_ERROR = 0x04000004;

	static final int INVALID_OPERATION = 0x02000000;

	private NativeConstants$voimErrorCode() {
	}
}
