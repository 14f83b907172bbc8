package com.evtatec.shape;

import com.evtatec.document.IContentFieldProcessor;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IAttachTarget;
import com.evtatec.engine.IProgress;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.internal.document.IContentFieldProcessorInvoker;
import com.evtatec.internal.engine.Float32;
import com.evtatec.internal.engine.IAttachTargetInvoker;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.shape.IShapeDocumentProcessorInvoker;
import com.evtatec.internal.shape.ServiceInitializer;
import com.evtatec.internal.shape.VO_SHAPE_BEAUTIFIER_PROP;
import com.evtatec.internal.shape.VO_SHAPE_T;

/**
 * This class defines methods for the beautification of shape contents,
 * either per content field or per shape document.
 *
 */
public final class ShapeBeautifier extends EngineObject implements IContentFieldProcessor, IAttachTarget, IShapeDocumentProcessor
{
  /**
   * Runs once when the class loads, before any native object of this type can be created.
   */
  static
  {
    ServiceInitializer.initialize();
  }

  /**
   * Creates a new shape beautifier based on a parent engine.
   *
   * @param parent the parent engine
   *
   * @return the created shape beautifier
   *
   */
  public static final ShapeBeautifier create(Engine parent)
  {
    // Checked here so the error names the argument instead of failing deeper inside the native
    // call.
    if (parent == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    // The native library allocates the object; the returned handle is owned by the new wrapper.
    return new ShapeBeautifier(parent, Library.createObject(parent.getNativeReference(), VO_SHAPE_T.VO_ShapeBeautifier.getValue()));
  }

  @Override
  public final void attach(EngineObject target)
  {
    // All attach and detach logic sits in one shared stateless invoker, so these methods only
    // forward.
    iAttachTargetInvoker.attach(this, target);
  }

  @Override
  public final void detach(EngineObject target)
  {
    iAttachTargetInvoker.detach(this, target);
  }

  /**
   * Gets the alignment strength that is going to be applied by the shape
   * beautifier when aligning two common features of two (different or equal)
   * shapes.
   *
   * @return the alignment strength
   *
   * @see     #resetAlignmentStrength
   * @see     #setAlignmentStrength
   *
   */
  public final float getAlignmentStrength()
  {
    // The native getter writes into this holder through the pointer; its value is read only after
    // the call returns.
    Float32 s = new Float32();
    Library.getProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_ALIGNMENT_STRENGTH.getValue()
     ,new Pointer(s)
    );
    return s.get();
  }

  @Override
  public final EngineObject getAttachedAt(int index)
  {
    return iAttachTargetInvoker.getAttachedAt(this, index);
  }

  @Override
  public final int getAttachedCount()
  {
    return iAttachTargetInvoker.getAttachedCount(this);
  }

