/*
 * Backs an embeddable camera fragment. It turns fragment lifecycle calls, consumer API calls and
 * button presses into ordered commands on a CameraEngine queue, and relays engine events back to
 * the consumer. Settings live in one CameraSetting shared with the engine and the UI. The views
 * are built into a CameraUIContainer, and most consumer notifications are posted to the Handler
 * chosen in perform_onAttach. Resume opens the camera and registers the battery, temperature and
 * call-state listeners, and pause undoes this unless resume stopped early on a restriction.
 * Capture and record requests must pass checks for a camera error, a completed request, storage
 * space, consumer consent and enable flags set by both provider and consumer.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SamsungAudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.rcl.RclExpansionHelper;
import com.samsung.android.sdk.rclcamera.impl.sdl.engine.CameraCommand;
import com.samsung.android.sdk.rclcamera.impl.sdl.engine.CameraEngine;
import com.samsung.android.sdk.rclcamera.impl.sdl.engine.CameraEngine$CAMERA_STATE;
import com.samsung.android.sdk.rclcamera.impl.sdl.engine.COMMAND_TYPE;
import com.samsung.android.sdk.rclcamera.impl.sdl.engine.MediaProfile;
import com.samsung.android.sdk.rclcamera.impl.sdl.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.AfView;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.CameraMainUI;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.CameraRecordingUI;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.CameraRecordingUI.RECORDING_COMMAND;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.CameraRecordingUI.RECORDING_STATE;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout.CameraUIContainer;
import com.samsung.android.sdk.rclcamera.impl.sdl.ui.widget.AutoFitTextureView;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.AnimationUtil;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.CallState;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.CameraOrientationEventManager;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.RestrictionPolicyUtil;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.StorageUtils;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentAbstractImpl;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentInterface.OnCameraBridgeListener;
import com.samsung.android.telephony.MultiSimManager;
import com.sec.android.seccamera.SecCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Serves both as the fragment implementation and as the listener for temperature limits and extra
 * camera info. The engine, the UI views and the broadcast receiver are all given this instance and
 * call back into it.
 */
public class RclCameraFragmentImpl extends RclCameraFragmentAbstractImpl implements TemperatureManagerListener, SecCamera.ExtraInfoListener {

    /**
     * Screens that showErrorMessage can put over the preview. MESSAGE_NONE shows nothing, and
     * MESSAGE_UNAVAILABLE and MESSAGE_MDM use the same text.
     */
    public enum MSG_TYPE {
        MESSAGE_NONE, MESSAGE_OPEN_ERROR, MESSAGE_UNABLE_TO_USE, MESSAGE_UNAVAILABLE, MESSAGE_CALL, MESSAGE_MDM
    }

    private static final String BUNDLE_KEY_ENABLED_FEATURE = "enabled_feature";
    private static final String BUNDLE_KEY_EXTRA_MARGIN = "extra_margin";
    private static final String BUNDLE_KEY_MAX_CONTAINER_HEIGHT = "max_height";
    private static final String BUNDLE_KEY_MAX_CONTAINER_WIDTH = "max_width";
    /**
     * Lowest value from StorageUtils.getRemainTime that still lets handleRecordingStart begin a
     * recording. Anything below it shows the not-enough-space toast instead.
     */
    private static final int MINIMUM_REMAIN_TIME_TO_RECORD = 2;
    /**
     * Sets both the SoundPool stream limit and the length of mCameraSoundPoolId, so the indices
     * SOUND_ID_RECORDING_START and SOUND_ID_RECORDING_STOP must stay below it.
     */
    private static final int NUM_OF_SOUND_ID = 2;
    private static final int NUM_SHUTTERSOUND_CHANNELS = 2;
    private static final int SHUTTER_ANIMATION_DURATION = 100;
    public static final int SOUND_ID_RECORDING_START = 0;
    public static final int SOUND_ID_RECORDING_STOP = 1;
    static final String TAG = "RCL/2.0.64/" + RclCameraFragmentImpl.class.getSimpleName();
    /**
     * Static, so one call to setNeedToStartPreview affects every instance in the process.
     * perform_onResume reads it to decide whether START_PREVIEW follows the camera open.
     */
    public static boolean mNeedToStartPreview = true;
    /**
     * Starts open. showBlackOverlayWithAnimation closes it and BlackRectAnimationListener opens it
     * when the fade ends, so waitForAspectVI waits for a running fade, for at most its timeout.
     */
    final ConditionVariable mBlackRectVISync = new ConditionVariable(true);
    private Activity mActivity;
    private AfView mAfView;
    private AudioManager mAudioManager;
    private int mBatteryLevel = 100;
    private int mBatteryTemperature = 0;
    private CameraBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Set in perform_onAttach. Most notifications reach it through mCallbackHandler.
     * onCaptureAvailable and onRecordAvailable are called directly on the calling thread because
     * their answer decides the request.
     */
    OnCameraBridgeListener mCallback;
    private Handler mCallbackHandler;
    CameraEngine mCameraEngine;
    /**
     * Camera asked for by forceSwitchCamera. -1 means there is no forced target, so
     * handleSwitchCamera toggles facing. After one forced switch is queued it is set back to -1.
     */
    private int mCameraId = -1;
    private CameraOrientationEventManager mCameraOrientationEventManager = null;
    CameraSetting mCameraSetting;
    int mCameraSoundIdToPlay;
    int mCameraSoundLoop;
    float mCameraStreamVolume;
    CameraMainUI mCameraUI;
    /**
     * Capture is undimmed only while both this flag and the provider flag are true. Each side
     * changes only its own flag, through enableCaptureButton.
     */
    private boolean mCaptureEnabledByConsumer = true;
    private boolean mCaptureEnabledByProvider = true;
    /**
     * Last call state, reported by a CallStateChangedListener or set by perform_onResume when a
     * voice call is already going on.
     */
    int mCurrentCallState = 0;
    private CallStateListener[] mCallStateListener = null;
    private Toast mNotSupportZoomToast = null;
    /**
     * Only logs. Losing audio focus does not pause a capture or a recording here.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange " + focusChange);
        }
    };
    /**
     * Starts open. requestExpandAndWait closes it and perform_onExpansionFinish opens it when the
     * record UI expansion ends.
     */
    ConditionVariable mExpandCondition = new ConditionVariable(true);
    final RclExpansionHelper mExpansionHelper;
    private int mFacing = 0;
    Context mContext;
    Fragment mFragment;
    private boolean mIsCharging;
    private CallStateChangedListener[] mCallStateChangedListener = null;
    private boolean mIsDexMode = false;
    private boolean mIsFinishedByRestriction = false;
    private boolean mIsMicrophonePlugged = false;
    private boolean mIsMultipleCaptureMode = false;
    private boolean mIsMultiWindow = false;
    private boolean mIsTablet = false;
    private int mLastScreenRotation;
    private CameraUIContainer mMainLayout;
    private int mOriginalOrientation;
    /**
     * Extra space added to the shutter group of both UIs. It is kept here so that views
     * re-inflated after a configuration change, and a restored bundle, get the same value.
     */
    int mExtraMargin = 0;
    private boolean mRecordEnabledByConsumer = true;
    private boolean mRecordEnabledByProvider = true;
    CameraRecordingUI mRecordingUI;
    /**
     * Set false on each resume that passes its checks. Set true once a capture is queued or a
     * recording stops. Outside multiple-capture mode, a true value makes the shutter, record and
     * switch handlers reject new requests.
     */
    private boolean mRequestCompleted;
    private ThreadPoolExecutor mSoundPlayThreadPool;
    private TemperatureManager mTemperatureManager = null;
    AutoFitTextureView mTextureView;
    ImageView mPreviewBlackOverlay;
    /**
     * Read once from the framework resource config_lowBatteryWarningLevel. handleBatteryChanged
     * compares the raw battery level against it.
     */
    private final int mLowBatteryWarningLevel;
    private String focusedButton;
    ViewGroup mMessageUI;
    /**
     * Feature bits given by initialize or restored from the bundle. This class tests bits 0x40 and
     * 0x80 itself, and passes the whole value to CameraMainUI.initialize.
     */
    private int mEnabledFeature = 14;
    /**
     * A size of -1 by -1 marks it as unset, so the container getters fall back to the main
     * layout's measured size.
     */
    private Size mMaxContainerSize = new Size(-1, -1);
    /**
     * Last message shown. It is kept so perform_onConfigurationChanged can show it again on the
     * rebuilt views, and perform_onPause resets it.
     */
    private RclCameraFragmentImpl.MSG_TYPE mErrorMsg = RclCameraFragmentImpl.MSG_TYPE.MESSAGE_NONE;
    SoundPool mCameraSoundPool = null;
    /**
     * SoundPool ids of the two loaded sounds, indexed by SOUND_ID_RECORDING_START and
     * SOUND_ID_RECORDING_STOP.
     */
    int[] mCameraSoundPoolId = new int[NUM_OF_SOUND_ID];
    /**
     * checkPermission throws SecurityException before the engine exists if CAMERA or
     * WRITE_EXTERNAL_STORAGE is not granted. initializeImplementation must run before
     * initCameraSound, because the sound stream type depends on the forced-shutter-sound value
     * read from mCameraSetting.
     */
    public RclCameraFragmentImpl(Context context, Fragment fragment, RclExpansionHelper expHelper) {

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + " : " + context.getApplicationContext().getPackageName());

        mContext = context;
        mFragment = fragment;
        mExpansionHelper = expHelper;
        AnimationUtil.initialize(mContext);

