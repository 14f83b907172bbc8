package com.samsung.android.sdk.rclcamera.impl.sdl.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.sdl.engine.MediaProfile;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.CameraParameterCache;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.RestrictionPolicyUtil;
import com.sec.android.seccamera.SecCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class contains camera and video attributes such as resolution, flash and focus.
 *
 */
public class CameraSetting {

    private final static String TAG = "RCL/2.0.64/" + CameraSetting.class.getSimpleName();

    /** Bundle key for camera id. */
    public static final String BUNDLE_KEY_CAMERA_ID = "bundle_key_camera_id";
    /** Bundle key for camera setting. */
    public static final String BUNDLE_KEY_CAMERA_SETTING = "bundle_key_camera_setting:";

    public static final String BUNDLE_KEY_MAX_VIDEO_SIZE = "bundle_key_max_video_size";

    private static final String KEY_CAMERA_FLASH_SUPPORTED = "camera_flash_supported_key";
    private static final String KEY_CAMERA_RESOLUTION_SUPPORTED = "camera_resolution_supported_key";
    private static final String KEY_CAMERA_FOCUS_SUPPORTED = "camera_focus_supported_key";
    private static final String KEY_VIDEO_RESOLUTION_SUPPORTED = "video_resolution_supported_key";
    /** Value for camera flash auto. */
    public static final String VALUE_FLASH_AUTO = "auto";
    /** Value for camera flash off. */
    public static final String VALUE_FLASH_OFF = "off";
    /** Value for camera flash on. */
    public static final String VALUE_FLASH_ON = "on";
    /** Value for camera flash torch. */
    public static final String VALUE_FLASH_TORCH = "torch";
    /** Camera flash key. */
    public static final String KEY_CAMERA_FLASH = "camera_flash_key";
    /** Video resolution key. */
    public static final String KEY_VIDEO_RESOLUTION = "video_resolution_key";
    /** Camera resolution key. */
    public static final String KEY_CAMERA_RESOLUTION = "camera_resolution_key";
    /** Camera focus key. */
    public static final String KEY_CAMERA_FOCUS = "camera_focus_key";
    /** Value for camera focus auto. */
    public static final String VALUE_FOCUS_AUTO = "auto";
    /** Value for camera continuous picture focus. */
    public static final String VALUE_FOCUS_CONTINUOUS_PICTURE = "continuous-picture";
    /** Value for camera continuous video focus. */
    public static final String VALUE_FOCUS_CONTINUOUS_VIDEO = "continuous-video";
    /** Value for camera fixed focus. */
    public static final String VALUE_FOCUS_FIXED = "fixed";
    /** Value for camera infinity focus. */
    public static final String VALUE_FOCUS_INFINITY = "infinity";

    public static final int DEFAULT_MAX_ZOOM_LEVEL = 30;
    public static final int DEFAULT_MAX_ZOOM_RATIO = 400;
    public static final int DEFAULT_ZOOM_VALUE = 0;

    public static final int FORCED_SHUTTER_SOUND_OFF = 0;
    public static final int FORCED_SHUTTER_SOUND_ON = 1;

    public static final int NOT_REQUESTED = -1;

    /**
     * Listener for camera settings change. When certain camera setting value is
     * changed, onCameraSettingChanged is invoked with the setting key and
     * setting value.
     *
     *
     */
    public interface OnCameraSettingChangedListener {

        /**
         * Invoked when certain camera setting value is changed.
         *
         * @param key setting key
         * @param value setting value
         */
        void onCameraSettingChanged(String key, String value);
    }

    private static final int NOTIFY_CAMERA_SETTING_CHANGE = 1000;

    private final Context mContext;
    private final int mMaxCamera;
    private final Map<Integer, Map<String, String>> mSettings;
    private int[] mFacing;
    final List<OnCameraSettingChangedListener> mListeners = new ArrayList<>();
    private boolean mIsTemperatureHighToUseFlash = false;
    private boolean mIsLowBattery = false;
    private int mZoomValue = 0;
    private int mCameraId = 0;
    private boolean mInitializationFailed = false;

    /**
     * Negative values mean "not requested"; the setters reject negatives, so -1 can only be the
     * initial state.
     */
    private long mMaxVideoFileSize = -1; // -1 until requested
    private int mVideoOutputFormat = -1; // -1 until requested
    private int mVideoEncoder = -1; // -1 until requested
    private int mVideoBitrate = -1; // -1 until requested
    private int mVideoFrameRate = -1; // -1 until requested
    private int mAudioEncoder = -1; // -1 until requested
    private int mAudioBitrate = -1; // -1 until requested
    private int mAudioChannels = -1; // -1 until requested
    private int mAudioSamplingRate = -1; // -1 until requested
    private int mVideoMaxDuration = -1; // -1 until requested
    private boolean mMultiwindowState = false;

