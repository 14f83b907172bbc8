/*
 * Implements SpenPenInterface by forwarding drawing, bitmap, size, colour, curve and advanced
 * setting calls straight to the wrapped SpenPen. Lifecycle, property and advanced setting panel
 * calls do nothing, the key hint is null, any key unlocks, and the native handle is 0.
 * getStrokeRect works out a bound by itself from the points and size instead of asking the pen.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

/**
 * Lets the setting UI use a pen made by the pen manager where the pen's own plug-in class can't
 * be loaded: size, colour, curve and advanced setting go to the pen. Such a pen has no advanced
 * setting panel.
 */
class SpenPenPluginAdapter implements SpenPenInterface {
    /**
     * Every forwarding call needs this pen to be non-null.
     */
    private final SpenPen mPen;

    SpenPenPluginAdapter(SpenPen pen) {
        mPen = pen;
    }

    @Override
    public void onLoad(Context context) {
    }

    @Override
    public void onUnload() {
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public boolean unlock(String key) {
        return true;
    }

    @Override
    public void setProperty(Bundle property) {
    }

    @Override
    public void getProperty(Bundle property) {
    }

    @Override
    public long getNativeHandle() {
        // Always 0; the adapter exposes no native handle of the pen.
        return 0;
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        return mPen.getPenAttribute(attribute);
    }

    @Override
    public RectF getStrokeRect(PointF[] points, float[] pressures, int[] timestamps, float size, boolean isCurvable,
            String advancedSetting) {
        // Null or no points give an empty rect at 0, 0.
        RectF rect = new RectF();
        if (points != null && points.length > 0) {
            // Starting from the first point keeps the origin out of the union; each point then
            // widens the box.
            rect.set(points[0].x, points[0].y, points[0].x, points[0].y);
            for (PointF p : points) {
                rect.union(p.x, p.y);
            }
            // Grows by half the size on every side, e.g. points (10, 10) and (30, 20) at size 4
            // give left 8, top 8, right 32, bottom 22; pressures, timestamps, the curve flag and
            // the advanced setting don't change it.
            rect.inset(-size / 2, -size / 2);
        }
        return rect;
    }

    @Override
    public void hideAdvancedSetting() {
    }

    /**
     * No panel is shown and the listener is never called.
     */
    @Override
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener listener, ViewGroup parent) {
    }

    @Override
    public void draw(MotionEvent event, RectF updateRect) {
        // Drawing and redrawing go to the pen with the same update rect.
        mPen.draw(event, updateRect);
    }

    @Override
    public void redrawPen(MotionEvent event, RectF updateRect) {
        mPen.redrawPen(event, updateRect);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mPen.setBitmap(bitmap);
    }

    @Override
    public Bitmap getBitmap() {
        return mPen.getBitmap();
    }

    @Override
    public void setReferenceBitmap(Bitmap bitmap) {
        mPen.setReferenceBitmap(bitmap);
    }

    @Override
    public void setSize(float size) {
        mPen.setSize(size);
    }

    @Override
    public float getSize() {
        return mPen.getSize();
    }

    @Override
    public float getMinSettingValue() {
        return mPen.getMinSettingValue();
    }

    @Override
    public float getMaxSettingValue() {
        return mPen.getMaxSettingValue();
    }

    @Override
    public void setColor(int color) {
        mPen.setColor(color);
    }

    @Override
    public int getColor() {
        return mPen.getColor();
    }

    @Override
    public void setCurveEnabled(boolean curvable) {
        mPen.setCurveEnabled(curvable);
    }

    @Override
    public boolean isCurveEnabled() {
        return mPen.isCurveEnabled();
    }

    @Override
    public void setAdvancedSetting(String advancedSetting) {
        mPen.setAdvancedSetting(advancedSetting);
    }

    @Override
    public String getAdvancedSetting() {
        return mPen.getAdvancedSetting();
    }
}
