/*
 * Encodes a YUV picture to JPEG with Android's YuvImage and can also build a size-limited JPEG
 * thumbnail. It then passes the JPEG, the thumbnail and the capture metadata to a native command
 * that writes EXIF. processPicture requires setCompressConfiguration to have been called first,
 * and it reports progress 0, 50 and 100 plus any thumbnail through NodeCallback. The native
 * progress callback registered in onInitialized forwards to the same onProgress. Decoding is
 * refused, and detected failures end in onError and a null result.
 */
package com.samsung.android.camera.core2.node.jpeg;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CaptureResult;
import android.util.Size;

import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.node.NativeNode;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.DirectBuffer;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.ImageUtils;
import com.samsung.android.camera.core2.util.JpegUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class BasicJpegNode extends JpegNodeBase {
    private static final CLog.Tag TAG = new CLog.Tag(BasicJpegNode.class.getSimpleName());
    private static final NativeNode.Command<DirectBuffer> NATIVE_COMMAND_WRITE_EXIF =
            new NativeNode.Command<DirectBuffer>(0, DirectBuffer.class, DirectBuffer.class,
                    JpegUtils.JpegMetadata.class) {};

    /**
     * Largest JPEG segment length. After the space kept for the rest of the APP1 EXIF data and a
     * reserve, a thumbnail may take 65535 - 1000 - 200 = 64335 bytes.
     */
    private static final int JPEG_NODE_JPEG_MAX_SEGMENT_SIZE = 0xFFFF;
    private static final int JPEG_NODE_APP1_EXIF_SIZE = 1000;
    private static final int JPEG_NODE_RESERVED_EXIF_SIZE = 200;
    private static final int JPEG_NODE_MAX_THUMBNAIL_SIZE = JPEG_NODE_JPEG_MAX_SEGMENT_SIZE
            - JPEG_NODE_APP1_EXIF_SIZE - JPEG_NODE_RESERVED_EXIF_SIZE;

    private final NodeCallback mNodeCallback;
    /**
     * Replaced by setCompressConfiguration under this object's monitor; processPicture also writes
     * rawSize and format into it.
     */
    private CompressConfiguration mCompressConfiguration;

    private final NativeNode.NativeCallback mEncodingProcessCallback = new NativeNode.NativeCallback<Integer, Void, Void>(1) {
        @Override
        public void onPostEventFromNative(Integer progress, Void arg2, Void arg3) {
            mNodeCallback.onProgress(progress);
        }
    };

    public BasicJpegNode(NodeCallback callback) {
        super(29, true, false);
        ConditionChecker.checkNotNull(callback, "callback");
        mNodeCallback = callback;
    }

    @Override
    public synchronized ImageBuffer processPicture(ImageBuffer imageBuffer) {
        ImageBuffer result = null;
        CLog.d(TAG, "processPicture");
        if (mCompressConfiguration == null) {
            CLog.e(TAG, "processPicture fail - compressConfiguration is null");
            mNodeCallback.onError(CONFIGURATION_FAIL);
        } else {
            DirectBuffer resultBuffer = null;
            try {
                switch (mCompressConfiguration.compressType) {
                    case ENCODE: {
                        // rawSize and format are filled from the input picture each time,
                        // overwriting whatever the caller set.
                        mCompressConfiguration.rawSize = imageBuffer.capacity();
                        mCompressConfiguration.format =
                                JpegUtils.convertImageFormatToRawFormat(imageBuffer.getFormat()).ordinal();
                        JpegUtils.JpegMetadata metadata = JpegUtils.loadJpegMetadata(
                                imageBuffer.getCaptureResult(), mCompressConfiguration.camCapability,
                                mCompressConfiguration.extJpegMetadata, imageBuffer.getSize(), mCompressConfiguration.addThumbnail);
                        mNodeCallback.onProgress(0);

                        // Copies the whole buffer into a heap array for YuvImage, then rewinds the
                        // image buffer. The bytes are read as NV21 whatever format the input
                        // reports.
                        byte[] data = new byte[imageBuffer.capacity()];
                        imageBuffer.get(data).rewind();
                        int iSize = imageBuffer.getSize().getWidth();
                        int iHeight = imageBuffer.getSize().getHeight();
                        YuvImage yuvImg = new YuvImage(data, ImageFormat.NV21, iSize, iHeight, null);
                        Rect rect = new Rect(0, 0, iSize, iHeight);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // Compresses the full frame at the configured quality, which is 96 unless
                        // the caller changed it.
                        yuvImg.compressToJpeg(rect, mCompressConfiguration.quality, out);

                        // Thumbnail dimensions come from the capture result. A 0x0 size, which
                        // camera2 uses for no thumbnail, skips thumbnail creation and leaves
                        // thumbBuf null.
                        int thumbnailWidth = imageBuffer.getCaptureResult().get(CaptureResult.JPEG_THUMBNAIL_SIZE).getWidth();
                        int thumbnailHeight = imageBuffer.getCaptureResult().get(CaptureResult.JPEG_THUMBNAIL_SIZE).getHeight();

                        DirectBuffer thumbBuf = null;
                        if (thumbnailWidth > 0 && thumbnailHeight > 0) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The main JPEG is decoded back to a bitmap and scaled with filtering
                            // to the exact thumbnail size.
                            Bitmap resizeBitmap = Bitmap.createScaledBitmap(ImageUtils.makeBitmap(out.toByteArray()), thumbnailWidth, thumbnailHeight, true);
                            // Tries qualities 50, 40, 30, 20 and 10 and keeps the first output of
                            // at most 64335 bytes; if none fits, the quality-10 output is kept
                            // anyway.
                            for (int quality = 50; quality >= 10; quality -= 10) {
                                baos.reset();
                                boolean compressResult = resizeBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                                if (compressResult && baos.size() <= JPEG_NODE_MAX_THUMBNAIL_SIZE) {
                                    CLog.d(TAG, "making thumbnail for exif is success." + "(" + quality + ")");
                                    break;
                                }
                            }
                            // data holds the thumbnail bytes here and is replaced by the full JPEG
                            // below.
                            data = baos.toByteArray();
                            thumbBuf = DirectBuffer.allocate(data.length);
                            thumbBuf.put(data).rewind();
                        }
                        mNodeCallback.onProgress(50);

                        if (thumbBuf != null) {
                            // The client gets the thumbnail before EXIF is written, whether or not
                            // addThumbnail is set.
                            mNodeCallback.onThumbnail(thumbBuf, ImageFormat.JPEG, new Size(thumbnailWidth, thumbnailHeight));
                        }

                        data = out.toByteArray();
                        DirectBuffer inputBuffer = DirectBuffer.allocate(data.length);
                        inputBuffer.put(data).rewind();
                        // Native gets the thumbnail only when addThumbnail is set and a thumbnail
                        // was made. It is rewound again because it was first handed to
                        // onThumbnail.
                        resultBuffer = nativeCall(NATIVE_COMMAND_WRITE_EXIF, inputBuffer, (mCompressConfiguration.addThumbnail && thumbBuf != null) ? thumbBuf.rewind() : null, metadata);
                        mNodeCallback.onProgress(100);
                        break;
                    }
                    case DECODE: {
                        CLog.e(TAG, "Decode is not supported.");
                        // Returns null without calling onError, unlike the other failures.
                        return result;
                    }
                }
                // Any compressType other than ENCODE or DECODE also arrives here with a null
                // buffer and reports PROCESSING_FAIL. A successful output keeps the input size,
                // timestamp, capture result and extra info, with JPEG format.
                if (resultBuffer != null) {
                    result = new ImageBuffer(resultBuffer, imageBuffer.getSize(), ImageFormat.JPEG,
                            imageBuffer.getTimestamp(), imageBuffer.getCaptureResult(), imageBuffer.getExtraInfo());
                } else {
                    CLog.e(TAG, "processPicture fail - encoding or decoding fail");
                    mNodeCallback.onError(PROCESSING_FAIL);
                }
            } catch (InvalidOperationException e) {
                CLog.e(TAG, "processPicture fail - " + e);
                mNodeCallback.onError(PROCESSING_FAIL);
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
        // Registers the progress forwarder before the base initialization.
        setNativeCallback(mEncodingProcessCallback);
        super.onInitialized(commandHistory);
    }
}