    /**
     * Creates camera setting with device information.
     *
     * @param context application context
     */
    public CameraSetting(final Context context) {
        // Index 2 of the stack trace is the caller of this method, so the log names who
        // constructed the setting.
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mContext = context;

        // Acquire camera parameters.
        mMaxCamera = SecCamera.getNumberOfCameras();
        mFacing = new int[mMaxCamera];
        mSettings = new HashMap<>();
        for (int c = 0; c < mMaxCamera; c++) {
            mSettings.put(c, new HashMap<String, String>());
        }

        // Zero cameras leave the map empty; failing here keeps later lookups by camera id from
        // finding no map.
        if (mSettings.isEmpty()) {
            throw new UnsupportedOperationException("Device does not have camera device.");
        }
        // initialize() must run after mFacing and mSettings are sized for every camera, since
        // acquireCameraSettings writes into both by id.
        initialize();
    }
    public int getAudioBitrate() {
        return mAudioBitrate;
    }

    /**
     * Sets audio bitrate
     */
    public void setAudioBitrate(final int bitrate) {
        if (bitrate < 0) {
            throw new IllegalArgumentException("Unsupported audio bitrate:" + bitrate);
        }
        mAudioBitrate = bitrate;
    }

    /**
     * Gets audio channel
     */
    public int getAudioChannels() {
        return mAudioChannels;
    }

    /**
     * Sets audio channels
     */
    public void setAudioChannels(final int channels) {
        // Channel count is not validated.
        mAudioChannels = channels;
    }

    /**
     * Gets audio encoder
     */
    public int getAudioEncoder() {
        return mAudioEncoder;
    }

    /**
     * Sets audio encoder
     */
    public void setAudioEncoder(final int encoder) {
        switch (encoder) {
            case MediaRecorder.AudioEncoder.AMR_NB:
                // fallback
            case MediaRecorder.AudioEncoder.AAC:
                mAudioEncoder = encoder;
                break;

            default:
                throw new IllegalArgumentException("Unsupported audio encoder:" + encoder);
        }
    }

    /**
     * Gets audio sampling rate
     */
    public int getAudioSamplingRate() {
        return mAudioSamplingRate;
    }

    /**
     * Sets audio sampling rate
     */
    public void setAudioSamplingRate(final int rate) {
        mAudioSamplingRate = rate;
    }

    /**
     * Returns current camera id.
     *
     * @return camera id
     */
    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Returns current camera resolution.
     *
     * @return resolution size
     */
    public ProviderUtil.Size getCameraResolution() {
        String currentResolution = mSettings.get(mCameraId).get(KEY_CAMERA_RESOLUTION);
        // The stored value has the form "WIDTHxHEIGHT", e.g. "1920x1080" splits into 1920 and
        // 1080; a value without "x" fails on the second index.
        String[] strArr = TextUtils.split(currentResolution, "x");
        return new ProviderUtil.Size(Integer.valueOf(strArr[0]), Integer.valueOf(strArr[1]));
    }

    /**
     * Changes current camera resolution.
     */
    public void setCameraResolution(final ProviderUtil.Size size) {
        if (getSupportedCameraResolution().contains(size) == false) {
            throw new IllegalArgumentException("Unsupported resolution: " + size.toString());
        }
        // Resolutions are stored as strings in the same "WIDTHxHEIGHT" form the getters parse
        // back.
        mSettings.get(mCameraId).put(KEY_CAMERA_RESOLUTION, size.toString());
    }

    /**
     * Returns current resolution for given facing.
     * Facing is the value reported by SecCamera.CameraInfo.
     */
    public ProviderUtil.Size getCameraResolutionForFacing(final int facing) {
        // Throws IllegalArgumentException when no probed camera has the given facing.
        int id = getCameraIdForFacing(facing);
        String currentResolution = mSettings.get(id).get(KEY_CAMERA_RESOLUTION);
        String[] strArr = TextUtils.split(currentResolution, "x");
        return new ProviderUtil.Size(Integer.valueOf(strArr[0]), Integer.valueOf(strArr[1]));
    }

