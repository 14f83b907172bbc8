/*
 * Holds a 2D point and parses it from text written as "x,y" or "x y", converting each part with
 * ColorParser.parseFloat.
 */
package com.samsung.android.snote.control.core.vml.shape.html.model.element.type;

import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Point2 {
    public float x, y;

    public Point2() {
    }

    // Both coordinates take the given arguments.
    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Null input, or text with neither a comma nor a space, leaves x and y unchanged. A comma
     * takes priority over a space: "3, 4" splits on the comma into "3" and " 4".
     */
    public final void parsePoint(String data) {
        if (data != null) {
            String regex = ".*,.*";

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(data);
            if (matcher.matches()) {
                // Only the first two pieces are used, so "1,2,3" takes x from "1" and y from "2".
                String[] coordinate = data.split(",");

                this.x = ColorParser.parseFloat(coordinate[0]);
                this.y = ColorParser.parseFloat(coordinate[1]);
            } else {
                // The space form is tried only when the text contains no comma.
                regex = ".* .*";

                pattern = Pattern.compile(regex);
                matcher = pattern.matcher(data);
                if (matcher.matches()) {
                    String[] coordinate = data.split(" ");

                    this.x = ColorParser.parseFloat(coordinate[0]);
                    this.y = ColorParser.parseFloat(coordinate[1]);
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "Point [mSx=" + this.x + ", mSy=" + this.y + "]";
    }
}
