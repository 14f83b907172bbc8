/*
 * Copies camera frames asynchronously and delivers the copies in the order their buffers are taken
 * from the deque. forward() queues the Image or ImageBuffer in a BufferDeque and submits a
 * BufferCopyRunnable to a fixed pool. Each runnable takes the oldest buffer, reserves the next
 * sequence id in mForwardDataMap with an EMPTY_DATA placeholder, copies into a direct ByteBuffer,
 * stores the result under that id and releases the source. A single ForwardThread, woken by
 * signal(), drains the map from the lowest id and halts at a placeholder, so callbacks run in id
 * order even when copies finish out of order. notify() inserts marker entries into the same
 * sequence, and release() stops the pool and the thread.
 */
package com.samsung.android.camera.core2.callbackutil;

import android.annotation.SuppressLint;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.util.Size;

import com.samsung.android.camera.core2.util.BlockingBufferDeque;
import com.samsung.android.camera.core2.util.BufferDeque;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.ImageBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ImageBuffer and Image 를 복사하여 전달한다. 내부 스레드에서 Buffer 를 획득 후 copy 하여
 * copy한 buffer를 전달하고, 원본 buffer 는 copy 후 release 시키도록 한다.
 */
public class BufferForwarder {
    private static final CLog.Tag TAG = new CLog.Tag(BufferForwarder.class.getSimpleName());
    /**
     * In skip mode a frame is not queued at all while maxConcurrentThread copy tasks are still
     * unfinished.
     */
    public static final int FORWARD_MODE_SKIP = 0;
    /**
     * In full mode every frame is queued and submitted, and tasks are not counted.
     */
    public static final int FORWARD_MODE_FULL = 1;
    private final BufferDeque mBufferDeque;
    /**
     * One stateless instance is submitted for every frame; each run pulls whatever buffer is first
     * in the deque, so a task is not tied to the frame that triggered it.
     */
    private final BufferCopyRunnable mBufferCopyRunnable = new BufferCopyRunnable();
    private final ExecutorService mThreadPool;
    /**
     * Fair lock serializing forward, notify, isReleased and release, so none of them can run in
     * the middle of release.
     */
    private final ReentrantLock mLock = new ReentrantLock(true);
    private final int mBufferSize;
    private final int mMaxConcurrentThread;
    private final int mForwardMode;
    private boolean mReleased;
    private ForwardCallback mForwardCallback;
    private NotifyCallback mNotifyCallback;

    /**
     * Holds only skip-mode copy futures; checkForwarderCount uses them to count copies still
     * pending.
     */
    private final List<Future<?>> mForwarderFutures = new ArrayList<>();

    private final ForwardThread mForwardThread;
    /**
     * Sorted by sequence id so ForwardThread can read the lowest id while pool threads insert
     * concurrently.
     */
    private final ConcurrentNavigableMap<Long, ForwardData> mForwardDataMap = new ConcurrentSkipListMap<>();
    /**
     * Makes taking a buffer from the deque and reserving its id one step, so the buffer removed
     * first always gets the smaller id.
     */
    private final Object mForwardDataIdLock = new Object();
    private long mForwardDataId;

