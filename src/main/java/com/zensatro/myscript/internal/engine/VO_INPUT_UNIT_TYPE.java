/*
 * Declares four VO_INPUT_UNIT_TYPE constants as a closed TypeSafeEnum set. Only VO_CHAR supplies a
 * value (0x2000000), and the other three rely on the base-class no-argument constructor.
 */
package com.zensatro.myscript.internal.engine;

public final class VO_INPUT_UNIT_TYPE extends TypeSafeEnum
{
    private VO_INPUT_UNIT_TYPE()
    {}

    private VO_INPUT_UNIT_TYPE(final int value)
    {
        super(value);
    }

    private static final long serialVersionUID = 1L;

    public static final com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE VO_CHAR = new com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE(
            0x2000000);

    /**
     * Built right after VO_CHAR, because static fields initialize in declaration order.
     */
    public static final com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE VO_WORD = new com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE();

    public static final com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE VO_SINGLE_LINE_TEXT = new com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE();

    public static final com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE VO_MULTI_LINE_TEXT = new com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE();
}
