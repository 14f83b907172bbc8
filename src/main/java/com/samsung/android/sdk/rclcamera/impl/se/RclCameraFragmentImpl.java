/*
 * Runs the camera fragment on SemCamera devices by turning lifecycle events and consumer calls
 * into commands queued on a CameraEngine, which shares one CameraSetting with this class and the
 * views. Resume queues open, parameter setup and preview; pause drains or keeps the queue, ends
 * any recording and queues stop and close. The engine and views call back through public methods
 * here: consumer-facing results are posted to the handler made in perform_onAttach, and view work
 * runs on the activity's UI thread. perform_onAttach must come before any callback is posted, and
 * perform_onCreateView before resume, pause or any control that touches the views. Two condition
 * variables let engine threads wait, with timeouts, for UI animations.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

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
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.camera.core.SemCamera;
import com.samsung.android.sdk.rcl.RclExpansionHelper;
import com.samsung.android.sdk.rclcamera.impl.se.engine.CameraCommand.COMMAND_TYPE;
import com.samsung.android.sdk.rclcamera.impl.se.engine.CameraEngine;
import com.samsung.android.sdk.rclcamera.impl.se.engine.CameraEngine$CAMERA_STATE;
import com.samsung.android.sdk.rclcamera.impl.se.engine.CommandQueue;
import com.samsung.android.sdk.rclcamera.impl.se.engine.MediaProfile;
import com.samsung.android.sdk.rclcamera.impl.se.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.se.ui.layout.AfView;
import com.samsung.android.sdk.rclcamera.impl.se.ui.layout.CameraMainUI;
import com.samsung.android.sdk.rclcamera.impl.se.ui.layout.CameraRecordingUI;
import com.samsung.android.sdk.rclcamera.impl.se.ui.layout.CameraRecordingUI.RECORDING_COMMAND;
import com.samsung.android.sdk.rclcamera.impl.se.ui.layout.CameraRecordingUI.RECORDING_STATE;
import com.samsung.android.sdk.rclcamera.impl.se.ui.layout.CameraUIContainer;
import com.samsung.android.sdk.rclcamera.impl.se.ui.widget.AutoFitTextureView;
import com.samsung.android.sdk.rclcamera.impl.se.util.AnimationUtil;
import com.samsung.android.sdk.rclcamera.impl.se.util.CallState;
import com.samsung.android.sdk.rclcamera.impl.se.util.CameraOrientationEventManager;
import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil$Size;
import com.samsung.android.sdk.rclcamera.impl.se.util.RestrictionPolicyUtil;
import com.samsung.android.sdk.rclcamera.impl.se.util.StorageUtils;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentAbstractImpl;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentInterface.OnCameraBridgeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The camera fragment's work on SemCamera devices: it owns the setting, the engine and the views
 * of this package, runs the engine's commands for the fragment's calls and lifecycle, and hands the
 * engine's results to the consumer on the thread that attached the fragment.
 */