    /**
     * @param forwardMode : {@link BufferForwarder#FORWARD_MODE_SKIP}, {@link BufferForwarder#FORWARD_MODE_FULL}
     */
    @SuppressLint("SwitchIntDef")
    public BufferForwarder(int bufferSize, int maxConcurrentThread, int forwardMode) {
        CLog.v(TAG, "BufferForwarder - bufferSize(%d), maxConcurrentThread(%d), forwardMode(%d)",
                bufferSize, maxConcurrentThread, forwardMode);
        ConditionChecker.checkPositive(bufferSize, "bufferSize");
        ConditionChecker.checkPositive(maxConcurrentThread, "maxConcurrentThread");
        ConditionChecker.checkArrayElementsContainsValue(forwardMode, new Integer[]{
                FORWARD_MODE_SKIP, FORWARD_MODE_FULL}, "forwardMode");
        mBufferSize = bufferSize;
        mMaxConcurrentThread = maxConcurrentThread;
        mForwardMode = forwardMode;
        // The deque is created with maxConcurrentThread + 1 as its first argument, e.g. 3 for two
        // threads, and its type is chosen by mode.
        switch (mForwardMode) {
            case FORWARD_MODE_FULL:
                mBufferDeque = new BlockingBufferDeque(maxConcurrentThread + 1, bufferSize);
                break;
            case FORWARD_MODE_SKIP:
            default:
                mBufferDeque = new BufferDeque(maxConcurrentThread + 1, bufferSize);
                break;
        }
        // Runs both copy tasks and notify tasks.
        mThreadPool = Executors.newFixedThreadPool(maxConcurrentThread);
        mForwardThread = new ForwardThread();
        mForwardThread.start();
    }

    public void forward(Image image, CaptureResult result) {
        mLock.lock();
        try {
            if (mReleased) {
                CLog.e(TAG, "forward fail - already released");
                return;
            }
            switch (mForwardMode) {
                case FORWARD_MODE_SKIP:
                    try {
                        // Example: with maxConcurrentThread 2 and two unfinished futures the check
                        // fails and this frame is neither queued nor copied.
                        if (checkForwarderCount()) {
                            mBufferDeque.addLastBuffer(image, result);
                            mForwarderFutures.add(mThreadPool.submit(mBufferCopyRunnable));
                        }
                    } catch (Exception e) {
                        CLog.w(TAG, "forward(skip mode) fail - " + e);
                    }
                    break;
                case FORWARD_MODE_FULL:
                    try {
                        mBufferDeque.addLastBuffer(image, result);
                        // The future is not kept, so full mode places no limit on submitted tasks.
                        mThreadPool.submit(mBufferCopyRunnable);
                    } catch (Exception e) {
                        CLog.e(TAG, "forward(full mode) fail - " + e);
                    }
                    break;
            }
        } finally {
            mLock.unlock();
        }
    }

