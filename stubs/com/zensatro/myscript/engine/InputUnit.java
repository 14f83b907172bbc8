/*
 * Stand-in for the recognition engine SDK's input unit constants, which the shipped binding lacks;
 * each one carries the value of the native VO_INPUT_UNIT_TYPE constant it names.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_INPUT_UNIT_TYPE;

public final class InputUnit extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private InputUnit(TypeSafeEnum other) {
        super(other);
    }

    public static final InputUnit CHAR = new InputUnit(VO_INPUT_UNIT_TYPE.VO_CHAR);
    public static final InputUnit WORD = new InputUnit(VO_INPUT_UNIT_TYPE.VO_WORD);
    public static final InputUnit SINGLE_LINE_TEXT = new InputUnit(VO_INPUT_UNIT_TYPE.VO_SINGLE_LINE_TEXT);
    public static final InputUnit MULTI_LINE_TEXT = new InputUnit(VO_INPUT_UNIT_TYPE.VO_MULTI_LINE_TEXT);
}
