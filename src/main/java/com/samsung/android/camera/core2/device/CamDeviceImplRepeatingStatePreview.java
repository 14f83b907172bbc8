/*
 * Handles camera device calls while the preview repeating request is running, and every device
 * resource it touches comes from the owning CamDeviceImpl: session, request builders, image
 * readers and callback tables. Picture calls temporarily attach output surfaces to the shared
 * picture builder and detach them in a finally block. They stamp a build number, build immutable
 * requests, and record a callback holder per request so completion callbacks can find the right
 * listener. Trigger calls (AF and AE start or cancel) submit a one-shot burst beside the running
 * preview and map its sequence ID to the latest preview state callback. Two calls move the device
 * out of this state: stopRepeating switches to the stopped state, and a successful
 * startBurstPictureRepeating switches to the picture state.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state of its own besides the device reference, so all reads and transitions go through
 * mCamDeviceImpl, and two instances bound to the same device behave identically.
 */
class CamDeviceImplRepeatingStatePreview extends CamDeviceImplRepeatingState {
    private final CLog.Tag TAG = new CLog.Tag("RepeatingPreview");
    /**
     * Owning device; it supplies the session, builders, readers and callback tables, and receives
     * the capture-state and repeating-state changes made here.
     */
    private final CamDeviceImpl mCamDeviceImpl;

    CamDeviceImplRepeatingStatePreview(CamDeviceImpl camDeviceImpl) {
        mCamDeviceImpl = camDeviceImpl;
    }

    @Override
    public int getId() {
        // Constant for this state, independent of the device's current session, capture state or
        // session mode.
        return 1;
    }

    @Override
    public String toString() {
        return "REPEATING_PREVIEW";
    }


