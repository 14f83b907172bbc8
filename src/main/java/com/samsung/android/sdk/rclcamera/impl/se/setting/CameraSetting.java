package com.samsung.android.sdk.rclcamera.impl.se.setting;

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

import com.samsung.android.camera.core.SemCamera;
import com.samsung.android.sdk.rclcamera.impl.se.engine.MediaProfile;
import com.samsung.android.sdk.rclcamera.impl.se.util.CameraParameterCache;
import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil$Size;
import com.samsung.android.sdk.rclcamera.impl.se.util.RestrictionPolicyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds various camera setting and provides interface to store and retrieve such information.
 * <p></p>
 * An applications can register {@link OnCameraSettingChangedListener} to be notified for significant
 * camera setting change.
 */
public class CameraSetting {
    /**
     * Defines auto camera focus mode.
     */
    public static final String VALUE_FOCUS_AUTO = "auto";
    /**
     * Defines continuous picture camera focus mode.
     */
    public static final String VALUE_FOCUS_CONTINUOUS_PICTURE = "continuous-picture";
    /**
     * Defines continuous video camera focus mode.
     */
    public static final String VALUE_FOCUS_CONTINUOUS_VIDEO = "continuous-video";
    /**
     * Defines fixed camera focus mode.
     */
    public static final String VALUE_FOCUS_FIXED = "fixed";
    /**
     * Defines infinity camera focus mode.
     */
    public static final String VALUE_FOCUS_INFINITY = "infinity";
    /**
     * Defines flash off mode.
     */
    public static final String VALUE_FLASH_OFF = "off";
    /**
     * Defines flash on mode.
     */
    public static final String VALUE_FLASH_ON = "on";
    /**
     * Defines auto flash mode.
     */
    public static final String VALUE_FLASH_AUTO = "auto";
    /**
     * Defines torch mode.
     */
    public static final String VALUE_FLASH_TORCH = "torch";
    /**
     * Defines identification key for the camera flash.
     */
    public static final String KEY_CAMERA_FLASH = "camera_flash_key";
    /**
     * Defines identification key for the camera focus.
     */
    public static final String KEY_CAMERA_FOCUS = "camera_focus_key";
    /**
     * Defines identification key for the captured picture resolution.
     */
    public static final String KEY_CAMERA_RESOLUTION = "camera_resolution_key";
    /**
     * Defines identification key for the record video resolution.
     */
    public static final String KEY_VIDEO_RESOLUTION = "video_resolution_key";
    /**
     * Defines default digital zoom value.
     */
    public static final int DEFAULT_ZOOM_VALUE = 0;
    /**
     * Defines default maximum zoom ratio.
     */
    public static final int DEFAULT_MAX_ZOOM_RATIO = 400;
    /**
     * Defines default maximum zoom level.
     */
    public static final int DEFAULT_MAX_ZOOM_LEVEL = 30;
    /**
     * Defines the not requested value.
     */
    public static final int NOT_REQUESTED = -1;
    /**
     * Defines forced shutter sound OFF.
     */
    public static final int FORCED_SHUTTER_SOUND_OFF = 0;
    /**
     * Defines forced shutter sound ON.
     */
    public static final int FORCED_SHUTTER_SOUND_ON = 1;
    private static final String TAG = "RCL/2.0.64/" + CameraSetting.class.getSimpleName();
    public static final String BUNDLE_KEY_CAMERA_SETTING = "bundle_key_camera_setting:";
    public static final String BUNDLE_KEY_CAMERA_ID = "bundle_key_camera_id";
    public static final String BUNDLE_KEY_MAX_VIDEO_SIZE = "bundle_key_max_video_size";
    private static final String KEY_CAMERA_FLASH_SUPPORTED = "camera_flash_supported_key";
    private static final String KEY_CAMERA_RESOLUTION_SUPPORTED = "camera_resolution_supported_key";
    private static final String KEY_CAMERA_FOCUS_SUPPORTED = "camera_focus_supported_key";
    private static final String KEY_VIDEO_RESOLUTION_SUPPORTED = "video_resolution_supported_key";
    private static final int NOTIFY_CAMERA_SETTING_CHANGE = 1000;
    final List<OnCameraSettingChangedListener> mListeners = new ArrayList<>();
    private final Map<Integer, Map<String, String>> mSettings;
    private final Context mContext;

    private boolean mIsTemperatureHighToUseFlash = false;
    private boolean mIsLowBattery = false;
    private int mZoomValue = 0;
    private int mMaxCamera = 0;
    private int mCameraId = 0;
    private int[] mFacing;
    private boolean mInitializationFailed = false;
    private long mMaxVideoFileSize = -1;

