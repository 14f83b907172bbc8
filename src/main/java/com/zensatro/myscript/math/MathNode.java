package com.zensatro.myscript.math;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.math.VO_MATH_NODE_TPROP;
import com.zensatro.myscript.internal.math.VO_MATH_T;

/**
 * Abstract class that defines the common behavior of all the MathNode types (i.e. the duties of MathTerminalNode and MathNonTerminalNode).
 */
public abstract class MathNode extends EngineObject {

    /**
     * Package-private: only subclasses in this package wrap native node references.
     */
    MathNode(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }

    /**
     * Retrieves the user-defined nodes current count. This counter is incremented each time a user node is created, and
     * decremented when a user node is completely released.
     * 
     * @param engine
     *            an engine.
     * @return the user-defined nodes current count.
     * @see #getUserLimit
     * @see #setUserLimit
     * 
     * @exception NullPointerException
     *                if the <code>engine</code> parameter is <code>null</code>.
     */
    public static final int getUserCount(Engine engine) {
        // The engine is checked first because its native reference is needed to address the node
        // type properties.
        if (engine == null)
            throw new NullPointerException("invalid engine: null is not allowed");
        UInt32 value = new UInt32();
        Library.getTypeProperty(engine.getNativeReference(),
                                 VO_MATH_T.VO_MathNode.getValue(),
                                 VO_MATH_NODE_TPROP.VO_USER_MATH_NODE_COUNT.getValue(),
                                 new Pointer(value));
        // The native counter is unsigned 32-bit; a value above Integer.MAX_VALUE would come back
        // negative after the cast.
        return ((int) (value.get()));
    }

    /**
     * Retrieves the user-defined nodes limit (i.e. the maximum number of user-defined nodes that can be created at the same time).
     * 
     * @param engine
     *            an engine.
     * @return the user-defined nodes limit.
     * @see #getUserCount
     * @see #setUserLimit
     * @see #resetUserLimit
     * 
     * @exception NullPointerException
     *                if the <code>engine</code> parameter is <code>null</code>.
     */
    public static final int getUserLimit(Engine engine) {
        if (engine == null)
            throw new NullPointerException("invalid engine: null is not allowed");
        UInt32 value = new UInt32();
        Library.getTypeProperty(engine.getNativeReference(),
                                 VO_MATH_T.VO_MathNode.getValue(),
                                 VO_MATH_NODE_TPROP.VO_USER_MATH_NODE_LIMIT.getValue(),
                                 new Pointer(value));
        // The same unsigned-to-int narrowing as getUserCount applies to the limit.
        return ((int) (value.get()));
    }

    /**
     * Resets the user-defined nodes limit (i.e. the maximum number of user-defined nodes that can be created at the same time) to its
     * default value.
     * 
     * @param engine
     *            an engine.
     * @see #getUserCount
     * @see #getUserLimit
     * @see #setUserLimit
     * 
     * @exception NullPointerException
     *                if the <code>engine</code> parameter is <code>null</code>.
     */
    public static final void resetUserLimit(Engine engine) {
        if (engine == null)
            throw new NullPointerException("invalid engine: null is not allowed");
        // Passing Pointer.NULL as the value asks the native side for the default limit rather than
        // a specific one.
        Library.setTypeProperty(engine.getNativeReference(),
                                 VO_MATH_T.VO_MathNode.getValue(),
                                 VO_MATH_NODE_TPROP.VO_USER_MATH_NODE_LIMIT.getValue(),
                                 Pointer.NULL);
    }

    /**
     * Sets the user-defined nodes limit (i.e. the maximum number of user-defined nodes that can be created at the same time).
     * 
     * @param engine
     *            an engine.
     * @param limit
     *            the user-defined nodes limit.
     * @see #getUserCount
     * @see #getUserLimit
     * @see #resetUserLimit
     * 
     * @exception IllegalArgumentException
     *                if the <code>limit</code> parameter is invalid (i.e. <0).
     * @exception NullPointerException
     *                if the <code>engine</code> parameter is <code>null</code>.
     */
    public static final void setUserLimit(Engine engine, int limit) {
        if (engine == null)
            throw new NullPointerException("invalid engine: null is not allowed");
        // Negative limits are rejected here because the value is stored in an unsigned 32-bit
        // holder, where -1 would turn into a huge limit.
        if (limit < 0)
            throw new IllegalArgumentException("invalid limit: must be >= 0");
        UInt32 value = new UInt32();
        value.set(limit);
        Library.setTypeProperty(engine.getNativeReference(),
                                 VO_MATH_T.VO_MathNode.getValue(),
                                 VO_MATH_NODE_TPROP.VO_USER_MATH_NODE_LIMIT.getValue(),
                                 new Pointer(value));
    }

}
