/*
 * Thin Java wrappers over JNI functions in the util-jni library, which the static initializer
 * loads before any native call can run. Each public method checks its arguments with
 * ConditionChecker and then calls one native function. The surface-related calls pass the native
 * status code through throwOnError, which turns ENODEV into BufferQueueAbandonedException and
 * other negative codes into UnsupportedOperationException. The image-buffer readers accept only
 * JPEG, YUV_420_888 and RAW_SENSOR images. produceFrame combines setSurfaceFormat and
 * setSurfaceDimens before it pushes blob data.
 */
package com.samsung.android.camera.core2.util;

import android.graphics.ImageFormat;
import android.media.Image;
import android.util.AndroidException;
import android.util.Size;
import android.view.Surface;

import java.nio.ByteBuffer;

public class NativeUtils {

    /**
     * HAL pixel format codes handed to the native surface calls; produceFrame compares its format
     * argument against HAL_PIXEL_FORMAT_BLOB.
     */
    public static final int HAL_PIXEL_FORMAT_RGBA_8888           = 1;
    public static final int HAL_PIXEL_FORMAT_BLOB                = 33;  ///< Binary blob
    public static final int HAL_PIXEL_FORMAT_YCrCb_420_SP        = 17;  ///< NV21
    /**
     * Equal to ImageFormat.YUV_420_888, which lets convertFlexibleToNV21 compare it directly with
     * Image.getFormat().
     */
    public static final int HAL_PIXEL_FORMAT_YCbCr_420_888       = 35;
    public static final int HAL_PIXEL_FORMAT_IMPLEMENTATION_DEFINED = 34;
    public static final int HAL_PIXEL_FORMAT_BGRA_8888           = 5;

    /**
     * A scaling-mode value that callers can pass to setScalingMode or setSurfaceOrientation.
     */
    public static final int NATIVE_WINDOW_SCALING_MODE_SCALE_TO_WINDOW = 1;

    private static final CLog.Tag TAG = new CLog.Tag(NativeUtils.class.getSimpleName());

    static {
        // Runs once on first use of the class, so the native methods are bound before any wrapper
        // is called. If the library is missing, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("util-jni");
    }

    /**
     * Convert a YUV_420_888 image into NV21 data written to the target buffer.
     * The target buffer must hold at least width * height * 3 / 2 bytes.
     *
     * @param img             Image
     * @param byteBufferArray target byte buffer
     */
    public static void convertFlexibleToNV21(Image img, ByteBuffer byteBufferArray) {
        ConditionChecker.checkNotNull(img);
        ConditionChecker.checkNotNull(byteBufferArray);
        if (img.getFormat() != HAL_PIXEL_FORMAT_YCbCr_420_888) {
            throw new AssertionError("Image format should be 420_888.");
        }
        // NV21 needs a full-size Y plane plus half as many bytes again for chroma. A 4000×3000
        // image needs 18,000,000 bytes of capacity.
        if (img.getWidth() * img.getHeight() * 3 / 2 > byteBufferArray.capacity()) {
            throw new AssertionError("target buffer is too small.");
        }

        // Sized for the three Y, U and V planes of a YUV_420_888 image. The loop fills as many
        // entries as the image reports.
        ByteBuffer[] buffers = new ByteBuffer[3];
        int[] rowStrides = new int[3];
        int[] pixelStrides = new int[3];
        for (int i = 0; i < img.getPlanes().length; i++) {
            buffers[i] = img.getPlanes()[i].getBuffer();
            rowStrides[i] = img.getPlanes()[i].getRowStride();
            pixelStrides[i] = img.getPlanes()[i].getPixelStride();
        }
        // The native side reads each plane with its own row and pixel strides, so padded rows and
        // interleaved chroma are repacked into contiguous NV21.
        nativeConvertFlexibleToNV21(buffers, byteBufferArray, img.getWidth(),
                img.getHeight(), rowStrides, pixelStrides);
    }

    /**
     * Create private interface surface
     *
     * @param javaSurface java surface
     * @return private interface
     */
    public static Surface createPrivateSurface(Surface javaSurface) {
        ConditionChecker.checkNotNull(javaSurface);
        // Logs the native library version before creating the surface.
        CLog.e(TAG, "NativeUtils version is " + getNativeUtilVersion());
        Surface surface = nativeCreatePrivateSurface(javaSurface);
        // A null from native code becomes a RuntimeException, so callers never receive null.
        if (surface == null) {
            throw new RuntimeException("Fail to create surface.");
        }
        return surface;
    }

    /**
     * Get Buffer from Image
     *
     * @param img Image
     * @return Buffer
     */
    public static ByteBuffer getByteBufferfromImage(Image img) {
        ConditionChecker.checkNotNull(img);
        int format = img.getFormat();

        // Rejects any other format before native code touches the image.
        if (format != ImageFormat.JPEG && format != ImageFormat.YUV_420_888
                && format != ImageFormat.RAW_SENSOR) {
            throw new RuntimeException(
                    "getBufferfromImage - Can only support YUV_420_888 or JPEG or RAW");
        }
        return nativeGetBufferfromImage(img);
    }

