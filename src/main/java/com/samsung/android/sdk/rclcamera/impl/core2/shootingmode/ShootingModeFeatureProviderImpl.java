/*
 * Answers feature-support queries for whichever shooting mode is current by forwarding each query
 * to a per-mode feature object. setShootingMode picks that object, building AutoFeature,
 * RecordingFeature or SelfieFeature for ids 0, 1 and 2 on first use and caching it by id for
 * reuse. Recording is special: its feature wraps whichever feature was current before it, so its
 * answers depend on the order of mode changes. onStop and onLowMemory prune cached features other
 * than the current one and the one held for recording. At least one setShootingMode call with a
 * known id must precede any query, as queries dereference the current feature without a null
 * check.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.shootingmode;

import android.util.Log;
import android.util.SparseArray;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeature;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeatureProvider;

/**
 * Maintains the supportability of various features corresponding to the currently chosen Shooting Mode.
 */
public class ShootingModeFeatureProviderImpl implements ShootingModeFeatureProvider {
    private static final String TAG = "RCL/2.1.53/" + ShootingModeFeatureProviderImpl.class.getSimpleName();

    /**
     * Cache of feature objects keyed by shooting mode id; entries are added only in
     * loadShootingModeFeature and removed only in clearInactiveShootingModeFeature.
     */
    private SparseArray<ShootingModeFeature> mShootingModeFeatureList = new SparseArray<>();
    /**
     * Target of every query below; null until the first known mode id is set.
     */
    private ShootingModeFeature mCurrentShootingModeFeature = null;
    /**
     * Feature that was current when recording was first loaded. It is kept so pruning does not
     * drop it, and cleared when that same cached feature is selected again.
     */
    private ShootingModeFeature mPreviousShootingModeFeatureForRecording = null;
    /**
     * -1 matches none of the ids 0 to 2, so the first call with any of them is not skipped as a
     * repeat.
     */
    private int mCurrentShootingModeId = -1;

    @Override
    public int getBackCameraId() {
        // Each query forwards to the current feature, so its answer changes as soon as
        // setShootingMode switches modes.
        return mCurrentShootingModeFeature.getBackCameraId();
    }

    @Override
    public String getFixedBackCameraResolution() {
        return mCurrentShootingModeFeature.getFixedBackCameraResolution();
    }

    @Override
    public String getFixedFrontCameraResolution() {
        return mCurrentShootingModeFeature.getFixedFrontCameraResolution();
    }

    @Override
    public int getFrontCameraId() {
        return mCurrentShootingModeFeature.getFrontCameraId();
    }

    @Override
    public boolean isAeAfLockSupported() {
        return mCurrentShootingModeFeature.isAeAfLockSupported();
    }

    @Override
    public boolean isAeAwbLockRequired() {
        return mCurrentShootingModeFeature.isAeAwbLockRequired();
    }

    @Override
    public boolean isAwbLockRequired() {
        return mCurrentShootingModeFeature.isAwbLockRequired();
    }

    @Override
    public boolean isBixbyVisionSupported() {
        return mCurrentShootingModeFeature.isBixbyVisionSupported();
    }

    @Override
    public boolean isBurstCaptureSupported() {
        return mCurrentShootingModeFeature.isBurstCaptureSupported();
    }

    @Override
    public boolean isDivideAeAfSupported() {
        return mCurrentShootingModeFeature.isDivideAeAfSupported();
    }

    @Override
    public boolean isExternalMemorySupported() {
        return mCurrentShootingModeFeature.isExternalMemorySupported();
    }

    @Override
    public boolean isFaceDetectionSupported() {
        return mCurrentShootingModeFeature.isFaceDetectionSupported();
    }

    @Override
    public boolean isFilterSupported() {
        return mCurrentShootingModeFeature.isFilterSupported();
    }

    @Override
    public boolean isFlashSupported() {
        return mCurrentShootingModeFeature.isFlashSupported();
    }

    @Override
    public boolean isFloatingCameraButtonSupported() {
        return mCurrentShootingModeFeature.isFloatingCameraButtonSupported();
    }

    @Override
    public boolean isHandlingAudioFocus() {
        return mCurrentShootingModeFeature.isHandlingAudioFocus();
    }

    @Override
    public boolean isIntelligentAssistantSupported() {
        return mCurrentShootingModeFeature.isIntelligentAssistantSupported();
    }

    @Override
    public boolean isLiveHdrSupported() {
        return mCurrentShootingModeFeature.isLiveHdrSupported();
    }

    @Override
    public boolean isLowLightDetectionSupported() {
        return mCurrentShootingModeFeature.isLowLightDetectionSupported();
    }

    @Override
    public boolean isMotionPhotoSupported() {
        return mCurrentShootingModeFeature.isMotionPhotoSupported();
    }

    @Override
    public boolean isOneHandZoomSupported() {
        return mCurrentShootingModeFeature.isOneHandZoomSupported();
    }

    @Override
    public boolean isPalmDetectionSupported() {
        return mCurrentShootingModeFeature.isPalmDetectionSupported();
    }

