/*
 * Hosts a camera preview, capture and recording screen inside a host fragment and bridges it to a
 * consumer callback. The constructor builds the settings, shooting-mode feature and shooting-mode
 * objects. The perform_on* lifecycle methods then create the engine and views, start the engine on
 * resume and stop it on pause or destroy. UI input, consumer requests such as takePicture or
 * startRecord, and engine events all reach handler methods that check engine error, completion and
 * activation state before acting. Most consumer notifications are posted to mCallbackHandler, the
 * two availability queries are asked synchronously, and view changes are posted to the activity's
 * UI thread. The first-preview flags are guarded by mLaunchCheckLock and shooting-mode transitions
 * by mShootingModeStateLock.
 */
package com.samsung.android.sdk.rclcamera.impl.core2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.camera.feature.CameraFeature;
import com.samsung.android.camera.feature.CameraFeatureLoader;
import com.samsung.android.camera.core.SemCamera;
import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.emergencymode.SemEmergencyManager;
import com.samsung.android.sdk.rcl.RclExpansionHelper;
import com.samsung.android.sdk.rclcamera.impl.se.TemperatureManager;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.CommonEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.engine.MediaProfile;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.AeAfManager;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeature;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeatureProvider;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeProvider;
import com.samsung.android.sdk.rclcamera.impl.core2.provider.CameraLocalBroadcastManager;
import com.samsung.android.sdk.rclcamera.impl.core2.provider.CameraOrientationEventManager;
import com.samsung.android.sdk.rclcamera.impl.core2.setting.CameraSetting;
import com.samsung.android.sdk.rclcamera.impl.core2.shootingmode.ShootingModeFeatureProviderImpl;
import com.samsung.android.sdk.rclcamera.impl.core2.shootingmode.ShootingModeProviderImpl;
import com.samsung.android.sdk.rclcamera.impl.core2.ui.layout.AfView;
import com.samsung.android.sdk.rclcamera.impl.core2.ui.layout.CameraMainUI;
import com.samsung.android.sdk.rclcamera.impl.core2.ui.layout.CameraRecordingUI;
import com.samsung.android.sdk.rclcamera.impl.core2.ui.layout.CameraUIContainer;
import com.samsung.android.sdk.rclcamera.impl.core2.ui.widget.AutoFitTextureView;
import com.samsung.android.sdk.rclcamera.impl.core2.util.AnimationUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CallState;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CameraResolution;
import com.samsung.android.sdk.rclcamera.impl.core2.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.RestrictionPolicyUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.StorageUtils;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentAbstractImpl;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentInterface;
import com.samsung.android.view.SemWindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as the camera context the engine calls back into, receives generic engine events and
 * temperature changes, and carries the fragment lifecycle. One instance owns its settings object,
 * engine reference, views and listeners.
 */
