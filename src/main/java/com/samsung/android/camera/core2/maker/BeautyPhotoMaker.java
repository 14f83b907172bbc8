/*
 * Builds a still-photo pipeline in which YUV captures pass through a beauty node and then a JPEG
 * encoder node, while JPEG captures already encoded by the device go straight to the client. When
 * the device connects, both nodes are created and wired so that the beauty node's picture output
 * feeds the encoder, whose output reaches the picture callback. When it disconnects, both nodes
 * are released. Preview frames are handled under the preview lock and captures under the picture
 * lock, and setup and teardown hold both locks. Private settings are read from and written to the
 * beauty node, and two of them also switch repeating-request keys.
 */
package com.samsung.android.camera.core2.maker;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.Face;
import android.media.Image;
import android.os.Handler;
import android.util.Size;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPrivateKey;
import com.samsung.android.camera.core2.callbackutil.CallbackHelper;
import com.samsung.android.camera.core2.container.RelightTransformData;
import com.samsung.android.camera.core2.device.CamDeviceImpl;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.local.vendorkey.SemCaptureResult;
import com.samsung.android.camera.core2.node.Node;
import com.samsung.android.camera.core2.node.NodeFactory;
import com.samsung.android.camera.core2.node.beauty.BeautyNodeBase;
import com.samsung.android.camera.core2.node.jpeg.JpegNodeBase;
import com.samsung.android.camera.core2.node.jpeg.QuramJpegNode;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.DirectBuffer;
import com.samsung.android.camera.core2.util.ImageBuffer;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BeautyPhotoMaker extends PhotoMakerBase {

    private static final CLog.Tag TAG = new CLog.Tag(BeautyPhotoMaker.class.getSimpleName());

    /**
     * Created in initBeautyPhotoMaker when the device connects and set to null on disconnect;
     * takePicture, the private-setting methods and the YUV capture path use it without a null
     * check, so they expect a connected device.
     */
    private BeautyNodeBase mBeautyNode;
    private JpegNodeBase mJpegNode;

    /**
     * Last step of the YUV path: the encoder's finished JPEG is handed to the client's picture
     * callback.
     */
    private final Node.OutputPort.PortDataCallback<ImageBuffer> mEncodeJpeg = new Node.OutputPort.PortDataCallback<ImageBuffer>() {
        @Override
        public void onDataReceived(ImageBuffer pictureImage) {
            CLog.v(TAG, "onDataReceived : mEncodeJpeg " + pictureImage);
            CallbackHelper.PictureCallbackHelper.onPictureTaken(TAG, mPictureCallback, pictureImage);
        }
    };

    private final JpegNodeBase.NodeCallback mJpegNodeCallback = new JpegNodeBase.NodeCallback() {
        @Override
        public void onProgress(int progress) {
            // Maps encoder progress into the 90 to 100 band of overall progress with integer
            // division: 100 reports 100, 50 reports 95, and anything from 0 to 9 reports 90.
            CallbackHelper.PictureCallbackHelper.onProgress(TAG, mPictureCallback, 90 + (progress / 10));
        }

        @Override
        public void onError(int errorCode) {
            // The encoder's own errorCode is not passed on; the client always receives 0 here.
            CallbackHelper.PictureCallbackHelper.onError(TAG, mPictureCallback, 0);
        }

        @Override
        public void onThumbnail(DirectBuffer thumbnail, int orientation, Size size) {
            // Wraps the encoder's thumbnail bytes, with their size and orientation, into an
            // ImageBuffer for the thumbnail callback; this fires because the compress
            // configuration asks for a thumbnail.
            CallbackHelper.ThumbnailCallbackHelper.onThumbnailTaken(TAG, mThumbnailCallback, new ImageBuffer(thumbnail, size, orientation, 0L, null));
        }
    };

    private final BeautyNodeBase.NodeCallback mBeautyNodeCallback = new BeautyNodeBase.NodeCallback() {
        @Override
        public void onError() {
            CallbackHelper.PictureCallbackHelper.onError(TAG, mPictureCallback, 0);
        }

        @Override
        public void onSwFaceDetection(Face[] result) {
            // Reads the field once so that the null check and the call use the same reference,
            // even if another thread changes the field in between.
            MakerInterface.SwFaceDetectionEventCallback swFDEventCallback = mSwFaceDetectionEventCallback;
            if (swFDEventCallback != null) {
                swFDEventCallback.onSwFaceDetection(result);
            }
        }

        @Override
        public void onRelightData(RelightTransformData[] result) {
            MakerInterface.BeautyEventCallback beautyEventCallback = mBeautyEventCallback;
            if (beautyEventCallback != null) {
                beautyEventCallback.onRelightData(result);
            }
        }
    };

    public BeautyPhotoMaker(Handler subJobHandler, Context appContext) {
        super(ImageFormat.YUV_420_888, ImageFormat.JPEG, subJobHandler, appContext);
        // Raw preview frames go through the beauty node's preview processor first and then reach
        // the client. Nothing is forwarded while preview processing is disabled, and the lock
        // keeps release from nulling the processor mid-frame.
        mCamDevicePreviewCallback = new CamDeviceImpl.PreviewCallback() {
            @Override
            public void onPreviewFrame(Image previewFrame, CamCapability camCapability) {
                synchronized (mPreviewProcessLock) {
                    if (isPreviewProcessEnabled()) {
                        mPreviewProcessor.process(previewFrame);
                        CallbackHelper.PreviewCallbackHelper.onPreviewFrame(TAG, mPreviewCallback, previewFrame);
                    }
                }
            }
        };

        mCamDevicePictureCallback = new CamDeviceImpl.PictureCallback() {
            @Override
            public void onShutter() {
                CallbackHelper.PictureCallbackHelper.onShutter(TAG, mPictureCallback);
            }

            @Override
            public void onPictureTaken(ImageBuffer pictureData, CamCapability camCapability, boolean hasThumbnailImage) {
                CLog.d(TAG, "PictureCallback onPictureTaken - pictureData %s, hasThumbnailImage %b", pictureData, hasThumbnailImage);

                // Holding the picture lock keeps releaseBeautyPhotoMaker from releasing the nodes
                // while a capture is being pushed into them.
                synchronized (mPictureProcessLock) {
                    if (isPictureProcessEnabled() == false) {
                        CLog.e(TAG, "PictureCallback onPictureTaken fail - pictureProcess is not enabled");
                        CallbackHelper.PictureCallbackHelper.onError(TAG, mPictureCallback, 0);
                        return;
                    }
                    // YUV frames go through beauty and then JPEG encoding, and JPEG frames are
                    // delivered as they are. Any other format is only logged, so the client gets
                    // neither a picture nor an error for it.
                    switch (pictureData.getFormat()) {
                        case ImageFormat.YUV_420_888:
                            CaptureResult captureResult = pictureData.getCaptureResult();
                            // flip mode 1 or 2 means the picture is saved flipped
                            mBeautyNode.setSaveAsFlipProperty(Objects.equals(SemCaptureResult.get(captureResult, SemCaptureResult.SCALER_FLIP_MODE),
                                    1) || Objects.equals(SemCaptureResult.get(captureResult, SemCaptureResult.SCALER_FLIP_MODE),
                                    2));

                            // The scene index is applied only when the result reports it;
                            // otherwise the node keeps the value it had before.
                            Integer beautySceneIndex = SemCaptureResult.get(captureResult, SemCaptureResult.CONTROL_BEAUTY_SCENE_INDEX);
                            if (beautySceneIndex != null) {
                                mBeautyNode.setSceneBvProperty(beautySceneIndex);
                            }

                            // The encoder configuration must be set before the frame enters the
                            // beauty node, because the beauty output flows straight into the
                            // encoder through the connected ports. With addThumbnail set, the
                            // encoder produces the thumbnail reported through onThumbnail.
                            JpegNodeBase.CompressConfiguration compressConfiguration = new JpegNodeBase.CompressConfiguration();
                            compressConfiguration.compressType = 0;
                            compressConfiguration.camCapability = camCapability;
                            compressConfiguration.addThumbnail = true;
                            mJpegNode.setCompressConfiguration(compressConfiguration);

                            // Starts the chain: beauty node, then encoder through the connected
                            // ports, then mEncodeJpeg, which delivers the result.
                            Node.set(mBeautyNode.INPUTPORT_PICTURE, pictureData);
                            break;
                        case ImageFormat.JPEG:
                            // A device JPEG without its own thumbnail image gets one sent from the
                            // JPEG data before the picture itself is delivered.
                            if (hasThumbnailImage == false) {
                                sendJpegThumbnail(pictureData);
                            }
                            CallbackHelper.PictureCallbackHelper.onPictureTaken(TAG, mPictureCallback, pictureData);
                            break;
                        default:
                            CLog.e(TAG, "PictureCallback onPictureTaken fail - unsupported pictureFormat" + pictureData.getFormat());
                            break;
                    }
                }
            }

            @Override
            public void onError(CaptureFailure captureFailure) {
                // Unlike the node errors, which report 0, a capture failure passes on the
                // framework's failure reason.
                CallbackHelper.PictureCallbackHelper.onError(TAG, mPictureCallback, captureFailure.getReason());
            }
        };
    }

    @Override
    public List<MakerPrivateKey> getAvailableMakerPrivateKeys() {
        return Arrays.asList(
                MakerPrivateKey.DEVICE_ORIENTATION,
                MakerPrivateKey.ENABLE_SW_FACE_DETECTION,
                MakerPrivateKey.BEAUTY_FACE_RETOUCH_LEVEL,
                MakerPrivateKey.BEAUTY_SLIM_FACE_LEVEL,
                MakerPrivateKey.BEAUTY_EYE_ENLARGE_LEVEL,
                MakerPrivateKey.ENABLE_RELIGHT_BEAUTY,
                MakerPrivateKey.BEAUTY_RELIGHT_LEVEL,
                MakerPrivateKey.BEAUTY_RELIGHT_DIRECTION,
                MakerPrivateKey.ENABLE_BEAUTY_GESTURE
        );
    }

    /**
     * Synchronized so that two capture requests do not interleave. When a picture beauty level is
     * on, the base capture runs with one flag set; otherwise it runs with a different flag set. In
     * that second case, the thumbnail flag is set only when a thumbnail callback size was
     * configured.
     */
    @Override
    public synchronized void takePicture() throws CamAccessException {
        CLog.v(TAG, "takePicture");
        getCamDeviceSessionState().checkState(CamDeviceSessionState.CONNECTED);

        if (mBeautyNode.isPictureBeautyLevelEnabled()) {
            super.takePictureInternal(true, false, false, false);
        } else {
            boolean addThumbnailImage = (mThumbnailCbImageSize != null);
            super.takePictureInternal(false, true, addThumbnailImage, false);
        }
    }

    @Override
    protected int getMakerIndex() {
        return 2;
    }

    @Override
    protected CLog.Tag getMakerTag() {
        return TAG;
    }

    /**
     * Each key reads the matching beauty-node getter. Primitive results are boxed and cast to T,
     * so the key's type parameter must match the getter's type, or the caller gets a
     * ClassCastException on use. The relight direction is returned as the node gives it.
     */
    @Override
    protected <T> T getPrivateSettingInternal(MakerPrivateKey<T> privateKey) {
        T value;
        switch (privateKey.getID()) {
            case DEVICE_ORIENTATION:
                value = (T) (Integer) mBeautyNode.getDeviceOrientation();
                break;
            case ENABLE_SW_FACE_DETECTION:
                value = (T) (Boolean) mBeautyNode.getFaceDetectionEnable();
                break;
            case BEAUTY_FACE_RETOUCH_LEVEL:
                value = (T) (Integer) mBeautyNode.getBeautyFaceRetouchLevel();
                break;
            case BEAUTY_SLIM_FACE_LEVEL:
                value = (T) (Integer) mBeautyNode.getSlimFaceLevel();
                break;
            case BEAUTY_EYE_ENLARGE_LEVEL:
                value = (T) (Integer) mBeautyNode.getEyeEnlargementLevel();
                break;
            case ENABLE_RELIGHT_BEAUTY:
                value = (T) (Boolean) mBeautyNode.getRelightEnable();
                break;
            case BEAUTY_RELIGHT_LEVEL:
                value = (T) (Integer) mBeautyNode.getRelightLevel();
                break;
            case BEAUTY_RELIGHT_DIRECTION:
                value = (T) mBeautyNode.getRelightDirection();
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.UK, "privateKey: %s is not supported in %s", privateKey.toString(), this.getClass().getSimpleName()));
        }
        return value;
    }


    @Override
    protected void onCamDeviceConnectFailed() {
        CLog.v(TAG, "onCamDeviceConnectFailed");
    }

    @Override
    protected void onCamDeviceConnected() {
        CLog.v(TAG, "onCamDeviceConnected");
        // The nodes depend on the connected device's capability and the preview surface size, so
        // they can only be built here.
        initBeautyPhotoMaker();
    }

    @Override
    protected void onCamDeviceDisconnected() {
        CLog.v(TAG, "onCamDeviceDisconnected");
        // Releases both nodes under both locks so that no frame or capture is mid-flight in them.
        releaseBeautyPhotoMaker();
    }

    @Override
    protected void onPreviewResult(CaptureResult result) {
        // Preview results can arrive before connect or after release, so the node is touched only
        // when it exists and the key is reported.
        Integer lightCondition = SemCaptureResult.get(result, SemCaptureResult.CONTROL_LIGHT_CONDITION);
        if (lightCondition != null && mBeautyNode != null) {
            // Low-light mode turns on at a light condition of 16 or more: 16 sets it true, and 15
            // sets it false.
            mBeautyNode.setLLSProperty(16 <= lightCondition);
        }
    }

    /**
     * Returns -1 for settings that only change the beauty node. For the two keys that also change
     * a repeating request, it returns the request id from applyRepeatingKey, and a
     * CamAccessException from that call is rethrown as an unchecked InvalidOperationException. An
     * unknown key throws UnsupportedOperationException.
     */
    @Override
    protected <T> int setPrivateSettingInternal(MakerPrivateKey<T> privateKey, T value) {
        int requestId = -1;
        switch (privateKey.getID()) {
            case DEVICE_ORIENTATION:
                mBeautyNode.setDeviceOrientation((Integer) value);
                break;
            case ENABLE_SW_FACE_DETECTION:
                mBeautyNode.setFaceDetectionEnable((Boolean) value);
                try {
                    requestId = applyRepeatingKey(RepeatingModeManager.REPEATING_KEY_SW_FACE_DETECTION, (Boolean) value);
                } catch (CamAccessException e) {
                    throw new InvalidOperationException("applyRepeatingKey fail", e);
                }
                break;
            case BEAUTY_FACE_RETOUCH_LEVEL:
                mBeautyNode.setBeautyFaceRetouchLevel((Integer) value);
                break;
            case BEAUTY_SLIM_FACE_LEVEL:
                mBeautyNode.setSlimFaceLevel((Integer) value);
                break;
            case BEAUTY_EYE_ENLARGE_LEVEL:
                mBeautyNode.setEyeEnlargementLevel((Integer) value);
                break;
            case ENABLE_RELIGHT_BEAUTY:
                mBeautyNode.setRelightEnable((Boolean) value);
                try {
                    requestId = applyRepeatingKey(RepeatingModeManager.REPEATING_KEY_RELIGHT_BEAUTY, (Boolean) value);
                } catch (CamAccessException e) {
                    throw new InvalidOperationException("applyRepeatingKey fail", e);
                }
                break;
            case BEAUTY_RELIGHT_LEVEL:
                mBeautyNode.setRelightLevel((Integer) value);
                break;
            case BEAUTY_RELIGHT_DIRECTION:
                mBeautyNode.setRelightDirection((Point) value);
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.UK, "privateKey: %s is not supported in %s", privateKey.toString(), this.getClass().getSimpleName()));
        }
        return requestId;
    }


    /**
     * Takes the preview lock and then the picture lock, the same order as releaseBeautyPhotoMaker,
     * so the two never wait on each other in opposite order.
     */
    private void initBeautyPhotoMaker() {
        CLog.v(TAG, "initBeautyPhotoMaker");
        synchronized (mPreviewProcessLock) {
            synchronized (mPictureProcessLock) {
                // The beauty node is sized from the preview surface size, which must already be
                // known when the device connects.
                mBeautyNode = NodeFactory.create(new BeautyNodeBase.BeautyInitParam(mPreviewSurfaceSize, mCamDevice.getCamCapability()), mBeautyNodeCallback);
                mBeautyNode.initialize(true);
                // With preview beauty supported, the plain preview repeating key is turned off and
                // the live-beauty key on. The beauty node's processed preview output is then
                // routed to the base class's produced-preview port.
                if (CameraDeviceConfig.SUPPORT_PREVIEW_BEAUTY) {
                    mBeautyNode.setPreviewBeautyEnable(true);
                    mRepeatingModeManager.enableRepeatingKey(RepeatingModeManager.REPEATING_KEY_PREVIEW, false);
                    mRepeatingModeManager.enableRepeatingKey(RepeatingModeManager.REPEATING_KEY_LIVE_BEAUTY, true);
                    enableProducePreviewFrame(true);

                    Node.setOutputPortDataCallback(mBeautyNode.OUTPUTPORT_PREVIEW, getProducePreviewFramePort());
                }

                // A new processor is built on every connect, because release drops the previous
                // one.
                mPreviewProcessor = new PreviewProcessor();
                mPreviewProcessor.addNode(mBeautyNode);

                mJpegNode = NodeFactory.create(QuramJpegNode.class, mJpegNodeCallback);
                mJpegNode.initialize(true);
                // Connects the beauty output to the encoder input, so a frame pushed into the
                // beauty picture port is encoded without further calls.
                Node.connectPort(mBeautyNode.OUTPUTPORT_PICTURE, mJpegNode.INPUTPORT_PICTURE);
                Node.setOutputPortDataCallback(mJpegNode.OUTPUTPORT_PICTURE, mEncodeJpeg);
            }
        }
    }


    private void releaseBeautyPhotoMaker() {
        CLog.v(TAG, "releaseBeautyPhotoMaker");
        synchronized (mPreviewProcessLock) {
            synchronized (mPictureProcessLock) {
                // Each field is released and then set to null, so the null checks in
                // onPreviewResult and in a repeated release see a cleared state.
                if (mPreviewProcessor != null) {
                    mPreviewProcessor = null;
                }
                if (mBeautyNode != null) {
                    mBeautyNode.release();
                    mBeautyNode = null;
                }
                if (mJpegNode != null) {
                    mJpegNode.release();
                    mJpegNode = null;
                }
            }
        }
    }

    protected enum BURST_MODE {
        NORMAL,
        AGIF
    }
}
