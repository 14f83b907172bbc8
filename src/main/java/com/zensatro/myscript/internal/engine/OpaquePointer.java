/*
 * Holds one pointer-sized value in Library.SIZE_OF_POINTER bytes, read and written as a 4- or
 * 8-byte integer according to that size. newArray lays elements out contiguously in one shared
 * buffer, each element at its own offset.
 */
package com.zensatro.myscript.internal.engine;

/**
 * <p>
 * Opaque pointer type.
 * </p>
 * 
 */
public final class OpaquePointer extends NativeType {

    static Class opaquePointerClass;

    static final boolean $assertionsDisabled = !(opaquePointerClass == null ? opaquePointerClass =
        NativeType.loadClass("com.zensatro.myscript.internal.engine.OpaquePointer") : opaquePointerClass)
        .desiredAssertionStatus();

    public OpaquePointer() {
        super(Library.SIZE_OF_POINTER);
    }

    public OpaquePointer(long value) {
        super(Library.SIZE_OF_POINTER);
        set(value);
    }

    public static final OpaquePointer[] newArray(int length) {
        if (length <= 0) throw new IllegalArgumentException("invalid length: must be > 0");
        OpaquePointer[] array = new OpaquePointer[length];
        // Example: length 3 with 8-byte pointers gives one 24-byte buffer, with elements at
        // offsets 0, 8 and 16.
        BufferProvider bp = new BufferProvider(length * Library.SIZE_OF_POINTER);
        for (int i = 0, offset = 0; i < length; i++, offset += Library.SIZE_OF_POINTER) {
            // The no-argument constructor writes nothing, so no private buffer is allocated before
            // the shared provider is attached.
            final OpaquePointer ref = new OpaquePointer();
            ref.setOffset(offset);
            ref.setBufferProvider(bp);
            array[i] = ref;
        }
        return array;
    }

    public final long get() {
        return getValue();
    }

    final long getValue() {
        long value;
        switch (Library.SIZE_OF_POINTER) {
            case 4:
                // With 4-byte pointers the int is sign-extended into the long, so a value with its
                // top bit set comes back negative.
                value = getByteBuffer().getInt(getOffset());
                break;
            case 8:
                value = getByteBuffer().getLong(getOffset());
                break;
            default:
                // unreachable code
                if (!$assertionsDisabled) throw new AssertionError("unreachable code");
                else value = 0L;
        }
        return value;
    }

    public final void set(long address) {
        switch (Library.SIZE_OF_POINTER) {
            case 4:
                // The cast keeps only the low 32 bits of the address.
                getByteBuffer().putInt(getOffset(), (int) address);
                break;
            case 8:
                getByteBuffer().putLong(getOffset(), address);
                break;
            default:
                // unreachable code
                if (!$assertionsDisabled) throw new AssertionError("unreachable code");
        }
    }

}
