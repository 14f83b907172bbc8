package com.samsung.android.camera.core2.device;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageReader;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Surface;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.util.CLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CamDeviceImpl extends CamDevice {
    private final CLog.Tag TAG;

    public interface PreviewStateCallback {
        void onPreviewRequestApplied(int num);

        void onPreviewCaptureResult(TotalCaptureResult totalCaptureResult, CamCapability camCapability);

        void onPreviewPartialCaptureResult(CaptureResult captureResult, CamCapability camCapability);

        void onPreviewRequestError(int num);

        void onPreviewRequestRemoved(int num);
    }

    public interface RecordStateCallback {
        void onRecordRequestApplied(int num);

        void onRecordCaptureResult(TotalCaptureResult totalCaptureResult, CamCapability camCapability);

        void onRecordPartialCaptureResult(CaptureResult captureResult, CamCapability camCapability);

        void onRecordRequestError(int num);

        void onRecordRequestRemoved(int num);
    }

    enum SessionModes {
        SESSION_MODE_DEFAULT,
        SESSION_MODE_HIGH_SPEED
    }

    private ImageReader mPreviewDepthImageReader;
    private ImageReader mPreviewImageReader;
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private Surface mPreviewSurface;
    private CaptureRequest.Builder mRecordRequestBuilder;
    private Surface mRecordSurface;
    private int mHighSpeedPreviewCbRequestCount;
    private int mHighSpeedPreviewRequestCount;
    private int mHighSpeedRecordRequestCount;
    private int mPreviewCbRequestCount;
    private int mPreviewDepthCount;
    private int mPreviewRequestCount;
    private int mRecordRequestCount;
    private PreviewStateCallback mLatestPreviewStateCallback;
    private RecordStateCallback mLatestRecordStateCallback;
    private Handler mBackgroundHandler;
    private final Object mInterfaceLock = new Object();
    private CameraCaptureSession mCaptureSession;
    private final SparseArray<Boolean> mRepeatingRequestSequenceIdMap = new SparseArray<>();
    private final Map<Integer, PreviewStateCallback> mPreviewStateCbMappingTable = new ConcurrentHashMap<>();
    private final Map<Integer, RecordStateCallback> mRecordStateCbMappingTable = new ConcurrentHashMap<>();
    private final CamDeviceImplRepeatingState mRepeatingPreview = new CamDeviceImplRepeatingStatePreview(this);
    private final CamDeviceImplRepeatingState mRepeatingRecord = new CamDeviceImplRepeatingStateRecord(this);
    private CamDeviceImplRepeatingState mRepeatingState = mRepeatingStopped;

    /**
     * Starts a repeating preview burst. This requires an open session, a preview request builder
     * and high-speed session mode. It returns the sequence id of the new repeating burst.
     */
    public int startHighSpeedPreviewRepeating(int previewCbRequestCount, int previewRequestCount, PreviewStateCallback previewStateCallback) throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "startHighSpeedPreviewRepeating S - previewCbRequestCount %d, previewRequestCount %d, previewStateCallback %s", Integer.valueOf(previewCbRequestCount), Integer.valueOf(previewRequestCount), previewStateCallback);
            if (this.mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            } else if (this.mPreviewRequestBuilder == null) {
                throw new CamDeviceImplException(31);
            } else if (SessionModes.SESSION_MODE_HIGH_SPEED != getSessionMode()) {
                throw new CamDeviceImplException(42, "sessionMode is not highSpeed");
            } else {
                // The counts are stored before any check on surfaces or submission. A later throw
                // in this method therefore still leaves the new counts in place.
                this.mHighSpeedPreviewCbRequestCount = previewCbRequestCount;
                this.mHighSpeedPreviewRequestCount = previewRequestCount;
                List<CaptureRequestGroup.CaptureRequestBuilder> captureRequestBuilders = new ArrayList<>();
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mPreviewRequestBuilder, 0));
                List<CaptureRequestGroup.CaptureRequestTarget> captureRequestTargets = new ArrayList<>();
                // A count of zero or below adds no target for that surface. An exception is thrown
                // only when a positive count asks for a reader that does not exist.
                if (previewCbRequestCount > 0) {
                    if (this.mPreviewImageReader == null) {
                        throw new CamDeviceImplException(13);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewImageReader.getSurface(), 0, previewCbRequestCount));
                }
                if (previewRequestCount > 0) {
                    // A missing preview surface only logs a warning and omits that target, unlike
                    // the image readers, which throw. The burst can still start with the other
                    // targets.
                    if (this.mPreviewSurface != null) {
                        captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewSurface, 0, previewRequestCount));
                    } else {
                        CLog.w(TAG, "startHighSpeedPreviewRepeating - PreviewSurface is null, may be in deferred preview surface case");
                    }
                }
                CaptureRequestGroup captureRequestGroup;
                try {
                    // The last argument is true for the high-speed paths and false for the
                    // default-mode paths. The request build number is consumed even if group
                    // creation then fails.
                    captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(captureRequestBuilders, captureRequestTargets, 0, getAndIncreaseRequestBuildNumber(), true);
                } catch (IllegalArgumentException e3) {
                    throw new CamDeviceImplException(42, e3);
                }
                try {
                    // The sequence id is recorded only after setRepeatingBurst returns. If the
                    // burst is rejected, the exception leaves before any table or state below is
                    // touched, so the earlier repeating state stays current.
                    sequenceId = this.mCaptureSession.setRepeatingBurst(captureRequestGroup.requestList, this.mCaptureSessionPreviewCallback, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    throw new CamAccessException(e);
                } catch (IllegalStateException | IllegalArgumentException e2) {
                    throw new CamDeviceImplException(42, e2);
                }
                // This map has its own lock rather than relying on mInterfaceLock, so code holding
                // only the map's monitor sees a consistent entry.
                synchronized (this.mRepeatingRequestSequenceIdMap) {
                    this.mRepeatingRequestSequenceIdMap.put(sequenceId, true);
                }
                // ConcurrentHashMap rejects null values, so a null callback is simply not
                // registered for this sequence id.
                if (previewStateCallback != null) {
                    this.mPreviewStateCbMappingTable.put(Integer.valueOf(sequenceId), previewStateCallback);
                }
                // The latest callback is overwritten even with null, unlike the mapping table,
                // which keeps entries for earlier sequence ids.
                this.mLatestPreviewStateCallback = previewStateCallback;
                // The state switches to preview only after a successful submission. Later calls
                // such as takePicture or stopRepeating dispatch through this state object.
                setRepeatingState(this.mRepeatingPreview);
                CLog.v(TAG, "startHighSpeedPreviewRepeating E - sequenceId " + sequenceId);
            }
        }
        return sequenceId;
    }

    /**
     * Starts a high-speed repeating burst built only from the record request builder. Preview and
     * callback targets are therefore tagged with the record builder's index 2, not 0.
     */
    public int startHighSpeedRecordRepeating(int recordRequestCount, int previewCbRequestCount, int previewRequestCount, RecordStateCallback recordStateCallback) throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "startHighSpeedRecordRepeating S - recordRequestCount %d, previewCbRequestCount %d, previewRequestCount %d, recordStateCallback %s", Integer.valueOf(recordRequestCount), Integer.valueOf(previewCbRequestCount), Integer.valueOf(previewRequestCount), recordStateCallback);
            if (this.mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            } else if (this.mRecordRequestBuilder == null) {
                throw new CamDeviceImplException(33);
            } else if (SessionModes.SESSION_MODE_HIGH_SPEED != getSessionMode()) {
                throw new CamDeviceImplException(42, "SessionMode is not HighSpeed");
            } else {
                // All three high-speed counts are overwritten, including the preview ones shared
                // with startHighSpeedPreviewRepeating.
                this.mHighSpeedRecordRequestCount = recordRequestCount;
                this.mHighSpeedPreviewRequestCount = previewRequestCount;
                this.mHighSpeedPreviewCbRequestCount = previewCbRequestCount;
                List<CaptureRequestGroup.CaptureRequestBuilder> captureRequestBuilders = new ArrayList<>();
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mRecordRequestBuilder, 2));
                List<CaptureRequestGroup.CaptureRequestTarget> captureRequestTargets = new ArrayList<>();
                if (recordRequestCount > 0) {
                    // A positive record count without a record surface is an error, while a
                    // missing preview surface is tolerated further below.
                    if (this.mRecordSurface == null) {
                        throw new CamDeviceImplException(12);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mRecordSurface, 2, recordRequestCount));
                }
                if (previewRequestCount > 0) {
                    if (this.mPreviewSurface != null) {
                        captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewSurface, 2, previewRequestCount));
                    } else {
                        CLog.w(TAG, "startHighSpeedRecordRepeating - PreviewSurface is null, may be in deferred preview surface case");
                    }
                }
                if (previewCbRequestCount > 0) {
                    if (this.mPreviewImageReader == null) {
                        throw new CamDeviceImplException(13);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewImageReader.getSurface(), 2, previewCbRequestCount));
                }
                CaptureRequestGroup captureRequestGroup;
                try {
                    captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(captureRequestBuilders, captureRequestTargets, 0, getAndIncreaseRequestBuildNumber(), true);
                } catch (IllegalArgumentException e3) {
                    throw new CamDeviceImplException(42, e3);
                }
                try {
                    // Record bursts report through the record session callback, whereas the
                    // preview bursts use the preview one.
                    sequenceId = this.mCaptureSession.setRepeatingBurst(captureRequestGroup.requestList, this.mCaptureSessionRecordCallback, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    throw new CamAccessException(e);
                } catch (IllegalStateException | IllegalArgumentException e2) {
                    throw new CamDeviceImplException(42, e2);
                }
                synchronized (this.mRepeatingRequestSequenceIdMap) {
                    this.mRepeatingRequestSequenceIdMap.put(sequenceId, true);
                }
                if (recordStateCallback != null) {
                    this.mRecordStateCbMappingTable.put(Integer.valueOf(sequenceId), recordStateCallback);
                }
                this.mLatestRecordStateCallback = recordStateCallback;
                // After this, the repeating state is record, whichever of the two record entry
                // points was used.
                setRepeatingState(this.mRepeatingRecord);
                CLog.v(TAG, "startHighSpeedRecordRepeating E - sequenceId " + sequenceId);
            }
        }
        return sequenceId;
    }

    /**
     * Capture-style operations from here on delegate to the current repeating state. Their effect,
     * or whether they are rejected, depends on which repeating start ran last.
     */
    public void startPrecapture() throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.startPrecapture();
            CLog.d(TAG, "startPrecapture - sequenceId " + sequenceId);
        }
    }

    /**
     * Default-mode preview. It is refused only when the session is high speed, and it is the only
     * path that can add a depth reader target.
     */
    public int startPreviewRepeating(int previewCbRequestCount, int previewRequestCount, int previewDepthCount, PreviewStateCallback previewStateCallback) throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "startPreviewRepeating S - previewCbRequestCount %d, previewRequestCount %d, previewDepthCount %d, previewStateCallback %s", Integer.valueOf(previewCbRequestCount), Integer.valueOf(previewRequestCount), Integer.valueOf(previewDepthCount), previewStateCallback);
            if (this.mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            } else if (this.mPreviewRequestBuilder == null) {
                throw new CamDeviceImplException(31);
            } else if (SessionModes.SESSION_MODE_HIGH_SPEED == getSessionMode()) {
                throw new CamDeviceImplException(42, "sessionMode is highSpeed");
            } else {
                // These non-high-speed counts are kept separately from the high-speed counts.
                // Switching between modes therefore does not mix them.
                this.mPreviewCbRequestCount = previewCbRequestCount;
                this.mPreviewRequestCount = previewRequestCount;
                this.mPreviewDepthCount = previewDepthCount;
                List<CaptureRequestGroup.CaptureRequestBuilder> captureRequestBuilders = new ArrayList<>();
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mPreviewRequestBuilder, 0));
                List<CaptureRequestGroup.CaptureRequestTarget> captureRequestTargets = new ArrayList<>();
                if (previewCbRequestCount > 0) {
                    if (this.mPreviewImageReader == null) {
                        throw new CamDeviceImplException(13);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewImageReader.getSurface(), 0, previewCbRequestCount));
                }
                if (previewRequestCount > 0) {
                    if (this.mPreviewSurface != null) {
                        captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewSurface, 0, previewRequestCount));
                    } else {
                        CLog.w(TAG, "startPreviewRepeating - PreviewSurface is null, may be in deferred preview surface case");
                    }
                }
                // The depth target follows the same rule as the preview callback reader: a
                // positive count needs an existing reader.
                if (previewDepthCount > 0) {
                    if (this.mPreviewDepthImageReader == null) {
                        throw new CamDeviceImplException(17);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewDepthImageReader.getSurface(), 0, previewDepthCount));
                }
                CaptureRequestGroup captureRequestGroup;
                try {
                    captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(captureRequestBuilders, captureRequestTargets, 0, getAndIncreaseRequestBuildNumber(), false);
                } catch (IllegalArgumentException e3) {
                    throw new CamDeviceImplException(42, e3);
                }
                try {
                    sequenceId = this.mCaptureSession.setRepeatingBurst(captureRequestGroup.requestList, this.mCaptureSessionPreviewCallback, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    throw new CamAccessException(e);
                } catch (IllegalStateException | IllegalArgumentException e2) {
                    throw new CamDeviceImplException(42, e2);
                }
                synchronized (this.mRepeatingRequestSequenceIdMap) {
                    this.mRepeatingRequestSequenceIdMap.put(sequenceId, true);
                }
                if (previewStateCallback != null) {
                    this.mPreviewStateCbMappingTable.put(Integer.valueOf(sequenceId), previewStateCallback);
                }
                this.mLatestPreviewStateCallback = previewStateCallback;
                setRepeatingState(this.mRepeatingPreview);
                CLog.v(TAG, "startPreviewRepeating E - sequenceId " + sequenceId);
            }
        }
        return sequenceId;
    }

    /**
     * Default-mode recording needs both the record and preview builders, because each target is
     * matched to its own builder index.
     */
    public int startRecordRepeating(int recordRequestCount, int previewCbRequestCount, int previewRequestCount, RecordStateCallback recordStateCallback) throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "startRecordRepeating S - recordRequestCount %d, previewCbRequestCount %d, previewRequestCount %d, recordStateCallback %s", Integer.valueOf(recordRequestCount), Integer.valueOf(previewCbRequestCount), Integer.valueOf(previewRequestCount), recordStateCallback);
            if (this.mCaptureSession == null) {
                throw new CamDeviceImplException(1);
            } else if (this.mRecordRequestBuilder == null) {
                throw new CamDeviceImplException(33);
            } else if (this.mPreviewRequestBuilder == null) {
                throw new CamDeviceImplException(31);
            } else if (SessionModes.SESSION_MODE_DEFAULT != getSessionMode()) {
                throw new CamDeviceImplException(42, "sessionMode is not default");
            } else {
                this.mRecordRequestCount = recordRequestCount;
                this.mPreviewRequestCount = previewRequestCount;
                this.mPreviewCbRequestCount = previewCbRequestCount;
                List<CaptureRequestGroup.CaptureRequestBuilder> captureRequestBuilders = new ArrayList<>();
                // Builder index 2 is the record builder and index 0 is the preview builder. The
                // targets below select a builder by these same numbers.
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mRecordRequestBuilder, 2));
                captureRequestBuilders.add(new CaptureRequestGroup.CaptureRequestBuilder(this.mPreviewRequestBuilder, 0));
                List<CaptureRequestGroup.CaptureRequestTarget> captureRequestTargets = new ArrayList<>();
                if (recordRequestCount > 0) {
                    if (this.mRecordSurface == null) {
                        throw new CamDeviceImplException(12);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mRecordSurface, 2, recordRequestCount));
                }
                if (previewRequestCount > 0) {
                    if (this.mPreviewSurface != null) {
                        // In this mode, preview outputs stay on the preview builder (index 0),
                        // unlike the high-speed record burst, which routes them through index 2.
                        captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewSurface, 0, previewRequestCount));
                    } else {
                        CLog.w(TAG, "startRecordRepeating - PreviewSurface is null, may be in deferred preview surface case");
                    }
                }
                if (previewCbRequestCount > 0) {
                    if (this.mPreviewImageReader == null) {
                        throw new CamDeviceImplException(13);
                    }
                    captureRequestTargets.add(new CaptureRequestGroup.CaptureRequestTarget(this.mPreviewImageReader.getSurface(), 0, previewCbRequestCount));
                }
                CaptureRequestGroup captureRequestGroup;
                try {
                    captureRequestGroup = CaptureRequestGroup.createCaptureRequestGroup(captureRequestBuilders, captureRequestTargets, 0, getAndIncreaseRequestBuildNumber(), false);
                } catch (IllegalArgumentException e3) {
                    // Only this path logs the group-creation failure before wrapping it.
                    CLog.e(TAG, "startRecordRepeating - CaptureRequestGroup.createCaptureRequestGroup is failed : " + e3.toString());
                    throw new CamDeviceImplException(42, e3);
                }
                try {
                    sequenceId = this.mCaptureSession.setRepeatingBurst(captureRequestGroup.requestList, this.mCaptureSessionRecordCallback, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    throw new CamAccessException(e);
                } catch (IllegalStateException | IllegalArgumentException e2) {
                    throw new CamDeviceImplException(42, e2);
                }
                synchronized (this.mRepeatingRequestSequenceIdMap) {
                    this.mRepeatingRequestSequenceIdMap.put(sequenceId, true);
                }
                if (recordStateCallback != null) {
                    this.mRecordStateCbMappingTable.put(Integer.valueOf(sequenceId), recordStateCallback);
                }
                this.mLatestRecordStateCallback = recordStateCallback;
                setRepeatingState(this.mRepeatingRecord);
                CLog.v(TAG, "startRecordRepeating E - sequenceId " + sequenceId);
            }
        }
        return sequenceId;
    }

    public void startSuperSlowMotion() throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.startSuperSlowMotion();
            CLog.d(TAG, "startSuperSlowMotion - sequenceId " + sequenceId);
        }
    }

    /**
     * Returns the sequence id chosen by the current state. The other delegating methods only log
     * it.
     */
    public int stopBurstPictureRepeating() throws CamDeviceImplException, CamAccessException {
        int sequenceId;
        synchronized (this.mInterfaceLock) {
            sequenceId = this.mRepeatingState.stopBurstPictureRepeating();
            CLog.d(TAG, "stopBurstPictureRepeating - sequenceId " + sequenceId);
        }
        return sequenceId;
    }

    /**
     * Delegates under mInterfaceLock, so it cannot interleave with a start call that is switching
     * the state.
     */
    public void stopRepeating() throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            CLog.d(TAG, "stopRepeating");
            this.mRepeatingState.stopRepeating();
        }
    }

    public void takeMultiPicture(int requestCount) throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.takeMultiPicture(requestCount);
            CLog.d(TAG, "takeMultiPicture - pictureCnt %d, sequenceId %d", Integer.valueOf(requestCount), Integer.valueOf(sequenceId));
        }
    }

    public void takeMultiPicture(List<CamDeviceImplRequestOptions> requestOptionsList, boolean isLogical, boolean isZslRequest) throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.takeMultiPicture(requestOptionsList, isLogical, isZslRequest);
            CLog.d(TAG, "takeMultiPicture - requestOptionsList %s, sequenceId %d", requestOptionsList, Integer.valueOf(sequenceId));
        }
    }

    public void takePicture(boolean takeFirstPicture, boolean takeSecondPicture, boolean takeThumbnail, boolean takeDepth) throws CamDeviceImplException, CamAccessException {
        synchronized (this.mInterfaceLock) {
            int sequenceId = this.mRepeatingState.takePicture(takeFirstPicture, takeSecondPicture, takeThumbnail, takeDepth);
            CLog.d(TAG, "takePicture - takeFirstPic %b, takeSecondPic %b, takeThumbnail %b, takeDepth %b sequenceId %d", Boolean.valueOf(takeFirstPicture), Boolean.valueOf(takeSecondPicture), Boolean.valueOf(takeThumbnail), Boolean.valueOf(takeDepth), Integer.valueOf(sequenceId));
        }
    }

    @Override
    public String toString() {
        // A fixed locale keeps the formatted text independent of the device's default locale.
        return String.format(Locale.UK, "%s - id(%s)", getClass().getSimpleName(), getId());
    }
}
