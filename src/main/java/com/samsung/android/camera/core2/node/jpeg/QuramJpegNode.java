/*
 * Encodes pictures to JPEG or decodes them through native commands, chosen by the configured
 * compressType. processPicture needs setCompressConfiguration first. Encoding fills rawSize and
 * format into that configuration and sends it with the image buffer and the metadata loaded from
 * the capture result; decoding sends the buffer, its size and its capacity. Progress and thumbnail
 * events arrive asynchronously from native through the two callbacks registered in onInitialized.
 * Each failure it detects calls onError and returns null.
 */
package com.samsung.android.camera.core2.node.jpeg;

import android.graphics.ImageFormat;
import android.util.Size;

import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.node.NativeNode;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.DirectBuffer;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.JpegUtils;

import java.util.Map;

public class QuramJpegNode extends JpegNodeBase {
    private static final CLog.Tag TAG = new CLog.Tag(QuramJpegNode.class.getSimpleName());
    private static final NativeNode.Command<DirectBuffer> NATIVE_COMMAND_START_ENCODING =
            new NativeNode.Command<DirectBuffer>(0, CompressConfiguration.class, DirectBuffer.class, JpegUtils.JpegMetadata.class) {};
    private static final NativeNode.Command<DirectBuffer> NATIVE_COMMAND_START_DECODING =
            new NativeNode.Command<DirectBuffer>(1, DirectBuffer.class, Size.class, Integer.class) {};

    private final NodeCallback mNodeCallback;
    /**
     * Set under this object's monitor; processPicture updates this same object and then hands it
     * to native during encoding.
     */
    private CompressConfiguration mCompressConfiguration;

    private final NativeNode.NativeCallback mEncodingProcessCallback = new NativeNode.NativeCallback<Integer, Void, Void>(1) {
        @Override
        public void onPostEventFromNative(Integer progress, Void arg2, Void arg3) {
            mNodeCallback.onProgress(progress);
        }
    };

    private final NativeNode.NativeCallback mThumbnailCallback = new NativeNode.NativeCallback<DirectBuffer, Size, Void>(2) {
        @Override
        public void onPostEventFromNative(DirectBuffer data, Size size, Void arg3) {
            // Thumbnail data from native is reported as YUV_420_888 with the size native supplies,
            // unlike BasicJpegNode's JPEG thumbnail.
            mNodeCallback.onThumbnail(data, ImageFormat.YUV_420_888, size);
        }
    };

    public QuramJpegNode(NodeCallback callback) {
        super(0, true, true);
        ConditionChecker.checkNotNull(callback, "callback");
        mNodeCallback = callback;
    }

    @Override
    public synchronized ImageBuffer processPicture(ImageBuffer imageBuffer) {
        ImageBuffer result;
        CLog.d(TAG, "processPicture");
        if (mCompressConfiguration == null) {
            CLog.e(TAG, "processPicture fail - compressConfiguration is null");
            mNodeCallback.onError(CONFIGURATION_FAIL);
            result = null;
        } else {
            DirectBuffer resultBuffer;
            try {
                switch (mCompressConfiguration.compressType) {
                    case ENCODE: {
                        // Filled from the input picture before the configuration is passed to
                        // native, so values the caller set here are overwritten.
                        mCompressConfiguration.rawSize = imageBuffer.capacity();
                        mCompressConfiguration.format =
                                JpegUtils.convertImageFormatToRawFormat(imageBuffer.getFormat()).ordinal();
                        JpegUtils.JpegMetadata metadata = JpegUtils.loadJpegMetadata(
                                imageBuffer.getCaptureResult(), mCompressConfiguration.camCapability,
                                mCompressConfiguration.extJpegMetadata, imageBuffer.getSize(), mCompressConfiguration.addThumbnail);
                        // The image's own buffer is passed, not a copy; a null return means
                        // encoding failed.
                        resultBuffer = nativeCall(NATIVE_COMMAND_START_ENCODING, mCompressConfiguration, imageBuffer.getBuffer(), metadata);
                        break;
                    }
                    case DECODE: {
                        // The buffer capacity is passed as the input length.
                        resultBuffer = nativeCall(NATIVE_COMMAND_START_DECODING, imageBuffer.getBuffer(), imageBuffer.getSize(), imageBuffer.getBuffer().capacity());
                        break;
                    }
                    // A compressType that is neither ENCODE nor DECODE reports ERROR_UNKNOWN
                    // instead of PROCESSING_FAIL.
                    default: {
                        CLog.e(TAG, "processPicture fail - unknown compress type " + mCompressConfiguration.compressType);
                        mNodeCallback.onError(ERROR_UNKNOWN);
                        return null;
                    }
                }
                if (resultBuffer == null) {
                    CLog.e(TAG, "processPicture fail - encoding or decoding fail");
                    mNodeCallback.onError(PROCESSING_FAIL);
                    result = null;
                } else {
                    // Both encode and decode results are labelled JPEG format and keep the input
                    // size, timestamp, capture result and extra info.
                    result = new ImageBuffer(resultBuffer, imageBuffer.getSize(), ImageFormat.JPEG,
                            imageBuffer.getTimestamp(), imageBuffer.getCaptureResult(), imageBuffer.getExtraInfo());
                }
            } catch (InvalidOperationException e) {
                // Native-side failures arrive as InvalidOperationException and are reported as
                // PROCESSING_FAIL.
                CLog.e(TAG, "processPicture fail - " + e);
                mNodeCallback.onError(PROCESSING_FAIL);
                result = null;
            }
        }
        return result;
    }

    @Override
    public synchronized void setCompressConfiguration(CompressConfiguration compressConfiguration) {
        ConditionChecker.checkNotNull(compressConfiguration, "compressConfiguration");
        mCompressConfiguration = compressConfiguration;
    }

    @Override
    protected CLog.Tag getNodeTag() {
        return TAG;
    }

    @Override
    protected synchronized void onInitialized(Map<NativeNode.Command<?>, Object[]> commandHistory) {
        // Both forwarders are registered before the base initialization so that native events have
        // receivers.
        setNativeCallback(mEncodingProcessCallback);
        setNativeCallback(mThumbnailCallback);
        super.onInitialized(commandHistory);
    }
}
