/*
 * Holds one pen stroke as three parallel arrays of points, pressures and timestamps, plus tilt and
 * orientation arrays that are either both null or both as long as the points. setPoints and
 * addPoint copy their input and recompute the bounding rect through updateRect, while the getters
 * return copies. onRectChanged maps the points into a new rect, and writeBody and readBody store
 * the pen settings followed by the per-point data in one fixed order.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A pen stroke: the points the pen passed with their pressure and time (and, when the pen gave
 * them, its tilt and orientation), drawn with a named pen at a size and colour. Its rect is the
 * box around the points, grown by half the pen size.
 */
public class SpenObjectStroke extends SpenObjectBase {
    private String mPenName = null;
    private String mAdvancedPenSetting = null;
    /**
     * Default pen size; half of it pads the rect on each side in updateRect.
     */
    private float mPenSize = 10.0f;
    private int mColor = 0xFF000000;
    private boolean mCurveEnabled = true;
    private int mToolType = 0;
    private PointF[] mPoints = new PointF[0];
    private float[] mPressures = new float[0];
    private int[] mTimeStamps = new int[0];
    /**
     * Only readBody fills these two; setPoints and addPoint set them back to null because they
     * bring no per-point tilt.
     */
    private float[] mTilts = null;
    private float[] mOrientations = null;

    public SpenObjectStroke() {
        super(TYPE_STROKE);
    }

    public SpenObjectStroke(boolean isTemplate) {
        super(TYPE_STROKE, isTemplate);
    }

    public SpenObjectStroke(String penName) {
        super(TYPE_STROKE);
        mPenName = penName;
    }

    public SpenObjectStroke(String penName, PointF[] points, float[] pressures, int[] timestamps) {
        super(TYPE_STROKE);
        mPenName = penName;
        setPoints(points, pressures, timestamps);
    }

    public String getPenName() {
        return mPenName;
    }

    public void setPenName(String penName) {
        mPenName = penName;
        changed();
    }

    public String getAdvancedPenSetting() {
        return mAdvancedPenSetting;
    }

    public void setAdvancedPenSetting(String setting) {
        mAdvancedPenSetting = setting;
        changed();
    }

    public float getPenSize() {
        return mPenSize;
    }

    public void setPenSize(float size) {
        // Zero is allowed and leaves the rect tight around the points.
        if (size < 0.0f) {
            throw new IllegalArgumentException("size(" + size + ") is negative.");
        }
        mPenSize = size;
        updateRect();
        changed();
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        changed();
    }

    public boolean isCurveEnabled() {
        return mCurveEnabled;
    }

    public void setCurveEnabled(boolean curve) {
        mCurveEnabled = curve;
        changed();
    }

    public int getToolType() {
        return mToolType;
    }

    public void setToolType(int toolType) {
        mToolType = toolType;
        changed();
    }

