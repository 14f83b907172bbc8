package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.math.IMathTerminalNodeInvoker;
import com.zensatro.myscript.internal.math.voMathInputRange;

/**
 * MathTerminalNode (terminal nodes) objects represent the symbols beyond the lexical level of a mathematical expression.
 */
public class MathTerminalNode extends MathNode {

    private static final IMathTerminalNodeInvoker iMathTerminalNodeInvoker = new IMathTerminalNodeInvoker();

    MathTerminalNode(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }

    /**
     * Current number of possible candidates returned by the recognizer for this node.
     * 
     * @return the number of possible candidates.
     * @see #getCandidateLabelAt(int index)
     * @see #getCandidateLabelAt(int index, Charset charset)
     * @see #getSelectedCandidateIndex
     */
    public final int getCandidateCount() {
        // Valid candidate indexes for the accessors below run from 0 to this count - 1.
        return iMathTerminalNodeInvoker.getCandidateCount(this);
    }

    /**
     * <p>
     * Retrieves the string corresponding to the alternative at the specified <code>index</code>.
     * </p>
     * 
     * <p>
     * Note: this method is equivalent to its {@link #getCandidateLabelAt(int index, Charset charset)} counterpart but returns the string as a {@link java.lang.String},
     * whereas the latter returns it as a byte array in a given character encoding.
     * </p>
     * 
     * @param index
     *            the index of the expected alternate symbol.
     * @return the string corresponding to the alternative at the specified <code>index</code>.
     * @see #getCandidateCount
     * @see #getCandidateLabelAt(int index, Charset charset)
     * @see #getSelectedCandidateIndex
     */
    public final String getCandidateLabelAt(int index) {
        return iMathTerminalNodeInvoker.getCandidateLabelAt(this, index);
    }

    /**
     * <p>
     * Retrieves the string corresponding to the alternative at the specified <code>index</code>.
     * </p>
     * 
     * <p>
     * The contents of the returned byte array do not need to be deallocated.
     * </p>
     * 
     * <p>
     * Note: this method is equivalent to its {@link #getCandidateLabelAt(int index)} counterpart but returns the string as a byte array encoded in the
     * specified <code>charset</code>, whereas the latter returns it as a {@link java.lang.String}.
     * </p>
     * 
     * @param index
     *            the index of the expected alternate symbol.
     * @param charset
     *            a character set.
     * @return the string corresponding to the alternative at the specified <code>index</code> in the specified <code>charset</code>.
     * @see #getCandidateCount
     * @see #getCandidateLabelAt(int index)
     * @see #getSelectedCandidateIndex
     * 
     * @exception IllegalStateException
     *                if the current object is no longer valid.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public final byte[] getCandidateLabelAt(int index, Charset charset) {
        // Returns the label as raw bytes in the requested charset, not as a Java String.
        return iMathTerminalNodeInvoker.getCandidateLabelAt(this, index, charset);
    }

    /**
     * Retrieves the recognition score (between 0 and 1) of the alternate character at the specified <code>index</code>.
     * 
     * @param index
     *            the index of an alternate character.
     * @return the recognition score of the alternate character at the specified <code>index</code> (between 0 and 1).
     * @see #getCandidateCount
     */
    public final float getCandidateNormalizedRecognitionScoreAt(int index) {
        // Uses the same candidate index space as getCandidateLabelAt.
        return iMathTerminalNodeInvoker.getCandidateNormalizedRecognitionScoreAt(this, index);
    }

    /**
     * Retrieves the mathematical expression sub range that generated the output node.
     * 
     * @param index
     *            the index of a math input range.
     * @return the math input range at the specified <code>index</code>.
     * @see #getInkRangeCount
     */
    public final MathInputRange getInkRangeAt(int index) {
        // Each call copies the native range struct into a new MathInputRange.
        voMathInputRange r = iMathTerminalNodeInvoker.getInkRangeAt(this, index);
        return (new MathInputRange(r.component.get(),
                    r.firstItem.get(),
                    r.lastItem.get()));
    }

    /**
     * @return the number of math input ranges.
     * @see #getInkRangeAt
     */
    public final int getInkRangeCount() {
        return (iMathTerminalNodeInvoker.getInkRangeCount(this));
    }

    /**
     * <p>
     * Retrieves the symbol label (string equivalent) associated to the current terminal node.
     * </p>
     * 
     * @return the symbol label (string equivalent) associated to the current terminal node.
     * @see #getName(Charset charset)
     */
    public final String getName() {
        return iMathTerminalNodeInvoker.getName(this);
    }

    /**
     * <p>
     * Retrieves the symbol label (string equivalent) associated to the current terminal node.
     * </p>
     * 
     * <p>
     * The contents of the returned byte array do not need to be deallocated.
     * </p>
     * 
     * @param charset
     *            a character set.
     * @return the symbol label (string equivalent) associated to the current terminal node in the specified <code>charset</code>.
     * @see #getName()
     * 
     * @exception IllegalStateException
     *                if the current object is no longer valid.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public final byte[] getName(Charset charset) {
        return iMathTerminalNodeInvoker.getName(this, charset);
    }

    /**
     * Retrieves the index of the selected candidate in the list of possible candidates associated to the current terminal node.
     * 
     * @return the index of the selected candidate in the list of possible candidates associated to the current terminal node.
     * @see #getCandidateCount
     */
    public final int getSelectedCandidateIndex() {
        // The result is an index into the same candidate list as getCandidateLabelAt.
        return iMathTerminalNodeInvoker.getSelectedCandidateIndex(this);
    }

}
