/*
 * Stand-in for the recognition engine SDK's float wrapper, which the shipped binding lacks: a
 * native float32_t cell, built like its Int32 beside it.
 */
package com.zensatro.myscript.internal.engine;

public final class Float32 extends NativeType implements IFloat32 {

    public Float32() {
        super(SIZE);
    }

    public Float32(float value) {
        super(SIZE);
        set(value);
    }

    /** Builds length cells sharing one buffer; cell i sits at byte offset 4 * i. */
    public static final Float32[] newArray(int length) {
        if (length <= 0) {
            throw new IllegalArgumentException("invalid length: must be > 0");
        }
        final Float32[] array = new Float32[length];
        final BufferProvider bufferProvider = new BufferProvider(SIZE * length);
        for (int i = 0, offset = 0; i < length; ++i, offset += SIZE) {
            final Float32 value = new Float32();
            value.setOffset(offset);
            value.setBufferProvider(bufferProvider);
            array[i] = value;
        }
        return array;
    }

    @Override
    public final float get() {
        return getByteBuffer().getFloat(getOffset());
    }

    @Override
    public final void set(float value) {
        getByteBuffer().putFloat(getOffset(), value);
    }

    @Override
    public final String toString() {
        return String.valueOf(get());
    }
}
