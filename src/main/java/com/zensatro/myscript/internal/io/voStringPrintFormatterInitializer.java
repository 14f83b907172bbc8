/*
 * Native initializer structure for a string print formatter, holding an opaque charset pointer and
 * a 32-bit line-ending value.
 */
package com.zensatro.myscript.internal.io;

import com.zensatro.myscript.internal.engine.Structure;

public final class voStringPrintFormatterInitializer extends Structure {

    Structure.OpaquePointer charset;
    Structure.Int32 eolType;
    {
        charset = new OpaquePointer(this);
        eolType = new Int32(this);
    }
    public voStringPrintFormatterInitializer() {}
}
