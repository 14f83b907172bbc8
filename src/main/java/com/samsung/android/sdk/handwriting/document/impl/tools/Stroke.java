/*
 * Holds one pen stroke as parallel per-point arrays of x, y, time, pressure and tilt. addXY must
 * come first, because each other setter checks its array length against x and rejects a stroke
 * that has no coordinates yet.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class Stroke {
    
    private float[] x = null;
    private float[] y = null;
    private long[] t = null;
    private float[] p = null;
    private float[] tilt = null;
    
    public void addXY(float[] x, float[] y) {
        if(x == null || y == null || x.length != y.length) {
            throw new IllegalArgumentException("Coordinate arrays are invalid!");
        }
        // Stores the caller's arrays themselves, not copies, so later changes to them show up
        // here.
        this.x = x;
        this.y = y;
    }

    public void addTimeStamp(long[] t) {
        // When x is set, a null t gets past the null check and then throws NullPointerException at
        // t.length.
        if(x == null || (x.length != t.length)) {
            throw new IllegalArgumentException("Time stamp should be clarified with coordinate trace!");
        }
        this.t = t;
    }

    public void addPressure(float[] p) {
        if(x == null || (x.length != p.length)) {
            throw new IllegalArgumentException("Pressure array should be clarified with coordinate trace!");
        }
        this.p = p;
    }

    public void addTilt(float[] tilt) {
        if(x == null || (x.length != tilt.length)) {
            throw new IllegalArgumentException("Pressure array should be clarified with coordinate trace!");
        }
        this.tilt = tilt;
    }
    
    public int size() {
        return (x == null) ? 0 : x.length;
    }

    /**
     * True only when both coordinate arrays are null, as after construction or clear; a stroke
     * with zero-length arrays is not empty but has size 0.
     */
    public boolean isEmpty() {
        return (x == null && y == null);
    }

    /**
     * Resets every array, so addXY is needed again before the other setters will accept input.
     */
    public void clear() {
        x = null;
        y = null;
        t = null;
        p = null;
        tilt = null;
    }
}
