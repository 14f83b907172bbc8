/*
 * Connects camera beauty settings and frames to a native library through numbered NativeNode
 * commands. Each setter stores its value in a field, which the matching getter returns, and most
 * setters also push that value to native code as a command. processPreview and processPicture call
 * native in-place processing only when the stored levels or flags ask for it, and return null on
 * failure. onInitialized registers the two native callbacks, then runs the init command with the
 * preview size and lite flag before handing the pending command map to the base class. Native
 * face-detection results and relight data come back through those callbacks to the NodeCallback
 * given to the constructor.
 */
package com.samsung.android.camera.core2.node.beauty.samsung.v3;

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

/**
 * Beauty node applying skin, face, relight and software face detection processing
 * to preview images and captured pictures through the native beauty library.
 */
public class SecBeautyNode extends BeautyNodeBase {
    private static final CLog.Tag TAG = new CLog.Tag(SecBeautyNode.class.getSimpleName());

    /**
     * Each setting command pairs a numeric id with the argument class of the value its setter
     * passes, for example Integer for the object orientation from ImageUtils.getObjectOrientation.
     * The Void result means the setter reads nothing back.
     */
    private static final NativeNode.Command<Void> NATIVE_COMMAND_ORIENTATION = new NativeNode.Command<Void>(
            1000, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_SW_FACE_DETECTION_MODE = new NativeNode.Command<Void>(
            10, Boolean.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_PREVIEW_SKIN_SOFTEN_LEVEL = new NativeNode.Command<Void>(
            20, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_PICTURE_SKIN_SOFTEN_LEVEL = new NativeNode.Command<Void>(
            21, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_SKIN_BRIGHT_LEVEL = new NativeNode.Command<Void>(
            22, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_EYE_ENLARGEMENT_LEVEL = new NativeNode.Command<Void>(
            23, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_SLIM_FACE_LEVEL = new NativeNode.Command<Void>(
            24, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_FACE_COLOR_LEVEL = new NativeNode.Command<Void>(
            25, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_LLS = new NativeNode.Command<Void>(
            30, Boolean.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_SCENE_BV = new NativeNode.Command<Void>(
            31, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_FRONT_SAVE_AS_FLIP = new NativeNode.Command<Void>(
            32, Boolean.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_RELIGHT_ENABLE = new NativeNode.Command<Void>(
            50, Boolean.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_RELIGHT_LEVEL = new NativeNode.Command<Void>(
            51, Integer.class) {
    };
    private static final NativeNode.Command<Void> NATIVE_COMMAND_RELIGHT_DIRECTION = new NativeNode.Command<Void>(
            52, Point.class) {
    };
    /**
     * The Boolean result reports success. INIT takes the preview Size and the lite flag,
     * PROCESS_BEAUTY takes a native image context as a Long, and PROCESS_BEAUTY_FOR_CAPTURE takes
     * a DirectBuffer plus its Size.
     */
    private static final NativeNode.Command<Boolean> NATIVE_COMMAND_INIT = new NativeNode.Command<Boolean>(
            100, Size.class, Boolean.class) {
    };
    private static final NativeNode.Command<Boolean> NATIVE_COMMAND_PROCESS_BEAUTY = new NativeNode.Command<Boolean>(
            101, Long.class) {
    };
    private static final NativeNode.Command<Boolean> NATIVE_COMMAND_PROCESS_BEAUTY_FOR_CAPTURE = new NativeNode.Command<Boolean>(
            102, DirectBuffer.class, Size.class) {
    };

    /**
     * Receives face-detection results, relight data and picture errors. The constructor rejects a
     * null value, so the callbacks below can use it without checking.
     */
    private final BeautyNodeBase.NodeCallback mNodeCallback;
    /**
     * Handles native event 1. A null face array is replaced with an empty one, so
     * onSwFaceDetection is never handed null.
     */
    private final NativeNode.NativeCallback mFaceDetectionCallback = new NativeNode.NativeCallback<Face[], Void, Void>(1) {
        @Override
        public void onPostEventFromNative(Face[] args1, Void args2, Void args3) {
            if (args1 == null) {
                mNodeCallback.onSwFaceDetection(new Face[0]);
            } else {
                mNodeCallback.onSwFaceDetection(args1);
            }
        }
    };
    /**
     * Handles native event 2. The array is passed on unchanged, with no null substitution as in
     * the face callback.
     */
    private final NativeNode.NativeCallback mRelightDataCallback = new NativeNode.NativeCallback<RelightTransformData[], Void, Void>(2) {
        @Override
        public void onPostEventFromNative(RelightTransformData[] args1, Void args2, Void args3) {
            mNodeCallback.onRelightData(args1);
        }
    };

    /**
     * Set once by the constructor and read only by the init command in onInitialized.
     */
    private Size mPreviewSize;
    private int mLensFacing;
    private int mSensorOrientation;
    private boolean mLiteMode;
    private boolean mLLSProperty;
    private int mSceneBvProperty;
    /**
     * These fields cache the last value each setter received, so getters answer without asking
     * native code. They start at zero, false or null until a setter runs.
     */
    private int mBeautySlimFaceLevel;
    private int mBeautySkinBrightLevel;
    private int mBeautyPreviewSkinSoftLevel;
    private int mBeautyPictureSkinSoftLevel;
    private int mBeautyFaceRetouchLevel;
    private int mBeautyEyeEnlargeLevel;
    private int mBeautyFaceColorLevel;
    private boolean mFaceDetectionEnable;
    private boolean mPreviewBeautyEnable;
    private int mDeviceOrientation;
    private boolean mRelightEnable;
    private boolean mFrontSaveAsFlipProperty;
    private int mRelightLevel;
    private Point mRelightDirection;

    /**
     * Copies the preview size, lens facing and sensor orientation out of the init param. Lens
     * facing and sensor orientation are needed later to convert device orientation.
     * ConditionChecker rejects a null param or callback before either is used.
     */
    public SecBeautyNode(BeautyNodeBase.BeautyInitParam beautyInitParam, BeautyNodeBase.NodeCallback callback,
            boolean liteMode) {
        super(20, true);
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

    /**
     * Fans one value out to three setters. Calling it overwrites the separate preview soften,
     * picture soften and skin bright levels, while slim face, eye and face color levels stay as
     * they were.
     */
    @Override
    public void setBeautyFaceRetouchLevel(int mode) {
        CLog.d(TAG, "setBeautyFaceRetouchLevel " + mode);
        mBeautyFaceRetouchLevel = mode;
        setPreviewSkinSoftenLevel(mode);
        setPictureSkinSoftenLevel(mode);
        setSkinBrightLevel(mode);
    }

    @Override
    public int getDeviceOrientation() {
        return mDeviceOrientation;
    }

    @Override
    public void setDeviceOrientation(int orientation) {
        CLog.d(TAG, "setDeviceOrientation " + orientation);
        mDeviceOrientation = orientation;
        // The native side receives the object orientation derived from lens facing and sensor
        // orientation, but the getter returns the raw device orientation stored above.
        tryNativeCall(NATIVE_COMMAND_ORIENTATION,
                ImageUtils.getObjectOrientation(orientation, mLensFacing, mSensorOrientation));
    }

    @Override
    public int getEyeEnlargementLevel() {
        return mBeautyEyeEnlargeLevel;
    }

    @Override
    public void setEyeEnlargementLevel(int level) {
        CLog.d(TAG, "setEyeEnlargementLevel " + level);
        mBeautyEyeEnlargeLevel = level;
        tryNativeCall(NATIVE_COMMAND_EYE_ENLARGEMENT_LEVEL, level);
    }

    @Override
    public int getFaceColorLevel() {
        return mBeautyFaceColorLevel;
    }

    @Override
    public void setFaceColorLevel(int level) {
        CLog.d(TAG, "setFaceColorLevel " + level);
        mBeautyFaceColorLevel = level;
        tryNativeCall(NATIVE_COMMAND_FACE_COLOR_LEVEL, level);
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
    public void setLLSProperty(boolean llsEnable) {
        // Sends only on change. Because the field starts false, a first call with false sends
        // nothing.
        if (mLLSProperty != llsEnable) {
            CLog.d(TAG, "setLLSProperty " + llsEnable);
            mLLSProperty = llsEnable;
            tryNativeCall(NATIVE_COMMAND_LLS, llsEnable);
        }
    }

    @Override
    public int getPictureSkinSoftenLevel() {
        return mBeautyPictureSkinSoftLevel;
    }

    @Override
    public void setPictureSkinSoftenLevel(int level) {
        CLog.d(TAG, "setPictureSkinSoftenLevel " + level);
        mBeautyPictureSkinSoftLevel = level;
        // Goes through tryNativeCall2, the same variant processPicture uses through nativeCall2,
        // whereas the preview soften level goes through tryNativeCall.
        tryNativeCall2(NATIVE_COMMAND_PICTURE_SKIN_SOFTEN_LEVEL, level);
    }

    @Override
    public boolean getPreviewBeautyEnable() {
        return mPreviewBeautyEnable;
    }

    @Override
    public void setPreviewBeautyEnable(boolean enable) {
        CLog.d(TAG, "setPreviewBeautyEnable " + enable);
        // Stored only, with no native command. It gates the beauty part of processPreview but not
        // relight or face detection.
        mPreviewBeautyEnable = enable;
    }

    @Override
    public int getPreviewSkinSoftenLevel() {
        return mBeautyPreviewSkinSoftLevel;
    }

    @Override
    public void setPreviewSkinSoftenLevel(int level) {
        CLog.d(TAG, "setSkinSoftenLevel " + level);
        mBeautyPreviewSkinSoftLevel = level;
        tryNativeCall(NATIVE_COMMAND_PREVIEW_SKIN_SOFTEN_LEVEL, level);
    }

    @Override
    public Point getRelightDirection() {
        return mRelightDirection;
    }

    @Override
    public void setRelightDirection(Point direction) {
        CLog.d(TAG, "setRelightDirection");
        mRelightDirection = direction;
        // The Point is forwarded exactly as stored, without any copy or range check here.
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
    public void setRelightLevel(int level) {
        CLog.d(TAG, "setRelightLevel " + level);
        mRelightLevel = level;
        tryNativeCall(NATIVE_COMMAND_RELIGHT_LEVEL, level);
    }

    @Override
    public boolean getSaveAsFlipProperty() {
        return mFrontSaveAsFlipProperty;
    }

    @Override
    public void setSaveAsFlipProperty(boolean enable) {
        CLog.d(TAG, "setSaveAsFlipProperty " + enable);
        mFrontSaveAsFlipProperty = enable;
        tryNativeCall(NATIVE_COMMAND_FRONT_SAVE_AS_FLIP, enable);
    }

    @Override
    public int getSceneBvProperty() {
        return mSceneBvProperty;
    }

    @Override
    public void setSceneBvProperty(int sceneBv) {
        CLog.d(TAG, "setSceneBvProperty " + sceneBv);
        mSceneBvProperty = sceneBv;
        tryNativeCall(NATIVE_COMMAND_SCENE_BV, sceneBv);
    }

    @Override
    public int getSkinBrightLevel() {
        return mBeautySkinBrightLevel;
    }

    @Override
    public void setSkinBrightLevel(int level) {
        CLog.d(TAG, "setSkinBrightLevel " + level);
        mBeautySkinBrightLevel = level;
        tryNativeCall(NATIVE_COMMAND_SKIN_BRIGHT_LEVEL, level);
    }

    @Override
    public int getSlimFaceLevel() {
        return mBeautySlimFaceLevel;
    }

    @Override
    public void setSlimFaceLevel(int level) {
        CLog.d(TAG, "setSlimFaceLevel " + level);
        mBeautySlimFaceLevel = level;
        tryNativeCall(NATIVE_COMMAND_SLIM_FACE_LEVEL, level);
    }

    @Override
    public boolean isPictureBeautyLevelEnabled() {
        // True if any of the four levels is above zero; zero or negative counts as off. Face color
        // and face retouch levels are not checked. Example: soften 0, bright 0, slim 3 gives true.
        return (mBeautyPictureSkinSoftLevel > 0 || mBeautySkinBrightLevel > 0 || mBeautySlimFaceLevel > 0 ||
                mBeautyEyeEnlargeLevel > 0);
    }

    @Override
    public boolean isPreviewBeautyLevelEnabled() {
        // Same rule as the picture check, but it reads the preview soften level instead of the
        // picture one.
        return (mBeautyPreviewSkinSoftLevel > 0 || mBeautySkinBrightLevel > 0 || mBeautySlimFaceLevel > 0 ||
                mBeautyEyeEnlargeLevel > 0);
    }

    @Override
    public ImageBuffer processPicture(ImageBuffer inputBuffer) {
        CLog.d(TAG, "processPicture");
        // With no active picture level, the buffer is returned untouched and native code is never
        // called.
        if (isPictureBeautyLevelEnabled()) {
            try {
                // Native code writes the result into the same buffer, so success returns the
                // original ImageBuffer. A false result or an InvalidOperationException calls
                // onError and returns null, which callers must handle.
                boolean processBeautyForCapture = nativeCall2(NATIVE_COMMAND_PROCESS_BEAUTY_FOR_CAPTURE,
                        inputBuffer.getBuffer(), inputBuffer.getSize()); // inplace
                if (!processBeautyForCapture) {
                    CLog.e(TAG, "processPicture fail - process beauty for capture fail");
                    mNodeCallback.onError();
                    inputBuffer = null;
                }
            } catch (InvalidOperationException e) {
                CLog.e(TAG, "processPicture fail - " + e);
                mNodeCallback.onError();
                inputBuffer = null;
            }
        }
        return inputBuffer;
    }

    @Override
    public Image processPreview(Image image) {
        // Frames go native when preview beauty is on with an active level, or when relight or face
        // detection is on. Example: preview beauty false and face detection true still processes
        // each frame, which keeps face results flowing.
        if ((mPreviewBeautyEnable && isPreviewBeautyLevelEnabled()) || mRelightEnable ||
                mFaceDetectionEnable) {
            try {
                boolean processBeauty = nativeCall(NATIVE_COMMAND_PROCESS_BEAUTY,
                        NativeUtils.getNativeContext(image)); // inplace
                // Unlike processPicture, a preview failure only logs and drops the frame by
                // returning null; onError is not called.
                if (!processBeauty) {
                    CLog.e(TAG, "processPreview fail - process beauty fail");
                    image = null;
                }
            } catch (InvalidOperationException e) {
                CLog.e(TAG, "processPreview fail - " + e);
                image = null;
            }
        }
        return image;
    }

    @Override
    protected CLog.Tag getNodeTag() {
        return TAG;
    }

    @Override
    protected void onInitialized(Map<NativeNode.Command<?>, Object[]> pendingCommandMap) {
        // Both callbacks are registered before the init command runs.
        setNativeCallback(mFaceDetectionCallback);
        setNativeCallback(mRelightDataCallback);
        boolean initSuccess = nativeCall(NATIVE_COMMAND_INIT, mPreviewSize, mLiteMode);
        // On init failure the exception leaves before super.onInitialized, so the pending command
        // map is not handed to the base class.
        if (!initSuccess) {
            throw new InvalidOperationException("onInitialized fail - init lib fail");
        }
        super.onInitialized(pendingCommandMap);
    }
}
