/*
 * Keeps a fixed pool of preallocated image buffers and moves each one between three holders
 * guarded by one fair lock. Free buffers sit in mNoneDeque, filled buffers in mReadyDeque, and
 * buffers handed out to callers in mLockedList. An add call takes a buffer through findBuffer,
 * fills it with the lock released, and then pushes it onto either end of the ready deque. A remove
 * call pops from either end and records the buffer as taken; the caller must hand it back through
 * releaseBuffer before it can be reused. After close all three holders are empty and most calls
 * throw IllegalStateException.
 */
package com.samsung.android.camera.core2.util;

import android.hardware.camera2.CaptureResult;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

public class BufferDeque {
    private static final CLog.Tag TAG = new CLog.Tag(BufferDeque.class.getSimpleName());

    /**
     * Number of buffers created in the constructor; add calls never allocate more, so this bounds
     * how many buffers the pool ever holds.
     */
    private final int mCapacity;
    /**
     * Size handed to DirectBuffer.allocate for every pooled buffer, reported back by
     * getBufferSize.
     */
    private final int mSize;

    /**
     * Until close, each of the mCapacity buffers is in exactly one of these three holders, or is
     * being filled by one add call and is in none of them.
     */
    private final ArrayDeque<ImageBuffer> mNoneDeque;
    private final ArrayDeque<ImageBuffer> mReadyDeque;
    /**
     * Lets releaseBuffer reject a buffer that was not handed out by one of the remove methods.
     */
    private final ArrayList<ImageBuffer> mLockedList;

    private final ReentrantLock mLock;
    /**
     * Set once by close and never reset; only written while mLock is held.
     */
    private boolean mClosed;

    public BufferDeque(int capacity, int size) {
        // Fair mode grants the lock to waiting threads in arrival order, so a stream of add calls
        // cannot starve a remove call.
        mLock = new ReentrantLock(true);

        mNoneDeque = new ArrayDeque<>();
        mReadyDeque = new ArrayDeque<>();
        mLockedList = new ArrayList<>();

        // Zero or negative values throw IllegalArgumentException before any buffer is allocated.
        ConditionChecker.checkPositive(capacity, "capacity");
        ConditionChecker.checkPositive(size, "size");

        mCapacity = capacity;
        mSize = size;

        // Starts with every buffer free: capacity 3 gives three free buffers and an empty ready
        // deque.
        for (int i = 0; i < capacity; ++i) {
            addNoneBuffer(new ImageBuffer(DirectBuffer.allocate(size)));
        }
    }

