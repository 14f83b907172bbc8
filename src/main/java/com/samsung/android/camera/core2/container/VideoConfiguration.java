/*
 * Immutable description of one video mode: frame size, fps range, a vdisRatio value and a time
 * limit. equals and hashCode cover all four fields through Objects.hash, while compareTo looks
 * only at width times height and sorts larger frames first.
 */
package com.samsung.android.camera.core2.container;

import android.util.Range;
import android.util.Size;

import java.util.Objects;

public class VideoConfiguration implements Comparable<VideoConfiguration> {

    private final Size size;
    private final Range<Integer> fps;
    private final int vdisRatio;
    private final int timeLimit;

    public VideoConfiguration(Size size, Range<Integer> fps, int vdisRatio, int timeLimit) {
        this.size = size;
        this.fps = fps;
        this.vdisRatio = vdisRatio;
        this.timeLimit = timeLimit;
    }

    @Override
    public int compareTo(VideoConfiguration other) {
        // Returns -1 when this frame has more pixels than the other, 1 when it has fewer and 0 on
        // a tie: 1920x1080 against 1280x720 gives signum(921600 - 2073600) = -1. Two modes of the
        // same size but with a different fps range or vdisRatio tie at 0.
        int sizeTotal = size.getWidth() * size.getHeight();
        int otherSizeTotal = other.size.getWidth() * other.size.getHeight();
        return Integer.signum(otherSizeTotal - sizeTotal);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        else if (!(object instanceof VideoConfiguration))
            return false;

        return this.size.equals(((VideoConfiguration) object).size) &&
                this.fps.equals(((VideoConfiguration) object).fps) &&
                this.vdisRatio == ((VideoConfiguration) object).vdisRatio &&
                this.timeLimit == ((VideoConfiguration) object).timeLimit;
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

    public int getVdisRatio() {
        return vdisRatio;
    }

    /**
     * Hash over the same fields that equals compares, so equal configurations share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(size, fps, vdisRatio, timeLimit);
    }

    @Override
    public String toString() {
        return 	"size = " + size +
                ", fps = " + fps +
                ", vdisRatio = " + vdisRatio +
                ", timeLimit = " + timeLimit;
    }

}