    /**
     * repeating request is already started.
     * just apply the request which contains changed options (repeating capture request)
     * Don't need to modify. overwrite current repeating capture request is completed.
     *
     * @return request ID or requestId result depends on the CamAPI Spec
     * @throws IllegalStateException
     * @throws CamAccessException
     * @throws CamDeviceImplException
     * @see {@link CamDeviceImpl#applySettings()}
     */
    @Override
    public int applySettings() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "applySettings");
        // Unlike restartPreviewRepeating, no abortCaptures is issued first, so captures already
        // queued are left alone; the result of the internal restart is returned unchanged.
        return mCamDeviceImpl.restartPreviewRepeatingInternal();
    }


    @Override
    public int restartPreviewRepeating() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "restartPreviewRepeating");

        // A missing session is reported before anything is aborted, so with no session no request
        // is touched.
        CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        try {
            // abortCaptures discards pending and in-flight captures and also clears the current
            // repeating request, which is why the preview must be set up again right after.
            captureSession.abortCaptures();
        } catch (CameraAccessException e) {
            // TODO: handle for session invalidated error
            throw new CamAccessException(e);
        } catch (IllegalStateException e) {
            // TODO: handle for session invalidated error
            throw new CamDeviceImplException(42, e);
        }
        // Reached only when the abort succeeded; an abort failure surfaces as CamAccessException,
        // or as CamDeviceImplException with code 42 for IllegalStateException, and the preview is
        // not restarted.
        return mCamDeviceImpl.restartPreviewRepeatingInternal();
    }

    @Override
    public void stopRepeating() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "stopRepeating");

        CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }
        // The state is switched before abortCaptures runs, so even when the abort throws, the
        // device is already left in the stopped state.
        mCamDeviceImpl.setRepeatingState(mCamDeviceImpl.getRepeatingStateStopped());

        try {
            // There is no separate stopRepeating call on the session; aborting clears the
            // repeating preview together with any pending captures.
            captureSession.abortCaptures();
        } catch (CameraAccessException e) {
            // TODO: handle for session invalidated error
            throw new CamAccessException(e);
        } catch (IllegalStateException e) {
            // TODO: handle for session invalidated error
            throw new CamDeviceImplException(42, e);
        }
    }

    @Override
    public int startBurstPictureRepeating(CamDeviceImplRequestOptions requestOptions,
                                          boolean takeFirstPicture, boolean takeSecondPicture, boolean takeThumbnail)
            throws CamDeviceImplException, CamAccessException {
        // Only requestOptions and takeThumbnail are logged; the two picture flags are not.
        CLog.v(TAG, "startBurstPictureRepeating requestOptions : %s takeThumbnail : %b", requestOptions, takeThumbnail);

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        // The picture builder is shared across calls; every surface added below is removed again
        // in finally, so later picture requests do not inherit these targets.
        final CaptureRequest.Builder requestBuilder = mCamDeviceImpl.getPictureRequestBuilder();
        if (requestBuilder == null) {
            throw new CamDeviceImplException(32);
        }

        // Only one outstanding capture is allowed here; CAPTURING is set at the end of a
        // successful submission, so a second burst is refused until something else resets the
        // capture state.
        if (CamDeviceImpl.CaptureStates.CAPTURING == mCamDeviceImpl.getCaptureState()) {
            throw new CamDeviceImplException(42, "pending capture request exist");
        }

        // Any session mode other than default is refused, including high-speed.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_DEFAULT != mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42, "sessionMode is not default");
        }

        // At least one picture stream is required; a thumbnail alone does not count, and this
        // shares code 14 with the missing first or second reader below.
        if (!takeFirstPicture && !takeSecondPicture) {
            throw new CamDeviceImplException(14);
        }

        // Callbacks are looked up by the current session object, so a callback registered for an
        // earlier session is not found and the call fails.
        CamDeviceImpl.BurstPictureCallback burstPictureCallback = mCamDeviceImpl.getBurstPictureCbMappingTable().get(captureSession);
        if (burstPictureCallback == null) {
            throw new CamDeviceImplException(42, "can't find burst picture callback on current session");
        }

        // Surface array have preview, picture, thumbnail surfaces
        final List<Surface> targetSurfaces = new ArrayList<>();

        // The preview surface is added first, so the repeating burst keeps feeding preview while
        // producing pictures; the holder count below subtracts it.
        Surface previewSurface = mCamDeviceImpl.getPreviewSurface();
        if (previewSurface == null) {
            throw new CamDeviceImplException(11);
        }
        targetSurfaces.add(previewSurface);

        // Surface order is first picture, second picture, then thumbnail; each requested reader
        // must exist or the call fails before the builder is touched.
        if (takeFirstPicture) {
            ImageReader imageReader = mCamDeviceImpl.getFirstPictureImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetSurfaces.add(imageReader.getSurface());
        }

        if (takeSecondPicture) {
            ImageReader imageReader = mCamDeviceImpl.getSecondPictureImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetSurfaces.add(imageReader.getSurface());
        }


        // Declared final and assigned in both branches so it has exactly one value when the holder
        // is created.
        final CamDeviceImpl.ThumbnailCallback thumbnailCallback;
        // The thumbnail callback and reader are only required when a thumbnail is requested;
        // otherwise a null callback goes into the holder.
        if (takeThumbnail) {
            thumbnailCallback = mCamDeviceImpl.getThumbnailCbMappingTable().get(captureSession);

            if (thumbnailCallback == null) {
                throw new CamDeviceImplException(42, "can't find thumbnail callback on current session");
            }

            ImageReader imageReader = mCamDeviceImpl.getThumbnailImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(16);
            }
            targetSurfaces.add(imageReader.getSurface());
        } else {
            thumbnailCallback = null;
        }

        // Targets are added inside the try so that the finally block detaches them even if a later
        // step throws.
        try {
            for (Surface surface : targetSurfaces) {
                // Example: preview, first picture and thumbnail give three targets; the holder
                // count below is then 3 - 1 = 2 picture-side outputs.
                requestBuilder.addTarget(surface);
            }
            // submitOptions writes the options into the builder; the map it returns is written
            // back into the builder after build(), so the options shape this request while later
            // builds start from the restored values.
            Map<CaptureRequest.Key<?>, Object> requestOptionMap = requestOptions.submitOptions(requestBuilder);


            // Each call takes a fresh number from getAndIncreaseRequestBuildNumber, so consecutive
            // burst requests are distinguishable; the number stays set on the builder afterwards.
            SemCaptureRequest.set(requestBuilder, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER,
                    mCamDeviceImpl.getAndIncreaseRequestBuildNumber());

            // build() takes an immutable snapshot, so the restore loop and the target removals
            // that follow do not change captureRequest.
            final CaptureRequest captureRequest = requestBuilder.build();


            // The raw Key cast is needed because a Key<?> cannot accept an Object value through
            // the generic set signature.
            for (Map.Entry<CaptureRequest.Key<?>, Object> requestOptionEntry : requestOptionMap.entrySet()) {
                requestBuilder.set(((CaptureRequest.Key) requestOptionEntry.getKey()), requestOptionEntry.getValue());
            }

            // save callback holder to find picture callback by request
            mCamDeviceImpl.getPictureCbHolderMappingTable()
                    .put(captureRequest, new CamDeviceImpl.CallbackHolder<>(burstPictureCallback, thumbnailCallback,
                            null, targetSurfaces.size() - 1)); // exclude preview Surface

            // Dumps the exact request about to be submitted.
            if (DEBUG) {
                mCamDeviceImpl.dumpCaptureRequest(captureRequest);
            }

            // set repeating capture request
            int requestId = captureSession.setRepeatingRequest(captureRequest, mCamDeviceImpl.getCaptureSessionBurstPictureCallback(), mCamDeviceImpl.getBackgroundHandler());
            // Targets are detached as soon as the repeating request is accepted; removeTarget on a
            // surface no longer attached does nothing, so the repeat in finally is harmless.
            for (Surface surface : targetSurfaces) {
                requestBuilder.removeTarget(surface);
            }

            // The table object serves as its own lock for this insert; it maps the repeating
            // sequence ID to the request so later handling can find the request by that ID.
            synchronized (mCamDeviceImpl.getBurstRequestMappingTable()) {
                // Keyed by the ID returned from setRepeatingRequest, not by the build number.
                mCamDeviceImpl.getBurstRequestMappingTable().put(requestId, captureRequest);
            }
            // State changes happen only after submission succeeded; on any exception the capture
            // and repeating states stay as they were.
            mCamDeviceImpl.setCaptureState(CamDeviceImpl.CaptureStates.CAPTURING);
            // After this, the device's current repeating state is the picture state, not this
            // object.
            mCamDeviceImpl.setRepeatingState(mCamDeviceImpl.getRepeatingStatePicture());
            return requestId;
        } catch (CameraAccessException e) {
            // Camera access failures are rethrown in the library's own checked type; the builder
            // cleanup in finally still runs.
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // IllegalStateException : if capture session closed already or {@link android.hardware.camera2.CaptureRequest.Builder request target} has no surface
            // IllegalArgumentException: if the request references no surfaces or references surfaces that are not currently configured as outputs
            throw new CamDeviceImplException(42, e);
        } finally {
            // Runs on success and failure alike, returning the shared builder to its targets from
            // before this call.
            for (Surface surface : targetSurfaces) {
                requestBuilder.removeTarget(surface);
            }
        }

    }

    @Override
    public int takePicture(boolean takeFirstPicture, boolean takeSecondPicture,
                           boolean takeThumbnail, boolean takeDepth)
            throws CamDeviceImplException, CamAccessException {
        // Unlike the burst and multi-picture paths, no pending-capture check is made, so a single
        // picture can be issued while the capture state is already CAPTURING.
        CLog.v(TAG, "takePicture");

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        CaptureRequest.Builder requestBuilder = mCamDeviceImpl.getPictureRequestBuilder();
        if (requestBuilder == null) {
            throw new CamDeviceImplException(32);
        }

        // High-speed and any other non-default mode are refused before any callback or reader
        // lookup.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_DEFAULT != mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42, "sessionMode is not default");
        }

        // The single-picture callback is required even when only thumbnail or depth would be
        // produced.
        CamDeviceImpl.PictureCallback pictureCallback = mCamDeviceImpl.getPictureCbMappingTable().get(captureSession);
        if (pictureCallback == null) {
            throw new CamDeviceImplException(42, "can't find picture callback on current session");
        }

        // Stays null unless takeDepth is set; the holder receives it as is.
        CamDeviceImpl.PictureDepthCallback pictureDepthCallback = null;


        // Surface array have picture, thumbnail, depth surfaces
        final List<Surface> targetSurfaces = new ArrayList<>();

        // No preview surface is added here, so the holder count equals the full target list;
        // example: first picture, thumbnail and depth give a count of 3.
        if (takeFirstPicture) {
            ImageReader imageReader = mCamDeviceImpl.getFirstPictureImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetSurfaces.add(imageReader.getSurface());
        }

        // If all flags are false the target list is empty, and submitting a request with no
        // targets throws IllegalArgumentException, which is rethrown as code 42.
        if (takeSecondPicture) {
            ImageReader imageReader = mCamDeviceImpl.getSecondPictureImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetSurfaces.add(imageReader.getSurface());
        }

        final CamDeviceImpl.ThumbnailCallback thumbnailCallback;
        // Same thumbnail handling as the burst path: callback by current session, then reader,
        // failing with code 16 if the reader is missing.
        if (takeThumbnail) {
            thumbnailCallback = mCamDeviceImpl.getThumbnailCbMappingTable().get(captureSession);

            if (thumbnailCallback == null) {
                throw new CamDeviceImplException(42, "can't find thumbnail callback on current session");
            }

            ImageReader imageReader = mCamDeviceImpl.getThumbnailImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(16);
            }
            targetSurfaces.add(imageReader.getSurface());
        } else {
            thumbnailCallback = null;
        }

        // Depth needs both a per-session depth callback and a depth reader; a missing reader fails
        // with code 18.
        if (takeDepth) {
            pictureDepthCallback = mCamDeviceImpl.getPictureDepthCbMappingTable().get(captureSession);
            if (pictureDepthCallback == null) {
                throw new CamDeviceImplException(42,
                        "can't find pictureDepth callback on current session");
            }

            ImageReader imageReader = mCamDeviceImpl.getPictureDepthReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(18);
            }
            targetSurfaces.add(imageReader.getSurface());
        }


        // Read once, so the logged value and the value stamped into the request are the same.
        long latestPreviewTimestamp = mCamDeviceImpl.getLatestPreviewTimestamp();
        CLog.d(TAG, "takePicture - latestPreviewTimestamp : " + latestPreviewTimestamp);

        try {
            for (Surface surface : targetSurfaces) {
                requestBuilder.addTarget(surface);
            }

            // Each single picture consumes one build number.
            SemCaptureRequest.set(requestBuilder, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER,
                    mCamDeviceImpl.getAndIncreaseRequestBuildNumber());
            SemCaptureRequest.set(requestBuilder, SemCaptureRequest.CONTROL_LATEST_PREVIEW_TIMESTAMP,
                    latestPreviewTimestamp);

            // The snapshot keeps the timestamp and build number set above.
            final CaptureRequest captureRequest = requestBuilder.build();

            // Reset on the builder right after build(), so requests built later from this builder
            // carry 0 instead of this picture's timestamp.
            SemCaptureRequest.set(requestBuilder, SemCaptureRequest.CONTROL_LATEST_PREVIEW_TIMESTAMP,
                    0L);

            // Dumped before the holder is stored and the request submitted.
            if (DEBUG) {
                mCamDeviceImpl.dumpCaptureRequest(captureRequest);
            }

            // save callback holder to find picture callback by request
            mCamDeviceImpl.getPictureCbHolderMappingTable()
                    .put(captureRequest, new CamDeviceImpl.CallbackHolder<>(pictureCallback, thumbnailCallback,
                            pictureDepthCallback, targetSurfaces.size()));

            // A one-shot capture; the repeating preview keeps running alongside it.
            int id = captureSession.capture(captureRequest, mCamDeviceImpl.getCaptureSessionPictureCallback(), mCamDeviceImpl.getBackgroundHandler());
            // CAPTURING is set only after capture() returned an ID.
            mCamDeviceImpl.setCaptureState(CamDeviceImpl.CaptureStates.CAPTURING);
            return id;
        } catch (CameraAccessException e) {
            // On any failure the capture state is left unchanged.
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            throw new CamDeviceImplException(42, e);
        } finally {
            // Detaches only the surfaces this call added.
            for (Surface surface : targetSurfaces) {
                requestBuilder.removeTarget(surface);
            }
        }
    }

    @Override
    public int takeMultiPicture(List<CamDeviceImplRequestOptions> requestOptionsList, boolean takeFirstPicture,
                                boolean takeSecondPicture)
            throws CamDeviceImplException, CamAccessException {
        // The request options list is appended to the log message by concatenation.
        CLog.v(TAG, "takeMultiPicture requestOptionsList %s " + requestOptionsList);

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        final CaptureRequest.Builder requestBuilder = mCamDeviceImpl.getPictureRequestBuilder();
        if (requestBuilder == null) {
            throw new CamDeviceImplException(32);
        }

        if (CamDeviceImpl.SessionModes.SESSION_MODE_DEFAULT != mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42, "sessionMode is not default");
        }

        // Like the repeating burst, a multi-picture burst is refused while another capture is
        // outstanding.
        if (CamDeviceImpl.CaptureStates.CAPTURING == mCamDeviceImpl.getCaptureState()) {
            throw new CamDeviceImplException(42, "pending capture request exist");
        }


        // All requests of the burst share this one picture callback; no thumbnail or depth
        // callback is involved.
        CamDeviceImpl.PictureCallback pictureCallback = mCamDeviceImpl.getPictureCbMappingTable().get(captureSession);
        if (pictureCallback == null) {
            throw new CamDeviceImplException(42, "can't find picture callback on current session");
        }

        // Only picture surfaces are targeted; there is no preview, thumbnail or depth output here.
        List<Surface> targetSurfaces = new ArrayList<>();


        // If neither flag is set the list stays empty and captureBurst rejects the requests, which
        // surfaces as code 42.
        if (takeFirstPicture) {
            ImageReader imageReader = mCamDeviceImpl.getFirstPictureImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetSurfaces.add(imageReader.getSurface());
        }

        if (takeSecondPicture) {
            ImageReader imageReader = mCamDeviceImpl.getSecondPictureImageReader();
            if (imageReader == null) {
                throw new CamDeviceImplException(14);
            }
            targetSurfaces.add(imageReader.getSurface());
        }


        try {
            for (Surface surface : targetSurfaces) {
                requestBuilder.addTarget(surface);
            }

            // Set once before the loop, so every request in this burst carries the same build
            // number, unlike the per-request numbering of startBurstPictureRepeating.
            SemCaptureRequest.set(requestBuilder, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER,
                    mCamDeviceImpl.getAndIncreaseRequestBuildNumber());

            // An empty requestOptionsList leaves this list empty, and captureBurst throws
            // IllegalArgumentException for an empty list, reported as code 42.
            final List<CaptureRequest> burstCaptureRequests = new ArrayList<>();

            // Each options entry yields one request; requests appear in the list order, which is
            // the order they are submitted in the burst.
            for (CamDeviceImplRequestOptions requestOptions : requestOptionsList) {
                // Applied on top of the builder as restored by the previous iteration.
                Map<CaptureRequest.Key<?>, Object> requestOptionMap = requestOptions.submitOptions(requestBuilder);

                // Snapshot taken with this entry's options in place, before they are written back.
                final CaptureRequest captureRequest = requestBuilder.build();
                // Every request is dumped here, not just the first, because each may differ.
                if (DEBUG) {
                    mCamDeviceImpl.dumpCaptureRequest(captureRequest);
                }

                burstCaptureRequests.add(captureRequest);

                // Written back before the next entry is applied, so entry N's options do not leak
                // into entry N+1 through the shared builder.
                for (Map.Entry<CaptureRequest.Key<?>, Object> requestOptionEntry : requestOptionMap.entrySet()) {
                    requestBuilder.set(((CaptureRequest.Key) requestOptionEntry.getKey()), requestOptionEntry.getValue());
                }
            }

            // save callback holder to find picture callback by request
            for (CaptureRequest captureRequest : burstCaptureRequests) {
                // One holder per request; count is the number of picture surfaces, e.g. first and
                // second pictures give 2 for every request.
                mCamDeviceImpl.getPictureCbHolderMappingTable()
                        .put(captureRequest, new CamDeviceImpl.CallbackHolder<>(pictureCallback, null,
                                null, targetSurfaces.size()));
            }


            // The whole list is one sequence, so a single ID is returned for all requests.
            int id = captureSession.captureBurst(burstCaptureRequests, mCamDeviceImpl.getCaptureSessionPictureCallback(),
                    mCamDeviceImpl.getBackgroundHandler());
            // Set only after the burst was accepted.
            mCamDeviceImpl.setCaptureState(CamDeviceImpl.CaptureStates.CAPTURING);
            return id;
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Wraps session-closed and bad-request errors in the library's state exception type.
            throw new CamDeviceImplException(42, e);

        } finally {
            // Cleanup is tied to the same target list the try block added.
            for (Surface surface : targetSurfaces) {
                requestBuilder.removeTarget(surface);
            }
        }
    }


    /**
     * Regular multiple picture.
     *
     * @param count number of pictures to be captured.
     * @return request ID or requestId result depends on the CamAPI Spec
     */
    @Override
    public int takeMultiPicture(int count) throws CamDeviceImplException, CamAccessException {
        // Uses only the first picture reader; there is no option for second picture, thumbnail or
        // depth.
        CLog.v(TAG, "takeMultiPicture");

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        final CaptureRequest.Builder requestBuilder = mCamDeviceImpl.getPictureRequestBuilder();
        if (requestBuilder == null) {
            throw new CamDeviceImplException(32);
        }

        if (CamDeviceImpl.SessionModes.SESSION_MODE_DEFAULT != mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42, "sessionMode is not default");
        }

        // A pending capture blocks this call, as in the other multi-shot paths.
        if (CamDeviceImpl.CaptureStates.CAPTURING == mCamDeviceImpl.getCaptureState()) {
            throw new CamDeviceImplException(42, "pending capture request exist");
        }

        CamDeviceImpl.PictureCallback pictureCallback = mCamDeviceImpl.getPictureCbMappingTable().get(captureSession);
        if (pictureCallback == null) {
            throw new CamDeviceImplException(42, "can't find picture callback on current session");
        }

        // Checked before the try, so a missing reader fails without touching the builder.
        ImageReader imageReader = mCamDeviceImpl.getFirstPictureImageReader();
        if (imageReader == null) {
            throw new CamDeviceImplException(14);
        }

        try {
            // Inside the try so the finally removal pairs with this add.
            requestBuilder.addTarget(imageReader.getSurface());

            // One build number shared by all count requests.
            SemCaptureRequest.set(requestBuilder, SemCaptureRequest.CONTROL_REQUEST_BUILD_NUMBER,
                    mCamDeviceImpl.getAndIncreaseRequestBuildNumber());

            // Example: count = 3 gives three requests with identical settings and one target each.
            final ArrayList<CaptureRequest> burstCaptureRequests = new ArrayList<>();
            // When count is zero or negative the loop does nothing, and the empty list makes
            // captureBurst throw, reported as code 42.
            for (int i = 0; i < count; ++i) {
                burstCaptureRequests.add(requestBuilder.build());
            }
            if (DEBUG) {
                // Only the first is dumped; the others were built from the same unchanged builder.
                mCamDeviceImpl.dumpCaptureRequest(burstCaptureRequests.get(0));
            }

            // save callback holder to find picture callback by request
            for (CaptureRequest captureRequest : burstCaptureRequests) {
                // Holder count is 1 because each request targets only the first picture surface.
                mCamDeviceImpl.getPictureCbHolderMappingTable()
                        .put(captureRequest, new CamDeviceImpl.CallbackHolder<>(pictureCallback, null,
                                null, 1));
            }


            // One sequence ID covers all count requests.
            int id = captureSession.captureBurst(burstCaptureRequests, mCamDeviceImpl.getCaptureSessionPictureCallback(), mCamDeviceImpl.getBackgroundHandler());
            // Marks the device as capturing so further multi-shot calls are refused.
            mCamDeviceImpl.setCaptureState(CamDeviceImpl.CaptureStates.CAPTURING);
            return id;
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // IllegalStateException : if capture session closed already or {@link android.hardware.camera2.CaptureRequest.Builder request target} has no surface
            // IllegalArgumentException: if the request references no surfaces or references surfaces that are not currently configured as outputs
            throw new CamDeviceImplException(42, e);

        } finally {
            // Removes the same reader surface added at the start of the try.
            requestBuilder.removeTarget(imageReader.getSurface());
        }
    }


    /**
     * repeating request is already started.
     * just apply the precapture request which contains AE trigger option (repeating capture request)
     *
     * @return request ID or requestId result depends on the CamAPI Spec
     * @throws IllegalStateException
     * @throws CamAccessException
     * @throws CamDeviceImplException
     * @see {@link CamDeviceImpl#startPrecapture()}
     */
    @Override
    public int startPrecapture() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startPrecapture");

        // No capture-state check: precapture may be sent while pictures are outstanding.
        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        // Precapture is refused in high-speed sessions, unlike startAutoFocus, which passes the
        // mode along instead.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42, "sessionMode is highSpeed");
        }

        // Only the AE trigger key is supplied; everything else comes from how
        // createPreviewCaptureRequestList builds preview requests.
        HashMap<CaptureRequest.Key<?>, Object> precaptureRequestOptions = new HashMap<>();
        precaptureRequestOptions.put(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

        // The second argument is false because high-speed mode was already rejected above.
        List<CaptureRequest> precaptureRequests = mCamDeviceImpl.createPreviewCaptureRequestList(precaptureRequestOptions, false);

        // The size check guards the dump only; an empty list still reaches captureBurst, which
        // throws for an empty list.
        if (DEBUG && precaptureRequests.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(precaptureRequests.get(0));
        }
        try {
            // A one-shot burst next to the running repeating preview, so the trigger goes out once
            // rather than being repeated every frame.
            int requestIdResult = captureSession.captureBurst(precaptureRequests, mCamDeviceImpl.getCaptureSessionPreviewCallback(), mCamDeviceImpl.getBackgroundHandler());

            // The latest preview state callback is bound to this sequence ID so preview results of
            // this burst can be routed to it; with no callback, nothing is recorded.
            CamDeviceImpl.PreviewStateCallback previewStateCallback = mCamDeviceImpl.getLatestPreviewStateCallback();
            Map<Integer, CamDeviceImpl.PreviewStateCallback> previewStateCallbackMap =
                    mCamDeviceImpl.getPreviewStateCbMappingTable();
            if (previewStateCallback != null) {
                previewStateCallbackMap.put(requestIdResult, previewStateCallback);
            }
            // The burst's sequence ID, the same key used in the preview state table.
            return requestIdResult;
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // IllegalStateException : if capture session closed already or {@link android.hardware.camera2.CaptureRequest.Builder request target} has no surface
            // IllegalArgumentException: if the request references no surfaces or references surfaces that are not currently configured as outputs
            throw new CamDeviceImplException(42, e);
        }
    }

    /**
     * repeating request is already started.
     * just apply the cancel precapture request which contains AE cancel trigger option (repeating capture request)
     *
     * @return request ID or requestId result depends on the CamAPI Spec
     * @throws IllegalStateException
     * @throws CamAccessException
     * @throws CamDeviceImplException
     * @see {@link CamDeviceImpl#cancelPrecapture()}
     */
    @Override
    public int cancelPrecapture() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "cancelPrecapture");

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        // The same high-speed refusal as startPrecapture, so a precapture can never be cancelled
        // in high-speed mode through this state.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42, "sessionMode is highSpeed");
        }

        HashMap<CaptureRequest.Key<?>, Object> precaptureRequestOptions = new HashMap<>();
        // Same flow as startPrecapture, with the CANCEL value of the AE trigger.
        precaptureRequestOptions.put(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);

        // Built the same way as the start request so both carry the same base preview settings.
        List<CaptureRequest> precaptureRequests = mCamDeviceImpl.createPreviewCaptureRequestList(precaptureRequestOptions, false);

        if (DEBUG && precaptureRequests.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(precaptureRequests.get(0));
        }
        try {
            // Submitted as a burst next to the repeating preview, like the start trigger.
            int requestIdResult = captureSession.captureBurst(precaptureRequests, mCamDeviceImpl.getCaptureSessionPreviewCallback(), mCamDeviceImpl.getBackgroundHandler());

            // The cancel burst gets its own sequence ID mapping; the earlier start mapping is left
            // as it was.
            CamDeviceImpl.PreviewStateCallback previewStateCallback = mCamDeviceImpl.getLatestPreviewStateCallback();
            Map<Integer, CamDeviceImpl.PreviewStateCallback> previewStateCallbackMap =
                    mCamDeviceImpl.getPreviewStateCbMappingTable();
            if (previewStateCallback != null) {
                previewStateCallbackMap.put(requestIdResult, previewStateCallback);
            }

            return requestIdResult;
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // IllegalStateException : if capture session closed already or {@link android.hardware.camera2.CaptureRequest.Builder request target} has no surface
            // IllegalArgumentException: if the request references no surfaces or references surfaces that are not currently configured as outputs
            throw new CamDeviceImplException(42, e);
        }
    }

    /**
     * repeating request is already started.
     * just apply the auto focus request which contains AF trigger option (repeating capture request)
     *
     * @return request ID or requestId result depends on the CamAPI Spec
     * @throws IllegalStateException
     * @throws CamAccessException
     * @throws CamDeviceImplException
     * @see {@link CamDeviceImpl#startAutoFocus()}
     */
    @Override
    public int startAutoFocus() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startAutoFocus");

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        // No session-mode refusal here: autofocus is allowed in high-speed sessions.
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        HashMap<CaptureRequest.Key<?>, Object> afRequestOptions = new HashMap<>();
        // Only the AF trigger key is supplied.
        afRequestOptions.put(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);

        // The second argument is true exactly when the session is high-speed, letting the request
        // list be built for that mode, e.g. one call can yield several requests in a high-speed
        // session.
        List<CaptureRequest> afRequests = mCamDeviceImpl.createPreviewCaptureRequestList(afRequestOptions, CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode());

        // Only the first request of the list is dumped.
        if (DEBUG && afRequests.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(afRequests.get(0));
        }
        try {
            // The trigger is sent once through a burst, leaving the repeating preview unchanged.
            int requestIdResult = captureSession.captureBurst(afRequests, mCamDeviceImpl.getCaptureSessionPreviewCallback(), mCamDeviceImpl.getBackgroundHandler());

            // Mapped by sequence ID so AF state reports of this burst reach the latest preview
            // state callback.
            CamDeviceImpl.PreviewStateCallback previewStateCallback = mCamDeviceImpl.getLatestPreviewStateCallback();
            Map<Integer, CamDeviceImpl.PreviewStateCallback> previewStateCallbackMap =
                    mCamDeviceImpl.getPreviewStateCbMappingTable();
            if (previewStateCallback != null) {
                previewStateCallbackMap.put(requestIdResult, previewStateCallback);
            }


            return requestIdResult;
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // IllegalStateException : if capture session closed already or {@link android.hardware.camera2.CaptureRequest.Builder request target} has no surface
            // IllegalArgumentException: if the request references no surfaces or references surfaces that are not currently configured as outputs
            throw new CamDeviceImplException(42, e);
        }
    }

    /**
     * repeating request is already started.
     * just apply the cancel auto focus request which contains AF cancel trigger option (repeating capture request)
     *
     * @return request ID or requestId result depends on the CamAPI Spec
     * @throws IllegalStateException
     * @throws CamAccessException
     * @throws CamDeviceImplException
     * @see {@link CamDeviceImpl#cancelAutoFocus()}
     */
    @Override
    public int cancelAutoFocus() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "cancelAutoFocus");

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        HashMap<CaptureRequest.Key<?>, Object> afRequestOptions = new HashMap<>();
        // Same flow as startAutoFocus with the CANCEL value, including the high-speed flag below.
        afRequestOptions.put(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);

        // The high-speed flag is recomputed from the current session mode on each call.
        List<CaptureRequest> afRequests = mCamDeviceImpl.createPreviewCaptureRequestList(afRequestOptions, CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode());

        if (DEBUG && afRequests.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(afRequests.get(0));
        }
        try {
            // A separate sequence from the start trigger, with its own ID.
            int requestIdResult = captureSession.captureBurst(afRequests, mCamDeviceImpl.getCaptureSessionPreviewCallback(), mCamDeviceImpl.getBackgroundHandler());

            CamDeviceImpl.PreviewStateCallback previewStateCallback = mCamDeviceImpl.getLatestPreviewStateCallback();
            Map<Integer, CamDeviceImpl.PreviewStateCallback> previewStateCallbackMap =
                    mCamDeviceImpl.getPreviewStateCbMappingTable();
            // Without a latest callback, the ID is still returned but no routing is recorded.
            if (previewStateCallback != null) {
                previewStateCallbackMap.put(requestIdResult, previewStateCallback);
            }

            return requestIdResult;
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // IllegalStateException : if capture session closed already or {@link android.hardware.camera2.CaptureRequest.Builder request target} has no surface
            // IllegalArgumentException: if the request references no surfaces or references surfaces that are not currently configured as outputs
            throw new CamDeviceImplException(42, e);
        }
    }


    /**
     * repeating request is already started.
     * just apply the auto focus/precapture request which contains AF/AE trigger option (repeating capture request)
     *
     * @return request ID or requestId result depends on the CamAPI Spec
     * @throws IllegalStateException
     * @throws CamAccessException
     * @throws CamDeviceImplException
     * @see {@link CamDeviceImpl#startAutoFocusAndPrecapture()}
     */
    @Override
    public int startAutoFocusAndPrecapture() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startAutoFocusAndPrecapture");

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        // Combined triggers are refused in high-speed mode because the precapture part is.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42, "sessionMode is highSpeed");
        }

        HashMap<CaptureRequest.Key<?>, Object> autofocusAndPrecaptureRequestOptions = new HashMap<>();
        // Both keys go into the same options map, so the AF and AE triggers are set on the same
        // request or requests.
        autofocusAndPrecaptureRequestOptions.put(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        autofocusAndPrecaptureRequestOptions.put(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

        // False is passed because high-speed mode was already rejected.
        List<CaptureRequest> autofocusAndPrecaptureRequests = mCamDeviceImpl.createPreviewCaptureRequestList(autofocusAndPrecaptureRequestOptions, false);

        if (DEBUG && autofocusAndPrecaptureRequests.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(autofocusAndPrecaptureRequests.get(0));
        }
        try {
            // One burst carries both triggers next to the running preview.
            int requestIdResult = captureSession.captureBurst(autofocusAndPrecaptureRequests, mCamDeviceImpl.getCaptureSessionPreviewCallback(), mCamDeviceImpl.getBackgroundHandler());

            CamDeviceImpl.PreviewStateCallback previewStateCallback = mCamDeviceImpl.getLatestPreviewStateCallback();
            Map<Integer, CamDeviceImpl.PreviewStateCallback> previewStateCallbackMap =
                    mCamDeviceImpl.getPreviewStateCbMappingTable();
            // The combined burst maps to a single preview state callback entry.
            if (previewStateCallback != null) {
                previewStateCallbackMap.put(requestIdResult, previewStateCallback);
            }
            return requestIdResult;
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // IllegalStateException : if capture session closed already or {@link android.hardware.camera2.CaptureRequest.Builder request target} has no surface
            // IllegalArgumentException: if the request references no surfaces or references surfaces that are not currently configured as outputs
            throw new CamDeviceImplException(42, e);
        }
    }

    /**
     * repeating request is already started.
     * just apply the cancel auto focus/precapture request which contains AF/AE cancel trigger option (repeating capture request)
     *
     * @return request ID or requestId result depends on the CamAPI Spec
     * @throws IllegalStateException
     * @throws CamAccessException
     * @throws CamDeviceImplException
     * @see {@link CamDeviceImpl#cancelAutoFocusAndPrecapture()}
     */
    @Override
    public int cancelAutoFocusAndPrecapture() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "cancelAutoFocusAndPrecapture");

        final CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(1);
        }

        // The same high-speed refusal as the combined start.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_HIGH_SPEED == mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(42, "sessionMode is highSpeed");
        }

        HashMap<CaptureRequest.Key<?>, Object> autofocusAndPrecaptureRequestOptions = new HashMap<>();
        // Cancels both triggers in one request set, mirroring startAutoFocusAndPrecapture.
        autofocusAndPrecaptureRequestOptions.put(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
        autofocusAndPrecaptureRequestOptions.put(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);

        // Built with the same arguments as the combined start, apart from the trigger values.
        List<CaptureRequest> autofocusAndPrecaptureRequests = mCamDeviceImpl.createPreviewCaptureRequestList(autofocusAndPrecaptureRequestOptions, false);

        if (DEBUG && autofocusAndPrecaptureRequests.size() > 0) {
            mCamDeviceImpl.dumpCaptureRequest(autofocusAndPrecaptureRequests.get(0));
        }
        try {
            // Submitted like every other trigger burst, so the repeating preview keeps running.
            int requestIdResult = captureSession.captureBurst(autofocusAndPrecaptureRequests, mCamDeviceImpl.getCaptureSessionPreviewCallback(), mCamDeviceImpl.getBackgroundHandler());

            CamDeviceImpl.PreviewStateCallback previewStateCallback = mCamDeviceImpl.getLatestPreviewStateCallback();
            Map<Integer, CamDeviceImpl.PreviewStateCallback> previewStateCallbackMap =
                    mCamDeviceImpl.getPreviewStateCbMappingTable();
            // Recorded only when a latest preview state callback exists.
            if (previewStateCallback != null) {
                previewStateCallbackMap.put(requestIdResult, previewStateCallback);
            }

            // The returned ID is the key used in the preview state table.
            return requestIdResult;
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // IllegalStateException : if capture session closed already or {@link android.hardware.camera2.CaptureRequest.Builder request target} has no surface
            // IllegalArgumentException: if the request references no surfaces or references surfaces that are not currently configured as outputs
            throw new CamDeviceImplException(42, e);
        }
    }

}
