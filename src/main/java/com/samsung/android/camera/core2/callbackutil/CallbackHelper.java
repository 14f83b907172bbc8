/*
 * Adapts camera output to the callback interfaces of MakerInterface and MultiCamMakerInterface,
 * with one nested helper class per callback family. Each method first skips delivery silently when
 * the callback or a required argument is null. It then switches on the image format. A supported
 * format is either turned into a ByteBuffer plus a data-info object for the callback, or passed
 * unchanged to a buffer forwarder; any other format is only logged as an error. Input arrives
 * either as an android Image, read out through NativeUtils, or as an ImageBuffer, whose contents
 * go into a freshly allocated direct ByteBuffer. No helper keeps state, so the order in which they
 * are called does not matter.
 */
package com.samsung.android.camera.core2.callbackutil;

import android.graphics.ImageFormat;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.util.Size;

import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MultiCamMakerInterface;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.ImageUtils;
import com.samsung.android.camera.core2.util.NativeUtils;
import com.samsung.android.camera.core2.util.StringUtils;

import java.nio.ByteBuffer;

/**
 * Holds only static nested helper classes; it has no fields and nothing in it needs an instance.
 */
public class CallbackHelper {
    /**
     * Thumbnail delivery accepts JPEG and YUV_420_888; the three overloads differ only in where
     * the bytes and the size come from.
     */
    public final static class ThumbnailCallbackHelper {

        /**
         * Image variant: width and height are read from the Image itself, and NativeUtils produces
         * the ByteBuffer the callback receives.
         */
        public static void onThumbnailTaken(CLog.Tag tag,
                MakerInterface.ThumbnailCallback thumbnailCallback, Image thumbnailData) {
            CLog.d(tag, "ThumbnailCallbackHelper onThumbnailTaken " +
                            "- thumbnailCallback %s, thumbnailData %s",
                    thumbnailCallback, StringUtils.toString(thumbnailData));
            // The log line runs before this check, so a dropped delivery still leaves a trace
            // showing which argument was null.
            if (thumbnailCallback == null || thumbnailData == null) {
                return;
            }

            // Only JPEG and YUV_420_888 reach the callback. Any other format, for example
            // RAW_SENSOR, is logged and the callback is never invoked, so the receiver gets no
            // signal that a thumbnail was discarded.
            switch (thumbnailData.getFormat()) {
                case ImageFormat.JPEG:
                case ImageFormat.YUV_420_888:
                    MakerInterface.ThumbnailCallback.DataInfo dataInfo = new MakerInterface.ThumbnailCallback.DataInfo(
                            thumbnailData.getFormat(), new Size(thumbnailData.getWidth(), thumbnailData.getHeight()));
                    thumbnailCallback.onThumbnailTaken(
                            NativeUtils.getByteBufferfromImage(thumbnailData), dataInfo);
                    break;
                default:
                    CLog.e(tag, "ThumbnailCallbackHelper onThumbnailTaken " +
                            "- unsupported thumbnailFormat %d", thumbnailData.getFormat());
            }
        }

        /**
         * ImageBuffer variant: the size comes from the buffer's getSize. The callback receives a
         * new direct ByteBuffer, a separate object from the ImageBuffer the caller still holds.
         */
        public static void onThumbnailTaken(CLog.Tag tag,
                MakerInterface.ThumbnailCallback thumbnailCallback, ImageBuffer thumbnailData) {
            CLog.d(tag, "ThumbnailCallbackHelper onThumbnailTaken " +
                            "- ThumbnailCallback %s, thumbnailData %s",
                    thumbnailCallback, thumbnailData);
            if (thumbnailCallback == null || thumbnailData == null) {
                return;
            }

            switch (thumbnailData.getFormat()) {
                case ImageFormat.JPEG:
                case ImageFormat.YUV_420_888:
                    // Sized by capacity rather than by the remaining count, so the whole backing
                    // data fits whatever the source's current position is.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(thumbnailData.capacity());
                    // Rewinding first makes the transfer start at position zero even if the buffer
                    // was read before. Rewinding again afterwards leaves the ImageBuffer at
                    // position zero for its owner's later reads.
                    thumbnailData.rewind();
                    thumbnailData.get(byteBuffer);
                    thumbnailData.rewind();
                    // Resets the destination's position so the callback reads from the first byte,
                    // in case filling it moved the position to the end.
                    byteBuffer.rewind();
                    MakerInterface.ThumbnailCallback.DataInfo dataInfo = new MakerInterface.ThumbnailCallback.DataInfo(
                            thumbnailData.getFormat(), thumbnailData.getSize());
                    thumbnailCallback.onThumbnailTaken(byteBuffer, dataInfo);
                    break;
                default:
                    CLog.e(tag, "ThumbnailCallbackHelper onThumbnailTaken " +
                            "- unsupported thumbnailFormat %d", thumbnailData.getFormat());
                    return;
            }
        }

