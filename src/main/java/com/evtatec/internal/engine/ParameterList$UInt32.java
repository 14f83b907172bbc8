/*
 * Exposes one unsigned 32-bit parameter of a ParameterList. The bits are stored as an int, and get
 * widens them to a long masked with 0xffffffff, giving 0..4294967295.
 */
package com.evtatec.internal.engine;

public final class ParameterList$UInt32 extends ParameterList$Parameter implements IUInt32
{
    public ParameterList$UInt32(ParameterList paramList)
    {
        super(paramList, 4, 6);
        owner = paramList;
    }
    public final long get()
    {
        return owner.getByteBuffer().getInt(offset) & 0xffffffffl;
    }
    public final void set(byte value)
    {
        owner.getByteBuffer().putInt(offset, (value & 0xff));
    }
    public final void set(int value)
    {
        // The int's bits are stored unchanged, so int -1 reads back as 4294967295.
        owner.getByteBuffer().putInt(offset, value);
    }
    public final void set(long value)
    {
        if ((value < -2147483648l) || (value > 4294967295l))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 4294967295l + " range");
        }
        owner.getByteBuffer().putInt(offset, (int) value);
    }
    public final void set(short value)
    {
        // The mask keeps short -1 as 65535 instead of sign-extending it.
        owner.getByteBuffer().putInt(offset, (0xffff & value));
    }
    public final String toString()
    {
        return String.valueOf(get());
    }

    private final ParameterList owner;
}
