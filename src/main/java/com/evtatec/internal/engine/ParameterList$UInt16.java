/*
 * Exposes one unsigned 16-bit parameter of a ParameterList, stored as a short in a 4-byte slot.
 * get masks with 0xffff, so the stored bits read back as 0..65535.
 */
package com.evtatec.internal.engine;

public final class ParameterList$UInt16 extends ParameterList$Parameter implements IUInt16
{
    public ParameterList$UInt16(ParameterList paramList)
    {
        super(paramList, 4, 5);
        owner = paramList;
    }
    public final int get()
    {
        return owner.getByteBuffer().getShort(offset) & 0xffff;
    }
    public final void set(byte value)
    {
        // Masking with 0xff keeps a negative byte unsigned, e.g. byte -1 is stored as 255 rather
        // than 65535.
        owner.getByteBuffer().putShort(offset, (short) (value & 0xff));
    }
    public final void set(int value)
    {
        if ((value < -32768) || (value > 65535))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 65535 + " range");
        }
        // The cast keeps the low 16 bits, so 65535 is stored as short -1 and get returns 65535
        // again.
        owner.getByteBuffer().putShort(offset, (short) value);
    }
    public final void set(long value)
    {
        if ((value < -32768) || (value > 65535))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + 0 + " ... " + 65535 + " range");
        }
        owner.getByteBuffer().putShort(offset, (short) value);
    }
    public final void set(short value)
    {
        owner.getByteBuffer().putShort(offset, value);
    }
    public final String toString()
    {
        return String.valueOf(get());
    }

    private final ParameterList owner;
}
