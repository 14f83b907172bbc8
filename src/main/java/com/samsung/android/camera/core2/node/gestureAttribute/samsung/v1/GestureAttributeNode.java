/*
 * Runs hand-gesture detection on background preview frames through a native engine without
 * blocking the preview path. processBackgroundPreview copies an accepted frame into one shared
 * direct buffer and submits a GestureProcessTask to a single-thread executor. That task passes the
 * buffer and the current gesture mode to the native detection command. A frame is accepted only
 * when the TimeChecker interval has elapsed and the previous task has finished. Results come back
 * asynchronously through the native callback registered in onInitialized and go to NodeCallback;
 * until onInitialized has run, frames pass through untouched, and release shuts the executor down
 * before the base release.
 */
package com.samsung.android.camera.core2.node.gestureAttribute.samsung.v1;

import android.annotation.SuppressLint;
import android.util.Size;

import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.node.NativeNode;
import com.samsung.android.camera.core2.node.Node;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.DirectBuffer;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.ImageUtils;
import com.samsung.android.camera.core2.util.TimeChecker;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GestureAttributeNode extends Node {
    // Gesture mode values for setGestureAttributeMode; the chosen value is passed unchanged to the
    // native detection command.
    public static final int GESTURE_MODE_THUMB_UP = 1;
    public static final int GESTURE_MODE_VICTORY = 2;
    public static final int GESTURE_MODE_FIST = 3;
    public static final int GESTURE_MODE_POINTER = 4;
    public static final int GESTURE_MODE_FINGER_HEART = 5;

    // Error codes passed to NodeCallback.onError; the task reports only
    // GESTURE_DETECTION_ERROR_INCOMPATIBLE_IMAGE_BUFFER, and does so whenever the native call
    // returns false.
    public static final int GESTURE_DETECTION_ERROR_ENGINE_FAIL = -1;
    public static final int GESTURE_DETECTION_ERROR_UNRECOGNIZED_MODE = -2;
    public static final int GESTURE_DETECTION_ERROR_INCOMPATIBLE_IMAGE_BUFFER = -3;

    private static final TimeUnit DEFAULT_INTERVAL_TIME_UNIT = TimeUnit.MILLISECONDS;
    // Default spacing between detection runs, read in DEFAULT_INTERVAL_TIME_UNIT, so 30
    // milliseconds.
    private static final long DEFAULT_INTERVAL_TIME = 30;

    private static final CLog.Tag TAG = new CLog.Tag(GestureAttributeNode.class.getSimpleName());
    private static final NativeNode.Command<Void> NATIVE_COMMAND_INIT = new NativeNode.Command<Void>(100, Integer.class, Integer.class, Integer.class) {};
    private static final NativeNode.Command<Boolean> NATIVE_COMMAND_PROCESS_GESTURE_DETECTION = new NativeNode.Command<Boolean>(101, DirectBuffer.class, Integer.class) {};

    private static final NativeNode.Command<Void> NATIVE_COMMAND_ORIENTATION = new NativeNode.Command<Void>(1000, Integer.class) {};

    private final NodeCallback mNodeCallback;
    private final Size mPreviewSize;
    private final int mLensFacing;
    // Reused for every frame: allocated in onInitialized, cleared in onDeinitialized, and filled
    // only while holding this object's monitor.
    private DirectBuffer mPreviewBuffer;
    // Last submitted task; needSkipProcessing checks it so that a new frame is not copied into
    // mPreviewBuffer while that task may still be reading it.
    private Future<?> mGestureFuture;

    private final NativeNode.NativeCallback mGestureDetectCallback = new NativeNode.NativeCallback<byte[], Void, Void>(1) {
        @Override
        public void onPostEventFromNative(byte[] gesture, Void arg2, Void arg3) {
            // Forwards the native result bytes as they are, on whatever thread the native event is
            // delivered on.
            mNodeCallback.onGestureDetected(gesture);
        }
    };
    private int mDeviceOrientation;

    private TimeChecker mTimeChecker = new TimeChecker(DEFAULT_INTERVAL_TIME, DEFAULT_INTERVAL_TIME_UNIT);
    // Read by the worker thread at each detection call, so a mode change applies from the next
    // submitted task.
    private int mGestureAttributeMode = GESTURE_MODE_VICTORY;

    // One worker thread means at most one detection runs at a time, and tasks run in submission
    // order.
    private final ExecutorService mThreadPool = Executors.newSingleThreadExecutor();

    public GestureAttributeNode(Size previewSize, int lensFacing, NodeCallback callback) {
        super(30, true, true);
        CLog.v(TAG, "GestureAttributeNode - previewSize: %s, callback: %s", previewSize, callback);
        ConditionChecker.checkNotNull(previewSize, "previewSize");
        ConditionChecker.checkNotNull(callback, "callback");
        mNodeCallback = callback;
        mPreviewSize = previewSize;
        mLensFacing = lensFacing;
    }

    public int getGestureAttributeMode() {
        return mGestureAttributeMode;
    }

    public void setGestureAttributeMode(int mode) {
        mGestureAttributeMode = mode;
    }

    public long getInterval() {
        // Reports the current TimeChecker's getElapseTime value, converted to milliseconds.
        return mTimeChecker.getElapseTime(TimeUnit.MILLISECONDS);
    }

    public void setInterval(long interval) {
        // The interval is always taken in milliseconds, so setInterval(100) builds a checker for
        // 100 ms. The old checker and its timing state are discarded.
        mTimeChecker = new TimeChecker(interval, DEFAULT_INTERVAL_TIME_UNIT);
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public boolean needSkipProcessing(int debugViewIndex) {
        boolean needSkip;
        switch (debugViewIndex) {
            case 2:
                // Index 2 is the one this node checks for its own preview work. It skips while the
                // interval has not elapsed or while the previous detection task is still running;
                // other indexes are never skipped.
                needSkip = !mTimeChecker.isElapsed() || (mGestureFuture != null && !mGestureFuture.isDone());
                break;
            default:
                needSkip = false;
        }

        return needSkip;
    }

    @Override
    public ImageBuffer processBackgroundPreview(ImageBuffer imageBuffer) {
        ImageBuffer result = imageBuffer;
        // A skipped frame is returned unchanged without being copied.
        if (!needSkipProcessing(2)) {
            try {
                synchronized (this) {
                    // The buffer is null before onInitialized or after onDeinitialized; the frame
                    // then passes through and no task is submitted.
                    if (mPreviewBuffer != null) {
                        // Rewinds so the copy starts at position zero of the reused buffer.
                        mPreviewBuffer.rewind();
                        imageBuffer.get(mPreviewBuffer);
                        mGestureFuture = mThreadPool.submit(new GestureProcessTask(mPreviewBuffer));
                    }
                }
            } catch (Exception e) {
                CLog.e(TAG, "processBackgroundPreview fail - " + e);
                // Any failure in copying or submitting, including rejection once the executor is
                // shut down, drops this frame by returning null instead of the input.
                result = null;
            }
        }

        return result;
    }

    @Override
    public void release() {
        // Waits up to 3 seconds for a running detection to finish before forcing shutdown, and
        // releases the base node last.
        if (!mThreadPool.isTerminated()) {
            try {
                mThreadPool.shutdown();
                if (!mThreadPool.awaitTermination(3, TimeUnit.SECONDS)) {
                    CLog.e(TAG, "release fail - ThreadPool can't be terminated in 3 seconds" +
                            ", try to shutdown forcefully");
                    mThreadPool.shutdownNow();
                }
            } catch (InterruptedException ignore) {
                CLog.e(TAG, "release fail - getting interrupt during wait for shutdown ThreadPool" +
                        ", try to shutdown forcefully");
                mThreadPool.shutdownNow();
            }
        }
        super.release();
    }

    public void setDeviceOrientation(int orientation) {
        CLog.d(TAG, "setDeviceOrientation " + orientation);
        mDeviceOrientation = orientation;
        // The orientation is sent to native on every call, even when it has not changed.
        tryNativeCall(NATIVE_COMMAND_ORIENTATION, mDeviceOrientation);
    }

    @Override
    protected CLog.Tag getNodeTag() {
        return TAG;
    }

    @Override
    protected synchronized void onInitialized(Map<NativeNode.Command<?>, Object[]> commandHistory) {
        // The callback is registered before native init so that gesture events have a receiver.
        // The buffer size comes from the NV21 layout of the preview size, so incoming frames must
        // fit that size.
        setNativeCallback(mGestureDetectCallback);
        mPreviewBuffer = DirectBuffer.allocate(ImageUtils.getNV21BufferSize(mPreviewSize));
        nativeCall(NATIVE_COMMAND_INIT, mPreviewSize.getWidth(), mPreviewSize.getHeight(), mLensFacing);
        super.onInitialized(commandHistory);
    }

    @Override
    protected synchronized void onDeinitialized() {
        // Runs under the same monitor as the copy in processBackgroundPreview, so a copy never
        // sees the buffer cleared midway; a task already submitted still holds its own reference.
        mPreviewBuffer = null;
    }

    // Maps the three detection error codes to names and any other value to ERROR_UNKNOWN.
    private String getGestureErrorString(int errorCode) {
        String error;
        switch (errorCode) {
            case GESTURE_DETECTION_ERROR_INCOMPATIBLE_IMAGE_BUFFER:
                error = "ERROR_INCOMPATIBLE_IMAGE_BUFFER";
                break;
            case GESTURE_DETECTION_ERROR_UNRECOGNIZED_MODE:
                error = "ERROR_UNRECOGNIZED_MODE";
                break;
            case GESTURE_DETECTION_ERROR_ENGINE_FAIL:
                error = "ERROR_ENGINE_FAIL";
                break;
            default:
                error = "ERROR_UNKNOWN";
        }
        return error;
    }

    // Holds the reference taken at submit time, which is the shared mPreviewBuffer, not a private
    // copy.
    class GestureProcessTask implements Runnable {
        private final DirectBuffer previewBuffer;

        public GestureProcessTask(DirectBuffer previewBuffer) {
            this.previewBuffer = previewBuffer;
        }

        @Override
        public void run() {
            // Called before the null check, so every run updates the checker even when it has no
            // buffer.
            mTimeChecker.checkTime();
            if (previewBuffer != null) {
                try {
                    // Rewinds so native reads from the start. A false result is reported to the
                    // client as an incompatible-buffer error, while an InvalidOperationException
                    // is only logged.
                    boolean doneGestureDetect = nativeCall(NATIVE_COMMAND_PROCESS_GESTURE_DETECTION, previewBuffer.rewind(), mGestureAttributeMode);
                    if (!doneGestureDetect) {
                        CLog.e(TAG, "GestureAttributeTask fail - process GestureAttribute fail");
                        mNodeCallback.onError(GESTURE_DETECTION_ERROR_INCOMPATIBLE_IMAGE_BUFFER);
                    }
                } catch (InvalidOperationException e) {
                    CLog.e(TAG, "GestureAttributeTask fail - " + e);
                }
            }
        }
    }

    // These callbacks reach the client from the native event path and from the executor thread,
    // not from the thread that calls processBackgroundPreview.
    public interface NodeCallback {
        void onGestureDetected(byte[] gesture);

        void onError(int errorCode);
    }
}
