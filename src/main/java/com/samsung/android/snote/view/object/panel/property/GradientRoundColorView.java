/*
 * Circular hue and saturation picker. A touch becomes an angle and a distance from the center,
 * which are reported through ColorCircleListener and drawn as a marker bitmap. setColor does the
 * reverse and places the marker from a color's hue and saturation. center is both the center
 * coordinate and the outer circle's radius, and radius is the inner circle's radius, inside which
 * the marker is kept. center, radius, bitmap and the paints are not assigned in this class, so
 * they must be set before drawing or touch handling.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.samsung.android.snote.R;

public class GradientRoundColorView extends View {

    public Bitmap bitmap;
    public Paint bitmapPaint;
    public Paint innerCirclePaint;
    public Paint outerCirclePaint;
    public int center;
    public int radius;
    public final int[] sweepColors = {
        Color.RED, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, Color.RED
    }; 
    private float pointX;
    private float pointY;
    public final int pointCircleSize;
    public final int contentPointSize;
    public ColorCircleListener listener;

    public GradientRoundColorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        pointCircleSize = getResources().getDimensionPixelSize(R.dimen.color_picker_popup_point_circle_size);
        contentPointSize = getResources().getDimensionPixelSize(R.dimen.color_picker_popup_content_point_size_v41_2);
    }

    public void setOnColorCircleInterface(ColorCircleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float actualRadians = (float)Math.sqrt(Math.pow(event.getX() - center, 2) + Math.pow(event.getY() - center, 2));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press beyond the outer circle returns false, so the view does not take the
                // gesture. Only the press is checked, so later moves may go past the circle and
                // are then clamped.
                if(actualRadians > center)
                    return false;
                playSoundEffect(SoundEffectConstants.CLICK);
                break;
            case MotionEvent.ACTION_MOVE:
                if(getParent()!=null){
                    // Stops a scrolling parent from taking over the drag while the marker moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        pointX = event.getX();
        pointY = event.getY();
        // keep the point inside the inner circle
        if (actualRadians > radius) {
            // Scales the touch vector down to length radius, which puts the marker on the inner
            // circle's edge in the same direction.
            pointX = center + radius * (event.getX() - center) / actualRadians;
            pointY = center + radius * (event.getY() - center) / actualRadians;
        }
        if (listener != null) {
            // The y difference is flipped so the angle grows counterclockwise: right of center
            // gives 360, above gives 90, left gives 180 and below gives 270. This matches the
            // layout that setColor uses.
            float paintColorTone = (float)( Math.atan2(pointY - center, center - pointX) * 180 / Math.PI ) + 180;
            // Uses the unclamped touch distance, so a touch outside the inner circle gives a value
            // above 1.
            float paintColorTransparency = actualRadians / radius;
            listener.onColorChanged(paintColorTone, paintColorTransparency);
        } else {
            Log.d("GradientRoundColorView", "Listener is not set.");
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(center, center, center, outerCirclePaint);
        canvas.drawCircle(center, center, radius, innerCirclePaint);
        canvas.drawBitmap(bitmap, pointX - (float)pointCircleSize / 2, pointY - (float)pointCircleSize / 2, bitmapPaint);
    }

    public void setColor(int color)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float hue = hsv[0], saturation = hsv[1];
        double radians = hue * Math.PI/180f;
        float actualRadians = saturation * radius;
        // Hue is the angle and saturation is the fraction of radius. y is subtracted because
        // screen y grows downward. Hue 0 with saturation 1 puts the marker at (center + radius,
        // center).
        pointX = (int)(center + actualRadians * Math.cos(radians));
        pointY = (int)(center - actualRadians * Math.sin(radians));
        invalidate();
    }
}
