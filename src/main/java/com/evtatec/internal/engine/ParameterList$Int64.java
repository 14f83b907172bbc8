/*
 * Exposes one signed 64-bit integer parameter of a ParameterList. Every setter widens its argument
 * to long and keeps its sign, so none needs a range check.
 */
package com.evtatec.internal.engine;

public final class ParameterList$Int64 extends ParameterList$Parameter implements IInt64
{
    public ParameterList$Int64(ParameterList paramList)
    {
        // Unlike the 4-byte integer types, this slot reserves 8 bytes in the parameter block.
        super(paramList, 8, 3);
        owner = paramList;
    }
    public final long get()
    {
        return owner.getByteBuffer().getLong(offset);
    }
    public final void set(byte value)
    {
        owner.getByteBuffer().putLong(offset, value);
    }
    public final void set(int value)
    {
        owner.getByteBuffer().putLong(offset, value);
    }
    public final void set(long value)
    {
        owner.getByteBuffer().putLong(offset, value);
    }
    public final void set(short value)
    {
        owner.getByteBuffer().putLong(offset, value);
    }
    public final String toString()
    {
        return String.valueOf(get());
    }

    private final ParameterList owner;
}