        // Only built here. Its receivers are registered in perform_onResume and unregistered in
        // perform_onPause.
        mBroadcastReceiver = new CameraBroadcastReceiver(mContext.getApplicationContext(), this);
        mTemperatureManager = new TemperatureManager(mContext);
        // Looks up the framework resource id by name, then reads the integer through this
        // context's resources.
        mLowBatteryWarningLevel = mContext.getResources().getInteger(Resources.getSystem().getIdentifier(
                "config_lowBatteryWarningLevel", "integer", "android"));
        checkPermission(mContext);

        initializeImplementation();
        initCameraSound();
    }

    /**
     * The constructor does not set mAudioManager, so each audio method fetches it on first use.
     * perform_onDestroy clears it again.
     */
    public void abandonAudioFocus() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    /**
     * Synchronized, like perform_onResume and perform_onPause, so rotation handling cannot
     * interleave with them. With force set, the texture view is resized even when the rotation has
     * not changed. Its orientation is updated only on a real change, with a non-idle camera and no
     * error. Example: going from rotation 0 to 1 while preview runs updates both size and
     * orientation.
     */
    public synchronized void checkRotation(boolean force) {
        WindowManager wm = (WindowManager) mFragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
        int currentRotation = wm.getDefaultDisplay().getRotation();
        if (currentRotation != mLastScreenRotation || force) {
            // Nothing is resized while the engine is stopped or while a CLOSE_CAMERA is waiting in
            // the queue.
            if (mCameraEngine.isEngineStarted()
                    && !mCameraEngine.getCommandQueue().searchRequest(COMMAND_TYPE.CLOSE_CAMERA)) {
                mCameraEngine.updateTextureViewSize();
                if (currentRotation != mLastScreenRotation) {
                    if (!mCameraEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)
                            && !mCameraEngine.isCameraErrorHappened()) {
                        mCameraEngine.updateTextureViewOrientation();
                    }
                }
            }
            // Updated even when the engine is stopped, so the next call compares against the
            // latest rotation.
            mLastScreenRotation = currentRotation;
        }
    }

    @Override
    public void setNeedToStartPreview(Boolean startPreview){
        mNeedToStartPreview = startPreview;
    }

    /**
     * Returns true when camera use is blocked. By then it has already shown the MDM message and
     * posted error 5 to the consumer. perform_onResume takes true as the signal not to open the
     * camera. The MDM lock is checked first, then the DMP and restriction policies.
     */
    public boolean checkSecurityService() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (ProviderUtil.checkCameraLockedByMDM()) {
            Log.e(TAG, "CAMERA is disabled by CscFeatureTagCamera.TAG_CSCFEATURE_CAMERA_SECURITYMDMSERVICE");
            showErrorMessage(MSG_TYPE.MESSAGE_MDM);
            onErrorOccurred(5);
            return true;    // return and exit
        }
        if (ProviderUtil.checkCameraDisabledByDMP(mContext) || RestrictionPolicyUtil.isCameraRestricted(mContext)) {
            Log.e(TAG, "CAMERA is disabled by Policy");
            showErrorMessage(MSG_TYPE.MESSAGE_MDM);
            onErrorOccurred(5);
            return true;    // return and exit
        }

        return false;
    }

    /**
     * Stores the request in the provider flag or the consumer flag. Enabling undims only if both
     * flags are now true, while disabling dims at once whoever asked. Example: with the provider
     * flag false, a consumer enable sets the consumer flag true but the button stays dim.
     */
    public void enableCaptureButton(boolean enabled, boolean fromProvider) {
        if (fromProvider) {
            mCaptureEnabledByProvider = enabled;
        } else {
            mCaptureEnabledByConsumer = enabled;
        }

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable : "
                + enabled + ", requested by " + (fromProvider ? "Provder" : "Consumer"));

        Log.d(TAG, "mCaptureEnabledByProvider : " + mCaptureEnabledByProvider
                + ", mCaptureEnabledByConsumer : " + mCaptureEnabledByConsumer);
        if (enabled) {
            if (mCaptureEnabledByProvider && mCaptureEnabledByConsumer) {
                mCameraUI.setCaptureButtonDim(false);
            } else {
                Log.d(TAG, "Capture Dim is ignored.");
            }
        } else {
            mCameraUI.setCaptureButtonDim(true);
        }
    }

    public void enableSwitchButton(boolean enable) {
        mCameraUI.setSwitchButtonEnabled(enable);
    }

    /**
     * Follows the same rules as enableCaptureButton, except that an enable request changes nothing
     * on screen while a voice call is going on. The flag is still stored and takes effect when
     * updateRecordButton next runs.
     */
    public void enableRecordButton(boolean enabled, boolean fromProvider) {
        if (fromProvider) {
            mRecordEnabledByProvider = enabled;
        } else {
            mRecordEnabledByConsumer = enabled;
        }

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable : "
                + enabled + ", requested by " + (fromProvider ? "Provder" : "Consumer"));

        Log.d(TAG, "mRecordEnabledByProvider : " + mRecordEnabledByProvider
                + ", mRecordEnabledByConsumer : " + mRecordEnabledByConsumer);

        if (enabled) {
            if (!ProviderUtil.isVoiceCallOnGoing(mContext)) {
                if (mRecordEnabledByProvider && mRecordEnabledByConsumer) {
                    mCameraUI.setRecordButtonDim(false);
                } else {
                    Log.d(TAG, "Record Dim is ignored.");
                }
            }
        } else {
            mCameraUI.setRecordButtonDim(true);
        }
    }

    /**
     * Reads the id from CameraSetting, not mCameraId, which only holds a pending forced switch.
     */
    @Override
    public int getCameraId() {
        return mCameraSetting.getCameraId();
    }

    public CameraMainUI getCameraUI() {
        return mCameraUI;
    }

    public int getCurrentCallState() {
        return mCurrentCallState;
    }

    public CameraEngine getEngine() {
        return mCameraEngine;
    }

    /**
     * Uses the consumer-set maximum for the current rotation when it is positive, otherwise the
     * laid-out height of the main layout.
     */
    public int getMaximumContainerHeight() {
        Size maxContainerSize = getMaxContainerSizeForCurrentRotation();
        return maxContainerSize.getHeight() > 0 ? maxContainerSize.getHeight() : mMainLayout.getHeight();
    }

    public int getMaximumContainerWidth() {
        Size maxContainerSize = getMaxContainerSizeForCurrentRotation();
        return maxContainerSize.getWidth() > 0 ? maxContainerSize.getWidth() : mMainLayout.getWidth();
    }

    public CameraRecordingUI getRecordingUI() {
        return mRecordingUI;
    }

    public CameraSetting getSetting() {
        return mCameraSetting;
    }

    @Override
    public List<Integer> getSupportedFacing() {
        return mCameraSetting.getSupportedFacing();
    }

    /**
     * The string from listToString is read as alternating width and height tokens:
     * "1920,1080,1280,720" gives 1920x1080 and 1280x720. The token count must be even and every
     * token an integer, or parsing throws. A null string gives an empty list, and in both cases
     * the list cannot be modified.
     */
    @Override
    public List<Size> getSupportedPictureSizes(int facing) {
        String strResol = ProviderUtil.Size.listToString(mCameraSetting.getSupportedCameraResolution(facing));
        List<Size> supportedPictureSizes;
        if (strResol != null) {
            String[] tokens = TextUtils.split(strResol, ",");
            List<Size> unmodifiableList = new ArrayList<>();
            for (int i = 0; i < tokens.length; i += 2) {
                unmodifiableList.add(new Size(Integer.parseInt(tokens[i]), Integer.parseInt(tokens[i + 1])));
            }
            supportedPictureSizes = Collections.unmodifiableList(unmodifiableList);
        } else {
            supportedPictureSizes = Collections.unmodifiableList(new ArrayList<>());
        }
        return supportedPictureSizes;
    }

    /**
     * Parses the video resolutions of the given facing in the same way as
     * getSupportedPictureSizes.
     */
    @Override
    public List<Size> getSupportedVideoSizes(int facing) {
        String strResol = ProviderUtil.Size.listToString(mCameraSetting.getSupportedVideoResolution(facing));
        List<Size> supportedVideoSizes;
        if (strResol != null) {
            String[] tokens = TextUtils.split(strResol, ",");
            List<Size> unmodifiableList = new ArrayList<>();
            for (int i = 0; i < tokens.length; i += 2) {
                unmodifiableList.add(new Size(Integer.parseInt(tokens[i]), Integer.parseInt(tokens[i + 1])));
            }
            supportedVideoSizes = Collections.unmodifiableList(unmodifiableList);
        } else {
            supportedVideoSizes = Collections.unmodifiableList(new ArrayList<>());
        }
        return supportedVideoSizes;
    }

    public float getTextureViewHeight() {
        return mTextureView.getHeight();
    }

    public float getTextureViewWidth() {
        return mTextureView.getWidth();
    }

    /**
     * Each ratio is the share of the texture view covered by the camera UI, capped at 1. Example:
     * a 1080x1500 UI over a 1080x1920 texture gives width 1.0 and height 1500/1920 = 0.78125. The
     * pair holds width first, then height.
     */
    public Pair<Float, Float> getVisibleAreaRatio() {
        float height = mCameraUI.getHeight() >= mTextureView.getHeight() ? 1.0f
                : ((float) mCameraUI.getHeight() / (float) mTextureView.getHeight());
        float width = mCameraUI.getWidth() < mTextureView.getWidth()
                ? ((float) mCameraUI.getWidth() / (float) mTextureView.getWidth()) : 1.0f;
        return new Pair<>(width, height);
    }

    /**
     * Forwards the press to the consumer only when no capture or recording is running. A press
     * during either is only logged.
     */
    public void handleGalleryButtonClicked() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        if (!mCameraEngine.isCapturing() && !mCameraEngine.isRecording()) {
            mCallbackHandler.post(new Runnable() {   // to Consumer
                public void run() {
                    mCallback.onGalleryButtonClicked(mFragment);
                }
            });
        } else {
            Log.d(TAG, "Return. Camera is busy.");
        }
    }

    /**
     * Entry point for recording commands from the recording UI and the consumer API. Commands are
     * dropped after a camera error, or after a completed request outside multiple-capture mode. A
     * toast replaces them when MDM disables the microphone. RECORDING_START is ignored in
     * multi-window mode. Stop and cancel go through handleRecordingStop, while pause and resume
     * are queued straight on the engine.
     */
    public void handleRecordingCommand(RECORDING_COMMAND type) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + type);

        if (mCameraEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return;
        }

        // Same as !mIsMultipleCaptureMode && mRequestCompleted, the check used by
        // handleShutterButton and handleSwitchCamera.
        if (!(mIsMultipleCaptureMode || !mRequestCompleted)) {
            Log.e(TAG, "Recording/Capture is completed already. Feature : " + mEnabledFeature);
            return;
        }

        if (ProviderUtil.isMicrophoneDisabledByMDM(mContext)) {
            Toast.makeText(mContext, R.string.__cp__microphone_restrict , Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Microphone disabled by mdm");
        } else {
            // In multi-window mode the soft keyboard is hidden first; getCurrentFocus can be null,
            // in which case nothing is hidden.
            if (mIsMultiWindow) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        View focusedView = mActivity.getCurrentFocus();
                        if (focusedView != null) {
                            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
                        }
                    }
                });
            }
            switch (type) {
            case RECORDING_START:
                if (!mIsMultiWindow) {
                    handleRecordingStart();
                }
                break;
            case RECORDING_CANCEL:
                handleRecordingStop(true);
                break;
            case RECORDING_STOP:
                handleRecordingStop(false);
                break;
            case RECORDING_PAUSE:
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.PAUSE_RECORD);
                break;
            case RECORDING_RESUME:
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.RESUME_RECORD);
                break;
            }
        }
    }

    /**
     * Refreshes the UI only when the whole-second count changes, for example from 4 to 5. The file
     * size is refreshed in the same step.
     */
    public void handleRecordingProgressed() {
        if (mRecordingUI.getRecordingTime() != mCameraEngine.getRecordingTimeInSecond()) {
            mRecordingUI.updateRecordingTime(mCameraEngine.getRecordingTimeInSecond());
            mRecordingUI.updateRecordingSize(mCameraEngine.getVideoFileLengthInByte());
        }
    }

    /**
     * Only action 1, used by takePicture, does anything; other values reach default. A capture
     * needs room for at least one picture at the current resolution and a yes from the consumer.
     * Then, if no capture is running, it takes transient audio focus, queues TAKE_PICTURE followed
     * by START_PREVIEW, and marks the request complete.
     */
    public void handleShutterButton(int type) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": action=" + type);

        if (mCameraEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return;
        }

        if (!mIsMultipleCaptureMode && mRequestCompleted) {
            Log.e(TAG, "Recording/Capture is completed already. Feature : " + mEnabledFeature);
            return;
        }

        switch (type) {
        case 1:
            if (StorageUtils.getRemainCount(mCameraSetting.getCameraResolution()) < 1) {
                Log.e(TAG, "Not enough space to take picture: " + StorageUtils.getAvailableStorage() + ", "
                        + StorageUtils.getRemainCount(mCameraSetting.getCameraResolution()) + " for "
                        + mCameraSetting.getCameraResolution());
                Toast.makeText(mContext, R.string.__cp__not_enough_space, Toast.LENGTH_SHORT).show();

            } else if (!mCallback.onCaptureAvailable()) {  // Request consumer reply
                Log.e(TAG, "Capture is not available due to Consumer reply.");
            } else {
                if (!mCameraEngine.isCapturing()) {
                    requestTransientAudioFocus();
                    mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.TAKE_PICTURE);
                    mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.START_PREVIEW);
                    // Set only once the commands are queued. A press rejected for space, for
                    // consent or because a capture is running leaves the request open.
                    mRequestCompleted = true;
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Acts only while previewing. The queue checks the aspect, stops preview and closes the
     * camera, then switches, reopens, initializes parameters and restarts preview. With mCameraId
     * -1 it toggles facing. A forced back or front id selects that camera and resets mCameraId, so
     * the next plain switch toggles again. Zoom is reset first so the next camera starts unzoomed,
     * and resetAFView replaces the AF view.
     */
    public void handleSwitchCamera() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        if (mCameraEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return;
        }

        if (!mIsMultipleCaptureMode && mRequestCompleted) {
            Log.e(TAG, "Recording/Capture is completed already. Feature : " + mEnabledFeature);
            return;
        }

        if (mAfView.getVisibility() == View.VISIBLE) {
            mAfView.setVisibility(View.INVISIBLE);
        }

        if (mCameraEngine.isPreviewing()) {
            mCameraSetting.initZoomValue();
            mCameraEngine.setZoom();
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CHECK_ASPECT_FOR_SWITCH_CAMERA);
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CLOSE_CAMERA);
            resetAFView();
            // Any mCameraId other than -1, CAMERA_FACING_BACK or CAMERA_FACING_FRONT queues no
            // switch. The camera then reopens with the same facing and mCameraId keeps its value.
            if (mCameraId == -1) {
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.SWITCH_CAMERA);
            } else if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.SWITCH_TO_REAR_CAMERA);
                mCameraId = -1;
            } else if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.SWITCH_TO_FRONT_CAMERA);
                mCameraId = -1;
            }
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.OPEN_CAMERA);
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.INITIALIZE_PARAM);
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.START_PREVIEW);
        } else {
            Log.e(TAG, "Ignore switch camera.");
        }
    }

    public void hideBlackOverlay() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mPreviewBlackOverlay.setVisibility(View.INVISIBLE);
    }

    /**
     * perform_onCreateView reads the tablet choice and the features when it builds the views. A
     * later call leaves the existing views as they were built, although the facing is still passed
     * to CameraSetting.
     */
    @Override
    public void initialize(boolean supportTablet, int facing, int features) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", facing : " + facing
                + ", feature : " + features
                + ", isTablet : " + supportTablet);

        mFacing = facing;
        mEnabledFeature = features;
        mIsTablet = supportTablet;

        mCameraSetting.setCameraFacing(facing);

        // multiple capture mode feature flag
        mIsMultipleCaptureMode = (mEnabledFeature & 0x40) != 0;
        Log.d(TAG, "MultipleCaptureMode : " + mIsMultipleCaptureMode);
    }

    /**
     * Stores the wanted camera and runs the ordinary switch. If preview is not running the switch
     * is ignored and the id stays pending for the next handleSwitchCamera.
     */
    @Override
    public void forceSwitchCamera(int cameraId) {

        mCameraId = cameraId;
        handleSwitchCamera();

    }

    public boolean isFrontBeautyRequested() {
        // front beauty feature flag
        return (mEnabledFeature & 0x80) != 0;
    }

    public boolean isMicrophonePlugged() {
        return mIsMicrophonePlugged;
    }

    protected void setMicrophonePlugged(boolean plugState) {
        mIsMicrophonePlugged = plugState;
    }

    /**
     * The flag change is posted to the UI thread, so any thread may call this. mActivity must be
     * attached, because there is no null check here.
     */
    public void keepDeviceOn(boolean enable) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", isOn : " + enable);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (enable) {
                    mActivity.getWindow().addFlags(128);
                } else {
                    mActivity.getWindow().clearFlags(128);
                }
            }
        });
    }

    /**
     * Lock keeps the current orientation for the recording. Unlock restores the orientation the
     * activity had requested when it attached. With no attached activity it only logs.
     */
    public void lockOrientationChange(boolean lock) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + (lock ? "lock" : "unlock"));

        if (mActivity == null) {
            Log.e(TAG, "Activity is null. return.");
            return;
        }

        if (lock) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            mActivity.setRequestedOrientation(mOriginalOrientation);
        }
    }

    /**
     * The stored value gates RECORDING_START and the keyboard hiding in handleRecordingCommand. It
     * is also forwarded to CameraSetting.
     */
    @Override
    public synchronized void notifyMultiWindowStateChanged(boolean isMultiWindow) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", isMultiWindow : " + isMultiWindow);

        mIsMultiWindow = isMultiWindow;
        mCameraSetting.setMultiwindowState(mIsMultiWindow);
    }

    @Override
    public synchronized void notifyDexModeState(boolean isDexMode) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", isDexMode : " + isDexMode);

        mIsDexMode = isDexMode;

    }

    /**
     * Closing the cover ends a running recording through the recording UI's doStop(true); opening
     * it only logs.
     */
    @Override
    public void notifyCoverStateChanged(boolean isCoverOpened) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", isCoverOpened : " + isCoverOpened);

        if (isCoverOpened) {
            Log.v(TAG, "State Cover Open");
        } else {
            if (mCameraEngine.isRecording()) {
                Log.d(TAG, "Stop Recording by cover-close");
                mRecordingUI.doStop(true);
            }
        }
    }

    public void notifyRecordButtonClicked() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mCallbackHandler.post(new Runnable() {   // to Consumer
            public void run() {
                mCallback.onRecordButtonClicked(mFragment);
            }
        });
    }

    /**
     * Releases the expansion lock before the consumer hears that recording has finished.
     */
    public void notifyRecordingFinished() {
        if (mExpansionHelper != null) {
            mExpansionHelper.unlock();  // unlockExpansion
        }

        mCallbackHandler.post(new Runnable() {   // to Consumer
            public void run() {
                mCallback.onRecordingFinished(mFragment);
            }
        });
    }

    public void notifyRecordingStarted() {
        mCallbackHandler.post(new Runnable() {   // to Consumer
            public void run() {
                mCallback.onRecordingStarted(mFragment);
            }
        });
    }

    public void onCameraOpened() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mCallbackHandler.post(new Runnable() {   // to Consumer
            public void run() {
                mCallback.onCameraOpened(mFragment);
            }
        });
    }

    /**
     * Posts the code to the consumer. This class sends 5 for a policy or MDM block, 6 for a VT
     * call, 4 for an engine already in error and 7 for uninitialized settings.
     */
    public void onErrorOccurred(int error) {
        Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + error);
        mCallbackHandler.post(new Runnable() {   // to Consumer
            public void run() {
                mCallback.onError(mFragment, error);
            }
        });
    }

    /**
     * Only info kind 1 changes anything; other kinds are logged and dropped.
     */
    public void onExtraInfo(int arg0, int arg1, SecCamera secCamera) {
        Log.v(TAG, "onExtraInfo arg0: " + arg0 + ", arg1: " + arg1);

        if (arg0 == 1) {
            if (arg1 == 1) {
                // Auto flash mode is flash is necessary
                mCameraEngine.setFlashAutoEnabled(true);
            } else {
                // "flash off" mode
                // Due to small amount of light still flash is off
                mCameraEngine.setFlashAutoEnabled(false);
            }
        }
    }

    public void onImageStoringComplete(Uri uri) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {   // to Consumer
            public void run() {
                mCallback.onPictureTaken(mFragment, uri);
            }
        });
    }

    /** The other picture path hands over the data it stored; the consumer is told only the uri. */
    public void onImageStoringComplete(Uri uri, byte[] data) {
        onImageStoringComplete(uri);
    }

    /** A finished auto focus gives the focus back to the preview; the AF mark stays where it is. */
    public void onAutoFocusCompleted(boolean success, int orientation) {
        // Only logs the result and the orientation.
        Log.d(TAG, "onAutoFocusCompleted : " + success + ", orientation : " + orientation);
    }

    /** The capture is done, so the audio focus taken for the shutter sound is given back. */
    public void onPictureTaken(String orientation) {
        Log.d(TAG, "onPictureTaken, orientation : " + orientation);
        abandonAudioFocus();
    }

    /** No consumer of this library asks for pictures to be uploaded as they are taken. */
    public boolean isInstantUploadMode() {
        return false;
    }

    /** The fragment keeps no picture data once it is stored, so there is nothing to free. */
    public void releaseHeapMemory() {
    }

    /**
     * Called with force, so the texture view follows a new layout even when the rotation is
     * unchanged.
     */
    public void onLayout() {
        checkRotation(true);
    }

    /**
     * Both limits end the recording through doStop(true), the same call used when the cover
     * closes.
     */
    public void onMaxDurationLimitReached() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mRecordingUI.doStop(true);
    }

    public void onMaxVideoSizeReached() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mRecordingUI.doStop(true);
    }

    public void onShutterButtonClicked() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {  // to Consumer
            public void run() {
                mCallback.onShutterButtonClicked(mFragment);
            }
        });
    }

    public void onSwitchButtonClicked() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {  // to Consumer
            public void run() {
                mCallback.onSwitchButtonClicked(mFragment);
            }
        });
    }

    /**
     * When flash is limited, flash is forced off, the button refreshed and a toast shown, but only
     * if flash was on; the flag in CameraSetting then blocks setFlashState. When recording is
     * limited, an active or paused recording ends: it is cancelled at zero seconds and stopped
     * otherwise. Record is then dimmed as the provider, and lifting the limit clears that provider
     * block.
     */
    @Override
    public void onTemperatureManagerChanged(boolean isLimitFlash, boolean isLimitRec) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", limitFlash : "
                + isLimitFlash + ", limitRec : " + isLimitRec);

        if (isLimitFlash) {
            mCameraSetting.setTemperatureHighToUseFlash(true);
            if (!mCameraSetting.isCurrentFlashMode(Camera.Parameters.FLASH_MODE_OFF)) {
                mCameraSetting.setFlash(Camera.Parameters.FLASH_MODE_OFF);
                mCameraUI.updateFlashButton();
                Toast.makeText(mContext, R.string.__cp__temperature_too_high_change_flash_off,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            mCameraSetting.setTemperatureHighToUseFlash(false);
        }

        if (isLimitRec) {
            if (mRecordingUI.getRecordingState() == RECORDING_STATE.STATE_START
                    || mRecordingUI.getRecordingState() == RECORDING_STATE.STATE_PAUSED) {
                Log.w(TAG, "Stop recording by temperature manager.");
                Toast.makeText(mContext, R.string.__cp__temperature_too_high_recording_disable,
                        Toast.LENGTH_SHORT).show();

                if (mRecordingUI.getRecordingTime() <= 0) {
                    mRecordingUI.doCancel();
                } else {
                    mRecordingUI.doStop(false);
                }
            }
            enableRecordButton(false, true);
        } else {
            enableRecordButton(true, true);
        }
    }

    @Override
    public void onTemperatureManagerStopCamera() {
        Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    public void onVideoStoringComplete(Uri uri) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {   // to Consumer
            public void run() {
                mCallback.onVideoTaken(mFragment, uri);
            }
        });
    }

    /**
     * Callbacks go to the looper of the attaching thread, or to the main looper if that thread has
     * none; if neither exists mCallbackHandler is null. The activity's requested orientation is
     * saved so that lockOrientationChange(false) can restore it.
     */
    @Override
    public void perform_onAttach(Activity parent, OnCameraBridgeListener listener) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        Looper looper = Looper.myLooper();
        if (looper != null) {
            Log.d(TAG, "Get Lopper from myLooper()");
            mCallbackHandler = new Handler(looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                Log.d(TAG, "Get Lopper from getMainLooper()");
                mCallbackHandler = new Handler(looper);
            } else {
                Log.d(TAG, "No Looper! No Callback!");
                mCallbackHandler = null;
            }
        }
        mCallback = listener;
        mActivity = parent;
        mOriginalOrientation = mActivity.getRequestedOrientation();
    }

    /**
     * Rebuilds the UI layers for the new orientation. During a recording it returns after hiding
     * the AF view and leaves the layout alone. Otherwise it remembers the focused button and
     * removes the camera UI, recording UI and AF view. addChildView(false) then re-inflates them
     * while keeping the texture view, black overlay and message layer, and the saved message is
     * shown again. Orientations other than landscape or portrait change nothing after the focus is
     * saved.
     */
    @Override
    public void perform_onConfigurationChanged(Configuration newConfig) {

        if (mAfView.getVisibility() == View.VISIBLE) {
            mAfView.setVisibility(View.INVISIBLE);
        }

        if (mCameraEngine.isRecording()) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " is returned due to recording.");
            return;
        }
        focusedButton = mCameraUI.setFocusedButtons();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : ORIENTATION_LANDSCAPE");

            mMainLayout.removeView(mCameraUI);
            mMainLayout.removeView(mRecordingUI);
            ((ViewGroup) mMainLayout.findViewById(R.id.__cp__textureViewWithMargin)).removeView(mAfView);

            addChildView(false, mIsTablet);
            updateUIforCameraChange();

            showErrorMessage(mErrorMsg);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : ORIENTATION_PORTRAIT");

            mMainLayout.removeView(mCameraUI);
            mMainLayout.removeView(mRecordingUI);
            ((ViewGroup) mMainLayout.findViewById(R.id.__cp__textureViewWithMargin)).removeView(mAfView);

            addChildView(false, mIsTablet);
            updateUIforCameraChange();

            showErrorMessage(mErrorMsg);
        }
    }

    /**
     * Restores the values written by perform_onSaveInstanceState. A bundle without these keys
     * gives 0, and a 0 by 0 container size counts as unset, because the getters require a positive
     * value.
     */
    @Override
    public void perform_onCreate(Bundle saved) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (saved != null) {
            mEnabledFeature = saved.getInt(BUNDLE_KEY_ENABLED_FEATURE);
            mExtraMargin = saved.getInt(BUNDLE_KEY_EXTRA_MARGIN);
            mMaxContainerSize = new Size(
                    saved.getInt(BUNDLE_KEY_MAX_CONTAINER_WIDTH),
                    saved.getInt(BUNDLE_KEY_MAX_CONTAINER_HEIGHT));
            mCameraSetting.readFromBundle(saved);
        }
    }

    /**
     * Inflates without a parent and returns the container for the fragment to attach.
     * addChildView(true) also gives the engine its texture view, before any resume queues
     * START_PREVIEW.
     */
    @Override
    public View perform_onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        // Inflate the layout for this fragment
        mMainLayout = (CameraUIContainer) LayoutInflater.from(mContext).inflate(R.layout.__sdl__cp__main, null);
        mMainLayout.initialize(mContext, this);

        addChildView(true, mIsTablet);
        updateUIforCameraChange();
        return mMainLayout;
    }

    /**
     * Gives up audio focus, releases the sound pool and drops the helper references. The pool
     * release is wrapped, so an exception there is ignored and mCameraSoundPoolId is still
     * cleared.
     */
    @Override
    public void perform_onDestroy() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioFocusListener = null;
            mAudioManager = null;
        }
        if (mTemperatureManager != null) {
            mTemperatureManager = null;
        }

        if (mCallStateListener != null) {
            mCallStateListener = null;
        }

        if (mBroadcastReceiver != null) {
            mBroadcastReceiver = null;
        }

        if (mAudioFocusListener != null) {
            mAudioFocusListener = null;
        }

        if (mCameraOrientationEventManager != null) {
            mCameraOrientationEventManager = null;
        }

        try {
            if (mCameraSoundPool != null) {
                mCameraSoundPool.release();
                mCameraSoundPool = null;
            }
        } catch (Exception e) {}

        mCameraSoundPoolId = null;

        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioFocusListener = null;
            mAudioManager = null;
        }
    }

    @Override
    public void perform_onDetach() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mActivity = null;
    }

    @Override
    public void perform_onExpansionFinish(boolean bIsRecordUI) {
        if (bIsRecordUI) {
            mExpandCondition.open();  // Unblock. Expansion is done
        }
    }

    @Override
    public void perform_onExpansionStart(boolean bIsRecordUI) {
    }

    /**
     * Every pause resets the UI and unlocks expansion. The camera teardown runs only when the last
     * resume got past the restriction checks and the settings are initialized.
     */
    @Override
    public synchronized void perform_onPause() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mErrorMsg = MSG_TYPE.MESSAGE_NONE;
        mTextureView.setVisibility(View.VISIBLE);
        mCameraUI.setVisibility(View.VISIBLE);
        mMessageUI.setVisibility(View.GONE);
        mRecordingUI.hide();

        if (mExpansionHelper != null) {
            mExpansionHelper.unlock();  // unlockExpansion
        }

        // Set by perform_onResume when a restriction or a VT call stopped it. Nothing was opened
        // or registered then, so there is nothing to undo; the flag is cleared for the next cycle.
        if (mIsFinishedByRestriction) {
            mIsFinishedByRestriction = false;
            return;
        }

        if (mCameraSetting.isInitialized()) {
            // Waits for a pending preview start so the state checks below see where it ended.
            mCameraEngine.waitForStartPreviewThreadComplete();

            // Pending commands are dropped only when the engine is not idle, starting preview,
            // capturing or recording, and STOP_RECORD is not the next request. In those other
            // cases the queue is kept so the work already under way can finish.
            if (!mCameraEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)
                    && !mCameraEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING)
                    && !mCameraEngine.isCurrentState(CameraEngine$CAMERA_STATE.CAPTURING)
                    && !mCameraEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)
                    && !mCameraEngine.getCommandQueue().isFirstRequest(COMMAND_TYPE.STOP_RECORD)) {
                mCameraEngine.getCommandQueue().clearRequests();
            }

            // PREPARE_RECORD and START_RECORD are removed in every case, so a recording queued
            // just before the pause does not begin after it.
            if (mCameraEngine.getCommandQueue().searchRequest(COMMAND_TYPE.PREPARE_RECORD)) {
                mCameraEngine.getCommandQueue().removeRequest(COMMAND_TYPE.PREPARE_RECORD);
            }

            if (mCameraEngine.getCommandQueue().searchRequest(COMMAND_TYPE.START_RECORD)) {
                mCameraEngine.getCommandQueue().removeRequest(COMMAND_TYPE.START_RECORD);
            }

            // After the recording thread settles, a recording still running is ended: cancelled at
            // zero seconds, stopped otherwise.
            mCameraEngine.waitForStartRecordingThreadComplete();

            if (mCameraEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                if (mRecordingUI.getRecordingTime() <= 0) {
                    mRecordingUI.doCancel();
                } else {
                    mRecordingUI.doStop(false);
                }
            }

            if (mTemperatureManager != null) {
                mTemperatureManager.unregisterTemperatureManagerListener();
            }

            // Undoes the registration made in perform_onResume.
            mBroadcastReceiver.unregisterReceivers();

            // clear zoom value
            if (mCameraEngine.isZoomAvailable()) {
                mCameraSetting.initZoomValue();
                mCameraEngine.setZoom();
            }

            // The unlock, stop preview and close are queued in that order, before the engine
            // itself pauses.
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.LOCK_ORIENTATION, Boolean.valueOf(false));
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CLOSE_CAMERA);
            mCameraEngine.onPause();

            // The listener arrays are null when resume returned early, and then nothing is
            // unregistered.
            if (mCallStateListener != null) {
                for (int i = 0; i < mCallStateListener.length; i++) {
                    CallState.unregisterCallstateListener(mContext, mCallStateListener[i]);
                    mCallStateListener[i].setOnCallStateChangedListener(null);
                    mCallStateListener[i] = null;
                    mCallStateChangedListener[i] = null;
                }
                mCallStateListener = null;
            }

            if (mNotSupportZoomToast != null) {
                mNotSupportZoomToast.cancel();
                mNotSupportZoomToast = null;
            }

            abandonAudioFocus();
        }
    }

    /**
     * Sends three broadcasts first; the third reaches only receivers that hold the given
     * permission. The camera opens only when neither a restriction nor a VT call blocks it;
     * otherwise mIsFinishedByRestriction tells the next pause to skip teardown. An engine already
     * in error, or uninitialized settings, end the resume with an error screen and a code to the
     * consumer.
     */
    @Override
    public synchronized void perform_onResume() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mContext.sendBroadcast(new Intent("com.samsung.media.save_fmrecording_only"));
        mContext.sendBroadcast(new Intent("com.sec.android.app.voicerecorder.rec_save"));

        Intent intentReplyTA = new Intent("com.sec.android.app.voicenote.rec_save");
        mContext.sendBroadcast(intentReplyTA,"com.sec.android.app.voicenote.Controller");

        // A new orientation manager is made on every resume, before the restriction checks.
        mCameraOrientationEventManager = new CameraOrientationEventManager(mContext);
        if (!checkSecurityService() && !checkCallStateBusy()) {
            // RclCameraProvider is not recoverable from the error state
            if (mCameraEngine.isCameraErrorHappened()) {
                Log.e(TAG, "Camera in error state. RclCameraProvider is not recoverable from this state. Need to create new instance.");
                showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);
                onErrorOccurred(4);
                return;
            }

            if (!mCameraSetting.isInitialized()) {
                Log.w(TAG, "Camera setting is not initialized.");
                showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);
                onErrorOccurred(7);
                return;
            }

            // Gives up any held audio focus before reopening. Capture and recording request it
            // again when they start.
            abandonAudioFocus();

            // Each resume that reaches this point allows a new capture or recording.
            mRequestCompleted = false;
            mBroadcastReceiver.registerReceivers();

            if (mTemperatureManager != null) {
                mTemperatureManager.registerTemperatureManagerListener(this);
            }

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Seeds the rotation so the first checkRotation compares against the rotation at
            // resume.
            mLastScreenRotation = wm.getDefaultDisplay().getRotation();

            mCameraEngine.onResume();
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.OPEN_CAMERA);
            mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.INITIALIZE_PARAM);
            // When the static flag is false, the camera is opened and configured but preview waits
            // for requestStartPreview.
            if (mNeedToStartPreview){
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.START_PREVIEW);
            }

            // A voice call already in progress dims record as the provider. The call-state
            // listeners report later changes.
            if (ProviderUtil.isVoiceCallOnGoing(mContext)) {
                mCurrentCallState = 2;
                enableRecordButton(false, true);
            }

            // With two subscriptions, one listener pair is registered per slot, using the first id
            // of each. Otherwise a single default listener is used. perform_onPause unregisters
            // whichever array was built.
            if (MultiSimManager.getSubscriptionId(0) != null
                    && MultiSimManager.getSubscriptionId(1) != null) {
                int dualSubid1 = MultiSimManager.getSubscriptionId(0)[0];
                int dualSubid2 = MultiSimManager.getSubscriptionId(1)[0];

                mCallStateListener = new CallStateListener[] { new CallStateListener(dualSubid1), new CallStateListener(dualSubid2) };
                mCallStateChangedListener = new CallStateChangedListener[] { new CallStateChangedListener(this), new CallStateChangedListener(this) };

                for (int i = 0; i < mCallStateListener.length; i++) {
                    mCallStateListener[i].setOnCallStateChangedListener(mCallStateChangedListener[i]);
                    CallState.registerCallStateListener(mContext, mCallStateListener[i]);
                }

            } else {
                mCallStateListener = new CallStateListener[] { new CallStateListener() };
                mCallStateChangedListener = new CallStateChangedListener[] { new CallStateChangedListener(this) };

                mCallStateListener[0].setOnCallStateChangedListener(mCallStateChangedListener[0]);
                CallState.registerCallStateListener(mContext, mCallStateListener[0]);
            }
        } else {
            mIsFinishedByRestriction = true;
        }
    }

    /**
     * Writes under the same keys that perform_onCreate reads back.
     */
    @Override
    public void perform_onSaveInstanceState(Bundle outState) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        outState.putInt(BUNDLE_KEY_ENABLED_FEATURE, mEnabledFeature);
        outState.putInt(BUNDLE_KEY_EXTRA_MARGIN, mExtraMargin);
        outState.putInt(BUNDLE_KEY_MAX_CONTAINER_WIDTH, mMaxContainerSize.getWidth());
        outState.putInt(BUNDLE_KEY_MAX_CONTAINER_HEIGHT, mMaxContainerSize.getHeight());
        mCameraSetting.writeToBundle(outState);
    }

    @Override
    public void perform_onStart() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // Do nothing
    }

    /**
     * Shuts down the sound pool and waits in one-second steps until queued sounds have finished.
     * Interrupts are swallowed and the wait repeats. playCameraSound builds a new pool when it
     * finds this one shut down.
     */
    @Override
    public void perform_onStop() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mSoundPlayThreadPool.shutdown();
        boolean stopped = false;
        while (!stopped) {
            try {
                stopped = mSoundPlayThreadPool.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {}
        }
    }

    /**
     * sound must be SOUND_ID_RECORDING_START or SOUND_ID_RECORDING_STOP, because it indexes
     * mCameraSoundPoolId. The volume comes from an AudioManager parameter string that must parse
     * as a float. Playback runs on the single-thread pool, so sounds play in request order without
     * blocking the caller.
     */
    public void playCameraSound(int sound, int loop) {
        Log.d(TAG, "playCameraSound - soundId:" + sound + ", loop:" + loop);

        if (mCameraSoundPool == null) {
            Log.e(TAG, "playCameraSound - mSoundPool is null");
            return;
        }
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        mCameraStreamVolume = Float.parseFloat(mAudioManager.getParameters("situation=5;device=0"));
        // These three values are also kept in fields; the queued task uses its own copies, so a
        // second call made before it runs does not change the sound it plays.
        mCameraSoundIdToPlay = sound;
        mCameraSoundLoop = loop;
        final float streamVolume = mCameraStreamVolume;

        // After perform_onStop the pool is shut down. A new single-thread pool with an unbounded
        // queue replaces it so that sounds still play.
        if (mSoundPlayThreadPool.isShutdown() || mSoundPlayThreadPool.isTerminated()) {
            mSoundPlayThreadPool = null;
            mSoundPlayThreadPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }

        // Start video start & stop sound play thread
        mSoundPlayThreadPool.execute(new Runnable()  {
            public void run()  {
                mCameraSoundPool.play(mCameraSoundPoolId[sound],
                        streamVolume, streamVolume, 1, loop, 1.0f);
            }
        });
    }

    /**
     * Requests lasting focus; handleRecordingStart calls it. Capture uses
     * requestTransientAudioFocus instead.
     */
    public void requestAudioFocus() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void requestEnableCapture(boolean enable) {
        Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable :" + enable);
        enableCaptureButton(enable, false);
    }

    @Override
    public void requestEnableSwitchButton(boolean enable) {
        Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable :" + enable);
        enableSwitchButton(enable);
    }

    @Override
    public void requestEnableRecord(boolean enable) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable : " + enable);
        enableRecordButton(enable, false);
    }

    /**
     * Closes the condition, asks the UI thread to expand, and blocks the calling thread for at
     * most 350 ms until perform_onExpansionFinish(true) opens it. The result is only logged, so a
     * timeout does not stop the caller. Without a helper or an attached activity it returns at
     * once. Called on the UI thread, runOnUiThread runs the request immediately and the wait
     * follows.
     */
    public void requestExpandAndWait() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        if (mExpansionHelper == null || mActivity == null) return;

        mExpandCondition.close();
        Log.d(TAG, "Request expansion.");

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mExpansionHelper.requestExpansion(true);
            }
        });
        Log.d(TAG, "Expansion done: " + mExpandCondition.block(350));
    }

    @Override
    public void requestStartPreview() {
        // Only queues the command. With mNeedToStartPreview false, this is how preview starts
        // after resume.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.START_PREVIEW);
    }

    @Override
    public void requestStopPreview() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
    }

    /**
     * Ends only a recording that is started or paused. Zero recorded seconds means cancel;
     * otherwise it stops.
     */
    @Override
    public void requestStopRecording() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // request stop recording
        if (mRecordingUI.getRecordingState() == RECORDING_STATE.STATE_START
                || mRecordingUI.getRecordingState() == RECORDING_STATE.STATE_PAUSED) {
            if (mRecordingUI.getRecordingTime() <= 0) {
                mRecordingUI.doCancel();
            } else {
                mRecordingUI.doStop(false);
            }
        } else {
            Log.w(TAG, "Ignore stop command. Current state is " + mRecordingUI.getRecordingState().name());
        }
    }

    /**
     * Transient focus that allows ducking, taken for a capture. onPictureTaken gives it back.
     */
    public void requestTransientAudioFocus() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    @Override
    public void setAudioBitrate(int bitrate) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", bitrate : " + bitrate);
        mCameraSetting.setAudioBitrate(bitrate);
    }

    @Override
    public void setAudioChannels(int numChannels) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", numChannels : " + numChannels);
        mCameraSetting.setAudioChannels(numChannels);
    }

    @Override
    public void setAudioEncoder(int encoder) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", encoder : " + encoder);
        mCameraSetting.setAudioEncoder(encoder);
    }

    @Override
    public void setAudioSamplingRate(int samplingRate) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", samplingRate : " + samplingRate);
        mCameraSetting.setAudioSamplingRate(samplingRate);
    }

    /**
     * Throws for a null or non-positive size. The size is copied and stored as given;
     * getMaxContainerSizeForCurrentRotation swaps it for rotations other than 0 and 2. A running
     * engine with no queued close resizes the texture view at once.
     */
    @Override
    public void setMaxContainerSize(Size maximumContainerSize) {
        if (maximumContainerSize == null || maximumContainerSize.getWidth() <= 0 || maximumContainerSize.getHeight() <= 0) {
            throw new IllegalArgumentException("Given size is invalid.");
        } else {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", container size: " + maximumContainerSize.toString());
            mMaxContainerSize = new Size(maximumContainerSize.getWidth(), maximumContainerSize.getHeight());
            if (mCameraEngine != null) {
                if (mCameraEngine.isEngineStarted()
                        && !mCameraEngine.getCommandQueue().searchRequest(COMMAND_TYPE.CLOSE_CAMERA)) {
                    mCameraEngine.updateTextureViewSize();
                }

            }
        }
    }

    @Override
    public void setMaxVideoFileSize(long maxFileSizeBytes) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", max_filesize_bytes : " + maxFileSizeBytes);
        mCameraSetting.setMaxVideoFileSize(maxFileSizeBytes);
    }

    @Override
    public void setPictureSize(int direction, int width, int height) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", facing : " + direction + ", width : " + width + ", height : " + height);
        mCameraSetting.setCameraResolution(direction, new ProviderUtil.Size(width, height));
    }

    /**
     * Posted like the other notifications, so the consumer hears of the surface on its own looper.
     */
    public void onSurfaceTextureAvailable() {
        mCallbackHandler.post(new Runnable() {   // to Consumer
            public void run() {
                mCallback.onSurfaceTextureAvailable();
            }
        });
    }

    /**
     * Rejects negative margins. The value is stored even without an activity, so views built later
     * take it in addChildView. With an activity, both shutter groups are updated on the UI thread.
     */
    @Override
    public void setShutterBoxExtraMargin(int margin) {
        if (margin < 0) {
            throw new IllegalArgumentException("Extra margin must greater than or equal to zero.");
        }
        mExtraMargin = margin;
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mCameraUI.setExtraMarginToShutterGroup(mExtraMargin);
                    mRecordingUI.setExtraMarginToShutterGroup(mExtraMargin);
                }
            });
        }
    }

    @Override
    public void requestNavigationBarState(boolean shown) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + shown);
    }

    /**
     * Ignored until addChildView has created the AF view.
     */
    public void setTouchAfPosition(int x, int y) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", x : " + x + ", y : " + y);

        if (mAfView != null) {
            mAfView.setTouchAfPosition(x, y);
        }
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", bitrate : " + bitrate);
        mCameraSetting.setVideoBitrate(bitrate);
    }

    @Override
    public void setVideoEncoder(int encoder) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", encoder : " + encoder);
        mCameraSetting.setVideoEncoder(encoder);
    }

    @Override
    public void setVideoFrameRate(int frameRate) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", frameRate : " + frameRate);
        mCameraSetting.setVideoFrameRate(frameRate);
    }

    @Override
    public void setVideoMaxDuration(int maxDuration) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", maxDuration : " + maxDuration);
        mCameraSetting.setVideoMaxDuration(maxDuration);
    }

    @Override
    public void setMultiwindowState(boolean multiwindowState){
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", multiwindowState : " + multiwindowState);
        mCameraSetting.setMultiwindowState(multiwindowState);
    }

    @Override
    public void setVideoOutputFormat(int outputFormat) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", outputFormat : " + outputFormat);
        mCameraSetting.setVideoOutputFormat(outputFormat);
    }

    @Override
    public void setVideoSize(int facing, int width, int height) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", facing : " + facing + ", width : " + width + ", height : " + height);
        mCameraSetting.setVideoResolution(facing, new ProviderUtil.Size(width, height));
    }

    @Override
    public void takePicture() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        handleShutterButton(1);
    }

    @Override
    public void startRecord() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        handleRecordingCommand(RECORDING_COMMAND.RECORDING_START);
    }

    @Override
    public void pauseRecord() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        handleRecordingCommand(RECORDING_COMMAND.RECORDING_PAUSE);
    }

    @Override
    public void stopRecord() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        handleRecordingCommand(RECORDING_COMMAND.RECORDING_STOP);
    }

    /**
     * Low battery and high temperature each block the change with a toast, checked in that order.
     * Otherwise, unless the camera is in error, an unsupported mode leaves the setting unchanged,
     * and the flash button is refreshed in either case.
     */
    @Override
    public void setFlashState(String flashState) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        if (mCameraSetting.isLowBatteryStatus()) {
            Toast.makeText(mContext, R.string.__cp__plugged_low_batt_msg, Toast.LENGTH_SHORT).show();
        } else if (mCameraSetting.isTemperatureHighToUseFlash()) {
            Toast.makeText(mContext, R.string.__cp__temperature_too_high_flash_off, Toast.LENGTH_SHORT).show();
        } else {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
            if (mCameraEngine.isCameraErrorHappened()) {
                Log.d(TAG, "Camera error. Ignore.");
                return;
            }
            if (mCameraEngine.checkFlashModeSupported(flashState)) {
                mCameraSetting.setFlash(flashState);
            }
            mCameraUI.updateFlashButton();
        }

    }

    /**
     * Sets full opacity before showing, so any alpha left by an earlier fade does not carry over.
     */
    public void showBlackOverlay() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mPreviewBlackOverlay.setAlpha(1.0f);
        mPreviewBlackOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Closes mBlackRectVISync before the animation is posted, and BlackRectAnimationListener opens
     * it at the end. Without an activity no animation runs and the condition stays closed, so
     * waitForAspectVI waits out its timeout until some later animation ends.
     */
    public void showBlackOverlayWithAnimation(final boolean bFadeout) {
        mBlackRectVISync.close();
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AnimationUtil.getBlackOut_AnimSet(mPreviewBlackOverlay, new BlackRectAnimationListener(bFadeout),
                            bFadeout, AnimationUtil.ANIM_DURATION_BLACKRECT).start();
                }
            });
        }
    }

    /**
     * The id is stored before the activity check, so perform_onConfigurationChanged can show it
     * later. On the UI thread, MESSAGE_NONE returns without touching the views. Every other id
     * sets its text, hides the preview and the camera UI, and shows the message layer;
     * perform_onPause reverses this.
     */
    public void showErrorMessage(MSG_TYPE id) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + id.name());
        mErrorMsg = id;
        if (mActivity == null) {
            Log.w(TAG, "Activity is detached. return.");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                TextView messageText = ((TextView) mMessageUI.findViewById(R.id.__cp__message_text));
                switch (id) {
                case MESSAGE_NONE:
                    return;
                case MESSAGE_OPEN_ERROR:
                    messageText.setText(R.string.__cp__camera_cannot_open);
                    break;
                case MESSAGE_UNABLE_TO_USE:
                    messageText.setText(R.string.__cp__cant_use_camera);
                    break;
                case MESSAGE_UNAVAILABLE:
                    messageText.setText(R.string.__cp__camera_unavailable_popup_message);
                    break;
                case MESSAGE_CALL:
                    messageText.setText(R.string.__cp__camera_vt_unavailable_popup_message);
                    break;
                case MESSAGE_MDM:
                    messageText.setText(R.string.__cp__camera_unavailable_popup_message);
                    break;
                }
                mTextureView.setVisibility(View.INVISIBLE);
                mCameraUI.setVisibility(View.INVISIBLE);
                mMessageUI.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * A new toast is made only when none exists or the last one's view is no longer on screen, so
     * repeated zoom attempts do not stack toasts. A kept toast whose getView is null prevents new
     * ones.
     */
    public void showNotSupportZoomToast() {
        if (mNotSupportZoomToast == null || (mNotSupportZoomToast.getView() != null && !mNotSupportZoomToast.getView().isShown())){
          if (mNotSupportZoomToast != null) {
             mNotSupportZoomToast.cancel();
             mNotSupportZoomToast = null;
          }

          mNotSupportZoomToast = Toast.makeText(mContext,R.string.__cp__not_supported_zoom_toast_popup,Toast.LENGTH_SHORT);
          mNotSupportZoomToast.show();
        }
    }

    public void showRecordingTime() {
        mRecordingUI.startUpdateUI();
    }

    /**
     * Needs an attached activity. The overlay fades in over 100 ms and the animation repeats once,
     * in the repeat mode set below.
     */
    public void startShutterAnimation() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlphaAnimation alphaAni = new AlphaAnimation(0.0f, 1.0f);
                alphaAni.setDuration(SHUTTER_ANIMATION_DURATION);
                alphaAni.setRepeatCount(1);
                alphaAni.setRepeatMode(2);
                mPreviewBlackOverlay.startAnimation(alphaAni);
                mPreviewBlackOverlay.setVisibility(View.VISIBLE);
            }
        });
    }

    public void updateUIforCameraChange() {
        mCameraUI.updateInterfaceForCameraChange();
    }

    /**
     * Blocks for at most 500 ms until the fade started by showBlackOverlayWithAnimation ends. A
     * timeout is only logged.
     */
    public void waitForAspectVI() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        final int timeout = 500;

        boolean result = mBlackRectVISync.block(timeout);

        Log.e(TAG, "Wait: " + (result ? "done" : "timeout"));
    }

    /**
     * Missing extras default to status 1, scale 100, a level equal to the scale, and plugged 0.
     * The low-battery test compares the raw level, not the percentage, with the warning level, and
     * turns flash off when needed. The stored level is a percentage using integer division: level
     * 45 on scale 200 gives 22.
     */
    protected void handleBatteryChanged(Intent intent) {
        int plugged;

        int status = intent.getIntExtra("status", 1);
        int scale = intent.getIntExtra("scale", 100);
        int level = intent.getIntExtra("level", scale);
        plugged = intent.getIntExtra("plugged", 0);

        mBatteryTemperature = intent.getIntExtra("temperature", 0);

        Log.v(TAG, "handleBatteryChanged : Level = " + level
                + "/" + scale + ", Status = " + status + ", battPlugged = "
                + plugged + ", battTemp = " + mBatteryTemperature);

        if (level <= mLowBatteryWarningLevel) {
            mCameraSetting.setLowBatteryStatus(true);
            if (!mCameraSetting.isCurrentFlashMode(Camera.Parameters.FLASH_MODE_OFF)) {
                mCameraSetting.setFlash(Camera.Parameters.FLASH_MODE_OFF);
                mCameraUI.updateFlashButton();
            }
        } else {
            mCameraSetting.setLowBatteryStatus(false);
        }

        mBatteryLevel = level * 100 / scale;
        // Only plugged values 1 and 2 count as charging.
        mIsCharging = plugged == 2 || plugged == 1;
    }

    /**
     * Replaces the AF view with a fresh, hidden one aligned to all four edges of the texture view
     * inside the margin container, so nothing from the previous camera stays on it.
     */
    private void resetAFView() {
        ((ViewGroup) mMainLayout.findViewById(R.id.__cp__textureViewWithMargin)).removeView(mAfView);
        mAfView = (AfView) LayoutInflater.from(mContext).inflate(R.layout.__sdl__cp__af_ui, null);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-2, -2);
        layoutParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.__cp__textureView);
        layoutParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.__cp__textureView);
        layoutParam.addRule(RelativeLayout.ALIGN_TOP, R.id.__cp__textureView);
        layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.__cp__textureView);
        mAfView.setVisibility(View.INVISIBLE);
        mAfView.initialize(this);
        ((ViewGroup) mMainLayout.findViewById(R.id.__cp__textureViewWithMargin)).addView(mAfView, layoutParam);
    }

    /**
     * isFullUI is true only from perform_onCreateView. In that case it also gives the engine the
     * texture view and adds the black overlay and the message layer, which later rebuilds keep.
     * Each call adds a newly inflated camera UI, recording UI and AF view, so callers must remove
     * the old ones first, as perform_onConfigurationChanged does. Children added later draw above
     * earlier ones.
     */
    private void addChildView(boolean isFullUI, boolean isTablet) {
        if (isFullUI) {
            mTextureView = (AutoFitTextureView) mMainLayout.findViewById(R.id.__cp__textureView);
            mTextureView.initialize(mContext, this);
            mCameraEngine.setTextureView(mTextureView);

            mPreviewBlackOverlay = new ImageView(mContext);
            mPreviewBlackOverlay.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.__cp__provider_preview_black_rect, mContext.getTheme()));
            mPreviewBlackOverlay.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-1, -1);
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMainLayout.addView(mPreviewBlackOverlay, layoutParam);
        }

        if (isTablet) {
            mCameraUI = (CameraMainUI) LayoutInflater.from(mContext).inflate(R.layout.__sdl__cp__camera_ui_tablet, null);
        } else {
            // default to camera_ui_phone
            mCameraUI = (CameraMainUI) LayoutInflater.from(mContext).inflate(R.layout.__sdl__cp__camera_ui_phone, null);
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-1, -1);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMainLayout.addView(mCameraUI, layoutParam);
        mCameraUI.initialize(this, mCameraSetting, mEnabledFeature);
        // The new camera UI gets the stored enable flags, the previously focused button and the
        // margin, so a rebuild keeps the current state.
        updateRecordButton();
        updateCaptureButton();
        mCameraUI.focusButton(focusedButton);
        mCameraUI.setExtraMarginToShutterGroup(mExtraMargin);

        if (isTablet) {
            mRecordingUI =  (CameraRecordingUI) LayoutInflater.from(mContext).inflate(R.layout.__sdl__cp__recording_ui_tablet, null);
        } else {
            // default to recording_ui_phone
            mRecordingUI =  (CameraRecordingUI) LayoutInflater.from(mContext).inflate(R.layout.__sdl__cp__recording_ui_phone, null);
        }
        RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMainLayout.addView(mRecordingUI, layoutParam2);
        mRecordingUI.initialize(this);
        mRecordingUI.setExtraMarginToShutterGroup(mExtraMargin);

        mAfView = (AfView) LayoutInflater.from(mContext).inflate(R.layout.__sdl__cp__af_ui, null);
        layoutParam = new RelativeLayout.LayoutParams(-2, -2);
        layoutParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.__cp__textureView);
        layoutParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.__cp__textureView);
        layoutParam.addRule(RelativeLayout.ALIGN_TOP, R.id.__cp__textureView);
        layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.__cp__textureView);
        mAfView.setVisibility(View.INVISIBLE);
        mAfView.initialize(this);
        ((ViewGroup) mMainLayout.findViewById(R.id.__cp__textureViewWithMargin)).addView(mAfView, layoutParam);

        if (isFullUI) {
            mMessageUI = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.__sdl__cp__message_ui, null);
            layoutParam = new RelativeLayout.LayoutParams(-1, -1);
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMainLayout.addView(mMessageUI, layoutParam);
        }
    }

    /**
     * A VT call blocks the camera with the call message and error 6.
     */
    private boolean checkCallStateBusy() {
        if (ProviderUtil.isVTCallOngoing(mContext)) {
            Log.e(TAG, "isVTCallOngoing. Camera is busy");
            showErrorMessage(MSG_TYPE.MESSAGE_CALL);
            onErrorOccurred(6);
            return true;
        }
        return false;
    }

    /**
     * Checks CAMERA, then WRITE_EXTERNAL_STORAGE, for this process. The first one missing throws
     * SecurityException out of the constructor.
     */
    private void checkPermission(Context context) {
        if (context.checkPermission(android.Manifest.permission.CAMERA, android.os.Process.myPid(), android.os.Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "No CAMERA permission exist.");
            throw new SecurityException("android.permission.CAMERA permission is required.");
        }
        if (context.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "No WRITE_EXTERNAL_STORAGE permission exist.");
            throw new SecurityException("android.permission.WRITE_EXTERNAL_STORAGE permission is required.");
        }
    }

    /**
     * Rotations 0 and 2 return the stored size; any other rotation swaps it. For example,
     * 1080x1920 stored gives 1920x1080 at rotation 1. An unset -1 by -1 stays unset in both
     * orders.
     */
    private Size getMaxContainerSizeForCurrentRotation() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int currentRotation = wm.getDefaultDisplay().getRotation();
        Size result;
        switch (currentRotation) {
        case 0:
        case 2:
            result = new Size(mMaxContainerSize.getWidth(), mMaxContainerSize.getHeight());
            break;
        default:
            result = new Size(mMaxContainerSize.getHeight(), mMaxContainerSize.getWidth());
            break;
        }
        return result;

    }

    /**
     * Checks and then starts a recording. Bit rates set to -1 take the profile's rates, and their
     * sum is turned into bytes per second for StorageUtils.getRemainTime: 17,000,000 + 256,000
     * bit/s gives 2,157,000. The engine's size check, an idle engine and the consumer's
     * synchronous yes are also needed before the UI switches and commands are queued.
     */
    private void handleRecordingStart() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        MediaProfile mediaProfile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
        // -1 means the bitrate is taken from the media profile
        int videoBitrate = (mCameraSetting.getVideoBitrate() == -1)
                ? mediaProfile.videoBitrate : mCameraSetting.getVideoBitrate();
        int audioBitrate = (mCameraSetting.getAudioBitrate() == -1)
                ? mediaProfile.audioBitrate : mCameraSetting.getAudioBitrate();
        long remainTime = StorageUtils.getRemainTime((videoBitrate + audioBitrate) / 8);

        if (remainTime < MINIMUM_REMAIN_TIME_TO_RECORD) {
            Log.e(TAG, "Not enough space to record video: " + StorageUtils.getAvailableStorage() + ", "
                    + remainTime + " for "  + ((videoBitrate + audioBitrate) / 8));
            Toast.makeText(mContext, R.string.__cp__not_enough_space, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!mCameraEngine.checkRequestSize()) {
            Toast.makeText(mContext, R.string.__cp__message_size_limited, Toast.LENGTH_LONG).show();
            return;
        }

        if (mCameraEngine.isRecording() || mCameraEngine.isCapturing()) {
            Log.e(TAG, "Ignore. Recording state.");
            return;
        }

        if (!mCallback.onRecordAvailable()) {  // Request consumer reply
            Log.e(TAG, "Recording is not available due to Consumer reply.");
            return ;
        }

        // Only after every check passes is the consumer told of the press, the orientation locked,
        // focus taken and alert sounds disabled.
        notifyRecordButtonClicked();    // to Consumer
        lockOrientationChange(true);
        requestAudioFocus();

        ProviderUtil.disableAlertSound(mContext);

        mRecordingUI.setMaxVideoFileSize(mCameraSetting.getMaxVideoFileSize());
        mCameraUI.hide();
        mRecordingUI.setCameraSetting(mCameraSetting);
        mRecordingUI.show();

        // The queue expands to recorder size, reconfigures preview for recording, then prepares
        // and starts the recorder. perform_onPause removes PREPARE_RECORD and START_RECORD if they
        // are still waiting.
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.EXPAND_TO_RECORDER_SIZE);
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CHECK_ASPECT_TO_CAMCORDER_PREVIEW);
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.RECORD_PARAM);
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.START_PREVIEW, "for_record");
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.PREPARE_RECORD);
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.START_RECORD);
        return;
    }

    /**
     * Marks the request complete first, even when the fragment is detached and nothing else
     * happens. Queued pause and resume are removed so they do not act after the stop. The recorder
     * then stops or cancels, orientation unlocks, and preview goes back to camera parameters.
     * NOTIFY_RECORDING_FINISHED is queued last, after the preview restart.
     */
    private void handleRecordingStop(final boolean isCancel) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + " : " + isCancel);

        mRequestCompleted = true;
        if (mActivity != null && !mFragment.isDetached()) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mRecordingUI.hide();
                    mCameraUI.show();
                }
            });

            if (!mCameraEngine.isEngineStarted()) {
                Log.w(TAG, "Engine is stopped. Camera command cannot be scheduled.");
            } else {
                mCameraEngine.removeCameraCommand(COMMAND_TYPE.PAUSE_RECORD);
                mCameraEngine.removeCameraCommand(COMMAND_TYPE.RESUME_RECORD);

                if (isCancel) {
                    mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CANCEL_RECORD);
                } else {
                    mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_RECORD);
                }

                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.LOCK_ORIENTATION, Boolean.valueOf(false));
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CHECK_ASPECT_TO_CAMERA_PREVIEW);
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);

                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CAMERA_PARAM);
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.START_PREVIEW);
                mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.NOTIFY_RECORDING_FINISHED);
            }
        } else {
            Log.w(TAG, "Fragment is already detached. No more control is valid.");
        }
    }

    /**
     * The stream type depends on the forced shutter sound setting, so mCameraSetting must exist
     * before this runs. The pool and the loaded ids are created only when absent. The
     * single-thread executor with an unbounded queue plays sounds one at a time.
     */
    private void initCameraSound() {
        AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .addAudioTag("CAMERA");
        // Get shutter sound setting for RCL provider
        if (mCameraSetting.getForcedShutterSound() == 1) {
            audioAttributesBuilder.setLegacyStreamType(SamsungAudioManager.stream(5));
        } else {
            audioAttributesBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
        }

        AudioAttributes audioAttributes = audioAttributesBuilder.build();

        if (mCameraSoundPool == null) {
            Log.v(TAG, "load recording sound");
            mCameraSoundPool = new SoundPool.Builder()
                    .setMaxStreams(NUM_OF_SOUND_ID)
                    .setAudioAttributes(audioAttributes)
                    .build();
            mCameraSoundPoolId[SOUND_ID_RECORDING_START] = mCameraSoundPool.load(mContext, R.raw.__cp__cam_start, 0);
            mCameraSoundPoolId[SOUND_ID_RECORDING_STOP] = mCameraSoundPool.load(mContext, R.raw.__cp__cam_stop, 0);
        }

        if (mSoundPlayThreadPool == null) {
            mSoundPlayThreadPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
    }

    private void initializeImplementation() {
        mCameraSetting = new CameraSetting(mContext);
        mCameraEngine = new CameraEngine(mContext, this, mCameraSetting);
    }

    /**
     * Applies the stored flags to a newly built camera UI: undimmed only when both are true.
     */
    private void updateCaptureButton() {
        if (mCaptureEnabledByProvider && mCaptureEnabledByConsumer) {
            mCameraUI.setCaptureButtonDim(false);
        } else {
            mCameraUI.setCaptureButtonDim(true);
        }
    }

    /**
     * Undimmed only when both flags are true. Unlike enableRecordButton, it does not check for a
     * voice call.
     */
    private void updateRecordButton() {
        if (mRecordEnabledByProvider && mRecordEnabledByConsumer) {
            mCameraUI.setRecordButtonDim(false);
        } else {
            mCameraUI.setRecordButtonDim(true);
        }
    }

    /**
     * With fade true, the overlay is hidden when the animation ends; with false, it is shown when
     * it starts. mBlackRectVISync is opened at the end in both cases.
     */
    class BlackRectAnimationListener implements Animator.AnimatorListener {
        private boolean mFade;

        BlackRectAnimationListener(boolean fade) {
            mFade = fade;
        }

        public void onAnimationCancel(Animator animator) {}

        public void onAnimationEnd(Animator animator) {
            Log.d(TAG, "START: BlackOut Animation Stop");
            if (mFade) {
                mPreviewBlackOverlay.setVisibility(View.GONE);
            }
            Log.d(TAG, "END: BlackOut Animation Stop");
            mBlackRectVISync.open();
        }

        public void onAnimationRepeat(Animator animator) {}

        public void onAnimationStart(Animator animator) {
            Log.d(TAG, "START: BlackOut Animation Start");
            if (!mFade) {
                mPreviewBlackOverlay.setVisibility(View.VISIBLE);
            }
            Log.d(TAG, "END: BlackOut Animation Start");
        }
    }

    /**
     * An inner class, so it writes mCurrentCallState of the enclosing fragment directly.
     */
    class CallStateChangedListener implements CallStateListener.onCallStateChangedListener {
        private RclCameraFragmentImpl mHandler = null;

        public CallStateChangedListener(RclCameraFragmentImpl handler) {
            this.mHandler = handler;
        }

        public void onCallStateChanged(int state) {
            mCurrentCallState = state;
            // An idle report is kept as off-hook when the enforced-capture CSC feature is on and a
            // VoLTE call is still going on, so the fragment goes on treating the line as busy.
            if (mCurrentCallState == TelephonyManager.CALL_STATE_IDLE && ProviderUtil.isCscFeatureEnabled(ProviderUtil.CscFeatureTagCamera.TAG_CSCFEATURE_CAMERA_ENFORCEDCAPTURESTARTONLTESTATE)
                    && ProviderUtil.isVolteCallOngoing(mContext)) {
                mCurrentCallState = TelephonyManager.CALL_STATE_OFFHOOK;
            }
        }
    }

}
