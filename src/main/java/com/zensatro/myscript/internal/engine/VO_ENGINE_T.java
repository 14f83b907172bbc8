/*
 * Declares the VO_ENGINE_T constants as a closed TypeSafeEnum set, with private constructors. Six
 * constants give explicit values (0x0, 0x4, 0x8, 0x65, 0x6b and 0x6f). The rest use the
 * no-argument constructor and take whatever value TypeSafeEnum gives them.
 */
package com.zensatro.myscript.internal.engine;

public final class VO_ENGINE_T extends TypeSafeEnum
{
    /**
     * Used by the four constants that have no explicit value. Those constants are built in the
     * order listed, since static fields initialize in declaration order.
     */
    private VO_ENGINE_T()
    {}

    private VO_ENGINE_T(final int value)
    {
        super(value);
    }

    private static final long serialVersionUID = 1L;
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_Engine = new com.zensatro.myscript.internal.engine.VO_ENGINE_T(0x0);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_EngineObject = new com.zensatro.myscript.internal.engine.VO_ENGINE_T(0x4);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_Iterator = new com.zensatro.myscript.internal.engine.VO_ENGINE_T(0x8);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_Charset = new com.zensatro.myscript.internal.engine.VO_ENGINE_T(0x65);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_Input = new com.zensatro.myscript.internal.engine.VO_ENGINE_T();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_StructuredInput = new com.zensatro.myscript.internal.engine.VO_ENGINE_T(0x6b);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_FloatStructuredInput = new com.zensatro.myscript.internal.engine.VO_ENGINE_T();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_InputCharacter = new com.zensatro.myscript.internal.engine.VO_ENGINE_T(0x6f);
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_HistoryManager = new com.zensatro.myscript.internal.engine.VO_ENGINE_T();
    public static final com.zensatro.myscript.internal.engine.VO_ENGINE_T VO_UserObject = new com.zensatro.myscript.internal.engine.VO_ENGINE_T();
}
