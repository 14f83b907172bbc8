package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A recognised shape (rectangle, ellipse, arrow, ...): its shape type code and outline path. The
 * correction angle is the turn already applied to the stored path; isRotatedPath tells whether
 * the drawn path differs from the stored one.
 */
public class SpenObjectShape extends SpenObjectShapeBase {
    private int mShapeType = 0;
    private SpenPath mPath = new SpenPath();
    private float mCorrectionAngle = 0.0f;
    private boolean mRotatedPath = false;

    public SpenObjectShape() {
        super(TYPE_SHAPE);
    }

    public SpenObjectShape(int shapeType, boolean isTemplate) {
        super(TYPE_SHAPE, isTemplate);
        mShapeType = shapeType;
    }

    public SpenObjectShape(int shapeType, SpenPath path, RectF rect, float correctionAngle, boolean isRotatedPath) {
        super(TYPE_SHAPE);
        if (path == null || rect == null) {
            throw new IllegalArgumentException("path or rect is null.");
        }
        mShapeType = shapeType;
        mPath = path;
        mRect.set(rect);
        mCorrectionAngle = correctionAngle;
        mRotatedPath = isRotatedPath;
    }

    public int getShapeType() {
        return mShapeType;
    }

    public SpenPath getPath() {
        return mPath;
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        super.writeBody(out);
        out.writeInt(mShapeType);
        mPath.write(out);
        out.writeFloat(mCorrectionAngle);
        out.writeBoolean(mRotatedPath);
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        super.readBody(in);
        mShapeType = in.readInt();
        mPath = SpenPath.read(in);
        mCorrectionAngle = in.readFloat();
        mRotatedPath = in.readBoolean();
    }
}
