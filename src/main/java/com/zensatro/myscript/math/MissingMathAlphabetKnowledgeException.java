package com.zensatro.myscript.math;

/** 
 * Thrown by the engine when alphabet knowledge files are missing on the local system (or at the search path parsed during the creation of the {@link com.zensatro.myscript.engine.Engine} object).
 *
 * <h4>Solution</h4>
 * Make sure that the {@link com.zensatro.myscript.math.MathSupportModule} is packaged with your math expression recognition based solution.
 */
public final class MissingMathAlphabetKnowledgeException extends RuntimeException {

    /**
     * RuntimeException is serializable, so the version is pinned for compatibility.
     */
    private static final long serialVersionUID = 1L;
    
    /** 
     * Zero-arg constructor. 
     */
    public MissingMathAlphabetKnowledgeException() {
    }

    /**
     * Constructor.
     * @param message the detail message
     */
    public MissingMathAlphabetKnowledgeException(String message) {
        // Unchecked exception, so callers are not forced to declare it; the message explains which
        // knowledge is missing.
        super(message);
    }
    
    /**
     * Constructor.
     * @param message the detail message
     * @param cause the cause
     */
    public MissingMathAlphabetKnowledgeException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructor.
     * @param cause the cause
     */
    public MissingMathAlphabetKnowledgeException(Throwable cause) {
        super(cause);
    }
    
}
