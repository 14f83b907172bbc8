/*
 * Exposes one 32-bit float parameter slot of a ParameterList. It reads and writes the value
 * directly in the owner's byte buffer, at the offset declared when the object is built.
 */
package com.evtatec.internal.engine;

public final class ParameterList$Float32 extends ParameterList$Parameter implements IFloat32
{
    public ParameterList$Float32(ParameterList paramList)
    {
        super(paramList, 4, 7);
        owner = paramList;
    }
    public final float get()
    {
        return owner.getByteBuffer().getFloat(offset);
    }
    public final void set(float value)
    {
        // The bounds are ±Float.MAX_VALUE, so a float infinity fails this test and is rejected.
        if ((value < -3.4028235e38f) || (value > Float.MAX_VALUE))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -3.4028235e38f + " ... " + Float.MAX_VALUE + " range");
        }
        owner.getByteBuffer().putFloat(offset, value);
    }
    public final String toString()
    {
        return String.valueOf(get());
    }

    private final ParameterList owner;
}