    /**
     * The three arrays must be of one length; each point takes the pressure and time at its index.
     */
    public void setPoints(PointF[] points, float[] pressures, int[] timestamps) {
        // All three arrays are checked before any field changes, so a rejected call leaves the
        // stroke as it was.
        if (points == null || pressures == null || timestamps == null) {
            throw new IllegalArgumentException("points, pressures or timestamps is null.");
        }
        if (points.length != pressures.length || points.length != timestamps.length) {
            throw new IllegalArgumentException("points, pressures and timestamps differ in length.");
        }
        // Each PointF is copied, so later changes to the caller's points don't move the stroke.
        mPoints = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            mPoints[i] = new PointF(points[i].x, points[i].y);
        }
        mPressures = pressures.clone();
        mTimeStamps = timestamps.clone();
        mTilts = null;
        mOrientations = null;
        updateRect();
        changed();
    }

    /** Adds one point at the end of the stroke; the stroke then holds no tilts or orientations. */
    public void addPoint(PointF point, float pressure, int timestamp) {
        if (point == null) {
            throw new IllegalArgumentException("point is null.");
        }
        // Each of the three arrays is rebuilt one longer with the old entries copied over, which
        // keeps them of equal length.
        int count = mPoints.length;
        PointF[] points = new PointF[count + 1];
        System.arraycopy(mPoints, 0, points, 0, count);
        points[count] = new PointF(point.x, point.y);
        float[] pressures = new float[count + 1];
        System.arraycopy(mPressures, 0, pressures, 0, count);
        pressures[count] = pressure;
        int[] timeStamps = new int[count + 1];
        System.arraycopy(mTimeStamps, 0, timeStamps, 0, count);
        timeStamps[count] = timestamp;
        mPoints = points;
        mPressures = pressures;
        mTimeStamps = timeStamps;
        mTilts = null;
        mOrientations = null;
        updateRect();
        changed();
    }

    public PointF[] getPoints() {
        // Editing a returned array or point leaves the stroke alone.
        PointF[] points = new PointF[mPoints.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(mPoints[i].x, mPoints[i].y);
        }
        return points;
    }

    public float[] getPressures() {
        return mPressures.clone();
    }

    public int[] getTimeStamps() {
        return mTimeStamps.clone();
    }

    /** Null unless every point came with a tilt. */
    public float[] getTilts() {
        return mTilts == null ? null : mTilts.clone();
    }

    /** Null unless every point came with an orientation. */
    public float[] getOrientations() {
        return mOrientations == null ? null : mOrientations.clone();
    }

    /**
     * With no points the rect is left as it was. Otherwise it grows from the first point to hold
     * all points, then widens by half the pen size: points (10,20) and (30,5) with size 4 give
     * (10,5,30,20), then (8,3,32,22).
     */
    private void updateRect() {
        if (mPoints.length == 0) {
            return;
        }
        float half = mPenSize / 2.0f;
        RectF rect = new RectF(mPoints[0].x, mPoints[0].y, mPoints[0].x, mPoints[0].y);
        for (PointF point : mPoints) {
            rect.union(point.x, point.y);
        }
        rect.inset(-half, -half);
        mRect.set(rect);
    }

    @Override
    void revise() {
        updateRect();
    }

    @Override
    void onRectChanged(RectF oldRect, RectF newRect) {
        // Each point keeps its relative place, x' = newLeft + (x - oldLeft) * newWidth / oldWidth.
        // A zero-width or zero-height old rect uses scale 1 to avoid dividing by zero, so the
        // points only shift on that axis. Example: old (0,0,10,10) and new (5,5,25,15) map (4,4)
        // to (13,9).
        float scaleX = oldRect.width() == 0.0f ? 1.0f : newRect.width() / oldRect.width();
        float scaleY = oldRect.height() == 0.0f ? 1.0f : newRect.height() / oldRect.height();
        for (PointF point : mPoints) {
            point.x = newRect.left + (point.x - oldRect.left) * scaleX;
            point.y = newRect.top + (point.y - oldRect.top) * scaleY;
        }
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        SpenExtraData.writeString(out, mPenName);
        SpenExtraData.writeString(out, mAdvancedPenSetting);
        out.writeFloat(mPenSize);
        out.writeInt(mColor);
        out.writeBoolean(mCurveEnabled);
        out.writeInt(mToolType);
        // The count, then for each point its x, y, pressure and timestamp; readBody expects this
        // same order.
        out.writeInt(mPoints.length);
        for (int i = 0; i < mPoints.length; i++) {
            out.writeFloat(mPoints[i].x);
            out.writeFloat(mPoints[i].y);
            out.writeFloat(mPressures[i]);
            out.writeInt(mTimeStamps[i]);
        }
        // A flag says whether tilt data follows; if it does, each point's tilt and orientation are
        // written as a pair.
        out.writeBoolean(mTilts != null);
        if (mTilts != null) {
            for (int i = 0; i < mPoints.length; i++) {
                out.writeFloat(mTilts[i]);
                out.writeFloat(mOrientations[i]);
            }
        }
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        mPenName = SpenExtraData.readString(in);
        mAdvancedPenSetting = SpenExtraData.readString(in);
        mPenSize = in.readFloat();
        mColor = in.readInt();
        mCurveEnabled = in.readBoolean();
        mToolType = in.readInt();
        int count = in.readInt();
        mPoints = new PointF[count];
        mPressures = new float[count];
        mTimeStamps = new int[count];
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so x is read before y, matching writeBody.
            mPoints[i] = new PointF(in.readFloat(), in.readFloat());
            mPressures[i] = in.readFloat();
            mTimeStamps[i] = in.readInt();
        }
        // Cleared first so that a stream without tilt data leaves no arrays from an earlier state.
        mTilts = null;
        mOrientations = null;
        if (in.readBoolean()) {
            mTilts = new float[count];
            mOrientations = new float[count];
            for (int i = 0; i < count; i++) {
                mTilts[i] = in.readFloat();
                mOrientations[i] = in.readFloat();
            }
        }
    }
}
