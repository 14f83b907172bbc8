/*
 * Presents one facade over a replaceable per-mode settings object, with a per-key override layer,
 * local recording parameters and listener dispatch. Getters for overridable keys first check the
 * key's entry in mSettingKeyMap and return its override when it is not -1; otherwise they forward
 * to mCurrentCameraSettings. Setters write to that object and mirror the value into the key's
 * entry. Change notifications reach NotificationHandler on the main looper and are queued in
 * mSettingNotifyValues. The queue is delivered to all-change listeners and then per-key listeners
 * only when the engine's request queue is empty, or later from onEmpty, so setEngine must run
 * before anything is delivered.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase.Key;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CameraResolution;
import com.samsung.android.sdk.rclcamera.impl.core2.util.ProviderUtil;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraSetting implements CameraSettings, Engine.RequestQueueEmptyListener {

    private static final String TAG = "RCL/" + "2.1.53/" + CameraSetting.class.getSimpleName();
    public static final int DEFAULT_MAX_ZOOM_LEVEL = 30;
    public static final int DEFAULT_MAX_ZOOM_RATIO = 400;
    /**
     * Starting value of mZoomValue.
     */
    public static final int DEFAULT_ZOOM_VALUE = 0;

    static public final String KEY_VIDEO_RESOLUTION = "video_resolution_key";

    public static final String KEY_CAMERA_FLASH = "camera_flash_key";
    /**
     * getFlashString and setFlashString map these strings to the integer flash modes: off is 0,
     * auto is 1, on is 2 and torch is 3.
     */
    public static final String VALUE_FLASH_AUTO = "auto";
    public static final String VALUE_FLASH_ON = "on";
    public static final String VALUE_FLASH_OFF = "off";
    public static final String VALUE_FLASH_TORCH = "torch";
    public static final String KEY_CAMERA_FOCUS = "camera_focus_key";
    /**
     * These five strings form the list that getSupportedFocus returns.
     */
    public static final String VALUE_FOCUS_CONTINUOUS_VIDEO = "continuous-video";
    public static final String VALUE_FOCUS_CONTINUOUS_PICTURE = "continuous-picture";
    public static final String VALUE_FOCUS_FIXED = "fixed";
    public static final String VALUE_FOCUS_AUTO = "auto";
    public static final String VALUE_FOCUS_INFINITY = "infinity";
    public static final String KEY_CAMERA_RESOLUTION = "camera_resolution_key";
    private static final String KEY_CAMERA_FOCUS_SUPPORTED = "camera_focus_supported_key";
    private static final String KEY_VIDEO_RESOLUTION_SUPPORTED = "video_resolution_supported_key";
    private static final String KEY_CAMERA_FLASH_SUPPORTED = "camera_flash_supported_key";
    private static final String KEY_CAMERA_RESOLUTION_SUPPORTED = "camera_resolution_supported_key";

    static public final String BUNDLE_KEY_CAMERA_SETTING = "bundle_key_camera_setting:";
    static public final String BUNDLE_KEY_CAMERA_ID = "bundle_key_camera_id";
    static public final String BUNDLE_KEY_MAX_VIDEO_SIZE = "bundle_key_max_video_size";
    public static final int NOT_REQUESTED = -1;

    /**
     * Possible results of getForcedShutterSound, which reads a system setting and returns 0 when
     * the setting is absent.
     */
    static public final int FORCED_SHUTTER_SOUND_OFF = 0;
    static public final int FORCED_SHUTTER_SOUND_ON = 1;

    /**
     * setShootingMode only notifies listeners when this value changes or the call is forced.
     */
    private int mShootingMode = 0;
    /**
     * Set by setShootingMode: when entering mode 1 it holds the mode being left, and for any other
     * target mode it holds 0.
     */
    private int mPreviousShootingModeForRecording = 0;
    /**
     * -1 means nothing has been recorded yet, so getPreviousShootingModeForSwitchCamera falls back
     * to a default mode.
     */
    private int mPreviousShootingModeForSwitchCamera = -1;

    private CameraContext mCameraContext;

    /**
     * Target of every delegating getter and setter. It is null after clear, and also null when
     * setSettingMode loads an id other than 0.
     */
    private AbstractCameraSettings mCurrentCameraSettings = null;
    private int mCurrentCameraSettingsId = 0;

    /**
     * Null until setEngine runs, so the settings object built in the constructor receives a null
     * engine.
     */
    private Engine mEngine;

    private Context mContext;



    /********************/
    /* Listeners */

    private Map<Key, SettingValue> mSettingKeyMap = new HashMap<>();
    /**
     * Per-key record. mValue mirrors the last value set through this class, and mOverridden wins
     * over the stored value in the getters while it is not -1. mSaved is a value for restoreValue
     * to put back, with -1 meaning nothing is saved. One instance exists for every Key from
     * construction on.
     */
    public class SettingValue {
        Key mKey;
        int mValue;
        int mOverridden, mSaved;
        boolean mIsDim;
        private SettingValue(Key key, int value) {
            mKey = key;
            mValue = value;
            mOverridden = -1;
            mSaved = -1;
            mIsDim = false;
        }
        /**
         * Does not deliver directly; it goes through the main-looper handler and the queue, so
         * listeners see the value only once the engine is idle.
         */
        void notifyValue(int value) {
            notifyCameraSettingChanged(mKey, value);
        }
        /**
         * Puts back a saved value only if one was saved, then clears the saved slot, the override
         * and the dim flag. After that the getters read the inner settings object again.
         */
        void restoreValue() {
            if(mSaved != -1) {
                mValue = mSaved;
                mSaved = -1;
            }
            mOverridden = -1;
            mIsDim = false;
        }
    }

    /**
     * Receives every key change. Each listener collection is guarded by synchronizing on the
     * collection itself.
     */
    private final List<CameraSettingChangedListener> mListenersForAllChanges = new ArrayList<>();
    /**
     * Per-key listener lists. A list is created the first time a listener registers for its key,
     * so keys with no registrations have no entry.
     */
    private final Map<Key, ArrayList<CameraSettingChangedListener>> mListenersForSpecifiedChanges = new EnumMap<>(Key.class);
    private final List<ShootingModeChangedListener> mListenersForShootingModeChanges = new ArrayList<>();

    /**
     * String-based listeners, served only by mNotificationHandler. resetListeners does not clear
     * them.
     */
    private final List<OnCameraSettingChangedListener> mListeners = new ArrayList<OnCameraSettingChangedListener>();

    /**
     * Message code understood by mNotificationHandler; the core notification path uses code 10
     * instead.
     */
    private static final int NOTIFY_CAMERA_SETTING_CHANGE = 1000;

    /**********************/
    /* Notification */

    private CopyOnWriteArrayList<SettingNotifyValue> mSettingNotifyValues = new CopyOnWriteArrayList<>();
    /**
     * Both handleNotification and handleNotifications hold this lock, so queueing, delivering and
     * clearing the queue never interleave between them.
     */
    private final Object mSettingNotifyValuesLock = new Object();
    /**
     * Immutable key and value pair that waits in the queue until listeners can be told.
     */
    private static class SettingNotifyValue {
        final Key mKey;
        final int mValue;
        private SettingNotifyValue(Key key, int value) {
            mKey = key;
            mValue = value;
        }
    }
    public interface OnCameraSettingChangedListener {
         void onCameraSettingChanged(String key, String value);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * object. A message must carry a two-element String array of key and value in obj, and the
     * handler delivers it while holding the mListeners lock.
     */
    private Handler mNotificationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_CAMERA_SETTING_CHANGE: {
                    String[] args = (String[]) msg.obj;

                    synchronized (mListeners) {
                        for (OnCameraSettingChangedListener listener : mListeners) {
                                listener.onCameraSettingChanged(args[0], args[1]);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Static and weakly referenced, so pending messages do not keep a discarded CameraSetting
     * reachable. It always runs on the main looper, whatever thread sent the message.
     */
    private static class NotificationHandler extends Handler {
        private final WeakReference<CameraSetting> mSettings;

        NotificationHandler(CameraSetting settings) {
            super(Looper.getMainLooper());
            mSettings = new WeakReference<>(settings);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraSetting settings = mSettings.get();
            // The owner was garbage-collected, so the message is dropped.
            if (settings == null) {
                return;
            }

            switch (msg.what) {
                // Code 10 carries the Key ordinal in arg1 and the value in arg2, as
                // notifyCameraSettingChanged packs them. Key.values() indexed by the ordinal turns
                // arg1 back into the Key.
                case 10: {
                    Log.e(TAG, "handleMessage msg : " + msg);
                    settings.handleNotification(Key.values()[msg.arg1], msg.arg2);
                    break;
                }
            }
        }
    }
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor passes it to loadCameraSettings.
     */
    private NotificationHandler mNotificationHandlerCore2 = new NotificationHandler(this);

    public CameraSetting(CameraContext cameraContext) {
        Log.d(TAG, "CameraSetting");
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mCameraContext = cameraContext;
        mContext = mCameraContext.getContext();

        mShootingMode = 0;
        // mCurrentCameraSettingsId is 0 here, so a settings object is always built. It gets a null
        // engine because setEngine has not run yet.
        mCurrentCameraSettings = loadCameraSettings(mCurrentCameraSettingsId, mNotificationHandlerCore2);
        // Seeds one SettingValue per Key. Each getter called during seeding finds no entry for its
        // own key yet, so it reads the inner settings object directly. Keys with no case in
        // getSettingValue start with mValue -1.
        for (Key key : Key.values()) {
            mSettingKeyMap.put(key, new SettingValue(key, getSettingValue(key)));
        }
    }

    /**
     * Dispose the current CameraSettings instance
     */
    public void clear() {
        // mEngine is dereferenced below, so clear expects setEngine to have run. Afterwards the
        // delegating methods have no settings object to forward to.
        mCurrentCameraSettings.clear();
        mCurrentCameraSettings = null;

        mEngine.unregisterRequestQueueEmptyListener(this);
    }

    @Override
    public int getAudioBitrate() {
        return mAudioBitrate;
    }

    /**
     * Negative rates are rejected; zero is accepted.
     */
    public void setAudioBitrate(int bitRate) {
        if (bitRate < 0)
            throw new IllegalArgumentException("Unsupported audio bitrate:" + bitRate);

        mAudioBitrate = bitRate;
    }

    @Override
    public int getAudioChannels() {
        return mAudioChannels;
    }

    public void setAudioChannels(int channels) {
        mAudioChannels = channels;
    }

    @Override
    public int getAudioEncoder() {
        return mAudioEncoder;
    }

    public void setAudioEncoder(int audioEncoder) {
        // Only encoder values 1 and 3 are stored; every other value throws and leaves the previous
        // value in place.
        switch (audioEncoder) {
            case 1:
            case 3:
                mAudioEncoder = audioEncoder;
                break;
            default:
                throw new IllegalArgumentException("Unsupported audio encoder:" + audioEncoder);
        }
    }

    @Override
    public int getAudioSamplingRate() {
        return mAudioSamplingRate;
    }

    public void setAudioSamplingRate(int samplingRate) {
        mAudioSamplingRate = samplingRate;
    }

    /**
     * Camcorder resolutions skip the override check that the camera resolutions use.
     */
    @Override
    public int getBackCamcorderResolution() {
        return mCurrentCameraSettings.getBackCamcorderResolution();
    }

    @Override
    public void setBackCamcorderResolution(int pictureSize) {
        mCurrentCameraSettings.setBackCamcorderResolution(pictureSize);
        // mSettingKeyMap holds an entry for every Key from construction on, so get never returns
        // null here.
        mSettingKeyMap.get(Key.BACK_CAMCORDER_RESOLUTION).mValue = pictureSize;
    }

    @Override
    public int getBackCameraResolution() {
        // A key's override, when set to anything other than -1, takes precedence over the stored
        // resolution.
        if(getOverriddenSettingValue(Key.BACK_CAMERA_RESOLUTION) != -1)
            return getOverriddenSettingValue(Key.BACK_CAMERA_RESOLUTION);
        else
            return mCurrentCameraSettings.getBackCameraResolution();
    }

    @Override
    public void setBackCameraResolution(int backCameraResolution) {
        mCurrentCameraSettings.setBackCameraResolution(backCameraResolution);
        mSettingKeyMap.get(Key.BACK_CAMERA_RESOLUTION).mValue = backCameraResolution;
    }

    @Override
    public int getBackFlash() {
        if(getOverriddenSettingValue(Key.BACK_FLASH) != -1)
            return getOverriddenSettingValue(Key.BACK_FLASH);
        else
            return mCurrentCameraSettings.getBackFlash();
    }

    @Override
    public void setBackFlash(int backFlash) {
        mCurrentCameraSettings.setBackFlash(backFlash);
        mSettingKeyMap.get(Key.BACK_FLASH).mValue = backFlash;
    }

    @Override
    public int getCallStatus() {
        return mCurrentCameraSettings.getCallStatus();
    }

    @Override
    public void setCallStatus(int callStatus) {
        mCurrentCameraSettings.setCallStatus(callStatus);
    }

    /**
     * Facing 1 selects the back value and any other facing selects the front value. For example,
     * facing 0 returns getFrontCamcorderResolution.
     */
    @Override
    public int getCamcorderResolution() {
        int cameraId = getCameraFacing();
        if (cameraId == 1) {
            return getBackCamcorderResolution();
        } else {
            return getFrontCamcorderResolution();
        }
    }

    @Override
    public int getCameraFacing() {
        return mCurrentCameraSettings.getCameraFacing();
    }

    @Override
    public int getCameraId() {
        return mCurrentCameraSettings.getCameraId();
    }

    @Override
    public void setCameraId(int id) {
        mCurrentCameraSettings.setCameraId(id);
    }

    @Override
    public int getCameraResolution() {
        int cameraId = mCurrentCameraSettings.getCameraFacing();
        if (cameraId == 1) {
            return getBackCameraResolution();
        } else {
            return getFrontCameraResolution();
        }
    }

    @Override
    public int getDefaultShootingMode(int cameraId) {
        if (cameraId == 0) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getDefaultValue(Key key) {
        return mCurrentCameraSettings.getDefaultValue(key);
    }

    private boolean mDexwindowState = false;

    public boolean getDexwindowState() {
        return mDexwindowState;
    }

    public void setDexwindowState(boolean state) {

        mDexwindowState = state;
    }

    @Override
    public int getExposureMetering() {
        if(getOverriddenSettingValue(Key.MANUAL_SETTING) == 1)
            return mCurrentCameraSettings.getExposureMetering();
        else
            return getDefaultValue(Key.EXPOSURE_METERING);
    }

    @Override
    public void setExposureMetering(int exposureMetering) {
        if(getOverriddenSettingValue(Key.MANUAL_SETTING) == 1) {
            mCurrentCameraSettings.setExposureMetering(exposureMetering);
            mSettingKeyMap.get(Key.EXPOSURE_METERING).mValue = exposureMetering;
        }
    }

    @Override
    public int getFlash() {
        int cameraId = mCurrentCameraSettings.getCameraFacing();
        if (cameraId == 1) {
            return getBackFlash();
        } else {
            return getFrontFlash();
        }
    }

    @Override
    public void setFlash(int flash) {
        Log.d(TAG, "setFlash flash value : " + flash);

        int camera = mCurrentCameraSettings.getCameraFacing();
        if (camera == 1) {
            setBackFlash(flash);
        } else {
            setFrontFlash(flash);
        }
    }

    public String getFlashString() {
        // Stays empty for any flash value outside 0 to 3.
        String value = "";
        int flash = getFlash();

        switch (flash) {
            case 0:
                value = VALUE_FLASH_OFF;
                break;
            case 1:
                value = VALUE_FLASH_AUTO;
                break;
            case 2:
                value = VALUE_FLASH_ON;
                break;
            case 3:
                value = VALUE_FLASH_TORCH;
                break;
            default:
                Log.v(TAG,"getFlashString invalid flash value : "+flash);
                break;
        }

        return value;
    }

    /**
     * A known string is applied before the support check. For example, "torch" becomes 3,
     * setFlash(3) runs, and 3 is in the supported list, so the method returns. An unknown string
     * leaves flash at -1, so setFlash is skipped, and the check then throws because -1 is not in
     * the list.
     */
    public void setFlashString(String value) {
        int flash = -1;

        Log.d(TAG, "setFlashString value : " + value);

        switch(value) {
            case VALUE_FLASH_OFF:
                flash = 0;
                break;
            case VALUE_FLASH_AUTO:
                flash = 1;
                break;
            case VALUE_FLASH_ON:
                flash = 2;
                break;
            case VALUE_FLASH_TORCH:
                flash = 3;
                break;
            default:
                Log.v(TAG,"setFlashString invalid flash value : "+value);
                break;
        }

        if (flash != -1) {
            setFlash(flash);
        }

        if (getSupportedFlash().contains(flash))
            return;
        else
            throw new IllegalArgumentException("Unsupported flash mode: " + flash);
    }

    @Override
    public int getFocusMode() {
        if(getOverriddenSettingValue(Key.FOCUS_MODE) != -1)
            return getOverriddenSettingValue(Key.FOCUS_MODE);
        else
            return mCurrentCameraSettings.getFocusMode();
    }

    @Override
    public void setFocusMode(int mode) {
        mCurrentCameraSettings.setFocusMode(mode);
        resetOverriddenFocusMode();
        mSettingKeyMap.get(Key.FOCUS_MODE).mValue = mode;
    }

    public int getForcedShutterSound() {
        // Stays 0 when the content resolver is null or the system setting is absent.
        int status = 0;
        ContentResolver cr = mContext.getContentResolver();
        if (cr != null) {
            status = Settings.System.getInt(cr, "csc_pref_camera_forced_shuttersound_key", 0);
        }
        Log.v(TAG,"getForcedShutterSound: "+status);
        return status;
    }

    @Override
    public int getFrontCamcorderResolution() {
        return mCurrentCameraSettings.getFrontCamcorderResolution();
    }

    @Override
    public void setFrontCamcorderResolution(int pictureSize) {
        mCurrentCameraSettings.setFrontCamcorderResolution(pictureSize);
        mSettingKeyMap.get(Key.FRONT_CAMCORDER_RESOLUTION).mValue = pictureSize;
    }

    @Override
    public int getFrontCameraResolution() {
        if(getOverriddenSettingValue(Key.FRONT_CAMERA_RESOLUTION) != -1)
            return getOverriddenSettingValue(Key.FRONT_CAMERA_RESOLUTION);
        else
            return mCurrentCameraSettings.getFrontCameraResolution();
    }

    @Override
    public void setFrontCameraResolution(int frontCameraResolution) {
        mCurrentCameraSettings.setFrontCameraResolution(frontCameraResolution);
        mSettingKeyMap.get(Key.FRONT_CAMERA_RESOLUTION).mValue = frontCameraResolution;
    }

    @Override
    public int getFrontFlash() {
        return mCurrentCameraSettings.getFrontFlash();
    }

    @Override
    public void setFrontFlash(int flash) {
        mCurrentCameraSettings.setFrontFlash(flash);
        mSettingKeyMap.get(Key.FRONT_FLASH).mValue = flash;
    }

    @Override
    public long getMaxVideoFileSize() {
        return mMaxVideoFileSize;
    }

    @Override
    public void setMaxVideoFileSize(long maxVideoFileSize) {
        // Zero is accepted. The -1 that the field starts with cannot be set again through this
        // method.
        if ((maxVideoFileSize < 0)) {
            throw new IllegalArgumentException("Maximum video file size is invalid: " + maxVideoFileSize);
        }
        mMaxVideoFileSize = maxVideoFileSize;
    }

    @Override
    public int getMultiWindowMode() {
        return mCurrentCameraSettings.getMultiWindowMode();
    }

    @Override
    public void setMultiWindowMode(int mode) {
        mCurrentCameraSettings.setMultiWindowMode(mode);
    }

    private boolean mMultiwindowState = false;

    public boolean getMultiwindowState() {
        return mMultiwindowState;
    }

    public void setMultiwindowState(boolean state) {

        mMultiwindowState = state;
    }

    @Override
    public int getPictureFormat() {
        if(getOverriddenSettingValue(Key.MANUAL_SETTING) == 1)
            return mCurrentCameraSettings.getPictureFormat();
        else
            return getDefaultValue(Key.PICTURE_FORMAT);
    }

    @Override
    public void setPictureFormat(int pictureFormat) {
        if(getOverriddenSettingValue(Key.MANUAL_SETTING) == 1) {
            mCurrentCameraSettings.setPictureFormat(pictureFormat);
            mSettingKeyMap.get(Key.PICTURE_FORMAT).mValue = pictureFormat;
        }
    }
    @Override
    public int getPreviousShootingModeForRecording() {
        return mPreviousShootingModeForRecording;
    }

    @Override
    public int getPreviousShootingModeForSwitchCamera() {
        if (!Util.isKNOXMode() && mPreviousShootingModeForSwitchCamera != -1) {
            return mPreviousShootingModeForSwitchCamera;
        } else {
            int cameraId = getCameraFacing();
            if (cameraId == 1) {
                return getDefaultShootingMode(0);
            } else {
                return getDefaultShootingMode(1);
            }
        }
    }

    @Override
    public Size getResolutionSizeByCameraResolution() {
        return CameraResolution.getResolutionSize(getCameraResolution());
    }

    @Override
    public int getSaveAsFlipped() {
        if(getOverriddenSettingValue(Key.SAVE_AS_FLIPPED) != -1)
            return getOverriddenSettingValue(Key.SAVE_AS_FLIPPED);
        else
            return mCurrentCameraSettings.getSaveAsFlipped();
    }

    @Override
    public void setSaveAsFlipped(int saveAsFlipped) {
        mCurrentCameraSettings.setSaveAsFlipped(saveAsFlipped);
        mSettingKeyMap.get(Key.SAVE_AS_FLIPPED).mValue = saveAsFlipped;
    }

    private int mFlip = 0;


    @Override
    public int getSelfFlip() {
        return mFlip;
    }

    @Override
    public void setSelfFlip(int flip) {

        mFlip = flip;
    }

    @Override
    public int getSelfieSkinTone() {
        if(getOverriddenSettingValue(Key.SELFIE_SKIN_TONE_LEVEL) != -1)
            return getOverriddenSettingValue(Key.SELFIE_SKIN_TONE_LEVEL);
        else
            return mCurrentCameraSettings.getSelfieSkinTone();
    }

    @Override
    public void setSelfieSkinTone(int skinTone) {
        mCurrentCameraSettings.setSelfieSkinTone(skinTone);
        mSettingKeyMap.get(Key.SELFIE_SKIN_TONE_LEVEL).mValue = skinTone;
    }

    @Override
    public int getSettingMode() {
        return mCurrentCameraSettingsId;
    }

    @Override
    public void setSettingMode(int setting) {
        Log.v(TAG, "setSettingMode " + setting);
        if (mCurrentCameraSettingsId != setting) {
            mCurrentCameraSettings.clear();

            mCurrentCameraSettings = null;

            resetListeners();

            mCurrentCameraSettingsId = setting;
            mCurrentCameraSettings = loadCameraSettings(setting, mNotificationHandlerCore2);
        }
    }

    @Override
    public int getSettingValue(Key key) {
        int retValue = -1;
        switch (key) {

            case CAMERA_ID:
                retValue = getCameraId();
                break;
            case CALL_STATUS:
                retValue = getCallStatus();
                break;
            case ZOOM_VALUE:
                retValue = getZoomValue();
                break;
            case CAMERA_FACING:
                retValue = getCameraFacing();
                break;
            case FOCUS_MODE:
                retValue = getFocusMode();
                break;
            case PICTURE_FORMAT:
                retValue = getPictureFormat();
                break;
            case SHUTTER_SOUND:
                retValue = getShutterSound();
                break;
            case BACK_CAMERA_RESOLUTION:
                retValue = getBackCameraResolution();
                break;
            case BACK_CAMCORDER_RESOLUTION:
                retValue = getBackCamcorderResolution();
                break;
            case FRONT_CAMERA_RESOLUTION:
                retValue = getFrontCameraResolution();
                break;
            case FRONT_CAMCORDER_RESOLUTION:
                retValue = getFrontCamcorderResolution();
                break;
            case BACK_FLASH:
                retValue = getBackFlash();
                break;
            case FRONT_FLASH:
                retValue = getFrontFlash();
                break;
            case MULTI_WINDOW_MODE:
                retValue = getMultiWindowMode();
                break;
        }

        return retValue;
    }

    @Override
    public int getShutterSound() {
        if(getOverriddenSettingValue(Key.SHUTTER_SOUND) != -1)
            return getOverriddenSettingValue(Key.SHUTTER_SOUND);
        else
            return mCurrentCameraSettings.getShutterSound();
    }

    @Override
    public void setShutterSound(int shutterSound) {
        mCurrentCameraSettings.setShutterSound(shutterSound);
        mSettingKeyMap.get(Key.SHUTTER_SOUND).mValue = shutterSound;
    }

    @Override
    public int getStorage() {
        if(getOverriddenSettingValue(Key.STORAGE) != -1)
            return getOverriddenSettingValue(Key.STORAGE);
        else
            return mCurrentCameraSettings.getStorage();
    }

    @Override
    public void setStorage(int storage) {
        mCurrentCameraSettings.setStorage(storage);
        mSettingKeyMap.get(Key.STORAGE).mValue = storage;
    }

    public List<ProviderUtil.Size> getSupportedCameraResolution(int cameraId) {

        String supportedPictureList = "";
        int[] pictureIdList;

        if (cameraId == 1) {
            pictureIdList = CameraResolution.getBackPictureIdList();
        } else if (cameraId == 0) {
            pictureIdList = CameraResolution.getFrontPictureSizeIdList();
        } else {
            pictureIdList = null;
        }

        for (int i = 0; i < pictureIdList.length; i++) {
            if (i != 0) {
                supportedPictureList += ",";
            }
            supportedPictureList += CameraResolution.getResolutionString(pictureIdList[i]);
        }

        Log.d(TAG, "getSupportedCameraResolution facing supportedPictureList : " + cameraId + " " + supportedPictureList);

        List<ProviderUtil.Size> supportedPictureSizeList = ProviderUtil.Size.stringToList(supportedPictureList.replaceAll("x", ","));

        return supportedPictureSizeList;
    }

    public List<Integer> getSupportedFacing() {
        // Returns [1, 0] wrapped as unmodifiable, so callers cannot add to it.
        List<Integer> facingList = new ArrayList<>();
        facingList.add(1);
        facingList.add(0);

        return Collections.unmodifiableList(facingList);
    }

    public List<Integer> getSupportedFlash() {
        // Returns a new modifiable list of 0 to 3 on each call; setFlashString uses it as its
        // acceptance check.
        List<Integer> flashModes = new ArrayList<>();
        flashModes.add(0);
        flashModes.add(1);
        flashModes.add(2);
        flashModes.add(3);

        return flashModes;
    }

    @Override
    public List<String> getSupportedFocus() {
        List<String> focusModes = new ArrayList<>();
        focusModes.add(VALUE_FOCUS_FIXED);
        focusModes.add(VALUE_FOCUS_INFINITY);
        focusModes.add(VALUE_FOCUS_CONTINUOUS_PICTURE);
        focusModes.add(VALUE_FOCUS_AUTO);
        focusModes.add(VALUE_FOCUS_CONTINUOUS_VIDEO);


        return focusModes;
    }

    public List<ProviderUtil.Size> getSupportedVideoResolution(int cameraId) {

        String supportedVideoList = "";
        int[] videoIdList;

        if (cameraId == 1) {
            videoIdList = CameraResolution.getBackVideoIdList();
        } else if (cameraId == 0) {
            videoIdList = CameraResolution.getFrontVideoSizeIdList();
        } else {
            videoIdList = null;
        }

        for (int i = 0; i < videoIdList.length; i++) {
            if (i != 0) {
                supportedVideoList += ",";
            }
            supportedVideoList += CameraResolution.getResolutionString(videoIdList[i]);
        }

        Log.d(TAG, "getSupportedCameraResolution supportedVideoList : " + supportedVideoList);

        List<ProviderUtil.Size> supportedPictureSizeList = ProviderUtil.Size.stringToList(supportedVideoList.replaceAll("x", ","));

        return supportedPictureSizeList;
    }

    @Override
    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    public void setVideoBitrate(int bitRate) {

        if (bitRate < 0)
            throw new IllegalArgumentException("Unsupported video bitrate:" + bitRate);

        mVideoBitrate = bitRate;
    }

    @Override
    public int getVideoEncoder() {
        return mVideoEncoder;
    }

    public void setVideoEncoder(int videoEncoder) {
        // Only encoder values 1 and 2 are stored; every other value throws.
        switch (videoEncoder) {
            case 1:
            case 2:
                mVideoEncoder = videoEncoder;
                break;
            default:
                throw new IllegalArgumentException("Unsupported video encoder:" + videoEncoder);
        }
    }

    @Override
    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    @Override
    public void setVideoFrameRate(int framerate) {
        if (framerate < 0)
            throw new IllegalArgumentException("Unsupported video frame rate:" + framerate);

        mVideoFrameRate = framerate;
    }

    /**
     * The recording parameters start at -1 until their setters run. They live only in this class,
     * so setSettingMode and clear leave them untouched.
     */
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

    @Override
    public int getVideoMaxDuration() {
        return mVideoMaxDuration;
    }

    @Override
    public void setVideoMaxDuration(int maxDuration) {
        // Zero is accepted as a duration; only negative values are rejected.
        if (maxDuration < 0)
            throw new IllegalArgumentException("Unsupported max Duration : " + maxDuration);
        mVideoMaxDuration = maxDuration;
    }

    @Override
    public int getVideoOutputFormat() {
        return mVideoOutputFormat;
    }

    @Override
    public void setVideoOutputFormat(int videoOutputFormat) {
        // Only output formats 1 and 2 are stored.
        switch (videoOutputFormat) {
            case 1:
            case 2:
                mVideoOutputFormat = videoOutputFormat;
                break;
            default:
                throw new IllegalArgumentException("Unsupported output format:" + videoOutputFormat);
        }
    }

    @Override
    public int getZoomValue() {
        if(getOverriddenSettingValue(Key.ZOOM_VALUE) != -1)
            return getOverriddenSettingValue(Key.ZOOM_VALUE);
        else
            return mCurrentCameraSettings.getZoomValue();
    }

    @Override
    public void setZoomValue(int value) {
        mCurrentCameraSettings.setZoomValue(value);
        mSettingKeyMap.get(Key.ZOOM_VALUE).mValue = value;
    }

    public void initZoomValue() {
        mZoomValue = 0;
    }

    @Override
    public boolean isCoverCamera() {
        return mCurrentCameraSettings.isCoverCamera();
    }

    @Override
    public void setCoverCamera(boolean value) {
        mCurrentCameraSettings.setCoverCamera(value);
    }

    public boolean isCurrentFlashMode(int flash) {
        return flash == getFlash();
    }

    public boolean isFrontCamera() {
        // Tests the camera id, not the facing, against 1.
        return getCameraId() == 1;
    }

    public boolean isInitialized() {
        // mInitializationFailed is never set in the code shown, so this returns true.
        return !mInitializationFailed;
    }

    @Override
    public boolean isKeyboardCoverCamera() {
        return mCurrentCameraSettings.isKeyboardCoverCamera();
    }

    @Override
    public void setKeyboardCoverCamera(boolean keyboardCoverCamera) {
        mCurrentCameraSettings.setKeyboardCoverCamera(keyboardCoverCamera);
    }

    private boolean mIsLowBattery = false;

    public boolean isLowBatteryStatus() {
        return mIsLowBattery;
    }

    public void setLowBatteryStatus(boolean flag) {
        mIsLowBattery = flag;
    }

    @Override
    public boolean isSimpleMode() {
        return mCurrentCameraSettings.isSimpleMode();
    }

    private boolean mIsTemperatureHighToUseFlash = false;

    public boolean isTemperatureHighToUseFlash() {
        return mIsTemperatureHighToUseFlash;
    }

    public void setTemperatureHighToUseFlash(boolean flag) {
        mIsTemperatureHighToUseFlash = flag;
    }

    private int mZoomValue = DEFAULT_ZOOM_VALUE;
    private boolean mInitializationFailed = false;

    @Override
    public void onEmpty() {
        handleNotifications();
    }

    @Override
    public void overrideFocusMode(int focusMode) {
        mSettingKeyMap.get(Key.FOCUS_MODE).mOverridden = focusMode;
    }

    public void readFromBundle(Bundle savedInstanceState) {
    }

    @Override
    public void registerAllCameraSettingsChangedListener(CameraSettingChangedListener listener) {
        synchronized (mListenersForAllChanges) {
            mListenersForAllChanges.add(listener);
        }
    }

    @Override
    public void registerCameraSettingChangedListener(Key key, CameraSettingChangedListener listener) {
        synchronized (mListenersForSpecifiedChanges) {
            ArrayList<CameraSettingChangedListener> listeners = mListenersForSpecifiedChanges.get(key);
            if (listeners != null) {
                listeners.add(listener);
            } else {
                listeners = new ArrayList<>();
                listeners.add(listener);
                mListenersForSpecifiedChanges.put(key, listeners);
            }

            listener.onCameraSettingChanged(key, getSettingValue(key));
        }
    }

    public void registerOnCameraSettingChangedListener(OnCameraSettingChangedListener listener) {
        Log.d(TAG,Thread.currentThread().getStackTrace()[2].getMethodName());

        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    @Override
    public void registerShootingModeChangedListener(ShootingModeChangedListener listener) {
        synchronized (mListenersForShootingModeChanges) {
            mListenersForShootingModeChanges.add(listener);
        }

        listener.onShootingModeChanged(mShootingMode, getCameraFacing());
    }

    @Override
    public void resetOverriddenFocusMode() {
        mSettingKeyMap.get(Key.FOCUS_MODE).mOverridden = -1;
    }

    @Override
    public void setEngine(Engine engine) {
        mCurrentCameraSettings.setEngine(engine);
        mEngine = engine;

        mEngine.registerRequestQueueEmptyListener(this);
    }

    public void setSettingValue(Key key, int value) {
        // Keys with no case, such as CAMERA_FACING, are logged and rejected with
        // UnsupportedOperationException.
        switch (key) {
            case CAMERA_ID:
                setCameraId(value);
                break;
            case CALL_STATUS:
                setCallStatus(value);
                break;
            case ZOOM_VALUE:
                setZoomValue(value);
                break;
            case FOCUS_MODE:
                setFocusMode(value);
                break;
            case FRONT_FLASH:
                setFrontFlash(value);
                break;
            case BACK_FLASH:
                setBackFlash(value);
                break;
            case PICTURE_FORMAT:
                setPictureFormat(value);
                break;
            case SHUTTER_SOUND:
                setShutterSound(value);
                break;
            case BACK_CAMERA_RESOLUTION:
                setBackCameraResolution(value);
                break;
            case BACK_CAMCORDER_RESOLUTION:
                setBackCamcorderResolution(value);
                break;
            case FRONT_CAMERA_RESOLUTION:
                setFrontCameraResolution(value);
                break;
            case FRONT_CAMCORDER_RESOLUTION:
                setFrontCamcorderResolution(value);
                break;
            case MULTI_WINDOW_MODE:
                setMultiWindowMode(value);
                break;
            default:
                Log.e(TAG,"setSettingValue : Invalid key - "+key.name());
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void setShootingMode(int shootingMode, boolean force) {
        if (mShootingMode != shootingMode || force) {
            Log.v(TAG,"setShootingMode "+shootingMode+", "+force);

            // For example, if the mode is 2 and the call switches to 1, the previous mode becomes
            // 2. A later switch from 1 to 0 sets it to 0.
            mPreviousShootingModeForRecording = shootingMode == 1 ? mShootingMode : 0;

            mShootingMode = shootingMode;
            int cameraFacing = getCameraFacing();

            // When forced, listeners are told the opposite facing.
            if (force) {
                cameraFacing = (cameraFacing == 1) ?
                        0 : 1;
            }

            // Listeners hear only modes 0 to 2, but other modes are still stored in mShootingMode.
            handleShootingModeNotifications(shootingMode, cameraFacing);
        }
    }

    @Override
    public void unregisterAllCameraSettingsChangedListener(CameraSettingChangedListener listener) {
        synchronized (mListenersForAllChanges) {
            mListenersForAllChanges.remove(listener);
        }
    }

    @Override
    public void unregisterCameraSettingChangedListener(Key key, CameraSettingChangedListener listener) {
        // A key that never had a registration is only logged; removing a listener that is not in
        // the list has no effect.
        synchronized (mListenersForSpecifiedChanges) {
            ArrayList<CameraSettingChangedListener> listeners = mListenersForSpecifiedChanges.get(key);
            if (listeners == null) {
                Log.w(TAG, "Could not find listener. return.");
            } else {
                listeners.remove(listener);
            }
        }
    }

    public void unregisterOnCameraSettingChangedListener(OnCameraSettingChangedListener listener) {
        Log.d(TAG,Thread.currentThread().getStackTrace()[2].getMethodName());

        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void unregisterShootingModeChangedListener(ShootingModeChangedListener listener) {
        synchronized (mListenersForShootingModeChanges) {
            mListenersForShootingModeChanges.remove(listener);
        }
    }

    @Override
    public void updateCameraFacing() {
        // Asks the engine for the facing of the current camera id, and passes true as the second
        // argument only when that facing differs from the stored one.
        int facing = mEngine.getCameraFacing(mCurrentCameraSettings.getCameraId());
        mCurrentCameraSettings.setCameraFacing(facing, facing != mCurrentCameraSettings.getCameraFacing());
    }

    @Override
    public void updatePreviousShootingModeForSwitchCamera() {
        // Snapshot read later by getPreviousShootingModeForSwitchCamera.
        mPreviousShootingModeForSwitchCamera = mShootingMode;
    }

    public void writeToBundle(Bundle savedInstanceState) {
    }

    void notifyCameraSettingChanged(Key key, int value) {
        // Packs the key as its ordinal and the value into the message ints, so delivery always
        // moves to the main looper whatever thread calls this.
        mNotificationHandlerCore2.sendMessage(
                Message.obtain(mNotificationHandlerCore2, 10, key.ordinal(), value));
    }

    private int getOverriddenSettingValue(Key key) {
        // Returns -1 for a key with no entry, which happens only while the constructor is still
        // seeding the map.
        if (mSettingKeyMap != null && mSettingKeyMap.containsKey(key))
            return mSettingKeyMap.get(key).mOverridden;

        return -1;
    }

    /**
     * Runs on the main looper and always queues the value first. Delivery happens only when the
     * context and engine exist, the camera is not being destroyed and the engine queue is empty.
     * In every other case the value stays queued for onEmpty. Listeners are called while this lock
     * is held, so another thread that posts or flushes waits until they return.
     */
    private void handleNotification(Key key, int value) {
        synchronized (mSettingNotifyValuesLock) {
            mSettingNotifyValues.add(new SettingNotifyValue(key, value));
            if (mCameraContext != null && mEngine != null) {
                if (mCameraContext.isDestroying()) {
                    Log.v(TAG, "handleNotification : ignore. Camera was destroyed");
                    return;
                }

                if (!mEngine.isRequestQueueEmpty()) {
                    return;
                }

                StringBuilder msg = new StringBuilder();
                for (int i = 0; i < mSettingNotifyValues.size(); i++) {
                    msg.append(mSettingNotifyValues.get(i).mKey.name().toLowerCase(Locale.US)).append("=");
                    msg.append(mSettingNotifyValues.get(i).mValue).append(",");
                }
                Log.v(TAG, "handleNotification : key size=" + mSettingNotifyValues.size() + ", " + msg);

                // For each queued value, all-change listeners hear it before per-key listeners,
                // and values are delivered in the order they were queued.
                for (SettingNotifyValue settingNotifyValue : mSettingNotifyValues) {
                    synchronized (mListenersForAllChanges) {
                        for (CameraSettingChangedListener listener : mListenersForAllChanges) {
                            listener.onCameraSettingChanged(settingNotifyValue.mKey, settingNotifyValue.mValue);
                        }
                    }

                    synchronized (mListenersForSpecifiedChanges) {
                        ArrayList<CameraSettingChangedListener> listeners = mListenersForSpecifiedChanges.get(settingNotifyValue.mKey);
                        if (listeners != null) {
                            for (CameraSettingChangedListener listener : listeners) {
                                listener.onCameraSettingChanged(settingNotifyValue.mKey, settingNotifyValue.mValue);
                            }
                        }
                    }
                }
                // The queue is emptied only after a full delivery, so values skipped by an early
                // return above are not lost.
                mSettingNotifyValues.clear();
            }
        }
    }

    /**
     * Same delivery as handleNotification but with no engine-idle check, because the engine calls
     * it through onEmpty. If the camera is being destroyed, the queue is kept as it is.
     */
    private void handleNotifications() {
        synchronized (mSettingNotifyValuesLock) {
            if (mCameraContext.isDestroying()) {
                Log.v(TAG, "handleNotifications : ignore. Camera was destroyed");
                return;
            }

            if (!mSettingNotifyValues.isEmpty()) {
                StringBuilder msg = new StringBuilder();
                for (int i = 0; i < mSettingNotifyValues.size(); i++) {
                    msg.append(mSettingNotifyValues.get(i).mKey.name().toLowerCase(Locale.US)).append("=");
                    msg.append(mSettingNotifyValues.get(i).mValue).append(",");
                }
                Log.v(TAG, "handleNotifications : key size=" + mSettingNotifyValues.size() + ", " + msg);

                for (SettingNotifyValue settingNotifyValue : mSettingNotifyValues) {
                    synchronized (mListenersForAllChanges) {
                        for (CameraSettingChangedListener listener : mListenersForAllChanges) {
                            listener.onCameraSettingChanged(settingNotifyValue.mKey, settingNotifyValue.mValue);
                        }
                    }

                    synchronized (mListenersForSpecifiedChanges) {
                        ArrayList<CameraSettingChangedListener> listeners = mListenersForSpecifiedChanges.get(settingNotifyValue.mKey);
                        if (listeners != null) {
                            for (CameraSettingChangedListener listener : listeners) {
                                listener.onCameraSettingChanged(settingNotifyValue.mKey, settingNotifyValue.mValue);
                            }
                        }
                    }
                }

                mSettingNotifyValues.clear();
            }
        }
    }

    private synchronized void handleShootingModeNotifications(int mode, int cameraId) {
        // Modes outside 0 to 2 are not sent to listeners. The method synchronizes on this object
        // as well as on the listener list.
        if (mode >= 0 && mode <= 2) {
            synchronized (mListenersForShootingModeChanges) {
                Log.v(TAG, "handleShootingModeNotifications : " + mode + ", " + cameraId);
                for (ShootingModeChangedListener listener : mListenersForShootingModeChanges) {
                    listener.onShootingModeChanged(mode, cameraId);
                }
            }
        }
    }

    /**
     * Only id 0 builds a settings object. It receives the context, the notification handler and
     * whatever engine is set at the time of the call. Any other id is logged and returns null.
     */
    private AbstractCameraSettings loadCameraSettings(int setting, NotificationHandler settingNotifier) {
        AbstractCameraSettings cameraSettings = null;

        switch (setting) {
            case 0:
                cameraSettings = new NormalCameraSettings(mCameraContext, settingNotifier);
                cameraSettings.setEngine(mEngine);
                break;
            default:
                Log.e(TAG,"Wrong CameraSettings id, Failed! : " + setting);
                break;
        }

        return cameraSettings;
    }

    /**
     * Clears the three typed listener collections; the string listeners in mListeners are kept.
     */
    private void resetListeners() {
        synchronized (mListenersForAllChanges) {
            mListenersForAllChanges.clear();
        }

        synchronized (mListenersForShootingModeChanges) {
            mListenersForShootingModeChanges.clear();
        }

        synchronized (mListenersForSpecifiedChanges) {
            mListenersForSpecifiedChanges.clear();
        }
    }

}
