/*
 * Type-safe enumeration of the two border orientations, horizontal and vertical, both built with
 * TypeSafeEnum's no-argument constructor.
 */
package com.zensatro.myscript.math;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public class MathBorderType extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    //
    // constants
    //
    public static final MathBorderType HORIZONTAL = new MathBorderType();
    public static final MathBorderType VERTICAL = new MathBorderType();
}
