/*
 * Stores a shape's drawing attributes: opacity, chroma key, stroke and fill flags and colours,
 * stroke weight and print value. The two setters turn a text flag into a boolean with
 * ColorParser.parseBoolean and default to true when the text is null or empty; callers assign the
 * other fields directly.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs;

import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

public final class ShapeAttributes {
    public float opacity;
    public String chromaKey;
    public boolean stroke;
    public String strokeColor;
    public float strokeWeight;
    public String fillColor;
    public String print;
    public boolean fill;

    /**
     * A missing or empty attribute means the stroke is on; otherwise the parsed text decides, and
     * a parsed false turns it off.
     */
    public final void setStroke(String stroke) {
        if (stroke != null && !stroke.isEmpty()) {
            this.stroke = ColorParser.parseBoolean(stroke);
        } else {
            this.stroke = true;
        }
    }

    public final void setFill(String fill) {
        if (fill != null && !fill.isEmpty()) {
            this.fill = ColorParser.parseBoolean(fill);
        } else {
            this.fill = true;
        }
    }

    @Override
    public final String toString() {
        return "ShapeAttrs [mOpacity=" + opacity + ", mChromaKey=" + chromaKey + ", mStroke=" + stroke
                + ", mStrokeColor=" + strokeColor + ", mStrokeWeight=" + strokeWeight + ", mFill=" + fill
                + ", mFillColor=" + fillColor + ", mPrint=" + print + "]";
    }
}
