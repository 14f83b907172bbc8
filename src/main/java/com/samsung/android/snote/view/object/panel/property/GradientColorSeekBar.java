/*
 * Seek bar whose position follows the brightness of a color. setColor reads the color's HSV value
 * to move the progress and stores a full-brightness version of the color in gradientColors.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class GradientColorSeekBar extends SeekBar {

    public Context context;
    public GradientDrawable gradientDrawable;
    public int[] gradientColors = { Color.BLACK, Color.WHITE };

    public GradientColorSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    public void setColor(int color) {
       
        float[] hsv = new float[3];
        
        Color.colorToHSV(color, hsv);
        float fPercent = hsv[2];
        hsv[2] = (float) 1.0;
        gradientColors[1] = Color.HSVToColor(hsv);
        // Example: value 0.5 with max 100 gives progress 50, while gradientColors[1] keeps the hue
        // and saturation at value 1.
        setProgress(Math.round(getMax() * fPercent));
    }
}
