/*
 * Stand-in for the recognition engine SDK's voMathCellData native struct, which the shipped binding lacks;
 * laid out with the binding's Structure members like the analyzer structs.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.Structure;

public final class voMathCellData extends Structure {
    public final Structure.Int32 rowStart;
    public final Structure.Int32 rowStop;
    public final Structure.Int32 columnStart;
    public final Structure.Int32 columnStop;
    {
        rowStart = new Structure.Int32(this);
        rowStop = new Structure.Int32(this);
        columnStart = new Structure.Int32(this);
        columnStop = new Structure.Int32(this);
    }
}