    /**
     * Returns current facing of configured camera, as reported by SecCamera.CameraInfo.
     *
     * @return facing of configured camera
     */
    public int getFacing() {
        return mFacing[mCameraId];
    }


    /**
     * Returns current camera flash mode.
     *
     * @return current flash mode
     */
    public String getFlash() {
        return mSettings.get(mCameraId).get(KEY_CAMERA_FLASH);
    }

    /**
     * Changes current camera flash mode.
     */
    public void setFlash(final String flash) {
        if (getSupportedFlash().contains(flash) == false) {
            throw new IllegalArgumentException("Unsupported flash mode: " + flash);
        }

        // The previous value is read before the write so that listeners are notified only on a
        // real change.
        String prev = getFlash();
        mSettings.get(mCameraId).put(KEY_CAMERA_FLASH, flash);
        if (prev.equals(flash) == false) {
            // Notification is posted to the handler, so listeners run later on the handler's
            // thread, not inside this call.
            notifyCameraSettingChanged(KEY_CAMERA_FLASH, flash);
        }
    }

    /**
     * Returns current camera focus mode.
     *
     * @return current focus mode
     */
    public String getFocus() {
        return mSettings.get(mCameraId).get(KEY_CAMERA_FOCUS);
    }

    /**
     * Changes focus mode of current camera.
     */
    public void setFocus(final String focus) {
        if (getSupportedFocus().contains(focus) == false) {
            throw new IllegalArgumentException("Unsupported focus mode: " + focus);
        }
        // Unlike flash, a focus change notifies no listeners.
        mSettings.get(mCameraId).put(KEY_CAMERA_FOCUS, focus);
    }

