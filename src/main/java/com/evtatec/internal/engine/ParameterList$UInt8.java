/*
 * Exposes one unsigned byte parameter of a ParameterList in a 4-byte slot, storing only the byte
 * at its offset. get masks with 0xff, so the value reads back as 0..255.
 */
package com.evtatec.internal.engine;

public final class ParameterList$UInt8 extends ParameterList$Parameter implements IUInt8
{
    public ParameterList$UInt8(ParameterList paramList)
    {
        super(paramList, 4, 4);
        owner = paramList;
    }
    public final short get()
    {
        // Without the mask, a stored byte -56 would read as -56 instead of 200.
        return (short) (owner.getByteBuffer().get(offset) & 0xff);
    }
    public final void set(byte value)
    {
        // The byte is stored as it is, so byte -1 reads back as 255.
        owner.getByteBuffer().put(offset, value);
    }
    public final void set(int value)
    {
        if ((value < -128) || (value > 255))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 255 + " range");
        }
        // The cast keeps the low 8 bits: 200 is stored as byte -56, which get turns back into 200.
        owner.getByteBuffer().put(offset, (byte) value);
    }
    public final void set(long value)
    {
        if ((value < -128) || (value > 255))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 255 + " range");
        }
        owner.getByteBuffer().put(offset, (byte) value);
    }
    public final void set(short value)
    {
        if ((value < -128) || (value > 255))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 255 + " range");
        }
        owner.getByteBuffer().put(offset, (byte) value);
    }
    public final String toString()
    {
        return String.valueOf(get());
    }

    private final ParameterList owner;
}
