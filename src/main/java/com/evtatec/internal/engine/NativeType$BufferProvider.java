/*
 * Holds a direct byte buffer of a set size in native byte order, created lazily on first access or
 * wrapped around an existing native address by mapAddress. NativeType reaches the private buffer
 * and mapping through the static bridges, and the size must be set before any buffer exists.
 */
package com.evtatec.internal.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class NativeType$BufferProvider
    implements IBufferProvider
{

    public final long getAddress()
    {
        // Zero means no buffer yet; when size is zero or less, allocation is skipped and 0 is
        // returned.
        if(address == 0L)
            allocateBuffer();
        assert address == Library.voGetDirectBufferAddress(buffer);
        return address;
    }

    public final ByteBuffer getByteBuffer()
    {
        if(buffer == null)
            allocateBuffer();
        return buffer;
    }

    public final int getOffset()
    {
        return 0;
    }

    public final void setSize(int size)
    {
        // Changing the size after the buffer exists would not resize it.
        assert buffer == null;
        this.size = size;
    }

    private void allocateBuffer()
    {
        assert buffer == null;
        assert address == 0L;
        if(size > 0)
        {
            buffer = ByteBuffer.allocateDirect(size);
            // Native byte order makes getInt and getLong values match what native code stores at
            // the same address.
            buffer.order(ByteOrder.nativeOrder());
            address = Library.voGetDirectBufferAddress(buffer);
        }
    }

    private void mapAddress(long address)
    {
        // With size zero or less nothing is mapped, so a later getByteBuffer allocates a fresh
        // buffer instead.
        if(size > 0)
        {
            buffer = Library.voNewDirectByteBuffer(address, size);
            buffer.order(ByteOrder.nativeOrder());
            this.address = address;
        }
    }

    // Lets NativeType read the buffer while it stays private
    static ByteBuffer getBuffer(NativeType$BufferProvider provider)
    {
        return provider.buffer;
    }

    // Lets NativeType map an address while mapAddress(long) stays private
    static void mapAddress(NativeType$BufferProvider provider, long address)
    {
        provider.mapAddress(address);
    }

    NativeType$BufferProvider()
    {
    }

    NativeType$BufferProvider(int size)
    {
        this.size = size;
    }

    private ByteBuffer buffer;
    private int size;
    private long address;

}
