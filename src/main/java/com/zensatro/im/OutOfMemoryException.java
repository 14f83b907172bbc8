package com.zensatro.im;

/**
 * Thrown to indicate that the memory allocation has failed.
 */
public class OutOfMemoryException extends NativeException
{

    /**
     * Exceptions are Serializable, so this version id keeps serialized forms compatible while the
     * class shape stays the same.
     */
    static final long serialVersionUID = 1;

    /**
     * Constructs an {@code OutOfMemoryException} with the specified detail message.
     * 
     * @param message
     *            The detail message.
     */
    public OutOfMemoryException(String message)
    {
        // Native failures are reported with this type instead of java.lang.OutOfMemoryError, so
        // callers can catch and recover.
        super(message);
    }

    /**
     * Constructs an {@code OutOfMemoryException} with the specified detail message and cause.
     * 
     * @param message
     *            The detail message.
     * @param cause
     *            The cause, itself an exception. May be {@code null}.
     */
    public OutOfMemoryException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