    public void forward(ImageBuffer buffer) {
        mLock.lock();
        try {
            if (mReleased) {
                CLog.e(TAG, "forward is fail - already released");
                return;
            }
            switch (mForwardMode) {
                case FORWARD_MODE_SKIP:
                    try {
                        if (checkForwarderCount()) {
                            mBufferDeque.addLastBuffer(buffer);
                            mForwarderFutures.add(mThreadPool.submit(mBufferCopyRunnable));
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                case FORWARD_MODE_FULL:
                    try {
                        mBufferDeque.addLastBuffer(buffer);
                        mThreadPool.submit(mBufferCopyRunnable);
                    } catch (Exception e) {
                        CLog.e(TAG, "forward(full mode) fail - " + e);
                    }
                    break;
            }
        } finally {
            mLock.unlock();
        }
    }

    public int getBufferSize() {
        return mBufferSize;
    }

    public int getForwardMode() {
        return mForwardMode;
    }

    public int getMaxConcurrentThread() {
        return mMaxConcurrentThread;
    }

    public boolean isReleased() {
        mLock.lock();
        try {
            return mReleased;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * The object reaches NotifyCallback on ForwardThread after all entries with lower ids; its id
     * is assigned when the pool runs the task, not when this method is called.
     */
    public void notify(Object object) {
        mLock.lock();
        try {
            if (mReleased) {
                CLog.e(TAG, "notify fail - already released");
                return;
            }
            try {
                mThreadPool.submit(new NotifyRunnable(object));
            } catch (Exception e) {
                CLog.e(TAG, "notify fail with object(%s) - %s", object, e);
            }
        } finally {
            mLock.unlock();
        }
    }


    public void release() {
        mLock.lock();
        try {
            if (!mReleased) {
                CLog.v(TAG, "release");
                // Order matters: the pool is stopped first, with up to 3000 ms before shutdownNow,
                // so no runnable can insert or signal after ForwardThread is told to exit.
                mBufferDeque.close();
                if (!mThreadPool.isTerminated()) {
                    try {
                        mThreadPool.shutdown();
                        if (!mThreadPool.awaitTermination(3000, TimeUnit.MILLISECONDS)) {
                            CLog.e(TAG, "ThreadPool can't be terminated in 3000 millis, " +
                                    "try to shutdown forcefully");
                            mThreadPool.shutdownNow();
                        }
                    } catch (InterruptedException e) {
                        CLog.e(TAG, "getting interrupt during wait for shutdown ThreadPool, " +
                                "try to shutdown forcefully");
                        mThreadPool.shutdownNow();
                    }
                }
                // On its final wakeup the thread still delivers entries up to the first
                // placeholder before checking the exit flag.
                mForwardThread.exitAndJoin(3000);
                // Entries left behind a placeholder are discarded undelivered.
                mForwardDataMap.clear();
                mReleased = true;
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Read by ForwardThread at each delivery; while null, forward entries are removed without
     * being delivered.
     */
    public void setForwardCallback(ForwardCallback forwardCallback) {
        this.mForwardCallback = forwardCallback;
    }

    /**
     * Same rule as the forward callback: notify entries reached while this is null are dropped.
     */
    public void setNotifyCallback(NotifyCallback notifyCallback) {
        mNotifyCallback = notifyCallback;
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the pool and the thread if the object is finalized without an explicit release.
        release();
    }

    /**
     * Prunes finished futures before counting; e.g. maxConcurrentThread 2 with one done and one
     * pending leaves 1, and 1 < 2 allows the frame.
     */
    private boolean checkForwarderCount() {
        Iterator<Future<?>> iterator = mForwarderFutures.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDone()) {
                iterator.remove();
            }
        }
        return mForwarderFutures.size() < mMaxConcurrentThread;
    }

    public interface ForwardCallback {
        void onBufferForward(ForwardData data);
    }

    public interface NotifyCallback {
        void onNotify(ForwardData data);
    }

    private class BufferCopyRunnable implements Runnable {
        @Override
        public void run() {
            ImageBuffer buffer;
            long forwardDataId;
            try {
                synchronized (mForwardDataIdLock) {
                    buffer = mBufferDeque.removeFirstBuffer();
                    forwardDataId = mForwardDataId++;
                    // The placeholder holds this id's place, so ForwardThread waits here until the
                    // copy is stored and later entries cannot overtake it.
                    mForwardDataMap.put(forwardDataId, ForwardData.EMPTY_DATA);
                }
            } catch (RuntimeException e) {
                CLog.w(TAG, "BufferCopyRunnable run - " + e);
                return;
            }
            try {
                // The copy is sized by the source's current position, and the source is rewound so
                // reading starts at its beginning.
                ByteBuffer copiedBuffer = ByteBuffer.allocateDirect(buffer.position());
                buffer.rewind();
                buffer.get(copiedBuffer);
                ((Buffer) copiedBuffer).rewind();
                mForwardDataMap.put(forwardDataId, new ForwardData(
                        copiedBuffer, buffer.getSize(), buffer.getFormat(),
                        buffer.getTimestamp(), buffer.getCaptureResult())
                );
                // Passing false never clears an exit request already made.
                mForwardThread.signal(false);
            } catch (RuntimeException e) {
                CLog.w(TAG, "BufferCopyRunnable run - " + e);
                // Removing the placeholder lets ForwardThread move past this id; the frame is
                // skipped.
                mForwardDataMap.remove(forwardDataId);
            } finally {
                try {
                    // The source buffer goes back to the deque whether or not the copy succeeded.
                    mBufferDeque.releaseBuffer(buffer);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    public static class ForwardData {
        public static final int USAGE_FORWARD = 0;
        public static final int USAGE_NOTIFY = 1;

        /**
         * ForwardData does not override equals, so ForwardThread's check is an identity test
         * against this shared instance.
         */
        public static final ForwardData EMPTY_DATA = new ForwardData(null, null, 0, 0, null);

        /**
         * Selects which callback ForwardThread calls for this entry.
         */
        public final int usage;
        public ByteBuffer forwardBuffer;
        public Size size;
        public int format;
        public long timestamp;
        public CaptureResult captureResult;
        public Object notifyObject;

        public ForwardData(ByteBuffer buffer, Size size, int format, long timestamp,
                           CaptureResult captureResult) {
            usage = USAGE_FORWARD;
            forwardBuffer = buffer;
            this.size = size;
            this.format = format;
            this.timestamp = timestamp;
            this.captureResult = captureResult;
        }

        public ForwardData(Object notifyObject) {
            usage = USAGE_NOTIFY;
            this.notifyObject = notifyObject;
        }
    }

    private class NotifyRunnable implements Runnable {
        private final Object mNotifyObj;

        private NotifyRunnable(Object object) {
            mNotifyObj = object;
        }

        @Override
        public void run() {
            synchronized (mForwardDataIdLock) {
                // Notify entries need no copy, so they get their final data at once and no
                // placeholder.
                mForwardDataMap.put(mForwardDataId++, new ForwardData(mNotifyObj));
            }
            mForwardThread.signal(false);
        }
    }

    private class ForwardThread extends Thread {
        /**
         * A separate lock from the outer mLock; it guards only waiting and signalling.
         */
        private final ReentrantLock mLock = new ReentrantLock();
        private final Condition mCond = mLock.newCondition();
        /**
         * Only ever changes from false to true.
         */
        private volatile boolean mExit;

        public void exitAndJoin(int timeout) {
            signal(true);
            try {
                join(timeout);
            } catch (InterruptedException e) {
                CLog.e(TAG, "ForwardThread is interrupted during waiting for exit - " + e);
            }
        }

        @Override
        public void run() {
            mLock.lock();
            try {
                while (!mExit) {
                    // The thread holds mLock except while waiting here, so signal() can only
                    // proceed while the thread waits, and no wakeup is lost during a drain.
                    mCond.await();
                    // Deliver entries in id order; stop at a placeholder whose copy is still in progress
                    Map.Entry<Long, ForwardData> dataEntry;
                    while ((dataEntry = mForwardDataMap.firstEntry()) != null) {
                        ForwardData data = dataEntry.getValue();
                        // Example: if id 5 is still a placeholder and 6 is ready, nothing is
                        // delivered until 5's copy is stored and signals, then 5 and 6 go out in
                        // order.
                        if (data.equals(ForwardData.EMPTY_DATA)) {
                            break;
                        }
                        switch (data.usage) {
                            case ForwardData.USAGE_FORWARD: {
                                ForwardCallback forwardCallback = mForwardCallback;
                                if (forwardCallback != null) {
                                    forwardCallback.onBufferForward(data);
                                }
                                break;
                            }
                            case ForwardData.USAGE_NOTIFY: {
                                NotifyCallback notifyCallback = mNotifyCallback;
                                if (notifyCallback != null) {
                                    notifyCallback.onNotify(data);
                                }
                                break;
                            }
                        }
                        // Removed only after the callback returns, so a slow callback delays every
                        // later entry.
                        mForwardDataMap.remove(dataEntry.getKey());
                    }
                }
            } catch (InterruptedException e) {
                // After an interrupt the thread ends and later entries are never delivered.
                CLog.e(TAG, "ForwardThread is interrupted during waiting for next forwardData - " + e);
            } finally {
                mLock.unlock();
            }
            CLog.d(TAG, "Exit ForwardThread");
        }

        public void signal(boolean exit) {
            mLock.lock();
            try {
                // Once exit is requested, later signal(false) calls cannot undo it.
                mExit = mExit || exit;
                mCond.signal();
            } finally {
                mLock.unlock();
            }
        }
    }
}
