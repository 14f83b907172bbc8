/*
 * An immutable width-by-height pair used for camera preview and picture sizes, with equality by
 * both dimensions. It converts lists of sizes to and from a flat comma-separated string of
 * alternating width and height values. It also wraps the camera library's size objects into this
 * type.
 */
package com.samsung.android.sdk.rclcamera.impl.se.util;

import android.text.TextUtils;

import com.samsung.android.camera.core.SemCamera;

import java.util.ArrayList;
import java.util.List;

public class ProviderUtil$Size {
    final int height;
    final int width;

    public ProviderUtil$Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ProviderUtil$Size(SemCamera.Size source) {
        this.width = source.width;
        this.height = source.height;
    }

    public int width() {
        return this.width;
    }

    public int height() {
        return this.height;
    }

    /**
     * Both sides are widened to long before multiplying, so large dimensions cannot overflow int.
     */
    public long area() {
        return ((long) this.width) * ((long) this.height);
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof ProviderUtil$Size) && ((ProviderUtil$Size) object).width == this.width && ((ProviderUtil$Size) object).height == this.height;
    }

    @Override
    public int hashCode() {
        return this.height + (this.width * 31);
    }

    /**
     * Writes each size as two entries, so [640x480, 1280x720] becomes "640,480,1280,720".
     */
    public static String listToString(List<ProviderUtil$Size> list) {
        List<Integer> numbers = new ArrayList<>();
        for (ProviderUtil$Size size : list) {
            numbers.add(Integer.valueOf(size.width()));
            numbers.add(Integer.valueOf(size.height()));
        }
        return TextUtils.join(",", numbers);
    }

    /**
     * Reads the values in pairs as width then height; an odd number of values throws
     * ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException.
     */
    public static List<ProviderUtil$Size> stringToList(String inputs) {
        String[] numbers = TextUtils.split(inputs, ",");
        List<ProviderUtil$Size> sizes = new ArrayList<>();
        for (int i = 0; i < numbers.length; i += 2) {
            sizes.add(new ProviderUtil$Size(Integer.parseInt(numbers[i]), Integer.parseInt(numbers[i + 1])));
        }
        return sizes;
    }

    public static List<ProviderUtil$Size> buildListFromCameraSizes(List<SemCamera.Size> sizes) {
        List<ProviderUtil$Size> front = new ArrayList<>(sizes.size());
        for (SemCamera.Size size : sizes) {
            front.add(new ProviderUtil$Size(size));
        }
        return front;
    }

    /**
     * Float division, so a zero height gives infinity or NaN rather than an exception.
     */
    public float aspectRatio() {
        return ((float) this.width) / ((float) this.height);
    }
}