        /**
         * Raw-buffer variant for callers that already hold the bytes. The format and size are
         * taken from the arguments as given and are not checked against the buffer's length.
         */
        public static void onThumbnailTaken(CLog.Tag tag, MakerInterface.ThumbnailCallback thumbnailCallback,
                ByteBuffer thumbnailData, int format, Size size) {
            CLog.d(tag, "ThumbnailCallbackHelper onThumbnailTaken " +
                            "- thumbnailCallback %s ",
                    thumbnailCallback);
            // Size is required here because this overload has no other source for the dimensions.
            if (thumbnailCallback == null || thumbnailData == null || size == null) {
                return;
            }

            switch (format) {
                case ImageFormat.JPEG:
                case ImageFormat.YUV_420_888:
                    MakerInterface.ThumbnailCallback.DataInfo dataInfo = new MakerInterface.ThumbnailCallback.DataInfo(format,
                            size);
                    thumbnailCallback.onThumbnailTaken(thumbnailData, dataInfo);
                    break;
                default:
                    CLog.e(tag, "ThumbnailCallbackHelper onThumbnailTaken " +
                            "- unsupported thumbnailFormat %d", format);
            }
        }
    }

    /**
     * Forwards picture-capture events. onError, onProgress and onShutter pass their value straight
     * through, while onPictureTaken converts the picture as the thumbnail helpers do.
     */
    public static class PictureCallbackHelper {

        /**
         * The error code is delivered unchanged; only a null callback suppresses it.
         */
        public static void onError(CLog.Tag tag, MakerInterface.PictureCallback pictureCallback,
                int error) {
            CLog.d(tag, "PictureCallbackHelper onError " +
                    "- pictureCallback %s, reason %d", pictureCallback, error);
            if (pictureCallback == null) {
                return;
            }

            pictureCallback.onError(error);
        }

        /**
         * Requires a non-null CaptureResult, which is bundled into the PictureDataInfo. A missing
         * result drops the picture entirely rather than delivering it without metadata.
         */
        public static void onPictureTaken(CLog.Tag tag, MakerInterface.PictureCallback pictureCallback,
                Image pictureData, CaptureResult result) {
            CLog.d(tag, "PictureCallbackHelper onPictureTaken " +
                    "- pictureCallback %s, pictureData %s", pictureCallback, StringUtils
                    .toString(pictureData));
            if (pictureCallback == null || pictureData == null || result == null) {
                return;
            }

            switch (pictureData.getFormat()) {
                case ImageFormat.JPEG:
                case ImageFormat.YUV_420_888:
                    // The reported format is the image's own format, as in the ImageBuffer
                    // variant below.
                    MakerInterface.PictureDataInfo pictureDataInfo =
                            new MakerInterface.PictureDataInfo(pictureData.getFormat(),
                                    new Size(pictureData.getWidth(), pictureData.getHeight()),
                                    result);
                    pictureCallback.onPictureTaken(
                            NativeUtils.getByteBufferfromImage(pictureData), pictureDataInfo);
                    break;
                default:
                    CLog.e(tag, "PictureCallbackHelper onPictureTaken " +
                            "- unsupported pictureFormat %d", pictureData.getFormat());
            }
        }

        /**
         * Takes the capture result from the ImageBuffer itself, so unlike the Image overload there
         * is no separate null check on it. The info carries whatever getCaptureResult returns.
         */
        public static void onPictureTaken(CLog.Tag tag, MakerInterface.PictureCallback pictureCallback,
                ImageBuffer pictureData) {
            CLog.d(tag, "PictureCallbackHelper onPictureTaken " + "- pictureCallback %s, " +
                    "pictureData %s", pictureCallback, pictureData);
            if (pictureCallback == null || pictureData == null) {
                return;
            }

            switch (pictureData.getFormat()) {
                case ImageFormat.JPEG:
                case ImageFormat.YUV_420_888:
                    // Same transfer pattern as the thumbnail ImageBuffer overload: a direct buffer
                    // of full capacity, the source rewound on both sides of get, and the
                    // destination rewound before delivery.
                    ByteBuffer byteBuffer =
                            ByteBuffer.allocateDirect(pictureData.capacity());
                    pictureData.rewind();
                    pictureData.get(byteBuffer);
                    pictureData.rewind();
                    byteBuffer.rewind();
                    // Only JPEG and YUV_420_888 reach this line, so the ternary always yields the
                    // buffer's own format. YUV_420_888 maps to itself, and JPEG falls to the JPEG
                    // branch.
                    MakerInterface.PictureDataInfo pictureDataInfo =
                            new MakerInterface.PictureDataInfo(pictureData.getFormat() == ImageFormat.YUV_420_888 ?
                                    ImageFormat.YUV_420_888 : ImageFormat.JPEG, pictureData.getSize(),
                                    pictureData.getCaptureResult());
                    pictureCallback.onPictureTaken(byteBuffer, pictureDataInfo);
                    break;
                default:
                    CLog.e(tag, "PictureCallbackHelper onPictureTaken " +
                            "- unsupported pictureFormat %d", pictureData.getFormat());
            }
        }

