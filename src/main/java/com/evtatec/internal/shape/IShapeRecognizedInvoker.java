/*
 * Exposes the recognized-shape queries of the native engine to Java: its model, two scores, and
 * its primitives by index. Each public method follows one sequence. It rejects a null target and
 * takes the native handles of the target's engine and of the target. It then resolves the IFACE
 * interface on the target, fills a parameter list with both handles (plus an index where needed),
 * and invokes the function slot named by one of the constants. A sentinel result (zero reference,
 * negative score, -1 count) hands the engine to Library.getError, returned references are wrapped
 * through EngineObjectFactory, and no state is kept between calls.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.shape.ShapeModel;
import com.evtatec.shape.ShapePrimitive;

public final class IShapeRecognizedInvoker
{
  /**
   * Interface identifier used on every call; Library.getInterface resolves it against the target
   * into the function-table handle lfReference.
   */
  private static final int IFACE = VO_SHAPE_I.VO_IShapeRecognized.getValue();

  /**
   * Slot numbers passed as the function index on invocation; each must match the position of the
   * corresponding native function, so changing a value calls a different function.
   */
  private static final int GET_MODEL = 0;
  private static final int GET_RESEMBLANCE_SCORE = 1;
  private static final int GET_NORMALIZED_RECOGNITION_SCORE = 2;
  private static final int GET_PRIMITIVE_COUNT = 3;
  private static final int GET_PRIMITIVE_AT = 4;

  public final ShapeModel getModel(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    Engine engine = target.getEngine();

    // Both handles are needed: the engine handle goes to every Library call, and the target handle
    // is used both to resolve the interface and as the function's own argument.
    long peReference = engine.getNativeReference();
    long poReference = target.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetParameters params = new GetParameters();

    params.engine.set(peReference);
    params.target.set(poReference);

    long reference = Library.invokePointerInterfaceFunction(peReference,
                                                            lfReference,
                                                            GET_MODEL,
                                                            params);
    // A zero reference is the failure signal, and the engine's error is then fetched through
    // Library.getError.
    if (reference == 0L)
      Library.getError(peReference);

    // Runs only with assertions enabled; it checks that the native object really is a shape model
    // before the cast below relies on it.
    assert VO_SHAPE_T.VO_ShapeModel.getValue() ==
           Library.getType(peReference, reference);

    ShapeModel object;

    // The model type is passed explicitly instead of being read from the object, so the factory is
    // asked for a ShapeModel wrapper around the reference.
    object = (ShapeModel) EngineObjectFactory.create(engine,
                                                     VO_SHAPE_T.VO_ShapeModel.getValue(),
                                                     reference);

    return object;
  }

  public final float getResemblanceScore(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    Engine engine = target.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = target.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetParameters params = new GetParameters();

    params.engine.set(peReference);
    params.target.set(poReference);

    float resemblanceScore = Library.invokeFloatInterfaceFunction(peReference,
                                                                  lfReference,
                                                                  GET_RESEMBLANCE_SCORE,
                                                                  params);
    // Valid scores are zero or above, so any negative value is treated as the failure signal.
    if (resemblanceScore < 0.0F)
      Library.getError(peReference);

    return resemblanceScore;
  }

  public final float getNormalizedRecognitionScore(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    Engine engine = target.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = target.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetParameters params = new GetParameters();

    params.engine.set(peReference);
    params.target.set(poReference);

    float normalizedRecognitionScore = Library.invokeFloatInterfaceFunction(peReference,
                                                                            lfReference,
                                                                            GET_NORMALIZED_RECOGNITION_SCORE,
                                                                            params);
    if (normalizedRecognitionScore < 0.0F)
      Library.getError(peReference);

    return normalizedRecognitionScore;
  }

  public final int getPrimitiveCount(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    Engine engine = target.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = target.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetParameters params = new GetParameters();

    params.engine.set(peReference);
    params.target.set(poReference);

    int primitiveCount = Library.invokeIntInterfaceFunction(peReference,
                                                            lfReference,
                                                            GET_PRIMITIVE_COUNT,
                                                            params);
    // Only -1 marks failure; any other value, zero included, is returned as the count.
    if (primitiveCount == -1)
      Library.getError(peReference);

    return primitiveCount;
  }

  public final ShapePrimitive getPrimitiveAt(EngineObject target, int index)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    // Only the lower bound is checked in Java; an index at or beyond getPrimitiveCount is passed
    // on as is.
    if (index < 0)
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");

    Engine engine = target.getEngine();

    long peReference = engine.getNativeReference();
    long poReference = target.getNativeReference();

    long lfReference = Library.getInterface(peReference, poReference, IFACE);

    GetPrimitiveAtParameters params = new GetPrimitiveAtParameters();

    params.engine.set(peReference);
    params.target.set(poReference);
    params.index.set(index);

    long reference = Library.invokePointerInterfaceFunction(peReference,
                                                            lfReference,
                                                            GET_PRIMITIVE_AT,
                                                            params);
    if (reference == 0L)
      Library.getError(peReference);

    ShapePrimitive primitive;

    // the concrete primitive class depends on the native object's type
    int vtable = Library.getType(peReference, reference);

    // Unlike getModel, the type read from the native object selects the wrapper class, so the
    // result is cast only to the common ShapePrimitive type.
    primitive = (ShapePrimitive) EngineObjectFactory.create(engine, vtable, reference);

    return primitive;
  }

  /**
   * Argument block shared by getModel, both score methods and getPrimitiveCount, which pass only
   * the engine and target handles; each field is created with this list as its owner.
   */
  public static final class GetParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);

    GetParameters()
    {
    }
  }

  /**
   * Same two handles plus the signed 32-bit index for GET_PRIMITIVE_AT; the index has already been
   * checked to be non-negative.
   */
  public static final class GetPrimitiveAtParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Int32 index = new Int32(this);

    GetPrimitiveAtParameters()
    {
    }
  }
}
