/*
 * Bundles everything a capture session is configured with: the preview surface and the size it
 * must report, a record surface, preview-callback, picture, thumbnail and depth stream settings, a
 * parameter object and the session state callback. The fullest constructor validates and stores
 * the values. The two shorter ones delegate to it with null for each stream they omit, so a null
 * field means that stream is not requested. Fields are package-visible finals read directly by
 * other classes of this package, and dump() writes whichever of them are set to the verbose log.
 */
package com.samsung.android.camera.core2.device;

import android.graphics.ImageFormat;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import com.samsung.android.camera.core2.local.parameter.SemCameraParameter;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.NativeUtils;

import java.util.Objects;

public class CamDeviceImplSessionParam {
    private static final CLog.Tag TAG = new CLog.Tag("CamDeviceImplSessionPar");

    final Surface previewSurface;
    final Size previewSurfaceSize;
    final Class<?> previewSurfaceSource;
    final Surface recordSurface;
    /**
     * Size comes first and an Integer second, the reverse of the picture and depth pairs; the dump
     * logs the Integer as an option value next to the fixed YUV_420_888 format.
     */
    final Pair<Size, Integer> previewCbConfiguration;
    /**
     * Format code first, size second; the dump treats ImageFormat.UNKNOWN in the first slot as not
     * configured.
     */
    final Pair<Integer, Size> firstPictureConfiguration;
    final Pair<Integer, Size> secondPictureConfiguration;
    final Size thumbnailCbImageSize;
    final Pair<Integer, Size> previewDepthConfiguration;
    final Pair<Integer, Size> pictureDepthConfiguration;
    final SemCameraParameter cameraParameter;

    /**
     * Public, unlike the other fields, and always non-null once the constructor has returned.
     */
    public final CamDeviceImpl.SessionStateCallback callback;

    public CamDeviceImplSessionParam(Surface previewSurface, Size previewSurfaceSize,
                                     Class<?> previewSurfaceSource, Surface recordSurface,
                                     Pair<Size, Integer> previewCbConfiguration,
                                     Pair<Integer, Size> firstPictureConfiguration,
                                     Pair<Integer, Size> secondPictureConfiguration,
                                     Size thumbnailCbImageSize,
                                     Pair<Integer, Size> previewDepthConfiguration,
                                     Pair<Integer, Size> pictureDepthConfiguration,
                                     SemCameraParameter cameraParameter,
                                     CamDeviceImpl.SessionStateCallback callback) throws CamDeviceImplException {

            // A null callback is the one argument refused outright; the IllegalArgumentException
            // from the check is logged and replaced by CamDeviceImplException with code 41, the
            // same code every rejection in this constructor uses.
            try {
                ConditionChecker.checkNotNull(callback, "callback");
            } catch (IllegalArgumentException e) {
                CLog.e(TAG, "Constructor is failed : "+e.toString());
                throw new CamDeviceImplException(41);
            }

        try {
            // The size check runs only when both a surface and an expected size are given. For
            // example, a surface reporting 1920x1080 against an expected 1280x720 fails
            // Objects.equals and is rejected, while a null expected size skips the check entirely.
            if ((previewSurface != null) && (previewSurfaceSize != null) && !Objects.equals(
                    NativeUtils.getSurfaceSize(previewSurface), previewSurfaceSize)) {
                throw new CamDeviceImplException(41);
            }
        } catch (Exception e) {
                CLog.e(TAG, "Constructor is failed : " + e.toString());
                throw new CamDeviceImplException(41);
        }

        // Assignment happens only after both checks pass, so a constructed object has a non-null
        // callback and, where both were given, a preview size that matched the surface at
        // construction time.
        this.previewSurface = previewSurface;
        this.previewSurfaceSize = previewSurfaceSize;
        this.previewSurfaceSource = previewSurfaceSource;
        this.recordSurface = recordSurface;
        this.previewCbConfiguration = previewCbConfiguration;
        this.firstPictureConfiguration = firstPictureConfiguration;
        this.secondPictureConfiguration = secondPictureConfiguration;
        this.thumbnailCbImageSize = thumbnailCbImageSize;
        this.previewDepthConfiguration = previewDepthConfiguration;
        this.pictureDepthConfiguration = pictureDepthConfiguration;
        this.cameraParameter = cameraParameter;
        this.callback = callback;
    }

    public CamDeviceImplSessionParam(Surface previewSurface, Size previewSurfaceSize,
                                     Class<?> previewSurfaceSource, Surface recordSurface,
                                     Pair<Size, Integer> previewCbConfiguration,
                                     Pair<Integer, Size> firstPictureConfiguration,
                                     Pair<Integer, Size> secondPictureConfiguration,
                                     SemCameraParameter cameraParameter,
                                     CamDeviceImpl.SessionStateCallback callback) throws CamDeviceImplException {
        // Leaves the thumbnail and both depth configurations null.
        this(previewSurface, previewSurfaceSize, previewSurfaceSource, recordSurface,
                previewCbConfiguration, firstPictureConfiguration, secondPictureConfiguration, null,
                null, null, cameraParameter, callback);
    }

