/*
 * Exposes the native shape-knowledge interface as a model count plus indexed access to the shape
 * models. Both methods resolve the interface on the target and pass the engine and target handles;
 * getModelAt also sends an index and wraps the returned native pointer as a ShapeModel through
 * EngineObjectFactory. A caller walking the models can use getModelCount as the upper bound for
 * getModelAt.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.shape.ShapeModel;

public final class IShapeKnowledgeInvoker
{
  private static final int GET_MODEL_COUNT = 0;
  private static final int GET_MODEL_AT = 1;

  private static final int IFACE = VO_SHAPE_I.VO_IShapeKnowledge.getValue();

  static final class GetModelCountParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  static final class GetModelAtParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    /**
     * The index travels as an unsigned 32-bit value, which is why getModelAt rejects negative ints
     * before setting it.
     */
    final UInt32 index = new UInt32(this);
  }

  public final int getModelCount(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long iEngineObject = target.getNativeReference();
    final long iface = Library.getInterface(engine, iEngineObject, IFACE);

    GetModelCountParameters parameters = new GetModelCountParameters();
    parameters.engine.set(engine);
    parameters.target.set(iEngineObject);

    // A count of -1 signals failure and is handed to Library.getError; if that returns, the -1
    // itself reaches the caller.
    final int count = Library.invokeIntInterfaceFunction(engine, iface, GET_MODEL_COUNT, parameters);
    if (count == -1) {
      Library.getError(engine);
    }

    return count;
  }

  public final ShapeModel getModelAt(EngineObject target, int i)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Only negative indices are rejected here; an index at or beyond the count still goes to the
    // native call.
    if (i < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    final Engine engine = target.getEngine();
    final long context = engine.getNativeReference();
    final long iEngineObject = target.getNativeReference();
    final long iface = Library.getInterface(context, iEngineObject, IFACE);

    GetModelAtParameters parameters = new GetModelAtParameters();
    parameters.engine.set(context);
    parameters.target.set(iEngineObject);
    parameters.index.set(i);

    final long model = Library.invokePointerInterfaceFunction(context, iface, GET_MODEL_AT, parameters);

    // A zero pointer signals failure and is reported through Library.getError.
    if (model == 0L) {
      Library.getError(context);
    }

    // Runs only when assertions are enabled and checks that the native object has the ShapeModel
    // type before the cast below.
    assert (VO_SHAPE_T.VO_ShapeModel.getValue() == Library.getType(context, model));

    return (ShapeModel)EngineObjectFactory.create(engine, VO_SHAPE_T.VO_ShapeModel.getValue(), model);
  }


}
