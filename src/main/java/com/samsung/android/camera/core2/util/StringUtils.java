package com.samsung.android.camera.core2.util;

import android.media.Image;
import android.util.Pair;

import java.util.Arrays;
import java.util.Locale;

/**
 * String Utility.
 */
public class StringUtils {
    /**
     * Creates a string representation of a possibly multi-dimensional array containing {@link Pair}.
     * This will use the {@link #deepToString(Pair[])} method as required.
     *
     * @param object The object to create string representation.
     * @return a string representation of object.
     */
    public static String deepToString(Object object) {
        // Pair and Pair[] are checked before the generic array branch so their elements are
        // formatted recursively as (first, second).
        if (object instanceof Pair) {
            return deepToString((Pair) object);
        } else if (object instanceof Pair[]) {
            return deepToString((Pair[]) object);
        } else if (object == null) {
            return "null";
        } else if (object.getClass().isArray()) {
            // Primitive arrays are boxed first since Arrays.deepToString accepts only Object[].
            return Arrays.deepToString(ArrayUtils.toObjectArray(object));
        }

        return object.toString();
    }

    /**
     * Returns a string representation of a {@link Pair}.
     *
     * @param pair The Pair to create string representation.
     * @param <T1> The type of first element of pair.
     * @param <T2> The type of second element of pair.
     * @return string representation of pair.
     */
    public static <T1, T2> String deepToString(Pair<T1, T2> pair) {
        if (pair == null) {
            return "null";
        }

        // Elements go through deepToString(Object), so nested pairs and arrays print recursively,
        // e.g. (1, [2, 3]).
        return String.format(Locale.UK, "(%s, %s)", deepToString(pair.first), deepToString(pair.second));
    }

    /**
     * Returns a string representation of the contents of a, possibly multi-dimensional, array.
     *
     * @param pairs The array of pair to create string representation.
     * @param <T1>  The type of first element of pair.
     * @param <T2>  The type of second element of pair.
     * @return string representation of pair.
     */
    public static <T1, T2> String deepToString(Pair<T1, T2>[] pairs) {
        if (pairs == null) {
            return "null";
        }

        StringBuilder text = new StringBuilder("[");
        // The trailing separator is only stripped when something was appended; an empty array
        // yields "[]".
        if (pairs.length > 0) {
            for (Pair<T1, T2> pair : pairs) {
                text.append(deepToString(pair)).append(", ");
            }
            // Removes the final ", " left by the loop, e.g. "[(1, 2), (3, 4), " becomes "[(1, 2),
            // (3, 4)".
            text.delete(text.lastIndexOf(", "), text.length());
        }
        text.append("]");

        return text.toString();
    }

    /**
     * Return the string representation of {@link Image}.
     *
     * @param image The image to get string representation.
     * @return string representation of image.
     */
    public static String toString(Image image) {
        if (image == null) {
            return "null";
        }

        return String.format(Locale.UK, "%s - size %dx%d, format %d, timestamp %d",
                image.getClass().getSimpleName(), image.getWidth(), image.getHeight(), image.getFormat(),
                image.getTimestamp());
    }
}
