package com.zensatro.myscript.shape;

import com.zensatro.myscript.document.IContentFieldProcessor;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.internal.document.IContentFieldProcessorInvoker;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.shape.IShapeDocumentProcessorInvoker;
import com.zensatro.myscript.internal.shape.ServiceInitializer;
import com.zensatro.myscript.internal.shape.VO_SHAPE_BEAUTIFIER_PROP;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;

/**
 * Shape beautifier.
 * <p/>
 * This class is a bridge to the shape recognition engine. It allows to beautify the shapes within a content field or
 * a shape document.
 */
public final class ShapeBeautifier extends EngineObject implements IContentFieldProcessor, IAttachTarget, IShapeDocumentProcessor
{
    
    /**
     * Three stateless invokers cover the three interfaces this class implements, and all instances
     * share them.
     */
    private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
    private static final IShapeDocumentProcessorInvoker iShapeDocumentProcessorInvoker = new IShapeDocumentProcessorInvoker();
    private static final IContentFieldProcessorInvoker iContentFieldProcessorInvoker = new IContentFieldProcessorInvoker();  
    
    static 
    {
        // Native shape services must be ready before create or any property call reaches the
        // library.
        ServiceInitializer.initialize();
    }
    
    /**
     * Creates a shape beautifier.
     * 
     * @param engine The engine object.
     * 
     * @return The shape beautifier.
     * 
     * @throws EngineObjectClosedException if the engine parameter has been closed.
     * @throws NullPointerException if the engine parameter is null.
     */
    public static final ShapeBeautifier create(Engine engine)
    {
        // The engine is checked here because it is dereferenced for its native reference on the
        // next line.
        if (engine == null)
        {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        }
        // The native object is created by type code. The wrapper takes ownership of the returned
        // handle.
        return new ShapeBeautifier(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeBeautifier.getValue()));
    }

    ShapeBeautifier(Engine engine, long nativeReference)
    {
        super(engine, nativeReference);
    }

    /**
     * Attaches an engine object to this worker object.
     * 
     * @param attached The engine object to attach.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws EngineObjectClosedException if the engine of the engine object to attach has been closed.
     * @throws InvalidObjectException if the owner of the engine object to attach already has a parent.
     * @throws NotFoundException if the engine of this worker object has been removed.
     * @throws NullPointerException if the engine object to attach is null.
     */
    @Override
    public final void attach(EngineObject attached)
    {
        iAttachTargetInvoker.attach(this, attached);
    }

    /**
     * Detaches an engine object from this worker object.
     * 
     * @param attached The engine object to detach.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws EngineObjectClosedException if the engine of the engine object to detach has been closed.
     * @throws InvalidObjectException if the engine object to detach is not attached to this worker object.
     * @throws NotFoundException if the engine of this worker object has been removed.
     * @throws NullPointerException if the engine object to detach is null.
     */
    @Override
    public final void detach(EngineObject attached)
    {
        iAttachTargetInvoker.detach(this, attached);
    }

    /**
     * Gets the strength used by the beautifier when aligning shapes.
     * 
     * @return The strength used by the beautifier when aligning shapes.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    public final float getAlignmentStrength()
    {
        // Float32 is a native-sized output cell. The library writes the property into it through
        // the Pointer, and get reads it back.
        Float32 strength = new Float32();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_ALIGNMENT_STRENGTH.getValue(), new Pointer(strength));
        return strength.get();
    }

    /**
     * Returns the attached engine object at the specified index.
     * 
     * @param index The index of the attached engine object.
     * 
     * @return The attached engine object at the specified index.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws IndexOutOfBoundsException if the index is out of range.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    @Override
    public final EngineObject getAttachedAt(int index)
    {
        return iAttachTargetInvoker.getAttachedAt(this, index);
    }

    /**
     * Returns the number of attached engine objects.
     * 
     * @return The number of attached engine objects.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    @Override
    public final int getAttachedCount()
    {
        return iAttachTargetInvoker.getAttachedCount(this);
    }

    /**
     * Gets the congruence strength used by the beautifier.
     * 
     * @return The congruence strength used by the beautifier.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    public final float getCongruenceStrength()
    {
        Float32 strength = new Float32();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONGRUENCE_STRENGTH.getValue(), new Pointer(strength));
        return strength.get();
    }

    /**
     * Gets the strength used by the beautifier when connecting shapes.
     * 
     * @return The strength used by the beautifier when connecting shapes.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    public final float getConnectionStrength()
    {
        Float32 strength = new Float32();
        Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONNECTION_STRENGTH.getValue(), new Pointer(strength));
        return strength.get();
    }

    /**
     * Processes a content field.
     * 
     * @param field The content field, or any object that could contain a content field.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws EngineObjectClosedException if the engine of the content field has been closed.
     * @throws InvalidObjectException if the object is not a content field.
     * @throws NotFoundException if the engine of this worker object has been removed.
     * @throws NotInitializedException if the content field has not been initialized.
     * @throws NullPointerException if the object or the content field is null.
     */
    @Override
    public final void process(EngineObject field)
    {
        // A null progress observer means no progress is reported and the work cannot be cancelled.
        process(field, null);
    }

    /**
     * Processes a content field, reporting to the specified progress observer.
     * 
     * @param field The content field, or any object that could contain a content field.
     * @param progress The progress observer, or null.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws EngineObjectClosedException if the engine of the content field has been closed.
     * @throws InvalidObjectException if the object is not a content field.
     * @throws NotFoundException if the engine of this worker object has been removed.
     * @throws NotInitializedException if the content field has not been initialized.
     * @throws NullPointerException if the object or the content field is null.
     */
    @Override
    public final void process(EngineObject field, IProgress progress)
    {
        // Checked before getNativeReference is called, which would otherwise throw an NPE without
        // this message.
        if (field == null)
        {
            throw new NullPointerException("invalid field: null is not allowed");
        }
        long nativeEngine = getEngine().getNativeReference();
        // The field's native type is queried so that a wrong kind of object is rejected before
        // processing starts.
        int nativeType = Library.getType(nativeEngine, field.getNativeReference());
        // 3204 is the native type code that a field's type must be compatible with. Any other type
        // raises InvalidObjectException.
        if (Library.isCompatible(nativeEngine, nativeType, 3204))
        {
            iContentFieldProcessorInvoker.process(this, field, progress);
        }
        else
        {
            throw new InvalidObjectException("invalid field: must have class com.zensatro.myscript.document.ContentField");
        }
    }

    /**
     * Processes a shape document.
     * 
     * @param document The shape document.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws EngineObjectClosedException if the engine of the shape document has been closed.
     * @throws InvalidObjectException if the shape document does not belong to the same engine.
     * @throws NotFoundException if the engine of this worker object has been removed.
     * @throws NotInitializedException if the shape document has not been initialized.
     * @throws NullPointerException if the shape document is null.
     */
    @Override
    public final void process(ShapeDocument document)
    {
        // Same as the two-argument form with no progress observer.
        iShapeDocumentProcessorInvoker.process(this, document, null);
    }

    /**
     * Processes a shape document, reporting to the specified progress observer.
     * 
     * @param document The shape document.
     * @param progress The progress observer, or null.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws EngineObjectClosedException if the engine of the shape document has been closed.
     * @throws InvalidObjectException if the shape document does not belong to the same engine.
     * @throws NotFoundException if the engine of this worker object has been removed.
     * @throws NotInitializedException if the shape document has not been initialized.
     * @throws NullPointerException if the shape document is null.
     */
    @Override
    public final void process(ShapeDocument document, IProgress progress)
    {
        iShapeDocumentProcessorInvoker.process(this, document, progress);
    }

    /**
     * Resets the strength used by the beautifier when aligning shapes.
     * <p>
     * The alignment strength is reset to its default value.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    public final void resetAlignmentStrength()
    {
        // Passing Pointer.NULL as the value restores the library default instead of setting a
        // number.
        Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_ALIGNMENT_STRENGTH.getValue(), Pointer.NULL);
    }

    /**
     * Resets the congruence strength used by the beautifier.
     * <p>
     * The congruence strength is reset to its default value.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    public final void resetCongruenceStrength()
    {
        Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONGRUENCE_STRENGTH.getValue(), Pointer.NULL);
    }

    /**
     * Resets the strength used by the beautifier when connecting shapes.
     * <p>
     * The connection strength is reset to its default value.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    public final void resetConnectionStrength()
    {
        Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONNECTION_STRENGTH.getValue(), Pointer.NULL);
    }

    /**
     * Sets the strength used by the beautifier when aligning shapes.
     * 
     * @param strength The strength used by the beautifier when aligning shapes.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws IllegalArgumentException if the strength parameter lies outside the 0.0f ... 1.0f range.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    public final void setAlignmentStrength(float strength)
    {
        // Both bounds are inclusive, so 0.0f and 1.0f are accepted. A NaN fails both comparisons
        // and is passed on unchecked.
        if (strength < 0.0f || strength > 1.0f)
        {
            throw new IllegalArgumentException("invalid strength: must lie in the 0.0f ... 1.0f range");
        }
        // The float is boxed into a native cell so that the library can read it through a Pointer.
        Float32 nativeStrength = new Float32();
        nativeStrength.set(strength);
        Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_ALIGNMENT_STRENGTH.getValue(), new Pointer(nativeStrength));
    }

    /**
     * Sets the congruence strength used by the beautifier.
     * 
     * @param strength The congruence strength used by the beautifier.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws IllegalArgumentException if the strength parameter lies outside the 0.0f ... 1.0f range.
     * @throws NotFoundException if the engine of this worker object has been removed.
     */
    public final void setCongruenceStrength(float strength)
    {
        // Same inclusive 0.0f to 1.0f range as the alignment strength.
        if (strength < 0.0f || strength > 1.0f)
        {
            throw new IllegalArgumentException("invalid strength: must lie in the 0.0f ... 1.0f range");
        }
        Float32 nativeStrength = new Float32();
        nativeStrength.set(strength);
        Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONGRUENCE_STRENGTH.getValue(), new Pointer(nativeStrength));
    }

  /**
   * Sets the strength used by the beautifier when connecting shapes.
   * 
   * @param strength The strength used by the beautifier when connecting shapes.
   * 
   * @throws EngineObjectClosedException if the engine of this worker object has been closed.
   * @throws IllegalArgumentException if the strength parameter lies outside the 0.0f ... 1.0f range.
   * @throws NotFoundException if the engine of this worker object has been removed.
   */
    public final void setConnectionStrength(float strength)
    {
        // Same inclusive 0.0f to 1.0f range as the other strengths.
        if (strength < 0.0f || strength > 1.0f)
        {
            throw new IllegalArgumentException("invalid strength: must lie in the 0.0f ... 1.0f range");
        }
        Float32 nativeStrength = new Float32();
        nativeStrength.set(strength);
        Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONNECTION_STRENGTH.getValue(), new Pointer(nativeStrength));
    }

}
