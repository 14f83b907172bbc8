/*
 * Stand-in for the recognition engine SDK's voMathBorderData native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.Structure;

public final class voMathBorderData extends Structure {
    public final Structure.Int32 type;
    public final Structure.Int32 position;
    public final Structure.Int32 start;
    public final Structure.Int32 stop;
    {
        type = new Structure.Int32(this);
        position = new Structure.Int32(this);
        start = new Structure.Int32(this);
        stop = new Structure.Int32(this);
    }
}
