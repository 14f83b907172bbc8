package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.shape.IShapeDecoratedEllipticArcInvoker;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;
import com.zensatro.myscript.internal.shape.voShapeDecoratedEllipticArcData;

/**
 * Shape decorated elliptic arc primitive.
 * <p/>
 * This class describes an elliptic arc associated with a decoration at each end (see also {@link DecorationType}).
 */
public final class ShapeDecoratedEllipticArc extends ShapePrimitive
{

    /**
     * Unlike the Json variant, this declares no checked throwable, and the NoClassDefFoundError is
     * rethrown unchanged through sneakyThrow.
     */
    static Class loadClass(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }
    
    private static final IShapeDecoratedEllipticArcInvoker iShapeDecoratedEllipticArcInvoker = new IShapeDecoratedEllipticArcInvoker();
    
    /**
     * Cached DecorationType class, filled on first use by getData.
     */
    static Class decorationTypeClass;
    
    /**
     * Creates a shape decorated elliptic arc primitive.
     * 
     * @param engine The parent engine.
     * @param primitiveData The shape decorated elliptic arc data.
     * 
     * @return The shape decorated elliptic arc primitive.
     * 
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     * @throws NullPointerException if the engine or the data parameter is null.
     */
    public static final ShapeDecoratedEllipticArc create(Engine engine, ShapeDecoratedEllipticArcData primitiveData)
    {
        if (engine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }
        if (primitiveData == null)
        {
            throw new NullPointerException("invalid data: null is not allowed");
        }
        // The Java values are copied field by field into the native struct layout before the
        // object is created.
        voShapeDecoratedEllipticArcData data = new voShapeDecoratedEllipticArcData();
        ShapeEllipticArcData arc = primitiveData.getArc();
        ShapePointData center = arc.getCenter();
        DecorationType firstDecoration = primitiveData.getFirstDecoration();
        DecorationType lastDecoration = primitiveData.getLastDecoration();
        data.arc.center.x.set(center.getX());
        data.arc.center.y.set(center.getY());
        data.arc.minRadius.set(arc.getMinRadius());
        data.arc.maxRadius.set(arc.getMaxRadius());
        data.arc.orientation.set(arc.getOrientation());
        data.arc.startAngle.set(arc.getStartAngle());
        data.arc.sweepAngle.set(arc.getSweepAngle());
        // Decorations are passed as their integer values. Both were checked non-null when
        // primitiveData was constructed.
        data.firstDecoration.set(firstDecoration.getValue());
        data.lastDecoration.set(lastDecoration.getValue());
        // The struct is passed by pointer, and the returned native handle is owned by the new
        // wrapper.
        return new ShapeDecoratedEllipticArc(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeDecoratedEllipticArc.getValue(), new Pointer(data)));
    }

    ShapeDecoratedEllipticArc(Engine engine, long nativeReference)
    {
        super(engine, nativeReference);
    }

    /**
     * Gets the shape decorated elliptic arc data.
     * 
     * @return The shape decorated elliptic arc data.
     * 
     * @throws EngineObjectClosedException if the engine of this shape primitive has been closed.
     * @throws NotFoundException if the engine of this shape primitive has been removed.
     * @throws NotInitializedException if this shape primitive has not been initialized.
     */
    public final ShapeDecoratedEllipticArcData getData()
    {
        voShapeDecoratedEllipticArcData data = iShapeDecoratedEllipticArcInvoker.getData(this);
        float centerX = data.arc.center.x.get();
        float centerY = data.arc.center.y.get();
        ShapePointData center = new ShapePointData(centerX, centerY);
        float minRadius = data.arc.minRadius.get();
        float maxRadius = data.arc.maxRadius.get();
        float orientation = data.arc.orientation.get();
        float startAngle = data.arc.startAngle.get();
        float sweepAngle = data.arc.sweepAngle.get();
        Class firstTypeClass;
        // The same cached class serves both decorations. The second check only finds the field
        // already set by the first.
        if (decorationTypeClass == null)
        {
            firstTypeClass = loadClass("com.zensatro.myscript.shape.DecorationType");
            decorationTypeClass = firstTypeClass;
        }
        else
        {
            firstTypeClass = decorationTypeClass;
        }
        // The native integer is mapped back to the matching DecorationType constant.
        DecorationType firstDecoration = (DecorationType) TypeSafeEnum.valueOf(firstTypeClass, data.firstDecoration.get())[0];
        Class lastTypeClass;
        if (decorationTypeClass == null)
        {
            lastTypeClass = loadClass("com.zensatro.myscript.shape.DecorationType");
            decorationTypeClass = lastTypeClass;
        }
        else
        {
            lastTypeClass = decorationTypeClass;
        }
        DecorationType lastDecoration = (DecorationType) TypeSafeEnum.valueOf(lastTypeClass, data.lastDecoration.get())[0];
        // A new data object is built on every call, so changing it has no effect on the primitive
        // until setData is called.
        return new ShapeDecoratedEllipticArcData(center, minRadius, maxRadius, orientation, startAngle, sweepAngle, firstDecoration, lastDecoration);
    }

    /**
     * Gets the first decoration tangent angle.
     * 
     * @return The first decoration tangent angle.
     * 
     * @throws EngineObjectClosedException if the engine of this shape primitive has been closed.
     * @throws NotFoundException if the engine of this shape primitive has been removed.
     * @throws NotInitializedException if this shape primitive has not been initialized.
     */
    public final float getFirstTangentAngle()
    {
        return iShapeDecoratedEllipticArcInvoker.getFirstTangentAngle(this);
    }

    /**
     * Gets the last decoration tangent angle.
     * 
     * @return The last decoration tangent angle.
     * 
     * @throws EngineObjectClosedException if the engine of this shape primitive has been closed.
     * @throws NotFoundException if the engine of this shape primitive has been removed.
     * @throws NotInitializedException if this shape primitive has not been initialized.
     */
    public final float getLastTangentAngle()
    {
        return iShapeDecoratedEllipticArcInvoker.getLastTangentAngle(this);
    }

    /**
     * Sets the shape decorated elliptic arc data.
     * 
     * @param primitiveData The shape decorated elliptic arc data.
     * 
     * @throws EngineObjectClosedException if the engine of this shape primitive has been closed.
     * @throws NotFoundException if the engine of this shape primitive has been removed.
     * @throws NotInitializedException if this shape primitive has not been initialized.
     * @throws NullPointerException if the data parameter is null.
     */
    public final void setData(ShapeDecoratedEllipticArcData primitiveData)
    {
        if (primitiveData == null)
        {
            throw new NullPointerException("invalid data: null is not allowed");
        }
        // The same field-by-field copy as create, so keep the two in step.
        voShapeDecoratedEllipticArcData data = new voShapeDecoratedEllipticArcData();
        ShapeEllipticArcData arc = primitiveData.getArc();
        ShapePointData center = arc.getCenter();
        DecorationType firstDecoration = primitiveData.getFirstDecoration();
        DecorationType lastDecoration = primitiveData.getLastDecoration();
        data.arc.center.x.set(center.getX());
        data.arc.center.y.set(center.getY());
        data.arc.minRadius.set(arc.getMinRadius());
        data.arc.maxRadius.set(arc.getMaxRadius());
        data.arc.orientation.set(arc.getOrientation());
        data.arc.startAngle.set(arc.getStartAngle());
        data.arc.sweepAngle.set(arc.getSweepAngle());
        data.firstDecoration.set(firstDecoration.getValue());
        data.lastDecoration.set(lastDecoration.getValue());
        iShapeDecoratedEllipticArcInvoker.setData(this, data);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
