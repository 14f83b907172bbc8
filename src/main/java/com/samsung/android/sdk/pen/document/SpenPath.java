/*
 * Records a shape outline as segments, each a float array whose slot 0 holds a command code and
 * whose later slots hold that command's coordinates. Every public drawing call goes through add,
 * and write and read turn the list into a stream and back in the same layout.
 */
package com.samsung.android.sdk.pen.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The outline of a shape as a list of segments, each a command code and its coordinates, kept in
 * the order they were added.
 */
public class SpenPath {
    static final int MOVE_TO = 1;
    static final int LINE_TO = 2;
    static final int QUAD_TO = 3;
    static final int CUBIC_TO = 4;
    static final int ARC_TO = 5;
    static final int CLOSE = 6;

    /**
     * Segments in the order they were added; close() adds an array of length one that holds only
     * its code.
     */
    final ArrayList<float[]> mSegments = new ArrayList<float[]>();

    private void add(int command, float... values) {
        // The command code is stored as a float in slot 0, so lineTo(3, 4) gives the array [2, 3,
        // 4].
        float[] segment = new float[values.length + 1];
        segment[0] = command;
        System.arraycopy(values, 0, segment, 1, values.length);
        mSegments.add(segment);
    }

    public void moveTo(float x, float y) {
        add(MOVE_TO, x, y);
    }

    public void lineTo(float x, float y) {
        add(LINE_TO, x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        add(QUAD_TO, x1, y1, x2, y2);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        add(CUBIC_TO, x1, y1, x2, y2, x3, y3);
    }

    public void arcTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        add(ARC_TO, x1, y1, x2, y2, x3, y3);
    }

    public void close() {
        add(CLOSE);
    }

    void write(DataOutputStream out) throws IOException {
        // Layout: the segment count, then for each segment its length (code included) and its
        // floats; the lineTo example is written as int 3, then 2.0, 3.0, 4.0.
        out.writeInt(mSegments.size());
        for (float[] segment : mSegments) {
            out.writeInt(segment.length);
            for (float value : segment) {
                out.writeFloat(value);
            }
        }
    }

    /**
     * Mirrors write: each segment's length comes from the stream, so segments of any command read
     * back without the code being checked.
     */
    static SpenPath read(DataInputStream in) throws IOException {
        SpenPath path = new SpenPath();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            float[] segment = new float[in.readInt()];
            for (int j = 0; j < segment.length; j++) {
                segment[j] = in.readFloat();
            }
            path.mSegments.add(segment);
        }
        return path;
    }
}
