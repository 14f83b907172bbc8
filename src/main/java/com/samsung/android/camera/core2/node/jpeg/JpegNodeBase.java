/*
 * Common base for the JPEG nodes: it fixes the error codes they report, the ENCODE and DECODE
 * values for CompressConfiguration.compressType, and the callback and configuration types.
 * BasicJpegNode and QuramJpegNode supply processPicture and store the configuration given to
 * setCompressConfiguration.
 */
package com.samsung.android.camera.core2.node.jpeg;

import android.util.Size;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.node.Node;
import com.samsung.android.camera.core2.util.DirectBuffer;
import com.samsung.android.camera.core2.util.JpegUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Supported jpeg function
 * - encode(from yuv to jpeg)
 * - decode(from jpeg to yuv)
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class JpegNodeBase extends Node {
    // Values passed to NodeCallback.onError.
    public static final int ERROR_UNKNOWN = 0;
    public static final int CONFIGURATION_FAIL = 1;
    public static final int PROCESSING_FAIL = 2;

    public static final int ENCODE = 0;
    public static final int DECODE = 1;

    protected JpegNodeBase(int supportedCapability, boolean hasNativeNode, boolean isSynchronized) {
        super(supportedCapability, hasNativeNode, isSynchronized);
    }

    public abstract void setCompressConfiguration(CompressConfiguration compressConfiguration);

    // Source-only marker on compressType; it has no members and adds no runtime check, so any int
    // can be stored.
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    public interface NodeCallback {
        void onProgress(int progress);
        void onError(int errorCode);
        void onThumbnail(DirectBuffer thumbnailBuffer, int format, Size thumbSize);
    }

    public static class CompressConfiguration {
        @TYPE public int compressType;
        /**
         * Default quality, passed by BasicJpegNode to YuvImage.compressToJpeg, whose scale runs
         * from 0 to 100.
         */
        public int quality = 96;
        public boolean addThumbnail;
        public CamCapability camCapability;
        public JpegUtils.ExternalJpegMetadata extJpegMetadata;
        /**
         * The encoding nodes overwrite rawSize and format from each input picture before encoding.
         */
        public int rawSize;
        public int format;
    }
}