    /**
     * Get DirectBuffer from Image
     *
     * @param img Image
     * @return DirectBuffer
     */
    public static DirectBuffer getDirectBufferfromImage(Image img) {
        ConditionChecker.checkNotNull(img);
        int format = img.getFormat();
        if (format != ImageFormat.JPEG && format != ImageFormat.YUV_420_888
                && format != ImageFormat.RAW_SENSOR) {
            throw new RuntimeException(
                    "getBufferfromImage - Can only support YUV_420_888 or JPEG or RAW");
        }
        ByteBuffer byteBuffer = nativeGetBufferfromImage(img);
        // Same format gate and native read as getByteBufferfromImage, with the result wrapped by
        // DirectBuffer.allocate.
        return DirectBuffer.allocate(byteBuffer);
    }

    /**
     * Get jpeg buffer size from the interface
     *
     * @param img Image
     * @return Buffer size
     */
    public static int getJpegSizefromImage(Image img) {
        ConditionChecker.checkNotNull(img);
        return nativeGetJpegSize(img);
    }

    /**
     * Get native context from the interface
     *
     * @param img Image
     * @return Native context
     */
    public static long getNativeContext(Image img) {
        ConditionChecker.checkNotNull(img);
        return nativeGetNativeContext(img);
    }

    /**
     * Get version of NativeUtils
     *
     * @return version of NativeUtil
     */
    public static int getNativeUtilVersion() {
        return nativeGetNativeUtilVersion();
    }

