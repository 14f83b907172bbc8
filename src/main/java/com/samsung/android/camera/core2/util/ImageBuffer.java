/*
 * Wraps a DirectBuffer together with the metadata of the image it holds: size, format, timestamp,
 * the CaptureResult and an optional extra object. Position, limit, capacity and copy methods
 * delegate to the buffer and return this for chaining. The put methods fill the buffer and update
 * metadata: from an Image they take size, format and timestamp, and from raw bytes they drop the
 * capture result but keep the rest. Equality and hashing use only the buffer, size, format and
 * timestamp.
 */
package com.samsung.android.camera.core2.util;

import android.graphics.ImageFormat;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.util.Size;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Objects;

public class ImageBuffer {
    private static final CLog.Tag TAG = new CLog.Tag(ImageBuffer.class.getSimpleName());

    private CaptureResult mCaptureResult;
    /**
     * Final: every delegating method acts on this one buffer, so an ImageBuffer never switches
     * storage, while its metadata fields stay mutable.
     */
    private final DirectBuffer mBuffer;
    private Size mSize;
    private int mFormat;
    private long mTimestamp;
    private Object mExtraInfo;

    /**
     * Buffer-only form: size is null, format is ImageFormat.UNKNOWN, timestamp is 0 and there is
     * no capture result, until put(Image, ...) or put(ImageBuffer) fills them.
     */
    public ImageBuffer(DirectBuffer buffer) {
        this(buffer, null, ImageFormat.UNKNOWN, 0, null);
    }

    public ImageBuffer(DirectBuffer buffer, Size size, int format, long timestamp,
            CaptureResult captureResult) {

        ConditionChecker.checkNotNull(buffer, "buffer");
        mBuffer = buffer;
        mSize = size;
        mFormat = format;
        mTimestamp = timestamp;
        mCaptureResult = captureResult;
        mExtraInfo = null;
    }

    public ImageBuffer(DirectBuffer buffer, Size size, int format, long timestamp,
            CaptureResult captureResult, Object extraInfo) {

        // Chains to the five-argument constructor, which sets mExtraInfo to null, so the
        // assignment has to come after it.
        this(buffer, size, format, timestamp, captureResult);
        mExtraInfo = extraInfo;
    }

    public int capacity() {
        return mBuffer.capacity();
    }

    public ImageBuffer clear() {
        mBuffer.clear();
        return this;
    }

    /**
     * Identity is checked first. Otherwise another ImageBuffer matches on buffer, size, format and
     * timestamp, ignoring capture result and extra info, which hashCode also leaves out so that
     * equal objects hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj)
                || ((obj instanceof ImageBuffer)
                && Objects.equals(mBuffer, ((ImageBuffer) obj).mBuffer)
                && Objects.equals(mSize, ((ImageBuffer) obj).mSize)
                && (mFormat == ((ImageBuffer) obj).mFormat)
                && (mTimestamp == ((ImageBuffer) obj).mTimestamp));
    }

    public ImageBuffer get(byte[] dst) {
        mBuffer.get(dst);
        return this;
    }

    public ImageBuffer get(ByteBuffer dst) {
        mBuffer.get(dst);
        return this;
    }

    public ImageBuffer get(DirectBuffer dst) {
        mBuffer.get(dst);
        return this;
    }

    /**
     * An IOException from the buffer is logged and dropped, so callers get this back whether or
     * not the file was written.
     */
    public ImageBuffer get(File dst) {
        try {
            mBuffer.get(dst);
        } catch (IOException e) {
            CLog.e(TAG, "Get image buffer failed " + e.toString());
        }
        return this;
    }

    public DirectBuffer getBuffer() {
        return mBuffer;
    }

    public CaptureResult getCaptureResult() {
        return mCaptureResult;
    }

    public void setCaptureResult(CaptureResult captureResult) {
        mCaptureResult = captureResult;
    }

    public Object getExtraInfo() { return mExtraInfo; }

    public void setExtraInfo(Object extraInfo) { mExtraInfo = extraInfo; }

    public int getFormat() {
        return mFormat;
    }

    public Size getSize() {
        return mSize;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mBuffer, mSize, mFormat, mTimestamp);
    }

    public int limit() {
        return mBuffer.limit();
    }

    public ImageBuffer limit(int newLimit) {
        mBuffer.limit(newLimit);
        return this;
    }

    public int position() {
        return mBuffer.position();
    }

    public ImageBuffer position(int newPosition) {
        mBuffer.position(newPosition);
        return this;
    }

    public ImageBuffer put(Image src, CaptureResult captureResult) {
        mBuffer.put(src);
        mSize = new Size(src.getWidth(), src.getHeight());
        mFormat = src.getFormat();
        mTimestamp = src.getTimestamp();
        mCaptureResult = captureResult;
        return this;
    }

    public ImageBuffer put(byte[] src) {
        mBuffer.put(src);
        mCaptureResult = null;
        return this;
    }

    public ImageBuffer put(ByteBuffer src) {
        mBuffer.put(src);
        mCaptureResult = null;
        return this;
    }

    public ImageBuffer put(DirectBuffer src) {
        mBuffer.put(src);
        mCaptureResult = null;
        return this;
    }

    /**
     * Takes src's bytes and every metadata field except mExtraInfo, which keeps this buffer's
     * value.
     */
    public ImageBuffer put(ImageBuffer src) {
        mBuffer.put(src.mBuffer);
        mSize = src.mSize;
        mFormat = src.mFormat;
        mTimestamp = src.mTimestamp;
        mCaptureResult = src.mCaptureResult;
        return this;
    }

    public int remaining() {
        return mBuffer.remaining();
    }

    public ImageBuffer rewind() {
        mBuffer.rewind();
        return this;
    }

    @Override
    public String toString() {
        // Locale.UK fixes the number formatting. format is printed as its integer code, and the
        // capture result and extra info are left out.
        return String.format(Locale.UK,
                "%s - buffer(%s), size(%s), format(%s), timestamp(%d)",
                getClass().getSimpleName(),
                mBuffer,
                mSize,
                mFormat,
                mTimestamp);
    }
}
