/*
 * Declares the contract for a beauty processing node built on Node2: implementations expose paired
 * getters and setters for beauty, relight, face detection and capture properties, plus two checks
 * for whether any picture or preview beauty level is active. NodeCallback is the path by which an
 * implementation reports errors, software face detection results and relight data back to its
 * owner. BeautyInitParam bundles the preview size and camera capability that an implementation
 * reads when it is constructed.
 */
package com.samsung.android.camera.core2.node.beauty;

import android.graphics.Point;
import android.hardware.camera2.params.Face;
import android.util.Size;

import com.samsung.android.camera.core2.CamCapability;
import com.samsung.android.camera.core2.container.RelightTransformData;
import com.samsung.android.camera.core2.node.Node2;

import java.util.Locale;

public abstract class BeautyNodeBase extends Node2 {

    /**
     * Passes the node id and the flag straight to Node2, so each subclass picks its own id.
     */
    protected BeautyNodeBase(int id, boolean udtNode) {
        super(id, udtNode);
    }

    /**
     * Implementations decide what counts as enabled; the shown Samsung node returns true when any
     * of its picture beauty levels is above zero.
     */
    public abstract boolean isPictureBeautyLevelEnabled();

    public abstract boolean isPreviewBeautyLevelEnabled();

    public abstract boolean getLLSProperty();

    public abstract void setLLSProperty(boolean value);

    public abstract int getSceneBvProperty();

    public abstract void setSceneBvProperty(int value);

    public abstract boolean getSaveAsFlipProperty();

    public abstract void setSaveAsFlipProperty(boolean enable);

    public abstract int getBeautyFaceRetouchLevel();

    public abstract void setBeautyFaceRetouchLevel(int value);

    public abstract int getDeviceOrientation();

    public abstract void setDeviceOrientation(int orientationDegree);

    public abstract int getSlimFaceLevel();

    public abstract void setSlimFaceLevel(int value);

    public abstract int getSkinBrightLevel();

    public abstract void setSkinBrightLevel(int value);

    public abstract int getEyeEnlargementLevel();

    public abstract void setEyeEnlargementLevel(int value);

    public abstract int getFaceColorLevel();

    public abstract void setFaceColorLevel(int value);

    public abstract boolean getPreviewBeautyEnable();

    public abstract void setPreviewBeautyEnable(boolean enable);

    public abstract int getPreviewSkinSoftenLevel();

    public abstract void setPreviewSkinSoftenLevel(int value);

    public abstract int getPictureSkinSoftenLevel();

    public abstract void setPictureSkinSoftenLevel(int value);

    public abstract boolean getFaceDetectionEnable();

    public abstract void setFaceDetectionEnable(boolean enable);

    public abstract boolean getRelightEnable();

    public abstract void setRelightEnable(boolean enable);

    public abstract int getRelightLevel();

    public abstract void setRelightLevel(int value);

    public abstract Point getRelightDirection();

    public abstract void setRelightDirection(Point direction);

    /**
     * Implemented by the owner of the node; results may arrive from native code, so they can come
     * on whatever thread that path uses.
     */
    public interface NodeCallback {
        void onError();

        void onSwFaceDetection(Face[] faces);

        void onRelightData(RelightTransformData[] data);
    }

    /**
     * Plain holder with public, mutable fields; nothing here checks for null, so validation is
     * left to the node that consumes it.
     */
    public static class BeautyInitParam {
        public Size previewSize;
        public CamCapability camCapability;

        public BeautyInitParam(Size previewSize, CamCapability camCapability) {
            this.previewSize = previewSize;
            this.camCapability = camCapability;
        }

        @Override
        public String
        toString() {
            // A fixed locale keeps the formatted text from depending on the device's default
            // locale.
            return String.format(Locale.UK, "%s - previewSize %s, camCapability %s",
                    getClass().getSimpleName(), previewSize, camCapability);
        }
    }
}
