/*
 * Adds still capture to VideoMakerBase. takePictureInternal asks the device for the wanted
 * outputs. sendJpegThumbnail can turn a JPEG picture buffer into a scaled JPEG thumbnail for the
 * thumbnail callback. The thumbnail size is recomputed on connect and whenever the thumbnail
 * callback changes. It is null whenever the callback, the picture size or the device is missing,
 * and a null size turns thumbnail delivery off. Node output reaches the preview surface through a
 * port callback that one volatile flag switches on and off.
 */
package com.samsung.android.camera.core2.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.callbackutil.CallbackForwarder;
import com.samsung.android.camera.core2.callbackutil.CallbackHelper;
import com.samsung.android.camera.core2.container.DeviceConfiguration;
import com.samsung.android.camera.core2.device.CamDeviceImplException;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.node.Node;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.DirectBuffer;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.ImageUtils;
import com.samsung.android.camera.core2.util.NativeUtils;

import java.io.ByteArrayOutputStream;

/**
 * Base of the photo makers: the session, settings and repeating requests of VideoMakerBase, plus
 * what still capture adds: picture and thumbnail callbacks, a thumbnail taken from the JPEG when
 * the device gives none, and preview frames that a node has processed produced onto the preview
 * surface.
 */
public abstract class PhotoMakerBase extends VideoMakerBase {

    /**
     * Quality on the 0 to 100 scale of Bitmap.compress, used when the scaled thumbnail is
     * re-encoded.
     */
    private static final int THUMBNAIL_JPEG_QUALITY = 90;

    protected final int mThumbnailCbImageFormat;
    protected CallbackForwarder.ThumbnailCallbackForwarder mThumbnailCallback;
    /**
     * Null whenever thumbnails cannot be sent; updateThumbnailCbImageSize keeps it in step with
     * the callback, picture size and device.
     */
    protected Size mThumbnailCbImageSize;

    private final CLog.Tag TAG = getMakerTag();
    /**
     * Volatile because the port callback reads it without a lock, while enableProducePreviewFrame
     * may set it from another thread.
     */
    private volatile boolean mProducePreviewFrame;

    /** Processed preview frames are put on the preview surface while producing is enabled. */
    private final Node.OutputPort.PortDataCallback<Image> mProducePreviewFramePort =
            new Node.OutputPort.PortDataCallback<Image>() {
                @Override
                public void onDataReceived(Image previewFrame) {
                    // The surface field is read once, so the null check and the produce call see
                    // the same surface.
                    Surface previewSurface = mPreviewSurface;
                    if (!mProducePreviewFrame || previewSurface == null) {
                        return;
                    }
                    try {
                        // Writes the frame's buffer to the surface with the frame's own width,
                        // height and format; if the surface's queue is abandoned, the frame is
                        // only logged and dropped.
                        NativeUtils.produceFrame(previewSurface, NativeUtils.getDirectBufferfromImage(previewFrame),
                                previewFrame.getWidth(), previewFrame.getHeight(), previewFrame.getFormat());
                    } catch (NativeUtils.BufferQueueAbandonedException e) {
                        CLog.e(TAG, "produce preview frame fail - " + e);
                    }
                }
            };

    protected PhotoMakerBase(int pictureCbImageFormat, int thumbnailCbImageFormat, Handler eventHandler,
            Context context) {
        // The picture format goes to the base class; the thumbnail format is only kept for
        // subclasses, since sendJpegThumbnail tags its output as JPEG.
        super(pictureCbImageFormat, eventHandler, context);
        mThumbnailCbImageFormat = thumbnailCbImageFormat;
    }

    @Override
    public synchronized void connectCamDevice(CamDevice camDevice, DeviceConfiguration deviceConfiguration,
            StateCallback makerCallback, Handler makerEventHandler) throws CamAccessException {
        super.connectCamDevice(camDevice, deviceConfiguration, makerCallback, makerEventHandler);
        // Runs after the super call, so the size is chosen from whatever device and picture size
        // that call leaves in place.
        updateThumbnailCbImageSize();
    }

    @Override
    public Size getPictureCbImageSize() {
        return mPictureCbImageSize;
    }

    @Override
    public void setPictureCallback(PictureCallback callback, Handler handler) {
        CLog.v(TAG, "setPictureCallback " + callback);
        // A null handler falls back to the maker's event handler.
        mPictureCallback = CallbackForwarder.PictureCallbackForwarder.newInstance(callback,
                handler == null ? mEventHandler : handler);
    }

    @Override
    public int setPreviewCallback(PreviewCallback callback, Handler handler) throws CamAccessException {
        return setPreviewCallbackInternal(callback, handler);
    }