    public int getForcedShutterSound() {
        int result = 0;
        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver != null) {
            // Reads a system setting; the default 0 matches FORCED_SHUTTER_SOUND_OFF when the key
            // is absent.
            result = Settings.System.getInt(contentResolver,
                    "csc_pref_camera_forced_shuttersound_key", 0);
        }
        Log.v(TAG, "getForcedShutterSound: " + result);
        return result;
    }

    /**
     * Gets max video file size
     */
    public long getMaxVideoFileSize() {
        return mMaxVideoFileSize;
    }

    /**
     * Sets max video file size
     */
    public void setMaxVideoFileSize(final long maxFileSizeInBytes) {
        if (maxFileSizeInBytes < 0) {
            throw new IllegalArgumentException("Maximum video file size is invalid: " + maxFileSizeInBytes);
        }
        mMaxVideoFileSize = maxFileSizeInBytes;
    }

    /**
     * Returns supported facing for next camera.
     *
     * @return facing of next camera
     */
    public int getNextCameraFacing() {
        // Wraps around: with 2 cameras, id 1 maps to 0.
        int id = (mCameraId + 1) % ((mMaxCamera > 2) ? 2 : mMaxCamera);
        return mFacing[id];
    }

    /**
     * Returns supported camera resolution from current camera.
     *
     * @return list of supported resolutions
     * @see ProviderUtil.Size
     */
    public List<ProviderUtil.Size> getSupportedCameraResolution() {
        return ProviderUtil.Size.stringToList(mSettings.get(mCameraId).get(
                KEY_CAMERA_RESOLUTION_SUPPORTED));
    }

    /**
     * Returns supported camera resolution for given facing.
     *
     * @param facing facing of the target camera
     * @return list of supported resolutions List.
     */
    public List<ProviderUtil.Size> getSupportedCameraResolution(int facing) {
        int id = getCameraIdForFacing(facing);
        return ProviderUtil.Size.stringToList(mSettings.get(id).get(KEY_CAMERA_RESOLUTION_SUPPORTED));
    }

    /**
     * Returns supported facing by device.
     *
     * @return list of supported facing
     */
    public List<Integer> getSupportedFacing() {
        List<Integer> supportedFacing = new ArrayList<Integer>();

        for (final int f : mFacing) {
            supportedFacing.add(f);
        }
        // The copy is read-only; callers cannot change the facings held here.
        return Collections.unmodifiableList(supportedFacing);
    }

    /**
     * Returns available camera flash mode from current camera.
     *
     * @return list of available flash mode
     */
    public List<String> getSupportedFlash() {
        // Each supported list is stored as a single string and converted back to a list on every
        // call.
        return ProviderUtil.stringToList(mSettings.get(mCameraId)
                .get(KEY_CAMERA_FLASH_SUPPORTED));
    }

    /**
     * Returns available camera focus mode from current camera.
     *
     * @return list of available focus mode
     */
    public List<String> getSupportedFocus() {
        return ProviderUtil.stringToList(mSettings.get(mCameraId)
                .get(KEY_CAMERA_FOCUS_SUPPORTED));
    }

    /**
     * Returns available video resolution for current camera.
     *
     * @return list of supported resolutions
     * @see ProviderUtil.Size
     */
    public List<ProviderUtil.Size> getSupportedVideoResolution() {
        return ProviderUtil.Size.stringToList(
                mSettings.get(mCameraId).get(KEY_VIDEO_RESOLUTION_SUPPORTED));
    }

    /**
     * Returns available video resolution for given facing.
     *
     * @param facing facing of the target camera
     * @return list of supported resolutions List.
     */
    public List<ProviderUtil.Size> getSupportedVideoResolution(int facing) {
        int id = getCameraIdForFacing(facing);
        return ProviderUtil.Size.stringToList(mSettings.get(id).get(KEY_VIDEO_RESOLUTION_SUPPORTED));
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    /**
     * Sets video bitrate of requested bitrate
     */
    public void setVideoBitrate(final int bitrate) {
        if (bitrate < 0) {
            throw new IllegalArgumentException("Unsupported video bitrate:" + bitrate);
        }
        mVideoBitrate = bitrate;
    }

    /**
     * Gets video encoder of requested encoder
     */
    public int getVideoEncoder() {
        return mVideoEncoder;
    }

    /**
     * Sets video encoder of requested encoder.
     */
    public void setVideoEncoder(final int encoder) {
        switch (encoder) {
            // NOT_REQUESTED (-1) is rejected explicitly, so the encoder can be left unset but
            // never reset to -1 through this setter.
            case NOT_REQUESTED:
                // fall through
            default:
                throw new IllegalArgumentException("Unsupported video encoder:" + encoder);

            case MediaRecorder.VideoEncoder.H263:
                // fall through
            case MediaRecorder.VideoEncoder.H264:
                mVideoEncoder = encoder;
                break;
        }
    }

    /**
     * Gets video frame rate of requested frame rate
     */
    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    /**
     * Sets video frame rate.
     */
    public void setVideoFrameRate(final int framerate) {
        if (framerate < 0) {
            throw new IllegalArgumentException("Unsupported video frame rate:" + framerate);
        }
        mVideoFrameRate = framerate;
    }

    /**
     * Returns max video recording time
     */
    public int getVideoMaxDuration() {
        return mVideoMaxDuration;
    }

    /**
     * Sets video maximum duration
     */
    public void setVideoMaxDuration(final int duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Unsupported max Duration : " + duration);
        }
        mVideoMaxDuration = duration;
    }

    /**
     * Gets video output format of requested output format
     */
    public int getVideoOutputFormat() {
        return mVideoOutputFormat;
    }

    /**
     * Sets video output format.
     */
    public void setVideoOutputFormat(final int format) {
        switch (format) {
            case MediaRecorder.OutputFormat.THREE_GPP:
                // fall through
            case MediaRecorder.OutputFormat.MPEG_4:
                mVideoOutputFormat = format;
                break;

            // AMR-only formats are rejected because they carry no video.
            case MediaRecorder.OutputFormat.AMR_WB:
                // fall through
            case MediaRecorder.OutputFormat.AMR_NB:
                // fall through
            default:
                throw new IllegalArgumentException("Unsupported output format:" + format);
        }
    }

    /**
     * Returns current video resolution
     *
     * @return resolution size value with width, height
     */
    public ProviderUtil.Size getVideoResolution() {
        String currentResolution = mSettings.get(mCameraId).get(KEY_VIDEO_RESOLUTION);
        String[] strArr = TextUtils.split(currentResolution, "x");
        return new ProviderUtil.Size(Integer.valueOf(strArr[0]), Integer.valueOf(strArr[1]));
    }

    /**
     * Changes current video resolution.
     */
    public void setVideoResolution(final ProviderUtil.Size size) {
        if (getSupportedVideoResolution().contains(size) == false) {
            throw new IllegalArgumentException("Unsupported resolution: " + size.toString());
        }
        mSettings.get(mCameraId).put(KEY_VIDEO_RESOLUTION, size.toString());
    }

    /**
     * Returns current video zoom level
     *
     * @return current video zoom level
     */
    public int getZoomValue() {
        return mZoomValue;
    }

    /**
     * Sets current video zoom level.
     *
     * @param value new zoom value
     */
    public void setZoomValue(final int value) {
        // Any value is accepted; no range against DEFAULT_MAX_ZOOM_LEVEL is enforced here.
        if (mZoomValue != value) {
            Log.v(TAG, "setZoomValue " + value);
            mZoomValue = value;
        }
    }

    /**
     * Initializes current video zoom level
     */
    public void initZoomValue() {
        mZoomValue = DEFAULT_ZOOM_VALUE;
    }

    /**
     * Checks given flash mode is current mode.
     *
     * @param flashMode flash mode that going to be checked
     * @return true if given flash mode is current flash mode. Otherwise,
     *         false.
     */
    public boolean isCurrentFlashMode(final String flashMode) {
        return flashMode.equals(getFlash());
    }

    /**
     * Checks current camera is front facing camera.
     *
     * @return true if current camera is front facing camera. Otherwise,
     *         false.
     */
    public boolean isFrontCamera() {
        int cameraId = getCameraId();
        // Decided by camera id, not by facing: id 1 counts as front whatever its reported facing.
        if (cameraId == 1) {
            return true;
        }
        return false;
    }

    public boolean isInitialized() {
        return !mInitializationFailed;
    }

    /** The orientation the picture is taken in, in degrees, from the display's rotation. */
    public String getImageOrientationStringValue() {
        return String.valueOf(ProviderUtil.getOrientationFromDisplayRotation(mContext));
    }

    public boolean isLowBatteryStatus() {
        return mIsLowBattery;
    }

    /*
     * Sets low battery status.
     */
    public void setLowBatteryStatus(final boolean lowBattery) {
        mIsLowBattery = lowBattery;
    }

    /**
     * Checks current camera is rear facing camera.
     *
     * @return true if current camera is rear facing camera. Otherwise, false.
     */
    public boolean isRearCamera() {
        int cameraId = getCameraId();
        // Id 0 counts as rear regardless of its reported facing.
        if (cameraId == 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks temperature is high enough to stop using flash
     *
     * @return true if it is not appropriate to use flash, otherwise false.
     */
    public boolean isTemperatureHighToUseFlash() {
        return mIsTemperatureHighToUseFlash;
    }

    /**
     * Sets if temperature state is high enough to prevent from using flash
     */
    public void setTemperatureHighToUseFlash(final boolean isTemperatureHigh) {
        mIsTemperatureHighToUseFlash = isTemperatureHigh;
    }

    /**
     * Extract stored settings from given bundle instance.
     *
     * @param bundle bundle to read settings.
     */
    public void readFromBundle(final Bundle bundle) {
        for (int c = 0; c < mMaxCamera; c++) {
            // Expects a nested bundle for every camera id as written by writeToBundle; a missing
            // one makes b null.
            Bundle b = bundle.getBundle(BUNDLE_KEY_CAMERA_SETTING + c);
            for (final String key : b.keySet()) {
                // Stored keys overwrite the current ones, including the supported lists.
                mSettings.get(c).put(key, b.getString(key));
            }
        }
        // Defaults to 0 and 0 when the keys are absent, matching a bundle with no saved camera or
        // size.
        mCameraId = bundle.getInt(BUNDLE_KEY_CAMERA_ID);
        mMaxVideoFileSize = bundle.getLong(BUNDLE_KEY_MAX_VIDEO_SIZE);
    }

    /**
     * Registers listener for current camera attributes.
     *
     * @param listener camera attribute change listener
     */
    public void registerOnCameraSettingChangedListener(
            final OnCameraSettingChangedListener listener) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // The listener list is guarded by its own lock, shared with the dispatch loop in the
        // handler.
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    /**
     * Sets current camera with facing information.
     *
     * @param facing facing of the camera to use
     */
    public void setCameraFacing(final int facing) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + facing);
        // The first camera with a matching facing wins; later ones with the same facing are never
        // selected.
        for (int id = 0; id < mMaxCamera; id++) {
            Log.e(TAG, "mFacing[" + id + "]: " + mFacing[id]);
            if (mFacing[id] == facing) {
                mCameraId = id;
                Log.d(TAG, "Camera device found.");
                return;
            }
        }
        Log.d(TAG, "No camera device exist with given facing.");
        // On failure the current camera id is left unchanged.
        throw new IllegalArgumentException("No camera device exist with given facing.");
    }

    /**
     * Sets camera resolution of given facing.
     *
     * @param facing facing of the target camera
     */
    public void setCameraResolution(final int facing, final ProviderUtil.Size size) {
        // Looks up the id first so an unknown facing throws before the size check.
        int id = getCameraIdForFacing(facing);

        if (getSupportedCameraResolution(facing).contains(size) == false) {
            throw new IllegalArgumentException("Unsupported resolution: " + size.toString());
        }
        mSettings.get(id).put(KEY_CAMERA_RESOLUTION, size.toString());
    }

    /**
     * Sets next supported camera.
     */
    public void setNextCamera() {
        // Cycles through the cameras initialize() probed.
        mCameraId = (mCameraId + 1) % ((mMaxCamera > 2) ? 2 : mMaxCamera);
    }

    /**
     * Sets video resolution of given facing.
     *
     * @param facing facing of the target camera
     */
    public void setVideoResolution(final int facing, final ProviderUtil.Size size) {
        int id = getCameraIdForFacing(facing);

        if (getSupportedVideoResolution(facing).contains(size) == false) {
            throw new IllegalArgumentException("Unsupported resolution: " + size.toString());
        }
        mSettings.get(id).put(KEY_VIDEO_RESOLUTION, size.toString());
    }

    /**
     * Removes listener which already has been registered.
     *
     * @param listener camera attribute change listener
     */
    public void unregisterOnCameraSettingChangedListener(
            final OnCameraSettingChangedListener listener) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Stores settings to given bundle instance. This is useful when store
     * camera settings to the object which has lifecycle.
     *
     * @param bundle target bundle instance to write settings.
     */
    public void writeToBundle(final Bundle bundle) {
        // Each camera's map is written as its own nested bundle keyed by the prefix plus the id,
        // e.g. "bundle_key_camera_setting:0".
        Bundle[] b = new Bundle[mMaxCamera];
        for (int c = 0; c < mMaxCamera; c++) {
            b[c] = new Bundle();
            for (final String key : mSettings.get(c).keySet()) {
                b[c].putString(key, mSettings.get(c).get(key));
            }
            bundle.putBundle(BUNDLE_KEY_CAMERA_SETTING + c, b[c]);
        }
        bundle.putInt(BUNDLE_KEY_CAMERA_ID, mCameraId);
        // Only the camera id and max file size are saved besides the maps; the audio, video
        // encoder and zoom fields are not.
        bundle.putLong(BUNDLE_KEY_MAX_VIDEO_SIZE, mMaxVideoFileSize);
    }

    /**
     * Fills the supported and current setting keys for one camera id, from the parameter cache,
     * the live camera, or hard-coded values, in that order of preference.
     */
    private void acquireCameraSettings(final int id) {
        Log.d(TAG, "acquireCameraSettings" + " current version: " + Build.DISPLAY);

        List<String> cachedFlashModes = CameraParameterCache.
                getCachedFlashModes(mContext, id);
        List<String> cachedFocusModes = CameraParameterCache.
                getCachedFocusModes(mContext, id);
        List<ProviderUtil.Size> cachedPictureSizes = CameraParameterCache.
                getCachedPictureSizes(mContext, id);
        List<ProviderUtil.Size> cachedVideoSizes = CameraParameterCache.
                getCachedVideoSizes(mContext, id);
        int cachedFacing = CameraParameterCache.getCachedFacing(mContext, id);

        SecCamera.CameraInfo camInfo = new SecCamera.CameraInfo();
        SecCamera.getCameraInfo(id, camInfo);
        // Facing is always read from SecCamera, even when the cache is used, because it is the
        // value the cache is checked against.
        mFacing[id] = camInfo.facing;

        // The cache is trusted only when all four lists exist and the cached facing equals the
        // facing just read from SecCamera; any mismatch forces a fresh query.
        if (cachedFlashModes == null ||
                cachedFocusModes == null ||
                cachedPictureSizes == null ||
                cachedVideoSizes == null ||
                mFacing[id] != cachedFacing) {
            Log.w(TAG, "No cached parameter or out-dated.");
            SecCamera.Parameters params = null;

            // Under a security policy or during a VT call the camera is never opened; the
            // hard-coded fallback below is used and initialization is marked as failed.
            if (ProviderUtil.checkCameraDisabledByDMP(mContext) == true ||
                    ProviderUtil.checkCameraLockedByMDM() == true ||
                    RestrictionPolicyUtil.isCameraRestricted(mContext)) {
                // Case: Camera is disabled by security policy.
                Log.e(TAG, "Unable to acquire camera parameter by security policy.");
                params = null;
            } else if (ProviderUtil.isVTCallOngoing(mContext)) {
                // Case: VT call is ongoing.
                Log.e(TAG, "Unable to acquire camera parameter because VT call is ongoing.");
                params = null;
            } else {
                // Case: Camera is available and VT call is not ongoing.
                try {
                    SecCamera cam = SecCamera.open(id);
                    // Parameters are copied out before release, so the camera device is held only
                    // for the duration of this read.
                    try {
                        params = cam.getParameters();
                    } finally {
                        cam.release();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to acquire camera parameter.", e);
                    params = null;
                }
            }

            if (params != null) {
                cachedFlashModes = params.getSupportedFlashModes();
                // Devices without a flash may report no flash modes; "off" is substituted so the
                // supported list is never empty and setFlash("off") stays valid.
                if (cachedFlashModes == null) {
                    cachedFlashModes = Arrays.asList(VALUE_FLASH_OFF);
                }

                cachedFocusModes = params.getSupportedFocusModes();
                cachedPictureSizes = ProviderUtil.Size.
                        buildListFromCameraSizes(params.getSupportedPictureSizes());
                // When no separate video sizes are reported, preview sizes are used as the
                // candidate video sizes.
                if (params.getSupportedVideoSizes() != null) {
                    cachedVideoSizes = ProviderUtil.Size.
                            buildListFromCameraSizes(params.getSupportedVideoSizes());
                } else {
                    cachedVideoSizes = ProviderUtil.Size.
                            buildListFromCameraSizes(params.getSupportedPreviewSizes());
                }

                Log.w(TAG, "Update parameter cache.");
                // The cache is refreshed only from real parameters; the hard-coded fallback is
                // never written back, so the next run tries the camera again.
                CameraParameterCache.updateFlashModes(mContext, id, cachedFlashModes);
                CameraParameterCache.updateFocusModes(mContext, id, cachedFocusModes);
                CameraParameterCache.updatePictureSizes(mContext, id, cachedPictureSizes);
                CameraParameterCache.updateVideoSizes(mContext, id, cachedVideoSizes);
                CameraParameterCache.updateFacing(mContext, id, mFacing[id]);
            } else {
                // Case: There is no way to acquire camera parameters and no cached parameter exists.
                // In this case, hard-coded values are used.
                cachedFlashModes = Arrays.asList(VALUE_FLASH_OFF);
                cachedFocusModes = Arrays.asList(VALUE_FOCUS_FIXED);
                cachedPictureSizes = Arrays.asList(new ProviderUtil.Size(2560, 1440),
                        new ProviderUtil.Size(2560, 1080),
                        new ProviderUtil.Size(2160, 2160),
                        new ProviderUtil.Size(2048, 1536),
                        new ProviderUtil.Size(2048, 1152),
                        new ProviderUtil.Size(1920, 1080),
                        new ProviderUtil.Size(1280, 960),
                        new ProviderUtil.Size(1280, 720),
                        new ProviderUtil.Size(960, 720),
                        new ProviderUtil.Size(800, 480),
                        new ProviderUtil.Size(720, 720),
                        new ProviderUtil.Size(640, 480));
                cachedVideoSizes = Arrays.asList(new ProviderUtil.Size(1920, 1080),
                        new ProviderUtil.Size(1440, 1440),
                        new ProviderUtil.Size(1440, 1080),
                        new ProviderUtil.Size(1280, 720),
                        new ProviderUtil.Size(960, 720),
                        new ProviderUtil.Size(720, 480),
                        new ProviderUtil.Size(640, 480),
                        new ProviderUtil.Size(352, 288),
                        new ProviderUtil.Size(320, 240),
                        new ProviderUtil.Size(176, 144));

                // The fallback values still fill the setting maps, so getters work, but
                // isInitialized() reports false.
                mInitializationFailed = true;
            }
        }

        mSettings.get(id).put(KEY_CAMERA_FLASH_SUPPORTED,
                ProviderUtil.listToString(cachedFlashModes));
        mSettings.get(id).put(KEY_CAMERA_FOCUS_SUPPORTED,
                ProviderUtil.listToString(cachedFocusModes));
        mSettings.get(id).put(KEY_CAMERA_RESOLUTION_SUPPORTED,
                ProviderUtil.Size.listToString(cachedPictureSizes));

        List<ProviderUtil.Size> supportedVideoSizes = new ArrayList<ProviderUtil.Size>();
        // A size is kept only when some MediaProfile has the same width and height; if two
        // profiles match one size it is added twice, so the list may hold duplicates.
        for (ProviderUtil.Size sz : cachedVideoSizes) {
            for (MediaProfile v : MediaProfile.getProfiles()) {
                if (v.videoWidth == sz.width() && v.videoHeight == sz.height()) {
                    supportedVideoSizes.add(sz);
                }
            }
        }
        mSettings.get(id).put(KEY_VIDEO_RESOLUTION_SUPPORTED,
                ProviderUtil.Size.listToString(supportedVideoSizes));

        // Initial focus preference: continuous-picture, auto, fixed, then infinity.
        String initialFocusMode = VALUE_FOCUS_FIXED;
        // The checks run in order, so a camera listing both continuous-picture and auto starts in
        // continuous-picture; a list with none of the four keeps "fixed".
        if (cachedFocusModes.contains(VALUE_FOCUS_CONTINUOUS_PICTURE)) {
            initialFocusMode = VALUE_FOCUS_CONTINUOUS_PICTURE;
        } else if (cachedFocusModes.contains(VALUE_FOCUS_AUTO)) {
            initialFocusMode = VALUE_FOCUS_AUTO;
        } else if (cachedFocusModes.contains(VALUE_FOCUS_FIXED)) {
            initialFocusMode = VALUE_FOCUS_FIXED;
        } else if (cachedFocusModes.contains(VALUE_FOCUS_INFINITY)) {
            initialFocusMode = VALUE_FOCUS_INFINITY;
        }

        // Default values for the current setting keys.
        mSettings.get(id).put(KEY_CAMERA_FOCUS, initialFocusMode);
        mSettings.get(id).put(KEY_CAMERA_FLASH, VALUE_FLASH_OFF);
        // The first picture size becomes the default, so the order of the cached or hard-coded
        // list decides the initial resolution, e.g. 2560x1440 in the fallback list.
        mSettings.get(id).put(KEY_CAMERA_RESOLUTION, cachedPictureSizes.get(0).toString());
        // Throws if no cached video size matches any MediaProfile width and height; the supported
        // video list is then empty and has no first entry.
        mSettings.get(id).put(KEY_VIDEO_RESOLUTION, supportedVideoSizes.get(0).toString());
    }

    private int getCameraIdForFacing(int facing) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + facing);
        for (int id = 0; id < mMaxCamera; id++) {
            Log.e(TAG, "mFacing[" + id + "]: " + mFacing[id]);
            if (mFacing[id] == facing) {
                Log.d(TAG, "Camera device found.");
                return id;
            }
        }
        Log.e(TAG, "Unable to find camera id for given facing.");
        throw new IllegalArgumentException("Given facing device does not exist.");
    }

    private void initialize() {
        // Only the first two cameras are probed (at most 2 even when SecCamera reports more);
        // higher ids keep empty setting maps, so reading their current resolution or flash would
        // find no entry, and facings for them stay at the array default of 0.
        for (int c = 0; c < ((mMaxCamera > 2) ? 2 : mMaxCamera); c++) {
            acquireCameraSettings(c);
        }
    }

    // Delivers the changed setting to listeners through the notification handler.
    private void notifyCameraSettingChanged(final String key, final String value) {
        // The key and value travel as a two-element array that handleMessage unpacks by position.
        mNotificationHandler.sendMessage(mNotificationHandler.obtainMessage(
                NOTIFY_CAMERA_SETTING_CHANGE, 0, 0, new String[] {
                        key, value
                }
                ));
    }

    /**
     * A handler to guarantee that the system invokes listeners
     * within the same thread with the CameraSetting instance.
     */
    private Handler mNotificationHandler = new Handler() {
        // A Handler built without a Looper binds to the creating thread's Looper, so that thread
        // must have one.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTIFY_CAMERA_SETTING_CHANGE) {
                final String[] strArr = (String[]) msg.obj;
                synchronized (mListeners) {
                    // Listeners are called while holding the list lock, so a listener that
                    // registers or unregisters from another thread will wait until dispatch ends.
                    for (final OnCameraSettingChangedListener l : new ArrayList<>(mListeners)) {
                        l.onCameraSettingChanged(strArr[0], strArr[1]);
                    }
                }
            }
        }
    };

    public boolean getMultiwindowState() {
        return mMultiwindowState;
    }

    public void setMultiwindowState(final boolean multiwindowState) {
        mMultiwindowState = multiwindowState;
    }

}
