/*
 * Stand-in for the recognition engine SDK's math rule node invoker, which the shipped binding
 * lacks; calls the native interface function by slot like IMathTerminalNodeInvoker.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.math.MathNode;

public final class IMathRuleNodeInvoker {

    private static final int IFACE = VO_MATH_I.VO_IMathRuleNode.getValue();

    private static final int GET_NAME = 0;
    private static final int GET_CHILD_COUNT = 1;
    private static final int GET_CHILD_AT = 2;

    public String getName(EngineObject target) {
        return MathNodeCalls.name(target, IFACE, GET_NAME);
    }

    public byte[] getName(EngineObject target, Charset charset) {
        if (charset == null) {
            throw new NullPointerException("invalid charset: null is not allowed");
        }
        return MathNodeCalls.name(target, IFACE, GET_NAME, charset);
    }

    public int getChildCount(EngineObject target) {
        return MathNodeCalls.count(target, IFACE, GET_CHILD_COUNT);
    }

    public MathNode getChildAt(EngineObject target, int index) {
        return MathNodeCalls.nodeAt(target, IFACE, GET_CHILD_AT, index);
    }
}