    @Override
    public boolean isRecordingSupported() {
        return mCurrentShootingModeFeature.isRecordingSupported();
    }

    @Override
    public boolean isTakingPictureSupported() {
        return mCurrentShootingModeFeature.isTakingPictureSupported();
    }

    @Override
    public boolean isTouchAeSupported() {
        return mCurrentShootingModeFeature.isTouchAeSupported();
    }

    @Override
    public boolean isTouchAfSupported() {
        return mCurrentShootingModeFeature.isTouchAfSupported();
    }

    @Override
    public boolean isTouchEvSupported() {
        return mCurrentShootingModeFeature.isTouchEvSupported();
    }

    @Override
    public boolean isTrackingAfSupported() {
        return mCurrentShootingModeFeature.isTrackingAfSupported();
    }

    @Override
    public boolean isUsingRecordingPreviewOnly() {
        return mCurrentShootingModeFeature.isUsingRecordingPreviewOnly();
    }

    @Override
    public boolean isZoomSupported() {
        return mCurrentShootingModeFeature.isZoomSupported();
    }

    @Override
    public void onLowMemory(int level) {
        // The level is ignored; any low-memory call prunes the cache exactly as onStop does.
        clearInactiveShootingModeFeature();
    }

    @Override
    public void onStop() {
        clearInactiveShootingModeFeature();
    }

    @Override
    public void setShootingMode(int shootingModeId) {
        // A repeated id returns early, so the current feature, including a recording wrapper,
        // stays as it is.
        if (mCurrentShootingModeId != shootingModeId) {
            //If shooting mode changed ..
            Log.v(TAG, "setShootingMode : " + shootingModeId);

            ShootingModeFeature shootingModeFeature = mShootingModeFeatureList.get(shootingModeId);
            if (shootingModeFeature == null) {
                // Cache miss: builds and caches a feature for this id, which also makes it
                // current.
                loadShootingModeFeature(shootingModeId);
            } else {
                // Going back to the feature that recording was first entered from releases the
                // reference held for pruning.
                if (shootingModeFeature.equals(mPreviousShootingModeFeatureForRecording)) {
                    mPreviousShootingModeFeatureForRecording = null;
                }

                //Recording always wraps the currently active feature
                if (shootingModeId == 1) {
                    // On a cache hit for recording, a fresh RecordingFeature is built around the
                    // current feature, and this new object is not cached. For example, Auto(0),
                    // Recording(1), Selfie(2), Recording(1) leaves the active wrapper delegating
                    // to SelfieFeature, while the cached entry still wraps AutoFeature.
                    shootingModeFeature = new RecordingFeature(mCurrentShootingModeFeature);
                }

                mCurrentShootingModeFeature = shootingModeFeature;
            }

            // The id is stored even when loadShootingModeFeature rejected it, so the previous
            // mode's feature stays current and a repeat of that same id is then skipped.
            mCurrentShootingModeId = shootingModeId;
        }
    }

    private void clearInactiveShootingModeFeature() {
        Log.v(TAG, "clearInactiveShootingModeFeature");
        // Iterates over a copy because deleting from the live SparseArray while walking it by
        // index would shift the entries that follow.
        SparseArray<ShootingModeFeature> featureListBackup = mShootingModeFeatureList.clone();
        for (int i = 0; i < featureListBackup.size(); i++) {
            int modeId = featureListBackup.keyAt(i);
            // Comparison is by reference, so a fresh recording wrapper made on a cache hit does
            // not match the cached recording entry.
            if (mShootingModeFeatureList.get(modeId) != mCurrentShootingModeFeature) {
                // Entries are deleted only while a recording predecessor is held; with none held,
                // every entry is kept. Example: with cache {0: Auto, 1: Rec, 2: Selfie}, current
                // Selfie and predecessor Auto, only id 1 is deleted.
                if (mPreviousShootingModeFeatureForRecording != null) {
                    if (mShootingModeFeatureList.get(modeId) != mPreviousShootingModeFeatureForRecording) {
                        mShootingModeFeatureList.delete(modeId);
                    }
                }
            }
        }
    }

    private void loadShootingModeFeature(int shootingModeId) {
        Log.e(TAG, "loadShootingModeFeature shootingModeId : " + shootingModeId);
        ShootingModeFeature shootingModeFeature;

        switch (shootingModeId) {
            case 0:
                shootingModeFeature = new AutoFeature();
                break;
            case 1:
                // The predecessor is captured before the new feature becomes current; when no mode
                // was set before, it is null, which RecordingFeature only logs.
                mPreviousShootingModeFeatureForRecording = mCurrentShootingModeFeature;
                shootingModeFeature = new RecordingFeature(mPreviousShootingModeFeatureForRecording);
                break;
            case 2:
                shootingModeFeature = new SelfieFeature();
                break;
            default:
                // Unknown ids return before the put, leaving the cache and the current feature
                // unchanged.
                Log.e(TAG, "Wrong shooting mode id, Failed! : " + shootingModeId);
                return;
        }

        mShootingModeFeatureList.put(shootingModeId, shootingModeFeature);
        mCurrentShootingModeFeature = shootingModeFeature;
    }
}
