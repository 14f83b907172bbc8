/*
 * Holds, for the whole process, each camera's capability and each opened camera device, keyed by
 * the integer camera id. The single instance is built lazily by instance(), which asks the camera
 * manager for every id and wraps each capability in a CapabilityImpl. Requests open cameras
 * through the manager, register the device with setCameraDevice, and later fetch or close it by
 * the same id. Only the Context passed to the first instance() call is used to obtain the manager.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.CamManager;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;
import com.samsung.android.sdk.rclcamera.impl.core2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class contains camera device and camera capability.
 */
public class CameraHolder {

    private static final String TAG = "RCL/2.1.53/CameraHolder";
    // Available camera devices.
    private SparseArray<CamDevice> mCamDeviceList = new SparseArray<>();
    private static CameraHolder mHolder = null;
    private CamManager mCamManager = null;
    private int mNumberOfCameras = 0;
    // Available Camera capability. It created in constructor
    private SparseArray<CapabilityImpl> mCapabilityList = new SparseArray<>();

    /**
     * Synchronized, so concurrent first calls cannot build two holders; later calls ignore their
     * context and return the existing holder.
     */
    public static synchronized CameraHolder instance(Context context) {
        if (mHolder == null) {
            mHolder = new CameraHolder(context);
        }
        return mHolder;
    }

    /**
     * Throws IllegalStateException rather than returning null when the id was not found during
     * capability creation, for example when the manager failed and the list stayed empty.
     */
    public Capability getCapability(int cameraId) {
        if (mCapabilityList == null) {
            Log.e(TAG, "Capability list is invalid.");
            throw new IllegalStateException("Capability list is invalid.");
        }

        if (mCapabilityList.get(cameraId) == null) {
            Log.e(TAG, "There is no capability for : " + cameraId);
            throw new IllegalStateException("There is no capability for : " + cameraId);
        }

        return mCapabilityList.get(cameraId);
    }

    /**
     * get number of cameras.
     * you can get this value in constructor.
     */
    public int getNumberOfCameras() {
        // Equals the size of the id list read at construction; it stays 0 if creating the list
        // failed.
        return mNumberOfCameras;
    }

    public void setCameraDevice(int cameraId, CamDevice cameraDevice){
        mCamDeviceList.put(cameraId, cameraDevice);
    }

    private CameraHolder(Context context) {
        mCamManager = CamManager.getManager(context);
        createCapabilityList();
    }

    void closeCamera(int cameraId) {
        Log.v(TAG, "closeCamera : cameraId=" + cameraId);
        CamDevice dev = mCamDeviceList.get(cameraId);
        if (null != dev) {
            dev.close();
        }
    }

    /**
     * Returns null, with only an error log, when no device is registered for the id, so callers
     * must check the result.
     */
    CamDevice getCameraDevice(int cameraId) {
        CamDevice dev = mCamDeviceList.get(cameraId);
        if (null == dev) {
            Log.e(TAG, "Don't have prepared device, cameraId=" + cameraId);
        }
        return dev;
    }

    /**
     * An InvalidOperationException from the manager is rethrown as a CamAccessException that wraps
     * it, so callers handle a single exception type.
     */
    void openCamera(int cameraId, CamDevice.StateCallback stCallback, Handler handler) throws CamAccessException {
        Log.v(TAG, "openCamera : cameraId=" + cameraId);
        try {
            mCamManager.openCamDevice(Integer.toString(cameraId), stCallback, handler);
        } catch (InvalidOperationException e) {
            Log.e(TAG, "openCamera failed : " + e.getMessage());
            throw new CamAccessException(3, e);
        }
    }

    /**
     * Each string id from the manager is parsed to an int key, so "1" becomes key 1. A caught
     * exception stops the loop, which keeps the capabilities already added but leaves
     * mNumberOfCameras at 0.
     */
    private void createCapabilityList() {
        Log.v(TAG, "GetCameraCapability");
        // Start and end timestamps under the CameraPerformance tag bracket the whole query for
        // timing.
        Log.i("CameraPerformance", "Device - GetCameraCapability : Start[" + System.currentTimeMillis() + "]");

        try {
            ArrayList<String> cameraIdList = new ArrayList<>(Arrays.asList(mCamManager.getCameraIdList()));

            for (String id : cameraIdList) {
                CamCapability capability = mCamManager.getCamCapability(id);

                mCapabilityList.put(Integer.parseInt(id), new CapabilityImpl(capability));
            }

            mNumberOfCameras = cameraIdList.size();
            if (Util.DEBUG) {
                Log.d(TAG, "createCapabilityList : cameraIdList=" + cameraIdList.toString());
            }
        } catch (CamAccessException | IllegalArgumentException | InvalidOperationException e) {
            Log.e(TAG, "Failed to create capability list" + " : " + e.getMessage());
        }
        Log.i("CameraPerformance", "Device - GetCameraCapability : End[" + System.currentTimeMillis() + "]");
    }
}
