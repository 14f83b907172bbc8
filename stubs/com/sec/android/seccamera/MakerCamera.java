/*
 * What the stand-ins for the device maker's two cameras share (SecCamera of its older platform,
 * com.samsung.android.camera.core.SemCamera of its newer one): each call is handed on to the
 * platform's android.hardware.Camera, and the maker's extras (shooting mode, beauty level, extra-info
 * callbacks, recording pause) do nothing. C is the maker's camera class that the callbacks receive;
 * each stand-in names its callbacks with C fixed.
 */
package com.sec.android.seccamera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class MakerCamera<C extends MakerCamera<C>> {

    public static final int CAMERA_ERROR_SERVER_DIED = Camera.CAMERA_ERROR_SERVER_DIED;

    protected final Camera mCamera;

    protected MakerCamera(Camera camera) {
        mCamera = camera;
    }

    @SuppressWarnings("unchecked")
    private C self() {
        return (C) this;
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public static void getCameraInfo(int cameraId, CameraInfo info) {
        // Only facing and orientation are copied from the platform's camera info; the stub's
        // CameraInfo holds no other fields.
        Camera.CameraInfo platformInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, platformInfo);
        info.facing = platformInfo.facing;
        info.orientation = platformInfo.orientation;
    }

    public Parameters getParameters() {
        return new Parameters(mCamera.getParameters());
    }

    public void setParameters(Parameters parameters) {
        mCamera.setParameters(parameters.mParameters);
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        mCamera.setPreviewTexture(surfaceTexture);
    }

    public void setDisplayOrientation(int degrees) {
        mCamera.setDisplayOrientation(degrees);
    }

    public void startPreview() {
        mCamera.startPreview();
    }

    public void stopPreview() {
        mCamera.stopPreview();
    }

    public void release() {
        mCamera.release();
    }

    public void reconnect() throws IOException {
        mCamera.reconnect();
    }

    public void unlock() {
        mCamera.unlock();
    }

    public void autoFocus(final AutoFocusCallback<C> callback) {
        mCamera.autoFocus(callback == null ? null : new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // Each platform focus result reaches both overloads, and each has an empty default
                // body, so a callback may override either one; in the int form, success true
                // arrives as 1 and false as 0.
                callback.onAutoFocus(success, self());
                callback.onAutoFocus(success ? 1 : 0, self());
            }
        });
    }

    public void cancelAutoFocus() {
        mCamera.cancelAutoFocus();
    }

    /**
     * This stub leaves the body empty, so a call starts no zoom, while stopZoom still hands on to
     * the platform's stopSmoothZoom.
     */
    public void startZoom() {
    }

    public void stopZoom() {
        mCamera.stopSmoothZoom();
    }

    public void takePicture(final ShutterCallback shutter, final PictureCallback<C> raw, final PictureCallback<C> jpeg) {
        mCamera.takePicture(shutter == null ? null : new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                shutter.onShutter();
            }
        }, wrap(raw), wrap(jpeg));
    }

    private Camera.PictureCallback wrap(final PictureCallback<C> callback) {
        return callback == null ? null : new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                callback.onPictureTaken(data, self());
            }
        };
    }

    public void setOneShotPreviewCallback(final PreviewCallback<C> callback) {
        mCamera.setOneShotPreviewCallback(callback == null ? null : new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                callback.onPreviewFrame(data, self());
            }
        });
    }

    public void setErrorCallback(final ErrorCallback<C> callback) {
        mCamera.setErrorCallback(callback == null ? null : new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                callback.onError(error, self());
            }
        });
    }

    public void setExtraInfoListener(ExtraInfoListener<C> listener) {
    }

    public void setShootingMode(int mode) {
    }

    public void setBeautyLevel(boolean enabled, int level) {
    }

    public void pauseRecording() {
    }

    public void resumeRecording() {
    }

    /** Facing and orientation of one camera. */
    public static class CameraInfo {
        public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
        public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
        public int facing;
        public int orientation;
    }

    /** A picture, preview or thumbnail size the camera reports. */
    public class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof MakerCamera.Size && ((Size) obj).width == width && ((Size) obj).height == height;
        }

        @Override
        public int hashCode() {
            return width * 32713 + height;
        }
    }

    /** A focus or metering area in the -1000..1000 space of the preview. */
    public static class Area {
        public Rect rect;
        public int weight;

        public Area(Rect rect, int weight) {
            this.rect = rect;
            this.weight = weight;
        }
    }

    /** The settings of the camera, kept in the platform's parameters. */
    public class Parameters {
        final Camera.Parameters mParameters;

        Parameters(Camera.Parameters parameters) {
            mParameters = parameters;
        }

        private List<Size> sizes(List<Camera.Size> list) {
            if (list == null) {
                return null;
            }
            List<Size> result = new ArrayList<>();
            for (Camera.Size size : list) {
                result.add(new Size(size.width, size.height));
            }
            return result;
        }

        public String get(String key) {
            return mParameters.get(key);
        }

        public void set(String key, String value) {
            mParameters.set(key, value);
        }

        public void set(String key, int value) {
            mParameters.set(key, value);
        }

        public String getFocusMode() {
            return mParameters.getFocusMode();
        }

        public void setFocusMode(String mode) {
            mParameters.setFocusMode(mode);
        }

        public List<String> getSupportedFocusModes() {
            return mParameters.getSupportedFocusModes();
        }

        public List<String> getSupportedFlashModes() {
            return mParameters.getSupportedFlashModes();
        }

        public void setFlashMode(String mode) {
            mParameters.setFlashMode(mode);
        }

        public int getJpegQuality() {
            return mParameters.getJpegQuality();
        }

        public boolean isZoomSupported() {
            return mParameters.isZoomSupported();
        }

        public int getMaxZoom() {
            return mParameters.getMaxZoom();
        }

        public List<Integer> getZoomRatios() {
            return mParameters.getZoomRatios();
        }

        public List<Size> getSupportedPictureSizes() {
            return sizes(mParameters.getSupportedPictureSizes());
        }

        public List<Size> getSupportedPreviewSizes() {
            return sizes(mParameters.getSupportedPreviewSizes());
        }

        public List<Size> getSupportedVideoSizes() {
            return sizes(mParameters.getSupportedVideoSizes());
        }

        public List<Size> getSupportedJpegThumbnailSizes() {
            return sizes(mParameters.getSupportedJpegThumbnailSizes());
        }

        /** The older platform's name of the preview frame-rate ranges. */
        public List<int[]> getSupportedPreviewFpsRange() {
            return mParameters.getSupportedPreviewFpsRange();
        }

        /** The newer platform's name of the preview frame-rate ranges. */
        public List<int[]> getSupportedPreviewFpsRanges() {
            return mParameters.getSupportedPreviewFpsRange();
        }

        public void setPreviewFpsRange(int min, int max) {
            mParameters.setPreviewFpsRange(min, max);
        }

        public void setPictureSize(int width, int height) {
            mParameters.setPictureSize(width, height);
        }

        public void setPreviewSize(int width, int height) {
            mParameters.setPreviewSize(width, height);
        }

        public void setJpegThumbnailSize(int width, int height) {
            mParameters.setJpegThumbnailSize(width, height);
        }

        public void setRecordingHint(boolean hint) {
            mParameters.setRecordingHint(hint);
        }

        public void setRotation(int rotation) {
            mParameters.setRotation(rotation);
        }

        public void setFocusAreas(List<Area> areas) {
            List<Camera.Area> platformAreas = new ArrayList<>();
            for (Area area : areas) {
                platformAreas.add(new Camera.Area(area.rect, area.weight));
            }
            mParameters.setFocusAreas(platformAreas);
        }
    }

    /** Thrown by open when the camera already has its most users. */
    public static class CameraMaxUsersRuntimeException extends RuntimeException {
    }

    public interface AutoFocusCallback<C> {
        default void onAutoFocus(boolean success, C camera) {
        }

        default void onAutoFocus(int msg, C camera) {
        }
    }

    public interface PictureCallback<C> {
        void onPictureTaken(byte[] data, C camera);
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PreviewCallback<C> {
        void onPreviewFrame(byte[] data, C camera);
    }

    public interface ErrorCallback<C> {
        void onError(int error, C camera);
    }

    public interface ExtraInfoListener<C> {
        void onExtraInfo(int info, int value, C camera);
    }
}
