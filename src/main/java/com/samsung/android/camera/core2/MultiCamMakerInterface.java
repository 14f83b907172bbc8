/*
 * Declares the contract for driving several camera devices through one maker, with cameras
 * addressed by string IDs and most capture and focus operations taking an array of IDs so one call
 * can act on many cameras. Devices are opened with connectCamDevices, whose StateCallbackExt
 * reports connect, connect failure and disconnect per CamDevice, and each of those has a matching
 * completed method that receives only the maker. Each result listener is registered together with
 * a Handler, and every listener method receives the CamDevice that produced it, so one listener
 * can serve all cameras. Small holder classes bundle related values for the AE, AF, lens and
 * preview callbacks.
 */
package com.samsung.android.camera.core2;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import com.samsung.android.camera.core2.container.DeviceConfiguration;
import com.samsung.android.camera.core2.exception.CamAccessException;

import java.nio.ByteBuffer;
import java.util.Map;

public interface MultiCamMakerInterface {

    int addPreviewSurface(String cameraId, Surface previewSurface) throws CamAccessException;

    /**
     * applySettings, restartPreviewRepeating, startPreviewRepeating and setPreviewCallback return
     * Map<String, Integer>; the other array-based calls return nothing.
     */
    Map<String, Integer> applySettings(String[] cameraId) throws CamAccessException;

    void cancelAutoFocus(String[] cameraId) throws CamAccessException;

    void cancelAutoFocusAndPrecapture(String[] cameraId) throws CamAccessException;

    void cancelPrecapture(String[] cameraId) throws CamAccessException;

    /**
     * Takes each CamDevice paired with its own DeviceConfiguration, so one call covers every
     * device and each device may be configured differently.
     */
    void connectCamDevices(Map<CamDevice, DeviceConfiguration> camDevices, StateCallbackExt camStateCallback, Handler handler) throws CamAccessException;

    void disconnectCamDevice();

    /**
     * Takes a single camera ID, as addPreviewSurface and getPublicSetting also do; the other
     * capture and focus operations take arrays.
     */
    Size getPictureCbImageSize(String cameraId);

    <T> T getPublicSetting(String cameraId, CaptureRequest.Key<T> key);

    Map<String, Integer> restartPreviewRepeating(String[] cameraId) throws CamAccessException;

    /**
     * Each callback setter takes the listener and a Handler together; setPreviewCallback is the
     * only setter that may throw CamAccessException and that returns a map.
     */
    void setAeInfoCallback(AeInfoCallbackExt aeInfoCallback, Handler handler);

    void setAfInfoCallback(AfInfoCallbackExt afInfoCallback, Handler handler);

    void setBrightnessValueCallback(BrightnessValueCallbackExt brightnessValueCallback, Handler handler);

    void setExposureTimeCallback(ExposureTimeCallbackExt exposureTimeCallback, Handler handler);

    void setFaceDetectionCallback(FaceDetectionCallbackExt faceDetectionCallback, Handler handler);

    void setLensDirtyDetectCallback(LensDirtyDetectCallbackExt lensDirtyDetectCallback, Handler handler);

    void setLensInfoCallback(LensInfoCallbackExt lensInfoCallback, Handler handler);

    void setLightConditionCallback(LightConditionCallbackExt lightConditionCallback, Handler handler);

    void setLiveHdrStateCallback(LiveHdrStateCallbackExt liveHdrStateCallback, Handler handler);

    void setPictureCallback(PictureCallbackExt pictureCallback, Handler handler);

    Map<String, Integer> setPreviewCallback(PreviewCallbackExt previewCallback, Handler handler) throws CamAccessException;

    void setPreviewStateCallback(PreviewStateCallbackExt previewStateCallback, Handler handler);

    <T> void setPublicSetting(String[] cameraId, CaptureRequest.Key<T> key, T settingValue);

    void setSensorSensitivityCallback(SensorSensitivityCallbackExt sensorSensitivityCallback, Handler handler);

    void setTouchAeStateCallback(TouchAeStateCallbackExt touchAeStateCallback, Handler handler);

    void startAutoFocus(String[] cameraId) throws CamAccessException;

    void startAutoFocusAndPrecapture(String[] cameraId) throws CamAccessException;

    void startPrecapture(String[] cameraId) throws CamAccessException;

    Map<String, Integer> startPreviewRepeating(String[] cameraId) throws CamAccessException;

    void stopRepeating(String[] cameraId) throws CamAccessException;

    void takePicture(String[] cameraId) throws CamAccessException;

    interface AeInfoCallbackExt {
        void onAeInfoChanged(CamDevice camDevice, AeInfo aeInfo);

        class AeInfo {
            private Integer mAeMode;
            private Integer mAeState;
            private MeteringRectangle[] mAeRegions;

            /**
             * The boxed Integer fields can hold null, and the regions array is stored as given, so
             * getAeRegions returns that same array and changes made to it show through.
             */
            public AeInfo(Integer aeMode, Integer aeState, MeteringRectangle[] aeRegions) {
                mAeMode = aeMode;
                mAeState = aeState;
                mAeRegions = aeRegions;
            }

            public Integer getAeMode() {
                return mAeMode;
            }

            public MeteringRectangle[] getAeRegions() {
                return mAeRegions;
            }

