/*
 * Wraps a line shape whose state is held by native code. Each public method checks its arguments
 * in Java and then calls a matching native method. When a native call returns false, the error
 * code from SpenError is turned into an unchecked exception. getProperties fills a properties
 * object natively and, when the line geometry comes back unset, derives it from the connectors and
 * the rotation degree. The default-pen helpers catch a missing native symbol and log it instead of
 * failing.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.sdk.pen.util.SpenError;

/**
 * Every constructor passes 8 to the base constructor before any native initialisation, so a failed
 * init always happens on an object whose base part already exists.
 */
public final class SpenObjectLine extends SpenObjectShapeBase {
    public static final int CONNECTOR_BEGIN = 0;
    public static final int CONNECTOR_END = 1;
    /**
     * Exclusive upper bound for line types, so only 0, 1 and 2 (straight, elbow, curve) pass the
     * range checks.
     */
    private static final int LINE_TYPE_MAX = 3;
    public static final int TYPE_CURVE = 2;
    public static final int TYPE_ELBOW = 1;
    public static final int TYPE_STRAIGHT = 0;

    private native boolean ObjectLine_connect1(int i, SpenObjectShapeBase spenObjectShapeBase, PointF pointF);

    private native boolean ObjectLine_connect2(int i, SpenObjectShapeBase spenObjectShapeBase, boolean z);

    private native boolean ObjectLine_connect3(int i, SpenObjectShapeBase spenObjectShapeBase, int i2);

    private native boolean ObjectLine_copy(SpenObjectBase spenObjectBase);

    private native boolean ObjectLine_disconnect(int i);

    private native String ObjectLine_getAdvancedPenSetting();

    private native SpenObjectShapeBase ObjectLine_getConnectedObject(int i);

    private native PointF ObjectLine_getConnectorPosition(int i);

    private native PointF ObjectLine_getConnectorPositionWithRotation(int i, float f);

    private native PointF ObjectLine_getControlPoint(int i);

    private native int ObjectLine_getControlPointCount();

    private native PointF ObjectLine_getControlPointWithRotation(int i, float f);

    private native String ObjectLine_getDefaultPenName();

    private native int ObjectLine_getLineType();

    private native SpenPath ObjectLine_getPath();

    private native SpenPath ObjectLine_getPathWithRotation(float f);

    private native String ObjectLine_getPenName();

    private native SpenObjectLine$Properties ObjectLine_getProperties(SpenObjectLine$Properties properties);

    private native boolean ObjectLine_init1();

    private native boolean ObjectLine_init2(int i, PointF pointF, PointF pointF2);

    private native boolean ObjectLine_init3(int i, PointF pointF, PointF pointF2, boolean z);

    private static native SpenPath ObjectLine_makePath(SpenObjectLine$Properties properties);

    private static native SpenPath ObjectLine_makePathWithRotation(SpenObjectLine$Properties properties, float f);

    private native boolean ObjectLine_moveControlPoint(int i, PointF pointF);

    private native boolean ObjectLine_setAdvancedPenSetting(String str);

    private native boolean ObjectLine_setConnectorPosition(int i, PointF pointF);

    private native boolean ObjectLine_setDefaultPenName(String str);

    private native boolean ObjectLine_setLineType(int i);

    private native boolean ObjectLine_setPenName(String str);

