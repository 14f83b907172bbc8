/*
 * Gives Java callers a native symbol-finder interface, looked up on each call from the target's
 * engine, to reset a finder, feed it strokes and read back the occurrences it found. Every method
 * takes the same steps: reject a null target, read the engine and target native references,
 * resolve the interface for IFACE, fill a parameter-list object, then invoke one numbered
 * interface function. Boolean functions report failure by returning false and int functions by
 * returning -1; either way Library.getError is then called with the engine reference. All stroke
 * overloads copy their points into one interleaved Float32 buffer and pass its first two slots
 * with an 8-byte stride. Only static constants are shared between calls.
 */
package com.evtatec.internal.symbol;

import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IFloatStroke;
import com.evtatec.internal.engine.Float32;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.TypeSafeEnum;
import com.evtatec.symbol.SymbolId;
import com.evtatec.symbol.SymbolStrokeRange;

public final class ISymbolFinderInvoker {
    /**
     * Selectors for the function to run within the interface; each public method passes exactly
     * one of them to Library.
     */
    private static final int CLEAR = 0;
    private static final int ADD_STROKE = 1;
    private static final int GET_OCCURRENCE_COUNT = 2;
    private static final int GET_OCCURRENCE_SYMBOL_AT = 3;
    private static final int GET_OCCURRENCE_STROKE_RANGE_AT = 4;
    /**
     * Interface identifier read once, when the class is initialized, from VO_SYMBOL_I, and passed
     * to every Library.getInterface call.
     */
    private static final int IFACE
        = VO_SYMBOL_I.VO_ISymbolFinderCollector.getValue();
    /**
     * Invokes function CLEAR with only the engine and target references and returns nothing to the
     * caller.
     */
    public final void clear(EngineObject target) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineReference = target.getEngine().getNativeReference();
        final long targetReference = target.getNativeReference();
        // The interface is resolved on every call rather than cached, so each call uses the target
        // it was given.
        final long interfaceReference
            = Library.getInterface(
                engineReference,
                targetReference,
                IFACE);
        final ISymbolFinderInvokerClearParameters args = new ISymbolFinderInvokerClearParameters();
        args.engine.set(engineReference);
        args.target.set(targetReference);
        // A false result marks failure, and the engine's error is then fetched through
        // Library.getError.
        if (!Library.invokeBooleanInterfaceFunction(
                engineReference,
                interfaceReference,
                CLEAR,
                args)) {
            Library.getError(engineReference);
        }
    } // function clear
    /**
     * Copies count points, starting at xOffset in x and at yOffset in y, so the two runs may sit
     * at different places. Example: xOffset 2, yOffset 0, count 3 reads x[2..4] and y[0..2].
     */
    public final void addStroke(EngineObject target, float[] x, int xOffset, float[] y, int yOffset, int count) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (x == null) {
            throw new NullPointerException("invalid x coordinate array: null is not allowed");
        }
        if (y == null) {
            throw new NullPointerException("invalid y coordinate array: null is not allowed");
        }
        // A zero or negative count is rejected, so this overload never sends an empty stroke.
        if (count <= 0) {
            throw new IllegalArgumentException("invalid count: must be >= 0");
        }
        if (x.length < count) {
            throw new IllegalArgumentException("invalid x: not enough elements");
        }
        if (y.length < count) {
            throw new IllegalArgumentException("invalid y: not enough elements");
        }
        // Each offset must index an existing element, and the next check makes the whole run fit.
        // Example: with x.length 5 and xOffset 2, count 3 gives 2 + 3 = 5 and is accepted, while
        // count 4 gives 6 and is rejected.
        if (xOffset < 0 || xOffset >= x.length) {
            throw new IllegalArgumentException("invalid xOffset: out of range");
        }
        if (yOffset < 0 || yOffset >= y.length) {
            throw new IllegalArgumentException("invalid yOffset: out of range");
        }
        if (xOffset + count > x.length
            || yOffset + count > y.length) {
            throw new IllegalArgumentException("invalid count: out of range");
        }
        final long engineReference = target.getEngine().getNativeReference();
        final long targetReference = target.getNativeReference();
        final long interfaceReference
            = Library.getInterface(
                engineReference,
                targetReference,
                IFACE);
        final ISymbolFinderInvokerAddStrokeParameters args = new ISymbolFinderInvokerAddStrokeParameters();
        // Two slots per point, with x at the even index and y at the odd one. Example: count 3
        // gives six slots ordered x0, y0, x1, y1, x2, y2.
        final Float32[] tmpXY = Float32.newArray(2 * count);
        for (int i = 0; i < count; ++i) {
            tmpXY[i * 2 + 0].set(x[i + xOffset]);
            tmpXY[i * 2 + 1].set(y[i + yOffset]);
        }
        args.engine.set(engineReference);
        args.target.set(targetReference);
        // x starts at slot 0 and y at slot 1. A stride of 8 bytes spans one x and one y slot of 32
        // bits each, so stepping moves from one point's coordinate to the same coordinate of the
        // next point.
        args.x.set(tmpXY[0]);
        args.xByteStride.set(8);
        args.y.set(tmpXY[1]);
        args.yByteStride.set(8);
        args.pointCount.set(count);
        if (!Library.invokeBooleanInterfaceFunction(
                engineReference,
                interfaceReference,
                ADD_STROKE,
                args)) {
            Library.getError(engineReference);
        }
    } // function addStroke
    /**
     * Reads pointCount points, advancing through x by xByteStride and through y by yByteStride
     * starting from the offsets, and uses the strides directly as array-index steps. Example:
     * xOffset 1, xByteStride 2, pointCount 3 reads x[1], x[3] and x[5].
     */
    public final void addStroke(EngineObject target, float[] x, int xOffset, int xByteStride, float[] y, int yOffset, int yByteStride, int pointCount) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (x == null) {
            throw new NullPointerException("invalid x coordinate array: null is not allowed");
        }
        if (y == null) {
            throw new NullPointerException("invalid y coordinate array: null is not allowed");
        }
        if (pointCount <= 0) {
            throw new IllegalArgumentException("invalid count: must be >= 0");
        }
        if (x.length < pointCount) {
            throw new IllegalArgumentException("invalid x: not enough elements");
        }
        if (y.length < pointCount) {
            throw new IllegalArgumentException("invalid y: not enough elements");
        }
        if (xOffset < 0 || xOffset >= x.length) {
            throw new IllegalArgumentException("invalid xOffset: out of range");
        }
        if (xByteStride <= 0) {
            throw new IllegalArgumentException("invalid xStride: out of range");
        }
        // The index of the last point read must fall inside the array. Example: x.length 6,
        // xOffset 1, xByteStride 2, pointCount 3 gives 2 * 2 + 1 = 5, which is accepted, while
        // pointCount 4 gives 7, which is rejected.
        if ((pointCount - 1) * xByteStride + xOffset >= x.length) {
            throw new IllegalArgumentException("invalid xOffset, xStride and count combination: out of range");
        }
        if (yOffset < 0 || yOffset >= y.length) {
            throw new IllegalArgumentException("invalid yOffset: out of range");
        }
        if (yByteStride <= 0) {
            throw new IllegalArgumentException("invalid yStride: out of range");
        }
        if ((pointCount - 1) * yByteStride + yOffset >= y.length) {
            throw new IllegalArgumentException("invalid yOffset, yStride and count combination: out of range");
        }
        final long engineReference = target.getEngine().getNativeReference();
        final long targetReference = target.getNativeReference();
        final long interfaceReference
            = Library.getInterface(
                engineReference,
                targetReference,
                IFACE);
        final ISymbolFinderInvokerAddStrokeParameters args = new ISymbolFinderInvokerAddStrokeParameters();
        final Float32[] tmpXY = Float32.newArray(2 * pointCount);
        int xIndex = xOffset;
        int yIndex = yOffset;
        // The indices advance after each copy, so the first point is read exactly at the two
        // offsets.
        for (int point = 0; point < pointCount; ++point) {
            tmpXY[point * 2 + 0].set(x[xIndex]);
            tmpXY[point * 2 + 1].set(y[yIndex]);
            xIndex += xByteStride;
            yIndex += yByteStride;
        }
        args.engine.set(engineReference);
        args.target.set(targetReference);
        // The caller's strides are not passed on, because the interleaved buffer always has the
        // fixed 8-byte stride.
        args.x.set(tmpXY[0]);
        args.xByteStride.set(8);
        args.y.set(tmpXY[1]);
        args.yByteStride.set(8);
        args.pointCount.set(pointCount);
        if (!Library.invokeBooleanInterfaceFunction(
                engineReference,
                interfaceReference,
                ADD_STROKE,
                args)) {
            Library.getError(engineReference);
        }
    } // function addStroke
    /**
     * Copies every element of two arrays of equal length. This overload has no count check, so
     * empty arrays are sent with pointCount 0.
     */
    public final void addStroke(EngineObject target, float[] x, float[] y) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (x == null) {
            throw new NullPointerException("invalid x coordinate array: null is not allowed");
        }
        if (y == null) {
            throw new NullPointerException("invalid y coordinate array: null is not allowed");
        }
        if (x.length != y.length) {
            throw new IllegalArgumentException("invalid x and y coordinate arrays: must have the same length");
        }
        final long engineReference = target.getEngine().getNativeReference();
        final long targetReference = target.getNativeReference();
        final long interfaceReference
            = Library.getInterface(
                engineReference,
                targetReference,
                IFACE);
        final ISymbolFinderInvokerAddStrokeParameters args = new ISymbolFinderInvokerAddStrokeParameters();
        final int count = x.length;
        final Float32[] tmpXY = Float32.newArray(2 * count);
        for (int i = 0; i < count; ++i) {
            tmpXY[i * 2 + 0].set(x[i]);
            tmpXY[i * 2 + 1].set(y[i]);
        }
        args.engine.set(engineReference);
        args.target.set(targetReference);
        args.x.set(tmpXY[0]);
        args.xByteStride.set(8);
        args.y.set(tmpXY[1]);
        args.yByteStride.set(8);
        args.pointCount.set(count);
        if (!Library.invokeBooleanInterfaceFunction(
                engineReference,
                interfaceReference,
                ADD_STROKE,
                args)) {
            Library.getError(engineReference);
        }
    } // function addStroke
    /**
     * Reads the points through the stroke's getPointCount, getX and getY, takes the point count
     * once before the loop, and fills the same interleaved layout as the array overloads.
     */
    public final void addStroke(EngineObject target, IFloatStroke stroke) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (stroke == null) {
            throw new NullPointerException("invalid stroke: null is not allowed");
        }
        final long engineReference = target.getEngine().getNativeReference();
        final long targetReference = target.getNativeReference();
        final long interfaceReference
            = Library.getInterface(
                engineReference,
                targetReference,
                IFACE);
        final ISymbolFinderInvokerAddStrokeParameters args = new ISymbolFinderInvokerAddStrokeParameters();
        final int count = stroke.getPointCount();
        final Float32[] tmpXY = Float32.newArray(2 * count);
        for (int i = 0; i < count; ++i) {
            tmpXY[i * 2 + 0].set(stroke.getX(i));
            tmpXY[i * 2 + 1].set(stroke.getY(i));
        }
        args.engine.set(engineReference);
        args.target.set(targetReference);
        args.x.set(tmpXY[0]);
        args.xByteStride.set(8);
        args.y.set(tmpXY[1]);
        args.yByteStride.set(8);
        args.pointCount.set(count);
        if (!Library.invokeBooleanInterfaceFunction(
                engineReference,
                interfaceReference,
                ADD_STROKE,
                args)) {
            Library.getError(engineReference);
        }
    } // function addStroke
    /**
     * Returns the int produced by function GET_OCCURRENCE_COUNT. A result of -1 marks failure, and
     * if Library.getError returns, that same -1 is returned to the caller.
     */
    public final int getOccurrenceCount(EngineObject target) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineReference = target.getEngine().getNativeReference();
        final long targetReference = target.getNativeReference();
        final long interfaceReference
            = Library.getInterface(
                engineReference,
                targetReference,
                IFACE);
        final ISymbolFinderInvokerGetOccurrenceCountParameters args = new ISymbolFinderInvokerGetOccurrenceCountParameters();
        args.engine.set(engineReference);
        args.target.set(targetReference);
        final int result
            = Library.invokeIntInterfaceFunction(
                engineReference,
                interfaceReference,
                GET_OCCURRENCE_COUNT,
                args);
        if (result == -1) {
            Library.getError(engineReference);
        }
        return result;
    } // function getOccurrenceCount
    /**
     * Forwards index without any range check, so the native side decides whether it is valid.
     */
    public final SymbolId getOccurrenceSymbolAt(EngineObject target, int index) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineReference = target.getEngine().getNativeReference();
        final long targetReference = target.getNativeReference();
        final long interfaceReference
            = Library.getInterface(
                engineReference,
                targetReference,
                IFACE);
        final ISymbolFinderInvokerGetOccurrenceSymbolAtParameters args = new ISymbolFinderInvokerGetOccurrenceSymbolAtParameters();
        args.engine.set(engineReference);
        args.target.set(targetReference);
        args.index.set(index);
        final int result
            = Library.invokeIntInterfaceFunction(
                engineReference,
                interfaceReference,
                GET_OCCURRENCE_SYMBOL_AT,
                args);
        // As in getOccurrenceCount, -1 signals failure and prompts an error fetch from the engine.
        if (result == -1) {
            Library.getError(engineReference);
        }
        // Maps the returned integer to a SymbolId constant, expecting exactly one match; the
        // assert checks this only when assertions are enabled.
        final TypeSafeEnum[] values = TypeSafeEnum.valueOf(com.evtatec.symbol.SymbolId.class, result);
        assert values.length == 1;
        return (com.evtatec.symbol.SymbolId)values[0];
    } // function getOccurrenceSymbolAt
    /**
     * Passes a new voSymbolStrokeRange as an out-parameter to function
     * GET_OCCURRENCE_STROKE_RANGE_AT, then copies its first and last fields into a new
     * SymbolStrokeRange. If the call returns false, getError is called and the struct is read
     * whatever it holds.
     */
    public final SymbolStrokeRange getOccurrenceSymbolStrokeRange(EngineObject target, int index) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        final long engineReference = target.getEngine().getNativeReference();
        final long targetReference = target.getNativeReference();
        final long interfaceReference
            = Library.getInterface(
                engineReference,
                targetReference,
                IFACE);
        final voSymbolStrokeRange resultStructStrokeRange = new voSymbolStrokeRange();
        final ISymbolFinderInvokerGetOccurrenceSymbolStrokeRangeAtParameters args = new ISymbolFinderInvokerGetOccurrenceSymbolStrokeRangeAtParameters();
        args.engine.set(engineReference);
        args.target.set(targetReference);
        args.index.set(index);
        args.strokeRange.set(resultStructStrokeRange);
        if (!Library.invokeBooleanInterfaceFunction(
                engineReference,
                interfaceReference,
                GET_OCCURRENCE_STROKE_RANGE_AT,
                args)) {
            Library.getError(engineReference);
        }
        return new SymbolStrokeRange(
            resultStructStrokeRange.first.get(),
            resultStructStrokeRange.last.get());
    }
}
