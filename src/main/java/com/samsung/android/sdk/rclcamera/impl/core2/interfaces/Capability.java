package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.graphics.Rect;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import java.util.List;

/**
 * Reports the feature support and sensor data of the current camera device.
 */
public interface Capability {
    /**
     * Checks whether TouchAf feature is supported or not.
     * @return True if the TouchAf feature is supported.
     */
    boolean isTouchAfSupported();

    /**
     * Checks whether AfLock feature is supported or not.
     * @return True if the AfLock feature is supported.
     */
    boolean isAfSupported();

    /**
     * Checks whether AeAwbLock feature is supported or not.
     * @return True if the AeAwbLock feature is supported.
     */
    boolean isAeAfLockSupported();

    /**
     * Checks whether ContinuousAutoFocus feature is supported or not.
     * @return True if ContinuousAutoFocus feature is supported.
     */
    boolean isCafSupported();

    /**
     * Checks whether FaceDetection feature is supported or not.
     * @return True if FaceDetection feature is supported.
     */
    boolean isFaceDetectionSupported();

    /**
     * Checks whether FaceDetectionSimpleMode feature is supported or not.
     * @return True if FaceDetectionSimpleMode feature is supported.
     */
    boolean isFaceDetectionSimpleModeSupported();

    /**
     * Checks whether FaceDetectionFullMode feature is supported or not.
     * @return True if FaceDetectionFullMode feature is supported.
     */
    boolean isFaceDetectionFullModeSupported();

    /**
     * @return True if the face beauty feature is supported.
     */
    boolean isBeautyFaceSupported();

    boolean isMacroSupported();

    /**
     * Checks whether PhaseAf feature is supported or not.
     * @return true if the PhaseAf feature is supported.
     */
    boolean isPhaseAfSupported();

    /**
     * Each size list is what the device reports for that output.
     */
    List<Size> getAvailableJpegPictureSizes();

    List<Size> getAvailableThumbnailSizes();

    List<Size> getAvailablePreviewSizes();

    /**
     * Maximum digital zoom ratio; DEFAULT_MIN_ZOOM_RATIO, 1, is the lower bound.
     */
    float getScalerAvailableMaxDigitalZoom();

    /**
     * Frame rate ranges for effect recording and effect preview, in frames per second.
     */
    Range<Integer> getAvailableEffectRecordingFpsRange();

    Range<Integer> getAvailableEffectPreviewFpsRange();

    /**
     * Checks whether the aperture priority mode is supported or not.
     * @return True if the aperture priority mode is supported.
     */
    boolean isVariableLensApertureSupported();

    /**
     * Gets available lens apertures.
     * @return All lens aperture values for the camera. Empty float array if the aperture priority mode is not supported.
     */
    float[] getAvailableLensApertures();

    /**
     * Gets the active area size of the image sensor, which is the maximum physical pixel dimensions of the camera device.
     * @return The maximum resolution of the active image sensor.
     */
    Rect getSensorInfoActiveArraySize();

    boolean isZoomInOutPhotoSupported();

    int getSensorOrientation();

    /**
     * View angles are scaled by the crop ratio, so pass the getVdisCropRatio result when
     * stabilization crops the frame.
     */
    float getVerticalViewAngle(float cropRatio);

    float getHorizontalViewAngle(float cropRatio);

    int getLensFacing();

    boolean isSuperSlowMotionSupported();

    Rational getAeCompensationStep();

    /**
     * The crop ratio depends on both the video size and the frame rate.
     */
    float getVdisCropRatio(Size videoSize, int fps);

    /**
     * A result of UNLIMITED_RECORDING_TIME, -1, means no limit applies.
     */
    int getRecordingTimeLimit(Size videoSize, int fps);

    boolean isLiveHdrSupported();

    boolean isVideoBeautyFaceSupported();

    boolean isDepthSupported();

    boolean isMultiAfSupported();

    /**
     * Dumps the capability values for debugging.
     */
    void dumpCapability();
}
