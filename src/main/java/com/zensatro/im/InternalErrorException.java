package com.zensatro.im;

/**
 * Exception thrown when an internal operation failed.
 */
public class InternalErrorException extends NativeException {

	/**
	 * Fixed so the serialized form stays compatible across builds.
	 */
	static final long serialVersionUID = 1L;

	public InternalErrorException(String message) {
		super(message);
	}

	public InternalErrorException(String message, Throwable cause) {
		super(message, cause);
	}
}
