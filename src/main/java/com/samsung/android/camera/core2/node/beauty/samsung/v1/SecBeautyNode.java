/*
 * Runs face beautification, relighting and software face detection by forwarding settings and
 * frames to a native library through NativeNode commands. Each setter caches its value in a field,
 * so the getter returns the last value set, and then sends it to native code. processPreview and
 * processPicture call native processing only when a relevant feature is on; otherwise they return
 * the input frame unchanged. onInitialized registers two native callbacks, then runs the init
 * command with the preview size and lite mode. The native side then reports face detection and
 * relight results back through the NodeCallback supplied to the constructor.
 */
package com.samsung.android.camera.core2.node.beauty.samsung.v1;

import android.graphics.Point;
import android.hardware.camera2.params.Face;
import android.media.Image;
import android.util.Size;

import com.samsung.android.camera.core2.container.RelightTransformData;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.node.NativeNode;
import com.samsung.android.camera.core2.node.beauty.BeautyNodeBase;
import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.ConditionChecker;
import com.samsung.android.camera.core2.util.DirectBuffer;
import com.samsung.android.camera.core2.util.ImageBuffer;
import com.samsung.android.camera.core2.util.ImageUtils;
import com.samsung.android.camera.core2.util.NativeUtils;

import java.util.Map;

public class SecBeautyNode extends BeautyNodeBase {

    private static final CLog.Tag TAG = new CLog.Tag(SecBeautyNode.class.getSimpleName());

