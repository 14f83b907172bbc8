/*
 * Exposes one signed byte parameter of a ParameterList, held in a slot declared with size 4.
 * Setters taking wider types check the -128..127 range before casting, because the cast keeps only
 * the low 8 bits.
 */
package com.evtatec.internal.engine;

public final class ParameterList$Int8 extends ParameterList$Parameter implements IInt8
{
    public ParameterList$Int8(ParameterList paramList)
    {
        super(paramList, 4, 0);
        owner = paramList;
    }
    public final byte get()
    {
        // Only the single byte at offset is read; this class neither reads nor writes the other
        // bytes of the 4-byte slot.
        return owner.getByteBuffer().get(offset);
    }
    public final void set(byte value)
    {
        owner.getByteBuffer().put(offset, value);
    }
    public final void set(int value)
    {
        // Without this check, 200 would be stored as -56.
        if ((value < -128) || (value > 127))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -128 + " ... " + 127 + " range");
        }
        owner.getByteBuffer().put(offset, (byte) value);
    }
    public final void set(long value)
    {
        if ((value < -128) || (value > 127))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -128 + " ... " + 127 + " range");
        }
        owner.getByteBuffer().put(offset, (byte) value);
    }
    public final void set(short value)
    {
        if ((value < -128) || (value > 127))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -128 + " ... " + 127 + " range");
        }
        owner.getByteBuffer().put(offset, (byte) value);
    }
    public final String toString()
    {
        return String.valueOf(get());
    }

    private final ParameterList owner;
}
