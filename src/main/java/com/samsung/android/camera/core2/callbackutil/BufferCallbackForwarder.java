/*
 * Hands preview frames, given as Image or ImageBuffer, to a BufferForwarder that copies them on
 * its own threads, and later passes each copy to a PreviewCallback target. The base constructor
 * calls the subclass's setBufferForwarder, which registers a forward callback that turns each
 * ForwardData into an onPreviewFrame call with a DataInfo built from its size, timestamp and
 * format. Frames are dropped without a log entry while the target or the forwarder is null.
 */
package com.samsung.android.camera.core2.callbackutil;

import android.media.Image;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ImageBuffer;

/**
 * ImageBuffer and Image가 Callback 에 전달되도록 하면서,
 * 내부에서 BufferForwarder 로서 buffer를 복사하여 전달하도록 한다.
 */
public abstract class BufferCallbackForwarder<Callback_T> {
    private static final CLog.Tag TAG = new CLog.Tag(BufferCallbackForwarder.class.getSimpleName());
    protected final Callback_T mTarget;
    protected BufferForwarder mBufferForwarder;

    protected BufferCallbackForwarder(Callback_T target, BufferForwarder bufferForwarder) {
        // Must be assigned before setBufferForwarder runs, because the subclass override reads
        // mTarget to decide whether to register the callback.
        this.mTarget = target;
        setBufferForwarder(bufferForwarder);
    }

    public BufferForwarder getBufferForwarder() {
        return mBufferForwarder;
    }

    public Callback_T getTarget() {
        return mTarget;
    }

    public abstract void setBufferForwarder(BufferForwarder bufferForwarder);

    public static class PreviewBufferCallbackForwarder
            extends BufferCallbackForwarder<MakerInterface.PreviewCallback> {

        private PreviewBufferCallbackForwarder(MakerInterface.PreviewCallback target, BufferForwarder bufferForwarder) {
            super(target, bufferForwarder);
        }

        public static PreviewBufferCallbackForwarder newInstance(
                MakerInterface.PreviewCallback target, BufferForwarder bufferForwarder) {
            return new PreviewBufferCallbackForwarder(target, bufferForwarder);
        }

        public void onPreviewFrame(Image image) {
            // Read once into a local so the instance checked for null is the same one called.
            BufferForwarder bufferForwarder = mBufferForwarder;
            if (mTarget != null && bufferForwarder != null) {
                // No capture result is available on this path, so null is passed along.
                bufferForwarder.forward(image, null);
            }
        }

        public void onPreviewFrame(ImageBuffer buffer) {
            BufferForwarder bufferForwarder = mBufferForwarder;
            if (mTarget != null && bufferForwarder != null) {
                bufferForwarder.forward(buffer);
            }
        }

        @Override
        public void setBufferForwarder(BufferForwarder bufferForwarder) {
            if (mTarget != null && bufferForwarder != null) {
                // The target receives the copied direct ByteBuffer, never the original frame.
                bufferForwarder.setForwardCallback((data) -> mTarget.onPreviewFrame(data.forwardBuffer,
                        new MakerInterface.PreviewCallback.DataInfo(data.size, data.timestamp, data.format)));
            }
            // The field is replaced even when the new forwarder is null; an earlier forwarder
            // keeps the callback set on it before.
            this.mBufferForwarder = bufferForwarder;
        }
    }
}
