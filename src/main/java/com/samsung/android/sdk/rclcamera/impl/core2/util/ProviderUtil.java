package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Helpers of the camera provider: flattening of mode and size lists for the parameter cache, and
 * the library's own width-by-height size.
 */
public class ProviderUtil {

    private ProviderUtil() {
    }

    public static String listToString(List<String> modes) {
        return TextUtils.join(",", modes);
    }

    public static List<String> stringToList(String modes) {
        return Arrays.asList(TextUtils.split(modes, ","));
    }

    /**
     * A width and a height, as the camera and the recorder profiles give them.
     */
    public static class Size {

        final int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Flattens sizes to width,height pairs, e.g. [640x480, 1280x720] becomes
         * "640,480,1280,720".
         */
        public static String listToString(List<Size> sizes) {
            Collection<Integer> flattenNumber = new ArrayList<>();
            for (Size size : sizes) {
                flattenNumber.add(size.width());
                flattenNumber.add(size.height());
            }
            return TextUtils.join(",", flattenNumber);
        }

        /**
         * Expects an even count of integers in width,height order; each pair becomes one Size.
         */
        public static List<Size> stringToList(String sizes) {
            String[] wh = TextUtils.split(sizes, ",");
            List<Size> sizeList = new ArrayList<>();
            for (int i = 0; i + 1 < wh.length; i += 2) {
                sizeList.add(new Size(Integer.parseInt(wh[i]), Integer.parseInt(wh[i + 1])));
            }
            return sizeList;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Size) {
                Size o = (Size) obj;
                return o.width == width && o.height == height;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return width * 31 + height;
        }

        public int height() {
            return height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }

        public int width() {
            return width;
        }
    }
}
