/*
 * Handles the state in which no repeating request is running, as one of the state objects that
 * CamDeviceImpl delegates to. It overrides only takePicture; every other operation keeps the
 * behaviour of CamDeviceImplRepeatingState. takePicture checks the session, the picture builder,
 * the session mode and the per-session callbacks, then issues one still request on the shared
 * picture builder and marks the device as capturing.
 */
package com.samsung.android.camera.core2.device;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.view.Surface;

import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureRequest;
import com.samsung.android.camera.core2.util.CLog;

import java.util.ArrayList;
import java.util.List;

class CamDeviceImplRepeatingStateStopped extends CamDeviceImplRepeatingState {
    private final CLog.Tag TAG = new CLog.Tag("RepeatingStopped");
    /**
     * Owning device, read at call time for the session, builders, image readers and callback
     * tables.
     */
    private final CamDeviceImpl mCamDeviceImpl;

    CamDeviceImplRepeatingStateStopped(CamDeviceImpl camDeviceImpl) {
        super();
        mCamDeviceImpl = camDeviceImpl;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String toString() {
        return "REPEATING_STOPPED";
    }

    @Override
    public int takePicture(final boolean first, final boolean second, final boolean thumbnail, final boolean pictureDepth)
            throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "takePicture");

        // Without a configured session there is nothing to capture on, so the call fails before
        // building anything.
        CameraCaptureSession session = mCamDeviceImpl.getCaptureSession();
        if (session == null) {
            throw new CamDeviceImplException(1);
        }

        CaptureRequest.Builder requestBuilder = mCamDeviceImpl.getPictureRequestBuilder();
        if (requestBuilder == null) {
            throw new CamDeviceImplException(32);
        }

        // Still capture is accepted only in the default session mode.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_DEFAULT != mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42,
                    "sessionMode is not default");
        }

        // The picture callback is required on every call; thumbnail and depth callbacks are looked
        // up only when their flags are set and stay null otherwise.
        CamDeviceImpl.PictureCallback pictureCallback =
                mCamDeviceImpl.getPictureCbMappingTable().get(session);
        if (pictureCallback == null) {
            throw new CamDeviceImplException(42,
                    "can't find picture callback on current session");
        }

        CamDeviceImpl.ThumbnailCallback thumbnailCallback = null;
        CamDeviceImpl.PictureDepthCallback pictureDepthCallback = null;

        // Surfaces are gathered in the order first, second, thumbnail, depth, and their count
        // becomes the holder's count; for example, second and pictureDepth set gives two surfaces.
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
            // Targets are attached to the shared builder only for this request; the finally block
            // detaches them.
            for (Surface surface: targetList) {
                requestBuilder.addTarget(surface);
            }

            // The build number is taken and incremented before submission, so every call that
            // reaches here uses up one number.
            SemCaptureRequest.set(
                    requestBuilder,
                    SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER,
                    mCamDeviceImpl.getAndIncreaseRequestBuildNumber());
            CaptureRequest request = requestBuilder.build();
            if (DEBUG) {
                mCamDeviceImpl.dumpCaptureRequest(request);
            }

            // The holder is registered under the request before capture, so results can be matched
            // to their callbacks as soon as they arrive.
            mCamDeviceImpl.getPictureCbHolderMappingTable().put(
                    request,
                    new CamDeviceImpl.CallbackHolder<>(pictureCallback, thumbnailCallback, pictureDepthCallback, targetList.size()));

            captureSequenceId = session.capture(
                    request,
                    mCamDeviceImpl.getCaptureSessionPictureCallback(),
                    mCamDeviceImpl.getBackgroundHandler());
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            throw new CamDeviceImplException(42, e);
        } finally {
            // Runs on success and failure alike, so the shared builder is left without these
            // surfaces.
            for (Surface surface: targetList) {
                requestBuilder.removeTarget(surface);
            }
        }

        // Set only after capture has returned a sequence id.
        mCamDeviceImpl.setCaptureState(CamDeviceImpl.CaptureStates.CAPTURING);
        return captureSequenceId;
    }
}
