package com.samsung.android.camera.core2.device;

import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.util.CLog;

import java.util.List;

/**
 * Base repeating state of the capture session; every operation not supported by a state
 * throws INVALID_OPERATION
 */
public abstract class CamDeviceImplRepeatingState {

    /**
     * The repeating state is 'REPEATING_STOPPED'
     */
    public static final int REPEATING_STOPPED = 0;
    /**
     * The repeating state is 'REPEATING_PREVIEW'
     */
    public static final int REPEATING_PREVIEW = 1;
    /**
     * The repeating state is 'REPEATING_RECORD'
     */
    public static final int REPEATING_RECORD  = 2;
    /**
     * The repeating state is 'REPEATING_PICTURE'
     */
    public static final int REPEATING_PICTURE = 3;
    
    /**
     * Package-visible, non-final flag. It is not read in this class.
     */
    boolean DEBUG = false;

    private final CLog.Tag TAG = new CLog.Tag("RepeatingState");
    
    /**
     * Returns the ID for this repeating state
     */
    public abstract int getId();

    /**
     * Apply the settings on the current repeating request
     */
    public int applySettings() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "applySettings");
        
        // The base class rejects every operation. Each state subclass overrides only the
        // operations that are valid while it is active.
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Cancels auto focus
     */
    public int cancelAutoFocus() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "cancelAutoFocus");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Cancels auto focus and pre-capture
     */
    public int cancelAutoFocusAndPrecapture() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "cancelAutoFocusAndPrecapture");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Cancels pre-capture
     */
    public int cancelPrecapture() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "cancelPrecapture");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Restarts the preview capture request in repeating mode
     */
    public int restartPreviewRepeating() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "restartPreviewRepeating");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Starts auto focus
     */
    public int startAutoFocus() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startAutoFocus");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Starts auto focus and pre-capture
     */
    public int startAutoFocusAndPrecapture() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startAutoFocusAndPrecapture");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Starts repeating burst picture requests using the specified request options
     */
    public int startBurstPictureRepeating(
            CamDeviceImplRequestOptions previewRequestOption,
            boolean checkPreviewRepeat,
            boolean stopPreviewRepeating,
            boolean needCallbackBuffer
    ) throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startBurstPictureRepeating");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Starts pre-capture
     */
    public int startPrecapture() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startPrecapture");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Starts super slow motion
     */
    public int startSuperSlowMotion() throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "startSuperSlowMotion");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Stops the repeating burst picture requests
     */
    public int stopBurstPictureRepeating()
            throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "stopBurstPictureRepeating");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Stops the repeating request of the capture session
     */
    public void stopRepeating() throws CamDeviceImplException, CamAccessException {
        // Even stopping is rejected unless a state allows it. Callers must expect
        // INVALID_OPERATION here.
        CLog.v(TAG, "stopRepeating");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Captures the specified number of pictures
     */
    public int takeMultiPicture(
            int jpegImageCount
    ) throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "takeMultiPicture");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Captures pictures using the specified list of request options
     */
    public int takeMultiPicture(
            List<CamDeviceImplRequestOptions> requestOptionsList,
            boolean checkPictureRepeat,
            boolean stopPictureRepeating
    ) throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "takeMultiPicture");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }

    /**
     * Captures a single picture
     */
    public int takePicture(
            boolean checkAfTrigger,
            boolean checkAeTrigger,
            boolean disablePrecapture,
            boolean disableFocusRestore
    ) throws CamDeviceImplException, CamAccessException {
        CLog.v(TAG, "takePicture");
        
        throw new CamDeviceImplException(CamDeviceImplException.INVALID_OPERATION);
    }
}
