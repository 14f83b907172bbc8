package com.zensatro.myscript.analyzer;

/**
 * Exception thrown when some recognized element used for the analysis or a tuning knowledge is not present or not in
 * the correct format.
 */
public final class MissingAnalyzerKnowledgeException
    extends RuntimeException
{
    /**
     * used to tell the serialization runtime the original SerialVersionUID
     */
    private static final long serialVersionUID = 1;

    /**
     * Constructor.
     */
    public MissingAnalyzerKnowledgeException()
    {
        // Unchecked, so callers of the processing methods are not forced to catch it.
        super();
    }

    /**
     * Constructor.
     * 
     * @param message
     *            The message.
     */
    public MissingAnalyzerKnowledgeException(final String message)
    {
        super(message);
    }

    /**
     * Constructor.
     * 
     * @param message
     *            The message. <code>null</code> is allowed.
     * @param cause
     *            The original throwable. <code>null</code> is allowed.
     */
    public MissingAnalyzerKnowledgeException(final String message, final Throwable cause)
    {
        // Keeps the underlying failure as the cause, for example a format error in the knowledge
        // data.
        super(message, cause);
    }

    /**
     * Constructor.
     * 
     * @param cause
     *            The original throwable. <code>null</code> is allowed.
     */
    public MissingAnalyzerKnowledgeException(final Throwable cause)
    {
        super(cause);
    }
}