  /**
   * Gets the congruence strength that is going to be applied by the shape
   * beautifier when forcing two (equal or different) shapes to be congruent.
   *
   * @return the congruence strength
   *
   * @see     #resetCongruenceStrength
   * @see     #setCongruenceStrength
   *
   */
  public final float getCongruenceStrength()
  {
    // Same holder pattern as the alignment getter, for the congruence property.
    Float32 s = new Float32();
    Library.getProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONGRUENCE_STRENGTH.getValue()
     ,new Pointer(s)
    );
    return s.get();
  }

  /**
   * Gets the connection strength that is going to be applied by the shape
   * beautifier when connecting shapes together in a batch.
   *
   * @return the connection strength
   *
   * @see     #resetConnectionStrength
   * @see     #setConnectionStrength
   *
   */
  public final float getConnectionStrength()
  {
    // Same holder pattern as the alignment getter, for the connection property.
    Float32 s = new Float32();
    Library.getProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONNECTION_STRENGTH.getValue()
     ,new Pointer(s)
    );
    return s.get();
  }

  @Override
  public final void process(EngineObject field)
  {
    // A null tracker means processing runs without progress notification.
    process(field, null);
  }

  @Override
  public final void process(EngineObject field, IProgress progressTracker)
  {
    // Null is rejected first because the type check below needs the field's native reference.
    if (field == null)
      throw new NullPointerException("invalid field: null is not allowed");
    long engineReference = getEngine().getNativeReference();
    // 3204 is the native type identifier of content fields
    if (!Library.isCompatible(engineReference, Library.getType(engineReference, field.getNativeReference()), 3204))
      throw new InvalidObjectException("invalid field: must have class com.evtatec.document.ContentField");
    iContentFieldProcessorInvoker.process(this, field, progressTracker);
  }

  @Override
  public final void process(ShapeDocument document)
  {
    // Unlike the field overload, no null or type check is done here; the document goes straight to
    // the invoker.
    iShapeDocumentProcessorInvoker.process(this, document, null);
  }

  @Override
  public final void process(ShapeDocument document, IProgress progressTracker)
  {
    iShapeDocumentProcessorInvoker.process(this, document, progressTracker);
  }

  /**
   * Resets the alignment strength of the shape beautifier to its
   * default value.
   *
   * @see     #getAlignmentStrength
   * @see     #setAlignmentStrength
   *
   */
  public final void resetAlignmentStrength()
  {
    // Passing a null pointer instead of a value makes the engine restore the property's default.
    Library.setProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_ALIGNMENT_STRENGTH.getValue()
     ,Pointer.NULL
    );
  }

  /**
   * Resets the congruence strength of the shape beautifier to its
   * default value.
   *
   * @see     #getCongruenceStrength
   * @see     #setCongruenceStrength
   *
   */
  public final void resetCongruenceStrength()
  {
    Library.setProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONGRUENCE_STRENGTH.getValue()
     ,Pointer.NULL
    );
  }

  /**
   * Resets the connection strength of the shape beautifier to its
   * default value.
   *
   * @see     #getConnectionStrength
   * @see     #setConnectionStrength
   *
   */
  public final void resetConnectionStrength()
  {
    Library.setProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONNECTION_STRENGTH.getValue()
     ,Pointer.NULL
    );
  }

  /**
   * Sets the alignment strength that is going to be applied by the
   * beautifier when aligning two common features of two (different
   * or equal) shapes.
   *
   * @param s the alignment strength; must be between 0.0f and 1.0f
   *
   * @see     #getAlignmentStrength
   * @see     #resetAlignmentStrength
   *
   */
  public final void setAlignmentStrength(float s)
  {
    // Bounds are inclusive: 0.0f and 1.0f are accepted. A NaN fails both comparisons and so is not
    // rejected here.
    if (s < 0.0f || s > 1.0f)
      throw new IllegalArgumentException("invalid strength: must lie in the 0.0f ... 1.0f range");
    // The value is boxed in a native-compatible holder because the property call takes a pointer,
    // not a float.
    Float32 s2 = new Float32();
    s2.set(s);
    Library.setProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_ALIGNMENT_STRENGTH.getValue()
     ,new Pointer(s2)
    );
  }

  /**
   * Sets the congruence strength that is going to be applied by the
   * shape beautifier when forcing two (equal or different) shapes
   * to be congruent.
   *
   * @param s the congruence strength; must be between 0.0f and 1.0f
   *
   * @see     #getCongruenceStrength
   * @see     #resetCongruenceStrength
   *
   */
  public final void setCongruenceStrength(float s)
  {
    // Same inclusive 0.0f to 1.0f check as the alignment setter.
    if (s < 0.0f || s > 1.0f)
      throw new IllegalArgumentException("invalid strength: must lie in the 0.0f ... 1.0f range");
    Float32 s2 = new Float32();
    s2.set(s);
    Library.setProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONGRUENCE_STRENGTH.getValue()
     ,new Pointer(s2)
    );
  }

  /**
   * Sets the connection strength that is going to be applied by the
   * shape beautifier when connecting shapes together in a batch.
   *
   * @param s the connection strength; must be between 0.0f and 1.0f
   *
   * @see     #getConnectionStrength
   * @see     #resetConnectionStrength
   *
   */
  public final void setConnectionStrength(float s)
  {
    // Same inclusive 0.0f to 1.0f check as the alignment setter.
    if (s < 0.0f || s > 1.0f)
      throw new IllegalArgumentException("invalid strength: must lie in the 0.0f ... 1.0f range");
    Float32 s2 = new Float32();
    s2.set(s);
    Library.setProperty(
      getEngine().getNativeReference()
     ,getNativeReference()
     ,VO_SHAPE_BEAUTIFIER_PROP.VO_SHAPE_BEAUTIFIER_CONNECTION_STRENGTH.getValue()
     ,new Pointer(s2)
    );
  }

  /**
   * Package-private, so outside code must go through create, which checks the parent engine.
   */
  ShapeBeautifier(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /**
   * Invokers are shared by all instances, so they must not hold per-object state.
   */
  private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
  private static final IShapeDocumentProcessorInvoker iShapeDocumentProcessorInvoker = new IShapeDocumentProcessorInvoker();
  private static final IContentFieldProcessorInvoker iContentFieldProcessorInvoker = new IContentFieldProcessorInvoker();
} // ShapeBeautifier
