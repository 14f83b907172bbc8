/*
 * Static helpers for searching, converting and sorting arrays and lists of camera values such as
 * sizes and integer ranges. Each contains method delegates to the matching getArrayIndex overload,
 * which returns the first matching position or -1, also for a null array. The string-to-int
 * converters use the same lookup to map names to codes by shared position. The sort methods
 * reorder the caller's own array or list in place with one of two private comparators and return
 * that same object.
 */
package com.samsung.android.camera.core2.util;

import android.util.Range;
import android.util.Size;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ArrayUtils {
    /**
     * Throwing here stops instantiation even through reflection, so the class is only a holder of
     * static methods.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }
    private static final CLog.Tag TAG = new CLog.Tag(ArrayUtils.class.getSimpleName());

    /**
     * Compare range as Integer class
     */
    private static class CompareSizesByIntegerRange implements java.io.Serializable, Comparator<Range<Integer>> {
        @Override
        public int compare(Range<Integer> lhs, Range<Integer> rhs) {
            // Lower bounds decide first and upper bounds break ties, e.g. [15,24] vs [15,30] gives
            // lower 0 then upper -6, so -1 and [15,24] sorts first in ascending order.
            int signum = Integer.signum(lhs.getLower() - rhs.getLower());
            if (signum == 0) {
                return Integer.signum(lhs.getUpper() - rhs.getUpper());
            } else {
                return signum;
            }

        }
    }

    /**
     * Compares two {@code Size}s based on their areas.
     */
    private static class CompareSizesByArea implements java.io.Serializable, Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // Only the pixel count matters, so 1920x1080 (2073600) ranks above 1280x720 (921600),
            // and two sizes with equal area compare as equal whatever their shape.
            return Integer.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * Returns {@code true} if the given array contains the given integer.
     *
     * @param modes array to check.
     * @param mode integer to get for.
     * @return {@code true} if the array contains the given integer, otherwise {@code false}.
     */
    public static boolean contains(int[] modes, int mode) {
        return getArrayIndex(modes, mode) > -1;
    }

    public static boolean contains(float[] array, float value) {
        return getArrayIndex(array, value) > -1;
    }

    public static <T> boolean contains(T[] entries, T value) {
        return getArrayIndex(entries, value) > -1;
    }

    public static int[] convertStringListToIntArray(List<String> stringSet, String[] stringArray, int[] intArray) {
        List<Integer> integerArray =  convertStringListToIntList(stringSet, stringArray, intArray);

        if (integerArray == null) {
            return null;
        }

        int[] rlt = new int[integerArray.size()];
        for (int i = 0; i < rlt.length; i++) {
            rlt[i] = integerArray.get(i);
        }
        return rlt;
    }

    /**
     * Returns null when any argument is null. Otherwise each string is looked up in stringArray
     * and the int at the same index in intArray is added, e.g. stringArray {"a","b"}, intArray
     * {10,20}, list ["b","x","a"] gives [20,10]. Unknown strings and indexes past the end of
     * intArray are skipped, repeated strings give repeated ints, and a string listed twice in
     * stringArray maps by its first position.
     */
    public static List<Integer> convertStringListToIntList(List<String> stringSet, String[] stringArray, int[] intArray) {
        List<Integer> rlt = null;
        if ((stringSet == null) || (stringArray == null) || (intArray == null)) {
            return null;
        }
        rlt = new ArrayList<>(stringSet.size());

        for(String s : stringSet) {
            int index = getArrayIndex(stringArray, s);
            if ((index >= 0) && (index < intArray.length)) {
                rlt.add(intArray[index]);
            }
        }

        return rlt;
    }

    public static <T> int getArrayIndex(T[] options, T option) {
        if (options != null) {
            int index = 0;
            for (T opt : options) {
                // Objects.equals lets a null option match the first null element instead of
                // throwing.
                if (Objects.equals(opt, option)) {
                    return index;
                } else {
                    index++;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public static int getArrayIndex(int[] options, int option) {
        if (options != null) {
            int index = 0;
            for (int opt : options) {
                if (opt == option) {
                    return index;
                } else {
                    index++;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public static int getArrayIndex(float[] options, float option) {
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                // Float.compare makes NaN match NaN and keeps 0.0f and -0.0f apart, unlike ==.
                if (Float.compare(options[i], option) == 0) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public static Size getMaxSize(List<Size> choices) {
        // Collections.max throws NoSuchElementException for an empty list; only a null list gives
        // null.
        return choices != null ? Collections.max(choices, new CompareSizesByArea()) : null;
    }

    /**
     * Source-only marker for the sort direction parameters, whose accepted values are the two
     * constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortOption {}
    public static final int SORT_ARRAY_DSC = 0;
    public static final int SORT_ARRAY_ASC = 1;

    /**
     * Sorts the given array itself, so the caller's array is reordered and the same reference
     * comes back; a direction other than the two constants leaves the order unchanged.
     */
    public static Range<Integer>[] sortIntegerRangeArray(Range<Integer>[] choices, @SortOption int ascending) {
        Range<Integer>[] sortResult = null;
        if (choices != null) {
            sortResult = choices;
            if (ascending == SORT_ARRAY_ASC) {
                Arrays.sort(sortResult, new CompareSizesByIntegerRange());
            } else if (ascending == SORT_ARRAY_DSC) {
                // Reversing the comparator puts the highest lower bound first, with the higher
                // upper bound first among equal lowers.
                Arrays.sort(sortResult, Collections.reverseOrder(new CompareSizesByIntegerRange()));
            }
        }
        return sortResult;
    }

    public static List<Range<Integer>> sortIntegerRangeList(List<Range<Integer>> choices, @SortOption int ascending) {
        List<Range<Integer>> sortResult = null;
        if (choices != null) {
            sortResult = choices;
            if (ascending == SORT_ARRAY_ASC) {
                Collections.sort(sortResult, new CompareSizesByIntegerRange());
            } else if (ascending == SORT_ARRAY_DSC) {
                Collections.sort(sortResult, Collections.reverseOrder(new CompareSizesByIntegerRange()));
            }
        }
        return sortResult;
    }

    public static Size[] sortSizeArray(Size[] choices, @SortOption int ascending) {
        Size[] sortResult = null;
        if (choices != null) {
            sortResult = choices;
            if (ascending == SORT_ARRAY_ASC) {
                Arrays.sort(sortResult, new CompareSizesByArea());
            } else if (ascending == SORT_ARRAY_DSC) {
                // Largest area comes first; equal-area sizes keep their relative order because
                // Arrays.sort on objects is stable.
                Arrays.sort(sortResult, Collections.reverseOrder(new CompareSizesByArea()));
            }
        }
        return sortResult;
    }

    public static List<Size> sortSizeList(List<Size> choices, @SortOption int ascending) {
        List<Size> sortResult = null;
        if (choices != null) {
            sortResult = choices;
            if (ascending == SORT_ARRAY_ASC) {
                Collections.sort(sortResult, new CompareSizesByArea());
            } else if (ascending == SORT_ARRAY_DSC) {
                Collections.sort(sortResult, Collections.reverseOrder(new CompareSizesByArea()));
            }
        }
        return sortResult;
    }

    public static int[] toIntArray(List<Integer> capabilities) {
        int[] rlt = null;

        if (capabilities != null) {
            // The array length is fixed from size() before the loop, so each element fills the
            // next slot in list order.
            rlt = new int[capabilities.size()];
            int index = 0;
            for (int a : capabilities) {
                rlt[index++] = a;
            }
        }
        return rlt;
    }

    public static Object[] toObjectArray(Object object) {
        Object[] rlt = null;

        // Returns null for null or for anything that is not an array.
        if (object != null && object.getClass().isArray()) {
            // Primitive arrays cannot be cast to Object[], so each element is read through
            // reflection and boxed, e.g. int[]{1,2} becomes Object[]{Integer 1, Integer 2} in a
            // new array.
            if (object.getClass().getComponentType().isPrimitive()) {
                int arrayLength = Array.getLength(object);
                rlt = new Object[arrayLength];
                for (int i = 0; i < arrayLength; i ++) {
                    rlt[i] = Array.get(object, i);
                }
            } else {
                // Object arrays are returned as the same instance, so changes through the result
                // affect the caller's array.
                rlt = (Object[]) object;
            }
        }
        return rlt;
    }
}