        /**
         * Progress is passed through with no range check; the callback sees whatever value the
         * caller supplies.
         */
        public static void onProgress(CLog.Tag tag, MakerInterface.PictureCallback pictureCallback,
                int progress) {
            CLog.d(tag, "PictureCallbackHelper onProgress " +
                    "- pictureCallback %s, progress %d", pictureCallback, progress);
            if (pictureCallback == null) {
                return;
            }

            pictureCallback.onProgress(progress);
        }

        /**
         * Shutter carries no data, so only the callback itself is checked.
         */
        public static void onShutter(CLog.Tag tag, MakerInterface.PictureCallback pictureCallback) {
            CLog.d(tag, "PictureCallbackHelper onShutter " +
                    "- pictureCallback %s", pictureCallback);
            if (pictureCallback == null) {
                return;
            }

            pictureCallback.onShutter();
        }
    }

    /**
     * Preview delivery accepts only YUV_420_888, so JPEG frames are rejected here, unlike for
     * pictures and thumbnails. These methods log nothing on entry, only on an unsupported format.
     */
    public static class PreviewCallbackHelper {

        /**
         * Builds DataInfo from the Image's width, height, timestamp and format, then hands the
         * NativeUtils buffer to the callback.
         */
        public static void onPreviewFrame(CLog.Tag tag, MakerInterface.PreviewCallback previewCallback,
                Image previewData) {
            if (previewCallback == null || previewData == null) {
                return;
            }
            switch (previewData.getFormat()) {
                case ImageFormat.YUV_420_888:
                    MakerInterface.PreviewCallback.DataInfo dataInfo =
                            new MakerInterface.PreviewCallback.DataInfo(new Size(previewData.getWidth(),
                                    previewData.getHeight()),
                                    previewData.getTimestamp(), previewData.getFormat());
                    previewCallback.onPreviewFrame(
                            NativeUtils.getByteBufferfromImage(previewData), dataInfo);
                    break;
                default:
                    CLog.e(tag, "PreviewCallbackHelper onPreviewFrame " +
                            "- unsupported previewFormat %d", previewData.getFormat());
            }
        }

        /**
         * Forwarder variant: the Image is passed as is, with no buffer conversion, and the
         * forwarder decides how the frame travels on.
         */
        public static void onPreviewFrame(CLog.Tag tag,
                BufferCallbackForwarder.PreviewBufferCallbackForwarder bufferCallbackForwarder, Image previewData) {
            if (bufferCallbackForwarder == null || previewData == null) {
                return;
            }

            switch (previewData.getFormat()) {
                case ImageFormat.YUV_420_888:
                    bufferCallbackForwarder.onPreviewFrame(previewData);
                    break;
                default:
                    CLog.e(tag, "PreviewCallbackHelper onPreviewFrame " +
                            "- unsupported previewFormat %d", previewData.getFormat());
            }
        }

        /**
         * ImageBuffer variant for a plain preview callback; the frame goes into a new direct
         * buffer before delivery.
         */
        public static void onPreviewFrame(CLog.Tag tag, MakerInterface.PreviewCallback previewCallback,
                ImageBuffer previewData) {
            if (previewCallback == null || previewData == null) {
                return;
            }

            switch (previewData.getFormat()) {
                case ImageFormat.YUV_420_888:
                    // The destination is sized from the frame dimensions through
                    // ImageUtils.getNV21BufferSize, not from the source capacity as in the other
                    // ImageBuffer overloads, so its length follows the preview size alone.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(
                            ImageUtils.getNV21BufferSize(previewData.getSize()));
                    // Same rewind order as the other ImageBuffer paths: the source is reset before
                    // and after get, and the destination is reset before it is handed over.
                    previewData.rewind();
                    previewData.get(byteBuffer);
                    previewData.rewind();
                    byteBuffer.rewind();
                    MakerInterface.PreviewCallback.DataInfo dataInfo = new MakerInterface.PreviewCallback.DataInfo(
                            previewData.getSize(), previewData.getTimestamp(),
                            previewData.getFormat());
                    previewCallback.onPreviewFrame(byteBuffer, dataInfo);
                    break;
                default:
                    CLog.e(tag, "PreviewCallbackHelper onPreviewFrame " +
                            "- unsupported previewFormat %d", previewData.getFormat());
            }
        }