    // Node command
    private static final NativeNode.Command<Void> NATIVE_COMMAND_ORIENTATION =
            new NativeNode.Command<Void>(1000, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_SW_FACE_DETECTION_MODE =
            new NativeNode.Command<Void>(10, Boolean.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_PREVIEW_SKIN_SOFTEN_LEVEL =
            new NativeNode.Command<Void>(20, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_PICTURE_SKIN_SOFTEN_LEVEL =
            new NativeNode.Command<Void>(21, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_SKIN_BRIGHT_LEVEL =
            new NativeNode.Command<Void>(22, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_EYE_ENLARGEMENT_LEVEL =
            new NativeNode.Command<Void>(23, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_SLIM_FACE_LEVEL =
            new NativeNode.Command<Void>(24, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_FACE_COLOR_LEVEL =
            new NativeNode.Command<Void>(25, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_LLS =
            new NativeNode.Command<Void>(30, Boolean.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_SCENE_BV =
            new NativeNode.Command<Void>(31, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_FRONT_SAVE_AS_FLIP =
            new NativeNode.Command<Void>(32, Boolean.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_RELIGHT_ENABLE =
            new NativeNode.Command<Void>(50, Boolean.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_RELIGHT_LEVEL =
            new NativeNode.Command<Void>(51, Integer.class) {
            };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_RELIGHT_DIRECTION =
            new NativeNode.Command<Void>(52, Point.class) {
            };
    /**
     * The init command takes the preview size and the lite-mode flag, and its Boolean result tells
     * onInitialized whether setup succeeded.
     */
    private static final NativeNode.Command<Boolean> NATIVE_COMMAND_INIT =
            new NativeNode.Command<Boolean>(100, Size.class, Boolean.class) {
            };
    /**
     * Preview frames are passed as a Long, the native context that NativeUtils returns for the
     * Image, rather than as pixel data.
     */
    private static final NativeNode.Command<Boolean> NATIVE_COMMAND_PROCESS_BEAUTY =
            new NativeNode.Command<Boolean>(101, Long.class) {
            };
    /**
     * Capture frames go across as the image's DirectBuffer plus its Size.
     */
    private static final NativeNode.Command<Boolean> NATIVE_COMMAND_PROCESS_BEAUTY_FOR_CAPTURE =
            new NativeNode.Command<Boolean>(102, DirectBuffer.class, Size.class) {
            };

    /**
     * Native event 1 delivers detected faces; a null array becomes an empty one, so the owner
     * never receives null.
     */
    private final NativeNode.NativeCallback mFaceDetectionCallback =
            new NativeNode.NativeCallback<Face[], Void, Void>(1) {
                @Override
                public void onPostEventFromNative(Face[] faces, Void unused1, Void unused2) {
                    if (faces == null) {
                        mNodeCallback.onSwFaceDetection(new Face[0]);
                    } else {
                        mNodeCallback.onSwFaceDetection(faces);
                    }
                }
            };

    /**
     * Native event 2 forwards relight data as received, with no null handling.
     */
    private final NativeNode.NativeCallback mRelightDataCallback =
            new NativeNode.NativeCallback<RelightTransformData[], Void, Void>(2) {
                @Override
                public void onPostEventFromNative(RelightTransformData[] relightData, Void unused1,
                        Void unused2) {
                    mNodeCallback.onRelightData(relightData);
                }
            };

    // Init param
    private Size mPreviewSize;
    /**
     * Lens facing and sensor orientation are read once, at construction, and setDeviceOrientation
     * uses them to convert device degrees.
     */
    private int mLensFacing;
    private int mSensorOrientation;
    /**
     * Only used as the second argument of the native init command.
     */
    private boolean mLiteMode;
    private final NodeCallback mNodeCallback;

    // Beauty property
    private int mBeautyFaceRetouchLevel;
    private int mDeviceOrientation;
    private int mBeautyEyeEnlargeLevel;
    private int mBeautyFaceColorLevel;
    private boolean mFaceDetectionEnable;
    /**
     * Only read by processPreview; setting it sends nothing to native code.
     */
    private boolean mPreviewBeautyEnable;
    private int mBeautyPreviewSkinSoftLevel;
    private int mBeautyPictureSkinSoftLevel;

    private boolean mLLSProperty;
    private int mSceneBvProperty;
    private boolean mFrontSaveAsFlipProperty;

    private int mBeautySkinBrightLevel;
    private int mBeautySlimFaceLevel;
    private boolean mRelightEnable;
    private int mRelightLevel;
    private Point mRelightDirection;

    /**
     * The parameter and the callback are checked for null, but previewSize is stored as is and
     * first used by the native init command in onInitialized.
     */
    public SecBeautyNode(BeautyInitParam beautyInitParam, NodeCallback callback, boolean liteMode) {
        super(19, true);
        ConditionChecker.checkNotNull(beautyInitParam, "beautyInitParam");
        ConditionChecker.checkNotNull(callback, "callback");

        mPreviewSize = beautyInitParam.previewSize;
        mLensFacing = beautyInitParam.camCapability.getLensFacing();
        mSensorOrientation = beautyInitParam.camCapability.getSensorOrientation();
        mLiteMode = liteMode;
        mNodeCallback = callback;
    }

    @Override
    public int getBeautyFaceRetouchLevel() {
        return mBeautyFaceRetouchLevel;
    }

    @Override
    public void setBeautyFaceRetouchLevel(int value) {
        // The retouch level fans out to preview soften, picture soften and skin bright. Slim face,
        // eye enlargement and face color keep their own values. For example, level 3 sets all
        // three to 3, so both isPictureBeautyLevelEnabled and isPreviewBeautyLevelEnabled become
        // true.
        CLog.d(TAG, "setBeautyFaceRetouchLevel " + value);

        mBeautyFaceRetouchLevel = value;

        setPreviewSkinSoftenLevel(value);
        setPictureSkinSoftenLevel(value);
        setSkinBrightLevel(value);
    }

    @Override
    public int getDeviceOrientation() {
        return mDeviceOrientation;
    }

    @Override
    public void setDeviceOrientation(int orientationDegree) {
        CLog.d(TAG, "setDeviceOrientation " + orientationDegree);

        mDeviceOrientation = orientationDegree;
        // Native code receives the converted object orientation, while getDeviceOrientation
        // returns the raw degree that was passed in.
        int degree = ImageUtils
                .getObjectOrientation(orientationDegree, mLensFacing, mSensorOrientation);

        tryNativeCall(NATIVE_COMMAND_ORIENTATION, degree);
    }

    @Override
    public int getEyeEnlargementLevel() {
        return mBeautyEyeEnlargeLevel;
    }

    @Override
    public void setEyeEnlargementLevel(int value) {
        CLog.d(TAG, "setEyeEnlargementLevel " + value);

        mBeautyEyeEnlargeLevel = value;

        tryNativeCall(NATIVE_COMMAND_EYE_ENLARGEMENT_LEVEL, value);
    }

    @Override
    public int getFaceColorLevel() {
        return mBeautyFaceColorLevel;
    }

    @Override
    public void setFaceColorLevel(int value) {
        CLog.d(TAG, "setFaceColorLevel " + value);

        mBeautyFaceColorLevel = value;

        tryNativeCall(NATIVE_COMMAND_FACE_COLOR_LEVEL, value);
    }

    @Override
    public boolean getFaceDetectionEnable() {
        return mFaceDetectionEnable;
    }

    @Override
    public void setFaceDetectionEnable(boolean enable) {
        CLog.d(TAG, "setFaceDetectionEnable " + enable);

        mFaceDetectionEnable = enable;

        tryNativeCall(NATIVE_COMMAND_SW_FACE_DETECTION_MODE, enable);
    }

    @Override
    public boolean getLLSProperty() {
        return mLLSProperty;
    }

    @Override
    public void setLLSProperty(boolean value) {
        // Unlike the other setters, this one is a no-op when the value is unchanged. Since the
        // field starts false, setting false before any true sends nothing to native code.
        if (mLLSProperty != value) {
            CLog.d(TAG, "setLLSProperty " + value);

            mLLSProperty = value;
            tryNativeCall(NATIVE_COMMAND_LLS, value);
        }
    }

    @Override
    public int getPictureSkinSoftenLevel() {
        return mBeautyPictureSkinSoftLevel;
    }

    @Override
    public void setPictureSkinSoftenLevel(int value) {
        CLog.d(TAG, "setPictureSkinSoftenLevel " + value);

        mBeautyPictureSkinSoftLevel = value;

        // Sent with tryNativeCall2, while the other property setters use tryNativeCall.
        tryNativeCall2(NATIVE_COMMAND_PICTURE_SKIN_SOFTEN_LEVEL, value);
    }

    @Override
    public boolean getPreviewBeautyEnable() {
        return mPreviewBeautyEnable;
    }

    @Override
    public void setPreviewBeautyEnable(boolean enable) {
        CLog.d(TAG, "setPreviewBeautyEnable " + enable);
        // This only stores the flag; it takes effect on the next processPreview call.
        mPreviewBeautyEnable = enable;
    }

    @Override
    public int getPreviewSkinSoftenLevel() {
        return mBeautyPreviewSkinSoftLevel;
    }

    @Override
    public void setPreviewSkinSoftenLevel(int value) {
        // The log text says setSkinSoftenLevel, so search for that name when tracing this setter
        // in logs.
        CLog.d(TAG, "setSkinSoftenLevel " + value);

        mBeautyPreviewSkinSoftLevel = value;

        tryNativeCall(NATIVE_COMMAND_PREVIEW_SKIN_SOFTEN_LEVEL, value);
    }

    @Override
    public Point getRelightDirection() {
        return mRelightDirection;
    }

    @Override
    public void setRelightDirection(Point direction) {
        CLog.d(TAG, "setRelightDirection");

        // The Point reference is kept as given, so getRelightDirection returns that same object to
        // the caller.
        mRelightDirection = direction;

        tryNativeCall(NATIVE_COMMAND_RELIGHT_DIRECTION, direction);
    }

    @Override
    public boolean getRelightEnable() {
        return mRelightEnable;
    }

    @Override
    public void setRelightEnable(boolean enable) {
        CLog.d(TAG, "setRelightEnable " + enable);

        mRelightEnable = enable;

        tryNativeCall(NATIVE_COMMAND_RELIGHT_ENABLE, enable);
    }

    @Override
    public int getRelightLevel() {
        return mRelightLevel;
    }

    @Override
    public void setRelightLevel(int value) {
        CLog.d(TAG, "setRelightLevel " + value);

        mRelightLevel = value;

        tryNativeCall(NATIVE_COMMAND_RELIGHT_LEVEL, value);
    }

    @Override
    public boolean getSaveAsFlipProperty() {
        return mFrontSaveAsFlipProperty;
    }

    @Override
    public void setSaveAsFlipProperty(boolean value) {
        CLog.d(TAG, "setSaveAsFlipProperty " + value);

        mFrontSaveAsFlipProperty = value;

        tryNativeCall(NATIVE_COMMAND_FRONT_SAVE_AS_FLIP, value);
    }

    @Override
    public int getSceneBvProperty() {
        return mSceneBvProperty;
    }

    @Override
    public void setSceneBvProperty(int value) {
        CLog.d(TAG, "setSceneBvProperty " + value);

        mSceneBvProperty = value;
        tryNativeCall(NATIVE_COMMAND_SCENE_BV, value);
    }

    @Override
    public int getSkinBrightLevel() {
        return mBeautySkinBrightLevel;
    }

    @Override
    public void setSkinBrightLevel(int value) {
        CLog.d(TAG, "setSkinBrightLevel " + value);

        mBeautySkinBrightLevel = value;

        tryNativeCall(NATIVE_COMMAND_SKIN_BRIGHT_LEVEL, value);
    }

    @Override
    public int getSlimFaceLevel() {
        return mBeautySlimFaceLevel;
    }

    @Override
    public void setSlimFaceLevel(int value) {
        CLog.d(TAG, "setSlimFaceLevel " + value);

        mBeautySlimFaceLevel = value;

        tryNativeCall(NATIVE_COMMAND_SLIM_FACE_LEVEL, value);
    }

    @Override
    public boolean isPictureBeautyLevelEnabled() {
        // Face color level and relight are not counted here. For example, if only the face color
        // level is 5, this returns false and processPicture passes the frame through without a
        // native call.
        return mBeautyPictureSkinSoftLevel > 0 || mBeautySkinBrightLevel > 0 ||
                mBeautySlimFaceLevel > 0 || mBeautyEyeEnlargeLevel > 0;
    }

    @Override
    public boolean isPreviewBeautyLevelEnabled() {
        // Same test as the picture check, except that the preview soften level replaces the
        // picture soften level.
        return mBeautyPreviewSkinSoftLevel > 0 || mBeautySkinBrightLevel > 0 ||
                mBeautySlimFaceLevel > 0 || mBeautyEyeEnlargeLevel > 0;
    }

    @Override
    public ImageBuffer processPicture(ImageBuffer originFrame) {
        CLog.d(TAG, "processPicture");

        // When no picture level is above zero, the buffer is returned untouched and no native call
        // is made.
        if (isPictureBeautyLevelEnabled()) {
            Boolean result = null;
            try {
                result = nativeCall2(NATIVE_COMMAND_PROCESS_BEAUTY_FOR_CAPTURE,
                        originFrame.getBuffer(), originFrame.getSize());
            } catch (InvalidOperationException e) {
                // A failed call notifies the owner through onError and returns null instead of the
                // frame.
                CLog.e(TAG, "processPicture fail - " + e);
                mNodeCallback.onError();
                return null;
            }

            // The Boolean result is unboxed here; false is reported as an error just like an
            // exception.
            if (!result) {
                CLog.e(TAG, "processPicture fail - process beauty for capture fail");
                mNodeCallback.onError();
                return null;
            }
        }

        // On success the same originFrame object is returned, not a new buffer.
        return originFrame;
    }

    @Override
    public Image processPreview(Image originFrame) {
        // Face detection or relight alone still sends the frame to native code. For example, with
        // preview beauty disabled and face detection on, the native call is made so that faces can
        // be reported.
        final boolean doBeautify = mPreviewBeautyEnable && isPreviewBeautyLevelEnabled();
        if (doBeautify || mRelightEnable || mFaceDetectionEnable) {
            Boolean result = null;
            try {
                result = nativeCall(NATIVE_COMMAND_PROCESS_BEAUTY,
                        NativeUtils.getNativeContext(originFrame));
            } catch (InvalidOperationException e) {
                CLog.e(TAG, "processPreview fail - " + e);
                return null;
            }

            if (!result) {
                CLog.e(TAG, "processPreview fail - process beauty fail");
                return null;
            }
        }

        return originFrame;
    }

    @Override
    protected CLog.Tag getNodeTag() {
        return TAG;
    }

    @Override
    protected void onInitialized(Map<NativeNode.Command<?>, Object[]> commandMap) {
        // Both callbacks are registered before the init command runs.
        setNativeCallback(mFaceDetectionCallback);
        setNativeCallback(mRelightDataCallback);
        // If init fails, the exception stops the method before super.onInitialized, so the
        // commandMap passed in is never handed to the base class.
        if (!nativeCall(NATIVE_COMMAND_INIT, mPreviewSize, mLiteMode)) {
            throw new InvalidOperationException("onInitialized fail - init lib fail");
        }
        super.onInitialized(commandMap);
    }
}