            public Integer getAeState() {
                return mAeState;
            }
        }
    }

    interface AfInfoCallbackExt {
        void onAfInfoChanged(CamDevice camDevice, AfInfo afInfo);

        class AfInfo {
            private Integer mAfMode;
            private Integer mAfState;
            private Integer mAfTrigger;
            private MeteringRectangle[] mAfRegions;

            /**
             * Stores all four values as given, including the regions array by reference, so any of
             * them may be null and the array is shared with the caller.
             */
            public AfInfo(Integer afMode, Integer afState, Integer afTrigger, MeteringRectangle[] afRegions) {
                mAfMode = afMode;
                mAfState = afState;
                mAfTrigger = afTrigger;
                mAfRegions = afRegions;
            }

            public Integer getAfMode() {
                return mAfMode;
            }

            public MeteringRectangle[] getAfRegions() {
                return mAfRegions;
            }

            public Integer getAfState() {
                return mAfState;
            }

            public Integer getAfTrigger() {
                return mAfTrigger;
            }
        }
    }

    interface BrightnessValueCallbackExt {
        void onBrightnessValueChanged(CamDevice camDevice, Integer brightnessValue);
    }

    interface ExposureTimeCallbackExt {
        void onExposureTimeChanged(CamDevice camDevice, Long exposureTime);
    }

    interface FaceDetectionCallbackExt {
        void onFaceDetection(CamDevice camDevice, Face[] faces);
    }

    interface LensDirtyDetectCallbackExt {
        void onLensDirtyDetectChanged(CamDevice camDevice, Boolean lensDirtyDetection);
    }

    interface LensInfoCallbackExt {
        void onLensInfoChanged(CamDevice camDevice, LensInfo lensInfo);

        class LensInfo {
            private Float mLensAperture;
            private Float mLensFocusDistance;
            private Integer mLensState;

            /**
             * Parameter order is state, aperture, focus distance, which differs from the field
             * order above; pass lensState first.
             */
            public LensInfo(Integer lensState, Float lensAperture, Float lensFocusDistance) {
                mLensState = lensState;
                mLensAperture = lensAperture;
                mLensFocusDistance = lensFocusDistance;
            }

            public Float getLensAperture() {
                return mLensAperture;
            }

            public Float getLensFocusDistance() {
                return mLensFocusDistance;
            }

            public Integer getLensState() {
                return mLensState;
            }

        }
    }

    interface LightConditionCallbackExt {
        void onLightConditionChanged(CamDevice camDevice, Integer lightCondition);
    }

    interface LiveHdrStateCallbackExt {
        void onLiveHdrStateChanged(CamDevice camDevice, Integer liveHdrState);
    }

    /**
     * onPictureTaken receives the picture bytes as a ByteBuffer, while onShutter and onError carry
     * only the CamDevice.
     */
    interface PictureCallbackExt {
        void onError(CamDevice camDevice);

        void onPictureTaken(CamDevice camDevice, ByteBuffer pictureData);

        void onShutter(CamDevice camDevice);
    }

    interface PreviewCallbackExt {
        /**
         * Each preview frame comes with a DataInfo giving its Size and a Long timestamp, so the
         * buffer's dimensions travel with it.
         */
        void onPreviewFrame(CamDevice camDevice, ByteBuffer previewFrame, DataInfo dataInfo);

        class DataInfo {
            private Size mSize;
            private Long mTimeStamp;

            /**
             * Both values are boxed and stored as given, so either may be null.
             */
            public DataInfo(Size size, Long timestamp) {
                mSize = size;
                mTimeStamp = timestamp;
            }

            public Size getSize() {
                return mSize;
            }

            public Long getTimeStamp() {
                return mTimeStamp;
            }

        }
    }

    interface PreviewStateCallbackExt {
        /**
         * Each method receives the CamDevice and an int request ID, letting a listener tell which
         * preview request was applied, failed or removed.
         */
        void onPreviewRequestApplied(CamDevice camDevice, int requestId);

        void onPreviewRequestError(CamDevice camDevice, int requestId);

        void onPreviewRequestRemoved(CamDevice camDevice, int requestId);
    }

    interface SensorSensitivityCallbackExt {
        void onSensorSensitivityChanged(CamDevice camDevice, Integer sensorSensitivity);
    }

    interface StateCallbackExt {
        /**
         * The per-device methods pass the maker and the CamDevice; each has a Completed variant
         * that takes only the maker.
         */
        void onCamDeviceConnectFailed(MultiCamMakerInterface unityCamMaker, CamDevice camDevice);

        void onCamDeviceConnectFailedCompleted(MultiCamMakerInterface unityCamMaker);

        void onCamDeviceConnected(MultiCamMakerInterface unityCamMaker, CamDevice camDevice);

        void onCamDeviceConnectedCompleted(MultiCamMakerInterface unityCamMaker);

        void onCamDeviceDisconnected(MultiCamMakerInterface unityCamMaker, CamDevice camDevice);

        void onCamDeviceDisconnectedCompleted(MultiCamMakerInterface unityCamMaker);
    }

    interface TouchAeStateCallbackExt {
        void onTouchAeStateChanged(CamDevice camDevice, Integer touchAeState);
    }

}
