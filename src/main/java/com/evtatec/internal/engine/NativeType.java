/*
 * Base for values that live in native memory, each reading and writing through an IBufferProvider
 * at its own byte offset. The provider is created lazily from the size unless setBufferProvider
 * shares one, so several instances can view slices of one buffer. mapAddress instead binds a new
 * provider to an existing address, but only before any buffer exists.
 */
package com.evtatec.internal.engine;

import java.nio.ByteBuffer;

public abstract class NativeType
    implements IBufferProvider
{

    NativeType()
    {
    }

    NativeType(int size)
    {
        // The no-argument constructor leaves size at 0 until setSize is called.
        assert size > 0 : "invalid size: must be > 0";
        offset = 0;
        this.size = size;
    }

    public final long getAddress()
    {
        // With a provider address B and an offset of 8, this returns B+8.
        return getBufferProvider().getAddress() + (long)offset;
    }

    final IBufferProvider getBufferProvider()
    {
        if(bufferProvider == null)
            bufferProvider = new NativeType$BufferProvider(size);
        return bufferProvider;
    }

    public final ByteBuffer getByteBuffer()
    {
        return getBufferProvider().getByteBuffer();
    }

    public int getOffset()
    {
        // A NativeType can itself serve as a provider, so offsets add up along the chain of
        // providers.
        return offset + getBufferProvider().getOffset();
    }

    public final int getSize()
    {
        return size;
    }

    public final void mapAddress(long address)
    {
        // Mapping needs the default provider type. A shared provider of another type throws, and
        // so does one that already holds a buffer.
        if(bufferProvider == null)
            bufferProvider = new NativeType$BufferProvider(size);
        else
        if(!(bufferProvider instanceof NativeType$BufferProvider))
            throw new IllegalStateException();
        NativeType$BufferProvider provider = (NativeType$BufferProvider)bufferProvider;
        if(NativeType$BufferProvider.getBuffer(provider) != null)
        {
            throw new IllegalStateException();
        } else
        {
            NativeType$BufferProvider.mapAddress(provider, address);
            return;
        }
    }

    final void setBufferProvider(IBufferProvider provider)
    {
        bufferProvider = provider;
    }

    void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setSize(int size)
    {
        this.size = size;
        // A provider created earlier is passed the new size too; the default provider asserts that
        // it has no buffer yet.
        if(bufferProvider != null)
            bufferProvider.setSize(size);
    }

    private IBufferProvider bufferProvider;
    private int offset;
    private int size;
}
