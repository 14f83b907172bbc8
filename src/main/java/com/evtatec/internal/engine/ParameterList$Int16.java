/*
 * Exposes one signed 16-bit integer parameter of a ParameterList. Every setter narrows its
 * argument to a short and writes it into the owner's buffer at the declared offset; only the
 * setters whose types can overflow a short check the range.
 */
package com.evtatec.internal.engine;

public final class ParameterList$Int16 extends ParameterList$Parameter implements IInt16
{
    public ParameterList$Int16(ParameterList paramList)
    {
        super(paramList, 4, 1);
        owner = paramList;
    }
    public final short get()
    {
        return owner.getByteBuffer().getShort(offset);
    }
    public final void set(byte value)
    {
        // A byte always fits in a short, so no check is needed.
        owner.getByteBuffer().putShort(offset, (short) value);
    }
    public final void set(int value)
    {
        // A value outside the short range would wrap on the cast, e.g. 40000 would become -25536,
        // so it is rejected instead.
        if ((value < -32768) || (value > 32767))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -32768 + " ... " + 32767 + " range");
        }
        owner.getByteBuffer().putShort(offset, (short) value);
    }
    public final void set(long value)
    {
        if ((value < -32768) || (value > 32767))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the " + -32768 + " ... " + 32767 + " range");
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
