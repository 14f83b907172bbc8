package com.zensatro.myscript.shape;

/**
 * This exception is thrown when the client attempts to create an engine
 * object which becomes associated with the shape part when the shape
 * part's knowledge has not been loaded yet. It means that the shape part's
 * knowledge must be loaded either after the engine object is created (if the part
 * was not loaded yet), or before it is created (if the part was already
 * loaded but its knowledge got removed).
 *
 */
public final class MissingShapeKnowledgeException extends RuntimeException
{
  /**
   * Constructor with no parameters.
   *
   */
  public MissingShapeKnowledgeException()
  {
  }

  /**
   * Constructor with a text explicitly describing the <dfn>informal</dfn>
   * reason for throwing this exception.
   *
   * @param s the text describing the exception reason
   *
   */
  public MissingShapeKnowledgeException(String s)
  {
    // Message-only form, for a caller that can describe which object needed the missing shape
    // knowledge.
    super(s);
  }

  /**
   * Constructor with a text explicitly describing the <dfn>informal</dfn>
   * reason for throwing this exception, and a throwable that caused this
   * exception to occur.
   *
   * @param s   the text describing the exception reason
   * @param t the throwable that caused this exception to occur
   *
   */
  public MissingShapeKnowledgeException(String s, Throwable t)
  {
    // Keeps the lower-level failure as the cause so its stack trace survives when rethrown as this
    // unchecked type.
    super(s, t);
  }

  /**
   * Constructor with a throwable that caused this exception to occur.
   *
   * @param t the throwable that caused this exception to occur
   *
   */
  public MissingShapeKnowledgeException(Throwable t)
  {
    // Cause-only form; the message becomes the cause's string form, as RuntimeException does.
    super(t);
  }

  /**
   * Fixed at 1 so serialized instances stay readable while the class shape is unchanged.
   */
  private static final long serialVersionUID = 1L;
} // MissingShapeKnowledgeException
