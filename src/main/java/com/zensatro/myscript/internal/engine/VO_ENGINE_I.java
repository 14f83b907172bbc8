/*
 * Declares the fixed set of VO_ENGINE_I constants as TypeSafeEnum instances, and the private
 * constructors mean no other code can add members. Three constants pass an explicit value to the
 * base class (0x96, 0x9f and 0xa3). Every other constant is built with the no-argument
 * constructor, which leaves its value to TypeSafeEnum. Static fields are initialized in
 * declaration order, so the constants built without a value are created in exactly the order
 * listed, each after the explicit one above it.
 */
package com.zensatro.myscript.internal.engine;

public final class VO_ENGINE_I extends TypeSafeEnum
{
    /**
     * Defers entirely to the TypeSafeEnum no-argument constructor, so the value the constant ends
     * up with is not chosen here.
     */
    private VO_ENGINE_I()
    {}

    /**
     * Hands an explicit numeric value to the base class. Only VO_IIterator, VO_IStructuredInput
     * and VO_IInputConsumer use this constructor.
     */
    private VO_ENGINE_I(final int value)
    {
        super(value);
    }

    private static final long serialVersionUID = 1L;
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IIterator = new com.zensatro.myscript.internal.engine.VO_ENGINE_I(0x96);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_ICharset = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IAttachTarget = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_ICompilable = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IInput = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IStructuredInput = new com.zensatro.myscript.internal.engine.VO_ENGINE_I(0x9f);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IFloatStructuredInput = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IInputConsumer = new com.zensatro.myscript.internal.engine.VO_ENGINE_I(0xa3);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IRunnable = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IInkTransmitter = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IInputCharacter = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IHistoryManager = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IVersionable = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_I VO_IUserObject = new com.zensatro.myscript.internal.engine.VO_ENGINE_I();
}