    public static Size getSurfaceSize(Surface surface) throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(surface);
        int[] dimens = new int[2];
        // Native code writes width into dimens[0] and height into dimens[1]. An error status
        // throws before the array is read.
        throwOnError(nativeDetectSurfaceDimens(surface, dimens));
        return new Size(dimens[0], dimens[1]);
    }

    /**
     * Trigger system to load library
     */
    public static void loadLibrary() {
        CLog.d(TAG, "loadLibrary");
        // Touching the class also runs the static loader. Java ignores a second loadLibrary call
        // for the same library in the same class loader.
        System.loadLibrary("util-jni");
    }

    /**
     * For HAL_PIXEL_FORMAT_BLOB the width and height arguments are only checked to be positive;
     * the surface is resized to fit the data. Any other format is passed through with the given
     * size.
     */
    public static void produceFrame(Surface interfacep, DirectBuffer jpegDirectBuffer, int width, int height, int format)
            throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(interfacep);
        ConditionChecker.checkNotNull(jpegDirectBuffer);
        ConditionChecker.checkPositive(width, "width");
        ConditionChecker.checkPositive(height, "height");

        // pad jpegDirectBuffer.remaining up to multiple of 4
        int allocateBytes = (jpegDirectBuffer.remaining() + nativeGetJpegFooterSize()) + 0x03 & 0xfffffffc;
        if (format == HAL_PIXEL_FORMAT_BLOB) {
            // Blob data is carried in a square RGBA surface sized for the data plus the JPEG footer.
            setSurfaceFormat(interfacep, HAL_PIXEL_FORMAT_RGBA_8888);
            // The smallest square side whose w × w pixel count is at least allocateBytes.
            int w = (int) Math.ceil(Math.sqrt(allocateBytes));
            // Round w up to a multiple of 16
            w = (w + 15) & (-16);
            int h = w;
            setSurfaceDimens(interfacep, w, h);
            // The surface was set to RGBA above, but native code is told the data is blob.
            throwOnError(nativeDirectBufferProduceFrame(interfacep,
                    jpegDirectBuffer,
                    w,
                    h,
                    HAL_PIXEL_FORMAT_BLOB));
            return;
        }
        throwOnError(nativeDirectBufferProduceFrame(interfacep, jpegDirectBuffer, width, height, format));
    }

    public static void produceFrameWithNV21(Surface interfacep, long nv21Addr, int width, int height)
            throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(interfacep);
        // The NV21 data is passed as a raw native address, so it must stay valid for the whole
        // native call.
        ConditionChecker.checkNotNull(nv21Addr);
        ConditionChecker.checkPositive(width, "width");
        ConditionChecker.checkPositive(height, "height");
        throwOnError(nativeProduceFrameWithNV21(interfacep, nv21Addr, width, height));
    }

    public static void putByteBufferFromImage(Image img, ByteBuffer buffer) {
        ConditionChecker.checkNotNull(img);
        ConditionChecker.checkNotNull(buffer);
        int format = img.getFormat();

        if (format != ImageFormat.JPEG && format != ImageFormat.YUV_420_888
                && format != ImageFormat.RAW_SENSOR) {
            throw new RuntimeException(
                    "putByteBufferFromImage - Can only support YUV_420_888 or JPEG or RAW");
        }
        int res = nativePutByteBufferFromImage(img, buffer);
        // Any non-zero native status fails here as an unchecked RuntimeException, not through
        // throwOnError.
        if (res != 0) {
            throw new RuntimeException("putByteBufferFromImage failed. buffer size problem?");
        }
    }

    public static void putByteBufferFromSurface(Surface surface, ByteBuffer byteBuffer) {
        ConditionChecker.checkNotNull(surface);
        ConditionChecker.checkNotNull(byteBuffer);
        int res = nativePutByteBufferFromSurface(surface, byteBuffer);
        if (res != 0) {
            throw new RuntimeException("putBufferFromSurface failed. buffer size problem?");
        }
    }

    public static void setScalingMode(Surface surface, int scalingMode) throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(surface);
        throwOnError(nativeSetScalingMode(surface, scalingMode));
    }

    public static void setSurfaceDimens(Surface interfacep, int w, int h) throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(interfacep);
        ConditionChecker.checkPositive(w, "width");
        ConditionChecker.checkPositive(h, "height");
        throwOnError(nativeSetSurfaceDimens(interfacep, w, h));
    }

    public static void setSurfaceFormat(Surface interfacep, int format) throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(interfacep);
        // Same as the three-argument overload with useASBlob false.
        throwOnError(nativeSetSurfaceFormat(interfacep, format, false));
    }

    public static void setSurfaceFormat(Surface interfacep, int format, boolean useASBlob) throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(interfacep);
        throwOnError(nativeSetSurfaceFormat(interfacep, format, useASBlob));
    }

    public static void setSurfaceOrientation(Surface interfacep, int orientation, int scalingMode) throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(interfacep);
        throwOnError(nativeSetSurfaceOrientation(interfacep, orientation, scalingMode));
    }

    public static void connectSurface(Surface interfacep) throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(interfacep);
        throwOnError(nativeConnectSurface(interfacep));
    }

    public static void disConnectSurface(Surface interfacep) throws BufferQueueAbandonedException {
        ConditionChecker.checkNotNull(interfacep);
        throwOnError(nativeDisconnectSurface(interfacep));
    }

    /**
     * Zero passes, and ENODEV throws BufferQueueAbandonedException. Any other negative code throws
     * UnsupportedOperationException, so -22 gives "Unknown error -22". Positive values are
     * returned unchanged.
     */
    private static int throwOnError(int error) throws BufferQueueAbandonedException {
        switch (error) {
            case NO_ERROR:
                break;
            case ENODEV:
                throw new BufferQueueAbandonedException();
            default:
                if (error < 0) {
                    throw new UnsupportedOperationException("Unknown error " + error);
                }
        }
        return error;
    }

    /**
     * JNI functions
     *
     * @param planes    image planes
     * @param nv21Array nv21 array
     * @param w         width
     * @param h         height
     * @param rowStride row strides
     * @param pxlStride pixel strides
     */
    private static native int nativeConvertFlexibleToNV21(ByteBuffer[] planes,
                                                          ByteBuffer nv21Array,
                                                          int w, int h, int[] rowStride,
                                                          int[] pxlStride);

    private static native Surface nativeCreatePrivateSurface(Surface surface);

    private static native ByteBuffer nativeGetBufferfromImage(Image img);

    private static native int nativeGetJpegSize(Image img);

    /**
     * Added to the data size in produceFrame before it is rounded up to a multiple of 4.
     */
    private static native int nativeGetJpegFooterSize();

    private static native int nativeProduceFrameWithNV21(Surface interfacep, long jpegBufAddr, int w,
                                                         int h);

    private static native int nativePutByteBufferFromImage(Image img, ByteBuffer buffer);

    private static native int nativePutByteBufferFromSurface(Surface surface, ByteBuffer byteBuffer);

    private static native int nativeSetSurfaceDimens(Surface interfacep, int w, int h);

    private static native long nativeGetNativeContext(Image img);

    private static native int nativeGetNativeUtilVersion();

    private static native int nativeDirectBufferProduceFrame(Surface interfacep,
                                                             DirectBuffer jpegBuf, int w, int h,
                                                             int imageFormat);

    private static native int nativeConnectSurface(Surface surface);

    private static native int nativeDisconnectSurface(Surface surface);

    private static native int nativeDetectSurfaceDimens(Surface surface, int[] dimens);

    private static native int nativeSetSurfaceFormat(Surface interfacep, int format, boolean useASBlob);

    private static native int nativeSetScalingMode(Surface interfacep, int mode);

    private static native int nativeSetSurfaceOrientation(Surface interfacep, int orientation, int mode);

    private static final boolean USE_BLOB_FORMAT_OVERRIDE = true;

    private static final int NO_ERROR = 0;
    /**
     * The negated Linux errno value for ENODEV, as native code returns errors in negative form.
     */
    private static final int ENODEV = -19;

    /**
     * Checked exception, because AndroidException extends Exception. In the shown code it is
     * thrown only by throwOnError, for ENODEV.
     */
    public static class BufferQueueAbandonedException extends AndroidException {
        private static final long serialVersionUID = 8156983617641970876L;

        public BufferQueueAbandonedException() {
        }

        public BufferQueueAbandonedException(String name) {
            super(name);
        }

        public BufferQueueAbandonedException(String name, Throwable cause) {
            super(name, cause);
        }

        public BufferQueueAbandonedException(Exception cause) {
            super(cause);
        }
    }

}
