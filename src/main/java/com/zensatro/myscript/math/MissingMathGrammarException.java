package com.zensatro.myscript.math;

/** 
 * Thrown by the engine when grammar files are missing on the local system (or at the search path parsed during the creation of the {@link com.zensatro.myscript.engine.Engine} object).
 *
 * <h4>Solution</h4>
 * Make sure that the {@link com.zensatro.myscript.math.MathSupportModule} is packaged with your math expression recognition based solution.
 */
public final class MissingMathGrammarException extends RuntimeException {

    /**
     * RuntimeException is serializable, so the version is pinned for compatibility.
     */
    private static final long serialVersionUID = 1L;
    
	/** 
     * Zero-arg constructor. 
     */
    public MissingMathGrammarException() {
    }

    /**
     * Constructor.
     * @param message the detail message
     */
    public MissingMathGrammarException(String message) {
        // Unchecked exception, so callers of engine methods are not forced to declare or catch it.
        super(message);
    }

    /**
     * Constructor.
     * @param message the detail message
     * @param cause the cause
     */
    public MissingMathGrammarException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructor.
     * @param cause the cause
     */
    public MissingMathGrammarException(Throwable cause) {
        super(cause);
    }
    
}