    public CamDeviceImplSessionParam(Surface previewSurface, Size previewSurfaceSize,
                                     Class<?> previewSurfaceSource, Surface recordSurface,
                                     Pair<Size, Integer> previewCbConfiguration,
                                     SemCameraParameter cameraParameter,
                                     CamDeviceImpl.SessionStateCallback callback) throws CamDeviceImplException {
        // Supplies only preview, record and preview-callback outputs; all picture, thumbnail and
        // depth entries are null.
        this(previewSurface, previewSurfaceSize, previewSurfaceSource, recordSurface,
                previewCbConfiguration, null, null, null, null, null, cameraParameter, callback);
    }

    /**
     * Logs at verbose level. Optional entries print only when set, and a pair prints only when
     * both halves are non-null and, for format-first pairs, the format is not ImageFormat.UNKNOWN,
     * so an unset stream leaves no line.
     */
    static void dumpCamDeviceImplSessionParam(CamDeviceImplSessionParam sessionParams) {
        CLog.v(TAG, "dumpCamDeviceImplSessionParam - previewSurface " + sessionParams.previewSurface);
        if (sessionParams.previewSurfaceSize != null) {
            CLog.v(TAG, "dumpCamDeviceImplSessionParam - previewSurfaceSize "
                    + sessionParams.previewSurfaceSize.toString());
        }
        if (sessionParams.previewSurfaceSource != null) {
            CLog.v(TAG, "dumpCamDeviceImplSessionParam - previewSurfaceSource "
                    + sessionParams.previewSurfaceSource.toString());
        }
        if (sessionParams.recordSurface != null) {
            // The record surface's size is queried live rather than stored; if its buffer queue
            // was abandoned the size is logged as unknown instead of aborting the dump.
            try {
                CLog.v(TAG, "dumpCamDeviceImplSessionParam - recordSurface size "
                        + NativeUtils.getSurfaceSize(sessionParams.recordSurface).toString());
            } catch (NativeUtils.BufferQueueAbandonedException e) {
                CLog.v(TAG, "dumpCamDeviceImplSessionParam - recordSurface size unknown");
            }
        }
        if ((sessionParams.previewCbConfiguration != null) &&
                sessionParams.previewCbConfiguration.first != null &&
                sessionParams.previewCbConfiguration.second != null) {
                // The format shown is the fixed YUV_420_888 constant, not a stored value, since
                // this pair carries only a size and an option.
                CLog.v(TAG, "dumpCamDeviceImplSessionParam - previewCbImage size %s, format %s," +
                " option %d", sessionParams.previewCbConfiguration.first, ImageFormat.YUV_420_888,
                sessionParams.previewCbConfiguration.second);
        }
        if ((sessionParams.firstPictureConfiguration != null) &&
                (sessionParams.firstPictureConfiguration.first != null) &&
                (sessionParams.firstPictureConfiguration.first != ImageFormat.UNKNOWN) &&
                (sessionParams.firstPictureConfiguration.second != null)) {
            CLog.v(TAG, "dumpCamDeviceImplSessionParam - firstPictureConfiguration format %d," +
                    " size %s", sessionParams.firstPictureConfiguration.first,
                    sessionParams.firstPictureConfiguration.second);
        }
        if ((sessionParams.secondPictureConfiguration != null) &&
                (sessionParams.secondPictureConfiguration.first != null) &&
                (sessionParams.secondPictureConfiguration.first != ImageFormat.UNKNOWN) &&
                (sessionParams.secondPictureConfiguration.second != null)) {
            CLog.v(TAG, "dumpCamDeviceImplSessionParam - secondPictureConfiguration format %d," +
                    " size %s", sessionParams.secondPictureConfiguration.first,
                    sessionParams.secondPictureConfiguration.second);
        }
        // Only a size is stored for the thumbnail callback; the logged format is again the fixed
        // YUV_420_888 constant.
        if (sessionParams.thumbnailCbImageSize != null) {
            CLog.v(TAG, "dumpCamDeviceImplSessionParam - thumbnailCbImage size %s, format %d",
                    sessionParams.thumbnailCbImageSize, ImageFormat.YUV_420_888);
        }
        if ((sessionParams.previewDepthConfiguration != null) &&
                (sessionParams.previewDepthConfiguration.first != null) &&
                (sessionParams.previewDepthConfiguration.first != ImageFormat.UNKNOWN) &&
                (sessionParams.previewDepthConfiguration.second != null)) {
            CLog.v(TAG, "dumpCamDeviceImplSessionParam - previewDepthConfiguration format %d, " +
                    "size %s", sessionParams.previewDepthConfiguration.first,
                    sessionParams.previewDepthConfiguration.second);
        }
        if ((sessionParams.pictureDepthConfiguration != null) &&
                (sessionParams.pictureDepthConfiguration.first != null) &&
                (sessionParams.pictureDepthConfiguration.first != ImageFormat.UNKNOWN) &&
                (sessionParams.pictureDepthConfiguration.second != null)) {
            CLog.v(TAG, "dumpCamDeviceImplSessionParam - pictureDepthConfiguration format %d, " +
                    "size %s", sessionParams.pictureDepthConfiguration.first,
                    sessionParams.pictureDepthConfiguration.second);
        }
        CLog.v(TAG, "dumpCamDeviceImplSessionParam - cameraParameter " + sessionParams.cameraParameter);
        CLog.v(TAG, "dumpCamDeviceImplSessionParam - sessionStateCallback " + sessionParams.callback);
    }

    /**
     * Instance shortcut to the static dump for callers holding the object.
     */
    void dump() {
        dumpCamDeviceImplSessionParam(this);
    }
}