    /**
     * Package-private constructor that initialises the native line with no geometry; a false
     * result throws through throwUncheckedException.
     */
    SpenObjectLine() {
        super(8);
        if (!ObjectLine_init1()) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The type is checked before the points, so a call with both a bad type and a null point
     * reports "Unknown type".
     */
    public SpenObjectLine(int lineType, PointF connectorPointStart, PointF connectorPointEnd) {
        super(8);
        if (lineType < 0 || lineType >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("Unknown type");
        } else if (connectorPointStart == null || connectorPointEnd == null) {
            throw new IllegalArgumentException("startPoint or endPoint is null.");
        } else if (!ObjectLine_init2(lineType, connectorPointStart, connectorPointEnd)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Same checks as the three-argument constructor; the extra flag is only forwarded to the
     * native init.
     */
    public SpenObjectLine(int lineType, PointF connectorPointStart, PointF connectorPointEnd, boolean autoConnectionMode) {
        super(8);
        if (lineType < 0 || lineType >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("Unknown type");
        } else if (connectorPointStart == null || connectorPointEnd == null) {
            throw new IllegalArgumentException("startPoint or endPoint is null.");
        } else if (!ObjectLine_init3(lineType, connectorPointStart, connectorPointEnd, autoConnectionMode)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Rejects values outside 0..2 before the native call, so the native layer only ever receives a
     * known type.
     */
    public final void setLineType(int lineType) {
        if (lineType < 0 || lineType >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("type(" + lineType + ") is unknown type.");
        } else if (!ObjectLine_setLineType(lineType)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public final int getLineType() {
        return ObjectLine_getLineType();
    }

    public final SpenPath getPath() {
        return ObjectLine_getPath();
    }

    public final SpenPath getPath(float rotation) {
        return ObjectLine_getPathWithRotation(rotation);
    }

    /**
     * Builds a fresh properties object on each call and lets the native layer fill it, so callers
     * may change the result freely.
     */
    public final SpenObjectLine$Properties getProperties() {
        SpenObjectLine$Properties prop = new SpenObjectLine$Properties();
        ObjectLine_getProperties(prop);
        // Derive the line geometry from the connectors when the native layer left it unset
        if (prop.lineRect == null || prop.lineBeginPos == null || prop.lineEndPos == null || prop.lineControlPoints == null) {
            PointF _connectorPointBegin = new PointF(prop.beginConnector.x, prop.beginConnector.y);
            PointF _connectorPointEnd = new PointF(prop.endConnector.x, prop.endConnector.y);
            // Rotation is applied only for a nonzero degree; with 0 the rotated connectors equal
            // the stored ones.
            if (prop.degree != 0.0f) {
                // The pivot is the midpoint of the unrotated connectors, e.g. (0,0) and (10,0)
                // give (5,0).
                PointF _pointCenter = new PointF((prop.beginConnector.x + prop.endConnector.x) / 2.0f, (prop.beginConnector.y + prop.endConnector.y) / 2.0f);
                // Negates the degree and converts it to radians, e.g. 90 gives -π/2, cos 0 and sin
                // -1. With the pivot (5,0) the begin point (0,0) then maps to (5,5) and the end
                // point (10,0) maps to (5,-5).
                double radian = (0.0f - prop.degree) / 180.0d * Math.PI;
                double cos = Math.cos(radian);
                double sin = Math.sin(radian);
                _connectorPointBegin.x = (((float) ((((double) (prop.beginConnector.x - _pointCenter.x)) * cos) - (((double) (prop.beginConnector.y - _pointCenter.y)) * sin)))) + _pointCenter.x;
                _connectorPointBegin.y = _pointCenter.y + ((float) ((((double) (prop.beginConnector.x - _pointCenter.x)) * sin) + (((double) (prop.beginConnector.y - _pointCenter.y)) * cos)));
                _connectorPointEnd.x = (((float) ((((double) (prop.endConnector.x - _pointCenter.x)) * cos) - (((double) (prop.endConnector.y - _pointCenter.y)) * sin)))) + _pointCenter.x;
                _connectorPointEnd.y = _pointCenter.y + ((float) ((((double) (prop.endConnector.x - _pointCenter.x)) * sin) + (((double) (prop.endConnector.y - _pointCenter.y)) * cos)));
            }
            // The box starts as the rotated begin point and is widened to take in the rotated end
            // point, giving their axis-aligned bounds.
            prop.lineRect = new RectF();
            prop.lineRect.left = _connectorPointBegin.x;
            prop.lineRect.right = _connectorPointBegin.x;
            prop.lineRect.top = _connectorPointBegin.y;
            prop.lineRect.bottom = _connectorPointBegin.y;
            if (prop.lineRect.left > _connectorPointEnd.x) {
                prop.lineRect.left = _connectorPointEnd.x;
            }
            if (prop.lineRect.right < _connectorPointEnd.x) {
                prop.lineRect.right = _connectorPointEnd.x;
            }
            if (prop.lineRect.top > _connectorPointEnd.y) {
                prop.lineRect.top = _connectorPointEnd.y;
            }
            if (prop.lineRect.bottom < _connectorPointEnd.y) {
                prop.lineRect.bottom = _connectorPointEnd.y;
            }
            // A zero-width or zero-height box gets a 1-unit extent. For a horizontal line from
            // (0,0) to (10,0), bottom goes from 0 to 1 while the width of 10 is kept.
            if (Math.abs(prop.lineRect.left - prop.lineRect.right) < 1.0f) {
                RectF rectF = prop.lineRect;
                rectF.right += 1.0f;
            }
            if (Math.abs(prop.lineRect.top - prop.lineRect.bottom) < 1.0f) {
                RectF rectF2 = prop.lineRect;
                rectF2.bottom += 1.0f;
            }
            // Begin and end positions take the unrotated connectors, whereas the box above was
            // built from the rotated ones.
            prop.lineBeginPos = new PointF(prop.beginConnector.x, prop.beginConnector.y);
            prop.lineEndPos = new PointF(prop.endConnector.x, prop.endConnector.y);
            // Always three slots. They stay null when controlPoints is null; otherwise exactly the
            // first three entries are copied, so controlPoints must hold at least three.
            prop.lineControlPoints = new PointF[3];
            if (prop.controlPoints != null) {
                prop.lineControlPoints[0] = new PointF(prop.controlPoints[0].x, prop.controlPoints[0].y);
                prop.lineControlPoints[1] = new PointF(prop.controlPoints[1].x, prop.controlPoints[1].y);
                prop.lineControlPoints[2] = new PointF(prop.controlPoints[2].x, prop.controlPoints[2].y);
            }
        }
        return prop;
    }

    /**
     * Static, so a path can be built from properties without an object; null properties are
     * rejected before the native call.
     */
    public static SpenPath makePath(SpenObjectLine$Properties lineProperties) {
        if (lineProperties != null) {
            return ObjectLine_makePath(lineProperties);
        }
        throw new IllegalArgumentException("properties is null.");
    }

    /**
     * Same as the one-argument form, with the rotation forwarded to the native path builder.
     */
    public static SpenPath makePath(SpenObjectLine$Properties lineProperties, float rotation) {
        if (lineProperties != null) {
            return ObjectLine_makePathWithRotation(lineProperties, rotation);
        }
        throw new IllegalArgumentException("properties is null.");
    }

    /**
     * The index must lie in 0..count-1, where count is read natively on each call. The point is
     * only null-checked after the index passes.
     */
    public final void moveControlPoint(int index, PointF endPoint) {
        if (index < 0 || index >= getControlPointCount()) {
            // The message queries the native count a second time rather than reusing the value
            // from the check.
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. " + "(control point count = " + ObjectLine_getControlPointCount() + ")");
        } else if (endPoint == null) {
            throw new IllegalArgumentException("point is null.");
        } else if (!ObjectLine_moveControlPoint(index, endPoint)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Uses the same 0..count-1 bounds as moveControlPoint; an out-of-range index throws instead of
     * reaching native code.
     */
    public final PointF getControlPoint(int index) {
        if (index >= 0 && index < getControlPointCount()) {
            return ObjectLine_getControlPoint(index);
        }
        throw new IndexOutOfBoundsException("index(" + index + ") is out of range. " + "(control point count = " + ObjectLine_getControlPointCount() + ")");
    }

    /**
     * Same bounds check as the unrotated getter; the degree is forwarded unchanged to the native
     * getter.
     */
    public final PointF getControlPoint(int index, float degree) {
        if (index >= 0 && index < getControlPointCount()) {
            return ObjectLine_getControlPointWithRotation(index, degree);
        }
        throw new IndexOutOfBoundsException("index(" + index + ") is out of range. " + "(control point count = " + ObjectLine_getControlPointCount() + ")");
    }

    public final int getControlPointCount() {
        return ObjectLine_getControlPointCount();
    }

    /**
     * Accepts only connector 0 (begin) or 1 (end); any other value throws before the point is
     * checked.
     */
    public final void setConnectorPosition(int connector, PointF endPoint) {
        if (connector == 0 || connector == CONNECTOR_END) {
            if (endPoint == null) {
                throw new IllegalArgumentException("point is null.");
            } else if (!ObjectLine_setConnectorPosition(connector, endPoint)) {
                throwUncheckedException(SpenError.getError());
            }
        } else {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }
    }

    /**
     * Connector must be 0 or 1; the position comes straight from the native getter.
     */
    public final PointF getConnectorPosition(int connector) {
        if (connector == 0 || connector == CONNECTOR_END) {
            return ObjectLine_getConnectorPosition(connector);
        }
        throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
    }

    /**
     * Connector must be 0 or 1; the degree is passed unchanged to the native getter.
     */
    public final PointF getConnectorPosition(int connector, float degree) {
        if (connector == 0 || connector == CONNECTOR_END) {
            return ObjectLine_getConnectorPositionWithRotation(connector, degree);
        }
        throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
    }

    /**
     * Returns whatever the native side reports for that end, after the connector range check.
     */
    public final SpenObjectShapeBase getConnectedObject(int connector) {
        if (connector == 0 || connector == CONNECTOR_END) {
            return ObjectLine_getConnectedObject(connector);
        }
        throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
    }

    /**
     * Checks, in order, the connector, a null target, and then the index against the target's own
     * magnetic connection point count. For a target with 4 points, only 0..3 reach the native
     * connect.
     */
    public final void connect(int connector, SpenObjectShapeBase object, int index) {
        if (connector == 0 || connector == CONNECTOR_END) {
            if (object == null) {
                throw new IllegalArgumentException("targetShape is null.");
            } else if (index < 0 || index >= object.getMagneticConnectionPointCount()) {
                throw new IndexOutOfBoundsException("indexOfTargetMagneticConnectionPoint(" + index + ") is invalid.");
            } else if (!ObjectLine_connect3(connector, object, index)) {
                throwUncheckedException(SpenError.getError());
            }
        } else {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }
    }

    /**
     * After the connector check, a false native result throws; on success the method returns
     * without a value.
     */
    public final void disconnect(int connector) {
        if (connector == 0 || connector == CONNECTOR_END) {
            if (!ObjectLine_disconnect(connector)) {
                throwUncheckedException(SpenError.getError());
            }
            return;
        }
        throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
    }

    @Override
    public final void copy(SpenObjectBase src) {
        if (src == null) {
            throw new IllegalArgumentException("source is null.");
        } else if (!ObjectLine_copy(src)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Central error path for every native call that returns false; it is reached only after a
     * failure, using the error code SpenError reports.
     */
    private void throwUncheckedException(int errCode) {
        // 19: the native object has already been closed
        if (errCode == 19) {
            throw new SpenAlreadyClosedException("SpenObjectLine(" + this + ") is already closed");
        }
        // Every code other than 19 is mapped to an exception by SpenError.
        SpenError.ThrowUncheckedException(errCode);
    }

    /**
     * A false native result throws; the name is passed without a null check.
     */
    final void setPenName(String name) {
        if (!ObjectLine_setPenName(name)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    final String getPenName() {
        return ObjectLine_getPenName();
    }

    /**
     * A missing native symbol is logged rather than thrown, so the call becomes a no-op. A native
     * false result still throws.
     */
    final void setDefaultPenName(String name) {
        try {
            if (!ObjectLine_setDefaultPenName(name)) {
                throwUncheckedException(SpenError.getError());
            }
        } catch (UnsatisfiedLinkError err) {
            err.printStackTrace();
            Log.w("SpenObjectLine", "Native method is not found. Please update S Pen SDK libraries.");
        }
    }

    /**
     * Returns null when the native symbol is missing, so callers must handle null as well as any
     * native result.
     */
    final String getDefaultPenName() {
        String result = null;
        try {
            result = ObjectLine_getDefaultPenName();
        } catch (UnsatisfiedLinkError err) {
            err.printStackTrace();
            Log.w("SpenObjectLine", "Native method is not found. Please update S Pen SDK libraries.");
        }
        return result;
    }

    /**
     * The string goes to native code unchecked; a false result throws.
     */
    final void setAdvancedPenSetting(String strXML) {
        if (!ObjectLine_setAdvancedPenSetting(strXML)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Returns the native value directly, with no null or error handling.
     */
    final String getAdvancedPenSetting() {
        return ObjectLine_getAdvancedPenSetting();
    }
}
