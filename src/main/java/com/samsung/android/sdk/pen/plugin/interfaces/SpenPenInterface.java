package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * A pen plug-in: draws the touch points of a stroke into its bitmap with its size, colour and
 * advanced setting.
 */
public interface SpenPenInterface extends SpenPluginInterface, SpenNativeHandleInterface {
    /** Told when a pen's advanced setting panel changes the pen's setting string. */
    interface ChangeListener {
        void onChanged(String advancedSetting);
    }

    boolean getPenAttribute(int attribute);

    RectF getStrokeRect(PointF[] points, float[] pressures, int[] timestamps, float size, boolean isCurvable, String advancedSetting);

    void hideAdvancedSetting();

    void showAdvancedSetting(Context context, ChangeListener listener, ViewGroup parent);

    void draw(MotionEvent event, RectF updateRect);

    void redrawPen(MotionEvent event, RectF updateRect);

    void setBitmap(Bitmap bitmap);

    Bitmap getBitmap();

    void setReferenceBitmap(Bitmap bitmap);

    void setSize(float size);

    float getSize();

    float getMinSettingValue();

    float getMaxSettingValue();

    void setColor(int color);

    int getColor();

    void setCurveEnabled(boolean curvable);

    boolean isCurveEnabled();

    void setAdvancedSetting(String advancedSetting);

    String getAdvancedSetting();
}