public class RclCameraFragmentImpl extends RclCameraFragmentAbstractImpl implements SemCamera.ExtraInfoListener,
        TemperatureManager.TemperatureManagerListener, CameraContext, Engine.GenericEventListener {
    /**
     * Keys under which perform_onSaveInstanceState stores, and perform_onCreate restores, the
     * feature mask, the shutter margin and the maximum container size.
     */
    private static final String         BUNDLE_KEY_ENABLED_FEATURE          = "enabled_feature";
    private static final String         BUNDLE_KEY_EXTRA_MARGIN             = "extra_margin";
    private static final String         BUNDLE_KEY_MAX_CONTAINER_WIDTH      = "max_width";
    private static final String         BUNDLE_KEY_MAX_CONTAINER_HEIGHT     =  "max_height";
    private static final String         TAG                 = "RCL/2.1.53/" + RclCameraFragmentImpl.class.getSimpleName();
    /**
     * Static, so the value set through setNeedToStartPreview is shared by every instance in the
     * process rather than kept per fragment.
     */
    public static boolean               mNeedToStartPreview = true;
    /**
     * These two are written together by requestNavigationBarState, and only while the main layout
     * exists. Being static, they can be read without an instance.
     */
    public static boolean               mNavigationBarEnable = true;
    public static boolean               mNeedToUpdateTexture = false;
    /**
     * Message codes dispatched by handleMessage when MainHandler delivers them.
     */
    private static final int LAUNCH_DUMMY_ACTIVITY_MSG = 2;
    private static final int DISABLE_SYSTEM_SOUND_MSG = 3;
    private static final int FINISH_OTHER_VT_CALL_MSG = 48;
    /**
     * Delay in milliseconds before system sound is disabled once recording is prepared.
     * onVideoRecordingFinished removes a pending message so the disable cannot arrive after sound
     * has been re-enabled.
     */
    private static final int DELAY_TIME_TO_DISABLE_SYSTEM_SOUND = 500;
    // Minimum remaining time to record video.
    private static final int MINIMUM_REMAIN_TIME_TO_RECORD = 2;
    // Shutter animation duration in milliseconds
    private static final int SHUTTER_ANIMATION_DURATION = 100;

    /**
     * Created in the constructor by initializeImplementation, then cleared and set to null in
     * perform_onDestroy. Many methods dereference it without a null check, so they rely on being
     * called between those two points.
     */
    private CameraSetting mCameraSetting;
    /**
     * Created in perform_onCreate by initializeEngine and set to null by finalizeEngine at the end
     * of perform_onDestroy.
     */
    private CommonEngine mEngine;

    /**
     * Kind of full-screen message shown by showErrorMessage. MESSAGE_NONE hides the message view
     * and restores the preview instead of showing text.
     */
    public enum MSG_TYPE {
        MESSAGE_CALL, MESSAGE_MDM,
        MESSAGE_UNABLE_TO_USE, MESSAGE_NONE
    };

    /**
     * Real display size in pixels from updateScreenSize. calculatePreviewLayoutRect fits the
     * preview into it, and calculateFixedSurfaceSize uses it as the target when it must fall back
     * to an optimal preview size.
     */
    int mScreenWidth = 0;
    int mScreenHeight = 0;
    /**
     * Keeps its previous value when the platform config says no navigation bar is shown, because
     * updateScreenSize only assigns it when one is shown.
     */
    int mNavigatorHeight = 0;

    /**
     * Guards activation, inactivation and setShootingMode, so the mode provider, the feature
     * provider and the settings change mode as one step.
     */
    private final Object mShootingModeStateLock = new Object();
    // UI
    private String focusedButton;
    private Activity mActivity;
    private RclCameraFragmentInterface.OnCameraBridgeListener mCallback;
    private CameraMainUI mCameraUI;
    private Context mContext;
    private Fragment mFragment;
    /**
     * Handler on the looper of the thread that called perform_onAttach, or on the main looper when
     * that thread has none. It is null when neither looper exists.
     */
    private Handler mCallbackHandler;
    private CameraUIContainer mMainLayout;
    private ViewGroup mMessageUI;
    private AfView mAfView;
    private AutoFitTextureView mTextureView;
    private CameraRecordingUI mRecordingUI;
    /**
     * Rotation last seen by checkRotation or perform_onResume; a different value tells
     * checkRotation the screen has turned.
     */
    private int mLastScreenRotation;
    /**
     * Set once a capture starts or a recording stop is handled. Outside multiple-capture mode it
     * blocks further shutter, record and switch commands until the next successful
     * perform_onResume resets it.
     */
    private boolean mRequestCompleted;
    /**
     * Guards the two first-preview flags, so onStartPreviewRequested, onStartPreviewCompleted,
     * onChangeShootingModeCompleted and perform_onPause see them consistently.
     */
    private final Object mLaunchCheckLock = new Object();
    /**
     * Copy-on-write list, so listeners can register or unregister from another thread, or during
     * notifyPreviewLayoutChangedEvent, without disturbing the iteration.
     */
    private List<PreviewLayoutChangedListener> mPreviewLayoutChangedListenerLists = new CopyOnWriteArrayList<PreviewLayoutChangedListener>();
    private boolean mIsFirstStartingPreviewCompleted = false;
    private boolean mIsFirstStartingPreviewRequested = false;
    /**
     * True until the first successful resume. perform_onCreate sets it again, so the next resume
     * chooses the initial shooting mode.
     */
    private boolean mIsFirstLaunched = true;
    /**
     * Starts open. It is closed when the black overlay fade-in is requested and reopened when
     * either fade animation ends, letting waitForAspectVI block for at most 500 ms.
     */
    private final ConditionVariable mBlackRectVISync = new ConditionVariable(true);
    private ImageView mPreviewBlackOverlay;
    private int mBatteryTemperature = 0;
    /**
     * Percentage computed by handleBatteryChanged. Starting at 100 keeps isLowBatteryStatus false
     * until the first battery broadcast arrives.
     */
    private int mBatteryLevel = 100;                    // initial battery level

    private int mUserId = -1;

    /**
     * Taken from the engine in initializeEngine. It is null before perform_onCreate, so the touch
     * listener returns false and touches are not consumed.
     */
    private AeAfManager mAeAfManager = null;

    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns the manager's answer, so only touches the AE/AF manager handles are consumed
            // by the texture view.
            return mAeAfManager != null && mAeAfManager.onActivityTouchEvent(event);
        }
    };

    /**
     * Set on the UI thread when the black overlay fade-in starts. hideBlackOverlayWithAnimation
     * fades out only when it is set, and clears it.
     */
    private boolean mIsAnimationStarted = false;
    /**
     * Facing stored by initialize after its front/back swap. getInitialShootingMode reads it to
     * choose the first camera id.
     */
    private int mFacing = CameraCharacteristics.LENS_FACING_FRONT;
    /**
     * Holds this instance weakly, so queued messages neither keep it alive nor run once it has
     * stopped running.
     */
    private MainHandler mMainHandler = new MainHandler(this);
    /**
     * Thread and handler are created together by startBackgroundHandler and torn down by
     * stopBackgroundHandler. getBackgroundHandler returns null until the thread is started.
     */
    private Handler mBackgroundHandler = null;
    private HandlerThread mBackgroundHandlerThread = null;
    private ShootingModeFeatureProvider mShootingModeFeature = null;
    private ShootingModeProvider mShootingMode = null;
    /**
     * Derived from bit 0x40 of mEnabledFeature in initialize. When true, mRequestCompleted no
     * longer blocks repeated captures and recordings.
     */
    private boolean mIsMultipleCaptureMode = false;
    /**
     * Each button has two enable votes, one from the provider side and one from the consumer. The
     * button is undimmed only when both votes are true.
     */
    private boolean mRecordEnabledByProvider = true;
    private boolean mRecordEnabledByConsumer = true;
    private boolean mCaptureEnabledByProvider = true;
    private boolean mCaptureEnabledByConsumer = true;
    /**
     * May be null, and every use is null-checked. It is locked by requestExpandAndWait and
     * unlocked when recording finishes, on pause, or when an error message is shown.
     */
    private final RclExpansionHelper mExpansionHelper;
    private int mExtraMargin = 0;
    /**
     * Platform low-battery warning level, read once in the constructor through a system integer
     * resource looked up by name.
     */
    private final int mLowBatteryWarningLevel;
    /**
     * One listener for each of the first two active subscriptions when more than one is active,
     * otherwise a single default listener. Rebuilt on each successful resume.
     */
    private CallStateListener[] mCallStateListener = null;
    /**
     * Kept so showNotSupportZoomToast does not stack toasts, and so perform_onPause can cancel one
     * that is still visible.
     */
    private Toast mNotSupportZoomToast = null;
    /**
     * Updated by the call listeners, and by perform_onResume when a voice call is already in
     * progress at resume.
     */
    private int mCurrentCallState = TelephonyManager.CALL_STATE_IDLE;
    private boolean mIsTablet = false;
    private boolean mIsDexMode = false;
    private boolean mIsMicrophonePlugged = false;

    // Broadcast Listener
    private CameraBroadcastReceiver mBroadcastReceiver = null;

    private TemperatureManager mTemperatureManager = null;

    private SoundManager mSoundManager = null;

    /**
     * Set by startEngine when policy or a busy call blocks the start. The next perform_onPause
     * then skips teardown of an engine that never started, and clears the flag.
     */
    private boolean mIsFinishedByRestriction = false;

    /**
     * Feature bit mask: bit 4 shows the record button, 0x40 enables multiple capture and 0x80
     * requests front beauty. The default 14 has bit 4 set and neither 0x40 nor 0x80.
     */
    private int mEnabledFeature = 14;
    /**
     * Maximum container size given in ROTATION_0 terms. A value of -1 or 0 in either dimension
     * makes getMaximumContainerWidth or getMaximumContainerHeight fall back to the main layout
     * size.
     */
    private Size mMaxContainerSize = new Size(-1, -1);
    private boolean mIsMultiWindow = false;

    private boolean mIsRunning = false;
    private boolean mIsCharging;
    /**
     * Requested orientation captured in perform_onAttach; lockOrientationChange(false) restores it
     * when unlocking rotation.
     */
    private int mOriginalOrientation;
    /**
     * Preview buffer size last applied by changePreviewSurfaceSize. checkRotation refreshes the
     * texture view only once this has been set.
     */
    private ProviderUtil.Size mPreviewSize;
    /**
     * Starts open. requestExpandAndWait closes it, and perform_onExpansionFinish(true) opens it,
     * or the UI runnable does when already expanded.
     */
    private ConditionVariable mExpandCondition = new ConditionVariable(true);
    /**
     * Last message passed to showErrorMessage, kept so perform_onConfigurationChanged can show it
     * again on the rebuilt views. perform_onPause resets it to MESSAGE_NONE.
     */
    private MSG_TYPE mErrorMsg = MSG_TYPE.MESSAGE_NONE;

    /**
     * Runnable form of notifyPreviewLayoutChangedEvent, for posting to a handler.
     */
    private final Runnable mPreviewLayoutChangedRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v(TAG, "mPreviewLayoutChangedRunnable");
            notifyPreviewLayoutChangedEvent();
        }
    };

    /**
     * Recomputes the preview layout for the resolution in use: the camcorder resolution while
     * recording, otherwise the camera resolution. Does nothing once settings or engine have been
     * released.
     */
    private final Runnable mLayoutChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCameraSetting != null && mEngine != null) {
                int resolutionId = isRecording()
                        ? mCameraSetting.getCamcorderResolution()
                        : mCameraSetting.getCameraResolution();
                changePreviewLayoutSize(resolutionId);
            }
        }
    };

    /**
     * checkPermission throws SecurityException when the camera or storage permission is missing,
     * so no instance is returned without them. initializeImplementation must run here because
     * initializeEngine, called later from perform_onCreate, casts the shooting-mode object it
     * creates.
     */
    public RclCameraFragmentImpl(Context context, Fragment fragment, RclExpansionHelper expansionHelper) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : "
                + context.getApplicationContext().getPackageName());
        mContext = context;
        mFragment = fragment;
        mExpansionHelper = expansionHelper;
        AnimationUtil.initialize(mContext);
        mBroadcastReceiver = new CameraBroadcastReceiver(context.getApplicationContext(), this);
        mTemperatureManager = new TemperatureManager(context);
        mLowBatteryWarningLevel = mContext.getResources().getInteger(
                Resources.getSystem().getIdentifier("config_lowBatteryWarningLevel", "integer", "android"));
        checkPermission(mContext);
        initializeImplementation();
    }

    /**
     * No-op until perform_onCreate has created the sound manager.
     */
    @Override
    public void abandonAudioFocus() {
        if (mSoundManager != null) {
            mSoundManager.abandonAudioFocus();
        }
    }

    /**
     * Picks the camera surface size for a preview rectangle. A fixed resolution from the
     * shooting-mode feature for the current facing wins. Otherwise the aspect-ratio type chooses
     * 16:9 for type 2, 4:3 for type 1 and 1:1 for type 0. Type 4 chooses among the wide sizes by
     * closeness, and any other type uses the rectangle's long side by short side. A size the
     * engine cannot preview is replaced by the closest-ratio size from Util.getOptimalPreviewSize.
     */
    @Override
    public Size calculateFixedSurfaceSize(android.graphics.Rect aspectRatioVIRect) {
        double previewRatio = Util.getAspectRatio(aspectRatioVIRect.width(), aspectRatioVIRect.height());
        int aspectRatioType = Util.getAspectRatioType(previewRatio);

        Size surfaceSize = null;
        if ((mCameraSetting.getCameraFacing() ==
                CameraCharacteristics.LENS_FACING_BACK) &&
                (mShootingModeFeature.getFixedBackCameraResolution() != null)) {
            surfaceSize = CameraResolution.getResolutionSize(CameraResolution.getResolutionID(
                    mShootingModeFeature.getFixedBackCameraResolution()));
        } else if ((mCameraSetting.getCameraFacing() ==
                CameraCharacteristics.LENS_FACING_FRONT) &&
                (mShootingModeFeature.getFixedFrontCameraResolution() != null)) {
            surfaceSize = CameraResolution.getResolutionSize(CameraResolution.getResolutionID(
                    mShootingModeFeature.getFixedFrontCameraResolution()));
        } else if (aspectRatioType == 2) {
            surfaceSize = CameraResolution.getResolutionSize(CameraResolution.getResolutionID(
                    CameraFeature.RESOLUTION_16_9));
        } else if (aspectRatioType == 1) {
            surfaceSize = CameraResolution.getResolutionSize(CameraResolution.getResolutionID(
                    CameraFeature.RESOLUTION_4_3));
        } else if (aspectRatioType == 0) {
            surfaceSize = CameraResolution.getResolutionSize(CameraResolution.getResolutionID(
                    CameraFeature.RESOLUTION_1_1));
        } else if (aspectRatioType == 4) {
            // Example: a ratio of 2.17 is within 0.016 of 13/6 (about 2.1667) but about 0.059 from
            // 19/9 (about 2.111), so the 19.5:9 resolution is chosen.
            if (Math.abs(previewRatio - (13.0 / 6.0)) < 0.016) {
                surfaceSize = CameraResolution.getResolutionSize(CameraResolution.getResolutionID(
                        CameraFeature.RESOLUTION_19_5_9));
            } else if (Math.abs(previewRatio - (19.0 / 9.0)) < 0.016) {
                surfaceSize = CameraResolution.getResolutionSize(CameraResolution.getResolutionID(
                        CameraFeature.RESOLUTION_19_9));
            } else {
                surfaceSize = CameraResolution.getResolutionSize(CameraResolution.getResolutionID(
                        CameraFeature.RESOLUTION_WIDE_DEFAULT));
            }
        } else {
            // Example: a 1080x2000 rectangle yields 2000x1080, so this fallback is always ordered
            // long side first.
            surfaceSize = new Size(Math.max(aspectRatioVIRect.width(), aspectRatioVIRect.height()),
                    Math.min(aspectRatioVIRect.width(), aspectRatioVIRect.height()));
        }
        List<Size> previewSizeList = mEngine.getCapability().getAvailablePreviewSizes();

        // Size equality compares width and height, so only an exactly listed size is kept as it
        // is.
        if (!previewSizeList.contains(surfaceSize)) {
            surfaceSize = Util.getOptimalPreviewSize(
                    previewSizeList,
                    (double) surfaceSize.getWidth() / surfaceSize.getHeight(),
                    mScreenWidth, mScreenHeight);
        }
        Log.v(TAG, "changePreviewSurfaceSize : fixed preview size - " + surfaceSize.toString());

        return surfaceSize;
    }

    /**
     * Fits the resolution's aspect ratio inside the screen and centers it. In landscape the height
     * is filled first and the width shrinks if it overflows; in portrait the width is filled
     * first. Example in portrait with a 1080x2220 screen and a 4/3 ratio: the height is 1440 and
     * fits, so the rectangle is left 0, top 390, right 1080, bottom 1830.
     */
    @Override
    public Rect calculatePreviewLayoutRect(int resolutionID) {
        int tempScreenWidth = mScreenWidth;
        int tempScreenHeight = mScreenHeight;

        Log.d(TAG, "calculatePreviewLayoutRect screenWidth : " + tempScreenWidth + ", screenHeight : " + tempScreenHeight);

        int aspectWidth = CameraResolution.getIntWidth(resolutionID);
        int aspectHeight = CameraResolution.getIntHeight(resolutionID);
        int newWidth = tempScreenWidth;
        int newHeight = tempScreenHeight;

        double previewRatio = Util.getAspectRatio(aspectWidth, aspectHeight);
        if (Util.isDeviceLandscape(mActivity)) {
            newHeight = mScreenHeight;
            newWidth = (int) (previewRatio * newHeight);
            // Overflow example: a 2220x1080 landscape screen with a ratio of 2.5 gives a width of
            // 2700, which is too wide, so the width becomes 2220 and the height 888.
            if (newWidth > tempScreenWidth) {
                newWidth = mScreenWidth;
                newHeight = (int) (newWidth / previewRatio);
            }
        } else {
            newWidth = mScreenWidth;
            newHeight = (int) (previewRatio * newWidth);
            if (newHeight > tempScreenHeight) {
                newHeight = mScreenHeight;
                newWidth = (int) (newHeight / previewRatio);
            }
        }

        int left = (tempScreenWidth - newWidth) / 2;
        int top = (tempScreenHeight - newHeight) / 2;
        int right = left + newWidth;
        int bottom = top + newHeight;
        Rect oldLayoutRect = new Rect(left, top, right, bottom);

        return oldLayoutRect;
    }

    /**
     * Without a surface texture the preview cannot be sized, so the unable-to-use message is shown
     * and error 4 reported. Otherwise the view is hidden while the buffer size, the stored preview
     * size and the engine's fixed surface size are updated together, then shown again.
     */
    @Override
    public void changePreviewSurfaceSize(Rect aspectRatioVIRect, Size previewSize) {
        Log.i("CameraPerformance", "Surface - changePreviewSurfaceSize : Start[" + System.currentTimeMillis() + "]");
        if (mTextureView == null || mTextureView.getSurfaceTexture() == null) {
            Log.e(TAG, "changePreviewSurfaceSize return, mTextureView surface is null");
            showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);
            onErrorOccurred(4);
            return;
        }

        mTextureView.setVisibility(View.INVISIBLE);
        mTextureView.getSurfaceTexture().setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        mPreviewSize = new ProviderUtil.Size(previewSize.getWidth(), previewSize.getHeight());
        mEngine.setFixedSurfaceSize(previewSize.getWidth(), previewSize.getHeight());
        mEngine.updateTextureViewSize();
        mTextureView.setVisibility(View.VISIBLE);
        Log.i("CameraPerformance", "Surface - changePreviewSurfaceSize : End[" + System.currentTimeMillis() + "]");
    }

    /**
     * Inactivates first so the old mode stops taking input, then records the new mode in all three
     * holders before the engine switches. The engine's onChangeShootingModeCompleted later
     * reactivates the mode.
     */
    @Override
    public void changeShootingMode(int modeId, boolean needInitHdr) {
        Log.v(TAG, "changeShootingMode: shootingModeId=" + modeId + ", isFacingSwitch=" + needInitHdr);
        inactivateShootingMode();
        setShootingMode(modeId, needInitHdr);
        mEngine.changeShootingMode(modeId, needInitHdr);
    }

    /**
     * Synchronized with the other state notifications. Refreshes the texture view size when the
     * display rotation differs from the last one seen, or when called from layout, and only once a
     * preview size exists.
     */
    public synchronized void checkRotation(boolean fromLayout) {
        WindowManager windowManager = (WindowManager) mFragment.getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();

        if (rotation != mLastScreenRotation || fromLayout) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() +
                    ": screen(or UI) rotated. calling from " + (fromLayout ? "onLayout" : "orientation listener"));
            if (mEngine != null && mPreviewSize != null) {
                mEngine.updateTextureViewSize();
            }
            mLastScreenRotation = rotation;
        }
    }

    /**
     * Returns true when device policy disables the camera; in that case it also shows the policy
     * message and reports error 5. A null context counts as not blocked.
     */
    public boolean checkSecurityService() {
        boolean needFinish = false;
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        if (mContext == null) {
            Log.v(TAG, "checkSecurityService return, mContext is null");
            return needFinish;
        }

        if (ProviderUtil.checkCameraDisabledByDMP(mContext) ||
                RestrictionPolicyUtil.isCameraRestricted(mContext)) {
            Log.e(TAG, "CAMERA is disabled by Policy");
            showErrorMessage(MSG_TYPE.MESSAGE_MDM);
            onErrorOccurred(5);
            needFinish = true;
        }

        return needFinish;
    }

    /**
     * Records one side's vote, then applies the combined state. Disabling dims the button at once;
     * enabling undims it only if the other side also allows it. Example: the provider votes false
     * and the consumer then votes true, so the button stays dimmed.
     */
    public void enableCaptureButton(boolean enable, boolean isProvider) {
        if (isProvider) {
            mCaptureEnabledByProvider = enable;
        } else {
            mCaptureEnabledByConsumer = enable;
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable : " + enable + ", requested by " + (isProvider ? "Provder" : "Consumer"));
        Log.d(TAG, "mCaptureEnabledByProvider : " + mCaptureEnabledByProvider + ", mCaptureEnabledByConsumer : " + mCaptureEnabledByConsumer);
        if (enable) {
            if (mCaptureEnabledByProvider && mCaptureEnabledByConsumer) {
                mCameraUI.setCaptureButtonDim(false);
            } else {
                Log.d(TAG, "Capture Dim is ignored.");
            }
        } else {
            mCameraUI.setCaptureButtonDim(true);
        }
    }

    /**
     * Same two-vote rule as the capture button. In addition, an enable request during an ongoing
     * voice call is dropped entirely and the button is left as it is. A null context is treated as
     * no call.
     */
    public void enableRecordButton(boolean enable, boolean isProvider) {
        if (isProvider) {
            mRecordEnabledByProvider = enable;
        } else {
            mRecordEnabledByConsumer = enable;
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable : " + enable + ", requested by " + (isProvider ? "Provder" : "Consumer"));
        Log.d(TAG, "mRecordEnabledByProvider : " + mRecordEnabledByProvider + ", mRecordEnabledByConsumer : " + mRecordEnabledByConsumer);
        if (enable) {
            if (mContext == null || !ProviderUtil.isVoiceCallOnGoing(mContext)) {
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

    public void enableSwitchButton(boolean enable) {
        mCameraUI.setSwitchButtonEnabled(enable);
    }

    /**
     * Maps engine error types to consumer error codes: -20 and -10 give 4, -14 and -11 give 2, -6
     * gives 3, and -5, -4, -2 and -1 give 0. Any other value gives 4. Only -3 also sends a local
     * busy broadcast, shows the unable-to-use message and reports 7.
     */
    @Override
    public void finishOnError(int engineErrorType) {
        Log.e(TAG, "finishOnError : " + engineErrorType);
        switch (engineErrorType) {
            case -20:
            case -10:
                onErrorOccurred(4);
                break;
            case -14:
            case -11:
                onErrorOccurred(2);
                break;
            case -6:
                onErrorOccurred(3);
                break;
            case -5:
            case -4:
            case -2:
            case -1:
                onErrorOccurred(0);
                break;
            case -3:
                CameraLocalBroadcastManager.send(getContext(),
                        new Intent("camera.action.ERROR_CAMERA_BUSY"));
                showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);
                onErrorOccurred(7);
                break;
            default:
                onErrorOccurred(4);
                break;
        }
    }

    /**
     * The requested face is ignored; the call toggles the camera through handleSwitchCamera and
     * all of its state checks.
     */
    @Override
    public void forceSwitchCamera(int cameraFace) {
        handleSwitchCamera();
    }

    @Override
    public Activity getActivity() {
        return mFragment.getActivity();
    }

    /**
     * Prefers the stored context. After perform_onDestroy nulls it, this falls back to the
     * attached activity, and it returns null when neither is available.
     */
    @Override
    public Context getApplicationContext() {
        Context appContext = null;

        if (mContext != null) {
            appContext = mContext.getApplicationContext();
        } else if (getActivity() != null) {
            appContext = getActivity().getApplicationContext();
        }

        return appContext;
    }

    @Override
    public Handler getBackgroundHandler() {
        return mBackgroundHandler;
    }

    @Override
    public int getCameraId() {
        return mCameraSetting.getCameraId();
    }

    @Override
    public CameraSetting getCameraSettings() {
        return mCameraSetting;
    }

    public CameraMainUI getCameraUI() {
        return mCameraUI;
    }

    /**
     * Returns the application context rather than the activity, so the result is not tied to the
     * activity's lifetime.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    public int getCurrentCallState() {
        return mCurrentCallState;
    }

    /**
     * Reads the rotation through the attached activity, so it needs perform_onAttach to have run
     * and perform_onDetach not yet.
     */
    public int getDisplayRotation() {
        Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();
        return mDisplay.getRotation();
    }

    public CommonEngine getEngine() {
        return mEngine;
    }

    @Override
    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Uses the rotation-adjusted consumer limit when it is positive, otherwise the main layout's
     * current height; the same rule applies to the width below.
     */
    public int getMaximumContainerHeight() {
        final Size size = getMaxContainerSizeForCurrentRotation();
        final int maxHeight = size.getHeight() > 0 ? size.getHeight() : mMainLayout.getHeight();

        return maxHeight;
    }

    public int getMaximumContainerWidth() {
        final Size size = getMaxContainerSizeForCurrentRotation();
        final int maxWidth = size.getWidth() > 0 ? size.getWidth() : mMainLayout.getWidth();

        return maxWidth;
    }

    @Override
    public Rect getPreviewLayoutRect() {
        return mTextureView.getPreviewRect();
    }

    public CameraRecordingUI getRecordingUI() {
        return mRecordingUI;
    }

    @Override
    public ShootingModeFeature getShootingModeFeature() {
        return mShootingModeFeature;
    }

    @Override
    public List<Integer> getSupportedFacing() {
        return mCameraSetting.getSupportedFacing();
    }

    /**
     * Facing 1 queries camera id 1, and any other value queries camera id 0. On an access failure
     * it reports the busy error through finishOnError(-3) and returns an empty immutable list.
     */
    @Override
    public List<Size> getSupportedPictureSizes(int facing) {
        int camFacing = 1;
        int camId = 0;
        if (facing == 1) {
            camFacing = 0;
            camId = 1;
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", facing : " + camFacing);
        CameraManager camMgr = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        // Starts empty, so the log line and the return still work when the capability query
        // throws.
        List<Size> mPictureSizes = Collections.emptyList();
        try {
            mPictureSizes = new CamCapability(camMgr, Integer.toString(camId))
                    .getSamsungScalerAvailablePictureSizes();
        } catch (CamAccessException e) {
            Log.d(TAG, "Camera Access Exception occured " + e);
            finishOnError(-3);
        }
        Log.d(TAG, "SupportedPictureSizes " + Arrays.deepToString(mPictureSizes.toArray()));
        return mPictureSizes;
    }

    /**
     * Facing 1 maps to camera facing 0 for the settings lookup, and any other value to 1. The
     * supported sizes come back flattened to comma-separated numbers and are read in width,height
     * pairs; for example "1920,1080,1280,720" gives 1920x1080 and 1280x720. The result is
     * unmodifiable, and empty when no string is returned.
     */
    @Override
    public List<Size> getSupportedVideoSizes(int facing) {
        int camFacing = 1;
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", facing : " + facing);
        if (facing == 1) {
            camFacing = 0;
        }
        String mSupportedVideoSize = ProviderUtil.Size.
                listToString((mCameraSetting.getSupportedVideoResolution(camFacing)));
        List<Size> videoSizes;
        if (mSupportedVideoSize != null) {
            String[] strSize = TextUtils.split(mSupportedVideoSize, ",");
            ArrayList<Size> temp = new ArrayList();
            // Steps two numbers at a time: the first is the width, the next the height.
            for (int I = 0; I < strSize.length; I += 2) {
                temp.add(new Size(Integer.parseInt(strSize[I]), Integer.parseInt(strSize[I + 1])));
            }
            videoSizes = Collections.unmodifiableList(temp);
        } else {
            videoSizes = Collections.unmodifiableList(new ArrayList());
        }
        return videoSizes;
    }

    public float getTextureViewHeight() {
        return mTextureView.getHeight();
    }

    public float getTextureViewWidth() {
        return mTextureView.getWidth();
    }

    /**
     * When the texture view is taller than the camera UI, the top edge moves down by half the
     * difference. Example: a texture 2400 high under a UI 2000 high gives top 200 and bottom 2400.
     * Otherwise the whole texture view is the boundary.
     */
    @Override
    public Rect getTouchAutoFocusBoundary() {
        Rect rect = null;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        if (mTextureView.getHeight() > getCameraUI().getHeight()) {
            left = 0;
            top = (mTextureView.getHeight() - getCameraUI().getHeight()) / 2;
            right = mTextureView.getWidth();
            bottom = mTextureView.getHeight();
        } else {
            left = 0;
            top = 0;
            right = mTextureView.getWidth();
            bottom = mTextureView.getHeight();
        }

        rect = new Rect(left, top, right, bottom);
        return rect;
    }

    /**
     * Fraction of the texture view covered by the camera UI on each axis, capped at 1. Example: a
     * UI 2000 high over a texture 2400 high gives a height ratio of about 0.833. Returned as a
     * (width, height) pair.
     */
    public Pair<Float, Float> getVisibleAreaRatio() {
        float visibleHeightRatio = 1f;
        float visibleWidthRatio = 1f;

        if (mCameraUI.getHeight() >= mTextureView.getHeight()) {
            visibleHeightRatio = 1.0f;
        } else {
            visibleHeightRatio = (float) mCameraUI.getHeight() / (float) mTextureView.getHeight();
        }

        if (mCameraUI.getWidth() >= mTextureView.getWidth()) {
            visibleWidthRatio = 1.0f;
        } else {
            visibleWidthRatio = (float) mCameraUI.getWidth() / (float) mTextureView.getWidth();
        }

        return new Pair<Float, Float>(visibleWidthRatio, visibleHeightRatio);
    }

    /**
     * Ignored while capturing or recording. Otherwise the consumer is told on the callback
     * handler.
     */
    public void handleGalleryButtonClicked() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (isCapturing() || isRecording()) {
            Log.d(TAG, "Return. Camera is busy.");
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onGalleryButtonClicked(mFragment);
            }
        });
    }

    /**
     * Checks the video, audio and microphone policies in that order and logs the first one that
     * blocks; isFastCommand is not consulted.
     */
    public boolean isRecordingAvailable(boolean isFastCommand) {
        boolean isAvailable = false;
        if (RestrictionPolicyUtil.isVideoRecordRestricted(mContext)) {
            Log.w(TAG, "Recording is not available - Video recording is restricted.");
        } else if (RestrictionPolicyUtil.isAudioRecordRestricted(mContext)) {
            Log.w(TAG, "Recording is not available - Audio recording is restricted!!!");
        } else if (RestrictionPolicyUtil.isMicroPhoneRestricted(mContext)) {
            Log.w(TAG, "Recording is not available - Microphone is restricted.");
        } else {
            isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * Every recording command first passes these gates: no engine error, not already completed
     * unless multiple capture is enabled, microphone not disabled by policy, and an activated
     * shooting mode. In multi-window mode a toast is shown and start is skipped, while pause,
     * resume, stop and cancel still go through. Start runs handleRecordingStart only when policy
     * allows, and otherwise goes down the cancel path.
     */
    public void handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND command) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + command);

        if (mEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return;
        }

        if (!mIsMultipleCaptureMode && mRequestCompleted) {
            Log.e(TAG, "Recording/Capture is completed already. Feature : " + mEnabledFeature);
            return;
        }

        if (ProviderUtil.isMicrophoneDisabledByMDM(mContext)) {
            Toast.makeText(mContext, R.string.__cp__microphone_restrict, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Microphone disabled by mdm");
            return;
        }

        // Shows the toast on the UI thread, and execution continues so the non-start commands
        // still reach the shooting mode.
        if (mIsMultiWindow) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, R.string.__cp__recording_disabled_by_mutliwindow, Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (!mShootingMode.isActivated()) {
            Log.d(TAG, "Return handleRecordingCommand, because mShootingMode is not activated");
            return;
        }

        switch (command) {
            case RECORDING_START:
                if (!mIsMultiWindow) {
                    if (isRecordingAvailable(false)) {
                        handleRecordingStart();
                        mShootingMode.onRecordKeyReleased();
                    } else {
                        handleRecordingStop(true);
                    }
                }
                break;
            case RECORDING_PAUSE:
                mShootingMode.onKeyUp(KeyEvent.KEYCODE_MEDIA_PAUSE, null);
                break;
            case RECORDING_RESUME:
                mShootingMode.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY, null);
                break;
            case RECORDING_STOP:
                // Stop swaps the UI back and marks the request complete before the shooting mode
                // receives the stop key.
                handleRecordingStop(false);
                mShootingMode.onKeyUp(KeyEvent.KEYCODE_MEDIA_STOP, null);
                break;
            case RECORDING_CANCEL:
                handleRecordingStop(true);
                // Cancel performs the same UI teardown as stop, then passes key code 32 to the
                // shooting mode.
                mShootingMode.onKeyUp(32, null);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes time and size only when the whole-second count has changed, so repeated progress
     * events within one second are ignored.
     */
    public void handleRecordingProgressed() {
        if (mRecordingUI.getRecordingTime() != mEngine.getRecordingManager().getCurrentRecordingFileTimeInSecond()) {
            mRecordingUI.updateRecordingTime(mEngine.getRecordingManager().getCurrentRecordingFileTimeInSecond());
            mRecordingUI.updateRecordingSize(mEngine.getRecordingManager().getCurrentRecordingFileSize());
        }
    }

    /**
     * ACTION_DOWN lets the shooting mode prepare, and ACTION_UP captures after the storage and
     * consumer checks. mRequestCompleted is set once a capture starts, so a second ACTION_UP is
     * rejected unless multiple capture is enabled. ACTION_CANCEL and other actions are ignored.
     */
    public void handleShutterButton(int action) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": action=" + action);

        if (mEngine != null && mEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return;
        }

        if (!mIsMultipleCaptureMode && mRequestCompleted) {
            Log.e(TAG, "Recording/Capture is completed already. Feature : " + mEnabledFeature);
            return;
        }

        if (!mShootingMode.isActivated()) {
            Log.w(TAG, "Shooting mode is not activated, ignore onKeyUp");
            return;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleShutterKeyPressed();
                break;

            case MotionEvent.ACTION_UP:
                // Only a negative remaining count blocks the capture; a count of zero still
                // proceeds.
                if (StorageUtils.getRemainCount(0, mCameraSetting.getCameraResolution()) < 0) {
                    Log.e(TAG, "Not enough space to take picture: "
                            + StorageUtils.getAvailableStorage(0) + ", "
                            + StorageUtils.getRemainCount(0, mCameraSetting.getCameraResolution())
                            + " for " + mCameraSetting.getResolutionSizeByCameraResolution());
                    Toast.makeText(mContext, R.string.__cp__not_enough_space, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Synchronous call into the consumer on the current thread, unlike the
                // notifications that are posted.
                if (!mCallback.onCaptureAvailable()) {
                    Log.e(TAG, "Capture is not available due to Consumer reply.");
                    return;
                }

                // While a capture is already running, the release does nothing and
                // mRequestCompleted is left unchanged.
                if (!isCapturing()) {
                    requestTransientAudioFocus();
                    handleShutterKeyReleased(CaptureMethod.BUTTON);
                    mRequestCompleted = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
    }

    /**
     * Allowed only while previewing with no capture running, an empty request queue and an active
     * shooting mode. The target is the mode remembered for switching; that memory is updated
     * before changeShootingMode runs with needInitHdr true. When that flag returns through
     * onChangeShootingModeCompleted, the UI is updated for the new camera.
     */
    public void handleSwitchCamera() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        if (mEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return;
        }

        if (!mIsMultipleCaptureMode && mRequestCompleted) {
            Log.e(TAG, "Recording/Capture is completed already. Feature : " + mEnabledFeature);
            return;
        }

        // Hides any focus indicator first, so it is not left over the preview across the switch.
        if (mAfView.getVisibility() == View.VISIBLE) {
            mAfView.setVisibility(View.INVISIBLE);
        }

        if (mEngine.isCurrentState(Engine.State.PREVIEWING) &&
                mEngine.isCurrentCaptureState(Engine.CaptureState.IDLE)) {
            if (!mEngine.isRequestQueueEmpty()) {
                Log.w(TAG, "RequestQueue is not empty. Return.");
                return;
            }

            if (!mShootingMode.isActivated()) {
                Log.w(TAG, "Shooting mode is not activated, ignore onTouchEvent");
                return;
            }

            onSwitchButtonClicked();

            int targetModeID = mCameraSetting.getPreviousShootingModeForSwitchCamera();
            mCameraSetting.updatePreviousShootingModeForSwitchCamera();
            changeShootingMode(targetModeID, true);
        } else {
            Log.w(TAG, "Not supported engine state. Return.");
        }
    }

    /**
     * Used at the end of the shutter animation; it sets visibility directly, with no animation.
     */
    public void hideBlackOverlay() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mPreviewBlackOverlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Fades out only an overlay that showBlackOverlayWithAnimation faded in. The end of the fade
     * reopens mBlackRectVISync so waitForAspectVI returns. If no fade-in has started, the sync is
     * left as it is.
     */
    @Override
    public void hideBlackOverlayWithAnimation() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mIsAnimationStarted) {
            mIsAnimationStarted = false;
            Animation offAnim = AnimationUtil.getAlphaOffAnimation();

            offAnim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " onAnimationEnd");
                    mBlackRectVISync.open();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " onAnimationStart");
                }
            });

            if (mPreviewBlackOverlay != null) {
                mPreviewBlackOverlay.startAnimation(offAnim);
            }
        }
    }

    @Override
    public void inactivateRecordingMode() {
        Log.v(TAG, "inactivateRecordingMode");
        inactivateShootingMode();
    }

    /**
     * The incoming facing is swapped between LENS_FACING_FRONT and LENS_FACING_BACK before it is
     * stored, and other values pass through. Example: LENS_FACING_FRONT (0) is stored as 1, which
     * getInitialShootingMode later turns into camera id 0. The feature mask and the tablet flag
     * are kept for building views.
     */
    @Override
    public void initialize(boolean isTablet, int facing, int enabledFeature) {

        if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
            facing = CameraCharacteristics.LENS_FACING_BACK;
        } else if (facing == CameraCharacteristics.LENS_FACING_BACK) {
            facing = CameraCharacteristics.LENS_FACING_FRONT;
        }
        mFacing = facing;
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", facing : " + mFacing + ", feature : " + enabledFeature
                + ", isTablet : " + isTablet);

        mEnabledFeature = enabledFeature;
        mIsTablet = isTablet;
        mIsMultipleCaptureMode = (mEnabledFeature & 0x40) != 0;
        Log.d(TAG, "MultipleCaptureMode : " + mIsMultipleCaptureMode);
    }

    @Override
    public boolean isCapturing() {
        return mEngine.isCurrentCaptureState(Engine.CaptureState.CAPTURING);
    }

    /**
     * Returns false only when both the preview layout rectangle and the engine's fixed surface
     * size already match the request.
     */
    @Override
    public boolean isChangePreviewSurfaceSizeRequired(Rect aspectRatioVIRect, Size previewSize) {
        boolean isRequired = true;
        if (getPreviewLayoutRect().equals(aspectRatioVIRect) &&
                mEngine.getFixedSurfaceSize().equals(previewSize)) {
            isRequired = false;
        }
        Log.w(TAG, "isChangePreviewSurfaceSizeRequired = " + isRequired);

        return isRequired;
    }

    /**
     * A detached activity counts as destroying, so callbacks arriving after perform_onDetach skip
     * their work.
     */
    @Override
    public boolean isDestroying() {
        return mActivity == null || mActivity.isDestroyed();
    }

    public boolean isFrontBeautyRequested() {
        return (mEnabledFeature & 0x80) != 0;
    }

    /**
     * Compares the stored percentage with the platform warning level; the result is true at or
     * below that level.
     */
    @Override
    public boolean isLowBatteryStatus() {
        boolean low = mBatteryLevel <= mLowBatteryWarningLevel;
        return low;
    }

    public boolean isMicrophonePlugged() {
        return mIsMicrophonePlugged;
    }

    protected void setMicrophonePlugged(boolean isMicrophonePlugged) {
        mIsMicrophonePlugged = isMicrophonePlugged;
    }

    /**
     * Returns false when no engine exists, which is before perform_onCreate or after
     * perform_onDestroy.
     */
    @Override
    public boolean isRecording() {
        if (mEngine != null) {
            return mEngine.isCurrentCaptureState(Engine.CaptureState.RECORDING);
        } else {
            return false;
        }
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public boolean isShootingModeActivated() {
        return mShootingMode != null && mShootingMode.isActivated();
    }

    /**
     * Window flags are changed on the UI thread. The fragment's activity is re-read inside the
     * runnable, so a detach in between only skips the change.
     */
    @Override
    public void keepDeviceOn(final boolean isOn) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", isOn : " + isOn);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFragment != null && mFragment.getActivity() != null) {
                    if (mFragment.getActivity().getWindow() != null) {
                        if (isOn) {
                            mFragment.getActivity().getWindow().addFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            mFragment.getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                }
            }
        });
    }

    /**
     * Locking pins the current orientation while recording. Unlocking restores whatever the
     * activity requested at attach time.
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
     * Closing the cover stops an ongoing recording through the recording UI; opening only logs.
     */
    @Override
    public synchronized void notifyCoverStateChanged(boolean isOpen) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", isCoverOpened : " + isOpen);

        if (isOpen) {
            Log.v(TAG, "State Cover Open");
        } else {
            if (isRecording()) {
                Log.d(TAG, "Stop Recording by cover-close");
                mRecordingUI.doStop(true);
            }
        }
    }

    /**
     * Hides the record button in desktop mode. Leaving that mode shows it again only when feature
     * bit 4 is set. The state is stored in settings before the UI is checked, so it also applies
     * when the UI does not exist yet.
     */
    @Override
    public synchronized void notifyDexModeState(boolean isDexMode) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", isDexMode : " + isDexMode);
        mIsDexMode = isDexMode;
        mCameraSetting.setDexwindowState(mIsDexMode);
        if (mCameraUI != null) {
            if (mIsDexMode) {
                mCameraUI.setRecordButtonVisible(false);
            } else {
                if (!mIsDexMode && (mEnabledFeature & 4) != 0) {
                    mCameraUI.setRecordButtonVisible(true);
                }
            }
        }
    }

    /**
     * Stores the state both here, where handleRecordingCommand reads it, and in settings.
     */
    @Override
    public synchronized void notifyMultiWindowStateChanged(boolean isMultiWindowMode) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", isMultiWindow : " + isMultiWindowMode);
        mIsMultiWindow = isMultiWindowMode;
        mCameraSetting.setMultiwindowState(isMultiWindowMode);

        // A policy block in multi-window shows the MDM message; the running engine is still torn
        // down at the next onPause.
        if (mIsMultiWindow) {
            checkSecurityService();
        }
    }

    /**
     * Posted to the callback handler, so the consumer hears about the click on its own looper.
     */
    public void notifyRecordButtonClicked() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onRecordButtonClicked(mFragment);
            }
        });
    }

    /**
     * Unlocks expansion before telling the consumer. Otherwise a lock taken by
     * requestExpandAndWait is released only on pause or when an error message is shown.
     */
    public void notifyRecordingFinished() {
        if (mExpansionHelper != null) {
            mExpansionHelper.unlock();
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onRecordingFinished(mFragment);
            }
        });
    }

    public void notifyRecordingStarted() {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onRecordingStarted(mFragment);
            }
        });
    }

    public void onCameraOpened() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCameraOpened(mFragment);
            }
        });
    }

    /**
     * Runs under mLaunchCheckLock. The mode is reactivated here only after the first preview has
     * completed, because until then onCameraEnterCompleted performs the activation. needInitHdr
     * marks a camera switch and refreshes the UI for the new camera.
     */
    @Override
    public void onChangeShootingModeCompleted(boolean needInitHdr) {
        Log.d(TAG, "onChangeShootingModeCompleted : " + needInitHdr);
        synchronized (mLaunchCheckLock) {
            if (mIsFirstStartingPreviewCompleted && !mShootingMode.isActivated()) {
                activateShootingMode();
            }
            if (needInitHdr) {
                onSwitchCameraCompleted();
            }
        }
    }

    /**
     * Posted to the callback handler; errorType reaches the consumer unchanged.
     */
    public void onErrorOccurred(final int errorType) {
        Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + errorType);
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onError(mFragment, errorType);
            }
        });
    }

    public void onExtraInfo(int i, int i2, SemCamera camera) {
        Log.v(TAG, "onExtraInfo arg0: " + i + ", arg1: " + i2);
    }

    @Override
    public void onFaceDetection(Rect[] faces) {
        Log.i(TAG, "onFaceDetection");
    }

    /**
     * Skips the callback if the fragment has been removed by the time the posted runnable runs.
     */
    public void onImageStoringComplete(final Uri imageUri) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFragment.isAdded()) {
                    mCallback.onPictureTaken(mFragment, imageUri);
                }
            }
        });
    }

    /**
     * A layout pass forces a texture refresh even when the rotation has not changed.
     */
    public void onLayout() {
        checkRotation(true);
    }

    /**
     * Stops through the recording UI with true, the same path used for calls and for closing the
     * cover.
     */
    public void onMaxDurationLimitReached() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mRecordingUI.doStop(true);
    }

    public void onMaxVideoSizeReached() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mRecordingUI.doStop(true);
    }

    /**
     * Ignored once the activity is gone. Releases system key capture and lets the mode finish,
     * then reports the URI of the engine's last content data rather than the contentData argument.
     */
    @Override
    public void onPictureSaved(Engine.ContentData contentData) {
        Log.v(TAG, "onPictureSaved : start");
        if (!isDestroying()) {
            requestSystemKeyEvents(false);
            mShootingMode.onPictureSaved();

            Log.v(TAG, "onPictureSaved : end");
            Log.i("CameraPerformance", "Capture - TakePictureSequence : End[" + System.currentTimeMillis() + "]");
            onImageStoringComplete(mEngine.getLastContentData().getContentUri());
        }
    }

    public void onShutterButtonClicked() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onShutterButtonClicked(mFragment);
            }
        });
    }

    /**
     * The first completion after each resume runs onCameraEnterCompleted under the lock;
     * perform_onPause clears that flag again. Every completion notifies the consumer and fades out
     * the black overlay.
     */
    @Override
    public void onStartPreviewCompleted() {
        Log.v(TAG, "onStartPreviewCompleted");
        synchronized (mLaunchCheckLock) {
            if (!mIsFirstStartingPreviewCompleted) {
                mIsFirstStartingPreviewCompleted = true;
                onCameraEnterCompleted();
            }
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onStartPreviewCompleted(mFragment);
            }
        });
        hideBlackOverlayWithAnimation();
    }

    /**
     * Only the first preview request after each resume triggers onFirstStartPreviewRequested; the
     * flag is reset by perform_onPause.
     */
    @Override
    public void onStartPreviewRequested() {
        Log.v(TAG, "onStartPreviewRequested");
        synchronized (mLaunchCheckLock) {
            if (!mIsFirstStartingPreviewRequested) {
                mIsFirstStartingPreviewRequested = true;
                onFirstStartPreviewRequested();
            }
        }
    }

    public void onSurfaceTextureAvailable() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSurfaceTextureAvailable();
            }
        });
    }

    public void onSwitchButtonClicked() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSwitchButtonClicked(mFragment);
            }
        });
    }

    @Override
    public void onSwitchCameraCompleted() {
        Log.v(TAG, "onSwitchCameraCompleted");
        updateUIforCameraChange();
    }

    /**
     * Stores the engine's new camera id before the switch completes.
     */
    @Override
    public void onSwitchCameraPrepared(int cameraId) {
        Log.v(TAG, "onSwitchCameraPrepared");
        mCameraSetting.setCameraId(cameraId);
    }

    /**
     * High temperature forces the flash off, with a toast when it was on, and marks settings so
     * setFlashState refuses the flash. An active or paused recording is ended, by cancel when
     * under 1 second and by stop otherwise. The record button loses its provider vote. Recovery
     * restores only the provider vote, so a consumer veto still holds.
     */
    @Override
    public void onTemperatureManagerChanged(boolean disableFlash, boolean disableRecording) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", limitFlash : " + disableFlash + ", limitRec : " + disableRecording);

        if (disableFlash) {
            mCameraSetting.setTemperatureHighToUseFlash(true);
            if (!mCameraSetting.isCurrentFlashMode(CameraCharacteristics.FLASH_MODE_OFF)) {
                mCameraSetting.setFlashString("off");
                mCameraUI.updateFlashButton();
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.__cp__temperature_too_high_change_flash_off, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            mCameraSetting.setTemperatureHighToUseFlash(false);
        }

        if (disableRecording) {
            if (mRecordingUI.getRecordingState() == CameraRecordingUI.RECORDING_STATE.STATE_START
                    || mRecordingUI.getRecordingState() == CameraRecordingUI.RECORDING_STATE.STATE_PAUSED) {
                Log.w(TAG, "Stop recording by temperature manager.");

                if (mContext != null) {
                    Toast.makeText(mContext, R.string.__cp__temperature_too_high_recording_disable, Toast.LENGTH_SHORT).show();
                }

                if (mRecordingUI.getRecordingTime() < 1) {
                    // Less than 1 second recorded: cancel instead of stopping.
                    mRecordingUI.doCancel();
                } else {
                    // Finish recording by temperature.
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

    @Override
    public void onThumbnailTaken(Bitmap thumbnail, int orientation) {
        Log.d(TAG, "onThumbnailTaken");
    }

    /**
     * Undoes onVideoRecordingPrepared: unlocks rotation, resets the audio channel direction to 0
     * and re-enables alert sound. It then cancels a pending system-sound disable before
     * re-enabling system sound, and finally notifies the consumer and stops the recording UI.
     */
    @Override
    public void onVideoRecordingFinished() {
        Log.d(TAG, "onVideoRecordingFinished");
        lockOrientationChange(false);
        mSoundManager.switchAudioChannelDirection(0);
        Util.enableAlertSound(getContext());
        // Removing the message first keeps the delayed disable from muting system sound after it
        // has been re-enabled.
        if (mMainHandler != null) {
            mMainHandler.removeMessages(DISABLE_SYSTEM_SOUND_MSG);
        }
        Util.enableSystemSound(getContext());
        notifyRecordingFinished();
        mRecordingUI.doStop(true);
    }

    /**
     * Alert sound is muted at once, and system sound 500 ms later through MainHandler. The audio
     * channel direction follows the last device orientation.
     */
    @Override
    public void onVideoRecordingPrepared() {
        Log.d(TAG, "onVideoRecordingPrepared");
        Util.disableAlertSound(getContext());
        if (mMainHandler != null) {
            mMainHandler.removeMessages(DISABLE_SYSTEM_SOUND_MSG);
            mMainHandler.sendEmptyMessageDelayed(DISABLE_SYSTEM_SOUND_MSG,
                    DELAY_TIME_TO_DISABLE_SYSTEM_SOUND);
        }
        mSoundManager.switchAudioChannelDirection(CameraOrientationEventManager.getInstance(getApplicationContext()).getLastOrientation());
    }

    @Override
    public void onVideoSaved(Engine.ContentData contentData) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        onVideoStoringComplete(contentData.getContentUri());
    }

    public void onVideoStoringComplete(final Uri videoUri) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onVideoTaken(mFragment, videoUri);
            }
        });
    }

    /**
     * Consumer calls pass through the same gates as UI commands in handleRecordingCommand.
     */
    @Override
    public void pauseRecord() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_PAUSE);
    }

    /**
     * Callbacks are posted to the calling thread's looper when it has one, otherwise to the main
     * looper. The requested orientation is captured here for lockOrientationChange(false).
     */
    @Override
    public void perform_onAttach(Activity a, RclCameraFragmentInterface.OnCameraBridgeListener cb) {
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
        mCallback = cb;
        mActivity = a;
        mOriginalOrientation = mActivity.getRequestedOrientation();
    }

    /**
     * Skipped while recording, so the recording UI is not rebuilt mid-recording. Otherwise the
     * screen size is refreshed and the camera UI, recording UI and focus view are removed and
     * rebuilt by addChildView. The last error message is then shown again on the new views. Both
     * orientation branches do the same work.
     */
    @Override
    public void perform_onConfigurationChanged(Configuration newConfig) {
        if (mAfView != null && mAfView.getVisibility() == View.VISIBLE) {
            mAfView.setVisibility(View.INVISIBLE);
        }

        if (isRecording()) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " is returned due to recording.");
            return;
        }

        // Saved before the old UI is removed; addChildView hands it to the new UI.
        focusedButton = mCameraUI.setFocusedButtons();

        Point size = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(size);
        updateScreenSize(size.x, size.y);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : ORIENTATION_LANDSCAPE");
            mMainLayout.removeView(mCameraUI);
            mMainLayout.removeView(mRecordingUI);
            ViewGroup textureViewWithMargin = mMainLayout
                    .findViewById(R.id.__cp__textureViewWithMargin);
            textureViewWithMargin.removeView(mAfView);
            addChildView(true, mIsTablet);
            updateUIforCameraChange();
            showErrorMessage(mErrorMsg);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : ORIENTATION_PORTRAIT");
            mMainLayout.removeView(mCameraUI);
            mMainLayout.removeView(mRecordingUI);
            ViewGroup textureViewWithMargin = mMainLayout
                    .findViewById(R.id.__cp__textureViewWithMargin);
            textureViewWithMargin.removeView(mAfView);
            addChildView(true, mIsTablet);
            updateUIforCameraChange();
            showErrorMessage(mErrorMsg);
        }
    }

    /**
     * Needs perform_onAttach first, because the screen size is read through mActivity. Saved
     * bundle values are restored into settings before the engine is created, so the engine starts
     * from them.
     */
    @Override
    public void perform_onCreate(Bundle savedInstanceState) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mIsFirstLaunched = true;
        mIsRunning = true;

        if (savedInstanceState != null) {
            mEnabledFeature = savedInstanceState.getInt(BUNDLE_KEY_ENABLED_FEATURE);
            mExtraMargin = savedInstanceState.getInt(BUNDLE_KEY_EXTRA_MARGIN);
            mMaxContainerSize = new Size(savedInstanceState.getInt(BUNDLE_KEY_MAX_CONTAINER_WIDTH),
                    savedInstanceState.getInt(BUNDLE_KEY_MAX_CONTAINER_HEIGHT));
            mCameraSetting.readFromBundle(savedInstanceState);
        }

        initializeEngine();

        mMainLayout = (CameraUIContainer) LayoutInflater.from(mContext)
                .inflate(R.layout.__core2__cp__main, null);
        mMainLayout.initialize(mContext, this);
        mTextureView = (AutoFitTextureView) mMainLayout.findViewById(R.id.__cp__textureView);
        mTextureView.initialize(mContext, this);
        mTextureView.setOnTouchListener(mTouchListener);
        // The engine receives the texture view before any start, so the preview has a target.
        mEngine.setTextureView(mTextureView);

        Point size = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(size);
        updateScreenSize(size.x, size.y);

        // Created last. Sound and audio-focus calls such as requestAudioFocus dereference it
        // without a check.
        mSoundManager = new SoundManager(this);
    }

    /**
     * Adds the overlay, camera UI, recording UI, focus view and message view to the layout
     * inflated in perform_onCreate.
     */
    @Override
    public View perform_onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        addChildView(true, mIsTablet);
        return mMainLayout;
    }

    /**
     * If the instance is still marked running, meaning pause did not run, the engine is stopped
     * here first. Listener and receiver references are then dropped; their unregistering happens
     * in perform_onPause. Settings are cleared, the engine detached, and the context nulled last.
     */
    @Override
    public void perform_onDestroy() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mIsRunning) {
            mIsRunning = false;
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : stopEngine in onDestroy");
            mEngine.prepareToStopEngine();
            inactivateShootingMode();
            stopEngine();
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

        CameraOrientationEventManager.clear();
        mPreviewLayoutChangedListenerLists.clear();
        mTextureView = null;
        mCameraSetting.clear();
        mCameraSetting = null;
        finalizeEngine();
        mContext = null;
    }

    @Override
    public void perform_onDetach() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mActivity = null;
    }

    /**
     * Opens the condition requestExpandAndWait blocks on. A false result leaves it closed until
     * the 350 ms timeout.
     */
    @Override
    public void perform_onExpansionFinish(boolean isEnable) {
        if (isEnable) {
            mExpandCondition.open();
        }
    }

    @Override
    public void perform_onExpansionStart(boolean isEnable) {
    }

    /**
     * Marks the instance not running and resets the first-preview flags, so the next resume
     * repeats the first-preview steps. The views are reset to show the preview. Full teardown runs
     * only if settings are initialized and the last start was not blocked by restriction. It
     * covers call listeners, engine, shooting mode, orientation events, audio focus, system keys,
     * the temperature listener, receivers and the zoom toast.
     */
    @Override
    public synchronized void perform_onPause() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mIsRunning = false;
        synchronized (mLaunchCheckLock) {
            mIsFirstStartingPreviewCompleted = false;
            mIsFirstStartingPreviewRequested = false;
        }

        mErrorMsg = MSG_TYPE.MESSAGE_NONE;
        mTextureView.setVisibility(View.VISIBLE);
        mCameraUI.setVisibility(View.VISIBLE);
        mMessageUI.setVisibility(View.GONE);
        if (mRecordingUI != null) {
            mRecordingUI.hide();
        }
        if (mExpansionHelper != null) {
            mExpansionHelper.unlock();
        }
        if (mIsFinishedByRestriction) {
            mIsFinishedByRestriction = false;
        } else {
            if (mCameraSetting.isInitialized()) {
                unregisterCallStateListeners();
                // prepareToStopEngine comes before the mode is inactivated and stopEngine after
                // it, the same order as in perform_onDestroy.
                mEngine.prepareToStopEngine();
                inactivateShootingMode();
                stopEngine();
                CameraOrientationEventManager.getInstance(getContext()).disable();
                abandonAudioFocus();
                requestSystemKeyEvents(false);

                if (mTemperatureManager != null) {
                    mTemperatureManager.unregisterTemperatureManagerListener();
                }

                mBroadcastReceiver.unregisterReceivers();

                if (mNotSupportZoomToast != null) {
                    mNotSupportZoomToast.cancel();
                    mNotSupportZoomToast = null;
                }
            }
        }
    }

    /**
     * Engine error types -2 and -3 are recovered by returning the engine to IDLE; any other error
     * shows the message, reports 4 and returns. On first launch the initial shooting mode is
     * chosen and set before the engine starts; on later resumes the camera id is re-derived after
     * the start. When startEngine is blocked, nothing after it runs.
     */
    @Override
    public synchronized void perform_onResume() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mIsRunning = true;

        // These broadcasts are sent on every resume, even when the engine later fails to start.
        mContext.sendBroadcast(new Intent("com.samsung.media.save_fmrecording_only"));
        mContext.sendBroadcast(new Intent("com.sec.android.app.voicerecorder.rec_save"));
        mContext.sendBroadcast(new Intent("com.sec.android.app.voicenote.rec_save"),
                "com.sec.android.app.voicenote.Controller");
        mContext.sendBroadcast(new Intent("com.sec.app.screenrecorder.video_saved"));

        if (mEngine.isCameraErrorHappened()) {
            int errorType = mEngine.getErrorType();
            if ((errorType == -2)
                    || (errorType == -3)) {
                mEngine.setCameraErrorHappened(false);
                mEngine.changeState(Engine.State.IDLE);
            } else {
                Log.e(TAG, "Camera in error state. RclCameraProvider is not recoverable from " +
                        "this state. Need to create new instance.");
                showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);
                onErrorOccurred(4);
                return;
            }
        }

        if (!mCameraSetting.isInitialized()) {
            Log.w(TAG, "Camera setting is not initialized.");
            showErrorMessage(MSG_TYPE.MESSAGE_UNABLE_TO_USE);
            onErrorOccurred(7);
        } else {
            int targetModeId = -1;
            // mIsFirstLaunched is cleared only after a successful start, so a blocked first start
            // takes the first-launch path again next time.
            if (mIsFirstLaunched) {
                mCameraSetting.setSettingMode(0);
                targetModeId = getInitialShootingMode();
                updateUIforCameraChange();
                setShootingMode(targetModeId, false);
            }

            if (startEngine()) {
                mEngine.onResume();
                if (!mIsFirstLaunched) {
                    updateCameraId();
                }
                // On first launch the engine changes to the chosen mode. Later resumes reconnect
                // the current maker, since targetModeId stays -1 then.
                initializeShootingMode(mIsFirstLaunched, targetModeId);
                mIsFirstLaunched = false;
                mCameraSetting.setCallStatus(CallState.isCalling(mContext) ? 1 : 0);
                requestSystemKeyEvents(false);
                mSoundManager.initialize();
                abandonAudioFocus();
                // Each successful resume allows one more capture or recording.
                mRequestCompleted = false;
                mBroadcastReceiver.registerReceivers();

                if (mTemperatureManager != null) {
                    mTemperatureManager.registerTemperatureManagerListener(this);
                }

                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mLastScreenRotation = wm.getDefaultDisplay().getRotation();

                if (ProviderUtil.isVoiceCallOnGoing(mContext)) {
                    mCurrentCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                    enableRecordButton(false, true);
                }

                SubscriptionManager mSubscriptionManager = SubscriptionManager.from(mContext);
                List<SubscriptionInfo> infoList =
                        mSubscriptionManager.getActiveSubscriptionInfoList();
                // With two or more active subscriptions, only the first two get listeners.
                if (infoList != null && infoList.size() > 1) {
                    mCallStateListener = new CallStateListener[] {
                            new CallStateListener(infoList.get(0).getSubscriptionId()),
                            new CallStateListener(infoList.get(1).getSubscriptionId())
                    };
                    for (CallStateListener listener : mCallStateListener) {
                        CallState.registerCallStateListener(mContext, listener);
                    }
                } else {
                    mCallStateListener = new CallStateListener[] {
                            new CallStateListener()
                    };
                    CallState.registerCallStateListener(mContext, mCallStateListener[0]);
                }
            }
        }
    }

    /**
     * Saves the same four values perform_onCreate restores, plus the settings' own state.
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
    }

    /**
     * Releases sound, stops the mode and the feature provider, then shuts the engine down.
     */
    @Override
    public void perform_onStop() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mSoundManager.release();

        if (mShootingMode != null) {
            mShootingMode.onStop();
        }

        if (mShootingModeFeature != null) {
            mShootingModeFeature.onStop();
        }

        mEngine.shutdownEngine();
    }

    /**
     * Silent when the shutter sound setting is supported and set to 0, or when settings mark a
     * call and forced shutter sound is not supported.
     */
    @Override
    public void playCameraSound(SoundId soundId, final int volume) {
        if (CameraFeature.SHUTTER_SOUND_SETTING_SUPPORTED && mCameraSetting.getShutterSound() == 0) {
            return;
        }

        if (mCameraSetting.getCallStatus() == 1
                && !Util.isForcedShutterSoundSupported(mContext)) {
            return;
        }

        mSoundManager.playSound(soundId, volume);
    }

    @Override
    public void registerPreviewLayoutChangedListener(
            PreviewLayoutChangedListener previewLayoutChangedListener) {
        mPreviewLayoutChangedListenerLists.add(previewLayoutChangedListener);
    }

    @Override
    public void requestAudioFocus() {
        mSoundManager.requestAudioFocus();
    }

    @Override
    public void requestEnableCapture(boolean shouldEnable) {
        Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable :" + shouldEnable);
        enableCaptureButton(shouldEnable, false);
    }

    @Override
    public void requestEnableRecord(boolean shouldEnable) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", enable : " + shouldEnable);
        enableRecordButton(shouldEnable, false);
    }

    @Override
    public void requestEnableSwitchButton(boolean shouldEnable) {
        Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", enable :" + shouldEnable);
        enableSwitchButton(shouldEnable);
    }

    /**
     * Blocks the caller for up to 350 ms while the UI thread requests expansion. If already
     * expanded, the condition opens at once; otherwise perform_onExpansionFinish(true) opens it.
     * The helper is locked in both cases. Returns at once without a helper or an attached
     * activity.
     */
    public void requestExpandAndWait() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mExpansionHelper == null) {
            return;
        }

        if (mActivity != null) {
            // Closed before posting, so an open from the UI thread cannot be lost to an earlier
            // state.
            mExpandCondition.close();
            Log.d(TAG, "Request expansion.");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Actual request start.");
                    if (!mExpansionHelper.isExpanded()) {
                        mExpansionHelper.setExpansion(true);
                    } else {
                        mExpandCondition.open();
                    }
                    mExpansionHelper.lock();
                    Log.d(TAG, "Actual request done.");
                }
            });
            boolean isComplete = mExpandCondition.block(350);
            Log.d(TAG, "Expansion done: " + isComplete);
        }
    }

    /**
     * Only records the request in the static fields, and only when the layout exists; nothing in
     * this method applies it.
     */
    @Override
    public void requestNavigationBarState(boolean enabled) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + enabled);
        if (mMainLayout != null) {
            mNeedToUpdateTexture = true;
            mNavigationBarEnable = enabled;
        }
    }

    /**
     * Only logs; preview start and stop are driven by the lifecycle methods.
     */
    @Override
    public void requestStartPreview() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    @Override
    public void requestStopPreview() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    /**
     * Acts only while the recording UI is started or paused. Other states, or a missing UI or
     * state, are logged and ignored.
     */
    @Override
    public void requestStopRecording() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mRecordingUI == null || mRecordingUI.getRecordingState() == null) {
            Log.w(TAG, "Ignore stop command by consumer");
            return;
        }
        if (mRecordingUI.getRecordingState() == CameraRecordingUI.RECORDING_STATE.STATE_START
                || mRecordingUI.getRecordingState() == CameraRecordingUI.RECORDING_STATE.STATE_PAUSED) {
            if (mRecordingUI.getRecordingTime() < 1) {
                // Less than 1 second recorded: cancel instead of stopping.
                mRecordingUI.doCancel();
            } else {
                // Finish recording by consumer.
                mRecordingUI.doStop(false);
            }
        } else {
            Log.w(TAG, "Ignore stop command. Current state is " + mRecordingUI.getRecordingState().name());
        }
    }

    /**
     * Asks the window manager to route the power, home, recent-apps and back keys to the activity
     * when on is true, and to stop when false. Needs an attached activity.
     */
    @Override
    public void requestSystemKeyEvents(boolean on) {
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_POWER,
                mActivity.getComponentName(), on);
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME,
                mActivity.getComponentName(), on);
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_APP_SWITCH,
                mActivity.getComponentName(), on);
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_BACK,
                mActivity.getComponentName(), on);
    }

    @Override
    public void requestTransientAudioFocus() {
        mSoundManager.requestTransientAudioFocus();
    }

    /**
     * Picks the mode remembered before recording and resumes the engine. When not running, only
     * the engine's maker is restored, so no mode change starts on a paused camera; otherwise the
     * engine changes mode normally.
     */
    @Override
    public void restorePreviousShootingMode() {
        Log.v(TAG, "restorePreviousShootingMode");

        int targetModeId = mCameraSetting.getPreviousShootingModeForRecording();
        mEngine.onResume();
        setShootingMode(targetModeId, false);

        if (!mIsRunning) {
            Log.w(TAG, "restorePreviousShootingMode : restore previous maker because activity is not running now.");
            mEngine.restorePreviousMakerForRecording(targetModeId);
        } else {
            mEngine.changeShootingMode(targetModeId, false);
        }
    }

    /**
     * The audio and video setters only store values in settings. handleRecordingStart treats a
     * stored bitrate of -1 as a request for the media profile's value.
     */
    @Override
    public void setAudioBitrate(int bitrate) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", bitrate : " + bitrate);
        mCameraSetting.setAudioBitrate(bitrate);
    }

    @Override
    public void setAudioChannels(int numChannels) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", numChannels : " + numChannels);
        mCameraSetting.setAudioChannels(numChannels);
    }

    @Override
    public void setAudioEncoder(int mime) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", encoder : " + mime);
        mCameraSetting.setAudioEncoder(mime);
    }

    @Override
    public void setAudioSamplingRate(int samplingRate) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", samplingRate : " + samplingRate);
        mCameraSetting.setAudioSamplingRate(samplingRate);
    }

    /**
     * Refused with a toast on low battery or high temperature, and ignored after an engine error.
     * The value is applied only when the current mode supports flash, but the flash button is
     * refreshed either way.
     */
    @Override
    public void setFlashState(String status) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");

        if (mCameraSetting.isLowBatteryStatus()) {
            Toast.makeText(mContext, R.string.__cp__plugged_low_batt_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCameraSetting.isTemperatureHighToUseFlash()) {
            Toast.makeText(mContext, R.string.__cp__temperature_too_high_flash_off, Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        if (mEngine.isCameraErrorHappened()) {
            Log.d(TAG, "Camera error. Ignore.");
            return;
        }

        if (mShootingModeFeature.isFlashSupported()) {
            mCameraSetting.setFlashString(status);
        }
        mCameraUI.updateFlashButton();
    }

    /**
     * Rejects null or non-positive sizes. The size is kept in ROTATION_0 terms and swapped per
     * rotation when read.
     */
    @Override
    public void setMaxContainerSize(Size size) {
        if (size == null
                || size.getWidth() <= 0
                || size.getHeight() <= 0) {
            throw new IllegalArgumentException("Given size is invalid.");
        }

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", container size: " + size.toString());
        mMaxContainerSize = new Size(size.getWidth(), size.getHeight());
    }

    /**
     * Set the max video recording file size.
     *
     * @param maxFileSizeBytes The maximum recording file size in bytes.
     */
    @Override
    public void setMaxVideoFileSize(long maxFileSizeBytes) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", max_filesize_bytes : " + maxFileSizeBytes);
        mCameraSetting.setMaxVideoFileSize(maxFileSizeBytes);
    }

    /**
     * Set multiwindow mode state.
     *
     * @param isMultiwindowMode true if device is in multiwindow mode
     */
    @Override
    public void setMultiwindowState(boolean isMultiwindowMode) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", multiwindowState : " + isMultiwindowMode);
        mCameraSetting.setMultiwindowState(isMultiwindowMode);
    }

    /**
     * Writes the static flag, so it affects every instance.
     */
    @Override
    public void setNeedToStartPreview(Boolean needToStartPreview) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + needToStartPreview);
        mNeedToStartPreview = needToStartPreview;
    }

    /**
     * Builds a "WxH" key, for example 4032 and 3024 give "4032x3024", and stores its resolution id
     * under the front key for facing 1 and the back key otherwise.
     */
    @Override
    public void setPictureSize(int facing, int width, int height) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                + ", facing : " + facing + ", width : " + width
                + ", height : " + height);

        StringBuilder sb = new StringBuilder();
        sb.append(width).append("x").append(height);

        int resolutionId = CameraResolution.getResolutionID(sb.toString());
        if (facing == 1) {
            mCameraSetting.setSettingValue(CameraSettingsBase.Key.FRONT_CAMERA_RESOLUTION,
                    resolutionId);
        } else {
            mCameraSetting.setSettingValue(CameraSettingsBase.Key.BACK_CAMERA_RESOLUTION,
                    resolutionId);
        }
    }

    @Override
    public void setSaveAsFlipped(int flip) {
        mCameraSetting.setSelfFlip(flip);
    }

    @Override
    public void setUserID(int pID) {
        mUserId = pID;
    }

    /**
     * Set the margin that will be add to the shutter button group.
     *
     * @param extraMargin The margin that will be added to
     *                           the shutter button group.
     *
     * Default value : 0
     */
    @Override
    public void setShutterBoxExtraMargin(int extraMargin) {
        if (extraMargin < 0) {
            throw new IllegalArgumentException("Extra margin must greater than or equal to zero.");
        }
        // Stored even when no activity is attached; addChildView applies it to views created
        // later.
        mExtraMargin = extraMargin;
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecordingUI.setExtraMarginToShutterGroup(mExtraMargin);
                    mCameraUI.setExtraMarginToShutterGroup(mExtraMargin);
                }
            });
        }
    }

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
    public void setVideoFrameRate(int rate) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", frameRate : " + rate);
        mCameraSetting.setVideoFrameRate(rate);
    }

    @Override
    public void setVideoMaxDuration(int maxDuration) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", maxDuration : " + maxDuration);
        mCameraSetting.setVideoMaxDuration(maxDuration);
    }

    @Override
    public void setVideoOutputFormat(int fileFormat) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", outputFormat : " + fileFormat);
        mCameraSetting.setVideoOutputFormat(fileFormat);
    }

    /**
     * Same key rule as setPictureSize, but for the camcorder resolutions read by
     * handleRecordingStart.
     */
    @Override
    public void setVideoSize(int facing, int width, int height) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", facing : " + facing + ", width : " + width + ", height : " +height);
        StringBuilder sb = new StringBuilder();
        sb.append(width).append("x").append(height);

        int resolutionId = CameraResolution.getResolutionID(sb.toString());
        if (facing == 1) {
            mCameraSetting.setSettingValue(CameraSettingsBase.Key.FRONT_CAMCORDER_RESOLUTION,
                    resolutionId);
        } else {
            mCameraSetting.setSettingValue(CameraSettingsBase.Key.BACK_CAMCORDER_RESOLUTION,
                    resolutionId);
        }
    }

    /**
     * Closes mBlackRectVISync on the calling thread before posting, so a waitForAspectVI that
     * follows blocks until the fade-in ends or 500 ms pass. Without an activity the sync stays
     * closed, and waitForAspectVI times out.
     */
    @Override
    public void showBlackOverlayWithAnimation() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        mBlackRectVISync.close();

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsAnimationStarted = true;
                    Animation onAnim = AnimationUtil.getAlphaOnAnimation();
                    onAnim.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                                    + " show onAnimationEnd");
                            mBlackRectVISync.open();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName()
                                    + " show onAnimationStart");
                        }
                    });

                    if (mPreviewBlackOverlay != null) {
                        mPreviewBlackOverlay.startAnimation(onAnim);
                        mPreviewBlackOverlay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The message is stored even when detached, so a configuration change can show it later. A
     * real message fades out the black overlay, releases the expansion lock and replaces the
     * preview, camera UI and recording UI with the message view. MESSAGE_NONE instead brings back
     * the preview and hides the message view.
     */
    public void showErrorMessage(final MSG_TYPE msg) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + msg.name());

        mErrorMsg = msg;
        if (mActivity == null) {
            Log.w(TAG, "Activity is detached. return.");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMessageUI == null) {
                    Log.w(TAG, "Message view is null. Unable to show message.");
                    return;
                }

                TextView messageView = (TextView) mMessageUI.findViewById(R.id.error_status_text);
                if (msg != MSG_TYPE.MESSAGE_NONE) {
                    hideBlackOverlayWithAnimation();
                    if (mExpansionHelper != null) {
                        mExpansionHelper.unlock();
                    }
                }
                switch (msg) {
                    case MESSAGE_CALL:
                        messageView.setText(R.string.__cp__cannot_start_camera_msg_during_video_call);
                        break;
                    case MESSAGE_MDM:
                        messageView.setText(R.string.__cp__camera_security_enter);
                        break;
                    case MESSAGE_UNABLE_TO_USE:
                        messageView.setText(R.string.__cp__camera_unable_to_use);
                        break;
                    default:
                        if (mTextureView != null) {
                            mTextureView.setVisibility(View.VISIBLE);
                        }
                        if (mMessageUI != null) {
                            mMessageUI.setVisibility(View.GONE);
                        }
                        return;
                }

                if (mTextureView != null) {
                    mTextureView.setVisibility(View.INVISIBLE);
                }

                if (mCameraUI != null) {
                    mCameraUI.setVisibility(View.INVISIBLE);
                }
                if (mRecordingUI != null) {
                    mRecordingUI.setVisibility(View.INVISIBLE);
                }

                if (mMessageUI != null) {
                    mMessageUI.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Creates a new toast only when none exists or the previous toast's view is no longer shown,
     * so repeated requests do not stack toasts.
     */
    public void showNotSupportZoomToast() {
        if (mNotSupportZoomToast == null ||
                (mNotSupportZoomToast.getView() != null && !mNotSupportZoomToast.getView().isShown())) {
            if (mNotSupportZoomToast != null) {
                mNotSupportZoomToast.cancel();
                mNotSupportZoomToast = null;
            }

            mNotSupportZoomToast = Toast.makeText(mContext, R.string.__cp__not_supported_zoom_toast_popup, Toast.LENGTH_SHORT);
            mNotSupportZoomToast.show();
        }
    }

    public void showRecordingTime() {
        mRecordingUI.startUpdateUI();
    }

    @Override
    public void startRecord() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_START);
    }

    /**
     * Shows the black overlay and fades it out over SHUTTER_ANIMATION_DURATION ms. Fill-after
     * keeps the faded state until hideBlackOverlay runs at the end.
     */
    public void startShutterAnimation() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPreviewBlackOverlay != null) {
                    Animation offAnim = AnimationUtil.getAlphaOffAnimation(SHUTTER_ANIMATION_DURATION);
                    offAnim.setFillAfter(true);
                    offAnim.setAnimationListener(
                            new AnimationListener() {
                                public void onAnimationEnd(Animation animation) {
                                    Log.v(TAG, "End Shutter Animation");
                                    hideBlackOverlay();
                                }

                                public void onAnimationRepeat(Animation animation) {
                                }

                                public void onAnimationStart(Animation animation) {
                                }
                            });
                    mPreviewBlackOverlay.startAnimation(offAnim);
                    mPreviewBlackOverlay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void stopCameraSound(SoundId soundId) {
        mSoundManager.stopSound(soundId);
    }

    @Override
    public void stopRecord() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        handleRecordingCommand(CameraRecordingUI.RECORDING_COMMAND.RECORDING_STOP);
    }

    public void stopRecordingTime() {
        mRecordingUI.stopUpdateUI();
    }

    /**
     * Sets mode 1 in the three holders and activates it directly, without asking the engine to
     * change mode.
     */
    @Override
    public void switchToRecordingMode() {
        Log.d(TAG, "switchToRecordingMode");
        inactivateShootingMode();
        setShootingMode(1, false);
        activateShootingMode();
    }

    /**
     * Sends only ACTION_UP, so consumer captures skip the pressed step.
     */
    @Override
    public void takePicture() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " called by consumer");
        handleShutterButton(MotionEvent.ACTION_UP);
    }

    @Override
    public void unregisterPreviewLayoutChangedListener(
            PreviewLayoutChangedListener previewLayoutChangedListener) {
        mPreviewLayoutChangedListenerLists.remove(previewLayoutChangedListener);
    }

    /**
     * Looks up the navigation bar config and height by resource name in the platform package; this
     * needs an attached activity.
     */
    public void updateScreenSize(int screenWidth, int screenHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;

        //check android config for navigation bar
        boolean hasNavigationBar = false;
        int id = mActivity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = mActivity.getResources().getBoolean(id);
        }

        //get navigation bar height from android resources
        if (hasNavigationBar) {
            id = mActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            mNavigatorHeight = mActivity.getResources().getDimensionPixelSize(id);
        }

        Log.i(TAG, "updateScreenSize : w=" + mScreenWidth + ", h=" + mScreenHeight + ", navi h=" + mNavigatorHeight);
    }

    public void updateUIforCameraChange() {
        mCameraUI.updateInterfaceForCameraChange();
    }

    /**
     * Blocks the caller for up to 500 ms. It returns at once when no fade is pending, because the
     * sync starts open.
     */
    @Override
    public void waitForAspectVI() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        boolean isComplete = mBlackRectVISync.block(500);
        Log.e(TAG, "Wait: " + (isComplete ? "done" : "timeout"));
    }

    /**
     * The low-battery check uses the raw level, while mBatteryLevel stores it scaled to a
     * percentage: level 50 with scale 200 stores 25. A missing level defaults to the scale, which
     * is 100%. Low battery forces the flash off. Only USB or AC counts as charging; any other plug
     * value, including 0, counts as not charging.
     */
    protected void handleBatteryChanged(Intent intent) {
        final int battStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        final int battLevelScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        final int battLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, battLevelScale);
        final int battPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        mBatteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        Log.v(TAG, "handleBatteryChanged : Level = " + battLevel + "/" + battLevelScale
                + ", Status = " + battStatus
                + ", battPlugged = " + battPlugged
                + ", battTemp = " + mBatteryTemperature);

        if (battLevel <= mLowBatteryWarningLevel) {
            mCameraSetting.setLowBatteryStatus(true);
            if (!mCameraSetting.isCurrentFlashMode(CameraCharacteristics.FLASH_MODE_OFF)) {
                mCameraSetting.setFlashString("off");
                mCameraUI.updateFlashButton();
            }
        } else {
            mCameraSetting.setLowBatteryStatus(false);
        }
        // save battery level
        mBatteryLevel = battLevel * 100 / battLevelScale;
        mIsCharging = false;
        if (battPlugged == BatteryManager.BATTERY_PLUGGED_USB ||
                battPlugged == BatteryManager.BATTERY_PLUGGED_AC) {
            mIsCharging = true;
        }
    }

    /**
     * Guarded so activation cannot interleave with setShootingMode or inactivation.
     */
    private void activateShootingMode() {
        Log.v(TAG, "activateShootingMode");
        synchronized (mShootingModeStateLock) {
            mShootingMode.onActivate(mEngine);
        }
    }

    /**
     * The black overlay is created and added only once, and later calls reuse it. The camera UI
     * and recording UI are inflated fresh from the tablet or phone layout, and the focus view is
     * pinned to the texture view's four edges. The message view is added when needBlackView is
     * true. Views added later are drawn above earlier ones.
     */
    private void addChildView(boolean needBlackView, boolean isTablet) {
        Log.d(TAG, "addChildView start");
        boolean addPreviewBlackOverlay = needBlackView;
        if (addPreviewBlackOverlay) {
            Log.d(TAG, "addChildView addRotatableLayout");
            if (mPreviewBlackOverlay == null) {
                mPreviewBlackOverlay = new ImageView(mContext);
                mPreviewBlackOverlay.setImageDrawable(
                        mContext.getResources()
                                .getDrawable(R.drawable.__cp__provider_preview_black_rect,
                                        mContext.getTheme()));
                mPreviewBlackOverlay.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mMainLayout.addView(mPreviewBlackOverlay, params);
            }
        }

        if (isTablet) {
            mCameraUI = (CameraMainUI) LayoutInflater.from(mContext).inflate(R.layout.__core2__cp__camera_ui_tablet, null);
        } else {
            mCameraUI = (CameraMainUI) LayoutInflater.from(mContext).inflate(R.layout.__core2__cp__camera_ui_phone, null);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMainLayout.addView(mCameraUI, params);

        // Record button visibility follows desktop mode first, then bit 4 of the feature mask;
        // dimming follows the two vote pairs.
        mCameraUI.initialize(this, mCameraSetting, mEnabledFeature);
        if (mIsDexMode) {
            mCameraUI.setRecordButtonVisible(false);
        } else {
            if ((mEnabledFeature & 4) != 0) {
                mCameraUI.setRecordButtonVisible(true);
                updateRecordButton();
            }
        }
        updateCaptureButton();
        mCameraUI.focusButton(focusedButton);
        mCameraUI.setExtraMarginToShutterGroup(mExtraMargin);

        if (isTablet) {
            mRecordingUI = (CameraRecordingUI) LayoutInflater.from(mContext).inflate(R.layout.__core2__cp__recording_ui_tablet, null);
        } else {
            mRecordingUI = (CameraRecordingUI) LayoutInflater.from(mContext).inflate(R.layout.__core2__cp__recording_ui_phone, null);
        }

        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMainLayout.addView(mRecordingUI, params);

        mRecordingUI.initialize(this);
        mRecordingUI.setExtraMarginToShutterGroup(mExtraMargin);

        mAfView = (AfView) LayoutInflater.from(mContext).inflate(R.layout.__core2__cp__af_ui, null);
        RelativeLayout.LayoutParams afViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        afViewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.__cp__textureView);
        afViewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.__cp__textureView);
        afViewParams.addRule(RelativeLayout.ALIGN_TOP, R.id.__cp__textureView);
        afViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.__cp__textureView);
        mAfView.setVisibility(View.INVISIBLE);
        mAfView.initialize(this);
        ViewGroup textureViewWithMargin = mMainLayout
                .findViewById(R.id.__cp__textureViewWithMargin);
        textureViewWithMargin.addView(mAfView, afViewParams);

        boolean addMessageUI = needBlackView;
        if (addMessageUI) {
            mMessageUI = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.__core2__cp__message_ui, null);

            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMainLayout.addView(mMessageUI, params);
        }
    }

    private void changePreviewLayoutSize(int resolutionID) {
        Rect oldLayoutRect = calculatePreviewLayoutRect(resolutionID);
        Util.getAspectRatio(oldLayoutRect.width(), oldLayoutRect.height());
    }

    /**
     * Returns true while CallState.isVTCallOngoing reports a call, and then also shows the call
     * message and reports error 6.
     */
    private boolean checkCallStateBusy() {
        boolean isCallOngoing = false;
        if (mContext != null && CallState.isVTCallOngoing(mContext)) {
            Log.e(TAG, "isVTCallOngoing. Camera is busy");
            isCallOngoing = true;
            showErrorMessage(MSG_TYPE.MESSAGE_CALL);
            onErrorOccurred(6);
        }
        return isCallOngoing;
    }

    /**
     * CAMERA is checked first, so only the first missing permission is named in the exception.
     */
    private void checkPermission(Context context) {
        if (PackageManager.PERMISSION_GRANTED
                != context.checkPermission("android.permission.CAMERA",
                Process.myPid(), Process.myUid())) {
            Log.e(TAG, "No CAMERA permission exist.");
            throw new SecurityException("android.permission.CAMERA permission is required.");
        } else if (PackageManager.PERMISSION_GRANTED
                != context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                Process.myPid(), Process.myUid())) {
            Log.e(TAG, "No WRITE_EXTERNAL_STORAGE permission exist.");
            throw new SecurityException("android.permission.WRITE_EXTERNAL_STORAGE permission is required.");
        }
    }

    /**
     * Removes this instance as the generic and single-capture listener before dropping the engine
     * reference.
     */
    private void finalizeEngine() {
        mEngine.setGenericEventListener(null);
        mEngine.setSingleCaptureEventListener(null);
        mEngine = null;
    }

    /**
     * Desktop mode forces facing 0 and takes its default mode. Facing 1 selects camera id 0 and
     * facing 0 selects camera id 1, matching the swap in initialize. Without a desktop choice, the
     * default mode for the settings' current facing is used.
     */
    private int getInitialShootingMode() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        int targetModeId = -1;
        int targetFacing = mFacing;

        if (SemDesktopModeManager.isDesktopMode()) {
            Log.d(TAG, "getInitialShootingMode" + " isDesktopMode" );
            targetFacing = 0;
            targetModeId = mCameraSetting.getDefaultShootingMode(targetFacing);
        }

        if (targetFacing == 1) {
            mCameraSetting.setCameraId(0);
        } else if (targetFacing == 0) {
            mCameraSetting.setCameraId(1);
        }

        if (targetModeId == -1) {
            targetModeId = mCameraSetting.getDefaultShootingMode(mCameraSetting.getCameraFacing());
        }

        return targetModeId;
    }

    /**
     * Swaps width and height for 90 and 270 degrees and for any unknown value. For example, a
     * 1080x1920 limit reads as 1920x1080 in landscape.
     */
    private Size getMaxContainerSizeForCurrentRotation() {
        int rotation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        Size rotatedSize;

        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                rotatedSize = new Size(mMaxContainerSize.getWidth(),
                        mMaxContainerSize.getHeight());
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
            default:
                rotatedSize = new Size(mMaxContainerSize.getHeight(),
                        mMaxContainerSize.getWidth());
                break;
        }
        return rotatedSize;
    }

    /**
     * Runs through MainHandler only while the instance is running. The dummy-activity launch
     * tolerates a missing target; the sound and call messages do nothing once the context is gone.
     */
    private void handleMessage(Message msg) {
        Log.v(TAG, "handleMessage :: msg.what = " + msg.what);

        switch (msg.what) {
            case LAUNCH_DUMMY_ACTIVITY_MSG: {
                Intent intent = new Intent();
                intent.setClassName("com.sec.android.app.camera",
                        "com.sec.android.app.camera.DummyActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "DummyActivity was disabled!!");
                }
                break;
            }

            case DISABLE_SYSTEM_SOUND_MSG:
                if (mContext != null) {
                    Util.disableSystemSound(mContext);
                }
                break;

            case FINISH_OTHER_VT_CALL_MSG:
                if (mContext == null) {
                    break;
                }
                // Clears the call status only when no other such call remains.
                if (!CallState.isOtherVTCallOngoing(mContext)) {
                    mCameraSetting.setCallStatus(0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks, in order: enough storage for MINIMUM_REMAIN_TIME_TO_RECORD seconds at the combined
     * bitrate, the engine's request size, no capture or recording already running, and the
     * consumer's synchronous consent. Only then does it lock the orientation, take audio focus,
     * mute the alert sound, swap the UI to recording and tell the shooting mode the record key was
     * pressed.
     */
    private void handleRecordingStart() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        MediaProfile mediaProfile = MediaProfile.getProfile(
                new ProviderUtil.Size(CameraResolution.getResolutionSize(
                        mCameraSetting.getCamcorderResolution())));

        // A setting of -1 means the media profile's default for the current camcorder resolution
        // is used.
        int bitrate;
        if (mCameraSetting.getVideoBitrate() == -1) {
            bitrate = mediaProfile.videoBitrate;
        } else {
            bitrate = mCameraSetting.getVideoBitrate();
        }

        int audioBitrate;
        if (mCameraSetting.getAudioBitrate() == -1) {
            audioBitrate = mediaProfile.audioBitrate;
        } else {
            audioBitrate = mCameraSetting.getAudioBitrate();
        }

        // Divide by 8 to convert bits to bytes.
        long remainTimeInSecond = StorageUtils.getRemainTime(0,
                (bitrate + audioBitrate) / 8);
        // Example: 17,000,000 plus 256,000 bits per second gives 2,157,000 bytes per second. With
        // less than 2 seconds of space at that rate, recording stops here with a toast.
        int recordingTimeThreshold = MINIMUM_REMAIN_TIME_TO_RECORD;
        if (remainTimeInSecond < recordingTimeThreshold) {
            Log.e(TAG, "Not enough space to record video: "
                    + StorageUtils.getAvailableStorage(0) + ", " + remainTimeInSecond
                    + " for " + (bitrate + audioBitrate) / 8);
            Toast.makeText(mContext, R.string.__cp__not_enough_space, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!mEngine.checkRequestSize()) {
            Toast.makeText(mContext, R.string.__cp__message_size_limited, Toast.LENGTH_LONG).show();
            return;
        }

        if (isRecording() || isCapturing()) {
            Log.e(TAG, "Ignore. Recording state.");
            return;
        }

        if (!mCallback.onRecordAvailable()) {
            Log.e(TAG, "Recording is not available due to Consumer reply.");
            return;
        }

        notifyRecordButtonClicked();
        lockOrientationChange(true);
        requestAudioFocus();
        Util.disableAlertSound(mContext);
        mRecordingUI.setMaxVideoFileSize(mCameraSetting.getMaxVideoFileSize());
        mCameraUI.hide();
        mRecordingUI.setCameraSetting(mCameraSetting);
        mRecordingUI.show();
        mShootingMode.onRecordKeyPressed();
    }

    /**
     * Marks the request complete even when the fragment is detached, so no later command gets
     * through. The UI swap runs on the UI thread.
     */
    private void handleRecordingStop(final boolean isCancled) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + isCancled);
        mRequestCompleted = true;

        if (mActivity == null || mFragment.isDetached()) {
            Log.w(TAG, "Fragment is already detached. No more control is valid.");
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecordingUI.hide();
                    mCameraUI.show();
                }
            });
        }
    }

    /**
     * Returns true without calling the mode while a capture is running.
     */
    private boolean handleShutterKeyPressed() {
        Log.v(TAG, "handleShutterKeyPressed");
        Log.i("CameraPerformance", "Capture - TakePictureSequence : Start[" + System.currentTimeMillis() + "]");

        if (isCapturing()) {
            Log.w(TAG, "Return ShutterKeyPressed during ShootingMode is capturing");
            return true;
        } else {
            return mShootingMode.onShutterKeyPressed();
        }
    }

    private boolean handleShutterKeyReleased(CameraContext.CaptureMethod method) {
        Log.v(TAG, "handleShutterKeyReleased - capture method : " + method);
        return mShootingMode.onShutterKeyReleased(method);
    }

    private void inactivateShootingMode() {
        Log.v(TAG, "inactivateShootingMode");
        synchronized (mShootingModeStateLock) {
            mShootingMode.onInactivate();
        }
    }

    /**
     * Casts the shooting-mode object to the maker and single-capture listener interfaces, so
     * initializeImplementation must have created it first.
     */
    private void initializeEngine() {
        Log.d(TAG, "initializeEngine");
        mEngine = new CommonEngine(mContext, this, mCameraSetting);
        mEngine.setGenericEventListener(this);
        mEngine.setMakerEventListener((Engine.MakerEventListener) mShootingMode);
        mEngine.setSingleCaptureEventListener((Engine.SingleCaptureEventListener) mShootingMode);
        mAeAfManager = mEngine.getAeAfManager();
    }

    /**
     * Creates the settings object first and passes it to the shooting-mode provider, so both work
     * on the same settings.
     */
    private void initializeImplementation() {
        Log.d(TAG, "initializeImplementation");
        CameraFeatureLoader.load(getApplicationContext());
        mCameraSetting = new CameraSetting(this);
        mShootingModeFeature = new ShootingModeFeatureProviderImpl();
        mShootingMode = new ShootingModeProviderImpl(this, mCameraSetting);
    }

    /**
     * perform_onResume passes mIsFirstLaunched as needInitHdr. True changes the engine to
     * targetMode; false makes the engine reconnect its current maker.
     */
    private void initializeShootingMode(boolean needInitHdr, int targetMode) {
        if (needInitHdr) {
            mEngine.changeShootingMode(targetMode, false);
        } else {
            mEngine.reconnectMaker();
        }
    }

    /**
     * Calls each listener in registration order on the calling thread.
     */
    private void notifyPreviewLayoutChangedEvent() {
        Log.v(TAG, "notifyPreviewLayoutChangedEvent : start");
        for (int i = 0; i < mPreviewLayoutChangedListenerLists.size(); i++) {
            mPreviewLayoutChangedListenerLists.get(i).onPreviewLayoutChanged();
        }
        Log.v(TAG, "notifyPreviewLayoutChangedEvent : end");
    }

    /**
     * Activation and orientation events are enabled only if the instance is still running, since
     * pause may have happened while the preview was starting.
     */
    private void onCameraEnterCompleted() {
        Log.v(TAG, "onCameraEnterCompleted");
        long start = 0;
        long end = 0;

        start = System.currentTimeMillis();
        Log.i("CameraPerformance", "Launch - LazyLoading : Start[" + start + "]");
        if (mIsRunning) {
            activateShootingMode();
            CameraOrientationEventManager.getInstance(getContext()).enable();
            end = System.currentTimeMillis();
            Log.i("CameraPerformance", "Launch - LazyLoading : End[" + end + "] [" + (end - start) + "]");
        }
    }

    /**
     * Also skipped when the instance is no longer running.
     */
    private void onFirstStartPreviewRequested() {
        if (mIsRunning) {
            Util.broadcastAppInApp(getApplicationContext());
            Util.stopVoiceRecorder(getApplicationContext());
        }
    }

    /**
     * Replaces the focus view with a freshly inflated one pinned to the texture view's edges, in
     * the same way as addChildView.
     */
    private void resetAFView() {
        ViewGroup textureViewWithMargin = mMainLayout
                .findViewById(R.id.__cp__textureViewWithMargin);
        textureViewWithMargin.removeView(mAfView);
        mAfView = (AfView) LayoutInflater.from(mContext).inflate(R.layout.__core2__cp__af_ui, null);
        RelativeLayout.LayoutParams afViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        afViewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.__cp__textureView);
        afViewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.__cp__textureView);
        afViewParams.addRule(RelativeLayout.ALIGN_TOP, R.id.__cp__textureView);
        afViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.__cp__textureView);
        mAfView.setVisibility(View.INVISIBLE);
        mAfView.initialize(this);
        textureViewWithMargin = mMainLayout
                .findViewById(R.id.__cp__textureViewWithMargin);
        textureViewWithMargin.addView(mAfView, afViewParams);
    }

    /**
     * Keeps the mode provider, the feature provider and the settings on the same mode id under one
     * lock.
     */
    private void setShootingMode(int modeId, boolean isFacingSwitch) {
        Log.i(TAG, "setShootingMode : " + modeId);
        synchronized (mShootingModeStateLock) {
            mShootingMode.setShootingMode(modeId);
            mShootingModeFeature.setShootingMode(modeId);
            mCameraSetting.setShootingMode(modeId, isFacingSwitch);
        }
    }

    /**
     * Starts the thread only once; repeated calls keep the existing handler.
     */
    private void startBackgroundHandler() {
        if (mBackgroundHandlerThread == null) {
            mBackgroundHandlerThread = new HandlerThread("BackgroundHandlerThread");
            mBackgroundHandlerThread.start();
            mBackgroundHandler = new Handler(mBackgroundHandlerThread.getLooper());
        }
    }

    /**
     * Returns false without starting when the activity is missing or finishing. A policy block or
     * busy call sets mIsFinishedByRestriction instead, and the next perform_onPause consumes it.
     * Because of the short-circuit, the call check runs only when policy does not block.
     */
    private boolean startEngine() {
        boolean started = false;
        if (mActivity != null && !mActivity.isFinishing()) {
            if (checkSecurityService() || checkCallStateBusy()) {
                mIsFinishedByRestriction = true;
            } else {
                Util.notifyCameraInfo(getApplicationContext(), "Camera_preview",
                        true);
                mEngine.startEngine();
                started = true;
            }
        }
        return started;
    }

    /**
     * quitSafely lets already-due messages finish, and join waits for the thread to end.
     */
    private void stopBackgroundHandler() {
        Log.v(TAG, "stopBackgroundHandler - start");
        if (mBackgroundHandlerThread != null) {
            mBackgroundHandlerThread.quitSafely();
            try {
                mBackgroundHandlerThread.join();
            } catch (InterruptedException e) {
                Log.e(TAG, "stopBackgroundHandler : interrupted - " + e.getMessage());
            }
            mBackgroundHandlerThread = null;
        }
        Log.v(TAG, "stopBackgroundHandler - end");
    }

    /**
     * Announces that the preview stopped, mirroring the announcement in startEngine.
     */
    private void stopEngine() {
        mEngine.stopEngine();
        Util.notifyCameraInfo(getApplicationContext(), "Camera_preview", false);
    }

    /**
     * Unregisters every listener built in the last resume; the array itself is kept until
     * perform_onDestroy.
     */
    private void unregisterCallStateListeners() {
        if (mCallStateListener != null && mCallStateListener.length > 0) {
            for (CallStateListener listener : mCallStateListener) {
                CallState.unregisterCallstateListener(mContext, listener);
            }
        }
    }

    /**
     * Refreshes the facing in settings, then adopts the mode feature's camera id for that facing
     * when it differs from the stored one.
     */
    private void updateCameraId() {
        mCameraSetting.updateCameraFacing();
        int currentCameraID;
        int targetCameraID;
        int cameraFacing = mCameraSetting.getCameraFacing();
        if (cameraFacing == CameraCharacteristics.LENS_FACING_BACK) {
            targetCameraID = mShootingModeFeature.getBackCameraId();
        } else {
            targetCameraID = mShootingModeFeature.getFrontCameraId();
        }
        currentCameraID = mCameraSetting.getCameraId();
        if (currentCameraID != targetCameraID) {
            mCameraSetting.setCameraId(targetCameraID);
        }
    }

    /**
     * Applies the combined vote without changing either vote. addChildView calls it when the
     * camera UI is rebuilt; the record version below works the same way.
     */
    private void updateCaptureButton() {
        if (mCaptureEnabledByProvider && mCaptureEnabledByConsumer) {
            mCameraUI.setCaptureButtonDim(false);
        } else {
            mCameraUI.setCaptureButtonDim(true);
        }
    }

    private void updateRecordButton() {
        if (mRecordEnabledByProvider && mRecordEnabledByConsumer) {
            mCameraUI.setRecordButtonDim(false);
        } else {
            mCameraUI.setRecordButtonDim(true);
        }
    }

    /**
     * Reacts to phone call state only while running. Idle re-enables recording unless a voice call
     * remains on another line. Ringing warns during recording, and while CallState.isVTCallOngoing
     * reports a call it stops recording and shows the call message unless the battery is low.
     * Off-hook disables and stops recording, and shows the call message for such calls.
     */
    private class CallStateListener extends PhoneStateListener {
        public CallStateListener() {
            super();
        }

        /**
         * Binds the listener to one subscription, so each active line gets its own listener.
         */
        public CallStateListener(int subscriptionId) {
            super();
            semSetSubscriptionId(subscriptionId);
        }

        @Override
        public void onCallStateChanged(int callState, String incomingNumber) {
            Log.v(TAG, "onCallStateChanged : " + callState);

            if (!isRunning()) {
                Log.v(TAG, "onCallStateChanged return because not running.");
                return;
            }

            if (mContext == null) {
                Log.v(TAG, "onCallStateChanged return because mContext is null");
                return;
            }

            switch (callState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (!ProviderUtil.isVoiceCallOnGoing(mContext)) {
                        mCurrentCallState = TelephonyManager.CALL_STATE_IDLE;
                        enableRecordButton(true, true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // The warning toast is chosen by the multi-window state and suppressed in
                    // emergency mode.
                    if (isRecording() && !CallState.isVTCallOngoing(mContext)) {
                        if (CallState.isCameraEnabledDuringCall(false) && (mCameraSetting != null)) {
                            if (mCameraSetting.getMultiwindowState()) {
                                Toast.makeText(mContext,
                                        R.string.__cp__recording_call_multiwindow_msg,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (!SemEmergencyManager.isEmergencyMode(mContext)) {
                                    Toast.makeText(mContext,
                                            R.string.__cp__recording_call_rinning_msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    if (CallState.isVTCallOngoing(mContext)) {
                        if (isRecording()) {
                            Log.d(TAG, "Stop Recording by VT calling");
                            mRecordingUI.doStop(true);
                        }
                        if ((mCameraSetting != null) && !mCameraSetting.isLowBatteryStatus()) {
                            Log.e(TAG, "isVTCallOngoing. Camera is busy");
                            showErrorMessage(MSG_TYPE.MESSAGE_CALL);
                            onErrorOccurred(7);
                        }
                    }
                    mCurrentCallState = TelephonyManager.CALL_STATE_RINGING;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mCurrentCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                    enableRecordButton(false, true);
                    if (isRecording()) {
                        Log.d(TAG, "Stop Recording by calling");
                        mRecordingUI.doStop(true);
                    }
                    if (CallState.isVTCallOngoing(mContext)) {
                        Log.e(TAG, "isVTCallStarted. Camera is busy");
                        showErrorMessage(MSG_TYPE.MESSAGE_CALL);
                        onErrorOccurred(7);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, with a weak reference, so pending messages do not keep the fragment implementation
     * alive.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<RclCameraFragmentImpl> mActivity;

        /**
         * Instantiates a new handler.
         */
        private MainHandler(final RclCameraFragmentImpl activity) {
            mActivity = new WeakReference<RclCameraFragmentImpl>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "handleMessage :: msg.what = " + msg.what);
            RclCameraFragmentImpl activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                Log.w(TAG, "handleMessage :: activity is not running, return.");
            } else {
                activity.handleMessage(msg);
                Log.v(TAG, "handleMessage done :: msg.what = " + msg.what);
            }
        }
    }
}
