package com.samsung.android.snote.control.core.vml.shape.html.util;

import android.graphics.Color;

import java.util.Locale;

/**
 * Reads the value forms that VML attributes use: colours ("#rgb", "#rrggbb", "#aarrggbb" or a
 * colour name, optionally followed by a " [index]" part), booleans ("t", "true", "on" and their
 * opposites) and numbers (plain, in 1/65536 units with an "f" suffix, or in percent).
 */
public final class ColorParser {

    private ColorParser() {
    }

    /**
     * Returns the colour as an ARGB int; a missing or unreadable value gives black.
     */
    public static int parseColor(String value) {
        if (value == null) {
            return Color.BLACK;
        }
        String color = value.trim();
        int space = color.indexOf(' ');
        if (space > 0) {
            color = color.substring(0, space);
        }
        if (color.length() == 4 && color.charAt(0) == '#') {
            // #rgb stands for #rrggbb
            StringBuilder builder = new StringBuilder("#");
            for (int i = 1; i < 4; i++) {
                builder.append(color.charAt(i)).append(color.charAt(i));
            }
            color = builder.toString();
        }
        try {
            return Color.parseColor(color.toLowerCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String bool = value.trim().toLowerCase(Locale.US);
        return "t".equals(bool) || "true".equals(bool) || "on".equals(bool) || "1".equals(bool);
    }

    /**
     * Returns 0 for a missing or unreadable number.
     */
    public static float parseFloat(String value) {
        if (value == null) {
            return 0f;
        }
        String number = value.trim();
        float scale = 1f;
        if (number.endsWith("f")) {
            scale = 65536f;
            number = number.substring(0, number.length() - 1);
        } else if (number.endsWith("%")) {
            scale = 100f;
            number = number.substring(0, number.length() - 1);
        }
        try {
            return Float.parseFloat(number) / scale;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
