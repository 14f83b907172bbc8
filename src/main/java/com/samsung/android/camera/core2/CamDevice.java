package com.samsung.android.camera.core2;

/**
 * A camera device as the makers and the camera engine see it. CamManager opens one and reports its
 * life through StateCallback; CamDeviceImpl implements it over android.hardware.camera2.
 */
public abstract class CamDevice {
    /**
     * Life-cycle events of a CamDevice; each event carries the device that produced it.
     */
    public interface StateCallback {
        void onCameraDeviceOpened(CamDevice camDevice);

        void onCameraDeviceClosed(CamDevice camDevice);

        void onCameraDeviceDisconnected(CamDevice camDevice);

        void onCameraDeviceError(CamDevice camDevice, int error);
    }

    public abstract String getId();

    public abstract CamCapability getCamCapability();

    public abstract void close();
}
