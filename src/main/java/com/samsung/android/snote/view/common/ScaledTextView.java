package com.samsung.android.snote.view.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that allows configuration of the max font scale in xml
 */
public class ScaledTextView extends TextView {

    /** maximum font scale, default value: 1.2, can configure in xml (attribute "maxScale") */
    private float maxFontScale = 1.2f;

    /** default view text size in sp, before the font scale is applied */
    private float defaultScaledTextSize = 0;

    /**
     * configuration providing the current font scale
     */
    public Configuration configuration;

    /**
     * constructor
     *
     * @param context
     *            context
     */
    public ScaledTextView(Context context) {
        super(context);
        // Captured before configuration is assigned, so the size in sp comes from whatever size
        // the base constructor applied, before any scaling by this class.
        captureDefaultTextSize();
        configuration = getContext().getResources().getConfiguration();
    }

    /**
     * constructor
     *
     * @param context
     *            context
     * @param attrs
     *            layout attribute
     */
    public ScaledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before capturing the size; a missing "maxScale" attribute leaves the 1.2 default.
        readMaxScale(attrs);
        captureDefaultTextSize();
        configuration = getContext().getResources().getConfiguration();
    }

    /**
     * constructor
     *
     * @param context
     *            context
     * @param attrs
     *            layout attribute
     * @param defStyle
     *            defStyle
     */
    public ScaledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readMaxScale(attrs);
        captureDefaultTextSize();
        configuration = getContext().getResources().getConfiguration();
    }

    /**
     * constructor
     *
     * @param context
     *            context
     * @param attrs
     *            layout attribute
     * @param defStyle
     *            defStyle
     * @param defStyleRes
     *            defStyleRes
     */
    public ScaledTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readMaxScale(attrs);
        captureDefaultTextSize();
        configuration = getContext().getResources().getConfiguration();
    }

    /** read max scale from xml */
    private void readMaxScale(AttributeSet attrs) {
        // Uses the null namespace, so the attribute is matched without an XML namespace prefix.
        maxFontScale = attrs.getAttributeFloatValue(null, "maxScale", 1.2f);
    }

    /**
     * Applies the font scale, limited to the max font scale, before measuring
     *
     * @param widthMeasureSpec
     *            widthMeasureSpec
     * @param heightMeasureSpec
     *            heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero size means nothing usable was captured, so it is captured again here; a real size
        // of zero will be captured on every measure.
        if (defaultScaledTextSize == 0) {
            captureDefaultTextSize();
        }
        final float targetScale = configuration.fontScale;
        // The scale is capped at maxFontScale and never raised, so 1.5 with a max of 1.2 gives
        // 1.2, and 0.9 stays 0.9.
        float textScale = targetScale > maxFontScale ? maxFontScale : targetScale;
        // Goes to super so the scaled value does not overwrite defaultScaledTextSize; with 16 sp
        // and scale 1.2 this sets 19.2 sp.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultScaledTextSize * textScale);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * capture default text size from the current text size
     */
    private void captureDefaultTextSize() {
        // Pixels divided by scaledDensity gives sp rounded to a whole number, e.g. 48 px at
        // scaledDensity 3.0 gives 16.
        defaultScaledTextSize = Math.round(getTextSize() / getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * set default text size
     *
     * @param textSize
     *            text size
     */
    public void setDefaultTextSize(float textSize) {
        // The argument is in pixels; the setTextSize overrides convert their unit first.
        defaultScaledTextSize = Math.round(textSize / getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * set max font scale
     *
     * @param maxFontScale
     *            max font scale
     */
    public void setMaxFontScale(float maxFontScale) {
        this.maxFontScale = maxFontScale;
    }

    /** {@inheritDoc} */
    @Override
    public void setTextSize(float size) {
        // Updated first so the next measure rescales from the new size rather than from the old
        // one.
        setDefaultTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        super.setTextSize(size);
    }

    /** {@inheritDoc} */
    @Override
    public void setTextSize(int unit, float size) {
        setDefaultTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        super.setTextSize(unit, size);
    }
}
