/*
 * Stand-in for the recognition engine SDK's voShapePointData native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs beside it.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Structure;

public final class voShapePointData extends Structure {
    public final Structure.Float32 x;
    public final Structure.Float32 y;
    {
        x = new Structure.Float32(this);
        y = new Structure.Float32(this);
    }
}
