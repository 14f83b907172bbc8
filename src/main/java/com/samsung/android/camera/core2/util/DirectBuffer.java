package com.samsung.android.camera.core2.util;

import android.graphics.ImageFormat;
import android.media.Image;

import android.support.annotation.NonNull;

import com.samsung.android.camera.core2.exception.InvalidOperationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.NonWritableChannelException;
import java.util.Locale;
import java.util.Objects;

/**
 * Wrapper of {@link ByteBuffer} backed by direct memory.
 */
public class DirectBuffer
{
    private static final CLog.Tag TAG = new CLog.Tag(DirectBuffer.class.getSimpleName());

    /**
     * Loads the JNI library before any instance exists, because release() calls the native
     * nativeReleaseNativeHeap method.
     */
    static
    {
        loadLibrary();
    }

    private final ByteBuffer mByteBuffer;
    /**
     * When true, the memory is freed natively on finalization; every factory shown passes false,
     * so the ByteBuffer's own lifecycle frees the memory.
     */
    private final boolean mNeedRelease;

    private DirectBuffer(@NonNull ByteBuffer buffer, boolean needRelease)
    {
        mByteBuffer = buffer;
        mNeedRelease = needRelease;
    }

    /**
     * allocate direct buffer, it will be released by {@linkplain ByteBuffer}.
     *
     * @param capacity the new buffer's size, in bytes
     * @return The new buffer
     */
    public static DirectBuffer allocate(int capacity)
    {
        // Rejects zero and negative sizes before allocateDirect is reached.
        ConditionChecker.checkPositive(capacity, "capacity");
        return new DirectBuffer(ByteBuffer.allocateDirect(capacity), false);
    }

    /**
     * wrapper of given direct byte buffer.
     *
     * @return The new buffer
     */
    public static DirectBuffer allocate(@NonNull ByteBuffer byteBuffer)
    {
        // Only direct buffers are accepted, so the wrapped memory is always off-heap like the
        // allocate(int) case.
        if (!byteBuffer.isDirect())
        {
            throw new IllegalArgumentException("allocate fail - byteBuffer is not direct");
        }
        return new DirectBuffer(byteBuffer, false);
    }

    /**
     * loading library for native function
     */
    public static void loadLibrary()
    {
        System.loadLibrary("directbuffer-jni");
    }

    /**
     * @return the capacity of this buffer
     */
    public int capacity()
    {
        return mByteBuffer.capacity();
    }

    /**
     * Clears this buffer, position is set to 0, limit is set ot capacity.
     *
     * @return the buffer
     */
    public DirectBuffer clear()
    {
        mByteBuffer.clear();
        return this;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equal when both wrap equal ByteBuffers (same remaining bytes) and share the release
        // flag; hashCode is derived from the same fields.
        return super.equals(o) ||
                o instanceof DirectBuffer && Objects.equals(mByteBuffer, ((DirectBuffer) o).mByteBuffer) &&
                        mNeedRelease == ((DirectBuffer) o).mNeedRelease;
    }

    /**
     * Copy data in this buffer to given byte array from the buffer's current position and
     * increment the position by stored byte count.
     *
     * @param dst the destination array. Cannot be {@code null}.
     * @return the buffer
     */
    public DirectBuffer get(@NonNull byte[] dst)
    {
        ConditionChecker.checkNotNull(dst, "dst byte array");
        mByteBuffer.get(dst);
        return this;
    }

    /**
     * Copy data in this buffer to given byte buffer from the buffer's current position and
     * increment the position by bytes copied count.
     *
     * @param dst the destination buffer. Cannot be {@code null}.
     * @return the buffer
     */
    public DirectBuffer get(@NonNull ByteBuffer dst)
    {
        ConditionChecker.checkNotNull(dst, "dst byte buffer");
        // The copy goes through the destination's backing array, so direct destinations, including
        // another DirectBuffer, fail here.
        if (!dst.hasArray())
        {
            throw new UnsupportedOperationException("get fail - buffer doesn't have backed-array can't get data from this buffer");
        }

        // Copies exactly dst.remaining() bytes starting at dst's position; if this buffer has
        // fewer remaining, ByteBuffer.get throws BufferUnderflowException.
        mByteBuffer.get(dst.array(), dst.arrayOffset() + dst.position(), dst.remaining());
        // Advances dst by hand because writing through its array leaves its position unchanged.
        dst.position(dst.limit());
        return this;
    }

    /**
     * Copy data in this buffer to given DirectBuffer from the buffer's current position and
     * increment the position by bytes copied count.
     *
     * @param dst the destination Directbuffer. Cannot be {@code null}.
     * @return the buffer
     */
    public DirectBuffer get(@NonNull DirectBuffer dst)
    {
        // A DirectBuffer destination always wraps a direct buffer, so with the check above this
        // path throws UnsupportedOperationException.
        return get(dst.mByteBuffer);
    }

