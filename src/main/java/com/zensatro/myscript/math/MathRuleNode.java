package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.math.IMathRuleNodeInvoker;

/**
 * The MathRuleNode objects represent the rules applied when parsing the input of a mathematical expression.
 */
public class MathRuleNode  extends MathNode {

    /**
     * One shared stateless invoker serves every rule node and every MathTableNode subclass
     * instance.
     */
    private static final IMathRuleNodeInvoker iMathRuleNodeInvoker = new IMathRuleNodeInvoker();

    MathRuleNode(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }

    /**
     * @param index
     *            the index of a child.
     * @return the child at the specified <code>index</code>.
     * @see #getChildCount
     */
    public final MathNode getChildAt(int index) {
        // Valid indexes run from 0 to getChildCount() - 1. The returned child is typed only as
        // MathNode, so callers must check its concrete subtype.
        return (iMathRuleNodeInvoker.getChildAt(this, index));
    }

    /**
     * @return the number of children if there are or 0.
     * @see #getChildAt
     */
    public final int getChildCount() {
        return (iMathRuleNodeInvoker.getChildCount(this));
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
        return (iMathRuleNodeInvoker.getName(this));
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
        return (iMathRuleNodeInvoker.getName(this, charset));
    }

}
