package com.samsung.android.camera.core2.util;

import android.hardware.camera2.CaptureResult;
import android.media.Image;

import java.util.concurrent.Semaphore;

/**
 * BufferDeque that waits instead of dropping: a producer blocks while every buffer is filled or
 * handed out, and a consumer blocks until a filled buffer is ready. close() wakes every waiter,
 * which then fails as on a closed BufferDeque.
 */
public class BlockingBufferDeque extends BufferDeque {
    private final Semaphore mFreeBuffers;
    private final Semaphore mReadyBuffers = new Semaphore(0, true);

    public BlockingBufferDeque(int capacity, int size) {
        super(capacity, size);
        mFreeBuffers = new Semaphore(capacity, true);
    }

    @Override
    public void addLastBuffer(Image image, CaptureResult result) {
        acquire(mFreeBuffers);
        try {
            super.addLastBuffer(image, result);
        } catch (RuntimeException e) {
            mFreeBuffers.release();
            throw e;
        }
        mReadyBuffers.release();
    }

    @Override
    public void addLastBuffer(ImageBuffer imageBuffer) {
        acquire(mFreeBuffers);
        try {
            super.addLastBuffer(imageBuffer);
        } catch (RuntimeException e) {
            mFreeBuffers.release();
            throw e;
        }
        mReadyBuffers.release();
    }

    @Override
    public ImageBuffer removeFirstBuffer() {
        acquire(mReadyBuffers);
        return super.removeFirstBuffer();
    }

    @Override
    public void releaseBuffer(ImageBuffer imageBuffer) {
        super.releaseBuffer(imageBuffer);
        mFreeBuffers.release();
    }

    @Override
    public void close() {
        super.close();
        // Enough permits for every possible waiter; each then meets the closed deque.
        mFreeBuffers.release(getCapacity() + Short.MAX_VALUE);
        mReadyBuffers.release(getCapacity() + Short.MAX_VALUE);
    }

    private static void acquire(Semaphore semaphore) {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while waiting for a buffer", e);
        }
    }
}