    private int mVideoOutputFormat = -1;
    private int mVideoEncoder = -1;
    private int mVideoBitrate = -1;
    private int mVideoFrameRate = -1;
    private int mAudioEncoder = -1;
    private int mAudioBitrate = -1;
    private int mAudioChannels = -1;
    private int mAudioSamplingRate = -1;
    private int mVideoMaxDuration = -1;

    private boolean mMultiwindowState = false;
    private boolean mDexwindowState = false;

    /**
     * Listener callbacks run on the thread whose Looper this Handler was bound to when the object
     * was created, not on the thread that changed the setting. Construction therefore needs a
     * thread with a Looper.
     */
    private Handler mNotificationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTIFY_CAMERA_SETTING_CHANGE) {
                // The message payload is always the two-element array {key, value} built by
                // notifyCameraSettingChanged.
                String[] arg = (String[]) msg.obj;
                // This lock is shared with register and unregister. Callbacks run over a copy of
                // the list, so a listener may register or unregister itself from inside the
                // callback.
                List<OnCameraSettingChangedListener> listeners;
                synchronized (mListeners) {
                    listeners = new ArrayList<>(mListeners);
                }
                for (Iterator<OnCameraSettingChangedListener> iterator = listeners.iterator();
                     iterator.hasNext(); ) {
                    OnCameraSettingChangedListener listener = iterator.next();
                    listener.onCameraSettingChanged(arg[0], arg[1]);
                }
            }
        }
    };

    public CameraSetting(Context context) {
        super();
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mContext = context;
        mMaxCamera = SemCamera.getNumberOfCameras();
        // Basic camera logic only allows two cameras.
        if (mMaxCamera > 2) {
            mMaxCamera = 2;
        }

        mFacing = new int[mMaxCamera];

        mSettings = new HashMap<>();
        for (int cameraId = 0; cameraId < mMaxCamera; cameraId++) {
            mSettings.put(cameraId, new HashMap<String, String>());
        }

        // With zero cameras no maps are created. Construction fails here rather than leaving every
        // per-camera lookup to throw later.
        if (mSettings.isEmpty()) {
            throw new UnsupportedOperationException("Device does not have camera device.");
        }
        // initialize must run after mFacing and mSettings are built, because acquireCameraSettings
        // writes into both for each id.
        initialize();
    }

    public int getAudioBitrate() {
        return mAudioBitrate;
    }

    public void setAudioBitrate(int bitrate) {
        // Zero is accepted. -1 stays the "not set" marker, which is reachable only through the
        // initial value.
        if (bitrate < 0) {
            throw new IllegalArgumentException("Unsupported audio bitrate:" + bitrate);
        }
        mAudioBitrate = bitrate;
    }

    public int getAudioChannels() {
        return mAudioChannels;
    }

    public void setAudioChannels(int channels) {
        // Unlike the other audio setters, this one does no validation, so any value, including a
        // negative one, is stored.
        mAudioChannels = channels;
    }

    public int getAudioEncoder() {
        return mAudioEncoder;
    }

    public void setAudioEncoder(int encoder) {
        // Only AMR_NB and AAC are accepted. Any other encoder throws and leaves the previous value
        // unchanged.
        switch (encoder) {
            case MediaRecorder.AudioEncoder.AMR_NB:
            case MediaRecorder.AudioEncoder.AAC:
                mAudioEncoder = encoder;
                return;
            default:
                throw new IllegalArgumentException("Unsupported audio encoder:" + encoder);
        }
    }

    public int getAudioSamplingRate() {
        return mAudioSamplingRate;
    }

    public void setAudioSamplingRate(int samplingRate) {
        mAudioSamplingRate = samplingRate;
    }

    /**
     * Gets current camera id.
     *
     * @return the current camera id.
     */
    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Gets picture resolution of the current camera id.
     *
     * @return the picture resolution of the current camera id.
     */
    public ProviderUtil$Size getCameraResolution() {
        String value = mSettings.get(mCameraId).get(KEY_CAMERA_RESOLUTION);
        // Resolutions are stored as "WIDTHxHEIGHT" strings, for example "1920x1080", which splits
        // into 1920 and 1080. setCameraResolution stores size.toString(), so this parsing assumes
        // toString produces that form.
        String[] values = TextUtils.split(value, "x");
        return new ProviderUtil$Size(Integer.valueOf(values[0]), Integer.valueOf(values[1]));
    }

    /**
     * Sets specific picture resolution for the current camera id.
     *
     * @param size picture resolution for the current camera id.
     * @throws IllegalArgumentException When given resolution is not supported.
     */
    public void setCameraResolution(ProviderUtil$Size size) {
        if (!getSupportedCameraResolution().contains(size)) {
            throw new IllegalArgumentException("Unsupported resolution: " + size.toString());
        }
        mSettings.get(mCameraId).put(KEY_CAMERA_RESOLUTION, size.toString());
    }

    /**
     * Gets picture resolution of specified camera facing.
     *
     * @param cameraFacing the camera facing
     * @return the picture resolution of specified camera facing.
     */
    public ProviderUtil$Size getCameraResolutionForFacing(int cameraFacing) {
        int cameraId = getCameraIdForFacing(cameraFacing);

        String value = mSettings.get(cameraId).get(KEY_CAMERA_RESOLUTION);
        String[] values = TextUtils.split(value, "x");
        return new ProviderUtil$Size(Integer.valueOf(values[0]), Integer.valueOf(values[1]));
    }

    /**
     * Gets current camera facing.
     *
     * @return current camera facing
     */
    public int getFacing() {
        return mFacing[mCameraId];
    }

    /**
     * Gets current flash mode of the current camera id.
     *
     * @return the current flash mode.
     */
    public String getFlash() {
        return mSettings.get(mCameraId).get(KEY_CAMERA_FLASH);
    }

    /**
     * Sets specific flash mode for the current camera id.
     *
     * @param flash flash mode
     * @throws IllegalArgumentException If given flash mode is not supported in current camera.
     */
    public void setFlash(String flash) {
        if (!getSupportedFlash().contains(flash)) {
            throw new IllegalArgumentException("Unsupported flash mode: " + flash);
        }

        // getFlash() is never null after construction, because acquireCameraSettings always stores
        // a flash value.
        String originalFlash = getFlash();
        mSettings.get(mCameraId).put(KEY_CAMERA_FLASH, flash);
        // A notification is sent only when the mode actually changes. Setting the same mode again
        // stays silent. Focus and resolution changes never notify.
        if (!originalFlash.equals(flash)) {
            notifyCameraSettingChanged(KEY_CAMERA_FLASH, flash);
        }
    }

    /**
     * Gets current focus mode of the current camera id.
     *
     * @return the current focus mode.
     */
    public String getFocus() {
        return mSettings.get(mCameraId).get(KEY_CAMERA_FOCUS);
    }

    /**
     * Sets specific focus mode for the current camera id.
     *
     * @param focus focus mode
     * @throws IllegalArgumentException If given focus mode is not supported in current camera.
     */
    public void setFocus(String focus) {
        if (!getSupportedFocus().contains(focus)) {
            throw new IllegalArgumentException("Unsupported focus mode: " + focus);
        }

        mSettings.get(mCameraId).put(KEY_CAMERA_FOCUS, focus);
    }

    /**
     * Gets forced shutter sound status.
     *
     * @return forced camera shutter sound status.
     */
    public int getForcedShutterSound() {
        ContentResolver contentResolver = mContext.getContentResolver();

        int ret = FORCED_SHUTTER_SOUND_OFF;

        if (contentResolver != null) {
            // When the setting is absent, the system default, FORCED_SHUTTER_SOUND_OFF, is
            // returned. The value is read on every call and is not cached.
            ret = Settings.System.getInt(contentResolver,
                    "csc_pref_camera_forced_shuttersound_key",
                    FORCED_SHUTTER_SOUND_OFF);
        }

        Log.v(TAG, "getForcedShutterSound: " + ret);

        return ret;
    }

    /**
     * Gets maximum video file size.
     *
     * @return maximum video file size in bytes.
     */
    public long getMaxVideoFileSize() {
        return mMaxVideoFileSize;
    }

    /**
     * Sets maximum video file size.
     *
     * @param fileSize maximum video file size in bytes.
     */
    public void setMaxVideoFileSize(long fileSize) {
        // Zero is accepted here. The -1 default is the only way to hold a negative value, and once
        // set it cannot be restored through this method.
        if (fileSize < 0) {
            throw new IllegalArgumentException("Maximum video file size is invalid: " + fileSize);
        }
        mMaxVideoFileSize = fileSize;
    }

    /**
     * Gets camera facing for next camera id in sequence.
     *
     * @return camera facing for next camera id in sequence.
     */
    public int getNextCameraFacing() {
        // The id wraps modulo the camera count. With two cameras and mCameraId 1, the next id is
        // (1 + 1) % 2 = 0. With one camera it is always 0.
        return mFacing[(mCameraId + 1) % mMaxCamera];
    }

    /**
     * Gets supported picture resolution of the current camera id.
     *
     * @return the supported picture resolution of the current camera id.
     */
    public List<ProviderUtil$Size> getSupportedCameraResolution() {
        return ProviderUtil$Size.stringToList(mSettings.get(mCameraId).get(KEY_CAMERA_RESOLUTION_SUPPORTED));
    }

    /**
     * Gets supported picture resolution of specified camera facing.
     *
     * @return the supported picture resolution of specified camera facing.
     */
    public List<ProviderUtil$Size> getSupportedCameraResolution(int cameraFacing) {
        int cameraId = getCameraIdForFacing(cameraFacing);
        return ProviderUtil$Size.stringToList(mSettings.get(cameraId).get(KEY_CAMERA_RESOLUTION_SUPPORTED));
    }

    /**
     * Gets list of supported facing values.
     * <p></p>
     *
     * @return list of supported facing values.
     */
    public List<Integer> getSupportedFacing() {
        List<Integer> facingList = new ArrayList<>();
        for (int facing : mFacing) {
            facingList.add(facing);
        }

        return Collections.unmodifiableList(facingList);
    }

    /**
     * Gets list of supported flash modes of the current camera id.
     *
     * @return list of supported flash modes.
     */
    public List<String> getSupportedFlash() {
        return ProviderUtil.stringToList(mSettings.get(mCameraId).get(KEY_CAMERA_FLASH_SUPPORTED));
    }

    /**
     * Gets list of supported focus modes.
     * <p></p>
     *
     * @return list of supported focus modes.
     */
    public List<String> getSupportedFocus() {
        return ProviderUtil.stringToList(mSettings.get(mCameraId).get(KEY_CAMERA_FOCUS_SUPPORTED));
    }

    /**
     * Gets supported video recording resolution of the current camera id.
     *
     * @return the supported video recording resolution of the current camera id.
     */
    public List<ProviderUtil$Size> getSupportedVideoResolution() {
        return ProviderUtil$Size.stringToList(mSettings.get(mCameraId).get(KEY_VIDEO_RESOLUTION_SUPPORTED));
    }

    /**
     * Gets supported video recording resolution of the specified camera facing.
     *
     * @param cameraFacing the camera facing
     * @return the supported video recording resolution of the specified camera facing.
     */
    public List<ProviderUtil$Size> getSupportedVideoResolution(int cameraFacing) {
        int cameraId = getCameraIdForFacing(cameraFacing);
        return ProviderUtil$Size.stringToList(mSettings.get(cameraId).get(KEY_VIDEO_RESOLUTION_SUPPORTED));
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    public void setVideoBitrate(int bitrate) {
        if (bitrate < 0) {
            throw new IllegalArgumentException("Unsupported video bitrate:" + bitrate);
        }
        mVideoBitrate = bitrate;
    }

    public int getVideoEncoder() {
        return mVideoEncoder;
    }

    public void setVideoEncoder(int encoder) {
        // Only H263 and H264 are accepted. Any other encoder throws and leaves the previous value
        // unchanged.
        switch (encoder) {
            case MediaRecorder.VideoEncoder.H263:
            case MediaRecorder.VideoEncoder.H264:
                mVideoEncoder = encoder;
                return;
            default:
                throw new IllegalArgumentException("Unsupported video encoder:" + encoder);
        }
    }

    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    public void setVideoFrameRate(int frameRate) {
        if (frameRate < 0) {
            throw new IllegalArgumentException("Unsupported video frame rate:" + frameRate);
        }
        mVideoFrameRate = frameRate;
    }

    public int getVideoMaxDuration() {
        return mVideoMaxDuration;
    }

    public void setVideoMaxDuration(int millSec) {
        if (millSec < 0) {
            throw new IllegalArgumentException("Unsupported max Duration : " + millSec);
        }
        mVideoMaxDuration = millSec;
    }

    public int getVideoOutputFormat() {
        return mVideoOutputFormat;
    }

    public void setVideoOutputFormat(int format) {
        // Only THREE_GPP and MPEG_4 are accepted. Any other format throws and leaves the previous
        // value unchanged.
        switch (format) {
            case MediaRecorder.OutputFormat.THREE_GPP:
            case MediaRecorder.OutputFormat.MPEG_4:
                mVideoOutputFormat = format;
                return;
            default:
                throw new IllegalArgumentException("Unsupported output format:" + format);
        }
    }

    /**
     * Gets video recording resolution of the current camera id.
     *
     * @return video recording resolution of the current camera id.
     */
    public ProviderUtil$Size getVideoResolution() {
        String value = mSettings.get(mCameraId).get(KEY_VIDEO_RESOLUTION);
        String[] values = TextUtils.split(value, "x");
        return new ProviderUtil$Size(Integer.valueOf(values[0]), Integer.valueOf(values[1]));
    }

    /**
     * Sets specific video recording resolution for the current camera id.
     *
     * @param size video recording resolution for the current camera id.
     * @throws IllegalArgumentException When given resolution is not supported.
     */
    public void setVideoResolution(ProviderUtil$Size size) {
        if (!getSupportedVideoResolution().contains(size)) {
            throw new IllegalArgumentException("Unsupported resolution: " + size.toString());
        }
        mSettings.get(mCameraId).put(KEY_VIDEO_RESOLUTION, size.toString());
    }

    /**
     * Gets zoom value of digital zoom.
     *
     * @return zoom value of digital zoom.
     */
    public int getZoomValue() {
        return mZoomValue;
    }

    /**
     * Sets zoom value of digital zoom.
     *
     * @param value zoom value of digital zoom.
     */
    public void setZoomValue(int value) {
        // The log is written only when the value changes. No range check is made against any
        // maximum zoom.
        if (mZoomValue != value) {
            Log.v(TAG, "setZoomValue " + value);
            mZoomValue = value;
        }
    }

    /**
     * Initializes zoom value of digital zoom.
     */
    public void initZoomValue() {
        mZoomValue = DEFAULT_ZOOM_VALUE;
    }

    /**
     * Returns whether the given flash mode is a current flash mode setting.
     *
     * @param flashMode flash mode to compare
     * @return true if the given flash mode is a current flash mode setting, otherwise false.
     */
    public boolean isCurrentFlashMode(String flashMode) {
        return flashMode.equals(getFlash());
    }

    /**
     * Returns whether current camera is front facing.
     * <p></p>
     *
     * @return true if current camera is front facing, otherwise false.
     */
    public boolean isFrontCamera() {
        return getCameraId() == 1;
    }

    /**
     * Returns initialization status.
     * <p></p>
     *
     * @return true if initialization succeeded, otherwise false.
     */
    public boolean isInitialized() {
        return !mInitializationFailed;
    }

    /**
     * Returns low battery status.
     *
     * @return returns true if the device has low battery.
     */
    public boolean isLowBatteryStatus() {
        return mIsLowBattery;
    }

    /**
     * Sets the status of low battery.
     *
     * @param isLow whether the device has low battery.
     */
    public void setLowBatteryStatus(boolean isLow) {
        mIsLowBattery = isLow;
    }

    /**
     * Returns whether current camera is rear facing.
     * <p></p>
     *
     * @return true if current camera is rear facing, otherwise false.
     */
    public boolean isRearCamera() {
        return getCameraId() == 0;
    }

    /**
     * Returns the temperature status to use flash.
     *
     * @return returns true if the temperature is too high to use flash.
     */
    public boolean isTemperatureHighToUseFlash() {
        return mIsTemperatureHighToUseFlash;
    }

    /**
     * Sets the temperature status to use flash.
     *
     * @param isHigh whether the temperature is too high to use flash.
     */
    public void setTemperatureHighToUseFlash(boolean isHigh) {
        mIsTemperatureHighToUseFlash = isHigh;
    }

    /**
     * Reads current state from given bundle.
     *
     * @param inState bundle containing the state.
     */
    public void readFromBundle(Bundle inState) {
        // Every id from 0 to mMaxCamera - 1 must have a bundle entry, or getBundle returns null
        // and keySet throws. Bundles written by writeToBundle on a device with the same camera
        // count meet this rule.
        for (int cameraId = 0; cameraId < mMaxCamera; cameraId++) {
            Bundle cameraSettings = inState.getBundle(BUNDLE_KEY_CAMERA_SETTING + cameraId);
            for (String key : cameraSettings.keySet()) {
                // Restored values overwrite or add keys, including the supported lists, so the
                // restored state replaces the freshly acquired one. Keys missing from the bundle
                // keep their acquired values.
                mSettings.get(cameraId).put(key, cameraSettings.getString(key));
            }
        }
        // A missing key yields 0 for the camera id and 0 for the maximum file size, not the -1
        // default.
        mCameraId = inState.getInt(BUNDLE_KEY_CAMERA_ID);
        mMaxVideoFileSize = inState.getLong(BUNDLE_KEY_MAX_VIDEO_SIZE);
    }

    /**
     * Registers new {@link OnCameraSettingChangedListener}.
     *
     * @param listener new listener to be registered.
     */
    public void registerOnCameraSettingChangedListener(OnCameraSettingChangedListener listener) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    /**
     * Sets specific camera facing. If device does not have corresponding camera id,
     * an exception is thrown.
     *
     * @param facing camera facing to be set.
     */
    public void setCameraFacing(int facing) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + facing);
        for (int cameraId = 0; cameraId < mMaxCamera; cameraId++) {
            Log.e(TAG, "mFacing[" + cameraId + "]: " + mFacing[cameraId]);
            if (mFacing[cameraId] == facing) {
                // The first id with a matching facing wins. If two cameras report the same facing,
                // the second can never be selected through this method.
                mCameraId = cameraId;
                Log.d(TAG, "Camera device found.");
                return;
            }
        }

        Log.d(TAG, "No camera device exist with given facing.");
        throw new IllegalArgumentException("No camera device exist with given facing.");
    }

    /**
     * Sets specific picture resolution for the specified camera facing.
     *
     * @param cameraFacing specified camera facing
     * @param resolution   picture resolution for the specified camera facing.
     * @throws IllegalArgumentException When given resolution is not supported.
     */
    public void setCameraResolution(int cameraFacing, ProviderUtil$Size resolution) {
        int cameraId = getCameraIdForFacing(cameraFacing);
        // The check runs against the list for that facing, not for the current camera, so
        // resolutions for the other camera can be set without switching to it.
        if (!getSupportedCameraResolution(cameraFacing).contains(resolution)) {
            throw new IllegalArgumentException("Unsupported resolution: " + resolution.toString());
        }
        mSettings.get(cameraId).put(KEY_CAMERA_RESOLUTION, resolution.toString());
    }

    /**
     * Sets camera id to the next camera id in sequence.
     */
    public void setNextCamera() {
        // This uses the same wrap-around as getNextCameraFacing. With a single camera the id stays
        // 0.
        mCameraId = (mCameraId + 1) % mMaxCamera;
    }

    /**
     * Sets specific video recording resolution for the specified camera facing.
     *
     * @param cameraFacing specified camera facing
     * @param resolution   video recording resolution for the specified camera facing.
     * @throws IllegalArgumentException When given resolution is not supported.
     */
    public void setVideoResolution(int cameraFacing, ProviderUtil$Size resolution) {
        int cameraId = getCameraIdForFacing(cameraFacing);
        if (!getSupportedVideoResolution(cameraFacing).contains(resolution)) {
            throw new IllegalArgumentException("Unsupported resolution: " + resolution.toString());
        }
        mSettings.get(cameraId).put(KEY_VIDEO_RESOLUTION, resolution.toString());
    }

    public void unregisterOnCameraSettingChangedListener(OnCameraSettingChangedListener listener) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Writes current state into given bundle.
     *
     * @param outState bundle to contain the state information.
     */
    public void writeToBundle(Bundle outState) {
        // Each camera's map is saved as its own bundle under the key prefix plus the id, for
        // example "bundle_key_camera_setting:1". readFromBundle reads it back the same way.
        Bundle[] cameraSettings = new Bundle[mMaxCamera];
        for (int cameraId = 0; cameraId < mMaxCamera; cameraId++) {
            cameraSettings[cameraId] = new Bundle();
            for (String key : mSettings.get(cameraId).keySet()) {
                cameraSettings[cameraId].putString(key, mSettings.get(cameraId).get(key));
            }
            outState.putBundle(BUNDLE_KEY_CAMERA_SETTING + cameraId, cameraSettings[cameraId]);
        }
        outState.putInt(BUNDLE_KEY_CAMERA_ID, mCameraId);
        outState.putLong(BUNDLE_KEY_MAX_VIDEO_SIZE, mMaxVideoFileSize);
    }

    private void acquireCameraSettings(int cameraId) {
        Log.d(TAG, "acquireCameraSettings current version: " + Build.DISPLAY);

        List<String> supportedFlash = CameraParameterCache.getCachedFlashModes(mContext, cameraId);
        List<String> supportedFocus = CameraParameterCache.getCachedFocusModes(mContext, cameraId);
        List<ProviderUtil$Size> supportedPicture = CameraParameterCache.getCachedPictureSizes(mContext, cameraId);
        List<ProviderUtil$Size> supportedVideo = CameraParameterCache.getCachedVideoSizes(mContext, cameraId);
        int facing = CameraParameterCache.getCachedFacing(mContext, cameraId);

        SemCamera.CameraInfo info = new SemCamera.CameraInfo();
        SemCamera.getCameraInfo(cameraId, info);
        // The live facing is always written to mFacing, even when cached parameters are used. The
        // facing lookups and the cache staleness check both depend on it.
        mFacing[cameraId] = info.facing;

        // no cached parameters or cached facing is out-dated
        if (supportedFlash == null || supportedFocus == null || supportedPicture == null ||
                supportedVideo == null || mFacing[cameraId] != facing) {
            SemCamera.Parameters parameters = null;

            Log.w(TAG, "No cached parameter or out-dated.");
            // Under a security policy or during a video call the camera is never opened. The code
            // drops to the hard-coded fallback lists and marks initialization as failed.
            if (ProviderUtil.checkCameraDisabledByDMP(mContext) || ProviderUtil.checkCameraLockedByMDM()
                    || RestrictionPolicyUtil.isCameraRestricted(mContext)) {
                Log.e(TAG, "Unable to acquire camera parameter by security policy.");
            } else if (ProviderUtil.isVTCallOngoing(mContext)) {
                Log.e(TAG, "Unable to acquire camera parameter because VT call is ongoing.");
            } else {
                try {
                    // The camera is opened only long enough to read its parameters. If
                    // getParameters throws, the catch discards the result, and the camera is
                    // still released.
                    SemCamera camera = SemCamera.open(cameraId);
                    try {
                        parameters = camera.getParameters();
                    } finally {
                        camera.release();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to acquire camera parameter.", e);
                    parameters = null;
                }
            }

            if (parameters != null) {
                supportedFlash = parameters.getSupportedFlashModes();
                // A null flash list from the camera is replaced with only "off". This keeps
                // setFlash and getSupportedFlash working on devices without a flash.
                if (supportedFlash == null) {
                    supportedFlash = Arrays.asList(VALUE_FLASH_OFF);
                }
                supportedFocus = parameters.getSupportedFocusModes();
                supportedPicture = ProviderUtil$Size.buildListFromCameraSizes(parameters.getSupportedPictureSizes());
                // When the camera reports no separate video sizes, preview sizes are used as the
                // candidate video sizes.
                if (parameters.getSupportedVideoSizes() != null) {
                    supportedVideo = ProviderUtil$Size.buildListFromCameraSizes(parameters.getSupportedVideoSizes());
                } else {
                    supportedVideo = ProviderUtil$Size.buildListFromCameraSizes(parameters.getSupportedPreviewSizes());
                }

                Log.w(TAG, "Update parameter cache.");
                // The cache is refreshed only after a successful read, so fallback values are
                // never written to it. A later construction will retry the camera.
                CameraParameterCache.updateFlashModes(mContext, cameraId, supportedFlash);
                CameraParameterCache.updateFocusModes(mContext, cameraId, supportedFocus);
                CameraParameterCache.updatePictureSizes(mContext, cameraId, supportedPicture);
                CameraParameterCache.updateVideoSizes(mContext, cameraId, supportedVideo);
                CameraParameterCache.updateFacing(mContext, cameraId, mFacing[cameraId]);
            } else {
                supportedFlash = Arrays.asList(VALUE_FLASH_OFF);
                supportedFocus = Arrays.asList(VALUE_FOCUS_FIXED);
                supportedPicture = Arrays.asList(new ProviderUtil$Size(2560, 1440),
                        new ProviderUtil$Size(2560, 1080),
                        new ProviderUtil$Size(2160, 2160),
                        new ProviderUtil$Size(2048, 1536),
                        new ProviderUtil$Size(2048, 1152),
                        new ProviderUtil$Size(1920, 1080),
                        new ProviderUtil$Size(1280,  960),
                        new ProviderUtil$Size(1280,  720),
                        new ProviderUtil$Size( 960,  720),
                        new ProviderUtil$Size( 800,  480),
                        new ProviderUtil$Size( 720,  720),
                        new ProviderUtil$Size( 640,  480));
                supportedVideo = Arrays.asList(new ProviderUtil$Size(1920, 1080),
                        new ProviderUtil$Size(1440, 1440),
                        new ProviderUtil$Size(1440, 1080),
                        new ProviderUtil$Size(1280,  720),
                        new ProviderUtil$Size( 960,  720),
                        new ProviderUtil$Size( 720,  480),
                        new ProviderUtil$Size( 640,  480),
                        new ProviderUtil$Size( 352,  288),
                        new ProviderUtil$Size( 320,  240),
                        new ProviderUtil$Size( 176,  144));

                // The fallback values let the object stay usable, but isInitialized() returns
                // false from here on. A failure on any one camera marks the whole object as
                // failed.
                mInitializationFailed = true;
            }
        }

        mSettings.get(cameraId).put(KEY_CAMERA_FLASH_SUPPORTED, ProviderUtil.listToString(supportedFlash));
        mSettings.get(cameraId).put(KEY_CAMERA_FOCUS_SUPPORTED, ProviderUtil.listToString(supportedFocus));
        mSettings.get(cameraId).put(KEY_CAMERA_RESOLUTION_SUPPORTED, ProviderUtil$Size.listToString(supportedPicture));

        List<ProviderUtil$Size> videoResolutions = new ArrayList<>();
        List<MediaProfile> profiles = MediaProfile.getProfiles();
        // The outer loop keeps the camera's size order, so the first camera size that matches a
        // profile becomes the default video resolution. A size matching several profiles is added
        // once per match, so the stored list can hold duplicates.
        for (ProviderUtil$Size sz : supportedVideo) {
            for (MediaProfile mp : profiles) {
                if (mp.videoWidth == sz.width() && mp.videoHeight == sz.height()) {
                    videoResolutions.add(sz);
                }
            }
        }
        mSettings.get(cameraId).put(KEY_VIDEO_RESOLUTION_SUPPORTED, ProviderUtil$Size.listToString(videoResolutions));

        // Focus preference order is continuous-picture, then auto, then fixed, then infinity. If
        // none of these is supported, "fixed" is stored even though the camera did not list it.
        String focusMode = VALUE_FOCUS_FIXED;
        if (supportedFocus.contains(VALUE_FOCUS_CONTINUOUS_PICTURE)) {
            focusMode = VALUE_FOCUS_CONTINUOUS_PICTURE;
        } else if (supportedFocus.contains(VALUE_FOCUS_AUTO)) {
            focusMode = VALUE_FOCUS_AUTO;
        } else if (supportedFocus.contains(VALUE_FOCUS_FIXED)) {
            focusMode = VALUE_FOCUS_FIXED;
        } else if (supportedFocus.contains(VALUE_FOCUS_INFINITY)) {
            focusMode = VALUE_FOCUS_INFINITY;
        } else {
            focusMode = VALUE_FOCUS_FIXED;
        }
        mSettings.get(cameraId).put(KEY_CAMERA_FOCUS, focusMode);
        // Every camera starts with flash off, whatever was set before. This resets the flash
        // setting on each construction unless readFromBundle overwrites it later.
        mSettings.get(cameraId).put(KEY_CAMERA_FLASH, VALUE_FLASH_OFF);

        // supportedPicture.get(0) is the default picture size. The list order decides the default,
        // so reordering the fallback list changes which size a fresh camera uses. An empty list
        // from the camera or the cache throws IndexOutOfBoundsException here.
        mSettings.get(cameraId).put(KEY_CAMERA_RESOLUTION, supportedPicture.get(0).toString());
        // videoResolutions holds only the supported sizes that match a MediaProfile. If no
        // supported size matches any profile, this list is empty and get(0) throws, which aborts
        // the constructor.
        mSettings.get(cameraId).put(KEY_VIDEO_RESOLUTION, videoResolutions.get(0).toString());
    }

    /**
     * This uses the same first-match rule as setCameraFacing, but does not change mCameraId. An
     * unknown facing throws IllegalArgumentException.
     */
    private int getCameraIdForFacing(int facing) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + facing);
        for (int cameraId = 0; cameraId < mMaxCamera; cameraId++) {
            Log.e(TAG, "mFacing[" + cameraId + "]: " + mFacing[cameraId]);
            if (mFacing[cameraId] == facing) {
                Log.d(TAG, "Camera device found.");
                return cameraId;
            }
        }

        Log.e(TAG, "Unable to find camera id for given facing.");
        throw new IllegalArgumentException("Given facing device does not exist.");
    }

    private void initialize() {
        for (int cameraId = 0; cameraId < mMaxCamera; cameraId++) {
            acquireCameraSettings(cameraId);
        }
    }

    private void notifyCameraSettingChanged(String name, String value) {
        mNotificationHandler.sendMessage(mNotificationHandler.obtainMessage(NOTIFY_CAMERA_SETTING_CHANGE,
                0, 0, new String[]{name, value}));
    }

    /**
     * Returns whether multi window mode is enabled.
     *
     * @return returns true if multi window mode is enabled.
     */
    public boolean getMultiwindowState() {
        return mMultiwindowState;
    }

    /**
     * Sets specific multi window state.
     *
     * @param on set multi window mode enabled or not.
     */
    public void setMultiwindowState(boolean on) {
        mMultiwindowState = on;
    }

    /**
     * Returns whether dex window mode is enabled.
     *
     * @return returns true if dex window mode is enabled.
     */
    public boolean getDexwindowState() {
        return mDexwindowState;
    }

    /**
     * Sets specific dex window state.
     *
     * @param on set dex window mode enabled or not.
     */
    public void setDexwindowState(boolean on) {
        mDexwindowState = on;
    }

    /**
     * Listens to the significant camera setting change event.
     */
    public interface OnCameraSettingChangedListener {
        /**
         * Called when camera setting is changed.
         *
         * @param key camera setting type key
         * @param value changed camera setting value
         */
        void onCameraSettingChanged(String key, String value);
    }
}
