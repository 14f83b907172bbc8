/*
 * Holds a raw pointer-width integer in a ParameterList slot sized by Library.SIZE_OF_POINTER. The
 * value is written as an int or a long depending on that size, with no object behind it, unlike
 * ParameterList$Pointer, which tracks a pointee.
 */
package com.evtatec.internal.engine;

/**
 * Pointer-sized integer Parameter.
 */
public final class ParameterList$OpaquePointer extends ParameterList$Parameter
{
    public ParameterList$OpaquePointer(ParameterList paramList)
    {
        super(paramList, Library.SIZE_OF_POINTER, 9);
        owner = paramList;
    }
    /**
     * The slot is declared by super before set writes the value, because set needs offset.
     */
    public ParameterList$OpaquePointer(ParameterList paramList, long value)
    {
        super(paramList, Library.SIZE_OF_POINTER, 9);
        owner = paramList;
        set(value);
    }
    public final long get()
    {
        return getValue();
    }
    final long getValue()
    {
        switch (Library.SIZE_OF_POINTER)
        {
            case 4:
                // getInt sign-extends, so with 4-byte pointers a stored 0x80000000 reads back as
                // -2147483648.
                return owner.getByteBuffer().getInt(offset);
            case 8:
                return owner.getByteBuffer().getLong(offset);
            default:
                assert false : "unreachable code";
                return 0;
        }
    }
    public final void set(long value)
    {
        switch (Library.SIZE_OF_POINTER)
        {
            case 4:
                // Only the low 32 bits of the value survive with 4-byte pointers.
                owner.getByteBuffer().putInt(offset, (int) value);
                break;
            case 8:
                owner.getByteBuffer().putLong(offset, value);
                break;
            default:
                assert false : "unreachable code";
        }
    }

    private final ParameterList owner;
}
