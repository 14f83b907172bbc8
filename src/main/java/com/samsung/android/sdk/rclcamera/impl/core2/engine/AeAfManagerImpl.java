/*
 * Runs touch-to-focus auto-exposure and auto-focus, plus the AE/AF triggers that come before
 * taking a picture, for a camera engine. Three maker callbacks (AF info, AE info, touch AE state)
 * keep cached mode and state fields current. A touch-up event is turned into a clamped focus
 * point, and the inner AeAfController writes metering regions and an AF mode into the engine
 * settings, then queues START_AUTO_FOCUS. A main-looper handler resets touch AE/AF once a 3-second
 * timer has expired and the touch AE state reads 2. For capture, startAeAfTriggerForTakingPicture
 * runs first, then waitForChangeAeAfState blocks on a latch that the AE and AF callbacks count
 * down, then resetAeAfTriggerForTakingPicture undoes the trigger.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.sdk.rclcamera.impl.core2.R;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.request.RequestId;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.AeAfManager;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeature;
import com.samsung.android.sdk.rclcamera.impl.core2.util.MakerParameter;
import com.samsung.android.sdk.rclcamera.impl.core2.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Gets flash-setting and shooting-mode change callbacks only between start(), which registers it,
 * and stop(), which unregisters it.
 */
class AeAfManagerImpl implements AeAfManager,
        CameraSettings.CameraSettingChangedListener,
        CameraSettings.ShootingModeChangedListener {
    private static final String TAG = "RCL/2.1.53AeAfManagerImpl";
    /**
     * Message code for the touch AE/AF reset. Every send is preceded by removeMessages for this
     * code, so at most one reset is pending at a time.
     */
    private static final int TOUCH_AE_AF_RESET_MSG = 1;
    /**
     * Delay between a touch request and the reset message it schedules.
     */
    private static final long TOUCH_AE_AF_RESET_TIME = 3000L; // msec
    /**
     * Given in dp. The constructor scales it to pixels.
     */
    private static final int MOVE_THRESHOLD_FOR_AEAF_MOVE = 10; // dp

    private CameraContext mCameraContext;
    private CameraSettings mCameraSettings;
    private ShootingModeFeature mShootingModeFeature;
    private CommonEngine mEngine;
    private AeAfController mAeAfController = null;

    /**
     * Size of the focus box in pixels, read from dimension resources. It is used both to clamp the
     * touch center and to size the metering rectangle.
     */
    private Size mFocusSize;

    /**
     * Null until a listener is set. Each use checks for null first.
     */
    private AeAfEventListener mAeAfEventListener;
    private AutoFocusEventListener mAutoFocusEventListener;

    /**
     * Compared with mTouchMovePoint in isLongPressThreshold.
     */
    private Point mTouchDownPoint = new Point(0, 0);
    private Point mTouchMovePoint = new Point(0, 0);
    private int mAeAfMoveThreshold = 0;
    /**
     * Bound to the main looper, so the reset message is always handled on the main thread.
     */
    private Handler mHandler;

    /**
     * Volatile so that the latch created in waitForChangeAeAfState is visible to the AE and AF
     * callbacks that count it down. It is null whenever no wait is running, and the callbacks
     * check for null before using it.
     */
    private volatile CountDownLatch mLatch = null;
    private AeAfUiState mUiState = AeAfUiState.IDLE;
    /**
     * The last values reported by the callbacks. The callbacks compare against them so they act
     * only on changes.
     */
    private int mAeState = CaptureResult.CONTROL_AE_STATE_INACTIVE;
    private int mAfMode = CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
    private int mAfState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
    private int mAfTrigger = CaptureResult.CONTROL_AF_TRIGGER_IDLE;
    /**
     * Last touch AE state, using the 0/1/2 codes that getTouchAeStateString labels.
     */
    private int mTouchAeState = 0; // SEARCHING
    /**
     * Records that AE passed through PRECAPTURE during a wait. A converged or locked state reached
     * before precapture therefore does not release the latch.
     */
    private boolean mIsPrecaptureStarted = false;
    /**
     * Set when the 3-second reset message fires. A later touch AE state of 2 can then trigger the
     * reset at once through the touch AE callback.
     */
    private boolean mIsTouchAeAfResetMsgExpired = false;
    /**
     * True from the point where startAeAfTriggerForTakingPicture overrides focus mode to AUTO
     * until resetAeAfTriggerForTakingPicture restores it.
     */
    private boolean mIsSingleAfRequested = false;
    /**
     * Set by waitForChangeAeAfState when an AF trigger or touch request was pending in
     * continuous-picture focus mode. It makes resetAeAfTriggerForTakingPicture queue
     * CANCEL_AUTO_FOCUS.
     */
    private boolean mIsCancelAfRequired = false;

    /**
     * This class moves these states only to WAIT_REQUESTED and IDLE. waitForChangeAeAfState reads
     * REQUESTED to decide what to wait for.
     */
    private InternalEngine.AeAfTriggerState mAfTriggerState = InternalEngine.AeAfTriggerState.IDLE;
    private InternalEngine.AeAfTriggerState mAePrecaptureTriggerState = InternalEngine.AeAfTriggerState.IDLE;

    /**
     * Ignores incomplete info. It acts only when the AF mode, state or trigger differs from the
     * cached value.
     */
    private MakerInterface.AfInfoCallback mAfInfoCallback = new MakerInterface.AfInfoCallback() {
        @Override
        public void onAfInfoChanged(Long timeStamp, MakerInterface.AfInfoCallback.AfInfo mode) {
            if (mode.getAfMode() == null || mode.getAfState() == null
                    || mode.getAfTrigger() == null) {
                return;
            }

            // mAfTrigger is not updated until after the UI check below, so the trigger comparison
            // further down still sees the old value.
            if (mAfMode != mode.getAfMode() || mAfState != mode.getAfState()
                    || mAfTrigger != mode.getAfTrigger()) {
                Log.d(TAG, "onAfInfoChanged : afMode=" + getAfModeString(mode.getAfMode()) +
                        " afState=" + getAfStateString(mode.getAfState()));

                mAfMode = mode.getAfMode();
                mAfState = mode.getAfState();
                // In AUTO mode, either locked state (focused or not) completes a pending touch
                // request. The UI moves to FOCUSED, and the reset timer started by the touch keeps
                // running.
                if (mAfMode == CaptureResult.CONTROL_AF_MODE_AUTO) {
                    if (mAfState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                            || mAfState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                        switch (getAeAfUiState()) {
                            case TOUCH_AE_AF_REQUESTED:
                                changeAeAfUiState(AeAfUiState.TOUCH_AE_AF_FOCUSED);
                                if (mAutoFocusEventListener != null) {
                                    mAutoFocusEventListener.onTouchAfFocused();
                                }
                                break;
                        }
                    }
                }

                if (mAfTrigger != mode.getAfTrigger()) {
                    // A trigger change from START to IDLE while the AF trigger is REQUESTED is
                    // treated as the end of that trigger.
                    if (mAfTriggerState == InternalEngine.AeAfTriggerState.REQUESTED
                            && mAfTrigger == CaptureResult.CONTROL_AF_TRIGGER_START
                            && mode.getAfTrigger() == CaptureResult.CONTROL_AF_TRIGGER_IDLE) {
                        changeAfTriggerState(InternalEngine.AeAfTriggerState.IDLE);
                    }
                    mAfTrigger = mode.getAfTrigger();
                }

                // During a capture wait, AF gives up its one latch count as soon as its state
                // allows capture. Moving to IDLE first means later callbacks no longer see
                // WAIT_REQUESTED and cannot count down again.
                if (mLatch != null && mAfTriggerState == InternalEngine.AeAfTriggerState.WAIT_REQUESTED) {
                    if (isPossibleAfStateForCapture()) {
                        changeAfTriggerState(InternalEngine.AeAfTriggerState.IDLE);
                        mLatch.countDown();
                        Log.d(TAG, "onAfInfoChanged : countdown latch");
                    }
                }
            }
        }
    };

    /**
     * Logs every report but acts only when the AE state actually changes.
     */
    private MakerInterface.AeInfoCallback mAeInfoCallback = new MakerInterface.AeInfoCallback() {
        @Override
        public void onAeInfoChanged(Long timeStamp, MakerInterface.AeInfoCallback.AeInfo info) {
            if (info.getAeMode() == null || info.getAeState() == null) {
                return;
            }

            Log.d(TAG, "onAeInfoChanged : aeMode=" + getAeModeString(info.getAeMode()) +
                " aeState=" + getAeStateString(info.getAeState()));

            if (mAeState != info.getAeState()) {
                mAeState = info.getAeState();

                if (mAePrecaptureTriggerState == InternalEngine.AeAfTriggerState.WAIT_REQUESTED) {
                    // Release needs two steps in order. For example, SEARCHING then PRECAPTURE
                    // sets the flag, and a following CONVERGED counts down. A CONVERGED state seen
                    // before PRECAPTURE does nothing.
                    if (mAeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        mIsPrecaptureStarted = true;
                    }

                    // waitForChangeAeAfState creates mLatch before setting WAIT_REQUESTED. The
                    // progress towards PRECAPTURE is kept in mIsPrecaptureStarted.
                    if (mLatch != null && mIsPrecaptureStarted && isPossibleAeStateForCapture()) {
                        mIsPrecaptureStarted = false;
                        changeAePrecaptureTriggerState(InternalEngine.AeAfTriggerState.IDLE);
                        mLatch.countDown();
                        Log.d(TAG, "onAeInfoChanged : AeStateChanged - countdown latch");
                    }
                }
            }
        }
    };

    /**
     * Acts only on a non-null, changed value, and only while the UI is in TOUCH_AE_AF_FOCUSED.
     */
    private MakerInterface.TouchAeStateCallback mTouchAeStateCallback = new MakerInterface.TouchAeStateCallback() {
        @Override
        public void onTouchAeStateChanged(Long timestamp, Integer touchAeState) {
            if (touchAeState != null && mTouchAeState != touchAeState) {
                Log.d(TAG, "onTouchAeStateChanged : touchAeState=" + getTouchAeStateString(touchAeState));

                mTouchAeState = touchAeState;
                switch (getAeAfUiState()) {
                    case TOUCH_AE_AF_FOCUSED:
                        // BV_CHANGED
                        if (mTouchAeState == 2
                                && mIsTouchAeAfResetMsgExpired) {
                            // Replaces any pending delayed reset with an immediate one, so the
                            // reset runs once through handleMessage.
                            mHandler.removeMessages(TOUCH_AE_AF_RESET_MSG);
                            mHandler.sendEmptyMessage(TOUCH_AE_AF_RESET_MSG);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Reads the focus size and the move threshold from resources. The handler is created on the
     * main looper.
     */
    AeAfManagerImpl(CameraContext context, CommonEngine engine) {
        this.mCameraContext = context;
        this.mEngine = engine;
        this.mCameraSettings = context.getCameraSettings();
        this.mShootingModeFeature = context.getShootingModeFeature();

        this.mAeAfController = new AeAfController();
        this.mFocusSize = getFocusSizeFromResource(R.dimen.__cp__af_base_width, R.dimen.__cp__af_base_height);
        this.mHandler = new MainHandler(this);
        // The cast applies to density before the multiplication. A density of 3.0 gives 30 pixels,
        // while 2.75 becomes 2 and gives 20 pixels.
        this.mAeAfMoveThreshold = (int) mCameraContext.getContext().getResources()
                .getDisplayMetrics().density * MOVE_THRESHOLD_FOR_AEAF_MOVE;

        changeAeAfUiState(AeAfUiState.IDLE);
    }

    @Override
    public AeAfUiState getAeAfUiState() {
        return mUiState;
    }

    /**
     * Returns false, leaving the event unconsumed, when touch AF is not allowed right now.
     * Otherwise it consumes every action but acts only on ACTION_UP. getAction() includes pointer
     * bits, so this matches only a plain single-pointer up.
     */
    @Override
    public boolean onActivityTouchEvent(MotionEvent ev) {
        if (!isTouchEventHandled()) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                Point touchPoint = new Point((int) ev.getX(), (int) ev.getY());
                // A new touch while a request is pending first clears the old regions and timer,
                // then applies the new ones.
                if (getAeAfUiState() == AeAfUiState.TOUCH_AE_AF_REQUESTED) {
                    resetTouchAeAf();
                }
                startTouchAeAf(touchPoint);
                break;
        }

        return true;
    }

    @Override
    public void onCameraSettingChanged(CameraSettingsBase.Key key, int value) {
        if (mEngine.isCurrentState(Engine.State.PREVIEWING)
                && mCameraContext.isRunning()) {
            Log.v(TAG, "onCameraSettingChanged : key :" + key + ", value : " + value);
            switch (key) {
                case BACK_FLASH:
                    if (mCameraSettings.getCameraFacing() == CameraCharacteristics.LENS_FACING_BACK) {
                        mAeAfController.setAeModeByFlashSetting(value);
                    }
                    break;
                case FRONT_FLASH:
                    if (mCameraSettings.getCameraFacing() == CameraCharacteristics.LENS_FACING_FRONT) {
                        mAeAfController.setAeModeByFlashSetting(value);
                    }
                    break;
            }
        }
    }

    @Override
    public void onShootingModeChanged(int oldMode, int newMode) {
        if (mEngine.isCurrentState(Engine.State.PREVIEWING)) {
            Log.d(TAG, "onShootingModeChanged =" + oldMode + ", " + newMode);
            resetAeAfAwb();
        }
    }

    @Override
    public void resetAeAfAwb() {
        if (getAeAfUiState() == AeAfManager.AeAfUiState.IDLE) {
            return;
        }

        if (mCameraSettings.getFocusMode() == CameraMetadata.CONTROL_AF_MODE_OFF) {
            return;
        }

        Log.d(TAG, "resetAeAfAwb");

        resetTouchAeAf();
        mAeAfController.unlockAeAwb();
    }

    @Override
    public void setAeAfEventListener(AeAfEventListener listener) {
        mAeAfEventListener = listener;
    }

    @Override
    public void setAutoFocusEventListener(AutoFocusEventListener listener) {
        mAutoFocusEventListener = listener;
    }

    /**
     * Logs and assigns only on a real transition, so setting the same state again is a no-op.
     */
    void changeAePrecaptureTriggerState(InternalEngine.AeAfTriggerState newState) {
        if (mAePrecaptureTriggerState != newState) {
            Log.d(TAG, "changeAePrecaptureTriggerState : " + mAePrecaptureTriggerState.name() + " -> " + newState.name());
            mAePrecaptureTriggerState = newState;
        }
    }

    void changeAfTriggerState(InternalEngine.AeAfTriggerState newState) {
        if (mAfTriggerState != newState) {
            Log.d(TAG, "changeAfTriggerState : " + mAfTriggerState.name() + " -> " + newState.name());
            mAfTriggerState = newState;
        }
    }

    /**
     * These getters return the same callback instances each time. The instances are created with
     * the manager.
     */
    MakerInterface.AeInfoCallback getAeInfoCallback() {
        return mAeInfoCallback;
    }

    MakerInterface.AfInfoCallback getAfInfoCallback() {
        return mAfInfoCallback;
    }

    MakerInterface.TouchAeStateCallback getTouchAeStateCallback() {
        return mTouchAeStateCallback;
    }

    /**
     * False when AF is off or a touch request is pending, and true when single AF was requested.
     * Otherwise it is true only for inactive or passive states. For example, PASSIVE_FOCUSED gives
     * true and FOCUSED_LOCKED gives false.
     */
    boolean isAutoFocusTriggerRequired() {
        boolean requestTriggerAf = false;
        if (mAfMode != CaptureResult.CONTROL_AF_MODE_OFF
                && getAeAfUiState() != AeAfUiState.TOUCH_AE_AF_REQUESTED) {
            if (mIsSingleAfRequested) {
                requestTriggerAf = true;
            } else {
                switch (mAfState) {
                    case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                        requestTriggerAf = true;
                        break;
                }
            }
        }

        return requestTriggerAf;
    }

    /**
     * The two branches exclude each other. When single AF was used, focus mode is restored and any
     * pending cancel flag is left as it is.
     */
    void resetAeAfTriggerForTakingPicture() {
        Log.v(TAG, "resetAeAfTriggerForTakingPicture");

        if (mIsSingleAfRequested) {
            // Restore focus mode if single AF is requested
            mCameraSettings.resetOverriddenFocusMode();
            mAeAfController.setAfMode(mCameraSettings.getFocusMode());
            mIsSingleAfRequested = false;
        } else if (isCancelAfRequiredAfterTakingPicture()) {
            // Restore AF TRIGGER if needed
            cancelAutoFocusForTakingPicture();
        }
    }

    /**
     * Paired with stop(), which unregisters the same listeners.
     */
    void start() {
        registerCameraSettingChangedListener();
    }

    /**
     * When an AE trigger is requested and flash needs precapture, focus is first switched to
     * single AF (AUTO). The PREPARE_TAKE_PICTURE request then carries the same condition.
     */
    void startAeAfTriggerForTakingPicture(boolean isNeedToTriggerAe) {
        Log.v(TAG, "startAeAfTriggerForTakingPicture");

        if (isNeedToTriggerAe && isPrecaptureTriggerRequired()) {
            // Set focus mode as single AF
            mCameraSettings.overrideFocusMode(CameraMetadata.CONTROL_AF_MODE_AUTO);
            mAeAfController.setAfMode(mCameraSettings.getFocusMode());
            mIsSingleAfRequested = true;
        }

        mEngine.getRequestQueue().addRequest(RequestId.PREPARE_TAKE_PICTURE, isNeedToTriggerAe && isPrecaptureTriggerRequired());
    }

    /**
     * Order matters here. The listeners are unregistered first so no setting callback arrives
     * during teardown. resetAeAfAwb reads the UI state, so it must run before the UI is forced to
     * IDLE. Pending handler messages are dropped before the flags are cleared.
     */
    void stop() {
        unregisterCameraSettingChangedListener();
        unlockAeAwb();
        resetAeAfAwb();

        mHandler.removeCallbacksAndMessages(null);

        changeAeAfUiState(AeAfUiState.IDLE);
        changeAePrecaptureTriggerState(InternalEngine.AeAfTriggerState.IDLE);
        changeAfTriggerState(InternalEngine.AeAfTriggerState.IDLE);

        mIsPrecaptureStarted = false;
        mIsTouchAeAfResetMsgExpired = false;
        mIsSingleAfRequested = false;
        mIsCancelAfRequired = false;
    }

    /**
     * Blocks the calling thread for up to 5 seconds. AE adds one count if precapture is REQUESTED.
     * AF adds one if it is not yet capturable, or if it is capturable but single AF or an AE wait
     * is also needed. For example, precapture REQUESTED with AF at PASSIVE_FOCUSED waits for 2
     * counts. An AF trigger with AF already at PASSIVE_FOCUSED and no single AF waits for 0 and
     * returns at once.
     */
    void waitForChangeAeAfState() {
        Log.d(TAG, "waitForChangeAeAfState : current aeState=" + getAeStateString(mAeState) +
        " afState=" + getAfStateString(mAfState));

        int waitCount = 0;
        boolean isAeWaitRequired = false;
        boolean isAfWaitRequired = false;
        if (mAePrecaptureTriggerState == InternalEngine.AeAfTriggerState.REQUESTED) {
            waitCount++;
            isAeWaitRequired = true;
        }

        if (mAfTriggerState == InternalEngine.AeAfTriggerState.REQUESTED
                || getAeAfUiState() == AeAfUiState.TOUCH_AE_AF_REQUESTED) {
            if (mCameraSettings.getFocusMode() == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                mIsCancelAfRequired = true;
            }

            if (isPossibleAfStateForCapture()) {
                if (mIsSingleAfRequested || isAeWaitRequired) {
                    waitCount++;
                    isAfWaitRequired = true;
                }
            } else {
                waitCount++;
                isAfWaitRequired = true;
            }
        }

        if (waitCount > 0) {
            try {
                // The states change only after the latch exists, so any callback that sees
                // WAIT_REQUESTED finds a latch.
                mLatch = new CountDownLatch(waitCount);
                if (isAeWaitRequired) {
                    changeAePrecaptureTriggerState(InternalEngine.AeAfTriggerState.WAIT_REQUESTED);
                }
                if (isAfWaitRequired) {
                    changeAfTriggerState(InternalEngine.AeAfTriggerState.WAIT_REQUESTED);
                }
                // A timeout is only logged. The method returns either way.
                boolean isTimeout = !mLatch.await(5, TimeUnit.SECONDS);
                if (isTimeout) {
                    Log.w(TAG, "waitForChangeAeAfState : wait timeout!");
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException is occurred");
            } finally {
                // Runs on success, timeout and interrupt alike. Callbacks arriving afterwards see
                // IDLE states and no latch.
                changeAfTriggerState(InternalEngine.AeAfTriggerState.IDLE);
                changeAePrecaptureTriggerState(InternalEngine.AeAfTriggerState.IDLE);
                mIsPrecaptureStarted = false;
                mLatch = null;

                Log.d(TAG, "waitForChangeAeAfState X");
            }
        }
    }

    /**
     * Clears the flag so each capture queues at most one cancel.
     */
    private void cancelAutoFocusForTakingPicture() {
        // Restore AF TRIGGER if needed
        mEngine.getRequestQueue().addRequest(RequestId.CANCEL_AUTO_FOCUS);
        mIsCancelAfRequired = false;
    }

    /**
     * Rejects null with IllegalArgumentException. The same state is a silent no-op.
     */
    private void changeAeAfUiState(AeAfUiState newState) {
        if (newState == null) {
            throw new IllegalArgumentException("newState is null");
        }

        if (mUiState != newState) {
            Log.d(TAG, "changeAeAfUiState : " + mUiState.name() + " -> " + newState.name());
            mUiState = newState;
        }
    }

    /**
     * Values are returned in pixels, converted by getDimensionPixelSize.
     */
    private Size getFocusSizeFromResource(int widthResId, int heightResId) {
        return new Size(
                mCameraContext.getContext().getResources().getDimensionPixelSize(widthResId),
                mCameraContext.getContext().getResources().getDimensionPixelSize(heightResId)
        );
    }

    /**
     * Converts the touch center and box into fractions of the preview layout in landscape
     * orientation. In portrait the point is rotated (x becomes y, and y becomes width minus x),
     * and the box and divisors are swapped. Example: portrait 1080x1440 layout, touch (540,720),
     * 200x200 box gives center (720,540) and a ratio rect of about (0.431,0.407)-(0.569,0.593).
     */
    private RectF getRatioFocusRect(Point touchPoint, Size focusSize) {
        int focusLeft, focusTop, focusRight, focusBottom;
        // Sizes the horizontal and vertical focus coordinates are divided by
        float horizontalSize, verticalSize;
        Rect surfaceRect = mCameraContext.getPreviewLayoutRect();

        if (ProviderUtil.isLandscape(mCameraContext.getContext())) {
            int focusCenterX = touchPoint.x;
            int focusCenterY = touchPoint.y;

            // Half sizes are truncated to int, so a width of 201 spans 100 pixels on each side.
            focusLeft = (focusCenterX - (int) (focusSize.getWidth() / 2f));
            focusTop = (focusCenterY - (int) (focusSize.getHeight() / 2f));
            focusRight = (focusCenterX + (int) (focusSize.getWidth() / 2f));
            focusBottom = (focusCenterY + (int) (focusSize.getHeight() / 2f));

            horizontalSize = surfaceRect.width();
            verticalSize = surfaceRect.height();
        } else {
            int focusCenterX = touchPoint.y;
            int focusCenterY = surfaceRect.width() - touchPoint.x;

            focusLeft = (focusCenterX - (int) (focusSize.getHeight() / 2f));
            focusTop = (focusCenterY - (int) (focusSize.getWidth() / 2f));
            focusRight = (focusCenterX + (int) (focusSize.getHeight() / 2f));
            focusBottom = (focusCenterY + (int) (focusSize.getWidth() / 2f));

            horizontalSize = surfaceRect.height();
            verticalSize = surfaceRect.width();
        }

        return new RectF((focusLeft / horizontalSize), (focusTop / verticalSize),
                (focusRight / horizontalSize), focusBottom / verticalSize);
    }

    /**
     * Returns null for a touch outside the touch-AF boundary, and the caller then ignores the
     * touch. Otherwise it clamps the center so the whole box fits. For example, with the
     * boundary's left edge at 0 and a width of 200, a touch at x=50 becomes x=100.
     */
    private Point getTransformedFocusArea(Point touchPoint, Size focusSize) {
        Rect touchAfCropRegion = mCameraContext.getTouchAutoFocusBoundary();

        // Rect.contains includes the left and top edges but excludes the right and bottom ones.
        if (!touchAfCropRegion.contains(touchPoint.x, touchPoint.y)) {
            return null;
        }

        int halfFocusWidth = focusSize.getWidth() / 2;
        int halfFocusHeight = focusSize.getHeight() / 2;

        int focusCenterX = Util.clamp(touchPoint.x, touchAfCropRegion.left + halfFocusWidth,
                touchAfCropRegion.right - halfFocusWidth);
        int focusCenterY = Util.clamp(touchPoint.y, touchAfCropRegion.top + halfFocusHeight,
                touchAfCropRegion.bottom - halfFocusHeight);

        return new Point(focusCenterX, focusCenterY);
    }

    /**
     * Dropped unless running and previewing. If the reset conditions are not met yet, only the
     * expiry flag is set, and the touch AE callback performs the reset later.
     */
    private void handleMessage(Message msg) {
        if (!mCameraContext.isRunning()) {
            Log.w(TAG, "handleMessage - returned. Activity is not running");
            return;
        }

        if (mEngine.isCurrentState(Engine.State.PREVIEWING)) {
            switch (msg.what) {
                case TOUCH_AE_AF_RESET_MSG:
                    if (!mIsTouchAeAfResetMsgExpired) {
                        Log.w(TAG, "TOUCH_AE_AF_RESET_MSG is expired");
                        mIsTouchAeAfResetMsgExpired = true;
                    }
                    if (isResetTouchAeAfAvailable()) {
                        resetTouchAeAf();
                    }
                    break;
            }
        }
    }

    /**
     * Used only for logging. The switch unboxes its argument, and every caller passes a non-null
     * value. An unlisted code shows only as the number in parentheses.
     */
    private static String getAeModeString(Integer aeMode) {
        String modeStr = "(" + aeMode + ")";
        switch (aeMode) {
            case CaptureRequest.CONTROL_AE_MODE_OFF:
                modeStr = "OFF" + modeStr;
                break;
            case CaptureRequest.CONTROL_AE_MODE_ON:
                modeStr = "ON" + modeStr;
                break;
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH:
                modeStr = "ON_AUTO_FLASH" + modeStr;
                break;
            case CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                modeStr = "ON_ALWAYS_FLASH" + modeStr;
                break;
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
                modeStr = "ON_AUTO_FLASH_REDEYE" + modeStr;
                break;
            case 101:
                modeStr = "ON_AUTO_SCREEN_FLASH" + modeStr;
                break;
            case 102:
                modeStr = "ON_ALWAYS_SCREEN_FLASH" + modeStr;
                break;
            case 103:
                modeStr = "OFF_ALWAYS_FLASH" + modeStr;
                break;
        }

        return modeStr;
    }

    private static String getAeStateString(Integer aeState) {
        String stateStr = "(" + aeState + ")";
        switch (aeState) {
            case CaptureResult.CONTROL_AE_STATE_INACTIVE:
                stateStr = "INACTIVE" + stateStr;
                break;
            case CaptureResult.CONTROL_AE_STATE_SEARCHING:
                stateStr = "SEARCHING" + stateStr;
                break;
            case CaptureResult.CONTROL_AE_STATE_CONVERGED:
                stateStr = "CONVERGED" + stateStr;
                break;
            case CaptureResult.CONTROL_AE_STATE_LOCKED:
                stateStr = "LOCKED" + stateStr;
                break;
            case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
                stateStr = "FLASH_REQUIRED" + stateStr;
                break;
            case CaptureResult.CONTROL_AE_STATE_PRECAPTURE:
                stateStr = "PRECAPTURE" + stateStr;
                break;
        }

        return stateStr;
    }

    private static String getAfModeString(Integer afMode) {
        String modeStr = "(" + afMode + ")";
        switch (afMode) {
            case CaptureResult.CONTROL_AF_MODE_OFF:
                modeStr = "OFF" + modeStr;
                break;
            case CaptureResult.CONTROL_AF_MODE_AUTO:
                modeStr = "AUTO" + modeStr;
                break;
            case CaptureResult.CONTROL_AF_MODE_MACRO:
                modeStr = "MACRO" + modeStr;
                break;
            case CaptureResult.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                modeStr = "CONTINUOUS_VIDEO" + modeStr;
                break;
            case CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                modeStr = "CONTINUOUS_PICTURE" + modeStr;
                break;
            case CaptureResult.CONTROL_AF_MODE_EDOF:
                modeStr = "EDOF" + modeStr;
                break;
            case 101:
                modeStr = "CONTROL_AF_MODE_OBJECT_TRACKING_PICTURE" + modeStr;
                break;
            case 102:
                modeStr = "CONTROL_AF_MODE_OBJECT_TRACKING_VIDEO" + modeStr;
                break;
            case 103:
                modeStr = "CONTROL_AF_MODE_CONTROL_AF_MODE_FIXED_FACE" + modeStr;
                break;
        }

        return modeStr;
    }

    private static String getAfStateString(Integer afState) {
        String stateStr = "(" + afState + ")";
        switch (afState) {
            case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                stateStr = "INACTIVE" + stateStr;
                break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                stateStr = "PASSIVE_SCAN" + stateStr;
                break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                stateStr = "PASSIVE_FOCUSED" + stateStr;
                break;
            case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                stateStr = "ACTIVE_SCAN" + stateStr;
                break;
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                stateStr = "FOCUSED_LOCKED" + stateStr;
                break;
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                stateStr = "NOT_FOCUSED_LOCKED" + stateStr;
                break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                stateStr = "PASSIVE_UNFOCUSED" + stateStr;
                break;
        }

        return stateStr;
    }

    /**
     * Labels for the touch AE state codes used in mTouchAeState.
     */
    private static String getTouchAeStateString(Integer touchAeState) {
        String stateStr = "(" + touchAeState + ")";
        switch (touchAeState) {
            case 0:
                stateStr = "SEARCHING" + stateStr;
                break;
            case 1:
                stateStr = "DONE" + stateStr;
                break;
            case 2:
                stateStr = "BV_CHANGED" + stateStr;
                break;
        }

        return stateStr;
    }

    private boolean isCancelAfRequiredAfterTakingPicture() {
        return mIsCancelAfRequired;
    }

    /**
     * Uses strict less-than. With a threshold of 30, a move of 29 pixels on both axes counts as
     * staying put, but 30 pixels does not.
     */
    private boolean isLongPressThreshold() {
        return Math.abs(mTouchMovePoint.x - mTouchDownPoint.x) < mAeAfMoveThreshold
                && Math.abs(mTouchMovePoint.y - mTouchDownPoint.y) < mAeAfMoveThreshold;
    }

    /**
     * SEARCHING, INACTIVE and PRECAPTURE all return false, so the AE wait continues through them.
     */
    private boolean isPossibleAeStateForCapture() {
        boolean possibleAeState;
        switch (mAeState) {
            case CaptureResult.CONTROL_AE_STATE_CONVERGED:
            case CaptureResult.CONTROL_AE_STATE_LOCKED:
            case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
                possibleAeState = true;
                break;
            default:
                possibleAeState = false;
        }

        return possibleAeState;
    }

    /**
     * AF off is always capturable, and a pending touch request never is. PASSIVE_UNFOCUSED and
     * NOT_FOCUSED_LOCKED also count as capturable, so capture does not wait for sharp focus.
     */
    private boolean isPossibleAfStateForCapture() {
        boolean possibleAfState = true;
        if (mAfMode != CaptureResult.CONTROL_AF_MODE_OFF) {
            if (getAeAfUiState() == AeAfUiState.TOUCH_AE_AF_REQUESTED) {
                possibleAfState = false;
            } else {
                switch (mAfState) {
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                    case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                    case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                        break;
                    default:
                        possibleAfState = false;
                        break;
                }
            }
        }

        return possibleAfState;
    }

    /**
     * Always false when the mode has no flash. Setting 0 never needs precapture and setting 2
     * always does. Any other value defers to the engine's auto-flash decision.
     */
    private boolean isPrecaptureTriggerRequired() {
        boolean isPrecaptureTriggerRequired = false;
        if (mShootingModeFeature.isFlashSupported()) {
            switch (mCameraSettings.getFlash()) {
                case 0: // flash off
                    isPrecaptureTriggerRequired = false;
                    break;
                case 2: // flash on
                    isPrecaptureTriggerRequired = true;
                    break;
                default:
                    isPrecaptureTriggerRequired = mEngine.isAutoFlashRequired();
                    break;
            }
        }

        return isPrecaptureTriggerRequired;
    }

    /**
     * Used by the timer path. It blocks the reset during capture or recording, and unless the
     * touch AE state is 2.
     */
    private boolean isResetTouchAeAfAvailable() {
        return mEngine.isCurrentState(Engine.State.PREVIEWING)
                && getAeAfUiState() == AeAfUiState.TOUCH_AE_AF_FOCUSED
                && !mEngine.isCaptureRequested()
                && !mCameraContext.isCapturing()
                && !mEngine.isCurrentCaptureState(Engine.CaptureState.RECORDING)
                && !mEngine.isCurrentCaptureState(Engine.CaptureState.BACKGROUND_RECORDING)
                && mTouchAeState == 2; // BV_CHANGED
    }

    /**
     * Every condition must hold for a touch to start AE/AF, including touch-AF support in both the
     * device capability and the current shooting mode.
     */
    private boolean isTouchEventHandled() {
        return CameraDeviceConfig.TOUCH_AF_ENABLED
                && mEngine.isCurrentState(Engine.State.PREVIEWING)
                && !mEngine.isCaptureRequested()
                && mEngine.getCapability().isTouchAfSupported()
                && mShootingModeFeature.isTouchAfSupported()
                && !mCameraContext.isCapturing()
                && mCameraSettings.getFocusMode() != CameraMetadata.CONTROL_AF_MODE_OFF;
    }

    private void lockAeAwb() {
        mAeAfController.lockAeAwb();
    }

    /**
     * Registers for both flash keys whatever the facing. onCameraSettingChanged filters them by
     * the current facing.
     */
    private void registerCameraSettingChangedListener() {
        mCameraSettings.registerCameraSettingChangedListener(CameraSettingsBase.Key.BACK_FLASH, this);
        mCameraSettings.registerCameraSettingChangedListener(CameraSettingsBase.Key.FRONT_FLASH, this);
        mCameraSettings.registerShootingModeChangedListener(this);
    }

    /**
     * Stopping the timer also clears the expiry flag, so a late touch AE state of 2 cannot post a
     * reset for a request that is already gone.
     */
    private void resetTouchAeAf() {
        Log.d(TAG, "resetTouchAeAf");
        mAeAfController.resetTouchAfWithAe();
        stopTouchAeAfResetTimer();
        changeAeAfUiState(AeAfUiState.IDLE);
    }

    /**
     * A touch outside the boundary changes nothing. While recording, no reset timer is started, so
     * the touch regions stay until the next touch or an explicit reset.
     */
    private void startTouchAeAf(Point touchPoint) {
        Log.d(TAG, "TouchAeAfManager.startTouchAeAf");
        Point transformedFocusArea = getTransformedFocusArea(touchPoint, mFocusSize);

        if (transformedFocusArea != null) {
            updateTouchAfPosition(transformedFocusArea);
            mAeAfController.startTouchAfWithAe(transformedFocusArea, mFocusSize);
            if (!mCameraContext.isRecording()) {
                startTouchAeAfResetTimer();
            }
            changeAeAfUiState(AeAfUiState.TOUCH_AE_AF_REQUESTED);
        }
    }

    /**
     * Clears the expiry flag and replaces any pending reset, so each touch restarts the full 3
     * seconds.
     */
    private void startTouchAeAfResetTimer() {
        Log.d(TAG, "startTouchAeAfResetTimer");
        mIsTouchAeAfResetMsgExpired = false;
        mHandler.removeMessages(TOUCH_AE_AF_RESET_MSG);
        mHandler.sendEmptyMessageDelayed(TOUCH_AE_AF_RESET_MSG, TOUCH_AE_AF_RESET_TIME);
    }

    private void stopTouchAeAfResetTimer() {
        Log.d(TAG, "stopTouchAeAfResetTimer");
        mIsTouchAeAfResetMsgExpired = false;
        mHandler.removeMessages(TOUCH_AE_AF_RESET_MSG);
    }

    private void unlockAeAwb() {
        mAeAfController.unlockAeAwb();
    }

    private void unregisterCameraSettingChangedListener() {
        mCameraSettings.unregisterCameraSettingChangedListener(CameraSettingsBase.Key.BACK_FLASH, this);
        mCameraSettings.unregisterCameraSettingChangedListener(CameraSettingsBase.Key.FRONT_FLASH, this);
        mCameraSettings.unregisterShootingModeChangedListener(this);
    }

    /**
     * The listener receives the clamped center, not the raw touch point.
     */
    private void updateTouchAfPosition(Point touchPoint) {
        Log.v(TAG, "updateTouchAfPosition");
        if (mAeAfEventListener != null) {
            mAeAfEventListener.onTouchAfPosChanged(touchPoint.x, touchPoint.y);
        }
    }

    /**
     * Each change goes through mEngine.applySettings with an updater. The updater returns false
     * whenever it leaves the request unchanged, for example when the locks or mode already match.
     */
    private class AeAfController {
        AeAfController() {
        }

        /**
         * Returns null when there is no crop region or the box cannot fit. Continuing the portrait
         * example, a crop of (0,0,4000,3000) maps the ratios to about (1722,1222) with a size of
         * 555x555.
         */
        MeteringRectangle getMeteringRectangle(Rect cropRegion,
                                               Point touchPoint, Size focusSize) {
            if (cropRegion == null) {
                Log.w(TAG, "getMeteringRectangle : cropRegion is null!");
                return null;
            }

            RectF ratioFocusRect = getRatioFocusRect(touchPoint, focusSize);
            Log.d(TAG, "getMeteringRectangle : ratioFocusRect=" + ratioFocusRect.toString());

            // The ratios are applied to the crop region as adjusted for the picture ratio, not to
            // the raw crop.
            cropRegion = mEngine.getCropRegionByPictureRatio(cropRegion);
            int focusRectLeft = cropRegion.left + ((int) (cropRegion.width() * ratioFocusRect.left));
            int focusRectTop = cropRegion.top + ((int) (cropRegion.height() * ratioFocusRect.top));
            int focusRectWidth = (int) (cropRegion.width() * ratioFocusRect.width());
            int focusRectHeight = (int) (cropRegion.height() * ratioFocusRect.height());

            // Shifts the box back inside the crop while keeping its size. A box wider or taller
            // than the crop can never fit, and the containment check below then returns null.
            focusRectLeft = Util.clamp(focusRectLeft, cropRegion.left, cropRegion.right - focusRectWidth);
            focusRectTop = Util.clamp(focusRectTop, cropRegion.top, cropRegion.bottom - focusRectHeight);

            Rect focusRect = new Rect(focusRectLeft, focusRectTop,
                    focusRectLeft + focusRectWidth, focusRectTop + focusRectHeight);

            Log.d(TAG, "getMeteringRectangle : activeRegion=" + focusRect.toString());

            if (!cropRegion.contains(focusRect)) {
                Log.w(TAG, "getMeteringRectangle : activeRegion is not contained in cropRegion!");
                return null;
            }
            return new MeteringRectangle(focusRect, MeteringRectangle.METERING_WEIGHT_MAX);
        }


        /**
         * Skips the update when AE and AWB are already both locked.
         */
        void lockAeAwb() {
            Log.d(TAG, "lockAeAwb");
            mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
                @Override
                public boolean update(Engine.MakerSettings request) {
                    if (request.get(MakerPublicKey.REQUEST_CONTROL_AE_LOCK)
                            && request.get(MakerPublicKey.REQUEST_CONTROL_AWB_LOCK)) {
                        return false;
                    }

                    request.set(MakerPublicKey.REQUEST_CONTROL_AE_LOCK, true);
                    request.set(MakerPublicKey.REQUEST_CONTROL_AWB_LOCK, true);
                    return true;
                }
            });
        }

        /**
         * Drops the AUTO override and restores the user focus mode, normal metering, and
         * full-array AF/AE regions with don't-care weight. The updater always reports a change.
         */
        void resetTouchAfWithAe() {
            Log.d(TAG, "resetTouchAfWithAe");
            mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
                @Override
                public boolean update(Engine.MakerSettings request) {
                    mCameraSettings.resetOverriddenFocusMode();
                    request.set(MakerPublicKey.REQUEST_CONTROL_AF_MODE,
                            MakerParameter.getAfMode(mCameraSettings.getFocusMode()));
                    request.set(MakerPublicKey.SEM_REQUEST_METERING_MODE,
                            MakerParameter.getExposureMetering(mCameraSettings.getExposureMetering()));
                    request.set(MakerPublicKey.REQUEST_CONTROL_AF_REGIONS, getDefaultActiveArray());
                    request.set(MakerPublicKey.REQUEST_CONTROL_AE_REGIONS, getDefaultActiveArray());
                    return true;
                }
            });

            // Only devices with AF but without continuous AF get an explicit CANCEL_AUTO_FOCUS
            // after the regions are restored.
            if (!mEngine.getCapability().isCafSupported()
                    && mEngine.getCapability().isAfSupported()) {
                mEngine.getRequestQueue().addRequest(RequestId.CANCEL_AUTO_FOCUS);
            }
        }

        /**
         * While recording with the torch on, setting 0 turns the flash mode off instead of
         * changing the AE mode. Otherwise the setting is mapped to an AE mode, which is written
         * only if it differs.
         */
        void setAeModeByFlashSetting(final int flashSetting) {
            Log.d(TAG, "setAeModeByFlashSetting : value=" + flashSetting);
            mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
                @Override
                public boolean update(Engine.MakerSettings request) {
                    if (mEngine.isCurrentCaptureState(Engine.CaptureState.RECORDING)
                            && mEngine.isTorchFlashEnabled()
                            && flashSetting == 0) { // flash off
                        request.set(MakerPublicKey.REQUEST_FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                    } else {
                        final int aeMode = MakerParameter.getAeModeByFlashSetting(flashSetting, false);
                        if (request.get(MakerPublicKey.REQUEST_CONTROL_AE_MODE)
                                != aeMode) {
                            request.set(MakerPublicKey.REQUEST_CONTROL_AE_MODE, aeMode);
                        } else {
                            return false;
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * The focus setting is mapped to a maker AF mode, which is written only if it differs from
         * the current request.
         */
        void setAfMode(final int afMode) {
            Log.d(TAG, "setAfMode : value=" + afMode);
            mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
                @Override
                public boolean update(Engine.MakerSettings request) {
                    final int targetAfMode = MakerParameter.getAfMode(afMode);
                    if (request.get(MakerPublicKey.REQUEST_CONTROL_AF_MODE)
                            != targetAfMode) {
                        request.set(MakerPublicKey.REQUEST_CONTROL_AF_MODE, targetAfMode);
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Builds one metering rectangle from the current crop region and uses it for both the AF
         * and AE regions, with weighted metering. If the rectangle is null nothing changes, but
         * START_AUTO_FOCUS is still queued.
         */
        void startTouchAfWithAe(final Point focusPoint, final Size focusSize) {
            Log.d(TAG, "startTouchAfWithAe: focusPoint=" + focusPoint.toString());
            mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
                @Override
                public boolean update(Engine.MakerSettings request) {
                    Rect cropRegion = request.get(MakerPublicKey.REQUEST_SCALER_CROP_REGION);
                    MeteringRectangle region = getMeteringRectangle(cropRegion, focusPoint, focusSize);
                    if (region != null) {
                        // The override stays until resetOverriddenFocusMode runs in
                        // resetTouchAfWithAe or resetAeAfTriggerForTakingPicture.
                        mCameraSettings.overrideFocusMode(CameraMetadata.CONTROL_AF_MODE_AUTO);
                        request.set(MakerPublicKey.REQUEST_CONTROL_AF_MODE,
                                MakerParameter.getAfMode(mCameraSettings.getFocusMode()));
                        request.set(MakerPublicKey.SEM_REQUEST_METERING_MODE,
                                MakerParameter.getWeightedExposureMetering(mCameraSettings.getExposureMetering()));
                        request.set(MakerPublicKey.REQUEST_CONTROL_AF_REGIONS, new MeteringRectangle[] { region });
                        request.set(MakerPublicKey.REQUEST_CONTROL_AE_REGIONS, new MeteringRectangle[] { region });
                        return true;
                    }
                    return false;
                }
            });
            mEngine.getRequestQueue().addRequest(RequestId.START_AUTO_FOCUS, false);
        }

        /**
         * Skips the update when neither AE nor AWB is locked.
         */
        void unlockAeAwb() {
            Log.d(TAG, "unlockAeAwb");
            mEngine.applySettings(new InternalEngine.MakerPublicSettingsUpdater() {
                @Override
                public boolean update(Engine.MakerSettings request) {
                    if (!request.get(MakerPublicKey.REQUEST_CONTROL_AE_LOCK)
                            && !request.get(MakerPublicKey.REQUEST_CONTROL_AWB_LOCK)) {
                        return false;
                    }

                    request.set(MakerPublicKey.REQUEST_CONTROL_AE_LOCK, false);
                    request.set(MakerPublicKey.REQUEST_CONTROL_AWB_LOCK, false);
                    return true;
                }
            });
        }

        /**
         * Covers the whole sensor active array, which is the default region after a touch reset.
         */
        private MeteringRectangle[] getDefaultActiveArray() {
            return new MeteringRectangle[] {
                    new MeteringRectangle(mEngine.getCapability().getSensorInfoActiveArraySize(), MeteringRectangle.METERING_WEIGHT_DONT_CARE)
            };
        }
    }

    /**
     * Static, holding the manager only through a weak reference, so queued messages do not keep it
     * alive. Once the manager has been collected, messages are dropped.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<AeAfManagerImpl> mManager;

        private MainHandler(AeAfManagerImpl manager) {
            super(Looper.getMainLooper());
            mManager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(final Message inputMessage) {
            final AeAfManagerImpl manager = mManager.get();
            if (manager == null) {
                Log.e(TAG, "handleMessage : Reference is not valid, return.");
                return;
            }

            manager.handleMessage(inputMessage);
        }
    }
}
