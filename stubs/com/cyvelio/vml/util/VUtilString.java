/*
 * Stand-in for the vector markup (VML) library that draws the shape presets (outside code that no
 * registry serves; only its VGraphics and VDrawShape are in the tree). See VmlPullParser.
 */
package com.cyvelio.vml.util;

import android.graphics.Color;

public class VUtilString {

    /** "#AARRGGBB", "#RRGGBB", "#RGB" or a colour name; anything unreadable is transparent. */
    public static int parseColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String c = color.trim();
        int space = c.indexOf(' ');
        if (space > 0) {
            c = c.substring(0, space);
        }
        try {
            if (c.length() == 4 && c.charAt(0) == '#') {
                c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
            }
            if (c.startsWith("#") && c.length() == 9) {
                return (int) Long.parseLong(c.substring(1), 16);
            }
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /** A number with an optional unit such as "pt", "px" or "f" (1/65536); 0 when unreadable. */
    public static float parseFloat(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        float scale = 1;
        if (v.endsWith("f")) {
            scale = 1f / 65536f;
        }
        v = v.replaceAll("[a-zA-Z%]+$", "");
        try {
            return Float.parseFloat(v) * scale;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
