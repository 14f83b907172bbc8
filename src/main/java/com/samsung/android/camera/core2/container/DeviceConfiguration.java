/*
 * Holds the surfaces, sizes and stream parameters that describe one camera device setup. It is a
 * mutable holder: the no-argument constructor lets callers set fields one at a time, and the full
 * constructor fills all six. Every field may be null, and no setter checks its argument. equals
 * and hashCode cover the same six fields, so instances work as map keys as long as none is changed
 * while stored. The nested Parameters groups boxed frame-rate and feature values with a pair of
 * integers, and it is compared inside equals through its own equals.
 */
package com.samsung.android.camera.core2.container;

import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import java.util.Objects;

public class DeviceConfiguration {

    /**
     * Each field starts null under the no-argument constructor and stays null until its setter
     * runs; toString prints such a field as "null".
     */
    private Surface previewSurface;
    private Surface recorderSurface;
    private Size pictureCbImageSize;
    private Parameters parameters;
    private Size previewSurfaceSize;
    private Class<?> previewSurfaceSource;

    public DeviceConfiguration() {}

    /**
     * Stores each argument as given, with no copy or check. The argument order puts the preview
     * size and source right after the preview surface, which differs from the order the fields are
     * declared in.
     */
    public DeviceConfiguration(Surface previewSurface, Size previewSurfaceSize,
            Class<?> previewSurfaceSource, Surface recorderSurface, Size pictureCbImageSize,
            Parameters parameters) {
        this.previewSurface = previewSurface;
        this.previewSurfaceSize = previewSurfaceSize;
        this.previewSurfaceSource = previewSurfaceSource;
        this.recorderSurface = recorderSurface;
        this.pictureCbImageSize = pictureCbImageSize;
        this.parameters = parameters;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public Size getPictureCbImageSize() {
        return pictureCbImageSize;
    }

    public void setPictureCbImageSize(Size pictureCbImageSize) {
        this.pictureCbImageSize = pictureCbImageSize;
    }

    public Surface getPreviewSurface() {
        return previewSurface;
    }

    public void setPreviewSurface(Surface previewSurface) {
        this.previewSurface = previewSurface;
    }

    public Size getPreviewSurfaceSize() {
        return previewSurfaceSize;
    }

    public void setPreviewSurfaceSize(Size previewSurfaceSize) {
        this.previewSurfaceSize = previewSurfaceSize;
    }

    public Class<?> getPreviewSurfaceSource() {
        return previewSurfaceSource;
    }

    public void setPreviewSurfaceSource(
            Class<?> previewSurfaceSource) {
        this.previewSurfaceSource = previewSurfaceSource;
    }

    public Surface getRecorderSurface() {
        return recorderSurface;
    }

    public void setRecorderSurface(Surface recorderSurface) {
        this.recorderSurface = recorderSurface;
    }

    /**
     * Returns a hash built from the same six fields that equals compares, so equal instances
     * hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(previewSurface, previewSurfaceSize, previewSurfaceSource,
                recorderSurface, pictureCbImageSize, parameters);
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null, so equals(null) returns false before any cast.
        if (this == object)
            return true;
        else if (!(object instanceof DeviceConfiguration))
            return false;
        // Compares field by field in declaration order and stops at the first mismatch; a null
        // field equals only a null field in the other object. Because Parameters declares no
        // equals, the parameters fields match only when both refer to the same Parameters instance
        // or both are null. So two configurations built with separate but identical Parameters
        // objects are not equal.
        return ((previewSurface == null)
                ? (((DeviceConfiguration) object).previewSurface == null) :
                previewSurface.equals(((DeviceConfiguration) object).previewSurface))
                && ((previewSurfaceSize == null)
                ? (((DeviceConfiguration) object).previewSurfaceSize == null) :
                previewSurfaceSize.equals(((DeviceConfiguration) object).previewSurfaceSize))
                && ((previewSurfaceSource == null)
                ? (((DeviceConfiguration) object).previewSurfaceSource == null) :
                previewSurfaceSource.equals(((DeviceConfiguration) object).previewSurfaceSource))
                && ((recorderSurface == null)
                ? (((DeviceConfiguration) object).recorderSurface == null) :
                recorderSurface.equals(((DeviceConfiguration) object).recorderSurface))
                && ((pictureCbImageSize == null)
                ? (((DeviceConfiguration) object).pictureCbImageSize == null) :
                pictureCbImageSize.equals(((DeviceConfiguration) object).pictureCbImageSize))
                && ((parameters == null)
                ? (((DeviceConfiguration) object).parameters == null) :
                parameters.equals(((DeviceConfiguration) object).parameters));
    }

    @Override
    public String toString() {
        return ("PreviewSurface = " + this.previewSurface +
                ", PreviewSurfaceSize = " + this.previewSurfaceSize +
                ", PreviewSurfaceSource = " + this.previewSurfaceSource +
                ", RecorderSurface = " + this.recorderSurface +
                ", PreviewSurfaceSize = " + this.previewSurfaceSize +
                ", PictureCbImageSize = " + this.pictureCbImageSize +
                ", Parameters = " + this.parameters);
    }

    /**
     * Boxed types let each value be null, and the constructor stores them unchecked. No equals or
     * hashCode is declared here, so identity decides equality, and that also governs
     * DeviceConfiguration.equals and its Objects.hash result.
     */
    public static class Parameters {

        private Integer maxFps;
        private Boolean swVdis;
        private Boolean videoBeautyFace;
        private Pair<Integer, Integer> deviceSwitchingInfo;

        public Parameters(Integer maxFps, Boolean swVdis, Boolean videoBeautyFace,
                Pair<Integer, Integer> deviceSwitchingInfo) {
            this.maxFps = maxFps;
            this.swVdis = swVdis;
            this.videoBeautyFace = videoBeautyFace;
            this.deviceSwitchingInfo = deviceSwitchingInfo;
        }

        public Pair<Integer, Integer> getDeviceSwitchingInfo() {
            return deviceSwitchingInfo;
        }

        public void setDeviceSwitchingInfo(Pair<Integer, Integer> deviceSwitchingInfo) {
            this.deviceSwitchingInfo = deviceSwitchingInfo;
        }

        public Integer getMaxFps() {
            return maxFps;
        }

        public void setMaxFps(Integer maxFps) {
            this.maxFps = maxFps;
        }

        public Boolean getSwVdis() {
            return swVdis;
        }

        public void setSwVdis(Boolean swVdis) {
            this.swVdis = swVdis;
        }

        public Boolean getVideoBeautyFace() {
            return videoBeautyFace;
        }

        public void setVideoBeautyFace(Boolean videoBeautyFace) {
            this.videoBeautyFace = videoBeautyFace;
        }
    }
}
