/*
 * Describes a native string as a byte pointer plus a byte count. IEquationAlphabetInvoker first
 * passes it with byteCount 0 to learn the needed size, then points bytes at a buffer of that size
 * and calls again.
 */
package com.zensatro.myscript.internal.engine;

public final class voString extends Structure
{
    // +------------------------------------------------------------------+
    // | Public Constructors |
    // +------------------------------------------------------------------+

    public voString()
    {
        super();
    }


    // +------------------------------------------------------------------+
    // | Public Members |
    // +------------------------------------------------------------------+

    public final Structure.Pointer bytes = new Structure.Pointer(this);

    public final Structure.OpaquePointer byteCount = new Structure.OpaquePointer(this);
}
