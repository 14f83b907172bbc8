/*
 * Exposes one signed 32-bit integer parameter of a ParameterList. Byte, short and int arguments
 * widen without loss, so only the long setter must check the range before narrowing.
 */
package com.evtatec.internal.engine;

public final class ParameterList$Int32 extends ParameterList$Parameter implements IInt32
{
    public ParameterList$Int32(ParameterList paramList)
    {
        super(paramList, 4, 2);
        owner = paramList;
    }
    public final int get()
    {
        return owner.getByteBuffer().getInt(offset);
    }
    public final void set(byte value)
    {
        // Widening keeps the sign, so byte -1 is stored as int -1.
        owner.getByteBuffer().putInt(offset, value);
    }
    public final void set(int value)
    {
        owner.getByteBuffer().putInt(offset, value);
    }
    public final void set(long value)
    {
        // A long outside the int range would wrap on the cast, e.g. 2147483648 would become
        // -2147483648.
        if ((value < -2147483648) || (value > 2147483647))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -2147483648 + " ... " + 2147483647 + " range");
        }
        owner.getByteBuffer().putInt(offset, (int) value);
    }
    public final void set(short value)
    {
        owner.getByteBuffer().putInt(offset, value);
    }
    public final String toString()
    {
        return String.valueOf(get());
    }

    private final ParameterList owner;
}
