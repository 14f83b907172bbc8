/*
 * Static argument checks that throw IllegalArgumentException with a message built from the given
 * name, or else return their input unchanged so a call can sit inside an assignment or another
 * call. Formatted messages use Locale.UK, so numbers print the same on every device locale.
 */
package com.samsung.android.camera.core2.util;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConditionChecker {

    /**
     * Matches with value.equals, so null entries in the array are skipped rather than failing. The
     * error message lists every allowed value through Arrays.deepToString, which also prints
     * nested arrays.
     */
    public static <T> T checkArrayElementsContainsValue(T value, T[] elementString, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }

        if (elementString == null) {
            throw new IllegalArgumentException(name + " list must not be null");
        }

        for (T element : elementString) {
            if (value.equals(element)) {
                return value;
            }
        }

        throw new IllegalArgumentException(String.format(Locale.UK, "%s(%s) must be one of %s", name,
                value.toString(), Arrays.deepToString(elementString)));
    }

    /**
     * Reports the index of the first null, for example "list[2] must not be null".
     */
    public static <T> T[] checkArrayElementsNotNull(T[] arrays, String name) {
        if (arrays == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }

        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i] == null) {
                throw new IllegalArgumentException(String.format(Locale.UK,
                        "%s[%d] must not be null", name, i));
            }
        }
        return arrays;
    }

    /**
     * An array of length zero fails; any non-null array of length one or more passes, even if its
     * elements are null.
     */
    public static <T> T[] checkArrayLengthNotZero(T[] arrays, String name) {
        if (arrays == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        if (arrays.length < 1) {
            throw new IllegalArgumentException(name + " length must not be zero");
        }

        return arrays;
    }

    /**
     * Checks the runtime class, so any primitive or object array passes.
     */
    public static <T> T checkArrayType(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }

        Class<?> clazz = value.getClass();
        if (!clazz.isArray()) {
            throw new IllegalArgumentException(name + " is not array type");
        }

        return value;
    }

    /**
     * The reported index counts in iteration order, which for an unordered collection need not be
     * stable from one call to the next.
     */
    public static <T> Collection<T> checkCollectionElementsNotNull(Collection<T> list, String name) {
        if (list == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }

        long i = 0;
        for (T element : list) {
            if (element == null) {
                throw new IllegalArgumentException(String.format(Locale.UK,
                        "%s[%d] must not be null", name, i));
            }
            i++;
        }
        return list;
    }

    /**
     * A size of zero or less lets every non-null collection pass.
     */
    public static <T> Collection<T> checkCollectionMinimumSize(Collection<T> list, int size,
            String name) {
        if (list == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }

        if (list.size() < size) {
            throw new IllegalArgumentException(name + " size is less then " + size);
        }
        return list;
    }

    /**
     * NaN is tested first because every comparison with NaN is false, so it would otherwise pass
     * both bound checks. Both bounds are inclusive: (1.0, 0.0, 1.0) passes.
     */
    public static float checkInRange(float value, float lower, float upper,
            String name) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException(name + " must not be NaN");
        } else if (value < lower) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s is out of range of [%f, %f] (too low)", name, lower, upper));
        } else if (value > upper) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s is out of range of [%f, %f] (too high)", name, lower, upper));
        }
        return value;
    }

    /**
     * Both bounds are inclusive; a lower bound greater than the upper bound rejects every value.
     */
    public static int checkInRange(int value, int lower, int upper, String name) {
        if (value < lower) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s is out of range of [%d, %d] (too low)", name, lower, upper));
        } else if (value > upper) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s is out of range of [%d, %d] (too high)", name, lower, upper));
        }
        return value;
    }

    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative");
        }
        return value;
    }

    /**
     * NaN and -0.0f both pass, since neither compares less than zero.
     */
    public static float checkNonnegative(float value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative");
        }
        return value;
    }

    public static CharSequence checkNotEmpty(CharSequence str, String name) {
        if (str == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        if (str.length() < 1) {
            throw new IllegalArgumentException(name + " is empty string");
        }
        return str;
    }

    /**
     * Uses the whole errorMessage as the exception text, so a null or empty string gives the same
     * error.
     */
    public static CharSequence checkNotEmpty(CharSequence str, Object errorMessage) {
        if (str == null || str.length() < 1) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return str;
    }

    /**
     * Checks capacity, not remaining bytes, so a buffer whose position is already at its limit
     * still passes.
     */
    public static ByteBuffer checkNotEmpty(ByteBuffer byteBuffer, String name) {
        if (byteBuffer == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        if (byteBuffer.capacity() < 1) {
            throw new IllegalArgumentException(name + " is empty byteBuffer");
        }
        return byteBuffer;
    }

    public static DirectBuffer checkNotEmpty(DirectBuffer directBuffer, String name) {
        if (directBuffer == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        if (directBuffer.capacity() < 1) {
            throw new IllegalArgumentException(name + " is empty directBuffer");
        }
        return directBuffer;
    }

    public static <K, V> Map<K, V> checkNotEmpty(Map<K, V> map, String name) {
        if (map == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        if (map.isEmpty()) {
            throw new IllegalArgumentException(name + " is empty map");
        }
        return map;
    }

    public static <T> List<T> checkNotEmpty(List<T> list, String name) {
        if (list == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        if (list.isEmpty()) {
            throw new IllegalArgumentException(name + " is empty list");
        }
        return list;
    }

    /**
     * Throws without a message.
     */
    public static <T> T checkNotNull(T instance) {
        if (instance == null) {
            throw new IllegalArgumentException();
        }
        return instance;
    }

    /**
     * A String argument picks the overload below, because String is more specific than Object, and
     * gets "name must not be null"; any other object becomes the full message.
     */
    public static <T> T checkNotNull(T instance, Object errorMessage) {
        if (instance == null) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return instance;
    }

    public static <T> T checkNotNull(T instance, String name) {
        if (instance == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        return instance;
    }

    /**
     * Zero fails as well; BufferDeque relies on this for its capacity and buffer size.
     */
    public static int checkPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " must be positive");
        }
        return value;
    }
}
