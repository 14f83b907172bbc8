/*
 * Base for values stored in native memory: each has a size and an offset into an IBufferProvider,
 * which several values may share. When no provider is set, a BufferProvider of the value's own
 * size is created on first use. A standalone value therefore gets its own buffer, while array
 * elements share one. getAddress and getOffset add this value's offset to the provider's.
 */
package com.zensatro.myscript.internal.engine;

import java.nio.ByteBuffer;

public abstract class NativeType implements IBufferProvider {

    private int offset;

    private IBufferProvider bufferProvider;

    private int size;

    static Class nativeTypeClass;

    static final boolean assertionsDisabled = !(nativeTypeClass == null ? nativeTypeClass = NativeType.loadClass("com.zensatro.myscript.internal.engine.NativeType") : nativeTypeClass).desiredAssertionStatus();

    NativeType() {
    }

    NativeType(int size) {
        if (!assertionsDisabled && size <= 0) throw new AssertionError("invalid size: must be > 0");
        this.offset = 0;
        this.size = size;
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError with the original exception as its cause,
     * so callers handle no checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
        }
    }

    @Override
    public final long getAddress() {
        return getBufferProvider().getAddress() + this.offset;
    }

    final IBufferProvider getBufferProvider() {
        // Lazy creation lets setSize or setBufferProvider still take effect, as long as they run
        // before the first access.
        if (bufferProvider == null) bufferProvider = new BufferProvider(size);
        return bufferProvider;
    }

    @Override
    public final ByteBuffer getByteBuffer() {
        return getBufferProvider().getByteBuffer();
    }

    @Override
    public int getOffset() {
        return offset + getBufferProvider().getOffset();
    }

    public final int getSize() {
        return size;
    }

    public final void mapAddress(long address) {
        // Only a plain BufferProvider can be pointed at existing memory; any other provider type
        // throws IllegalStateException.
        if (bufferProvider == null) bufferProvider = new BufferProvider(size);
        else if (!(bufferProvider instanceof BufferProvider)) throw new IllegalStateException();
        final BufferProvider bp = (BufferProvider) bufferProvider;
        // a buffer that is already allocated or mapped cannot be remapped
        if (bp.buffer != null) throw new IllegalStateException();
        bp.mapAddress(address);
    }

    /**
     * Lets array factories such as OpaquePointer.newArray share one buffer across elements; it
     * must run before first access, or a private provider already exists.
     */
    final void setBufferProvider(IBufferProvider bufferProvider) {
        this.bufferProvider = bufferProvider;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
        // Forwards the size to an existing provider; a BufferProvider accepts it only while it has
        // no buffer.
        if (bufferProvider != null) bufferProvider.setSize(size);
    }

}
