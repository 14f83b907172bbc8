/*
 * Repeating state used while picture requests repeat on the capture session. It overrides only
 * stopping the burst and stopping the repeat, and leaves every other operation to the base state,
 * which rejects it with INVALID_OPERATION. It holds no session of its own and asks the owning
 * CamDeviceImpl for the current session on each call.
 */
package com.samsung.android.camera.core2.device;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.util.CLog;

class CamDeviceImplRepeatingStatePicture extends CamDeviceImplRepeatingState {

    private final CamDeviceImpl mCamDeviceImpl;

    private final CLog.Tag TAG = new CLog.Tag("RepeatingPicture");

    CamDeviceImplRepeatingStatePicture(CamDeviceImpl camDeviceImpl) {
        mCamDeviceImpl = camDeviceImpl;
    }

    @Override
    public int getId() {
        return CamDeviceImplRepeatingState.REPEATING_PICTURE;
    }

    @Override
    public int stopBurstPictureRepeating() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "stopBurstPictureRepeating");

        CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(CamDeviceImplException.NO_CAPTURE_SESSION);
        }

        // Only the default session mode may fall back to preview; the result of
        // restartPreviewRepeatingInternal is returned unchanged.
        if (CamDeviceImpl.SessionModes.SESSION_MODE_DEFAULT != mCamDeviceImpl.getSessionMode()) {
            throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION,
                    "sessionMode is not default");
        }

        return mCamDeviceImpl.restartPreviewRepeatingInternal();
    }

    @Override
    public void stopRepeating() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "stopRepeating");

        CameraCaptureSession captureSession = mCamDeviceImpl.getCaptureSession();
        if (captureSession == null) {
            throw new CamDeviceImplException(CamDeviceImplException.NO_CAPTURE_SESSION);
        }

        // The switch to the stopped state is made before the session call, so it has already
        // happened if stopRepeating throws. CameraAccessException is wrapped in
        // CamAccessException, and IllegalStateException becomes INVALID_OPERATION with the cause
        // text appended.
        mCamDeviceImpl.setRepeatingState(mCamDeviceImpl.getRepeatingStateStopped());
        try {
            captureSession.stopRepeating();
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        } catch (IllegalStateException ex) {
            throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION, ex);
        }
    }

    @Override
    public String toString() {
        return "REPEATING_PICTURE";
    }
}
