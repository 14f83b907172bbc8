/*
 * Splits a character sequence into floats separated by commas, reading it one character at a time
 * through a shared cursor. parseFloatList turns each comma-separated token into a number.
 * parseFloatListWithRefs also resolves "@n" expression references, "#n" dynamic values and the
 * width, height, xcenter and ycenter keywords against the coordinate attributes. Both methods
 * advance the same position field and never rewind it. Once one of them has consumed the text, a
 * later call on the same instance sees only the end and returns a single 0.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes;
import com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.ShapeAttributes;

import java.util.ArrayList;

public final class NumberListParser {
    private final CharSequence text;
    private final int length;

    /**
     * Index of the last character read; it starts at -1 so the first nextChar lands on index 0,
     * and it stops at length once the end is reached.
     */
    public int position;
    
    public NumberListParser(CharSequence text, int position) {
        this.text = text;
        this.position = -1;
        this.length = text.length();
    }
    
    /**
     * Returns the next character, or char 0 once the cursor hits the end; a char 0 inside the text
     * is therefore also read as the end.
     */
    private char nextChar() {
        if (position < this.length) position++;
        return (position == this.length) ? (char) 0 : this.text.charAt(position);
    }
    
    /**
     * Empty tokens are read as "0", so "1,,3" yields [1, 0, 3] and an empty text yields [0].
     */
    public final ArrayList<Float> parseFloatList() {
        char c;
        StringBuilder builder = new StringBuilder();
        ArrayList<Float> numbers = new ArrayList<Float>();
        while (true) {
            c = nextChar();
            if (c != 0) {
                if (c != ',') {
                    builder.append(c);
                } else {
                    if (builder.length() == 0) builder.append('0');
                    numbers.add(ColorParser.parseFloat(builder.toString()));
                    builder = new StringBuilder();
                }
            } else {
                if (builder.length() == 0) builder.append('0');
                numbers.add(ColorParser.parseFloat(builder.toString()));
                break;
            }
        }
        return numbers;
    }

    private static float resolveToken(String svgToken, float[] values, float[] expressions,
            CoreAttributes coreAttrs) {
        float result = 0;
        if (svgToken != null && svgToken.length() > 0) {
            if (svgToken.startsWith("@")) {
                // Value Expression
                int start = 1;
                int end = svgToken.length();
                int exprId = Integer.parseInt(svgToken.substring(start, end));
                result = (expressions == null) ? 0 : expressions[exprId];
            } else if (svgToken.startsWith("#")) {
                // Dynamic Value
                int start = 1;
                int end = svgToken.length();
                int dynamicValId = Integer.parseInt(svgToken.substring(start, end));
                result = (values == null) ? 0 : values[dynamicValId];
            } else if (svgToken.startsWith("width")) {
                result = coreAttrs.coordSize.width;
            } else if (svgToken.startsWith("height")) {
                result = coreAttrs.coordSize.height;
            } else if (svgToken.startsWith("xcenter")) {
                result = coreAttrs.coordOrigin.originX + (coreAttrs.coordSize.width / 2f);
            } else if (svgToken.startsWith("ycenter")) {
                result = coreAttrs.coordOrigin.originY + (coreAttrs.coordSize.height / 2f);
            } else {
                result = ColorParser.parseFloat(svgToken);
            }
        }
        return result;
    }
    
    public final ArrayList<Float> parseFloatListWithRefs(float[] values, float[] expressions,
            CoreAttributes coreAttrs, ShapeAttributes shapeAttrs) {
        char ncc;
        StringBuilder svgTokenSb = new StringBuilder();
        ArrayList<Float> numbers = new ArrayList<Float>();
        while (true) {
            ncc = nextChar();
            if (ncc != 0) {
                // A comma closes the current token, while an '@' flushes any pending token and
                // starts a new one. So "3@1,2" yields [3, expressions[1], 2] with no comma before
                // the '@'.
                if (ncc == ',' || ncc == '@') {
                    if (ncc == ',') {
                        if (svgTokenSb.length() == 0) svgTokenSb.append('0');
                        String svgToken = svgTokenSb.toString();
                        float number = resolveToken(svgToken, values, expressions, coreAttrs);
        
                        numbers.add(Float.valueOf(number));
        
                        svgTokenSb = new StringBuilder();
                    } else {
                        if (svgTokenSb.length() > 0) {
                            String svgToken = svgTokenSb.toString();
                            float number =
                                    resolveToken(svgToken, values, expressions, coreAttrs);
                            numbers.add(Float.valueOf(number));
                            svgTokenSb = new StringBuilder();
                        }
                        svgTokenSb.append(ncc);
                    }
                } else {
                    svgTokenSb.append(ncc);
                }
            } else {
                // The end of text flushes the last token, with an empty one read as 0, so "@0,"
                // ends with a trailing 0.
                if (svgTokenSb.length() == 0) svgTokenSb.append('0');
                String svgToken = svgTokenSb.toString();
                float number = resolveToken(svgToken, values, expressions, coreAttrs);
                numbers.add(Float.valueOf(number));
                break;
            }
        }
        return numbers;
    }
}
