/*
 * Stores the address of a NativeType in a pointer-sized ParameterList slot and keeps that
 * pointee's buffer in the owner's pointees list while it is referenced. Calling set drops the old
 * buffer from the list, adds the new one and rewrites the address; passing null writes address 0.
 */
package com.evtatec.internal.engine;

/**
 * Pointer parameter.
 */
public final class ParameterList$Pointer extends ParameterList$Parameter
{
    public ParameterList$Pointer(ParameterList paramList)
    {
        super(paramList, Library.SIZE_OF_POINTER, 9);
        owner = paramList;
    }
    public ParameterList$Pointer(ParameterList paramList, NativeType pointee)
    {
        super(paramList, Library.SIZE_OF_POINTER, 9);
        owner = paramList;
        set(pointee);
    }
    public final NativeType get()
    {
        return pointee;
    }
    final int getSize()
    {
        return (pointee != null) ? pointee.getSize() : 0;
    }
    final long getValue()
    {
        return (pointee != null) ? pointee.getAddress() : 0;
    }
    public final void set(NativeType pointee)
    {
        // The old buffer is removed first, so setting the same pointee again leaves the list's
        // entry count unchanged instead of adding a duplicate.
        if (this.pointee != null)
        {
            ParameterList.getPointees(owner).remove(this.pointee.getByteBuffer());
            this.pointee = null;
        }
        long address = 0;
        if (pointee != null)
        {
            address = pointee.getAddress();
            ParameterList.getPointees(owner).add(pointee.getByteBuffer());
            this.pointee = pointee;
        }
        switch (Library.SIZE_OF_POINTER)
        {
            case 4:
                owner.getByteBuffer().putInt(offset, (int) address);
                break;
            case 8:
                owner.getByteBuffer().putLong(offset, address);
                break;
            default:
                assert false : "unreachable code";
        }
    }

    private final ParameterList owner;
    /**
     * This stays null until set is given a non-null pointee; until then getSize and getValue
     * return 0.
     */
    private NativeType pointee;
}