        /**
         * Forwarder variant for ImageBuffer; like the Image forwarder overload, it passes the
         * buffer through unchanged.
         */
        public static void onPreviewFrame(CLog.Tag tag,
                BufferCallbackForwarder.PreviewBufferCallbackForwarder bufferCallbackForwarder, ImageBuffer previewData) {
            if (bufferCallbackForwarder == null || previewData == null) {
                return;
            }

            switch (previewData.getFormat()) {
                case ImageFormat.YUV_420_888:
                    bufferCallbackForwarder.onPreviewFrame(previewData);
                    break;
                default:
                    CLog.e(tag, "PreviewCallbackHelper onPreviewFrame " +
                            "- unsupported previewFormat %d", previewData.getFormat());
            }
        }
    }

    /**
     * Multi-camera picture events. Each call carries the CamDevice the event came from, and a null
     * device suppresses delivery just as a null callback does.
     */
    public final static class PictureCallbackExtHelper {
        public static void onError(CLog.Tag tag,
                MultiCamMakerInterface.PictureCallbackExt pictureCallback,
                CamDevice camDevice) {
            CLog.d(tag, "PictureCallbackExtHelper onError " +
                            "- pictureCallback %s, camDevice %s",
                    pictureCallback, camDevice);
            if (pictureCallback == null || camDevice == null) {
                return;
            }

            pictureCallback.onError(camDevice);
        }

        /**
         * The picture callback gets only the device and the bytes, with no size or format info.
         * The result argument must still be non-null, or nothing is delivered.
         */
        public static void onPictureTaken(CLog.Tag tag,
                MultiCamMakerInterface.PictureCallbackExt pictureCallback,
                CamDevice camDevice, Image pictureData, CaptureResult result) {
            CLog.d(tag, "PictureCallbackExtHelper onPictureTaken " +
                            "- pictureCallback %s, camDevice %s, pictureData %s",
                    pictureCallback, camDevice, StringUtils.toString(pictureData));
            if (pictureCallback == null || camDevice == null || pictureData == null
                    || result == null) {
                return;
            }

            switch (pictureData.getFormat()) {
                case ImageFormat.JPEG:
                case ImageFormat.YUV_420_888:
                    pictureCallback.onPictureTaken(camDevice,
                            NativeUtils.getByteBufferfromImage(pictureData));
                    break;
                default:
                    CLog.e(tag, "PictureCallbackExtHelper onPictureTaken - " +
                            "unsupported pictureFormat %d with camDevice %s",
                            pictureData.getFormat(), camDevice);
            }
        }

        /**
         * ImageBuffer variant: the contents go into a direct buffer of full capacity with the
         * usual rewinds, then the buffer is delivered tagged with the device.
         */
        public static void onPictureTaken(CLog.Tag tag,
                MultiCamMakerInterface.PictureCallbackExt pictureCallback,
                CamDevice camDevice, ImageBuffer pictureData) {
            CLog.d(tag, "PictureCallbackExtHelper onPictureTaken - pictureCallback %s, " +
                            "camDevice %s, pictureData %s",
                    pictureCallback, camDevice, pictureData);
            if (pictureCallback == null || camDevice == null || pictureData == null) {
                return;
            }

            switch (pictureData.getFormat()) {
                case ImageFormat.JPEG:
                case ImageFormat.YUV_420_888:
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(pictureData.capacity());
                    pictureData.rewind();
                    pictureData.get(byteBuffer);
                    pictureData.rewind();
                    byteBuffer.rewind();
                    pictureCallback.onPictureTaken(camDevice, byteBuffer);
                    break;
                default:
                    CLog.e(tag, "PictureCallbackExtHelper onPictureTaken " +
                            "- unsupported pictureFormat %d with camDevice %s",
                            pictureData.getFormat(), camDevice);
            }
        }

        /**
         * Shutter for one device; nothing but the device is forwarded.
         */
        public static void onShutter(CLog.Tag tag,
                MultiCamMakerInterface.PictureCallbackExt pictureCallback,
                CamDevice camDevice) {
            CLog.d(tag, "PictureCallbackExtHelper onShutter " +
                            "- pictureCallback %s, camDevice %s",
                    pictureCallback, camDevice);
            if (pictureCallback == null || camDevice == null) {
                return;
            }

            pictureCallback.onShutter(camDevice);
        }

    }

    /**
     * Multi-camera preview delivery accepts YUV_420_888 only. Its DataInfo holds size and
     * timestamp but no format, since the format is fixed by that check.
     */
    public final static class PreviewCallbackExtHelper {

        /**
         * Reads size and timestamp from the Image and sends the NativeUtils buffer together with
         * the device.
         */
        public static void onPreviewFrame(CLog.Tag tag,
                MultiCamMakerInterface.PreviewCallbackExt previewCallback,
                CamDevice camDevice, Image previewData) {
            if (previewCallback == null || camDevice == null || previewData == null) {
                return;
            }
            switch (previewData.getFormat()) {
                case ImageFormat.YUV_420_888:
                    MultiCamMakerInterface.PreviewCallbackExt.DataInfo dataInfo =
                            new MultiCamMakerInterface.PreviewCallbackExt.DataInfo(new Size(previewData.getWidth(),
                                    previewData.getHeight()),
                                    previewData.getTimestamp());
                    previewCallback.onPreviewFrame(camDevice,
                            NativeUtils.getByteBufferfromImage(previewData), dataInfo);
                    break;
                default:
                    CLog.e(tag, "PreviewCallbackExtHelper onPreviewFrame - unsupported" +
                                    " previewFormat %d with camDevice %s",
                            previewData.getFormat(), camDevice);
            }
        }

        /**
         * Passes the Image unchanged to the multi-camera forwarder, which picks the
         * BufferForwarder registered for that device.
         */
        public static void onPreviewFrame(CLog.Tag tag,
                MultiCamBufferCallbackForwarder.PreviewBufferCallbackExtForwarder
                        bufferCallbackForwarder,
                CamDevice camDevice, Image previewData) {
            if (bufferCallbackForwarder == null || camDevice == null || previewData == null) {
                return;
            }

            switch (previewData.getFormat()) {
                case ImageFormat.YUV_420_888:
                    bufferCallbackForwarder.onPreviewFrame(camDevice, previewData);
                    break;
                default:
                    CLog.e(tag, "PreviewCallbackExtHelper onPreviewFrame - unsupported" +
                                    " previewFormat %d with camDevice %s",
                            previewData.getFormat(), camDevice);
            }
        }

        /**
         * This ImageBuffer variant sizes its direct buffer by the source capacity, not by
         * getNV21BufferSize as the single-camera preview overload does.
         */
        public static void onPreviewFrame(CLog.Tag tag,
                MultiCamMakerInterface.PreviewCallbackExt previewCallback,
                CamDevice camDevice, ImageBuffer previewData) {
            if (previewCallback == null || camDevice == null || previewData == null) {
                return;
            }

            switch (previewData.getFormat()) {
                case ImageFormat.YUV_420_888:
                    // Rewinds on both sides of get, and on the destination, exactly as in the
                    // single-camera path, so both buffers end at position zero.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(previewData.capacity());
                    previewData.rewind();
                    previewData.get(byteBuffer);
                    previewData.rewind();
                    byteBuffer.rewind();
                    MultiCamMakerInterface.PreviewCallbackExt.DataInfo dataInfo =
                            new MultiCamMakerInterface.PreviewCallbackExt.DataInfo(previewData.getSize(),
                                    previewData.getTimestamp());
                    previewCallback.onPreviewFrame(camDevice, byteBuffer, dataInfo);
                    break;
                default:
                    CLog.e(tag, "PreviewCallbackExtHelper onPreviewFrame" +
                                    " - unsupported previewFormat %d with camDevice %s",
                            previewData.getFormat(), camDevice);
            }
        }

        /**
         * Forwarder variant: the ImageBuffer is passed through with its device so the forwarder
         * can route it per device.
         */
        public static void onPreviewFrame(CLog.Tag tag,
                MultiCamBufferCallbackForwarder.PreviewBufferCallbackExtForwarder
                        bufferCallbackForwarder,
                CamDevice camDevice, ImageBuffer previewData) {
            if (bufferCallbackForwarder == null || camDevice == null || previewData == null) {
                return;
            }

            switch (previewData.getFormat()) {
                case ImageFormat.YUV_420_888:
                    bufferCallbackForwarder.onPreviewFrame(camDevice, previewData);
                    break;
                default:
                    CLog.e(tag, "PreviewCallbackExtHelper onPreviewFrame - unsupported" +
                                    " previewFormat %d with camDevice %s",
                            previewData.getFormat(), camDevice);
            }
        }
    }
}
