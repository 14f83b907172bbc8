/*
 * Base for engine requests, which run as Runnables. run() calls the subclass's execute() between
 * start and end log lines unless discard() was called first. Two requests are equal when they
 * share a RequestId, whatever their subclass or parameters, and they hash by that id's number.
 * Subclasses say which engine and capture states they accept, and they can override the hooks for
 * initial state, blocking, interruption and timeout.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

abstract class Request implements Runnable {

    protected static final String TAG = "RCL/2.1.53/Request";

    static final int UI_THREAD_WAIT_TIME_OUT = 2;
    /**
     * Default value returned by getBlockingRequestTimeOut; subclasses can override that method to
     * use a different limit.
     */
    static final int BLOCKING_REQUEST_TIME_OUT = 5000;


    protected MakerHolder mMakerHolder;

    protected InternalEngine mEngine;

    private RequestId mRequestId;

    private boolean mDiscarded = false;

    /**
     * Both next-state fields stay null until a setter is called, so a getter returning null means
     * this request chose no next state.
     */
    private Engine.State mNextState = null;

    private Engine.CaptureState mNextCaptureState = null;

    protected Request(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        mMakerHolder = makerHolder;
        mEngine = engine;
        mRequestId = requestId;
    }

    @Override
    public boolean equals(Object object) {
        // RequestId is an enum, so == compares the constants themselves. A fresh OPEN_CAMERA
        // request with a different Integer param therefore still equals an existing one.
        return object != null && object instanceof Request && mRequestId == ((Request) object).getRequestId();
    }

    @Override
    public int hashCode() {
        return mRequestId.getId();
    }

    @Override
    public void run() {
        // The flag is read only once before execute(), so discarding a request that is already
        // running does not stop it.
        if (!mDiscarded) {
            Log.d(TAG, this.getClass().getSimpleName() + " - Start");
            execute();
            Log.d(TAG, this.getClass().getSimpleName() + " - End");
        }
    }

    abstract void execute();

    final void discard() {
        mDiscarded = true;
    }

    boolean isDiscarded() {
        return mDiscarded;
    }

    /**
     * Returns null here; subclasses override it to supply a state.
     */
    Engine.State getInitialState() {
        return null;
    }

    final void setNextState(Engine.State state) {
        mNextState = state;
    }

    final Engine.State getNextState() {
        return mNextState;
    }

    Engine.CaptureState getInitialCaptureState() {
        return null;
    }

    final void setNextCaptureState(Engine.CaptureState health) {
        mNextCaptureState = health;
    }

    final Engine.CaptureState getNextCaptureState() {
        return mNextCaptureState;
    }

    abstract boolean isSupportedState(Engine.State currentState);

    abstract boolean isSupportedCaptureState(Engine.CaptureState currentCaptureState);

    final RequestId getRequestId() {
        return mRequestId;
    }

    /**
     * By default a request does not block, may be interrupted, and does nothing in onInterrupt or
     * onTimeout.
     */
    boolean isBlockingRequest() {
        return false;
    }

    boolean isInterruptibleRequest() {
        return true;
    }

    void onInterrupt() {
        // no-op
    }

    int getBlockingRequestTimeOut() {
        return BLOCKING_REQUEST_TIME_OUT;
    }

    void onTimeout() {
        // no - op
    }
}
