/*
 * Pairs a class name with the plug-in made for it. Every other method passes straight through to
 * that plug-in, so the bitmap, size, colour, curve flag and advanced setting are all held by the
 * plug-in, not here. The constructor is package-private, so pens are made only inside this
 * package.
 */
package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

/**
 * A pen made by SpenPenManager: draws touch events into its bitmap through its pen plug-in.
 */
public class SpenPen {
    /**
     * Attribute ids for getPenAttribute, handed to the plug-in unchanged.
     */
    public static final int ATTRIBUTE_CURVE = 3;
    public static final int ATTRIBUTE_ADVANCED_SETTING = 4;

    /**
     * Package-visible so SpenPenManager can unload this plug-in when the pen is destroyed.
     */
    final SpenPenInterface mPlugin;
    final String mClassName;

    SpenPen(String className, SpenPenInterface plugin) {
        mClassName = className;
        mPlugin = plugin;
    }

    public String getClassName() {
        return mClassName;
    }

    public boolean getPenAttribute(int attribute) {
        return mPlugin.getPenAttribute(attribute);
    }

    public void draw(MotionEvent event, RectF updateRect) {
        mPlugin.draw(event, updateRect);
    }

    public void redrawPen(MotionEvent event, RectF updateRect) {
        mPlugin.redrawPen(event, updateRect);
    }

    /**
     * The plug-in draws into whatever bitmap it was last given here.
     */
    public void setBitmap(Bitmap bitmap) {
        mPlugin.setBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return mPlugin.getBitmap();
    }

    public void setReferenceBitmap(Bitmap bitmap) {
        mPlugin.setReferenceBitmap(bitmap);
    }

    public void setSize(float size) {
        mPlugin.setSize(size);
    }

    public float getSize() {
        return mPlugin.getSize();
    }

    public float getMinSettingValue() {
        return mPlugin.getMinSettingValue();
    }

    public float getMaxSettingValue() {
        return mPlugin.getMaxSettingValue();
    }

    public void setColor(int color) {
        mPlugin.setColor(color);
    }

    public int getColor() {
        return mPlugin.getColor();
    }

    public void setCurveEnabled(boolean curvable) {
        mPlugin.setCurveEnabled(curvable);
    }

    public boolean isCurveEnabled() {
        return mPlugin.isCurveEnabled();
    }

    public void setAdvancedSetting(String advancedSetting) {
        mPlugin.setAdvancedSetting(advancedSetting);
    }

    public String getAdvancedSetting() {
        return mPlugin.getAdvancedSetting();
    }
}
