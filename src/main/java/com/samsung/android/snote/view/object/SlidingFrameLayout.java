/*
 * Frame layout driven by a vertical fraction: setYFraction shifts the view down by that fraction
 * of its height and fades it, reaching zero alpha at half its height. While the height is still 0
 * before layout, it registers a pre-draw listener once and returns instead.
 */
package com.samsung.android.snote.view.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SlidingFrameLayout extends FrameLayout {

    ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    float yFraction = 0.0F;
    public SlidingFrameLayout(Context context) {
        super(context);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
    
    public void setYFraction(float fraction) {
        yFraction = fraction;
        if( getHeight() == 0 ){
            // not laid out yet, apply the fraction before the next draw
            if( preDrawListener == null ){
                preDrawListener = new SlidingPreDrawListener(this);
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }
        // For example, fraction 0.25 on a 400-pixel view moves it 100 pixels and sets alpha 0.5;
        // fractions of 0.5 or more give alpha 0.
        setTranslationY(getHeight() * fraction);
        float alpha = 1.f - (fraction * 2.f);
        setAlpha( alpha >= 0 ? alpha : 0);
    }
    
    public float getYFraction() {
        return yFraction;
    }

}
