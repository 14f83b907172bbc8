/*
 * Wraps a native single-precision structured input object and forwards every call to one static
 * invoker, passing itself so the invoker can reach the native object through the reference held by
 * the superclass. The create factory checks the engine, asks Library to allocate a native object
 * of this type, and wraps the returned handle. The class keeps no state of its own. Each overload
 * passes its arguments through unchanged, except the one-argument addCharacter, which supplies 0
 * for the position, angle and scale.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IFloatStructuredInputInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

/**
 * This class represents a consolidated input pipeline for structured, single-precision interaction data. It associates
 * digital ink (strokes) with plain-text contents (string) and graphic symbols (e.g. input characters).
 */
public final class FloatStructuredInput extends StructuredInput implements IFloatStructuredInput
{
    /**
     * One invoker instance is shared by every FloatStructuredInput; each call passes this, so the
     * native handle travels with the call.
     */
    private final static IFloatStructuredInputInvoker iFloatStructuredInputInvoker = new IFloatStructuredInputInvoker();

    /**
     * Package-private, so outside code obtains instances through create, which supplies a freshly
     * allocated native reference.
     */
    FloatStructuredInput(final Engine engine, final long reference) {
        super(engine, reference);
    }

    /**
     * Create a FloatStructuredInput object with the given parent engine.
     *
     * @param engine The parent context of this object.
     * @return An initialized FloatStructuredInput object.
     */
    public static final FloatStructuredInput create(final Engine engine)
    {
        // Checked here because the next line calls engine.getNativeReference(), which would
        // otherwise fail with a plain NullPointerException that has no message.
        if (engine == null) {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }
        // The native object is allocated first, using the engine's handle and the numeric type
        // code of this class, and the Java wrapper is built around that handle.
        return new FloatStructuredInput(engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_FloatStructuredInput.getValue()));
    }

    @Override
    public final void addCharacter(final InputCharacter character)
    {
        // Supplies 0 for x, y, angle and scale, so this call carries no layout information of its
        // own.
        iFloatStructuredInputInvoker.addCharacter(this, character, 0, 0, 0, 0);
    }

    @Override
    public final void addCharacter(final InputCharacter character, final float x, final float y, final float angle, final float scale)
    {
        // Position, angle and scale reach the invoker unchanged; the interface states that a scale
        // of 0 or less is rejected.
        iFloatStructuredInputInvoker.addCharacter(this, character, x, y, angle, scale);
    }

    @Override
    public final void addStroke(final IFloatStroke stroke)
    {
        iFloatStructuredInputInvoker.addStroke(this, stroke);
    }

    @Override
    public final void addStroke(final IFloatStroke stroke, final int packetMask)
    {
        // The packet mask tells the engine which values beyond X and Y to take from the stroke
        // object.
        iFloatStructuredInputInvoker.addStroke(this, stroke, packetMask);
    }

    @Override
    public final void addStroke(final float[] x, final int xOffset, final int xStride, final float[] y, final int yOffset, final int yStride, final int pointCount)
    {
        // With strides, point i is read from x[xOffset + i * xStride] and y[yOffset + i *
        // yStride]. For example, interleaved data x0,y0,x1,y1 uses offsets 0 and 1, with a stride
        // of 2 for both arrays.
        iFloatStructuredInputInvoker.addStroke(this, x, xOffset, xStride, y, yOffset, yStride, pointCount);
    }

    @Override
    public final void addStroke(final float[] x, final int xOffset, final int xStride, final float[] y, final int yOffset, final int yStride, final int pointCount, final int packetMask)
    {
        iFloatStructuredInputInvoker.addStroke(this, x, xOffset, xStride, y, yOffset, yStride, pointCount, packetMask);
    }

    @Override
    public final void addStroke(final float[] x, final int xOffset, final float[] y, final int yOffset, final int pointCount)
    {
        // The offsets form without a stride; pointCount values are read from each array starting
        // at its offset.
        iFloatStructuredInputInvoker.addStroke(this, x, xOffset, y, yOffset, pointCount);
    }

    @Override
    public final void addStroke(final float[] x, final int xOffset, final float[] y, final int yOffset, final int pointCount, final int packetMask)
    {
        iFloatStructuredInputInvoker.addStroke(this, x, xOffset, y, yOffset, pointCount, packetMask);
    }

    @Override
    public final void addStroke(final float[] x, final float[] y)
    {
        // The whole-array form; both arrays are handed over as given.
        iFloatStructuredInputInvoker.addStroke(this, x, y);
    }

    @Override
    public final void addStroke(final float[] x, final float[] y, final int packetMask)
    {
        iFloatStructuredInputInvoker.addStroke(this, x, y, packetMask);
    }

    @Override
    public final void setCoordinateResolution(final float resolution)
    {
        // Per the interface, the recognizer multiplies every input coordinate by this factor.
        iFloatStructuredInputInvoker.setCoordinateResolution(this, resolution);
    }

    @Override
    public final void setGuideBox(final float x, final float y, final float width, final float height)
    {
        // Guide box values stay in input coordinates and are not scaled by the coordinate
        // resolution.
        iFloatStructuredInputInvoker.setGuideBox(this, x, y, width, height);
    }

    @Override
    public final void setGuideLines(final float lineSpacing)
    {
        iFloatStructuredInputInvoker.setGuideLines(this, lineSpacing);
    }

    @Override
    public final void setGuideLines(final float lineHeight, final float lineSpacing)
    {
        iFloatStructuredInputInvoker.setGuideLines(this, lineHeight, lineSpacing);
    }

    @Override
    public final void setGuideLines(final float lineFirstTopY, final float lineFirstBaseY, final float averageLineHeight, final float averageLineSpacing)
    {
        iFloatStructuredInputInvoker.setGuideLines(this, lineFirstTopY, lineFirstBaseY, averageLineHeight, averageLineSpacing);
    }

    @Override
    public final void setMultipleGuideLines(final int number, final float y, final float interLineSpace)
    {
        // Places number guide lines, starting with the first line's top at y and spaced
        // interLineSpace apart.
        iFloatStructuredInputInvoker.setMultipleGuideLines(this, number, y, interLineSpace);
    }

    @Override
    public final void setMultipleGuideLines(final int number, final float y, final float interLineSpace, final float topToBaseSpace)
    {
        iFloatStructuredInputInvoker.setMultipleGuideLines(this, number, y, interLineSpace, topToBaseSpace);
    }

    @Override
    public final void setMultipleGuideLines(final int number, final float x1, final float y1, final float x2, final float y2, final float interLineSpace)
    {
        // The first line passes through the two points, so lines may be slanted; later lines are
        // offset by interLineSpace.
        iFloatStructuredInputInvoker.setMultipleGuideLines(this, number, x1, y1, x2, y2, interLineSpace);
    }
}
