/*
 * Reads and writes the data structure of a native shape line through the line interface on a
 * target object. Both methods share one parameter layout of engine, target and data pointer, and
 * they differ only in the function index and in who supplies the voShapeLineData.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;

public final class IShapeLineInvoker
{
  private static final int GET_DATA = 0;
  private static final int SET_DATA = 1;

  private static final int IFACE = VO_SHAPE_I.VO_IShapeLine.getValue();

  static final class GetSetDataParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Pointer data = new Pointer(this);
  }

  public final voShapeLineData getData(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iface = Library.getInterface(engine, targetRef, IFACE);

    GetSetDataParameters parameters = new GetSetDataParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    // A fresh structure is passed by pointer so the GET_DATA call can write into it, and that same
    // object is returned, so each call yields a new instance.
    voShapeLineData data = new voShapeLineData();
    parameters.data.set(data);

    final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, GET_DATA, parameters);

    if (!ret) {
      Library.getError(engine);
    }

    return data;
  }

  public final void setData(EngineObject target, voShapeLineData data)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");

    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iface = Library.getInterface(engine, targetRef, IFACE);

    GetSetDataParameters parameters = new GetSetDataParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetRef);
    // The caller's structure is passed by pointer to SET_DATA, and a false result goes to
    // Library.getError.
    parameters.data.set(data);

    final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, SET_DATA, parameters);

    if (!ret) {
      Library.getError(engine);
    }
  }
}
