/*
 * Stand-in for the recognition engine SDK's voMathInputRange native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.Structure;

public final class voMathInputRange extends Structure {
    public final Structure.Int32 component;
    public final Structure.Float32 firstItem;
    public final Structure.Float32 lastItem;
    {
        component = new Structure.Int32(this);
        firstItem = new Structure.Float32(this);
        lastItem = new Structure.Float32(this);
    }
}
