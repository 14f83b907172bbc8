/*
 * Handles camera operations while a recording repeating request is running, as one of the state
 * objects that CamDeviceImpl delegates to. Every operation reads the live capture session, session
 * mode, request builders and callback tables from the shared CamDeviceImpl instead of keeping its
 * own. The autofocus and super-slow-motion triggers go out as one-shot bursts through the record
 * session callback, and each burst's sequence id is tied to the latest record state callback.
 * stopRepeating moves the device into the stopped state and then aborts captures. takePicture
 * issues a single still request from the shared picture builder alongside the recording.
 */
package com.samsung.android.camera.core2.device;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.view.Surface;

import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureRequest;
import com.samsung.android.camera.core2.util.CLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CamDeviceImplRepeatingStateRecord extends CamDeviceImplRepeatingState {
    private final CLog.Tag TAG = new CLog.Tag("RepeatingRecord");
    /**
     * Owning device; the session, builders, image readers and callback tables are all read through
     * it at call time, so this state holds no copy that could go stale.
     */
    private final CamDeviceImpl mCamDeviceImpl;

    CamDeviceImplRepeatingStateRecord(CamDeviceImpl camDeviceImpl) {
        super();
        mCamDeviceImpl = camDeviceImpl;
    }

    @Override
    public int getId() {
        return 2;
    }

    @Override
    public String toString() {
        return "REPEATING_RECORD";
    }

    @Override
    public int applySettings() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "applySettings");
        // Constrained high-speed sessions need their own restart path; every other session mode,
        // default included, takes the regular record restart, and its return value is passed back
        // unchanged.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode()) {
            return mCamDeviceImpl.restartHighSpeedRecordRepeatingInternal();
        } else {
            return mCamDeviceImpl.restartRecordRepeatingInternal();
        }
    }

    @Override
    public int cancelAutoFocus() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "cancelAutoFocus");

        // A null session means nothing is configured yet, so the call fails before any request is
        // built.
        CameraCaptureSession session = mCamDeviceImpl.getCaptureSession();
        if (session == null) {
            throw new CamDeviceImplException(1);
        }

        // The map holds only the trigger key; the rest of each request comes from
        // createRecordCaptureRequestList.
        Map<CaptureRequest.Key, Object> settings = new HashMap<>();
        settings.put(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        // The flag makes the request list match the session type, so the same code serves both
        // normal and high-speed recording.
        boolean highSpeedMode = (CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode());
        List<CaptureRequest> requestList = mCamDeviceImpl.createRecordCaptureRequestList(settings, highSpeedMode);
        // Only the first request of the burst is dumped; an empty list skips the dump.
        if (DEBUG && requestList.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(requestList.get(0));
        }

        int captureSequenceId;

        try {
            // captureBurst sends the trigger once as a one-shot burst, so the repeating record
            // request is not replaced; results arrive on the record callback through the
            // background handler.
            captureSequenceId = session.captureBurst(
                    requestList,
                    mCamDeviceImpl.getCaptureSessionRecordCallback(),
                    mCamDeviceImpl.getBackgroundHandler());
        } catch (CameraAccessException e) {
            // Camera access failures are wrapped in CamAccessException, and argument or state
            // errors from the session in CamDeviceImplException, so callers handle only the two
            // declared types.
            throw new CamAccessException(e);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new CamDeviceImplException(42, e);
        }

        // Binding the latest record state callback to this sequence id lets results for this burst
        // be routed to it; when none is set nothing is registered, but the id is still returned.
        CamDeviceImpl.RecordStateCallback latestCallback = mCamDeviceImpl.getLatestRecordStateCallback();
        Map<Integer, CamDeviceImpl.RecordStateCallback> callbackMap = mCamDeviceImpl.getRecordStateCbMappingTable();

        if (latestCallback != null) callbackMap.put(captureSequenceId, latestCallback);

        return captureSequenceId;
    }

    @Override
    public int startAutoFocus() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startAutoFocus");

        CameraCaptureSession session = mCamDeviceImpl.getCaptureSession();
        if (session == null) {
            throw new CamDeviceImplException(1);
        }

        // Same flow as cancelAutoFocus; only the trigger value differs.
        Map<CaptureRequest.Key, Object> settings = new HashMap<>();
        settings.put(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        boolean highSpeedMode = (CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode());
        List<CaptureRequest> requestList = mCamDeviceImpl.createRecordCaptureRequestList(settings, highSpeedMode);
        if (DEBUG && requestList.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(requestList.get(0));
        }

        int captureSequenceId;
        try {
            captureSequenceId = session.captureBurst(
                    requestList,
                    mCamDeviceImpl.getCaptureSessionRecordCallback(),
                    mCamDeviceImpl.getBackgroundHandler());
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new CamDeviceImplException(42, e);
        }

        CamDeviceImpl.RecordStateCallback latestCallback = mCamDeviceImpl.getLatestRecordStateCallback();
        Map<Integer, CamDeviceImpl.RecordStateCallback> callbackMap = mCamDeviceImpl.getRecordStateCbMappingTable();

        if (latestCallback != null) callbackMap.put(captureSequenceId, latestCallback);

        return captureSequenceId;
    }

    @Override
    public int startSuperSlowMotion() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startSuperSlowMotion");

        CameraCaptureSession session = mCamDeviceImpl.getCaptureSession();
        if (session == null) {
            throw new CamDeviceImplException(1);
        }

        // Super slow motion is accepted only in the default session mode, which is why
        // highSpeedMode below is fixed to false.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_DEFAULT != mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42,
                    "sessionMode is not default");
        }

        Map<CaptureRequest.Key, Object> settings = new HashMap<>();
        // Sets the vendor super-slow-motion trigger key; the rest of the burst is built as in the
        // autofocus calls.
        settings.put(SemCaptureRequest.CONTROL_SUPER_SLOW_MOTION_TRIGGER, 1);
        boolean highSpeedMode = false;
        List<CaptureRequest> requestList = mCamDeviceImpl.createRecordCaptureRequestList(settings, highSpeedMode);
        if (DEBUG && requestList.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(requestList.get(0));
        }

        int captureSequenceId;
        try {
            captureSequenceId = session.captureBurst(
                    requestList,
                    mCamDeviceImpl.getCaptureSessionRecordCallback(),
                    mCamDeviceImpl.getBackgroundHandler());
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new CamDeviceImplException(42, e);
        }

        CamDeviceImpl.RecordStateCallback latestCallback = mCamDeviceImpl.getLatestRecordStateCallback();
        Map<Integer, CamDeviceImpl.RecordStateCallback> callbackMap = mCamDeviceImpl.getRecordStateCbMappingTable();

        if (latestCallback != null) callbackMap.put(captureSequenceId, latestCallback);

        return captureSequenceId;
    }

    @Override
    public void stopRepeating() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "stopRepeating");

        CameraCaptureSession session = mCamDeviceImpl.getCaptureSession();
        if (session == null) {
            throw new CamDeviceImplException(1);
        }

        // The state switches to stopped before abortCaptures, so the device is already in the
        // stopped state even if the abort throws.
        mCamDeviceImpl.setRepeatingState(mCamDeviceImpl.getRepeatingStateStopped());
        try {
            // abortCaptures discards the repeating request and any pending captures on this
            // session.
            session.abortCaptures();
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException e) {
            throw new CamDeviceImplException(42, e);
        }
    }

    @Override
    public int takePicture(final boolean first, final boolean second, final boolean thumbnail, final boolean pictureDepth)
            throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "takePicture");

        CameraCaptureSession session = mCamDeviceImpl.getCaptureSession();
        if (session == null) {
            throw new CamDeviceImplException(1);
        }

        // The picture builder is shared across calls; targets are added only for this request and
        // removed again in the finally block.
        CaptureRequest.Builder requestBuilder = mCamDeviceImpl.getPictureRequestBuilder();
        if (requestBuilder == null) {
            throw new CamDeviceImplException(32);
        }

        // Still capture during recording is allowed only in the default session mode.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_DEFAULT != mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42,
                    "sessionMode is not default");
        }

        // All callbacks are looked up by the current session and checked before any surface is
        // attached, so a missing callback fails without touching the builder.
        CamDeviceImpl.PictureCallback pictureCallback =
                mCamDeviceImpl.getPictureCbMappingTable().get(session);
        if (pictureCallback == null) {
            throw new CamDeviceImplException(42,
                    "can't find picture callback on current session");
        }

        CamDeviceImpl.ThumbnailCallback thumbnailCallback = null;
        CamDeviceImpl.PictureDepthCallback pictureDepthCallback = null;

        // Surfaces are collected in the order first, second, thumbnail, depth; for example, first
        // and thumbnail set gives two surfaces and a holder count of 2.
        List<Surface> targetList = new ArrayList<>();
        if (first) {
            ImageReader imageReader = mCamDeviceImpl.getFirstPictureImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetList.add(imageReader.getSurface());
        }
        if (second) {
            ImageReader imageReader = mCamDeviceImpl.getSecondPictureImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetList.add(imageReader.getSurface());
        }
        if (thumbnail) {
            thumbnailCallback = mCamDeviceImpl.getThumbnailCbMappingTable().get(session);
            if (thumbnailCallback == null) {
                throw new CamDeviceImplException(42,
                        "can't find thumbnail callback on current session");
            }
            ImageReader imageReader = mCamDeviceImpl.getThumbnailImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetList.add(imageReader.getSurface());
        }
        if (pictureDepth) {
            pictureDepthCallback = mCamDeviceImpl.getPictureDepthCbMappingTable().get(session);
            if (pictureDepthCallback == null) {
                throw new CamDeviceImplException(42,
                        "can't find pictureDepth callback on current session");
            }
            ImageReader imageReader = mCamDeviceImpl.getPictureDepthReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(18);
            }
            targetList.add(imageReader.getSurface());
        }

        int captureSequenceId;
        try {
            for (Surface surface: targetList) {
                requestBuilder.addTarget(surface);
            }

            // The build number is taken and incremented on every call that reaches this point,
            // before the capture is submitted.
            SemCaptureRequest.set(
                    requestBuilder,
                    SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER,
                    mCamDeviceImpl.getAndIncreaseRequestBuildNumber());
            CaptureRequest request = requestBuilder.build();
            if (DEBUG) {
                mCamDeviceImpl.dumpCaptureRequest(request);
            }

            // The holder is stored under the built request before capture is called, so the
            // picture callback can find it as soon as results arrive; the count tells the holder
            // how many output surfaces belong to this request.
            mCamDeviceImpl.getPictureCbHolderMappingTable().put(
                    request,
                    new CamDeviceImpl.CallbackHolder<>(
                            pictureCallback, thumbnailCallback, pictureDepthCallback, targetList.size()));

            captureSequenceId = session.capture(
                    request,
                    mCamDeviceImpl.getCaptureSessionPictureCallback(),
                    mCamDeviceImpl.getBackgroundHandler());
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            throw new CamDeviceImplException(42, e);
        } finally {
            // Runs on both success and failure, so the next caller of the shared builder never
            // sees these surfaces.
            for (Surface surface: targetList) {
                requestBuilder.removeTarget(surface);
            }
        }

        // The capture state becomes CAPTURING only after the request has been submitted.
        mCamDeviceImpl.setCaptureState(CamDeviceImpl.CaptureStates.CAPTURING);
        return captureSequenceId;
    }
}
