package com.zensatro.im;

/**
 * Exception thrown in case of an I/O failure.
 */
public class IOFailureException extends NativeException {

	/**
	 * Fixed so the serialized form stays compatible across builds.
	 */
	static final long serialVersionUID = 1L;

	public IOFailureException(String message) {
		super(message);
	}

	public IOFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
