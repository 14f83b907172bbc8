/*
 * Stand-in for the recognition engine SDK's math non-terminal node invoker, which the shipped
 * binding lacks; calls the native interface function by slot like IMathTerminalNodeInvoker.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.math.MathNode;

public final class IMathNonTerminalNodeInvoker {

    private static final int IFACE = VO_MATH_I.VO_IMathNonTerminalNode.getValue();

    private static final int GET_NAME = 0;
    private static final int GET_INK_RANGE_COUNT = 1;
    private static final int GET_INK_RANGE_AT = 2;
    private static final int GET_CANDIDATE_COUNT = 3;
    private static final int GET_CANDIDATE_AT = 4;
    private static final int GET_SELECTED_CANDIDATE_INDEX = 5;

    public String getName(EngineObject target) {
        return MathNodeCalls.name(target, IFACE, GET_NAME);
    }

    public byte[] getName(EngineObject target, Charset charset) {
        if (charset == null) {
            throw new NullPointerException("invalid charset: null is not allowed");
        }
        return MathNodeCalls.name(target, IFACE, GET_NAME, charset);
    }

    public int getInkRangeCount(EngineObject target) {
        return MathNodeCalls.count(target, IFACE, GET_INK_RANGE_COUNT);
    }

    public voMathInputRange getInkRangeAt(EngineObject target, int index) {
        return MathNodeCalls.inkRangeAt(target, IFACE, GET_INK_RANGE_AT, index);
    }

    public int getCandidateCount(EngineObject target) {
        return MathNodeCalls.count(target, IFACE, GET_CANDIDATE_COUNT);
    }

    public MathNode getCandidateAt(EngineObject target, int index) {
        return MathNodeCalls.nodeAt(target, IFACE, GET_CANDIDATE_AT, index);
    }

    public int getSelectedCandidateIndex(EngineObject target) {
        return MathNodeCalls.count(target, IFACE, GET_SELECTED_CANDIDATE_INDEX);
    }
}