    /**
     * Copy data in this buffer to given file from the buffer's current position and
     * increment the position by bytes copied count.
     *
     * @param dst the destination file. Cannot be {@code null}.
     * @return the buffer
     */
    public DirectBuffer get(@NonNull File dst) throws IOException
    {
        ConditionChecker.checkNotNull(dst, "dst file");
        FileOutputStream outputStream = null;
        FileChannel channel = null;
        try
        {
            // Opening the stream truncates an existing file before anything is written.
            outputStream = new FileOutputStream(dst);
            channel = outputStream.getChannel();
            // A single write from this buffer's position to its limit; the position advances by
            // the bytes actually written.
            channel.write(mByteBuffer);
        } catch (FileNotFoundException | NonWritableChannelException e)
        {
            throw new IllegalArgumentException("dst file is invalid - " + e);
        } catch (Exception e)
        {
            throw new InvalidOperationException("writing data to dst file is fail - " + e);
        } finally
        {
            // The channel is closed before the stream; a failure in close is thrown as IOException
            // from this method.
            if (channel != null)
            {
                channel.close();
            }
            if (outputStream != null)
            {
                outputStream.close();
            }
        }

        return this;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(mByteBuffer, mNeedRelease);
    }

    /**
     * @return the limit of this buffer
     */
    public int limit()
    {
        return mByteBuffer.limit();
    }

    /**
     * Sets the limit of this buffer.
     *
     * @param newLimit the new limit (must be positive), less than capacity
     * @return the buffer
     */
    public DirectBuffer limit(int newLimit)
    {
        mByteBuffer.limit(newLimit);
        return this;
    }

    /**
     * @return the position of this buffer
     */
    public int position()
    {
        return mByteBuffer.position();
    }

    /**
     * Sets the position of this buffer.
     *
     * @param newPosition the new position (must be positive), less than limit
     * @return the buffer
     */
    public DirectBuffer position(int newPosition)
    {
        mByteBuffer.position(newPosition);
        return this;
    }

    /**
     * Copy data in given byte array to this buffer from the buffer's current position and
     * increment the position by stored byte count.
     *
     * @param src the source array. Cannot be {@code null}.
     * @return the buffer
     */
    public DirectBuffer put(@NonNull byte[] src)
    {
        ConditionChecker.checkNotNull(src, "src byte array");
        mByteBuffer.put(src);
        return this;
    }

    /**
     * Copy data in given byte buffer to this buffer from the buffer's current position and
     * increment the position by stored byte count.
     *
     * @param src the source byte buffer. Cannot be {@code null}.
     * @return the buffer
     */
    public DirectBuffer put(@NonNull ByteBuffer src)
    {
        ConditionChecker.checkNotNull(src, "src byte buffer");
        mByteBuffer.put(src);
        return this;
    }

    /**
     * Copy data in given DirectBuffer to this buffer from the buffer's current position and
     * increment the position by stored byte count.
     *
     * @param src the source Directbuffer. Cannot be {@code null}.
     * @return the buffer
     */
    public DirectBuffer put(@NonNull DirectBuffer src)
    {
        ConditionChecker.checkNotNull(src, "src direct buffer");
        mByteBuffer.put(src.mByteBuffer);
        return this;
    }

    /**
     * Copy data in given image to this buffer and set the position to the copied data size.
     *
     * @param image the source image. Cannot be {@code null}.
     * @return the buffer
     */
    public DirectBuffer put(@NonNull Image image)
    {
        ConditionChecker.checkNotNull(image, "src image");

        int dataSize;
        switch (image.getFormat())
        {
            case ImageFormat.RAW_SENSOR:
            case ImageFormat.JPEG:
                // RAW_SENSOR and JPEG both take their size from the native JPEG-size helper.
                dataSize = NativeUtils.getJpegSizefromImage(image);
                break;
            case ImageFormat.YUV_420_888:
                // YUV_420_888 data is counted as NV21 for the image's width and height.
                dataSize = ImageUtils.getNV21BufferSize(image.getWidth(), image.getHeight());
                break;
            default:
                // The format is checked before any copy, so unsupported images leave the buffer
                // untouched.
                throw new IllegalArgumentException(String.format(Locale.UK, "not supported format(%d)", image.getFormat()));
        }

        try
        {
            NativeUtils.putByteBufferFromImage(image, mByteBuffer);
        } catch (Exception e)
        {
            throw new InvalidOperationException("can't put src image - " + e);
        }

        // After the native copy, position is reset to 0 and limit to capacity, then position is
        // moved to the data size, so position() reports the number of bytes written.
        mByteBuffer.clear();
        // Throws IllegalArgumentException if the computed data size exceeds the buffer capacity.
        mByteBuffer.position(dataSize);

        return this;
    }

    /**
     * @return the number of elements between the current position and the limit
     */
    public int remaining()
    {
        return mByteBuffer.remaining();
    }

    /**
     * Rewinds this buffer. The position is set to 0 and the mark is discarded.
     *
     * @return the buffer
     */
    public DirectBuffer rewind()
    {
        mByteBuffer.rewind();
        return this;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.UK, "%s - buffer(%s)", getClass().getName(), mByteBuffer);
    }

    private void release()
    {
        if (mNeedRelease)
        {
            // Runs only for instances flagged at construction; freeing the same memory again would
            // be unsafe, so the flag must stay false for memory that ByteBuffer owns.
            nativeReleaseNativeHeap(mByteBuffer);
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        release();
    }

    private native void nativeReleaseNativeHeap(ByteBuffer byteBuffer);
}
