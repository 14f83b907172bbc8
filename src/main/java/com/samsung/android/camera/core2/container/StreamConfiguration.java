/*
 * Describes one stream the device can take: an image format code, a frame size and whether it is
 * an input stream. Equality and hash use all three fields, while compareTo ranks by pixel area
 * only, largest first, the same way the video configuration types do.
 */
package com.samsung.android.camera.core2.container;

import android.util.Size;

import com.samsung.android.camera.core2.util.ImageUtils;

public class StreamConfiguration implements Comparable<StreamConfiguration> {

    private final int format;
    private final Size size;
    private final boolean isInput;

    public StreamConfiguration(int format, Size size, boolean isInput) {
        this.format = format;
        this.size = size;
        this.isInput = isInput;
    }

    @Override
    public int compareTo(StreamConfiguration other) {
        int sizeTotal = size.getWidth() * size.getHeight();
        int otherSizeTotal = other.size.getWidth() * other.size.getHeight();
        return Integer.signum(otherSizeTotal - sizeTotal);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        else if (!(object instanceof StreamConfiguration))
            return false;

        return this.format == ((StreamConfiguration) object).format
                && this.size.equals(((StreamConfiguration) object).size)
                && this.isInput == ((StreamConfiguration) object).isInput;
    }

    public int getFormat() {
        return format;
    }

    public Size getSize() {
        return size;
    }

    /**
     * Field-based hash consistent with equals. Equal streams collide in a HashSet.
     */
    @Override
    public int hashCode() {
        // For format f the hash is 961*f + 31*size.hashCode() plus 1 for input or 0 for output. An
        // input and an output stream of the same format and size therefore always hash exactly one
        // apart, even after int wraparound.
        return 31 * (31 * format + size.hashCode()) + (isInput ? 1 : 0);
    }

    public boolean isInput() {
        return isInput;
    }

    @Override
    public String toString() {
        return "format = " + ImageUtils.toImageFormatString(format) +
                ", size = " + size +
                ", isInput = " + isInput;
    }

}
