/*
 * Parses a semicolon-separated name:value style string into text box settings. The four paddings
 * become floats through ColorParser.parseFloat, and the auto-padding, anchor, wrapping, flow and
 * direction values are kept as raw strings. Names match regardless of case, unknown names are
 * skipped, and fields that the string does not name keep their earlier values.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.type;

import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

import java.util.ArrayList;
import java.util.StringTokenizer;

public final class TextBoxStyle {
    public float paddingTop, paddingRight, paddingBottom, paddingLeft;
    public String paddingAuto, textAnchor, textWrapping, textFlow, textDirection;

    /**
     * Pairs are applied in order, so the last duplicate wins; style must not be null. For example,
     * "padding-left:5;v-text-anchor:middle" sets paddingLeft from "5" and textAnchor to "middle".
     */
    public final void parseStyle(String style) {
        ArrayList<String[]> properties = new ArrayList<String[]>();

        StringTokenizer tokenizer = new StringTokenizer(style, ";");
        while (tokenizer.hasMoreTokens()) {
            // Each piece is split at every colon, so the value is the text between the first and
            // second colon. A known name written without a colon would index past the end of a
            // one-element array.
            properties.add(tokenizer.nextToken().split(":"));
        }

        for (String[] property : properties) {
            // Names are not trimmed, so a space after a semicolon stops the next name from
            // matching.
            if ("v-padding-auto".compareToIgnoreCase(property[0]) == 0) {
                this.paddingAuto = property[1];
            } else if ("padding-left".compareToIgnoreCase(property[0]) == 0) {
                this.paddingLeft = ColorParser.parseFloat(property[1]);
            } else if ("padding-top".compareToIgnoreCase(property[0]) == 0) {
                this.paddingTop = ColorParser.parseFloat(property[1]);
            } else if ("padding-right".compareToIgnoreCase(property[0]) == 0) {
                this.paddingRight = ColorParser.parseFloat(property[1]);
            } else if ("padding-bottom".compareToIgnoreCase(property[0]) == 0) {
                this.paddingBottom = ColorParser.parseFloat(property[1]);
            } else if ("v-text-anchor".compareToIgnoreCase(property[0]) == 0) {
                this.textAnchor = property[1];
            } else if ("v-text-wrapping".compareToIgnoreCase(property[0]) == 0) {
                this.textWrapping = property[1];
            } else if ("v-text-flow".compareToIgnoreCase(property[0]) == 0) {
                this.textFlow = property[1];
            } else if ("v-text-direction".compareToIgnoreCase(property[0]) == 0) {
                this.textDirection = property[1];
            }
        }
    }

    @Override
    public final String toString() {
        return "TextBoxStyle [mPaddingAuto=" + this.paddingAuto + ", mPaddingLeft=" + this.paddingLeft
                + ", mPaddingTop=" + this.paddingTop + ", mPaddingRight=" + this.paddingRight + ", mPaddingBottom="
                + this.paddingBottom + ", mTextAnchor=" + this.textAnchor + ", mTextWrapping=" + this.textWrapping
                + ", mTextFlow=" + this.textFlow + ", mTextDirection=" + this.textDirection + "]";
    }
}
