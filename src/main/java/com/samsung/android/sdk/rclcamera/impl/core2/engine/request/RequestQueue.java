/*
 * Runs camera engine requests one at a time on a single worker thread, and runs them on the UI
 * thread once the worker has been shut down. Each added RequestId is turned into a Request by
 * RequestBuilder, and beforeExecute and afterExecute wrap every run with state checks and entry
 * and exit state changes. A fair lock held from beforeExecute to afterExecute lets prepareToStop
 * wait for the running request, and a latch keeps the worker from taking the next request while
 * the backlog is drained. Blocking requests hold the worker in afterExecute until notifyRequest,
 * interruptRequest or a timeout releases them. The call order is start, then prepareToStop, then
 * stop.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class RequestQueue {

    private static final String TAG = "RCL/2.1.53/" + RequestQueue.class.getSimpleName();

    /**
     * Upper bound on how long prepareToStop waits for the worker to finish after shutdownNow; when
     * it runs out, prepareToStop logs false and carries on.
     */
    private static final int SHUTDOWN_TIMEOUT_IN_SECOND = 60;

    private InternalEngine mEngine;
    private MakerHolder mMakerHolder;
    private StringBuilder mLogBuilder = new StringBuilder();
    private RequestThreadPool mExecutor;
    private EmptyListener mEmptyListener;
    /**
     * Taken in beforeExecute and released in afterExecute, so it is held for the whole run of one
     * request; prepareToStop takes it to wait until the current request has finished, and fairness
     * gives it to prepareToStop ahead of the worker's next request.
     */
    private ReentrantLock mRequestLock = new ReentrantLock(true);
    /**
     * Starts at a count of zero, so the await at the end of afterExecute returns at once in normal
     * running; prepareToStop swaps in a latch of one to hold the worker until the pending queue is
     * drained.
     */
    private CountDownLatch mStopLatch = new CountDownLatch(0);

    public RequestQueue(InternalEngine engine, MakerHolder makerHolder) {
        mEngine = engine;
        mMakerHolder = makerHolder;
    }

    /**
     * A null executor (never started, or already stopped) drops the request. A shut-down executor,
     * between prepareToStop and stop, sends it to the UI thread. Otherwise it is queued behind any
     * pending requests, and a rejection is only logged, so the caller is not told the request was
     * lost.
     */
    public void addRequest(RequestId requestId, Object extra) {
        Log.d(TAG, "addRequest : " + requestId.name() + ", " + extra.toString());
        if (mExecutor == null) {
            Log.w(TAG, "addRequest : Queue is not running. Return.");
        } else if (mExecutor.isShutdown()) {
            executeOnUiThread(requestId, extra);
        } else {
            try {
                mExecutor.execute(RequestBuilder.buildRequest(mEngine, mMakerHolder, requestId,
                        extra));
            } catch (RejectedExecutionException e) {
                Log.e(TAG, "RejectedExecutionException while adding request to queue " + e);
            } catch (NullPointerException e) {
                Log.e(TAG, "NullPointerException while adding request to queue " + e);
            }
        }
    }

    public void addRequest(RequestId requestId) {
        Log.d(TAG, "addRequest : " + requestId.name());
        if (mExecutor == null) {
            Log.w(TAG, "addRequest : Queue is not running. Return.");
        } else if (mExecutor.isShutdown()) {
            executeOnUiThread(requestId);
        } else {
            try {
                mExecutor.execute(RequestBuilder.buildRequest(mEngine, mMakerHolder, requestId));
            } catch (RejectedExecutionException e) {
                Log.e(TAG, "RejectedExecutionException while adding request to queue " + e);
            } catch (NullPointerException e) {
                Log.e(TAG, "NullPointerException while adding request to queue " + e);
            }
        }
    }

    /**
     * Only affects the request running as a blocking request with the same id; see
     * RequestThreadPool.interrupt.
     */
    public void interruptRequest(RequestId requestId) {
        Log.d(TAG, "interruptRequest : " + requestId.name());
        if (mExecutor == null) {
            Log.w(TAG, "interruptRequest : Queue is not running.");
        } else {
            mExecutor.interrupt(requestId);
        }
    }

    /**
     * Counts only requests still waiting in the queue, not the one running, because the worker
     * takes a request out of the queue before it runs it; reports true when the queue is not
     * running.
     */
    public boolean isEmpty() {
        boolean result = true;
        if (mExecutor == null) {
            Log.w(TAG, "isEmpty : Queue is not running.");
        } else {
            result = mExecutor.getQueue().isEmpty();
        }

        return result;
    }

    /**
     * Matches by numeric id among pending requests only, so the request that is running is not
     * found.
     */
    public boolean isRequested(RequestId requestId) {
        if (mExecutor != null) {
            for (Runnable r : mExecutor.getQueue()) {
                if (((Request) r).getRequestId().getId() == requestId.getId()) {
                    return true;
                }
            }
        } else {
            Log.w(TAG, "isRequested : Queue is not running.");
        }
        return false;
    }

    public boolean isWaiting(RequestId requestId) {
        boolean result = false;
        if (mExecutor == null) {
            Log.w(TAG, "isWaiting : Queue is not running.");
        } else {
            result = mExecutor.isWaiting(requestId);
        }
        return result;
    }

    public void notifyRequest(RequestId requestId) {
        Log.d(TAG, "notifyRequest : " + requestId.name());
        if (mExecutor == null) {
            Log.w(TAG, "notifyRequest : Queue is not running.");
        } else {
            mExecutor.notify(requestId);
        }
    }

    /**
     * Stops the worker but keeps the pending requests: it interrupts the current blocking request,
     * waits for it to finish, drains the queue with shutdownNow, waits for termination, then
     * replays each drained request on the UI thread. Call it before stop, which only clears a
     * terminated executor.
     */
    public void prepareToStop() {
        final List<Runnable> queue;

        if (mExecutor == null) {
            Log.w(TAG, "prepareToStop : Queue is not running. Return.");
        } else {
            Log.d(TAG, "prepareToStop : RequestLock - isLocked = " + mRequestLock.isLocked());

            // Set before the interrupt so that the worker, once the current request ends, waits in
            // afterExecute on this latch and does not take the next queued request before
            // shutdownNow has drained it.
            mStopLatch = new CountDownLatch(1);

            // Wakes a blocking request waiting in afterExecute if it is interruptible; otherwise
            // it only marks it as interrupted, and the lock below waits until that request is
            // notified or times out.
            mExecutor.interruptCurrentRequest();

            mRequestLock.lock();
            try {
                Log.d(TAG, "prepareToStop : shutdownNow");
                queue = mExecutor.shutdownNow();
                Log.v(TAG, "prepareToStop : Queue size = " + queue.size());

                if (Util.DEBUG) {
                    for (Runnable r : queue) {
                        Log.d(TAG, "Queue : [" + ((Request) r).getRequestId().getId() + "]");
                    }
                }
            } finally {
                mRequestLock.unlock();
                // Counted down in finally, so the worker is released even if draining throws.
                mStopLatch.countDown();
            }

            Log.v(TAG, "prepareToStop : awaitTermination");
            try {
                boolean isTerminated = mExecutor.awaitTermination
                        (SHUTDOWN_TIMEOUT_IN_SECOND, TimeUnit.SECONDS);
                Log.v(TAG, "prepareToStop : awaitTermination = " + isTerminated);
            } catch (InterruptedException e) {
                Log.e(TAG, "prepareToStop : awaitTermination interrupted.");
            }

            // Captured so the replay runnables still reach this pool after stop sets mExecutor to
            // null.
            final RequestThreadPool executor = mExecutor;
            if (!queue.isEmpty()) {
                for (final Runnable r : queue) {
                    // Each drained request is posted to the UI thread and wrapped in the pool's
                    // beforeExecute and afterExecute, so its state checks, state changes and
                    // blocking wait still apply; the inner runOnUiThread is called on the UI
                    // thread, so Activity runs r at once, between the two hooks.
                    mEngine.getCameraContext().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            executor.beforeExecute(mEngine.getCameraContext().getActivity()
                                    .getMainLooper().getThread(), r);

                            mEngine.getCameraContext().getActivity().runOnUiThread(r);

                            executor.afterExecute(r, null);
                        }
                    });
                }
            }
        }
    }

    /**
     * Removes the first pending request with a matching id. If the worker has already taken it,
     * remove fails and the search goes on to any later request with the same id. Returns false
     * when nothing was removed or the queue is not running.
     */
    public boolean removeRequest(RequestId requestId) {
        Log.d(TAG, "removeRequest : " + requestId.name());
        if (mExecutor != null) {
            for (Runnable requestItem : mExecutor.getQueue()) {
                if (((Request) requestItem).getRequestId().getId() == requestId.getId()) {
                    if (mExecutor.remove(requestItem)) {
                        dumpQueue(-1);

                        return true;
                    }
                }
            }
        } else {
            Log.w(TAG, "removeRequest : Queue is not running.");
            return false;
        }

        Log.w(TAG, "Failed to remove : " + requestId.name());

        return false;
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        mEmptyListener = emptyListener;
    }

    /**
     * Keeps a live executor, so a second call to start does not drop queued requests; a new pool
     * is made only when there is none, or the old one is shut down, terminating or terminated.
     */
    public void start() {
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()
                || mExecutor.isTerminating()) {
            mExecutor = new RequestThreadPool();
        }
    }

    /**
     * Clears the executor only once it has terminated, so prepareToStop must run first; otherwise
     * the executor stays and later calls keep using it.
     */
    public void stop() {
        if (mExecutor == null) {
            Log.w(TAG, "stop - Queue is not running. Return.");
        } else {
            if (mExecutor.isTerminated()) {
                mExecutor = null;
            } else {
                Log.w(TAG, "stop - queue is not terminated. cannot stop.");
            }
        }
    }

    /**
     * Logs the running request id in the first brackets, or blank brackets for -1, then the ids
     * still queued. Synchronized because the worker and UI threads share mLogBuilder.
     */
    private synchronized void dumpQueue(int processingRequestId) {
        if (Util.DEBUG) {
            mLogBuilder.setLength(0);
            if (processingRequestId == -1) {
                mLogBuilder.append("[  ] [");
            } else {
                mLogBuilder.append("[").append(processingRequestId).append("] [");
            }

            for (Runnable r : mExecutor.getQueue()) {
                mLogBuilder.append(((Request) r).getRequestId().getId());
                mLogBuilder.append(' ');
            }
            mLogBuilder.append(']');
            Log.d(TAG, mLogBuilder.toString());
        }
    }

    /**
     * Checks mExecutor again when the posted runnable runs, since stop may clear it in between,
     * and builds the request only then; both hooks run on the UI thread, so the lock taken in
     * beforeExecute is released by that same thread.
     */
    private void executeOnUiThread(final RequestId requestId, final Object extra) {
        mEngine.getCameraContext().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mExecutor == null) {
                    Log.w(TAG, "executeOnUiThread : " + requestId + " - Queue is not running. return.");
                } else {
                    Request r = RequestBuilder.buildRequest(mEngine, mMakerHolder, requestId, extra);

                    mExecutor.beforeExecute(mEngine.getCameraContext().getActivity()
                            .getMainLooper().getThread(), r);

                    mEngine.getCameraContext().getActivity().runOnUiThread(r);

                    mExecutor.afterExecute(r, null);
                }
            }
        });
    }

    /**
     * Same as the overload above, for requests built without an extra argument.
     */
    private void executeOnUiThread(final RequestId requestId) {
        mEngine.getCameraContext().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mExecutor == null) {
                    Log.w(TAG, "executeOnUiThread : " + requestId + " - Queue is not running. return.");
                } else {
                    Request r = RequestBuilder.buildRequest(mEngine, mMakerHolder, requestId);

                    mExecutor.beforeExecute(mEngine.getCameraContext().getActivity()
                            .getMainLooper().getThread(), r);

                    mEngine.getCameraContext().getActivity().runOnUiThread(r);

                    mExecutor.afterExecute(r, null);
                }
            }
        });
    }

    /**
     * Called from afterExecute when a request finishes with nothing pending while the camera
     * context is running.
     */
    public interface EmptyListener {

        void onEmpty();
    }

    /**
     * Single-thread executor over an unbounded FIFO queue, so requests run one after another in
     * the order added. Its fields track the one blocking request that may be running, and notify,
     * interrupt and isWaiting read and change them from other threads.
     */
    private class RequestThreadPool extends ThreadPoolExecutor {

        private ReentrantLock mBlockingRequestLock = new ReentrantLock();
        private Condition mBlockCondition = mBlockingRequestLock.newCondition();

        /**
         * False while a blocking request waits for its completion signal; set true by notify, by
         * an interrupt of an interruptible request, or by a timeout.
         */
        private boolean mIsSignaled = true;
        private boolean mIsInterrupted = false;
        /**
         * When false, an interrupt only sets mIsInterrupted, and the request keeps waiting for
         * notify or its timeout.
         */
        private boolean mIsInterruptible = true;

        /**
         * Id of the running blocking request, or -1 when there is none; notify, interrupt and
         * isWaiting act only on a matching id.
         */
        private int mCurrentRequestId = -1;

        private RequestThreadPool() {
            // every execute method operation is SerialExecutor.
            super(1, 1, 10,
                    TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);

            Request request = (Request) r;

            // Waits only for blocking requests that were not discarded.
            if (request.isBlockingRequest() && !request.isDiscarded()) {
                mBlockingRequestLock.lock();
                try {
                    // wait for signal of that request is done
                    while (!mIsSignaled) {
                        Log.v(TAG, "Waiting for a signal : " + request.getRequestId().name());
                        // Each pass waits at most the request's timeout, and the loop checks the
                        // flag again after every wake-up. Example: with a 3000 ms timeout and no
                        // notify, await returns false after 3000 ms, and the fallback below ends
                        // the loop and calls onTimeout.
                        if (!mBlockCondition.await(request.getBlockingRequestTimeOut(),
                                TimeUnit.MILLISECONDS)) {
                            // blocking request is timeout
                            // fallback with mIsSignaled and break the loop
                            mIsSignaled = true;
                            Log.e(TAG, "Blocking request timeout! : " + request.getRequestId()
                                    .name());
                            request.onTimeout();
                        } else {
                            Log.d(TAG, "Signaled : " + request.getRequestId().name());
                        }
                    }

                    // Checked once the wait ends, so an interrupted request that is not
                    // interruptible still gets onInterrupt after it is notified or times out.
                    if (mIsInterrupted) {
                        Log.w(TAG, "Interrupted : " + request.getRequestId().name());
                        request.onInterrupt();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException : " + request.getRequestId().name());
                    request.onInterrupt();
                    // Restores the interrupt flag that the caught exception cleared, so the pool
                    // still sees it.
                    Thread.currentThread().interrupt();
                } finally {
                    mBlockingRequestLock.unlock();
                }
            }

            // Exit states are applied even to discarded requests, which is how a request that
            // failed and called setNextState(SHUTDOWN) moves the engine to SHUTDOWN.
            if (request.getNextState() != null) {
                mEngine.changeState(request.getNextState());
            }

            if (request.getNextCaptureState() != null) {
                mEngine.changeCaptureState(request.getNextCaptureState());
            }

            // Calls the outer isEmpty; the finished request is already out of the queue, so this
            // fires when nothing else is pending.
            if (isEmpty() && mEmptyListener != null && mEngine.getCameraContext()
                    .isRunning()) {
                mEmptyListener.onEmpty();
            }

            // Reset for the next request; beforeExecute sets them again for a blocking one.
            mIsInterruptible = true;
            mCurrentRequestId = -1;
            Log.v(TAG, "afterExecute : " + request.getRequestId() + "(" + request.getRequestId()
                    .getId() + ")");
            dumpQueue(-1);
            // Releases the lock taken in beforeExecute, which lets a waiting prepareToStop go
            // ahead.
            mRequestLock.unlock();

            try {
                // Returns at once on the zero-count latch; during prepareToStop it holds the
                // worker until the queue is drained, for at most five seconds.
                mStopLatch.await(5000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.w(TAG, "afterExecute : interrupted while waiting stop latch.");
            }
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            // Held until afterExecute, including while a blocking request waits, so prepareToStop
            // cannot shut down in the middle of a request.
            mRequestLock.lock();
            final Request request = (Request) r;

            Log.v(TAG, "beforeExecute : " + request.getRequestId() + "(" + request.getRequestId()
                    .getId() + ")");

            // A request not valid for the current engine state or capture state is discarded but
            // still passes through both hooks; its entry states are not applied.
            if (!request.isSupportedState(mEngine.getCurrentState())) {
                Log.w(TAG, "Invalid request for current state(" + mEngine.getCurrentState().name()
                        + ")");
                request.discard();
            } else if (!request.isSupportedCaptureState(mEngine.getCurrentCaptureState())) {
                Log.w(TAG, "Invalid request for current capture state(" +
                        mEngine.getCurrentCaptureState().name() + ")");
                request.discard();
            } else {
                if (request.getInitialState() != null) {
                    mEngine.changeState(request.getInitialState());
                }

                if (request.getInitialCaptureState() != null) {
                    mEngine.changeCaptureState(request.getInitialCaptureState());
                }

                // The flags are armed under the lock before the request runs, so a notify that
                // arrives while execute is still running is kept and afterExecute does not wait.
                if (request.isBlockingRequest()) {
                    mBlockingRequestLock.lock();
                    try {
                        mIsSignaled = false;
                        mIsInterrupted = false;
                        mIsInterruptible = request.isInterruptibleRequest();
                        mCurrentRequestId = request.getRequestId().getId();
                    } finally {
                        mBlockingRequestLock.unlock();
                    }
                } else {
                    mIsSignaled = true;
                    mIsInterruptible = true;
                    mCurrentRequestId = -1;
                }
            }

            dumpQueue(request.getRequestId().getId());
            super.beforeExecute(t, r);
        }

        @Override
        protected void terminated() {
            super.terminated();
        }

        /**
         * Acts only when the id matches the running blocking request. An interruptible one is
         * woken at once; otherwise only the interrupted mark is set.
         */
        void interrupt(RequestId requestId) {
            mBlockingRequestLock.lock();
            try {
                if (requestId.getId() == mCurrentRequestId) {
                    if (mIsInterruptible) {
                        mIsSignaled = true;
                        mBlockCondition.signalAll();
                    }
                    mIsInterrupted = true;
                }
            } finally {
                mBlockingRequestLock.unlock();
            }
        }

        /**
         * Like interrupt but without an id check. With no blocking request running it leaves
         * mIsInterrupted set, and the next blocking request's beforeExecute clears it.
         */
        void interruptCurrentRequest() {
            Log.v(TAG, "interruptCurrentRequest");

            mBlockingRequestLock.lock();
            try {
                Log.d(TAG, "interruptCurrentRequest : current request = " +
                        mCurrentRequestId + ", interruptible = "
                        + mIsInterruptible);
                if (mIsInterruptible) {
                    mIsSignaled = true;
                    mBlockCondition.signalAll();
                }
                mIsInterrupted = true;
            } finally {
                mBlockingRequestLock.unlock();
            }
        }

        /**
         * True only while the given request is the running blocking request and has not yet been
         * signaled.
         */
        boolean isWaiting(RequestId requestId) {
            boolean result = false;

            mBlockingRequestLock.lock();
            try {
                if (requestId.getId() == mCurrentRequestId && !mIsSignaled) {
                    result = true;
                }
            } finally {
                mBlockingRequestLock.unlock();
            }
            return result;
        }

        /**
         * Wakes afterExecute for the matching running blocking request. A notify for any other id,
         * or one sent before that request's beforeExecute, is ignored.
         */
        void notify(RequestId requestId) {
            mBlockingRequestLock.lock();
            try {
                if (requestId.getId() == mCurrentRequestId) {
                    mIsSignaled = true;
                    mBlockCondition.signalAll();
                }
            } finally {
                mBlockingRequestLock.unlock();
            }
        }
    }
}
