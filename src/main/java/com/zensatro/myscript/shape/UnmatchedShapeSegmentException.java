/*
 * Declares an unchecked exception whose four constructors pass an optional message and cause
 * unchanged to RuntimeException, so callers need not declare it.
 */
package com.zensatro.myscript.shape;

/**
 * Exception thrown when a shape segment cannot be matched.
 */
public final class UnmatchedShapeSegmentException extends RuntimeException {

	/**
	 * A fixed serial version keeps serialized instances readable as long as the class fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;

	public UnmatchedShapeSegmentException() {
		super();
	}


	public UnmatchedShapeSegmentException(String message) {
		super(message);
	}


	public UnmatchedShapeSegmentException(String message, Throwable cause) {
		super(message, cause);
	}


	public UnmatchedShapeSegmentException(Throwable cause) {
		super(cause);
	}

}