    /** Thumbnails are delivered, in the thumbnail format, only while a callback is set. */
    @Override
    public synchronized void setThumbnailCallback(ThumbnailCallback callback, Handler handler) {
        CLog.v(TAG, "setThumbnailCallback " + callback);
        // A null callback clears the forwarder, and the size update below then sets the thumbnail
        // size to null, which stops sendJpegThumbnail.
        mThumbnailCallback = callback == null ? null
                : CallbackForwarder.ThumbnailCallbackForwarder.newInstance(callback,
                        handler == null ? mEventHandler : handler);
        // Both this method and the size update hold the maker's lock, so the callback and its size
        // change together as seen by other synchronized methods.
        updateThumbnailCbImageSize();
    }

    protected void enableProducePreviewFrame(boolean enable) {
        mProducePreviewFrame = enable;
    }

    protected Node.OutputPort.PortDataCallback<Image> getProducePreviewFramePort() {
        return mProducePreviewFramePort;
    }

    /** Called with each preview result. */
    @Override
    protected void onPreviewResult(CaptureResult result) {
    }

    /**
     * Takes a picture through the session: the main picture, a second one, the device's thumbnail
     * and depth, as asked.
     */
    protected final void takePictureInternal(boolean takeFirstPicture, boolean takeSecondPicture,
            boolean takeThumbnail, boolean takeDepth) throws CamAccessException {
        CLog.v(TAG, "takePictureInternal - %b, %b, %b, %b", takeFirstPicture, takeSecondPicture, takeThumbnail, takeDepth);
        try {
            mCamDevice.takePicture(takeFirstPicture, takeSecondPicture, takeThumbnail, takeDepth);
        } catch (CamDeviceImplException camDeviceException) {
            // Failures inside the device implementation reach the caller as
            // InvalidOperationException, keeping the original as the cause.
            throw new InvalidOperationException("takePicture fail", camDeviceException);
        }
    }

    /** Makes the thumbnail from a JPEG picture, at the thumbnail size, and delivers it. */
    protected void sendJpegThumbnail(ImageBuffer jpegPicture) {
        // Both fields are read once, so a concurrent setThumbnailCallback cannot change them
        // between the check and their use.
        CallbackForwarder.ThumbnailCallbackForwarder thumbnailCallback = mThumbnailCallback;
        Size thumbnailSize = mThumbnailCbImageSize;
        if (thumbnailCallback == null || thumbnailSize == null) {
            return;
        }
        // Copies the whole buffer by its capacity, then rewinds it so its position is back at the
        // start for other readers.
        byte[] jpeg = new byte[jpegPicture.capacity()];
        jpegPicture.get(jpeg).rewind();
        Bitmap picture = ImageUtils.makeBitmap(jpeg);
        // A picture that does not decode produces no thumbnail, only a log line.
        if (picture == null) {
            CLog.e(TAG, "sendJpegThumbnail fail - picture can't be decoded");
            return;
        }
        // Scaled straight to the target size with filtering; the aspect ratio is not preserved
        // beyond how close the chosen size already is.
        Bitmap thumbnail = Bitmap.createScaledBitmap(picture, thumbnailSize.getWidth(), thumbnailSize.getHeight(), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPEG_QUALITY, out);
        byte[] data = out.toByteArray();
        // The encoded bytes go into a direct buffer of exactly their length, rewound so the
        // receiver reads from the start.
        DirectBuffer thumbnailBuffer = DirectBuffer.allocate(data.length);
        thumbnailBuffer.put(data).rewind();
        // The thumbnail reuses the source picture's timestamp.
        CallbackHelper.ThumbnailCallbackHelper.onThumbnailTaken(TAG, thumbnailCallback,
                new ImageBuffer(thumbnailBuffer, thumbnailSize, ImageFormat.JPEG, jpegPicture.getTimestamp(), null));
    }

    /** The thumbnail size: of the sizes the device offers, the nearest to the picture's ratio. */
    private synchronized void updateThumbnailCbImageSize() {
        // Any missing input sets the size to null, which sendJpegThumbnail treats as no thumbnail.
        if (mThumbnailCallback == null || mPictureCbImageSize == null || mCamDevice == null) {
            mThumbnailCbImageSize = null;
            return;
        }
        // The candidates are the vendor JPEG thumbnail sizes from the connected device's
        // capability.
        mThumbnailCbImageSize = ImageUtils.getNearestSizeInRatio(mPictureCbImageSize,
                mCamDevice.getCamCapability().getSamsungJpegAvailableThumbnailSizes());
    }
}
