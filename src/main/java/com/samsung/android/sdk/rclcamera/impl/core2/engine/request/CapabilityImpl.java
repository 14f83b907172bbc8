/*
 * Exposes one camera's capabilities to the engine through the Capability interface, backed by a
 * CamCapability. The constructor runs checks that scan the raw capability once and cache focus,
 * region, face-detection and effect-FPS results in fields. Several getters combine those cached
 * flags, while the rest query the CamCapability on every call. The checks only ever set flags to
 * true, so each flag stays unsupported unless its check finds evidence.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.container.VideoConfiguration;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;

import java.util.List;

class CapabilityImpl implements Capability {

    private CamCapability mCamCapability = null;

    /**
     * True when the lens reports no positive minimum focus distance or no AF regions; it rules out
     * touch AF and AE/AF lock.
     */
    private boolean mIsFixedFocusLens = false;
    private boolean mIsAfSupported = false;
    private boolean mIsCafSupported = false;
    private boolean mIsMacroSupported = false;
    private boolean mIsAeRegionsSupported = false;
    private boolean mIsAfRegionsSupported = false;
    private boolean mIsFaceDetectionFullModeSupported = false;
    private boolean mIsFaceDetectionSimpleModeSupported = false;
    /**
     * The last effect AE range whose bounds are equal, such as [30,30], or null if there is none;
     * reported as the effect recording range.
     */
    private Range<Integer> mFixedEffectFps = null;
    /**
     * The last effect AE range whose bounds differ, such as [15,30], or null if there is none;
     * reported as the effect preview range.
     */
    private Range<Integer> mVariableEffectFps = null;

    CapabilityImpl(CamCapability capability) {
        mCamCapability = capability;

        // Order does not matter here: each check reads the capability directly and sets only its
        // own fields.
        checkFixedFocusLens();
        checkAfMode();
        checkAfRegionsSupported();
        checkAeRegionsSupported();
        checkAvailableEffectFps();
        checkFaceDetectionMode();

        // Every holder construction therefore writes all camera characteristics to the log.
        dumpCapability();
    }

    @Override
    public boolean isVariableLensApertureSupported() {
        return mCamCapability.getLensInfoVariableLensApertureAvailable();
    }

    @Override
    public boolean isLiveHdrSupported() {
        return mCamCapability.getSamsungControlLiveHdrAvailable();
    }

    @Override
    public boolean isMultiAfSupported() {
        // Any multi-AF mode counts; an empty array means unsupported.
        return mCamCapability.getSamsungControlMultiAfAvailableModes().length != 0;
    }

    /**
     * Whether AF & AE locks supported or not, true means supported.
     *
     * @return true if AF & AE lock supported, false otherwise
     */
    @Override
    public boolean isAeAfLockSupported() {
        // All four conditions must hold: a focusable lens, the AUTO AF mode, and at least one AF
        // and one AE metering region.
        if (!mIsFixedFocusLens && mIsAfSupported && mIsAfRegionsSupported && mIsAeRegionsSupported) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAfSupported() {
        return mIsAfSupported;
    }

    @Override
    public boolean isBeautyFaceSupported() {
        return mCamCapability.getSamsungFeatureBeautyFaceAvailable();
    }

    @Override
    public boolean isCafSupported() {
        return mIsCafSupported;
    }

    /**
     * Whether Depth camera provided or not
     *
     * @return true : depth camera provided, false : this camera does not provide depth camera mode
     */
    @Override
    public boolean isDepthSupported() {
        // Supported when the capability lists at least one depth size for the argument passed
        // here.
        List<Size> depthSize = mCamCapability.getSamsungDepthAvailableDepthSizes(32);
        return depthSize.size() != 0;
    }

    @Override
    public boolean isFaceDetectionFullModeSupported() {
        return mIsFaceDetectionFullModeSupported;
    }

    @Override
    public boolean isFaceDetectionSimpleModeSupported() {
        return mIsFaceDetectionSimpleModeSupported;
    }

    @Override
    public boolean isFaceDetectionSupported() {
        return mIsFaceDetectionFullModeSupported || mIsFaceDetectionSimpleModeSupported;
    }

    @Override
    public boolean isMacroSupported() {
        return mIsMacroSupported;
    }

    @Override
    public boolean isPhaseAfSupported() {
        return mCamCapability.getSamsungControlPafAvailable();
    }

    @Override
    public boolean isSuperSlowMotionSupported() {
        return mCamCapability.getSamsungFeatureSuperSlowMotionAvailable();
    }

    @Override
    public boolean isTouchAfSupported() {
        // Same test as AE/AF lock, without the AE region requirement.
        if (!mIsFixedFocusLens && mIsAfSupported && mIsAfRegionsSupported) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isVideoBeautyFaceSupported() {
        return mCamCapability.getSamsungFeatureVideoBeautyFaceAvailable();
    }

    @Override
    public boolean isZoomInOutPhotoSupported() {
        return mCamCapability.getSamsungFeatureZoomInOutPhotoAvailable();
    }

    @Override
    public float getHorizontalViewAngle(float fNumber) {
        return mCamCapability.getSamsungLensInfoHorizontalViewAngle(fNumber);
    }

    @Override
    public float getVerticalViewAngle(float fNumber) {
        return mCamCapability.getSamsungLensInfoVerticalViewAngle(fNumber);
    }

    @Override
    public float[] getAvailableLensApertures() {
        return mCamCapability.getLensInfoAvailableApertures();
    }

    @Override
    public Range<Integer> getAvailableEffectRecordingFpsRange() {
        return mFixedEffectFps;
    }

    @Override
    public Range<Integer> getAvailableEffectPreviewFpsRange() {
        return mVariableEffectFps;
    }

    @Override
    public List<Size> getAvailableJpegPictureSizes() {
        return mCamCapability.getSamsungScalerAvailablePictureSizes();
    }

    @Override
    public List<Size> getAvailableThumbnailSizes() {
        return mCamCapability.getSamsungScalerAvailableThumbnailSizes();
    }

    @Override
    public List<Size> getAvailablePreviewSizes() {
        return mCamCapability.getSamsungScalerAvailablePreviewSizes();
    }

    @Override
    public int getLensFacing() {
        return mCamCapability.getLensFacing();
    }

    @Override
    public Rational getAeCompensationStep() {
        return mCamCapability.getControlAeCompensationStep();
    }

    /**
     * get supported maximum recording time limit from capability
     *
     * @param videoSize    video size for recording
     * @param recordingFps recording FPS value for recording
     * @return the maximum recording limit time, or 0 if no configuration matches
     */
    @Override
    public int getRecordingTimeLimit(Size videoSize, int recordingFps) {
        // Stays 0 when no configuration matches.
        int maxRecordingLimitMillis = 0;

        List<VideoConfiguration> temp = mCamCapability.getSamsungScalerAvailableVideoConfigurations();
        for (VideoConfiguration config : temp) {
            Size size = config.getSize();
            // Only the upper bound of each configuration's FPS range is compared, so a [24,30]
            // entry matches recordingFps 30. The size must be equal, and the first match wins.
            int fps = config.getFps().getUpper();

            if (size.equals(videoSize) && fps == recordingFps) {
                maxRecordingLimitMillis = config.getTimeLimit();
                break;
            }
        }

        return maxRecordingLimitMillis;
    }

    /**
     * get vdis ratio
     *
     * @param videoSize video size
     * @param fps       fps
     * @return vdis ratio.
     */

    @Override
    public float getVdisCropRatio(Size videoSize, int fps) {
        float ratio = 0.0f;

        List<VideoConfiguration> temp = mCamCapability.getSamsungScalerAvailableVideoConfigurations();
        for (VideoConfiguration config : temp) {
            Size size = config.getSize();
            int frame = config.getFps().getUpper();

            if (size.equals(videoSize) && frame == fps) {
                // The configuration's integer ratio is divided by 100, so 110 becomes 1.1f; the
                // result stays 0.0f when nothing matches.
                ratio = (float) config.getVdisRatio() / 100.0f;
                break;
            }
        }

        return ratio;
    }

    /**
     * get Max digital zoom level
     *
     * @return Max digital zoom level
     */
    @Override
    public float getScalerAvailableMaxDigitalZoom() {
        return mCamCapability.getSamsungScalerAvailableMaxDigitalZoom();
    }

    @Override
    public Rect getSensorInfoActiveArraySize() {
        return mCamCapability.getSensorInfoActiveArraySize();
    }

    @Override
    public int getSensorOrientation() {
        return mCamCapability.getSensorOrientation();
    }

    /**
     * dump all camera characteristics on log.
     */
    @Override
    public void dumpCapability() {
        mCamCapability.dumpCameraCharacteristics();
    }

    private void checkAeRegionsSupported() {
        if (mCamCapability.getControlMaxRegionsAe() > 0) {
            mIsAeRegionsSupported = true;
        }
    }

    private void checkAfMode() {
        // Only AUTO, CONTINUOUS_PICTURE and MACRO set flags; other modes in the array are ignored.
        int[] af_mode = mCamCapability.getSamsungControlAfAvailableModes();

        for (int mode : af_mode) {
            switch (mode) {
                case CaptureRequest.CONTROL_AF_MODE_AUTO:
                    mIsAfSupported = true;
                    break;
                case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                    mIsCafSupported = true;
                    break;
                case CaptureRequest.CONTROL_AF_MODE_MACRO:
                    mIsMacroSupported = true;
                    break;
            }
        }
    }

    private void checkAfRegionsSupported() {
        if (mCamCapability.getControlMaxRegionsAf() > 0) {
            mIsAfRegionsSupported = true;
        }
    }


    private void checkAvailableEffectFps() {
        // When several ranges of the same kind exist, the last one in the array wins.
        for (Range<Integer> range : mCamCapability.getSamsungControlEffectAeAvailableTargetFpsRanges()) {
            if (range.getLower().equals(range.getUpper())) {
                mFixedEffectFps = range;
            } else {
                mVariableEffectFps = range;
            }
        }
    }

    private void checkFaceDetectionMode() {
        int[] faceDetectionMode = mCamCapability.getStatisticsInfoAvailableFaceDetectModes();

        // Only SIMPLE and FULL are recorded; an OFF-only array leaves both flags false.
        for (int mode : faceDetectionMode) {
            switch (mode) {
                case CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE:
                    mIsFaceDetectionSimpleModeSupported = true;
                    break;
                case CaptureRequest.STATISTICS_FACE_DETECT_MODE_FULL:
                    mIsFaceDetectionFullModeSupported = true;
                    break;
            }
        }
    }

    private void checkFixedFocusLens() {
        // Either condition alone marks the lens as fixed focus, for example a 0 minimum focus
        // distance even when AF regions are present.
        if(mCamCapability.getLensInfoMinimumFocusDistance() <= 0 || mCamCapability.getControlMaxRegionsAf() <= 0) {
            mIsFixedFocusLens = true;
        }
    }
}
