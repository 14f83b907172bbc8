/*
 * Keeps one process-wide manager over the platform CameraManager and caches a CamCapability per
 * camera id for reuse. Opening is two steps. First a CamDeviceImpl is built around the cached
 * capability. Then the platform opens the camera with that object's own state callback. Platform
 * failures are rethrown as CamAccessException after the half-built device is closed.
 */
package com.samsung.android.camera.core2;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import com.samsung.android.camera.core2.device.CamDeviceImpl;
import com.samsung.android.camera.core2.device.CamDeviceImplException;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.util.CLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the camera layer: lists the cameras, reads their capabilities once and opens a
 * CamDevice over the platform CameraManager.
 */
public class CamManager {
    private static final CLog.Tag TAG = new CLog.Tag(CamManager.class.getSimpleName());
    private static CamManager sInstance;

    private final Context mContext;
    private final CameraManager mCameraManager;
    private final Map<String, CamCapability> mCamCapabilityMap = new ConcurrentHashMap<>();

    private CamManager(Context context) {
        // Prefers the application context and falls back to the given one only when that is null;
        // the singleton holds this context for its whole life.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * The first caller's context decides the instance; later calls get the same manager and their
     * context is ignored.
     */
    public static synchronized CamManager getManager(Context context) {
        if (sInstance == null) {
            sInstance = new CamManager(context);
        }
        return sInstance;
    }

    public String[] getCameraIdList() throws CamAccessException {
        try {
            return mCameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw new CamAccessException(e);
        }
    }

    public CamCapability getCamCapability(String cameraId) throws CamAccessException {
        CamCapability capability = mCamCapabilityMap.get(cameraId);
        if (capability == null) {
            // Built on first request and reused afterwards; if the constructor throws, nothing is
            // put, so the next call tries again.
            capability = new CamCapability(mCameraManager, cameraId);
            mCamCapabilityMap.put(cameraId, capability);
        }
        return capability;
    }

    /**
     * Opens the camera; the result arrives on callback (onCameraDeviceOpened or an error) through
     * handler. A device that cannot be built throws InvalidOperationException.
     */
    public void openCamDevice(String cameraId, CamDevice.StateCallback callback, Handler handler)
            throws CamAccessException {
        CLog.d(TAG, "openCamDevice - " + cameraId);
        CamDeviceImpl camDevice;
        try {
            // getCamCapability runs first, so a capability failure surfaces before any device
            // object exists.
            camDevice = new CamDeviceImpl(mContext, callback, getCamCapability(cameraId), handler);
        } catch (CamDeviceImplException e) {
            throw new InvalidOperationException("openCamDevice failed - " + cameraId, e);
        }
        try {
            // The platform's events go to the state callback taken from camDevice, delivered on
            // handler.
            mCameraManager.openCamera(cameraId, camDevice.getCameraDeviceStateCallback(), handler);
        } catch (CameraAccessException e) {
            // Closes the device object that was built but never opened before rethrowing.
            camDevice.close();
            throw new CamAccessException(e);
        } catch (SecurityException | IllegalArgumentException e) {
            camDevice.close();
            // These two are wrapped with the fixed code 3, while CameraAccessException is wrapped
            // alone.
            throw new CamAccessException(3, e);
        }
    }
}
