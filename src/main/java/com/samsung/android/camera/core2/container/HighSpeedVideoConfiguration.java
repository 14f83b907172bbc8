/*
 * Immutable record of one high-speed video mode: a frame size, an fps range and a time limit.
 * equals and hashCode use all three fields, while compareTo orders by pixel area alone, so sorting
 * puts the largest frame first.
 */
package com.samsung.android.camera.core2.container;

import android.util.Range;
import android.util.Size;

public class HighSpeedVideoConfiguration implements Comparable<HighSpeedVideoConfiguration> {

    private final Size size;
    private final Range<Integer> fps;
    private final int timeLimit;

    public HighSpeedVideoConfiguration(Size size, Range<Integer> fps, int timeLimit) {
        this.size = size;
        this.fps = fps;
        this.timeLimit = timeLimit;
    }

    @Override
    public int compareTo(HighSpeedVideoConfiguration other) {
        // Larger area sorts first: 3840x2160 (8294400) against 1920x1080 (2073600) gives
        // signum(2073600 - 8294400) = -1 for the 3840x2160 entry. Entries with the same area, such
        // as 1920x1080 and 1080x1920, compare as 0 even when equals is false.
        int sizeTotal = size.getWidth() * size.getHeight();
        int otherSizeTotal = other.size.getWidth() * other.size.getHeight();
        return Integer.signum(otherSizeTotal - sizeTotal);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        else if (!(object instanceof HighSpeedVideoConfiguration))
            return false;

        return this.size.equals(((HighSpeedVideoConfiguration) object).size) &&
                this.fps.equals(((HighSpeedVideoConfiguration) object).fps) &&
                this.timeLimit == ((HighSpeedVideoConfiguration) object).timeLimit;
    }

    public Range<Integer> getFps() {
        return fps;
    }

    public Size getSize() {
        return size;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    /**
     * Hash built from size, fps and time limit, the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        int result = size.hashCode();
        result = 31 * result + fps.hashCode();
        result = 31 * result + timeLimit;
        return result;
    }

    @Override
    public String toString() {
        return 	"size = " + size +
                ", fps = " + fps +
                ", timeLimit = " + timeLimit;
    }

}
