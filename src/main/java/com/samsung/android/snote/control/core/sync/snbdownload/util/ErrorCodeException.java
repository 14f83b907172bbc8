/*
 * Checked exception whose only payload is a numeric error code, with no message.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.util;

public final class ErrorCodeException extends Exception {
	public int code;

	public ErrorCodeException (int code) {
		super ();
		this.code = code;
	}

}
