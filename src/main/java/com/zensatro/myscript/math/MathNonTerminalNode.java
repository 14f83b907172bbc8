package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.math.IMathNonTerminalNodeInvoker;
import com.zensatro.myscript.internal.math.voMathInputRange;

/**
 * The MathNonTerminalNode objects are used to represent the rules beyond the lexical level of a mathematical expression.
 */
public class MathNonTerminalNode extends MathNode {

    /**
     * One stateless invoker is shared by all instances; every call passes the target node
     * explicitly.
     */
    private static final IMathNonTerminalNodeInvoker iMathNonTerminalNodeInvoker = new IMathNonTerminalNodeInvoker();

    MathNonTerminalNode(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }

    /**
     * @param index
     *            the index of a candidate.
     * @return the candidate at the specified <code>index</code>.
     * @see #getCandidateCount
     * @see #getSelectedCandidateIndex
     */
    public final MathNode getCandidateAt(int index) {
        // Valid indexes run from 0 to getCandidateCount() - 1.
        return (iMathNonTerminalNodeInvoker.getCandidateAt(this, index));
    }

    /**
     * @return the number of candidates.
     * @see #getCandidateAt
     * @see #getSelectedCandidateIndex
     */
    public final int getCandidateCount() {
        return (iMathNonTerminalNodeInvoker.getCandidateCount(this));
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
        // The native struct is copied into an immutable MathInputRange, so the result does not
        // track later changes to the node.
        voMathInputRange r = iMathNonTerminalNodeInvoker.getInkRangeAt(this, index);
        return (new MathInputRange(r.component.get(),
                    r.firstItem.get(),
                    r.lastItem.get()));
    }

    /**
     * @return the number of math input ranges.
     * @see #getInkRangeAt
     */
    public final int getInkRangeCount() {
        return (iMathNonTerminalNodeInvoker.getInkRangeCount(this));
    }

    /**
     * <p>
     * Retrieves the rule name associated to the current rule node.
     * </p>
     * 
     * @return the rule name associated to the current rule node.
     * @see #getName(Charset charset)
     */
    public final String getName() {
        return (iMathNonTerminalNodeInvoker.getName(this));
    }

    /**
     * <p>
     * Retrieves the rule name associated to the current rule node.
     * </p>
     * 
     * <p>
     * The contents of the returned byte array do not need to be deallocated.
     * </p>
     * 
     * @param charset
     *            a character set.
     * @return the rule name associated to the current rule node in the specified <code>charset</code>.
     * @see #getName()
     * 
     * @exception IllegalStateException
     *                if the current object is no longer valid.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public final byte[] getName(Charset charset) {
        // The charset overload returns raw encoded bytes, whereas getName() returns a Java String.
        return (iMathNonTerminalNodeInvoker.getName(this, charset));
    }

    /**
     * Retrieves the index of the selected candidate
     * 
     * @return the index of the selected candidate
     * @see #getCandidateAt
     * @see #getCandidateCount
     */
    public final int getSelectedCandidateIndex() {
        return (iMathNonTerminalNodeInvoker.getSelectedCandidateIndex(this));
    }

}
