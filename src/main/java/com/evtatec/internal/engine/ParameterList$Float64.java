/*
 * Exposes one double parameter slot of a ParameterList. The value is stored as 8 bytes at the
 * offset declared when the object is built.
 */
package com.evtatec.internal.engine;

public final class ParameterList$Float64 extends ParameterList$Parameter implements IFloat64
{
    public ParameterList$Float64(ParameterList paramList)
    {
        super(paramList, 8, 8);
        owner = paramList;
    }
    public final double get()
    {
        return owner.getByteBuffer().getDouble(offset);
    }
    public final void set(double value)
    {
        // NaN needs its own test because every comparison with NaN is false, so the range checks
        // alone would let it through; infinities are rejected as well.
        if ((value < -1.7976931348623157e308) || (value > Double.MAX_VALUE) || Double.isNaN(value) || Double.isInfinite(value))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -1.7976931348623157e308 + " ... " + Double.MAX_VALUE + " range");
        }
        owner.getByteBuffer().putDouble(offset, value);
    }
    public final void set(float value)
    {
        if ((value < -1.7976931348623157e308) || (value > Double.MAX_VALUE) || Float.isNaN(value) || Float.isInfinite(value))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -1.7976931348623157e308 + " ... " + Double.MAX_VALUE + " range");
        }
        // The float is widened to double before it is stored, e.g. 0.1f is written as
        // 0.10000000149011612.
        owner.getByteBuffer().putDouble(offset, value);
    }
    public final String toString()
    {
        return String.valueOf(get());
    }

    private final ParameterList owner;
}
