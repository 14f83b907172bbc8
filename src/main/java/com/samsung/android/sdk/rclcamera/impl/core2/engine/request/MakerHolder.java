/*
 * Owns the current maker, the background thread its callbacks run on, and the connection info and
 * public settings that the request classes share. Initialize requests store a maker with
 * setCurrentMaker, the connection info is filled in, and ConnectMakerRequest passes this holder's
 * state callback and handler to the maker's connect. That callback creates MakerPublicSettings on
 * connect, clears them on failure or disconnect under a lock, and forwards each event to the
 * listener. The set*Callback methods forward to the current maker with the shared handler, so
 * startCallbackHandler and setCurrentMaker must be called first.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.hardware.camera2.CaptureResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.maker.PhotoMakerBase;

public class MakerHolder {
    private static final String TAG = "RCL/2.1.53/MakerHolder";

    /**
     * Receives the maker connection events that the state callback below relays.
     */
    public interface MakerEventListener {
        void onConnectFailed();

        void onConnected();

        void onDisconnected();
    }

    /**
     * The thread and its handler are created together in startCallbackHandler; every callback
     * registered through this holder gets that handler.
     */
    private HandlerThread mCallbackThread = null;
    private Handler mCallbackHandler = null;
    private MakerConnectionInfo mConnectionInfo;
    private MakerEventListener mMakerEventListener;
    /**
     * -1 matches no camera id, so the first connect always counts as a switch.
     */
    private int mPreviousCameraId = -1; //Initialize default value that doesn't make any sense.
    private MakerInterface mMaker;
    /**
     * Non-null only between a successful connect and the next failure or disconnect. It is guarded
     * by mMakerSettingsLock because the state callback writes it while other callers read it.
     */
    private MakerPublicSettings mMakerSettings;
    private final Object mMakerSettingsLock = new Object();

    private MakerInterface.StateCallback mMakerStateCallback = new MakerInterface.StateCallback() {
        @Override
        public void onCamDeviceConnectFailed(MakerInterface maker) {
            Log.e(TAG, "onCamDeviceConnectFailed : " + maker.getClass().getSimpleName());
            mMakerEventListener.onConnectFailed();
            synchronized (mMakerSettingsLock) {
                mMakerSettings = null;
            }
        }

        @Override
        public void onCamDeviceConnected(MakerInterface maker) {
            Log.d(TAG, "onCamDeviceConnected : " + maker.getClass().getSimpleName());
            // Settings are created before onConnected fires, so the listener can already fetch
            // them.
            synchronized (mMakerSettingsLock) {
                mMakerSettings = new MakerPublicSettings(maker);
            }
            mMakerEventListener.onConnected();
        }

        @Override
        public void onCamDeviceDisconnected(MakerInterface maker) {
            Log.d(TAG, "onCamDeviceDisconnected : " + maker.getClass().getSimpleName());
            // onDisconnected runs before the settings are cleared, so during it the listener may
            // still read the old settings.
            mMakerEventListener.onDisconnected();
            synchronized (mMakerSettingsLock) {
                mMakerSettings = null;
            }
        }
    };

    public MakerHolder(MakerEventListener makerEventListener) {
        mMakerEventListener = makerEventListener;
    }

    /**
     * Throws NullPointerException if called before setCurrentMaker, as does every method here that
     * uses mMaker.
     */
    public void dumpLastCaptureResult() {
        mMaker.dumpLatestRepeatingCaptureResult();
    }

    public CaptureResult getLatestRepeatingCaptureResult() {
        return mMaker.getLatestRepeatingCaptureResult();
    }

    public void setAeInfoCallback(MakerInterface.AeInfoCallback aeInfoCallback) {
        mMaker.setAeInfoCallback(aeInfoCallback, mCallbackHandler);
    }

    public void setAfInfoCallback(MakerInterface.AfInfoCallback afInfoCallback) {
        mMaker.setAfInfoCallback(afInfoCallback, mCallbackHandler);
    }

    public void setBeautyEventCallback(MakerInterface.BeautyEventCallback beautyEventCallback) {
        mMaker.setBeautyEventCallback(beautyEventCallback, mCallbackHandler);
    }

    public void setBokehStateCallback(MakerInterface.BokehStateCallback bokehStateCallback) {
        mMaker.setBokehStateCallback(bokehStateCallback, mCallbackHandler);
    }

    public void setBrightnessValueCallback(MakerInterface.BrightnessValueCallback brightnessValueCallback) {
        mMaker.setBrightnessValueCallback(brightnessValueCallback, mCallbackHandler);
    }

    public void setDofMultiInfoCallback(MakerInterface.DofMultiInfoCallback dofMultiInfoCallback) {
        mMaker.setDofMultiInfoCallback(dofMultiInfoCallback, mCallbackHandler);
    }

    public void setDofSingleInfoCallback(MakerInterface.DofSingleInfoCallback dofSingleInfoCallback) {
        mMaker.setDofSingleInfoCallback(dofSingleInfoCallback, mCallbackHandler);
    }

    public void setEvCompensationValueCallback(MakerInterface.EvCompensationValueCallback evCompensationValueCallback) {
        mMaker.setEvCompensationValueCallback(evCompensationValueCallback, mCallbackHandler);
    }

    public void setExposureTimeCallback(MakerInterface.ExposureTimeCallback exposureTimeCallback) {
        mMaker.setExposureTimeCallback(exposureTimeCallback, mCallbackHandler);
    }

    public void setFaceDetectionCallback(MakerInterface.FaceDetectionCallback faceDetectionCallback) {
        mMaker.setFaceDetectionCallback(faceDetectionCallback, mCallbackHandler);
    }

    public void setLensInfoCallback(MakerInterface.LensInfoCallback lensInfoCallback) {
        mMaker.setLensInfoCallback(lensInfoCallback, mCallbackHandler);
    }

    public void setLightConditionCallback(MakerInterface.LightConditionCallback lightConditionCallback) {
        mMaker.setLightConditionCallback(lightConditionCallback, mCallbackHandler);
    }

    public void setPictureCallback(MakerInterface.PictureCallback pictureCallback) {
        mMaker.setPictureCallback(pictureCallback, mCallbackHandler);
    }

    public void setPreviewCallback(MakerInterface.PreviewCallback previewCallback) {
        // Only this setter catches CamAccessException; it logs the error and returns normally.
        try {
            mMaker.setPreviewCallback(previewCallback, mCallbackHandler);
        } catch (CamAccessException e) {
            Log.e(TAG, "Failed to set preview callback : " + e.getMessage());
        }
    }

    public void setPreviewSnapShotCallback(MakerInterface.PreviewSnapShotCallback previewSnapShotCallback) {
        mMaker.setPreviewSnapShotCallback(previewSnapShotCallback, mCallbackHandler);
    }

    public void setPreviewStateCallback(MakerInterface.PreviewStateCallback previewStateCallback) {
        mMaker.setPreviewStateCallback(previewStateCallback, mCallbackHandler);
    }

    public void setRecordStateCallback(MakerInterface.RecordStateCallback recordStateCallback) {
        // Photo makers are skipped with a warning and no record state callback is registered.
        if (mMaker instanceof PhotoMakerBase) {
            Log.w(TAG, "setRecordStateCallback : Not supported. return.");
            return;
        }
        mMaker.setRecordStateCallback(recordStateCallback, mCallbackHandler);
    }

    public void setSensorSensitivityCallback(MakerInterface.SensorSensitivityCallback sensorSensitivityCallback) {
        mMaker.setSensorSensitivityCallback(sensorSensitivityCallback, mCallbackHandler);
    }

    public void setSwFaceDetectionEventCallback(MakerInterface.SwFaceDetectionEventCallback swFaceDetectionEventCallback) {
        mMaker.setSwFaceDetectionEventCallback(swFaceDetectionEventCallback, mCallbackHandler);
    }

    public void setThumbnailCallback(MakerInterface.ThumbnailCallback thumbnailCallback) {
        mMaker.setThumbnailCallback(thumbnailCallback, mCallbackHandler);
    }

    public void setTouchAeStateCallback(MakerInterface.TouchAeStateCallback touchAeStateCallback) {
        mMaker.setTouchAeStateCallback(touchAeStateCallback, mCallbackHandler);
    }

    public void setVideoSnapshotCallback(MakerInterface.PictureCallback pictureCallback) {
        // For other makers this goes through the maker's setPictureCallback, the same call that
        // setPictureCallback makes.
        if (mMaker instanceof PhotoMakerBase) {
            Log.w(TAG, "setVideoSnapshotCallback : Not supported. return.");
            return;
        }
        mMaker.setPictureCallback(pictureCallback, mCallbackHandler);
    }

    public void startCallbackHandler() {
        // A second call while the thread exists does nothing, so repeated calls keep the same
        // thread and handler.
        if (mCallbackThread == null) {
            Log.d(TAG, "startCallbackHandler");
            mCallbackThread = new HandlerThread("CamDeviceCallbackThread");
            mCallbackThread.start();
            mCallbackHandler = new Handler(mCallbackThread.getLooper());
        }
    }

    public void stopCallbackHandler() {
        Log.v(TAG, "stopCallbackHandler E");
        if (mCallbackThread != null) {
            // quitSafely lets messages already due be handled before the looper exits. join then
            // waits for the thread to end, so no callback runs on it after this returns.
            mCallbackThread.quitSafely();
            try {
                mCallbackThread.join();
            } catch (InterruptedException e) {
                // Ignore
            }
            // Clearing the thread lets a later startCallbackHandler create a new one.
            mCallbackThread = null;
        }
        Log.v(TAG, "stopCallbackHandler X");
    }

    Handler getCallbackHandler() {
        return mCallbackHandler;
    }

    MakerConnectionInfo getConnectionInfo() {
        return mConnectionInfo;
    }

    void setConnectionInfo(MakerConnectionInfo connectionInfo) {
        mConnectionInfo = connectionInfo;
    }

    MakerInterface getCurrentMaker() {
        return mMaker;
    }

    void setCurrentMaker(MakerInterface currentMaker) {
        // Null is rejected, so once a maker has been set the forwarding methods always have one.
        if (currentMaker == null) {
            throw new IllegalArgumentException("currentMaker is null");
        }
        mMaker = currentMaker;
    }

    MakerPublicSettings getMakerPublicSettings() {
        synchronized (mMakerSettingsLock) {
            // Null means no maker is connected now; the warning is logged but null is still
            // returned, so callers must check for it.
            if (mMakerSettings == null) {
                Log.w(TAG, "getMakerPublicSettings : mMakerSettings is null!");
            }
            return mMakerSettings;
        }
    }

    MakerInterface.StateCallback getMakerStateCallback() {
        return mMakerStateCallback;
    }

    int getPreviousCameraId() {
        return mPreviousCameraId;
    }

    void setPreviousCameraId(int previousCameraId) {
        this.mPreviousCameraId = previousCameraId;
    }

}
