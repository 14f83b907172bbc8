/*
 * Converts rectangles between sensor active-array coordinates and image coordinates, and wraps
 * BigDecimal and BigInteger arithmetic. The rectangle methods change dest in place and return
 * false, without touching it, when any argument is null.
 */
package com.samsung.android.camera.core2.util;

import android.graphics.Rect;
import android.util.Size;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public class CalculationUtils {
    private static final CLog.Tag TAG = new CLog.Tag(CalculationUtils.class.getSimpleName());

    /**
     * Maps dest from the active array to the image in three steps. It first rescales about the
     * centre into sourceSize, then removes the letterbox offset that fitting dataSize into
     * sourceSize leaves, then scales to dataSize. Example: active array 4000x3000 at (0,0),
     * sourceSize 2000x1500, dataSize 1920x1080. A top of 1500 becomes 750, then 563 after the 187
     * offset, then 563*1080/1126 = 540. A left of 2000 becomes 1000, then 1000*1920/2000 = 960.
     * The centre therefore lands at (960, 540).
     */
    public static boolean convertRectActiveArrayBaseToImageBase(Rect dest, Size dataSize,
            Rect sourceSize, Rect activeArray) {
        boolean result = false;

        if (dest != null && dataSize != null && sourceSize != null && activeArray != null) {

            // The centre conversion is skipped only if both width and height already match; it
            // runs if either differs.
            if (!Objects.equals(sourceSize.width(), activeArray.width())
                || !Objects.equals(sourceSize.height(), activeArray.height())) {

                // The smaller ratio keeps the aspect ratio; centerX and centerY include the active
                // array's left and top, so a shifted array is handled.
                float scaleFactor = Math.min(sourceSize.width() / (float) activeArray.width(),
                        sourceSize.height() / (float) activeArray.height());

                // active array to sourceSize ( convert center )
                dest.left =
                    (int) ((dest.left - activeArray.centerX()) * scaleFactor + sourceSize.width()
                            / 2f);
                dest.top = (int) ((dest.top - activeArray.centerY()) * scaleFactor
                        + sourceSize.height() / 2f);

                dest.right =
                    (int) ((dest.right - activeArray.centerX()) * scaleFactor + sourceSize.width()
                            / 2f);
                dest.bottom = (int) ((dest.bottom - activeArray.centerY()) * scaleFactor
                        + sourceSize.height() / 2f);
            }

            // image size to sourceSize ( translate image's rect into sourceSize's rect )
            float scaleFactor = Math.min(sourceSize.width() / (float) dataSize.getWidth(),
                    sourceSize.height() / (float) dataSize.getHeight());
            // Casting truncates each offset, so in the example 187.5 becomes 187.
            int offsetX = (int) ((sourceSize.width() - dataSize.getWidth() * scaleFactor) / 2f);
            int offsetY = (int) ((sourceSize.height() - dataSize.getHeight() * scaleFactor) / 2f);

            dest.left -= offsetX;
            dest.top -= offsetY;
            dest.right -= offsetX;
            dest.bottom -= offsetY;

            // image base ( convert to image base )
            dest.left = dest.left * dataSize.getWidth() / (sourceSize.width() - offsetX * 2);
            dest.top = dest.top * dataSize.getHeight() / (sourceSize.height() - offsetY * 2);
            dest.right = dest.right * dataSize.getWidth() / (sourceSize.width() - offsetX * 2);
            dest.bottom = dest.bottom * dataSize.getHeight() / (sourceSize.height() - offsetY * 2);
            result = true;
        }

        return result;
    }

    /**
     * Maps dest from image coordinates back to the active array. Example: dataSize 1920x1080,
     * active array 4000x3000 at (0,0), scale 2.0833. A top of 540 becomes 1125, plus the
     * (3000-2250)/2 = 375 offset, giving 1500. A left of 960 becomes 2000 with no x offset.
     */
    public static boolean convertRectImageBaseToActiveArrayBase(Rect dest, Size dataSize,
            Rect activeArray) {
        boolean result = false;

        if (dest != null && dataSize != null && activeArray != null) {
            // apply active array
            float scaleFactor = Math.min(activeArray.width() / (float) dataSize.getWidth(),
                    activeArray.height() / (float) dataSize.getHeight());

            // Compound assignment casts each scaled edge back to int, so scaling truncates; a
            // factor of exactly 1 skips that step.
            if (Float.compare(1.f, scaleFactor) != 0) {
                dest.left *= scaleFactor;
                dest.top *= scaleFactor;
                dest.right *= scaleFactor;
                dest.bottom *= scaleFactor;
            }

            int offsetX = (int) ((activeArray.width() - dataSize.getWidth() * scaleFactor) / 2f);
            int offsetY = (int) ((activeArray.height() - dataSize.getHeight() * scaleFactor) / 2f);
            dest.left += offsetX;
            dest.top += offsetY;
            dest.right += offsetX;
            dest.bottom += offsetY;

            // Finally shifts into sensor coordinates when the active array does not start at
            // (0,0).
            dest.left += activeArray.left;
            dest.top += activeArray.top;
            dest.right += activeArray.left;
            dest.bottom += activeArray.top;
            result = true;
        }

        return result;
    }

    /**
     * Divides the first argument by the second, with zero decimal places, rounding toward positive
     * infinity: (7, 2) gives 4 and (-7, 2) gives -3. Arguments are parsed from toString, so text
     * that is not a number throws NumberFormatException, and a zero second argument throws
     * ArithmeticException. Null input gives null.
     */
    public static <T> BigDecimal divide(T denominator, T numerator) {
        if (denominator != null && numerator != null) {
            BigDecimal denominate = new BigDecimal(denominator.toString());
            BigDecimal numerate = new BigDecimal(numerator.toString());
            return denominate.divide(numerate, 0, BigDecimal.ROUND_CEILING);
        } else {
            return null;
        }
    }

    /**
     * The result is never negative: (-4, 6) gives 2 and (0, 0) gives 0. gcd(Integer.MIN_VALUE, 0)
     * is 2^31, which intValue wraps to Integer.MIN_VALUE.
     */
    public static int gcd(int a, int b) {
        return BigInteger.valueOf(a).
                gcd(BigInteger.valueOf(b))
                .intValue();
    }

    /**
     * Exact product, whose scale is the sum of both scales; arguments are parsed from toString and
     * null input gives null.
     */
    public static <T> BigDecimal multiply(T value, T value1) {
        if (value != null && value1 != null) {
            BigDecimal bigDecimal = new BigDecimal(value.toString());
            BigDecimal bigDecimal1 = new BigDecimal(value1.toString());
            return bigDecimal.multiply(bigDecimal1);
        } else {
            return null;
        }
    }
}
