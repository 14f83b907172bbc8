package com.samsung.android.camera.core2.util;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps an ImageReader so that acquiring blocks, instead of failing, while getMaxImages images are
 * already handed out. Images must be returned through closeImage: only that method frees a slot.
 */
public class BlockingImageReader {
    private static final CLog.Tag TAG = new CLog.Tag(BlockingImageReader.class.getSimpleName());
    private static final boolean DEBUG = true;

    private final ReentrantLock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();
    /**
     * Guarded by mLock. Entries are added only after checking the count under the lock, so the
     * size never exceeds mMaxImages.
     */
    private final List<Image> mHandOutImages = new ArrayList<>();

    /**
     * Max concurrent image count
     */
    private final int mMaxImages;
    private final ImageReader mImageReader;
    private boolean mClosed;

    /**
     * Constructor
     *
     * @param imageReader The instance of {@link ImageReader}
     */
    public BlockingImageReader(ImageReader imageReader) {
        mMaxImages = imageReader.getMaxImages();
        mImageReader = imageReader;
    }

    /**
     * Get the image of latest timestamp. Block until can get the available place or the latest image
     * If the latest image is not same currently, the all images in online will be closed
     *
     * @return The instance of {@link Image} null indicate fail.
     * @throws RuntimeException unexpected exception caused by {@link #acquireLatestImage()}
     * @throws InterruptedException thread is interrupted while waiting for a call from {@link #closeImage(Image)} or {@link #close()}
     */
    public Image acquireLatestImage() throws RuntimeException, InterruptedException {
        Image image = null;
        mLock.lock();
        try {
            if (mClosed) {
                CLog.w(TAG, "acquireLatestImage is failed - already closed");
                return null;
            }
            while (true) {
                // Checked before touching the reader, because the reader's acquire calls throw
                // IllegalStateException once maxImages are already acquired.
                if (mHandOutImages.size() < mMaxImages) {
                    image = mImageReader.acquireLatestImage();
                    // When no frame is available the reader returns null; that null is returned
                    // without taking a slot.
                    if (image != null) {
                        mHandOutImages.add(image);
                    }
                    return image;
                }

                // The await releases the lock until closeImage or close signals. The loop
                // re-checks the count because wakeups can be spurious, or another waiter may take
                // the freed slot first.
                mCondition.await();

                // close() wakes waiters with the reader already closed, so they must give up
                // instead of acquiring.
                if (mClosed) {
                    CLog.w(TAG, "acquireLatestImage is failed - already closed");
                    return null;
                }
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Get the image of latest timestamp. Block until can get the available place or the latest image.
     * If the latest image is not same currently, all images in online will be closed.
     *
     * @param timeout the maximum time to wait
     * @param unit the time unit of the timeout argument
     * @return The instance of {@link Image} null indicate fail.
     * @throws RuntimeException unexpected exception caused by {@link #acquireLatestImage()}
     * @throws TimeoutException thread is timed out while waiting for calling {@link #closeImage(Image)}
     * @throws InterruptedException thread is interrupted while waiting for a call from {@link #closeImage(Image)} or {@link #close()}
     */
    public Image acquireLatestImage(long timeout, TimeUnit unit) throws RuntimeException, TimeoutException, InterruptedException {
        Image image = null;
        mLock.lock();
        try {
            if (mClosed) {
                CLog.w(TAG, "acquireLatestImage is failed - already closed");
                return null;
            }
            // The remaining wait is kept in nanoseconds and reduced by the measured time
            // after each wakeup.
            long remainingState = timeout;
            long remainingNanos = unit.toNanos(timeout);
            while (true) {
                if (mHandOutImages.size() < mMaxImages) {
                    if (DEBUG) {
                        // Converting to the same unit leaves the value unchanged, so this logs the
                        // time spent waiting. With a timeout of 100 ms and 40 ms left, it logs 60.
                        long waitTime = unit.convert(timeout - remainingState, unit);
                        CLog.d(TAG, "acquireLatestImage : try acquireLatestImage after time(%d %s) elapsed", waitTime, unit.toString().toLowerCase());
                    }
                    image = mImageReader.acquireLatestImage();
                    if (image != null) {
                        mHandOutImages.add(image);
                    }
                    return image;
                }

                long curState = System.nanoTime();
                // await returns false when the time runs out before any signal.
                if (!mCondition.await(remainingNanos, TimeUnit.NANOSECONDS)) {
                    throw new TimeoutException(String.format(Locale.UK, "acquireLatestImage is failed : waiting time(%d %s) elapsed",
                            timeout, unit.toString().toLowerCase()));
                }
                if (mClosed) {
                    CLog.w(TAG, "acquireLatestImage is failed - already closed");
                    return null;
                }
                // The time is deducted in nanoseconds, so a wait shorter than one unit still
                // counts.
                long behindRemaining = System.nanoTime() - curState;
                remainingNanos -= behindRemaining;
                remainingState = unit.convert(remainingNanos, TimeUnit.NANOSECONDS);

                // Once the budget is used up, the wait ends with a timeout instead of another
                // await.
                if (remainingNanos <= 0) {
                    throw new TimeoutException(String.format(Locale.UK, "acquireLatestImage is failed : waiting time(%d %s) elapsed",
                            timeout, unit.toString().toLowerCase()));
                }
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Get the image in order of timestamp as submitted by the {@link ImageReader}
     *
     * @return The instance of {@link Image} null indicate fail.
     * @throws RuntimeException unexpected exception caused by {@link #acquireNextImage()}
     * @throws InterruptedException thread is interrupted while waiting for a call from {@link #closeImage(Image)} or {@link #close()}
     */
    public Image acquireNextImage() throws RuntimeException, InterruptedException {
        Image image = null;
        mLock.lock();
        try {
            if (mClosed) {
                CLog.w(TAG, "acquireNextImage is failed - already closed");
                return null;
            }
            while (true) {
                // Same slot check and wait loop as acquireLatestImage, but frames are taken in
                // queue order.
                if (mHandOutImages.size() < mMaxImages) {
                    image = mImageReader.acquireNextImage();
                    if (image != null) {
                        mHandOutImages.add(image);
                    }
                    return image;
                }

                mCondition.await();

                if (mClosed) {
                    CLog.w(TAG, "acquireNextImage is failed - already closed");
                    return null;
                }
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Get the image in order of timestamp as submitted by the {@link ImageReader} until can get the available place
     *
     * @param timeout the maximum time to wait
     * @param unit the time unit of the timeout argument
     * @return The instance of {@link Image} null indicate fail.
     * @throws RuntimeException unexpected exception caused by {@link #acquireNextImage()}
     * @throws TimeoutException thread is timed out while waiting for calling {@link #closeImage(Image)}
     * @throws InterruptedException thread is interrupted while waiting for a call from {@link #closeImage(Image)} or {@link #close()}
     */
    public Image acquireNextImage(long timeout, TimeUnit unit) throws RuntimeException, TimeoutException, InterruptedException {
        Image image = null;
        mLock.lock();
        try {
            if (mClosed) {
                CLog.w(TAG, "acquireNextImage is failed - already closed");
                return null;
            }
            long remainingState = timeout;
            long remainingNanos = unit.toNanos(timeout);
            while (true) {
                // Same timed wait as the timed acquireLatestImage.
                if (mHandOutImages.size() < mMaxImages) {
                    if (DEBUG) {
                        long waitTime = unit.convert(timeout - remainingState, unit);
                        CLog.d(TAG, "acquireNextImage : try acquireNextImage after time(%d %s) elapsed", waitTime, unit.toString().toLowerCase());
                    }
                    image = mImageReader.acquireNextImage();
                    if (image != null) {
                        mHandOutImages.add(image);
                    }
                    return image;
                }

                long curState = System.nanoTime();
                if (!mCondition.await(remainingNanos, TimeUnit.NANOSECONDS)) {
                    throw new TimeoutException(String.format(Locale.UK, "acquireNextImage is failed : waiting time(%d %s) elapsed",
                            timeout, unit.toString().toLowerCase()));
                }
                if (mClosed) {
                    CLog.w(TAG, "acquireNextImage is failed - already closed");
                    return null;
                }
                long behindRemaining = System.nanoTime() - curState;
                remainingNanos -= behindRemaining;
                remainingState = unit.convert(remainingNanos, TimeUnit.NANOSECONDS);

                if (remainingNanos <= 0) {
                    throw new TimeoutException(String.format(Locale.UK, "acquireNextImage is failed : waiting time(%d %s) elapsed",
                            timeout, unit.toString().toLowerCase()));
                }
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Call latest {@link ImageReader#close()} and signal all waiting thread
     * If thread calls {@link #acquireLatestImage()} or {@link #acquireNextImage()}, thread can get the null instance of {@link Image}
     */
    public void close() {
        mLock.lock();
        try {
            // Closing twice is a no-op.
            if (!mClosed) {
                mImageReader.close();
                // Waiters can only run again after this method sets mClosed and unlocks, so
                // signalling before the flag is set is fine.
                mCondition.signalAll();

                mClosed = true;
            }
        } finally {
            mLock.unlock();
        }
    }

    public boolean isClosed() {
        mLock.lock();
        try {
            return mClosed;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Close the image instance got by {@link #acquireLatestImage()} or {@link #acquireNextImage()}
     * All thread which is call {@link #acquireLatestImage()} or {@link #acquireNextImage()} will be signal with this API
     *
     * @param image instance to be closed
     * @throws IllegalArgumentException if the image is not getting from this imageReader or already is closed.
     */
    public void closeImage(Image image) throws IllegalArgumentException {
        mLock.lock();
        try {
            // After close, returning an image does nothing and never throws, even for an unknown
            // image.
            if (mClosed) {
                CLog.w(TAG, "closeImage is failed - already closed");
                return;
            }
            // Removal decides validity: an image closed twice, or one not handed out here, is
            // rejected before it is touched.
            if (!mHandOutImages.remove(image)) {
                throw new IllegalArgumentException("closeImage is failed : image is not getting from this imageReader or already is closed");
            }
            image.close();

            //If signal exists that means possible to get a place.
            if (mHandOutImages.size() == mMaxImages - 1) {
                mCondition.signalAll();
            }
        } finally {
            mLock.unlock();
        }
    }

    public int getImageFormat() {
        return mImageReader.getImageFormat();
    }

    public int getWidth() {
        return mImageReader.getWidth();
    }

    public int getHeight() {
        return mImageReader.getHeight();
    }

    public int getMaxImages() {
        return mMaxImages;
    }

    /**
     * Images acquired directly from this reader are not counted and can fill slots without this
     * wrapper knowing.
     */
    public ImageReader getOriginImageReader() {
        return mImageReader;
    }

    public Surface getSurface() {
        return mImageReader.getSurface();
    }

    public void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        mImageReader.setOnImageAvailableListener(listener, handler);
    }
}