    /**
     * Fills a buffer from the image and its capture result and puts it at the head of the ready
     * deque, so removeFirstBuffer returns it next. With capacity 2, no free buffer and ready [A,
     * B], findBuffer takes A, and after the fill the deque is [A', B].
     */
    public void addFirstBuffer(Image image, CaptureResult result) {
        ConditionChecker.checkNotNull(image, "image");

        // findBuffer takes and releases mLock itself, so the copy below runs unlocked while other
        // threads add or remove. If the free and ready deques are both empty, it throws
        // NoSuchElementException.
        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(image, result);

        } catch (Exception e) {
            // A failed fill sends the buffer to the free deque, even if it came from the ready
            // deque, so a partly written buffer is never handed out; the exception is then
            // rethrown.
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        // If close ran during the copy, addUnlockedBufferFirst throws IllegalStateException and
        // the filled buffer belongs to no holder afterwards.
        mLock.lock();
        try {
            addUnlockedBufferFirst(buffer, "addFirstBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same flow as the Image overload, but copies from a byte array.
     */
    public void addFirstBuffer(byte[] byteBuffer) {
        ConditionChecker.checkNotNull(byteBuffer, "buffer");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(byteBuffer);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferFirst(buffer, "addFirstBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same flow as the Image overload, but copies from a ByteBuffer.
     */
    public void addFirstBuffer(ByteBuffer byteBuffer) {
        ConditionChecker.checkNotNull(byteBuffer, "buffer");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(byteBuffer);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferFirst(buffer, "addFirstBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same flow as the Image overload, but copies from a DirectBuffer.
     */
    public void addFirstBuffer(DirectBuffer directBuffer) {
        ConditionChecker.checkNotNull(directBuffer, "buffer");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(directBuffer);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferFirst(buffer, "addFirstBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same flow as the Image overload, but copies from another ImageBuffer.
     */
    public void addFirstBuffer(ImageBuffer imageBuffer) {
        ConditionChecker.checkNotNull(imageBuffer, "buffer");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(imageBuffer);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferFirst(buffer, "addFirstBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same flow as the Image addFirstBuffer, but the buffer goes to the tail. With capacity 2, no
     * free buffer and ready [A, B], A is taken and refilled, leaving [B, A'], so the head-end
     * entry is the one overwritten.
     */
    public void addLastBuffer(Image image, CaptureResult result) {
        ConditionChecker.checkNotNull(image, "image");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(image, result);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferLast(buffer, "addLastBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Tail variant of the byte-array fill.
     */
    public void addLastBuffer(byte[] byteBuffer) {
        ConditionChecker.checkNotNull(byteBuffer, "buffer");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(byteBuffer);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferLast(buffer, "addLastBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Tail variant of the ByteBuffer fill.
     */
    public void addLastBuffer(ByteBuffer byteBuffer) {
        ConditionChecker.checkNotNull(byteBuffer, "buffer");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(byteBuffer);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferLast(buffer, "addLastBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Tail variant of the DirectBuffer fill.
     */
    public void addLastBuffer(DirectBuffer directBuffer) {
        ConditionChecker.checkNotNull(directBuffer, "buffer");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(directBuffer);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferLast(buffer, "addLastBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Tail variant of the ImageBuffer fill.
     */
    public void addLastBuffer(ImageBuffer imageBuffer) {
        ConditionChecker.checkNotNull(imageBuffer, "buffer");

        ImageBuffer buffer = findBuffer();

        if (buffer == null) {
            return;
        }

        try {
            buffer.rewind();
            buffer.put(imageBuffer);

        } catch (Exception e) {
            mLock.lock();
            try {
                addNoneBuffer(buffer);
            } finally {
                mLock.unlock();
            }

            throw e;
        }

        mLock.lock();
        try {
            addUnlockedBufferLast(buffer, "addLastBuffer");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Returns every ready buffer to the free deque. Buffers held by callers stay taken.
     */
    public void clear() {
        mLock.lock();
        try {
            if (mClosed) {
                throw new IllegalStateException("clear is fail - bufferDeque is closed");
            }

            // pollFirst yields null once the ready deque is empty, which ends the loop; moving
            // head first keeps the ready order at the tail of the free deque.
            for (ImageBuffer buffer; (buffer = mReadyDeque.pollFirst()) != null; ) {
                addNoneBuffer(buffer);
            }

        } finally {
            mLock.unlock();
        }
    }

    /**
     * A second call does nothing. Buffers still held by callers are forgotten, and handing them
     * back afterwards throws IllegalStateException.
     */
    public void close() {
        mLock.lock();
        try {
            if (!mClosed) {
                mNoneDeque.clear();
                mReadyDeque.clear();
                mLockedList.clear();

                mClosed = true;
            }
        } finally {
            mLock.unlock();
        }
    }

    public int getBufferSize() {
        return mSize;
    }

    public int getCapacity() {
        return mCapacity;
    }

    public void releaseBuffer(ImageBuffer imageBuffer) {
        mLock.lock();
        try {
            if (mClosed) {
                throw new IllegalStateException("releaseBuffer is fail - bufferDeque is closed");
            }

            // ArrayList.remove matches by equals. Releasing the same buffer twice fails the second
            // time, and null never matches because the deques never hold null.
            if (!mLockedList.remove(imageBuffer)) {
                throw new IllegalArgumentException(
                        "releaseBuffer is fail - buffer is not taken from this");
            }

            addNoneBuffer(imageBuffer);

        } finally {
            mLock.unlock();
        }
    }

    /**
     * Throws NoSuchElementException when no buffer is ready. The returned buffer stays out of the
     * pool until releaseBuffer.
     */
    public ImageBuffer removeFirstBuffer() {
        mLock.lock();
        try {
            if (mClosed) {
                throw new IllegalStateException("removeFirstBuffer is fail - bufferDeque is closed");
            }

            return removeLockedBuffer(mReadyDeque.removeFirst());

        } finally {
            mLock.unlock();
        }
    }

    /**
     * clear() locks mLock again, which ReentrantLock allows for the thread that owns it. The take
     * and the clear therefore happen as one step, and every other ready buffer becomes free.
     */
    public ImageBuffer removeFirstBufferAndClear() {
        mLock.lock();
        try {
            if (mClosed) {
                throw new IllegalStateException("removeFirstBufferAndClear is fail - bufferDeque is closed");
            }

            ImageBuffer imageBuffer = removeLockedBuffer(mReadyDeque.removeFirst());

            clear();

            return imageBuffer;

        } finally {
            mLock.unlock();
        }
    }

    /**
     * Tail counterpart of removeFirstBuffer; it also throws NoSuchElementException when no buffer
     * is ready.
     */
    public ImageBuffer removeLastBuffer() {
        mLock.lock();
        try {
            if (mClosed) {
                throw new IllegalStateException("removeLastBuffer is fail - bufferDeque is closed");
            }

            return removeLockedBuffer(mReadyDeque.removeLast());

        } finally {
            mLock.unlock();
        }
    }

    /**
     * Tail counterpart of removeFirstBufferAndClear.
     */
    public ImageBuffer removeLastBufferAndClear() {
        mLock.lock();
        try {
            if (mClosed) {
                throw new IllegalStateException("removeLastBufferAndClear is fail - bufferDeque is closed");
            }

            ImageBuffer imageBuffer = removeLockedBuffer(mReadyDeque.removeLast());

            clear();

            return imageBuffer;

        } finally {
            mLock.unlock();
        }
    }

    private ImageBuffer findBuffer() {
        mLock.lock();
        try {
            if (mClosed) {
                throw new IllegalStateException("findBuffer is fail - bufferDeque is closed");
            }

            // no free buffer left: reuse the oldest ready one
            try {
                // Free buffers are handed out in the order they were freed.
                return mNoneDeque.removeFirst();

            } catch (NoSuchElementException e) {
                // Takes the head of the ready deque, the same buffer removeFirstBuffer would
                // return next.
                return mReadyDeque.removeFirst();
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Callers hold mLock, except the constructor, which runs before any other thread can reach
     * this object.
     */
    private void addNoneBuffer(ImageBuffer imageBuffer) {
        // a closed deque keeps no buffers
        if (!mClosed) {
            mNoneDeque.addLast(imageBuffer);
        }
    }

    /**
     * Callers hold mLock; tag names the public method in the exception message.
     */
    private void addUnlockedBufferFirst(ImageBuffer imageBuffer, String tag) {
        if (mClosed) {
            throw new IllegalStateException(tag + " is fail - bufferDeque is closed");
        }

        mReadyDeque.addFirst(imageBuffer);
    }

    /**
     * Same rule as addUnlockedBufferFirst, for the tail.
     */
    private void addUnlockedBufferLast(ImageBuffer imageBuffer, String tag) {
        if (mClosed) {
            throw new IllegalStateException(tag + " is fail - bufferDeque is closed");
        }

        mReadyDeque.addLast(imageBuffer);
    }

    /**
     * Records the buffer as taken while mLock is held, so a later releaseBuffer accepts it.
     */
    private ImageBuffer removeLockedBuffer(ImageBuffer imageBuffer) {
        mLockedList.add(imageBuffer);
        return imageBuffer;
    }

}
