/*
 * Backs a native-ordered direct byte buffer of a fixed size, which is either allocated lazily on
 * first access or wrapped around an existing address through mapAddress. Both getAddress and
 * getByteBuffer allocate if nothing exists yet. setSize must come before any buffer exists. A size
 * of zero or less never produces a buffer, so the address stays 0 and the buffer stays null.
 */
package com.zensatro.myscript.internal.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class BufferProvider implements IBufferProvider {

    private long address;

    ByteBuffer buffer;

    private int size;

    static final boolean $assertionsDisabled = !(NativeType.nativeTypeClass == null ? NativeType.nativeTypeClass = NativeType.loadClass("com.zensatro.myscript.internal.engine.NativeType") : NativeType.nativeTypeClass).desiredAssertionStatus();

    BufferProvider() {
    }

    BufferProvider(int size) {
        this.size = size;
    }

    /**
     * Expects neither a buffer nor an address yet; with size <= 0 it does nothing, so callers then
     * see a null buffer and address 0.
     */
    private final void allocateBuffer() {
        if (!$assertionsDisabled && buffer != null) throw new AssertionError();
        if (!$assertionsDisabled && address != 0) throw new AssertionError();
        if (size > 0) {
            buffer = ByteBuffer.allocateDirect(size);
            // Native order makes multi-byte reads such as OpaquePointer's getInt and getLong
            // follow the platform's layout.
            buffer.order(ByteOrder.nativeOrder());
            address = Library.voGetDirectBufferAddress(buffer);
        }
    }

    /**
     * Wraps the given memory instead of allocating. It does not check for an existing buffer;
     * NativeType.mapAddress does that before calling.
     */
    final void mapAddress(long address) {
        if (size > 0) {
            buffer = Library.voNewDirectByteBuffer(address, size);
            buffer.order(ByteOrder.nativeOrder());
            this.address = address;
        }
    }

    @Override
    public final long getAddress() {
        if (address == 0) allocateBuffer();
        if (!$assertionsDisabled && address != Library.voGetDirectBufferAddress(buffer)) throw new AssertionError();
        return address;
    }

    @Override
    public final ByteBuffer getByteBuffer() {
        if (buffer == null) allocateBuffer();
        return buffer;
    }

    @Override
    public final int getOffset() {
        // Always 0, because each element's position is carried by the NativeType's own offset, not
        // by the shared provider.
        return 0;
    }

    @Override
    public final void setSize(int size) {
        if (!$assertionsDisabled && buffer != null) throw new AssertionError();
        this.size = size;
    }

}