public class RclCameraFragmentImpl extends RclCameraFragmentAbstractImpl
        implements TemperatureManager.TemperatureManagerListener, SemCamera.ExtraInfoListener {

    static final String TAG = "RCL/2.0.64/" + RclCameraFragmentImpl.class.getSimpleName();

    /** Read by the engine when the preview surface comes up; one value for every instance. */
    public static boolean mNeedToStartPreview = true;

    /** Feature bits of initialize(): 0x40 keeps taking pictures after the first, 0x80 front beauty. */
    private static final int FEATURE_MULTIPLE_CAPTURE = 0x40;
    private static final int FEATURE_FRONT_BEAUTY = 0x80;

    /**
     * Bundle keys that perform_onSaveInstanceState writes and perform_onCreate reads back, so the
     * features, margin and maximum container size survive a recreation.
     */
    private static final String KEY_FEATURES = "enabled_feature";
    private static final String KEY_EXTRA_MARGIN = "extra_margin";
    private static final String KEY_MAX_WIDTH = "max_width";
    private static final String KEY_MAX_HEIGHT = "max_height";

    final Context mContext;
    final Fragment mFragment;
    final RclExpansionHelper mExpansionHelper;
    /** Closed while the black overlay fades; its animation listeners open it again. */
    final ConditionVariable mBlackRectVISync = new ConditionVariable(true);
    /** Closed while the record UI expands; perform_onExpansionFinish opens it again. */
    final ConditionVariable mExpandCondition = new ConditionVariable(true);
    /**
     * Set in perform_onAttach; handleShutterButton and startRecording ask it for consent directly,
     * so they need an attached fragment.
     */
    OnCameraBridgeListener mCallback;
    final CameraSetting mCameraSetting;
    final CameraEngine mCameraEngine;
    /**
     * Set to off-hook on resume when a voice call is already on; the call-state listeners and
     * getCurrentCallState share it.
     */
    int mCurrentCallState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Never negative, as setShutterBoxExtraMargin rejects negatives; SetExtraMarginRunnable
     * applies it to the views.
     */
    int mExtraMargin = 0;

    /**
     * Rebuilt by addChildViews on every landscape or portrait change, so a reference held
     * elsewhere may point at a removed view.
     */
    CameraMainUI mCameraUI;
    CameraRecordingUI mRecordingUI;
    /**
     * Made once in addChildViews(true) and kept across rotations, like the black overlay and the
     * message view.
     */
    AutoFitTextureView mTextureView;
    ImageView mPreviewBlackOverlay;
    ViewGroup mMessageUI;

    // The sound that PlayCameraSoundRunnable plays next.
    SoundPool mCameraSoundPool;
    /**
     * Index 0 holds the loaded start sound and index 1 the stop sound.
     */
    int[] mCameraSoundPoolId;
    int mCameraSoundIdToPlay;
    int mCameraSoundLoop;
    /**
     * Read from the audio manager in playCameraSound just before each sound is queued.
     */
    float mCameraStreamVolume;

    private Activity mActivity;
    /**
     * Bound to the looper of the thread that attached the fragment, or the main looper if that
     * thread has none.
     */
    private Handler mCallbackHandler;
    private CameraUIContainer mMainLayout;
    private AfView mAfView;
    /**
     * One listener object, so abandoning focus releases whatever either request gained.
     */
    private final AudioFocusListener mAudioFocusListener = new AudioFocusListener(this);
    private AudioManager mAudioManager;
    /**
     * A single thread, so queued sounds play one after another; perform_onStop shuts it down and
     * playCameraSound makes a new one.
     */
    private ExecutorService mSoundPlayer = Executors.newSingleThreadExecutor();
    private final CameraBroadcastReceiver mBroadcastReceiver;
    private final TemperatureManager mTemperatureManager;
    /**
     * The platform's warning level, compared by handleBatteryChanged with the raw battery level.
     */
    private final int mLowBatteryWarningLevel;
    /**
     * Built on each resume and set to null on pause after each listener is unregistered.
     */
    private CallStateListener[] mCallStateListeners;
    private Toast mNotSupportZoomToast;

    /**
     * The default 14 (binary 1110) has neither the multiple-capture bit 0x40 nor the front-beauty
     * bit 0x80; initialize replaces the whole value.
     */
    private int mEnabledFeature = 14;
    private boolean mIsTablet;
    private boolean mIsMultiWindow;
    private boolean mIsMicrophonePlugged;
    /**
     * Kept so controls rebuilt after a rotation get the same dim state.
     */
    private boolean mCaptureEnabled = true;
    /**
     * Two separate sources: the button is lit only while both flags are true.
     */
    private boolean mRecordEnabledByConsumer = true;
    private boolean mRecordEnabledByProvider = true;
    /** Outside multiple capture, one picture or video per resume. */
    private boolean mRequestCompleted;
    /** Resume opened nothing, so the next pause has nothing to close. */
    private boolean mResumeRefused;
    /** The facing that the next switch goes to, or -1 to toggle. */
    private int mForcedFacing = -1;
    /**
     * Taken in perform_onAttach and restored by lockOrientationChange(false).
     */
    private int mOriginalOrientation;
    /**
     * The rotation last seen by checkRotation, and reset on resume so only later turns count.
     */
    private int mLastScreenRotation;
    /**
     * A width or height of zero or less means no maximum, and the container's own size is used
     * instead.
     */
    private Size mMaxContainerSize = new Size(-1, -1);
    /**
     * Cleared on pause; shown again after a rotation rebuilds the views.
     */
    private MSG_TYPE mErrorMsg = MSG_TYPE.MESSAGE_NONE;
    /**
     * The control that had focus before a rebuild; addChildViews gives focus back to it.
     */
    private String mFocusedButton;

    /**
     * @throws SecurityException when the app may not use the camera or write the pictures
     */
    public RclCameraFragmentImpl(Context context, Fragment fragment, RclExpansionHelper expHelper) {
        // Each permission is checked for this process; the first missing one throws, before any
        // field is set.
        for (String permission : new String[] {android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException(permission + " permission is required.");
            }
        }
        mContext = context;
        mFragment = fragment;
        mExpansionHelper = expHelper;
        AnimationUtil.initialize(context);
        // Given the application context, so the receiver does not hold the activity.
        mBroadcastReceiver = new CameraBroadcastReceiver(context.getApplicationContext(), this);
        mTemperatureManager = new TemperatureManager(context);
        // Looks up the platform integer resource by name, then reads its value.
        mLowBatteryWarningLevel = Resources.getSystem().getInteger(
                Resources.getSystem().getIdentifier("config_lowBatteryWarningLevel", "integer", "android"));
        mCameraSetting = new CameraSetting(context);
        // The engine gets this object and the same setting, so changes made here are the ones the
        // engine reads.
        mCameraEngine = new CameraEngine(context, this, mCameraSetting);

        // Where the shutter sound may not be muted, the recording sounds use the enforced stream too.
        int stream = mCameraSetting.getForcedShutterSound() == 1 ? SamsungAudioManager.stream(5) : AudioManager.STREAM_SYSTEM;
        // Two streams let a start sound and a stop sound overlap.
        mCameraSoundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setLegacyStreamType(stream).build()).build();
        // SoundPool loads in the background; the ids come back at once but a sound may not be
        // ready to play straight away.
        mCameraSoundPoolId = new int[] {mCameraSoundPool.load(context, R.raw.__cp__cam_start, 0),
                mCameraSoundPool.load(context, R.raw.__cp__cam_stop, 0)};
    }

    // ---- the fragment's lifecycle

    @Override
    public void perform_onAttach(Activity parent, OnCameraBridgeListener listener) {
        // A thread without a looper falls back to the main looper, so posted results always have a
        // thread to run on.
        Looper looper = Looper.myLooper();
        mCallbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mCallback = listener;
        mActivity = parent;
        // Saved before any lock, so unlocking brings back the activity's own request.
        mOriginalOrientation = parent.getRequestedOrientation();
    }

    @Override
    public void perform_onCreate(Bundle saved) {
        // Without saved state the initialize() values stand; Bundle.getInt gives 0 for a missing
        // key.
        if (saved != null) {
            mEnabledFeature = saved.getInt(KEY_FEATURES);
            mExtraMargin = saved.getInt(KEY_EXTRA_MARGIN);
            mMaxContainerSize = new Size(saved.getInt(KEY_MAX_WIDTH), saved.getInt(KEY_MAX_HEIGHT));
            // Pairs with writeToBundle in perform_onSaveInstanceState.
            mCameraSetting.readFromBundle(saved);
        }
    }

    @Override
    public View perform_onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment's framework attaches the returned view.
        mMainLayout = (CameraUIContainer) LayoutInflater.from(mContext).inflate(R.layout.__se__cp__main, null);
        mMainLayout.initialize(mContext, this);
        // mCameraUI exists only after this, and updateUIforCameraChange uses it.
        addChildViews(true);
        updateUIforCameraChange();
        return mMainLayout;
    }

    @Override
    public void perform_onStart() {
    }

    @Override
    public synchronized void perform_onResume() {
        // Other recorders save what they hold before the camera takes the microphone.
        mContext.sendBroadcast(new Intent("com.samsung.media.save_fmrecording_only"));
        mContext.sendBroadcast(new Intent("com.sec.android.app.voicerecorder.rec_save"));
        mContext.sendBroadcast(new Intent("com.sec.android.app.voicenote.rec_save"), "com.sec.android.app.voicenote.Controller");
        new CameraOrientationEventManager(mContext);  // the engine's orientation source

        // When refused, the camera stays closed and pause later only clears this flag.
        mResumeRefused = refuseCamera();
        if (mResumeRefused) {
            return;
        }
        // Drops any focus kept from an earlier session before a new one starts.
        abandonAudioFocus();
        // A new resume allows one more picture or video even without multiple capture.
        mRequestCompleted = false;
        mBroadcastReceiver.registerReceivers();
        mTemperatureManager.registerTemperatureManagerListener(this);
        // Baseline for checkRotation, so the first layout pass does not count as a turn.
        mLastScreenRotation = displayRotation();

        // The engine is resumed before its commands are queued.
        mCameraEngine.onResume();
        // The camera opens, then its parameters are set; the preview only follows when the static
        // flag allows it, otherwise the consumer calls requestStartPreview.
        schedule(COMMAND_TYPE.OPEN_CAMERA, COMMAND_TYPE.INITIALIZE_PARAM);
        if (mNeedToStartPreview) {
            schedule(COMMAND_TYPE.START_PREVIEW);
        }
        // An ongoing voice call dims the record button as the provider's choice, which a consumer
        // enable cannot light while the call lasts.
        if (ProviderUtil.isVoiceCallOnGoing(mContext)) {
            mCurrentCallState = TelephonyManager.CALL_STATE_OFFHOOK;
            enableRecordButton(false, true);
        }
        registerCallStateListeners();
    }

    @Override
    public synchronized void perform_onPause() {
        // Views are reset to their default state before any early return, so the next resume
        // starts from a clean screen.
        mErrorMsg = MSG_TYPE.MESSAGE_NONE;
        mTextureView.setVisibility(View.VISIBLE);
        mCameraUI.setVisibility(View.VISIBLE);
        mMessageUI.setVisibility(View.GONE);
        mRecordingUI.hide();
        // Unlocked on every pause, including refused ones.
        if (mExpansionHelper != null) {
            mExpansionHelper.unlock();
        }
        // A refused resume opened nothing, so only the flag is cleared.
        if (mResumeRefused) {
            mResumeRefused = false;
            return;
        }
        // Without an initialized setting nothing further is torn down here.
        if (!mCameraSetting.isInitialized()) {
            return;
        }
        // Waits for a preview start in progress, so the queue and state read next are settled.
        mCameraEngine.waitForStartPreviewThreadComplete();
        // Queued work is dropped unless the engine is busy or a stop is due, which must still run;
        // a recording that is yet to start never starts.
        CommandQueue queue = mCameraEngine.getCommandQueue();
        if (!isEngineBusy() && !queue.isFirstRequest(COMMAND_TYPE.STOP_RECORD)) {
            queue.clearRequests();
        }
        // Whatever else was kept, a recording that has not started yet is removed.
        queue.removeRequest(COMMAND_TYPE.PREPARE_RECORD);
        queue.removeRequest(COMMAND_TYPE.START_RECORD);
        // After the recording thread finishes, the RECORDING state is final; endRecording then
        // cancels a recording of under a second or stops and keeps it.
        mCameraEngine.waitForStartRecordingThreadComplete();
        if (mCameraEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
            endRecording();
        }

        mTemperatureManager.unregisterTemperatureManagerListener();
        mBroadcastReceiver.unregisterReceivers();
        // Zoom goes back to its initial value before the camera closes.
        if (mCameraEngine.isZoomAvailable()) {
            mCameraSetting.initZoomValue();
            mCameraEngine.setZoom();
        }
        // Unlocks orientation through the queue, ahead of stopping the preview and closing the
        // camera.
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.LOCK_ORIENTATION, Boolean.FALSE);
        schedule(COMMAND_TYPE.STOP_PREVIEW, COMMAND_TYPE.CLOSE_CAMERA);
        // The engine is paused only after its closing commands are queued.
        mCameraEngine.onPause();

        // Unregisters each listener that resume registered, then drops the array so the next
        // resume builds a fresh one.
        for (CallStateListener listener : mCallStateListeners) {
            CallState.unregisterCallstateListener(mContext, listener);
        }
        mCallStateListeners = null;
        if (mNotSupportZoomToast != null) {
            mNotSupportZoomToast.cancel();
            mNotSupportZoomToast = null;
        }
        // Also releases focus gained during a recording.
        abandonAudioFocus();
    }

    @Override
    public void perform_onSaveInstanceState(Bundle outState) {
        // Same keys that perform_onCreate reads.
        outState.putInt(KEY_FEATURES, mEnabledFeature);
        outState.putInt(KEY_EXTRA_MARGIN, mExtraMargin);
        outState.putInt(KEY_MAX_WIDTH, mMaxContainerSize.getWidth());
        outState.putInt(KEY_MAX_HEIGHT, mMaxContainerSize.getHeight());
        mCameraSetting.writeToBundle(outState);
    }

    @Override
    public void perform_onStop() {
        // Lets a queued recording sound play out; playCameraSound makes a new player after this.
        mSoundPlayer.shutdown();
        try {
            // Waits at most one second; an interrupt is passed on by restoring the thread's
            // interrupt flag.
            mSoundPlayer.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void perform_onDestroy() {
        abandonAudioFocus();
        // Once released, playCameraSound returns at once because the pool is null.
        if (mCameraSoundPool != null) {
            mCameraSoundPool.release();
            mCameraSoundPool = null;
        }
    }

    @Override
    public void perform_onDetach() {
        // Helpers that need the activity check for null and skip their work after this.
        mActivity = null;
    }

    @Override
    public void perform_onConfigurationChanged(Configuration newConfig) {
        // The focus mark is hidden on any configuration change, even when the views are kept.
        mAfView.setVisibility(View.INVISIBLE);
        // A recording keeps its views; other rotations rebuild the controls for the new shape.
        if (mCameraEngine.isRecording() || (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
                && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT)) {
            return;
        }
        // The focused control is remembered before its view is removed.
        mFocusedButton = mCameraUI.setFocusedButtons();
        // Only the controls and the focus mark are replaced; the preview, black overlay and
        // message view stay, since addChildViews(false) skips them.
        mMainLayout.removeView(mCameraUI);
        mMainLayout.removeView(mRecordingUI);
        afParent().removeView(mAfView);
        addChildViews(false);
        updateUIforCameraChange();
        // The last error message is shown again on the new views.
        showErrorMessage(mErrorMsg);
    }

    @Override
    public void perform_onExpansionStart(boolean expanded) {
    }

    @Override
    public void perform_onExpansionFinish(boolean expanded) {
        // Only an expansion opens the condition; a collapse leaves requestExpandAndWait to time
        // out after 350 ms.
        if (expanded) {
            mExpandCondition.open();
        }
    }

    // ---- the consumer's calls

    @Override
    public void initialize(boolean supportTablet, int facing, int features) {
        // Read by addChildViews to pick tablet or phone layouts, so it takes effect on views built
        // after this call.
        mIsTablet = supportTablet;
        mEnabledFeature = features;
        mCameraSetting.setCameraFacing(facing);
    }

    @Override
    public void setNeedToStartPreview(Boolean needed) {
        // Static, so the choice applies to every instance of this class.
        mNeedToStartPreview = needed;
    }

    @Override
    public void requestNavigationBarState(boolean shown) {
        // This UI draws no navigation bar of its own.
    }

    @Override
    public int getCameraId() {
        return mCameraSetting.getCameraId();
    }

    @Override
    public List<Integer> getSupportedFacing() {
        return mCameraSetting.getSupportedFacing();
    }

    @Override
    public List<Size> getSupportedPictureSizes(int facing) {
        // Converted into an unmodifiable list; a null result becomes an empty list.
        return toSizes(mCameraSetting.getSupportedCameraResolution(facing));
    }

    @Override
    public List<Size> getSupportedVideoSizes(int facing) {
        return toSizes(mCameraSetting.getSupportedVideoResolution(facing));
    }

    @Override
    public void forceSwitchCamera(int facing) {
        // If the switch is ignored, the forced facing stays set and applies to the next switch.
        mForcedFacing = facing;
        handleSwitchCamera();
    }

    @Override
    public synchronized void notifyMultiWindowStateChanged(boolean multiWindow) {
        // Synchronized with resume and pause; while true, a recording start shows a toast instead
        // of recording.
        mIsMultiWindow = multiWindow;
        mCameraSetting.setMultiwindowState(multiWindow);
    }

    @Override
    public void notifyDexModeState(boolean dexMode) {
        mCameraSetting.setDexwindowState(dexMode);
    }

    @Override
    public void notifyCoverStateChanged(boolean coverOpened) {
        // Closing the cover during a recording stops it through the recording UI; opening it does
        // nothing here.
        if (!coverOpened && mCameraEngine.isRecording()) {
            mRecordingUI.doStop(true);
        }
    }

    @Override
    public void requestEnableCapture(boolean enable) {
        // Kept in a field so views rebuilt after a rotation get the same dim state.
        mCaptureEnabled = enable;
        mCameraUI.setCaptureButtonDim(!enable);
    }

    @Override
    public void requestEnableSwitchButton(boolean enable) {
        mCameraUI.setSwitchButtonEnabled(enable);
    }

    @Override
    public void requestEnableRecord(boolean enable) {
        // Recorded as the consumer's choice; see enableRecordButton.
        enableRecordButton(enable, false);
    }

    @Override
    public void requestStartPreview() {
        schedule(COMMAND_TYPE.START_PREVIEW);
    }

    @Override
    public void requestStopPreview() {
        schedule(COMMAND_TYPE.STOP_PREVIEW);
    }

    @Override
    public void requestStopRecording() {
        // Only a started or paused recording is ended; any other state is logged and ignored.
        if (isRecordingUiActive()) {
            endRecording();
        } else {
            Log.w(TAG, "Ignore stop command. Current state is " + mRecordingUI.getRecordingState());
        }
    }

    @Override
    public void setAudioBitrate(int bitrate) {
        mCameraSetting.setAudioBitrate(bitrate);
    }

    @Override
    public void setAudioChannels(int channels) {
        mCameraSetting.setAudioChannels(channels);
    }

    @Override
    public void setAudioEncoder(int encoder) {
        mCameraSetting.setAudioEncoder(encoder);
    }

    @Override
    public void setAudioSamplingRate(int samplingRate) {
        mCameraSetting.setAudioSamplingRate(samplingRate);
    }

    @Override
    public void setMaxContainerSize(Size size) {
        // A null size or a zero or negative side is rejected before anything is stored.
        if (size == null || size.getWidth() <= 0 || size.getHeight() <= 0) {
            throw new IllegalArgumentException("Given size is invalid.");
        }
        mMaxContainerSize = size;
        // The preview is refitted only while the engine runs with no close queued; otherwise the
        // new size applies at the next fit.
        if (isPreviewResizable()) {
            mCameraEngine.updateTextureViewSize();
        }
    }

    @Override
    public void setMaxVideoFileSize(long size) {
        mCameraSetting.setMaxVideoFileSize(size);
    }

    @Override
    public void setPictureSize(int facing, int width, int height) {
        mCameraSetting.setCameraResolution(facing, new ProviderUtil$Size(width, height));
    }

    @Override
    public void setShutterBoxExtraMargin(int margin) {
        // Negative margins are rejected; the views are updated on the UI thread.
        if (margin < 0) {
            throw new IllegalArgumentException("Extra margin must greater than or equal to zero.");
        }
        mExtraMargin = margin;
        runOnUi(new SetExtraMarginRunnable(this));
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        mCameraSetting.setVideoBitrate(bitrate);
    }

    @Override
    public void setVideoEncoder(int encoder) {
        mCameraSetting.setVideoEncoder(encoder);
    }

    @Override
    public void setVideoFrameRate(int frameRate) {
        mCameraSetting.setVideoFrameRate(frameRate);
    }

    @Override
    public void setVideoMaxDuration(int maxDuration) {
        mCameraSetting.setVideoMaxDuration(maxDuration);
    }

    @Override
    public void setMultiwindowState(boolean state) {
        mCameraSetting.setMultiwindowState(state);
    }

    @Override
    public void setVideoOutputFormat(int outputFormat) {
        mCameraSetting.setVideoOutputFormat(outputFormat);
    }

    @Override
    public void setVideoSize(int facing, int width, int height) {
        mCameraSetting.setVideoResolution(facing, new ProviderUtil$Size(width, height));
    }

    @Override
    public void takePicture() {
        // Type 1 is the only type handleShutterButton acts on.
        handleShutterButton(1);
    }

    @Override
    public void startRecord() {
        handleRecordingCommand(RECORDING_COMMAND.RECORDING_START);
    }

    @Override
    public void pauseRecord() {
        handleRecordingCommand(RECORDING_COMMAND.RECORDING_PAUSE);
    }

    @Override
    public void stopRecord() {
        handleRecordingCommand(RECORDING_COMMAND.RECORDING_STOP);
    }

    @Override
    public void setFlashState(String flashState) {
        // Checked in this order: low battery, then temperature, then a camera error. An
        // unsupported mode leaves the setting unchanged, but the button is still refreshed.
        if (mCameraSetting.isLowBatteryStatus()) {
            toast(R.string.__cp__plugged_low_batt_msg);
        } else if (mCameraSetting.isTemperatureHighToUseFlash()) {
            toast(R.string.__cp__temperature_too_high_flash_off);
        } else if (!mCameraEngine.isCameraErrorHappened()) {
            if (mCameraEngine.checkFlashModeSupported(flashState)) {
                mCameraSetting.setFlash(flashState);
            }
            mCameraUI.updateFlashButton();
        }
    }

    // ---- the controls: buttons of the camera and recording UI

    /** Type 1 is a picture; each picture is taken and the preview started again. */
    public void handleShutterButton(int type) {
        // Anything but a picture, a camera error, or an earlier completed request without multiple
        // capture ends here.
        if (type != 1 || !acceptsRequest()) {
            return;
        }
        // Room must remain for at least one picture at the current resolution.
        if (StorageUtils.getRemainCount(mCameraSetting.getCameraResolution()) < 1) {
            Log.e(TAG, "Not enough space to take picture: " + StorageUtils.getAvailableStorage());
            toast(R.string.__cp__not_enough_space);
        } else if (mCallback.onCaptureAvailable() && !mCameraEngine.isCapturing()) {
            // Transient focus that lets other audio duck during the shot.
            audioManager().requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            // Taking the picture stops the preview, so a preview start is queued right after it.
            schedule(COMMAND_TYPE.TAKE_PICTURE, COMMAND_TYPE.START_PREVIEW);
            // Without the multiple-capture bit, later pictures and recordings are refused until
            // the next resume.
            mRequestCompleted = true;
        }
    }

    public void handleRecordingCommand(RECORDING_COMMAND command) {
        if (!acceptsRequest()) {
            return;
        }
        // A microphone blocked by device policy stops every recording command, not just start.
        if (ProviderUtil.isMicrophoneDisabledByMDM(mContext)) {
            toast(R.string.__cp__microphone_restrict);
            return;
        }
        // In multi-window mode the soft keyboard of the focused view is hidden first.
        if (mIsMultiWindow) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    View focus = mActivity.getCurrentFocus();
                    if (focus != null) {
                        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
        }
        switch (command) {
        case RECORDING_START:
            // Recording is not offered in multi-window mode; only a toast is shown.
            if (mIsMultiWindow) {
                runOnUi(new ShowRecordingDisabledToastRunnable(this));
            } else {
                startRecording();
            }
            break;
        case RECORDING_STOP:
        case RECORDING_CANCEL:
            // Stop and cancel share one path; the flag picks which engine command is queued.
            finishRecording(command == RECORDING_COMMAND.RECORDING_CANCEL);
            break;
        case RECORDING_PAUSE:
            // Pause and resume are only queued; finishRecording removes them if they are still
            // waiting.
            schedule(COMMAND_TYPE.PAUSE_RECORD);
            break;
        case RECORDING_RESUME:
            schedule(COMMAND_TYPE.RESUME_RECORD);
            break;
        }
    }

    public void handleSwitchCamera() {
        if (!acceptsRequest()) {
            return;
        }
        mAfView.setVisibility(View.INVISIBLE);
        // A switch needs a running preview; otherwise only the focus mark is hidden.
        if (!mCameraEngine.isPreviewing()) {
            Log.e(TAG, "Ignore switch camera.");
            return;
        }
        // The next camera starts unzoomed, with a new focus mark.
        mCameraSetting.initZoomValue();
        mCameraEngine.setZoom();
        // The current camera is checked for the aspect change, then stopped and closed before the
        // facing changes.
        schedule(COMMAND_TYPE.CHECK_ASPECT_FOR_SWITCH_CAMERA, COMMAND_TYPE.STOP_PREVIEW, COMMAND_TYPE.CLOSE_CAMERA);
        // The old focus mark is replaced by a fresh, hidden one.
        afParent().removeView(mAfView);
        addAfView();
        // A forced back or front facing picks that camera; -1 queues a toggle.
        if (mForcedFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            schedule(COMMAND_TYPE.SWITCH_TO_REAR_CAMERA);
        } else if (mForcedFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            schedule(COMMAND_TYPE.SWITCH_TO_FRONT_CAMERA);
        } else {
            schedule(COMMAND_TYPE.SWITCH_CAMERA);
        }
        // The forced facing is used for one switch only.
        mForcedFacing = -1;
        // The new camera is opened, set up and previewed in the same order as on resume.
        schedule(COMMAND_TYPE.OPEN_CAMERA, COMMAND_TYPE.INITIALIZE_PARAM, COMMAND_TYPE.START_PREVIEW);
    }

    public void handleGalleryButtonClicked() {
        // Ignored while a picture or a recording is in progress.
        if (!mCameraEngine.isCapturing() && !mCameraEngine.isRecording()) {
            post(new GalleryButtonClickedRunnable(this));
        }
    }

    public void handleRecordingProgressed() {
        int seconds = mCameraEngine.getRecordingTimeInSecond();
        // The UI is updated only when the whole second changes, for example from 3 to 4, and the
        // file size is refreshed with it.
        if (mRecordingUI.getRecordingTime() != seconds) {
            mRecordingUI.updateRecordingTime(seconds);
            mRecordingUI.updateRecordingSize(mCameraEngine.getVideoFileLengthInByte());
        }
    }

    /** The record button is lit only when the consumer, the provider and no voice call allow it. */
    void enableRecordButton(boolean enabled, boolean fromProvider) {
        // Each source keeps its own flag; the button is lit only when both are true.
        if (fromProvider) {
            mRecordEnabledByProvider = enabled;
        } else {
            mRecordEnabledByConsumer = enabled;
        }
        // A disable is always applied, but an enable during a voice call only updates the flag, so
        // the button stays dim until the call ends.
        if (!enabled || !ProviderUtil.isVoiceCallOnGoing(mContext)) {
            mCameraUI.setRecordButtonDim(!(mRecordEnabledByProvider && mRecordEnabledByConsumer));
        }
    }

    public void setTouchAfPosition(int x, int y) {
        if (mAfView != null) {
            mAfView.setTouchAfPosition(x, y);
        }
    }

    public void showNotSupportZoomToast() {
        // An existing toast that is still shown, or has no view, is left alone so repeated zooms
        // do not stack toasts.
        if (mNotSupportZoomToast != null) {
            View shown = mNotSupportZoomToast.getView();
            if (shown == null || shown.isShown()) {
                return;
            }
            mNotSupportZoomToast.cancel();
        }
        mNotSupportZoomToast = Toast.makeText(mContext, R.string.__cp__not_supported_zoom_toast_popup, Toast.LENGTH_SHORT);
        mNotSupportZoomToast.show();
    }

    // ---- what the engine and the views ask of the fragment

    public CameraEngine getEngine() {
        return mCameraEngine;
    }

    public CameraSetting getSetting() {
        return mCameraSetting;
    }

    public CameraMainUI getCameraUI() {
        return mCameraUI;
    }

    public CameraRecordingUI getRecordingUI() {
        return mRecordingUI;
    }

    public int getCurrentCallState() {
        return mCurrentCallState;
    }

    public boolean isFrontBeautyRequested() {
        return (mEnabledFeature & FEATURE_FRONT_BEAUTY) != 0;
    }

    public boolean isMicrophonePlugged() {
        return mIsMicrophonePlugged;
    }

    void setMicrophonePlugged(boolean plugged) {
        mIsMicrophonePlugged = plugged;
    }

    public float getTextureViewWidth() {
        return mTextureView.getWidth();
    }

    public float getTextureViewHeight() {
        return mTextureView.getHeight();
    }

    /** The consumer's maximum, turned with the display, or else the container's own size. */
    public int getMaximumContainerWidth() {
        // The stored size is in portrait terms and is swapped when the display is sideways: with
        // 1080x1920 at ROTATION_90 this gives 1920. A value of 0 or less falls back to the
        // layout's width.
        int width = isDisplaySideways() ? mMaxContainerSize.getHeight() : mMaxContainerSize.getWidth();
        return width > 0 ? width : mMainLayout.getWidth();
    }

    public int getMaximumContainerHeight() {
        int height = isDisplaySideways() ? mMaxContainerSize.getWidth() : mMaxContainerSize.getHeight();
        return height > 0 ? height : mMainLayout.getHeight();
    }

    /** The share of the preview, across and down, that the controls leave in sight (at most 1). */
    public Pair<Float, Float> getVisibleAreaRatio() {
        // Each ratio is the control's size over the preview's size on that axis.
        return new Pair<>(share(mCameraUI.getWidth(), mTextureView.getWidth()),
                share(mCameraUI.getHeight(), mTextureView.getHeight()));
    }

    private static float share(int part, int whole) {
        // A part as large as the whole gives 1, as does a zero-sized preview with zero-sized
        // controls; for example 1080 over 1440 gives 0.75.
        return part >= whole ? 1.0f : (float) part / whole;
    }

    public void onLayout() {
        // Each layout pass refits the preview, even without a turn.
        checkRotation(true);
    }

    /** Fits the preview to a turned display; forced, it is fitted again at the same rotation. */
    public synchronized void checkRotation(boolean force) {
        // For example, going from ROTATION_0 to ROTATION_90 counts as rotated; the new value is
        // stored before deciding, so the next call compares against it.
        int rotation = displayRotation();
        boolean rotated = rotation != mLastScreenRotation;
        mLastScreenRotation = rotation;
        if ((rotated || force) && isPreviewResizable()) {
            mCameraEngine.updateTextureViewSize();
            // The preview's orientation is changed only on a real turn, and only while the camera
            // is neither idle nor in error.
            if (rotated && !mCameraEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)
                    && !mCameraEngine.isCameraErrorHappened()) {
                mCameraEngine.updateTextureViewOrientation();
            }
        }
    }

    public void updateUIforCameraChange() {
        mCameraUI.updateInterfaceForCameraChange();
    }

    public void showRecordingTime() {
        mRecordingUI.startUpdateUI();
    }

    public void onMaxDurationLimitReached() {
        mRecordingUI.doStop(true);
    }

    public void onMaxVideoSizeReached() {
        mRecordingUI.doStop(true);
    }

    public void keepDeviceOn(boolean on) {
        runOnUi(new SetKeepScreenOnRunnable(this, on));
    }

    /** Locked while recording; unlocked, the activity's own orientation is restored. */
    public void lockOrientationChange(boolean lock) {
        if (mActivity != null) {
            // Locked keeps the current orientation; with no activity attached nothing changes.
            mActivity.setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : mOriginalOrientation);
        }
    }

    /** Expands the fragment for the record UI and waits for it, at most 350 ms. */
    public void requestExpandAndWait() {
        if (mExpansionHelper == null || mActivity == null) {
            return;
        }
        // Closed before the request is posted, so an open from perform_onExpansionFinish cannot be
        // missed.
        mExpandCondition.close();
        mActivity.runOnUiThread(new ActualRequestRunnable(this));
        // block returns true when the expansion finished within 350 ms and false on timeout;
        // either way the caller goes on.
        Log.d(TAG, "Expansion done: " + mExpandCondition.block(350));
    }

    public void showBlackOverlayWithAnimation(boolean show) {
        // Closed here and opened by the overlay's animation listeners; waitForAspectVI blocks on
        // it.
        mBlackRectVISync.close();
        runOnUi(new ShowBlackOverlayRunnable(this, show));
    }

    public void hideBlackOverlay() {
        mPreviewBlackOverlay.setVisibility(View.INVISIBLE);
    }

    /** Waits for the black overlay's fade, at most 500 ms. */
    public void waitForAspectVI() {
        Log.d(TAG, "Black overlay " + (mBlackRectVISync.block(500) ? "done" : "timeout"));
    }

    public void startShutterAnimation() {
        runOnUi(new HideShutterOverlayRunnable(this));
    }

    /** Kept, so that views rebuilt for a rotation show it again. */
    public void showErrorMessage(MSG_TYPE message) {
        mErrorMsg = message;
        // The message is stored even when the activity is detached and the view update is dropped.
        runOnUi(new ShowMessageRunnable(this, message));
    }

    public void requestAudioFocus() {
        audioManager().requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        audioManager().abandonAudioFocus(mAudioFocusListener);
    }

    /** Sound 0 starts a recording, 1 stops it; played one at a time at the camera's volume. */
    public void playCameraSound(int sound, int loop) {
        if (mCameraSoundPool == null) {
            return;
        }
        // The audio manager's parameter reply is parsed as a float; a reply that is not a number
        // throws NumberFormatException.
        mCameraStreamVolume = Float.parseFloat(audioManager().getParameters("situation=5;device=0"));
        // The sound and loop count go through fields that PlayCameraSoundRunnable reads.
        mCameraSoundIdToPlay = sound;
        mCameraSoundLoop = loop;
        // After perform_onStop shut the executor down, a new single-thread executor takes its
        // place.
        if (mSoundPlayer.isShutdown()) {
            mSoundPlayer = Executors.newSingleThreadExecutor();
        }
        mSoundPlayer.execute(new PlayCameraSoundRunnable(this));
    }

    // The engine's results, handed to the consumer.

    public void onCameraOpened() {
        // Each engine result is posted to the thread that attached the fragment, never run on the
        // caller's thread.
        post(new CameraOpenedRunnable(this));
    }

    public void onSurfaceTextureAvailable() {
        post(new SurfaceTextureAvailableRunnable(this));
    }

    public void onShutterButtonClicked() {
        post(new ShutterButtonClickedRunnable(this));
    }

    public void onSwitchButtonClicked() {
        post(new SwitchButtonClickedRunnable(this));
    }

    public void onImageStoringComplete(Uri uri) {
        post(new PictureTakenRunnable(this, uri));
    }

    public void onVideoStoringComplete(Uri uri) {
        post(new VideoTakenRunnable(this, uri));
    }

    public void notifyRecordingStarted() {
        post(new RecordingStartedRunnable(this));
    }

    public void notifyRecordingFinished() {
        // Unlocked before the consumer hears that the recording finished.
        if (mExpansionHelper != null) {
            mExpansionHelper.unlock();
        }
        post(new RecordingFinishedRunnable(this));
    }

    public void onErrorOccurred(int error) {
        Log.e(TAG, "Camera error " + error);
        // Codes 4 to 7 come from refuseCamera; other codes come from the engine.
        post(new ErrorCallbackRunnable(this, error));
    }

    /** Info 1 tells whether the automatic flash would fire. */
    @Override
    public void onExtraInfo(int info, int value, SemCamera camera) {
        if (info == 1) {
            // A value of 1 means the automatic flash would fire; any other value means it would
            // not.
            mCameraEngine.setFlashAutoEnabled(value == 1);
        }
    }

    /** Low battery turns the flash off, as setFlashState then refuses it. */
    void handleBatteryChanged(Intent intent) {
        // A missing level counts as full: with the default scale 100, the level is read as 100 and
        // is not low.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The raw level is compared with the warning level; for example 12 with a warning level of
        // 15 is low.
        boolean low = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale) <= mLowBatteryWarningLevel;
        mCameraSetting.setLowBatteryStatus(low);
        if (low) {
            turnFlashOff();
        }
    }

    @Override
    public void onTemperatureManagerChanged(boolean limitFlash, boolean limitRecording) {
        mCameraSetting.setTemperatureHighToUseFlash(limitFlash);
        // The toast is shown only when the flash was on and has just been turned off.
        if (limitFlash && turnFlashOff()) {
            toast(R.string.__cp__temperature_too_high_change_flash_off);
        }
        // An active recording is ended, and the next line dims the record button.
        if (limitRecording && isRecordingUiActive()) {
            toast(R.string.__cp__temperature_too_high_recording_disable);
            endRecording();
        }
        // The record button follows the recording limit as the provider's choice.
        enableRecordButton(!limitRecording, true);
    }

    @Override
    public void onTemperatureManagerStopCamera() {
        Log.e(TAG, "Temperature too high to start the camera.");
    }

    // ---- helpers

    private void post(Runnable callback) {
        // Needs perform_onAttach to have made the handler.
        mCallbackHandler.post(callback);
    }

    private void runOnUi(Runnable action) {
        // With no activity attached the action is dropped and only logged.
        if (mActivity != null) {
            mActivity.runOnUiThread(action);
        } else {
            Log.w(TAG, "Activity is detached.");
        }
    }

    private void toast(int text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    private void schedule(COMMAND_TYPE... commands) {
        // Commands are queued in the order given.
        for (COMMAND_TYPE command : commands) {
            mCameraEngine.scheduleCameraCommand(command);
        }
    }

    private AudioManager audioManager() {
        // Fetched once and then reused.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    private int displayRotation() {
        return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    private boolean isDisplaySideways() {
        int rotation = displayRotation();
        // Rotations of 90 or 270 degrees turn a portrait display sideways.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /** The engine runs and no close is queued, so the preview may be fitted anew. */
    private boolean isPreviewResizable() {
        // A queued close means the preview is about to go away, so it is not refitted.
        return mCameraEngine.isEngineStarted() && !mCameraEngine.getCommandQueue().searchRequest(COMMAND_TYPE.CLOSE_CAMERA);
    }

    private boolean isEngineBusy() {
        // Any of the four listed states counts as busy; other engine states are not.
        for (CameraEngine$CAMERA_STATE state : new CameraEngine$CAMERA_STATE[] {CameraEngine$CAMERA_STATE.IDLE,
                CameraEngine$CAMERA_STATE.PREVIEW_STARTING, CameraEngine$CAMERA_STATE.CAPTURING,
                CameraEngine$CAMERA_STATE.RECORDING}) {
            if (mCameraEngine.isCurrentState(state)) {
                return true;
            }
        }
        return false;
    }

    private boolean acceptsRequest() {
        if (mCameraEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return false;
        }
        // A completed request blocks more only when the multiple-capture bit 0x40 is clear; for
        // example the default features, 14, block.
        if (mRequestCompleted && (mEnabledFeature & FEATURE_MULTIPLE_CAPTURE) == 0) {
            Log.e(TAG, "Recording/Capture is completed already. Feature : " + mEnabledFeature);
            return false;
        }
        return true;
    }

    /** A policy, a video call or a failed camera keeps the camera closed; the consumer is told why. */
    private boolean refuseCamera() {
        // The first matching reason wins, each with its own message and error code: policy 5,
        // video call 6, earlier camera error 4, uninitialized setting 7.
        if (ProviderUtil.checkCameraLockedByMDM() || ProviderUtil.checkCameraDisabledByDMP(mContext)
                || RestrictionPolicyUtil.isCameraRestricted(mContext)) {
            return refuse(MSG_TYPE.MESSAGE_MDM, 5);
        }
        if (ProviderUtil.isVTCallOngoing(mContext)) {
            return refuse(MSG_TYPE.MESSAGE_CALL, 6);
        }
        if (mCameraEngine.isCameraErrorHappened()) {
            return refuse(MSG_TYPE.MESSAGE_UNABLE_TO_USE, 4);  // a new fragment is needed
        }
        if (!mCameraSetting.isInitialized()) {
            return refuse(MSG_TYPE.MESSAGE_UNABLE_TO_USE, 7);
        }
        return false;
    }

    private boolean refuse(MSG_TYPE message, int error) {
        // The message shows on the UI thread and the error is posted to the consumer; the caller
        // treats the resume as refused.
        showErrorMessage(message);
        onErrorOccurred(error);
        return true;
    }

    /** One listener for each active SIM where there are several, else one for the default. */
    private void registerCallStateListeners() {
        List<SubscriptionInfo> subscriptions = null;
        try {
            // Without permission to read subscriptions, the default listener is used.
            subscriptions = SubscriptionManager.from(mContext).getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            Log.e(TAG, "No permission to read the subscriptions.");
        }
        // No list, or zero or one subscription, gives a single listener for the default
        // subscription.
        if (subscriptions == null || subscriptions.size() < 2) {
            mCallStateListeners = new CallStateListener[] {new CallStateListener(this)};
        } else {
            mCallStateListeners = new CallStateListener[subscriptions.size()];
            for (int i = 0; i < mCallStateListeners.length; i++) {
                // One listener per subscription id, in the order the subscription list gives.
                mCallStateListeners[i] = new CallStateListener(this, subscriptions.get(i).getSubscriptionId());
            }
        }
        for (CallStateListener listener : mCallStateListeners) {
            CallState.registerCallStateListener(mContext, listener);
        }
    }

    private static List<Size> toSizes(List<ProviderUtil$Size> sizes) {
        List<Size> result = new ArrayList<>();
        if (sizes != null) {
            for (ProviderUtil$Size size : sizes) {
                result.add(new Size(size.width(), size.height()));
            }
        }
        // The consumer cannot change the returned list; a null input gives an empty list.
        return Collections.unmodifiableList(result);
    }

    /** @return whether the flash was on */
    private boolean turnFlashOff() {
        if (mCameraSetting.isCurrentFlashMode(Camera.Parameters.FLASH_MODE_OFF)) {
            // Already off: nothing changes and the caller shows no toast.
            return false;
        }
        mCameraSetting.setFlash(Camera.Parameters.FLASH_MODE_OFF);
        mCameraUI.updateFlashButton();
        return true;
    }

    private boolean isRecordingUiActive() {
        RECORDING_STATE state = mRecordingUI.getRecordingState();
        // A recording counts as active while started or paused.
        return state == RECORDING_STATE.STATE_START || state == RECORDING_STATE.STATE_PAUSED;
    }

    /** Through the recording UI: a recording of no whole second is dropped, else kept. */
    private void endRecording() {
        // Zero whole seconds cancels the recording; anything longer is stopped and saved.
        if (mRecordingUI.getRecordingTime() <= 0) {
            mRecordingUI.doCancel();
        } else {
            mRecordingUI.doStop(false);
        }
    }

    /**
     * Needs room for two seconds at the recording's byte rate and the consumer's consent; the
     * preview is then restarted with the recorder's parameters before the recorder starts.
     */
    private void startRecording() {
        MediaProfile profile = MediaProfile.getProfile(mCameraSetting.getVideoResolution());
        // A setting of -1 takes the profile's bitrate for the chosen resolution.
        int videoBitrate = mCameraSetting.getVideoBitrate() == -1 ? profile.videoBitrate : mCameraSetting.getVideoBitrate();
        int audioBitrate = mCameraSetting.getAudioBitrate() == -1 ? profile.audioBitrate : mCameraSetting.getAudioBitrate();
        // Bits per second become bytes per second: 12,000,000 + 256,000 bits gives 1,532,000
        // bytes, and less than two seconds of room stops here.
        if (StorageUtils.getRemainTime((videoBitrate + audioBitrate) / 8) < 2) {
            Log.e(TAG, "Not enough space to record video: " + StorageUtils.getAvailableStorage());
            toast(R.string.__cp__not_enough_space);
            return;
        }
        // A size limit that the engine finds too small gets a long toast and no recording.
        if (!mCameraEngine.checkRequestSize()) {
            Toast.makeText(mContext, R.string.__cp__message_size_limited, Toast.LENGTH_LONG).show();
            return;
        }
        // Already recording or capturing, or vetoed by the consumer, returns with no message.
        if (mCameraEngine.isRecording() || mCameraEngine.isCapturing() || !mCallback.onRecordAvailable()) {
            return;
        }
        // The consumer hears of the press before the recording UI is shown.
        post(new RecordButtonClickedRunnable(this));
        // Orientation stays locked for the whole recording; finishRecording queues the unlock.
        lockOrientationChange(true);
        requestAudioFocus();
        ProviderUtil.disableAlertSound(mContext);
        mRecordingUI.setMaxVideoFileSize(mCameraSetting.getMaxVideoFileSize());
        mRecordingUI.setCameraSetting(mCameraSetting);
        mCameraUI.hide();
        mRecordingUI.show();
        // The view expands and adjusts its aspect, the picture preview stops and the recording
        // parameters are set, all before the recorder's preview starts.
        schedule(COMMAND_TYPE.EXPAND_TO_RECORDER_SIZE, COMMAND_TYPE.CHECK_ASPECT_TO_CAMCORDER_PREVIEW,
                COMMAND_TYPE.STOP_PREVIEW, COMMAND_TYPE.RECORD_PARAM);
        // This preview start carries the extra argument "for_record".
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.START_PREVIEW, "for_record");
        // Queued last; a pause removes these two if they are still waiting.
        schedule(COMMAND_TYPE.PREPARE_RECORD, COMMAND_TYPE.START_RECORD);
    }

    /** Ends the recording, then brings the picture preview back and tells the consumer. */
    private void finishRecording(boolean cancel) {
        // Set first, so the request counts as done even when the fragment is already detached.
        mRequestCompleted = true;
        if (mActivity == null || mFragment.isDetached()) {
            Log.w(TAG, "Fragment is already detached. No more control is valid.");
            return;
        }
        // The UI swaps back to the camera controls even when the engine is stopped.
        mActivity.runOnUiThread(new HideRecordingShowCameraRunnable(this));
        if (!mCameraEngine.isEngineStarted()) {
            return;
        }
        // A pending pause or resume is removed so it cannot act after the stop.
        mCameraEngine.removeCameraCommand(COMMAND_TYPE.PAUSE_RECORD);
        mCameraEngine.removeCameraCommand(COMMAND_TYPE.RESUME_RECORD);
        schedule(cancel ? COMMAND_TYPE.CANCEL_RECORD : COMMAND_TYPE.STOP_RECORD);
        mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.LOCK_ORIENTATION, Boolean.FALSE);
        // The picture preview comes back with camera parameters before the finished notice, which
        // is the last command queued.
        schedule(COMMAND_TYPE.CHECK_ASPECT_TO_CAMERA_PREVIEW, COMMAND_TYPE.STOP_PREVIEW, COMMAND_TYPE.CAMERA_PARAM,
                COMMAND_TYPE.START_PREVIEW, COMMAND_TYPE.NOTIFY_RECORDING_FINISHED);
    }

    private ViewGroup afParent() {
        // The preview's parent with margins, which holds the focus mark.
        return (ViewGroup) mMainLayout.findViewById(R.id.__cp__textureViewWithMargin);
    }

    /** The focus mark lies over the preview, hidden until a touch places it. */
    private void addAfView() {
        mAfView = (AfView) LayoutInflater.from(mContext).inflate(R.layout.__se__cp__af_ui, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligned to all four edges of the preview, the mark covers exactly the preview's area.
        for (int edge : new int[] {RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_TOP,
                RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_BOTTOM}) {
            params.addRule(edge, R.id.__cp__textureView);
        }
        mAfView.setVisibility(View.INVISIBLE);
        mAfView.initialize(this);
        // The mark starts hidden and is initialized before it is added.
        afParent().addView(mAfView, params);
    }

    private void addFullSize(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each overlay fills the container and is centred in it.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMainLayout.addView(view, params);
    }

    /**
     * Adds the camera and recording controls and the focus mark; the first time (firstTime) also
     * the preview, its black overlay and the message view, which later rebuilds keep.
     */
    private void addChildViews(boolean firstTime) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (firstTime) {
            // The preview comes from the inflated main layout, and the engine draws into it from
            // then on.
            mTextureView = (AutoFitTextureView) mMainLayout.findViewById(R.id.__cp__textureView);
            mTextureView.initialize(mContext, this);
            mCameraEngine.setTextureView(mTextureView);
            mPreviewBlackOverlay = new ImageView(mContext);
            mPreviewBlackOverlay.setImageDrawable(mContext.getDrawable(R.drawable.__cp__provider_preview_black_rect));
            mPreviewBlackOverlay.setVisibility(View.INVISIBLE);
            addFullSize(mPreviewBlackOverlay);
        }
        // mIsTablet, set by initialize, picks the tablet or phone layout.
        mCameraUI = (CameraMainUI) inflater.inflate(
                mIsTablet ? R.layout.__se__cp__camera_ui_tablet : R.layout.__se__cp__camera_ui_phone, null);
        addFullSize(mCameraUI);
        mCameraUI.initialize(this, mCameraSetting, mEnabledFeature);
        // Fresh controls take over the stored capture, record and focus state, so a rebuild looks
        // like the views it replaced.
        mCameraUI.setCaptureButtonDim(!mCaptureEnabled);
        mCameraUI.setRecordButtonDim(!(mRecordEnabledByProvider && mRecordEnabledByConsumer));
        mCameraUI.focusButton(mFocusedButton);
        mRecordingUI = (CameraRecordingUI) inflater.inflate(
                mIsTablet ? R.layout.__se__cp__recording_ui_tablet : R.layout.__se__cp__recording_ui_phone, null);
        addFullSize(mRecordingUI);
        mRecordingUI.initialize(this);
        // Runs at once on the current thread instead of being posted, since the views were just
        // added here.
        new SetExtraMarginRunnable(this).run();
        addAfView();
        if (firstTime) {
            // On the first build the message view is added last, after all the other overlays.
            mMessageUI = (ViewGroup) inflater.inflate(R.layout.__se__cp__message_ui, null);
            addFullSize(mMessageUI);
        }
    }
}
